/*
 * Fragment that shows a single ad slot view, built in code rather than inflated from a layout.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.data.AdProvider;

import adstandin.AdSlotView;

/**
 * An ad page between swiped posts: the ad stand-in's 300x250 slot.
 */
public class AdFragmentFactory extends Fragment {

    public static Fragment newInstance(int position, AdProvider adProvider) {
        return new AdFragmentFactory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates a new 300x250 AdSlotView labelled "page" each time the view is created. It is
        // returned unattached, for the fragment framework to add.
        return new AdSlotView(getActivity(), "page", 300, 250);
    }
}
