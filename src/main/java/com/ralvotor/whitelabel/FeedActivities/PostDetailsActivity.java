/*
 * Wraps the intent's post list as the single list FeedPagerAdapter takes, titles the frame with
 * the opening post's category, and moves the pager to that post, shifting the index past any ad
 * pages the adapter inserts.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ralvotor.whitelabel.FeedActivities.adapters.FeedPagerAdapter;
import com.ralvotor.whitelabel.config.AdSettings;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.vaartha.R;

import java.util.ArrayList;

/**
 * Post details: extra "posts" swiped through FeedPagerAdapter (with its ad pages), opened at the
 * post of extra "position". Its result Intent tells the opening list to reload the saved ids.
 */
public class PostDetailsActivity extends FrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set at the start, so every exit, back included, returns RESULT_OK.
        setResult(RESULT_OK, new Intent());
        ArrayList<ArrayList<Post>> lists = new ArrayList<>();
        lists.add((ArrayList<Post>) getIntent().getSerializableExtra("posts"));
        int position = getIntent().getIntExtra("position", 0);
        ViewPager pager = new ViewPager(this);
        // Gives the pager built in code a fixed id; fragment pages added through a FragmentManager
        // are placed by container id.
        pager.setId(R.id.posts_pager);
        setFrame(lists.get(0).get(position).categoryName).addView(pager);
        pager.setAdapter(new FeedPagerAdapter(this, getSupportFragmentManager(), lists, null, null));
        // Pager positions count the ad pages: with an interval of 4, post 4 is at page 5.
        int interval = 0;
        // Any failure while reading the ad settings leaves interval at 0, so no shift is applied.
        try {
            AdSettings ads = AppConfig.getInstance(this).feed.adSettings;
            if (ads.insertAds && ads.adProvider.isEnabled())
                interval = ads.adProvider.getInterval();
        } catch (Exception e) {
            // no ad pages
        }
        // With an interval of 0 or 1 the index is used as is. Position 0 with interval 4 gives 0 +
        // (-1)/3 = 0, because Java division truncates toward zero, and position 7 gives 7 + 6/3 =
        // 9.
        pager.setCurrentItem(interval > 1 ? position + (position - 1) / (interval - 1) : position);
    }
}
