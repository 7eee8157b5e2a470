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
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BookmarkManagerTest {
    Context ctx = RuntimeEnvironment.getApplication();

    Post post(String id) throws Exception {
        return new Post(ctx, new JSONObject().put("id", id).put("title", "T " + id)
                .put("gallery", new org.json.JSONArray().put(new JSONObject().put("url", "u").put("caption", "c"))));
    }

    @Test public void bookmarksLastAcrossInstances() throws Exception {
        BookmarkManager bookmarks = new BookmarkManager(ctx);
        bookmarks.addBookmark(post("p1"));
        bookmarks.addBookmark(post("p2"));
        bookmarks.addBookmark(post("p1"));
        BookmarkManager again = new BookmarkManager(ctx);
        assertEquals(Arrays.asList("p1", "p2"), again.getBookmarkIds(ctx));
        assertTrue(again.isBookmarked("p2"));
        Post saved = again.getBookmarks().get(1);
        assertEquals("T p1", saved.title);
        assertEquals("c", saved.galleryImages.get(0).getCaption());
        again.removeBookmark("p1");
        assertFalse(new BookmarkManager(ctx).isBookmarked("p1"));
        assertEquals(Arrays.asList("p2"), again.getBookmarkIds(ctx));
    }

    @Test public void keepsChosenCategoriesApartFromBookmarks() throws Exception {
        BookmarkManager manager = new BookmarkManager(ctx);
        manager.addBookmark(post("p1"));
        ArrayList<FeedSection> chosen = new ArrayList<>();
        chosen.add(new FeedSection("11", "Politics", "news", "", new ArrayList<FeedSection>(), ""));
        chosen.add(new FeedSection("13", "Photos", "photos", "", new ArrayList<FeedSection>(), ""));
        manager.save(chosen);
        ArrayList<FeedSection> kept = new BookmarkManager(ctx).getCategories();
        assertEquals("13", kept.get(1).id);
        assertEquals("photos", kept.get(1).type);
        manager.clear();
        assertTrue(manager.getCategories().isEmpty());
        assertTrue(manager.isBookmarked("p1"));
    }
}
