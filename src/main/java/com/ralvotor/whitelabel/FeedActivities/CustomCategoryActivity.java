/*
 * Reads the FeedSection passed in the intent, titles the toolbar frame with its name, then puts a
 * FeedFragment built from that section and its sub-categories into the frame.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.vaartha.R;

/**
 * One category (extra "custom_cat_object") shown by FeedFragment: its feed, or its
 * sub-categories as tabs.
 */
public class CustomCategoryActivity extends FrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedSection section = (FeedSection) getIntent().getSerializableExtra("custom_cat_object");
        setFrame(section.name);
        // setFrame above must run first, because it inflates the layout that holds
        // R.id.posts_frame.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.posts_frame, FeedFragment.newInstance(section, section.subCategories)).commit();
    }
}
