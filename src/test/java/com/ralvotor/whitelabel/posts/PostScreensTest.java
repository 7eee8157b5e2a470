package com.ralvotor.whitelabel.posts;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.AdFragmentFactory;
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.BriefFragment;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.FeedFragment;
import com.ralvotor.whitelabel.FeedActivities.FeedFragmentFactory;
import com.ralvotor.whitelabel.FeedActivities.FeedTabsActivity;
import com.ralvotor.whitelabel.FeedActivities.LatestFeedFragment;
import com.ralvotor.whitelabel.FeedActivities.TripToBriefLayoutActivity;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedPagerAdapter;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedViewHolder;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.Post;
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

/** Saved articles, a custom category, the brief pager, latest/trending tabs, card badges. */
@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {
    @AfterClass public static void down() throws Exception {
        MainScreen.serverUp(false);
    }

    static String firstPost(Fragment f) {
        MainScreen.waitFor(() -> MainScreen.feed(f.getView()) != null);
        return ((BaseFeedAdapter) MainScreen.feed(f.getView()).getAdapter()).sections.get(0).get(0).id;
    }

    /** Bookmarks the first card of Videos, then opens Saved Articles from the drawer. */
    static AppCompatActivity saved() throws Exception {
        RecyclerView feed = Posts.feed("Videos");
        ((FeedViewHolder) Posts.row(feed, 1)).bookmarkButton.performClick();
        Activity main = (Activity) feed.getContext();
        MainScreen.tap(main, "Saved Articles", null);
        return Robolectric.buildActivity(BookmarkedPostsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test public void bookmarkedCardInSavedArticles() throws Exception {
        AppCompatActivity saved = saved();
        RecyclerView list = (RecyclerView) saved.findViewById(R.id.postList);
        assertEquals(1, list.getAdapter().getItemCount());
        // its menu's Save removes the bookmark again, and the card goes at once
        MainScreen.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        ((FeedViewHolder) list.findViewHolderForAdapterPosition(0)).extrasView.getMenu().performIdentifierAction(R.id.action_save, 0);
        assertEquals(0, new BookmarkManager(saved).getBookmarkIds(saved).size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test public void categoryBadgeOutsideTheMainScreen() throws Exception {
        AppCompatActivity saved = saved();
        ((FeedViewHolder) Posts.row((RecyclerView) saved.findViewById(R.id.postList), 0)).categoryBadge.performClick();
        Intent category = shadowOf(saved).getNextStartedActivity();
        assertEquals(CustomCategoryActivity.class.getName(), category.getComponent().getClassName());
        FeedSection section = (FeedSection) category.getSerializableExtra("custom_cat_object");
        assertEquals("14 Videos", section.id + " " + section.name);
    }

    @Test public void categoryBadgeOnTheMainScreen() throws Exception {
        RecyclerView feed = Posts.feed("Politics");
        Activity main = (Activity) feed.getContext();
        TextView badge = ((FeedViewHolder) Posts.row(feed, 1)).categoryBadge;
        ((Post) badge.getTag()).categoryId = "14";
        badge.performClick();
        assertEquals("VIDEOS", MainScreen.page(main));
        ((Post) badge.getTag()).categoryId = "17"; // Archive, hidden from the menu: the screen stays
        badge.performClick();
        assertEquals("VIDEOS", MainScreen.page(main));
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

    @Test public void latestAndTrendingTabsFromTheDrawer() throws Exception {
        MainScreen.serverUp(true);
        Activity main = MainScreen.launchWithMenu("\"type\": \"latest\"", "\"type\": \"trending\"");
        MainScreen.tap(main, "Latest / Trending", null);
        AppCompatActivity tabs = Robolectric.buildActivity(FeedTabsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("LATEST", pager.getAdapter().getPageTitle(0));
        MainScreen.waitFor(() -> tabs.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            assertEquals(f instanceof LatestFeedFragment ? "p108" : "p103", firstPost(f));
    }
}
