/*
 * Uses one BookmarkManager to add a bookmarked post, save a one-entry category list, clear, and
 * then check both stores.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;

import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.Post;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
/** Clearing the chosen home categories leaves the saved articles. */
public class BookmarkManagerTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Test public void keepsChosenCategoriesApartFromBookmarks() throws Exception {
        BookmarkManager manager = new BookmarkManager(ctx);
        // The post is built from JSON with only an id and a title, and isBookmarked later looks it
        // up by that id.
        manager.addBookmark(new Post(ctx, new JSONObject().put("id", "p1").put("title", "T p1")));
        ArrayList<FeedSection> chosen = new ArrayList<>();
        chosen.add(new FeedSection("11", "Politics", "news", "", new ArrayList<FeedSection>(), ""));
        manager.save(chosen);
        // clear runs after both writes, so a passing test shows that it touches only the category
        // list.
        manager.clear();
        assertTrue(manager.getCategories().isEmpty());
        assertTrue(manager.isBookmarked("p1"));
    }
}
