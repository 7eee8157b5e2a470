/*
 * Checks the failure path of FeedRepository.load with a kept config and no server running. Loading
 * one section must call the error callback and never the success callback. It must also report the
 * loading state shown and then hidden. Each callback writes to a field, and waitFor polls until
 * the success field or the error field is set.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;
import android.os.Looper;

import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedRepositoryTest {
    Context ctx = RuntimeEnvironment.getApplication();
    ArrayList<Post> posts;
    ArrayList<Boolean> loading = new ArrayList<>();
    boolean failed;

    /** With the stand-in not started, the request fails: the error callback runs and the loading state ends. */
    @Test public void unreachableServerReachesErrorCallback() throws Exception {
        MainScreen.keepConfig();
        ArrayList<FeedSection> sections = new ArrayList<>();
        sections.add(new FeedSection("11", "Politics", "news", "", new ArrayList<FeedSection>(), ""));
        // The callbacks in order: success keeps the first returned list, error sets failed, and
        // the loading callback records every visibility change.
        FeedRepository.getInstance(ctx).load(true, 1, sections,
                (lists, position, freshLoad) -> posts = lists.get(0),
                () -> failed = true, visible -> loading.add(visible), false);
        MainScreen.waitFor(() -> failed || posts != null);
        assertTrue(failed);
        assertNull(posts);
        // Exactly one true and then one false means loading was shown once and switched off after
        // the failure, not left on.
        assertEquals("[true, false]", loading.toString());
    }
}
