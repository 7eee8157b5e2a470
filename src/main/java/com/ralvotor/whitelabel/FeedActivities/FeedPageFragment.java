/*
 * Gives FeedFragment its section and sibling list through the fragment's arguments. newInstance
 * sets both the fields and the bundle, and onCreate reads the bundle back before FeedFragment's
 * own setup runs.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import com.ralvotor.whitelabel.model.FeedSection;

import java.util.ArrayList;

/**
 * One sub-section tab of a category: the sub-section's own feed, with everything FeedFragment
 * does for a category (cards, pull to refresh, next page, saved ids). The section and its sibling
 * list are kept in the arguments, so a page that the pager restores still has them.
 */
public class FeedPageFragment extends FeedFragment {

    public static FeedPageFragment newInstance(FeedSection feedSection, ArrayList<FeedSection> allSections) {
        FeedPageFragment f = new FeedPageFragment();
        f.section = feedSection;
        f.allSections = allSections;
        Bundle args = new Bundle();
        args.putSerializable("section", feedSection);
        args.putSerializable("allSections", allSections);
        f.setArguments(args);
        return f;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        section = (FeedSection) getArguments().getSerializable("section");
        allSections = (ArrayList<FeedSection>) getArguments().getSerializable("allSections");
        // The fields are filled before super.onCreate, so they are already set when FeedFragment's
        // onCreate runs. A fragment that the system recreates gets back only its arguments, not
        // the fields set in newInstance.
        super.onCreate(savedInstanceState);
    }
}
