/*
 * Launches the main screen against the local NewsApiServer and reaches into the resumed
 * FeedFragment to read its RecyclerView, its adapter and the sequence of row view types. show
 * starts the server, launches with the drawer ready, optionally taps a category, then polls until
 * a resumed feed fragment appears; the other helpers all read from the fragment it returns.
 */
package com.ralvotor.whitelabel.feed;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.FeedFragment;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.vaartha.R;

import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: a category's feed on the main screen against the API stand-in. */
class Feeds {
    /**
     * Starts the main screen with the stand-in's config (replace[i] swapped for replace[i+1]), taps the
     * named drawer category (null: the first page, Home) and returns the feed it shows.
     */
    static FeedFragment show(String category, String... replace) throws Exception {
        MainScreen.serverUp(true);
        MainActivityNewDesign main = MainScreen.launchWithMenu(replace);
        if (category != null) MainScreen.tap(main, category, null);
        MainScreen.waitFor(() -> shown(main) != null);
        return shown(main);
    }

    /**
     * Only a resumed FeedFragment counts, so a page the fragment manager keeps but does not show
     * is passed over; the result stays null until one resumes, which is what show polls on.
     */
    static FeedFragment shown(MainActivityNewDesign main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FeedFragment && f.isResumed()) return (FeedFragment) f;
        return null;
    }

    static RecyclerView list(FeedFragment feed) {
        return (RecyclerView) feed.getView().findViewById(R.id.itemsRecyclerView);
    }

    static BaseFeedAdapter adapter(FeedFragment feed) {
        return (BaseFeedAdapter) list(feed).getAdapter();
    }

    /**
     * Reads each position's view type through the adapter, giving one string such as "[22, 0, 3]"
     * that tests compare whole.
     */
    static String rowTypes(FeedFragment feed) {
        ArrayList<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter(feed).getItemCount(); i++) types.add(adapter(feed).getItemViewType(i));
        return types.toString();
    }

    /**
     * Advances the main looper's clock without sleeping.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
