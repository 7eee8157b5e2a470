package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.model.FeedSection;

import java.util.ArrayList;

/**
 * One sub-section tab of a category: the sub-section's own feed, with everything FeedFragment
 * does for a category (cards, pull to refresh, next page, saved ids).
 */
public class FeedPageFragment extends FeedFragment {

    public static FeedPageFragment newInstance(FeedSection feedSection, ArrayList<FeedSection> allSections) {
        FeedPageFragment f = new FeedPageFragment();
        f.section = feedSection;
        f.allSections = allSections;
        return f;
    }
}
