package com.ralvotor.whitelabel.mvp;

import android.content.Context;
import android.os.Looper;

import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.other.helper.EncryptedPreferences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import newsapi.NewsApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedRepositoryTest {
    Context ctx = RuntimeEnvironment.getApplication();
    ArrayList<Post> posts;
    ArrayList<Boolean> loading = new ArrayList<>();
    boolean failed;

    /** Starts the stand-in and keeps its config, as the splash screen does. */
    @Before public void setUp() throws Exception {
        NewsApiServer.start(8089);
        EncryptedPreferences prefs = EncryptedPreferences.getInstance(ctx, "AppConfig");
        prefs.putValue("config", new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), "UTF-8"));
        prefs.commit2();
    }

    @AfterClass public static void tearDown() {
        NewsApiServer.stop();
    }

    void load(boolean fresh, int page) {
        posts = null;
        ArrayList<FeedSection> sections = new ArrayList<>();
        sections.add(new FeedSection("11", "Politics", "news", "", new ArrayList<FeedSection>(), ""));
        FeedRepository.getInstance(ctx).load(fresh, page, sections,
                (lists, position, freshLoad) -> posts = lists.get(0),
                () -> failed = true, visible -> loading.add(visible), false);
        for (int i = 0; i < 250 && posts == null && !failed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    @Test public void loadsPageOneThenPageTwo() {
        load(true, 1);
        assertFalse(failed);
        assertEquals(10, posts.size());
        assertEquals("11", posts.get(0).categoryId);
        assertEquals("[true, false]", loading.toString());
        String first = posts.get(0).id;
        load(false, 2);
        assertEquals(2, posts.size());
        assertNotEquals(first, posts.get(0).id);
        assertFalse(failed);
    }

    @Test public void unreachableServerReachesErrorCallback() throws Exception {
        NewsApiServer.stop();
        load(true, 1);
        assertTrue(failed);
        assertNull(posts);
        assertEquals("[true, false]", loading.toString());
    }
}
