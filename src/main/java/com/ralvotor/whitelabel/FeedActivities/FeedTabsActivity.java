/*
 * Inflates the tab layout into the toolbar frame, hooks a pager of FeedTabsAdapter pages to the
 * tab strip, and picks the starting tab.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedTabsAdapter;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.vaartha.R;

/**
 * The latest and trending posts as two tabs (FeedTabsAdapter), opened from the drawer while the
 * config's "ontab" switch is on; it opens on the tab that the switch's type names.
 */
public class FeedTabsActivity extends FrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.feed_fragment_subcategory_view, setFrame("Latest / Trending"));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FeedTabsAdapter(this, getSupportFragmentManager()));
        ((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(pager);
        // Only "trending", in any case, selects the second tab. Any other type, or null, opens the
        // first.
        pager.setCurrentItem("trending".equalsIgnoreCase(AppConfig.getInstance(this).onTabType) ? 1 : 0);
    }
}
