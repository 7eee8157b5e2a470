package com.ralvotor.whitelabel.feed;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.FeedFragment;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.vaartha.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: a feed section shown in a plain screen against the API stand-in. */
class Feeds {
    /** Keeps the stand-in's config (replace[i] swapped for replace[i+1]) and shows the section's feed. */
    static FeedFragment show(FeedSection section, String... replace) throws Exception {
        MainScreen.serverUp(true);
        String config = MainScreen.data("config.json");
        for (int i = 0; i < replace.length; i += 2) config = config.replace(replace[i], replace[i + 1]);
        MainScreen.keep("config", config);
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppConfig.getInstance(screen);
        FeedFragment feed = FeedFragment.newInstance(section, new ArrayList<FeedSection>());
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return feed;
    }

    static FeedSection politics() {
        return new FeedSection("11", "Politics", "news", "", new ArrayList<FeedSection>(), "");
    }

    static RecyclerView list(FeedFragment feed) {
        return (RecyclerView) feed.getView().findViewById(R.id.itemsRecyclerView);
    }

    static BaseFeedAdapter adapter(FeedFragment feed) {
        return (BaseFeedAdapter) list(feed).getAdapter();
    }

    static String rowTypes(FeedFragment feed) {
        ArrayList<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter(feed).getItemCount(); i++) types.add(adapter(feed).getItemViewType(i));
        return types.toString();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
