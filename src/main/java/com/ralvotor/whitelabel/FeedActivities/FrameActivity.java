package com.ralvotor.whitelabel.FeedActivities;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.vaartha.R;

/**
 * A screen with a toolbar (title, back) over one frame that the screen fills.
 */
public class FrameActivity extends BaseActivity {

    protected FrameLayout setFrame(String title) {
        setContentView(R.layout.activity_posts);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return (FrameLayout) findViewById(R.id.posts_frame);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
