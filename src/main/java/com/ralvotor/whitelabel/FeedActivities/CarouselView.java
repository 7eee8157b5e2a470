/*
 * Vertical container holding one fixed-height ViewPager. bindPosts installs a CarouselAdapter
 * wrapped in InfinitePagerAdapter, with this view as the holder, so the carousel hides itself when
 * there are no posts.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.CardConfigHolder;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;
import com.ralvotor.whitelabel.vaartha.R;

import java.util.ArrayList;

/**
 * Carousel row of the unified feed: a section's posts as swipeable cards (300 dp high) that
 * repeat without end. Read posts are dimmed; in compact mode the cards leave out the summary.
 */
public class CarouselView extends LinearLayout {
    private final ViewPager pager;
    private ArrayList<String> readIds = new ArrayList<>();

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        // 300 dp converted to pixels for the current device.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) Helper.dpToPx(context, 300)));
    }

    /**
     * The list is kept by reference, and cards built after this call use it. Cards already built
     * keep their read marking, so this can be called before or after bindPosts.
     */
    public void setAllReadIds(ArrayList<String> readIds) {
        this.readIds = readIds;
    }

    public void bindPosts(final ArrayList<Post> posts, CardConfigHolder config, final Activity activity, final boolean compactMode) {
        CarouselAdapter adapter = new CarouselAdapter(activity, posts, this, config.template, R.layout.popular_news_card) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The base adapter builds and styles the card first, and only then do read marking
                // and compact mode change it. Reversing this order would undo those changes.
                View card = (View) super.instantiateItem(container, position);
                Helper.markIfRead((ImageView) card.findViewById(R.id.featuredCellImageView),
                        (TextView) card.findViewById(R.id.featuredCellTitle),
                        (TextView) card.findViewById(R.id.featuredCellDate), posts.get(position), activity, readIds);
                if (compactMode)
                    card.findViewById(R.id.description).setVisibility(GONE);
                return card;
            }
        };
        pager.setAdapter(new InfinitePagerAdapter(adapter));
    }
}
