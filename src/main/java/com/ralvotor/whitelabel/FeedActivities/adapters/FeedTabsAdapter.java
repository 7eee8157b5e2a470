package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.support.v4.app.j;
import android.support.v4.app.o;
import android.support.v4.app.u;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.FeedActivities.LatestFeedFragment;
import com.ralvotor.whitelabel.FeedActivities.TrendingFeedFragment;

/**
 * Two fixed tabs: position 0 builds a latest-feed fragment, and any other position builds a
 * trending one. Each request creates a new instance.
 */
public class FeedTabsAdapter extends u {

    @Override
    public int b() {
        return 2;
    }

    @Override
    public j a(int position) {

        if (position == 0) {
            return LatestFeedFragment.newInstance();
        }else{
            return TrendingFeedFragment.newInstance();
        }

    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }

    public FeedTabsAdapter(android.support.v4.app.k context, o fragmentActivity) {
        super(fragmentActivity);
    }

}
