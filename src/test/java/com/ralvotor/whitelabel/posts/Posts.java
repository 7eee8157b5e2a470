package com.ralvotor.whitelabel.posts;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.FeedActivities.FeedFragment;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.vaartha.R;

import org.robolectric.Robolectric;

/** Test helpers: a category feed against the API stand-in, the pager of a post screen. */
class Posts {
    /** A plain screen with the stand-in's config kept and read, the stand-in up. */
    static AppCompatActivity screen() throws Exception {
        MainScreen.serverUp(true);
        MainScreen.keep("config", MainScreen.data("config.json"));
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppConfig.getInstance(screen);
        return screen;
    }

    /** Keeps the stand-in's config and shows the feed of section id in a plain screen, loaded. */
    static RecyclerView feed(String id, String type) throws Exception {
        AppCompatActivity screen = screen();
        FeedFragment feed = FeedFragment.newInstance(new FeedSection(id, id, type, "", null, ""), null);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        MainScreen.waitFor(() -> MainScreen.feed(feed.getView()) != null);
        return MainScreen.feed(feed.getView());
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
