/*
 * Turns a list of posts into swipeable pages and can insert ad pages at a fixed interval taken
 * from the app's ad settings. The pager asks getCount for the total and getItem for each page.
 * getItem goes through a two-entry LRU cache whose create hook decides whether a position is an ad
 * or a post, and maps post positions back to list indexes. destroyItem evicts the position so that
 * it is rebuilt when shown again. setNeedsRefresh makes every existing page report POSITION_NONE
 * until the next page is built, because building a page clears the flag.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.FeedActivities.AdFragmentFactory;
import com.ralvotor.whitelabel.FeedActivities.BriefFragment;
import com.ralvotor.whitelabel.FeedActivities.FeedFragmentFactory;
import com.ralvotor.whitelabel.data.AdProvider;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.config.AdSettings;
import com.ralvotor.whitelabel.config.SubCategoryConfig;

import java.util.ArrayList;

/**
 * Feed Pager Adapter
 */
public class FeedPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds the first inner list passed to the constructor, or stays empty when none was given, in
     * which case getCount returns 0.
     */
    ArrayList<Post> items = new ArrayList<>();

    private BriefFragment listener;
    private AdProvider adProvider;
    private int adInterval;
    private boolean insertAds;
    private SubCategoryConfig config;
    private boolean needsRefresh;
    private android.support.v4.app.FragmentActivity activity;
    /**
     * Keeps at most two built fragments, keyed by pager position; a position that was evicted or
     * removed is built again on its next request.
     */
    private FragmentCache cache = new FragmentCache(2);

    @Override public int getCount() {
        // Adds the ad pages that come before the last post: the first adInterval posts, then an
        // ad page before every further adInterval - 1 posts; for example, 10 posts with an
        // interval of 4 give 10 + 8/3 = 12, and 20 posts give 20 + 18/3 = 26.
        int pagerCount = 0;
        if (items != null && items.size() > 0) {
            pagerCount = items.size();
            if (insertAds && adProvider != null && adProvider.isEnabled() && adInterval > 1)
                pagerCount += Math.max(0, pagerCount - 2) / (adInterval - 1);
        }
        return pagerCount;
    }

    // POSITION_NONE makes the pager recreate the page
    @Override public int getItemPosition(Object object) {
        return needsRefresh? POSITION_NONE : super.getItemPosition(object);
    }

    public FeedPagerAdapter(android.support.v4.app.FragmentActivity context, FragmentManager manager, ArrayList<ArrayList<Post>> data, SubCategoryConfig config, BriefFragment listener) {
        super(manager);

        if (data !=null && data.size() > 0 && data.get(0).size() > 0)
            items = data.get(0);

        this.config = config;
        this.activity = context;

        try {
            AdSettings adSettings = AppConfig.getInstance(context).feed.adSettings;
            insertAds = adSettings.insertAds;
            adProvider = adSettings.adProvider;
            // If reading the settings throws, insertAds stays false, adProvider stays null and
            // adInterval stays 0, so no ad pages are counted or built.
            if (adProvider != null) adInterval = adProvider.getInterval();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // On a cache miss, LruCache calls create, which builds the fragment; if create returns
        // null, the pager receives null.
        return (Fragment) cache.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Eviction comes first so that returning to this position builds a new fragment instead of
        // reusing the one being destroyed.
        cache.remove(position);
        super.destroyItem(container, position, object);
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * Maps a pager position to a post index by subtracting the ad pages before it; for example,
     * with an interval of 4, position 5 becomes 5 - 5/4 = 4. An interval of 0 places no ad pages.
     */
    private int adjustedPosition(int position, int adInterval) {
        if (AppConfig.getInstance().feed.adSettings.insertAds && position > 0 && adProvider != null && adProvider.isEnabled()) {
            if (adInterval != 0 && position > adInterval)
                position = position - (position/adInterval);
        }
        return position;
    }

    private class FragmentCache extends LruCache {

        public FragmentCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Object create(Object position) {
            return createFragmentAt((Integer) position);
        }

        protected Fragment createFragmentAt(Integer position) {

            // Clearing the flag here ends a refresh request as soon as the pager builds any page;
            // after that, existing pages keep their positions.
            needsRefresh = false;

            Fragment fragment = null;
            // Every nonzero multiple of the interval is an ad page. With an interval of 4,
            // positions 4, 8 and 12 show ads, and position 9 shows post 9 - 9/4 = 7.
            if (position != 0 && insertAds && adProvider != null && adInterval != 0 && position % adInterval == 0 && adProvider.isEnabled()) {
                fragment = AdFragmentFactory.newInstance(position, adProvider);
            } else {
                int adjustedPosition = adjustedPosition(position, adInterval);
                Post post = items.get(adjustedPosition);
                if (post != null) {
                    fragment = FeedFragmentFactory.newInstance(post, items, config, adjustedPosition, listener);
                }
            }

            return fragment;
        }
    }
}
