package com.ralvotor.whitelabel.posts;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvotor.whitelabel.FeedActivities.AdFragmentFactory;
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.BriefFragment;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.FeedFragment;
import com.ralvotor.whitelabel.FeedActivities.FeedFragmentFactory;
import com.ralvotor.whitelabel.FeedActivities.LatestFeedFragment;
import com.ralvotor.whitelabel.FeedActivities.TripToBriefLayoutActivity;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedPagerAdapter;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedTabsAdapter;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedViewHolder;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.vaartha.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15, J16, J14, J23: saved articles, a custom category, the brief pager, latest/trending tabs. */
@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {
    @AfterClass public static void down() throws Exception {
        MainScreen.serverUp(false);
    }

    static String firstPost(Fragment f) {
        MainScreen.waitFor(() -> MainScreen.feed(f.getView()) != null);
        return ((BaseFeedAdapter) MainScreen.feed(f.getView()).getAdapter()).sections.get(0).get(0).id;
    }

    @Test public void bookmarkedCardInSavedArticles() throws Exception {
        RecyclerView feed = Posts.feed("14", "videos");
        FeedViewHolder card = (FeedViewHolder) Posts.row(feed, 1);
        card.bookmarkButton.performClick();
        AppCompatActivity saved = Robolectric.buildActivity(BookmarkedPostsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) saved.findViewById(R.id.postList);
        assertEquals(1, list.getAdapter().getItemCount());
        // its menu's Save removes the bookmark again
        ((FeedViewHolder) Posts.row(list, 0)).extrasView.getMenu().performIdentifierAction(R.id.action_save, 0);
        assertEquals(0, new BookmarkManager(saved).getBookmarkIds(saved).size());
    }

    @Test public void customCategoryShowsSubCategoryTabs() throws Exception {
        Posts.screen();
        ArrayList<FeedSection> subs = new ArrayList<>();
        subs.add(new FeedSection("121", "Cricket", "news", "", null, ""));
        subs.add(new FeedSection("122", "Football", "news", "", null, ""));
        Intent intent = new Intent().putExtra("custom_cat_object", new FeedSection("12", "Sports", "news", "", subs, ""));
        AppCompatActivity a = Robolectric.buildActivity(CustomCategoryActivity.class, intent).setup().get();
        FeedFragment feed = (FeedFragment) a.getSupportFragmentManager().findFragmentById(R.id.posts_frame);
        assertEquals("Sports", a.getSupportActionBar().getTitle());
        assertEquals("FOOTBALL", feed.pagerAdapter.getPageTitle(1));
    }

    @Test public void briefPagesWithAdPages() throws Exception {
        AppCompatActivity screen = Posts.screen();
        BriefFragment brief = BriefFragment.newInstance(new FeedSection("11", "Politics", "news", "", null, ""), null, null);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, brief).commitNow();
        ViewPager pager = (ViewPager) brief.getView();
        MainScreen.waitFor(() -> pager.getAdapter() != null);
        // 10 posts and an ad page after every 4 pages
        assertEquals(12, pager.getAdapter().getCount());
        FeedPagerAdapter adapter = (FeedPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(4) instanceof AdFragmentFactory && adapter.getItem(5) instanceof FeedFragmentFactory);
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) public void briefIntroShownOnce() throws Exception {
        MainScreen.serverUp(true);
        Activity main = MainScreen.launchWithMenu("\"categoryIds\": [\"15\"]", "\"categoryIds\": [\"11\"]");
        MainScreen.tap(main, "Politics", null);
        assertEquals(TripToBriefLayoutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MainScreen.tap(main, "Sports", null);
        MainScreen.tap(main, "Politics", null);
        assertNull(shadowOf(main).getNextStartedActivity());
        Activity intro = Robolectric.buildActivity(TripToBriefLayoutActivity.class).setup().get();
        intro.findViewById(R.id.brief_ok).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test public void latestAndTrendingTabs() throws Exception {
        AppCompatActivity screen = Posts.screen();
        ViewPager pager = new ViewPager(screen);
        pager.setId(View.generateViewId());
        screen.setContentView(pager);
        pager.setAdapter(new FeedTabsAdapter(screen, screen.getSupportFragmentManager()));
        MainScreen.waitFor(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            assertEquals(f instanceof LatestFeedFragment ? "p108" : "p103", firstPost(f));
    }
}
