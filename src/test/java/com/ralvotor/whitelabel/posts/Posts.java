package com.ralvotor.whitelabel.posts;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.vaartha.R;

import org.robolectric.Robolectric;

/** Test helpers: a category feed on the main screen against the API stand-in, the pager of a post screen. */
class Posts {
    /** A plain screen with the stand-in's config kept and read, the stand-in up. */
    static AppCompatActivity screen() throws Exception {
        MainScreen.serverUp(true);
        MainScreen.keepConfig();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppConfig.getInstance(screen);
        return screen;
    }

    /**
     * Starts the main screen with the stand-in's config (replace[i] swapped for replace[i+1]), taps the
     * named drawer category and returns its feed list, loaded.
     */
    static RecyclerView feed(String category, String... replace) throws Exception {
        MainScreen.serverUp(true);
        MainActivityNewDesign main = MainScreen.launchWithMenu(replace);
        MainScreen.tap(main, category, null);
        MainScreen.waitFor(() -> MainScreen.feed(main.findViewById(R.id.pager)) != null);
        return MainScreen.feed(main.findViewById(R.id.pager));
    }

    /** Binds row of the feed and returns its card. */
    static RecyclerView.ViewHolder row(RecyclerView feed, int row) {
        RecyclerView.Adapter adapter = feed.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        return holder;
    }

    /** The shown texts of the screen that start with prefix. */
    static String texts(Activity a, String prefix) {
        java.util.List<String> found = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), prefix, found);
        return found.toString();
    }

    private static void collect(android.view.View v, String prefix, java.util.List<String> found) {
        if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().startsWith(prefix))
            found.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), prefix, found);
    }

    static ViewPager pager(Activity a) {
        return (ViewPager) ((ViewGroup) a.findViewById(R.id.posts_frame)).getChildAt(0);
    }
}
