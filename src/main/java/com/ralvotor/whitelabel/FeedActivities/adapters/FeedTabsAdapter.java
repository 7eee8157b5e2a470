/*
 * Supplies a fixed two-page tab pager: position 0 shows a latest-feed fragment titled LATEST, and
 * position 1 shows a trending-feed fragment titled TRENDING.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.FeedActivities.LatestFeedFragment;
import com.ralvotor.whitelabel.FeedActivities.TrendingFeedFragment;

public class FeedTabsAdapter extends FragmentStatePagerAdapter {

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on every call, and any position other than 0 gets the trending
        // page.
        if (position == 0) {
            return LatestFeedFragment.newInstance();
        }else{
            return TrendingFeedFragment.newInstance();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "LATEST" : "TRENDING";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * The activity argument is not stored; only the fragment manager is passed on.
     */
    public FeedTabsAdapter(android.support.v4.app.FragmentActivity context, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

}
