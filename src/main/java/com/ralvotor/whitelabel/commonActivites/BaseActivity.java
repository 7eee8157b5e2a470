/*
 * Base class for the app's screens. It registers a connectivity receiver in onResume and removes
 * it in onPause, and shows AppConfig's no-internet message when the connection drops. After
 * onCreate, onPostCreate calls setHomeAsClose, where subclasses can use setHomeIcon to tint and
 * set the up indicator. CategoryButtonTapped opens a post's category from a card.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;

/**
 * Base of the app's screens: listens for connectivity changes while resumed, and lets a screen
 * replace its home (up) icon.
 */
public class BaseActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {

    public boolean activityFlag;
    private ConnectivityReceiver connectivityReceiver;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate, so the action bar set up there already exists.
        setHomeAsClose();
    }

    /**
     * Screens that open over another one override this to show a close icon as home.
     */
    public void setHomeAsClose() {
    }

    /**
     * Does nothing on a screen without a support action bar.
     */
    public void setHomeIcon(int color, int drawableRes) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null)
            return;
        // mutate() stops the tint from reaching other users of the same drawable resource.
        Drawable icon = ContextCompat.getDrawable(this, drawableRes).mutate();
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(icon);
    }

    /**
     * The category badge of a feed card (android:onClick in the card layouts; its tag is the
     * post): opens the post's category in CustomCategoryActivity. The main screen shows it in its
     * own pager instead.
     */
    public void CategoryButtonTapped(View view) {
        // The tag must be a Post; any other tag makes the cast fail.
        Post post = (Post) view.getTag();
        startActivity(new Intent(this, CustomCategoryActivity.class).putExtra("custom_cat_object",
                new FeedSection(post.categoryId, post.categoryName, post.type, "", null, "")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on every resume and matched by the unregister in onPause.
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, which keeps registrations paired one to one with
        // onResume.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
        Toast.makeText(this, AppConfig.getInstance(this).noInternetMessage, Toast.LENGTH_SHORT).show();
    }
}
