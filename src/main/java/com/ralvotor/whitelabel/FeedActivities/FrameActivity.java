/*
 * Base for toolbar screens. setScreen sets a layout, makes its toolbar the action bar and gives it
 * a title and an up arrow. setFrame does the same with the shared posts layout and returns its
 * frame for the subclass to fill.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.vaartha.R;

/**
 * A screen with a toolbar (title, back): setScreen for a layout with a toolbar, setFrame for the
 * toolbar over one frame that the screen fills. The home (back) button acts like back.
 */
public class FrameActivity extends BaseActivity {

    protected void setScreen(int layout, CharSequence title) {
        setContentView(layout);
        // The layout passed in must contain R.id.toolbar. The toolbar is installed before
        // getSupportActionBar is used below.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected FrameLayout setFrame(String title) {
        setScreen(R.layout.activity_posts, title);
        return (FrameLayout) findViewById(R.id.posts_frame);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the up arrow as handled, so it behaves exactly like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
