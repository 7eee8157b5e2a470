/*
 * Tests paging of a category feed against the server. posts reads the adapter's first section, and
 * scrollToBottom forces a load of the next page and waits for the load-more view to hide. distinct
 * counts unique post ids, so a distinct count equal to the list size proves there are no
 * duplicates.
 */
package com.ralvotor.whitelabel.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.FeedFragment;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.vaartha.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;

/** First page, next page at the bottom, pull to refresh, no duplicates when a page repeats, an empty section. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFeedTest {
    @AfterClass public static void down() throws Exception {
        MainScreen.serverUp(false);
    }

    static ArrayList<Post> posts(FeedFragment feed) {
        return Feeds.adapter(feed).sections.get(0);
    }

    static void scrollToBottom(FeedFragment feed) {
        RecyclerView list = Feeds.list(feed);
        // Scrolling far up and then far down makes the list travel to its end even when it is
        // already there, so the bottom is reached again.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        Feeds.idle(600);
        View more = feed.getView().findViewById(R.id.ll_load_more);
        MainScreen.waitFor(() -> more.getVisibility() != View.VISIBLE);
    }

    static int distinct(ArrayList<Post> posts) {
        HashSet<String> ids = new HashSet<>();
        for (Post p : posts) ids.add(p.id);
        return ids.size();
    }

    @Test public void pagesRefreshAndMerge() throws Exception {
        FeedFragment feed = Feeds.show("Politics");
        MainScreen.waitFor(() -> posts(feed).size() == 10);
        assertEquals("11", posts(feed).get(9).categoryId);

        scrollToBottom(feed);
        // The second page adds two posts to the first ten.
        assertEquals(12, posts(feed).size());
        assertEquals(12, distinct(posts(feed)));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.getView().findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no public way to trigger a refresh, so the test reads its private
        // listener and calls it directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Feeds.idle(600);
        // A refresh replaces the merged list with the first page again.
        MainScreen.waitFor(() -> posts(feed).size() == 10);
        assertEquals(10, posts(feed).size());

        // a new post pushes page 1 down, so page 2 starts with page 1's last post: it is not added twice
        MainScreen.serve("posts.json", MainScreen.data("posts.json").replaceFirst("\\[",
                "[{\"id\": \"p126\", \"categoryId\": \"11\", \"date\": \"2026-12-15 08:00:00\"},"));
        // The first page still holds 10 posts, so this second-page load overlaps it by the one
        // pushed-down post.
        scrollToBottom(feed);
        assertEquals(12, posts(feed).size());
        assertEquals(12, distinct(posts(feed)));
    }

    @Test public void emptySectionSaysNoData() throws Exception {
        // Setting is_visible to true makes hidden menu entries visible, so the Archive section can
        // be opened, and its feed is empty.
        MainScreen.serve("menu.json", MainScreen.data("menu.json").replace("\"is_visible\":false", "\"is_visible\":true"));
        FeedFragment feed = Feeds.show("Archive");
        View noData = feed.getView().findViewById(R.id.no_internet_goto_saved_article);
        MainScreen.waitFor(noData::isShown);
        assertEquals("No data found. Meanwhile, you can read your saved articles",
                ((TextView) feed.getView().findViewById(R.id.errorTV)).getText().toString());
    }
}
