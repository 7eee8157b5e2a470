/*
 * Covers opening post details from feed rows in several layouts, with ad pages between posts. It
 * also covers related posts and their links, returning to the feed after bookmarking, and the
 * photo gallery. A clicked row starts an intent carrying the post list and a position, and the
 * tests build PostDetailsActivity from that intent. page() gives pending work time to run and
 * returns the view of the fragment the pager shows; shown() picks that fragment by its
 * user-visible hint. The server is stopped once, after all tests.
 */
package com.ralvotor.whitelabel.posts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.PhotoGalleryActivity;
import com.ralvotor.whitelabel.FeedActivities.PostDetailsActivity;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedViewHolder;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.vaartha.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Post details from a feed card (ad pages between) and back, related posts, the photo gallery. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsTest {
    @AfterClass public static void down() throws Exception {
        MainScreen.serverUp(false);
    }

    /** The page shown: its view, or null. */
    static View page(Activity a) {
        // The condition is never true, so the wait never ends early and the pager's fragments can
        // settle before the shown page is read.
        MainScreen.waitFor(() -> false);
        Fragment shown = shown(((FragmentActivity) a).getSupportFragmentManager());
        return shown == null ? null : shown.getView();
    }

    /** The page a pager shows among the fragments of fm, or null. */
    static Fragment shown(FragmentManager fm) {
        for (Fragment f : fm.getFragments())
            if (f.getUserVisibleHint() && f.getView() != null) return f;
        return null;
    }

    static String text(View v, int id) {
        // An id of 0 means the view itself is the TextView, as on an ad page.
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }

    static Activity details(ArrayList<Post> posts, int position) throws Exception {
        MainScreen.keepConfig();
        // The posts go in as a Serializable ArrayList, and position picks the post the details
        // open on.
        Intent intent = new Intent().putExtra("posts", posts).putExtra("position", position);
        return Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
    }

    @Test public void opensAtTappedPostAndSwipes() throws Exception {
        RecyclerView feed = Posts.feed("Politics");
        // row 6: after the banner row, the first post and a native ad row, the 5th post
        Posts.row(feed, 6).itemView.performClick();
        Intent intent = shadowOf((Activity) feed.getContext()).getNextStartedActivity();
        ArrayList<Post> posts = (ArrayList<Post>) intent.getSerializableExtra("posts");
        Activity a = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        // Row 6 maps to post index 4, and the details open on that same post.
        assertEquals(posts.get(4).title, text(page(a), R.id.post_title));
        // an ad page every 4 pages: page 4 is the ad, page 5 the 5th post
        Posts.pager(a).setCurrentItem(6);
        // Pages 0 to 3 hold posts 0 to 3 and page 4 is the ad, so page 6 holds posts.get(5).
        assertEquals(posts.get(5).title, text(page(a), R.id.post_title));
        Posts.pager(a).setCurrentItem(4);
        assertEquals("Ad: page 300x250", text(page(a), 0));
        Posts.pager(a).setCurrentItem(5);
        RecyclerView related = (RecyclerView) page(a).findViewById(R.id.related_posts);
        // The related list on the 5th post's page shows 4 posts.
        assertEquals(4, related.getAdapter().getItemCount());
    }

    @Test public void lastPostWithAnAdEveryThirdRow() throws Exception {
        // The swaps make native feed rows appear every 3 rows instead of every 5, and ad pages
        // every 3 pages instead of every 4.
        RecyclerView feed = Posts.feed("Politics", "\"nativeAdInterval\": 5", "\"nativeAdInterval\": 3", "\"interval\": 4", "\"interval\": 3");
        // the last row of the 10 posts (with the banner row and 4 ad rows) is the 10th post, and its details open on it
        FeedViewHolder last = (FeedViewHolder) Posts.row(feed, feed.getAdapter().getItemCount() - 1);
        last.itemView.performClick();
        Intent intent = shadowOf((Activity) feed.getContext()).getNextStartedActivity();
        ArrayList<Post> posts = (ArrayList<Post>) intent.getSerializableExtra("posts");
        // The holder's title matches the 10th post, so the mapping from rows to posts holds up to
        // the last row.
        assertEquals(posts.get(9).title, last.titleView.getText().toString());
        Activity a = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        assertEquals(posts.get(9).title, text(page(a), R.id.post_title));
    }

    @Test public void backFromDetailsShowsThePostSaved() throws Exception {
        // The same checks run on a plain feed and on a sub-section feed inside top tabs.
        for (boolean subSection : new boolean[]{false, true}) {
            RecyclerView feed = subSection ? sportsFirstSubSection() : Posts.feed("Politics");
            Activity main = (Activity) feed.getContext();
            feed.findViewHolderForAdapterPosition(1).itemView.performClick();
            ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
            // Request code 2 shows the feed starts details for a result, which is what lets it
            // rebind afterwards.
            assertEquals(2, opened.requestCode);
            Activity a = Robolectric.buildActivity(PostDetailsActivity.class, opened.intent).setup().get();
            // The first post is the one row 1 opened, since row 0 is the banner.
            new BookmarkManager(a).addBookmark(((ArrayList<Post>) opened.intent.getSerializableExtra("posts")).get(0));
            a.finish();
            // The details' result is handed back to the feed activity as Android would hand it
            // after finish.
            shadowOf(main).receiveResult(opened.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            // the feed, bound again, shows saved posts dimmed
            MainScreen.waitFor(() -> feed.findViewHolderForAdapterPosition(1) != null);
            // A delta of 0 requires the dimmed alpha to be exactly 0.5.
            assertEquals(0.5f, ((FeedViewHolder) feed.findViewHolderForAdapterPosition(1)).titleView.getAlpha(), 0);
        }
    }

    /** With top tabs, Sports is one page that shows its sub-sections as pages of its own: the first one's list. */
    static RecyclerView sportsFirstSubSection() throws Exception {
        // Swapping the menu style in the config gives the main screen top tabs.
        MainActivityNewDesign main = MainScreen.launch("\"menuStyle\": \"drawer\"", "\"menuStyle\": \"TopTabsPagerMenu\"");
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The pager needs more than 3 pages before page 3 can be selected.
        MainScreen.waitFor(() -> pager.getAdapter().getCount() > 3);
        pager.setCurrentItem(3, false);
        MainScreen.waitFor(() -> false);
        // The shown top page hosts its sub-section pages in its child fragment manager, so shown()
        // is reused on that manager.
        FragmentManager subSections = shown(main.getSupportFragmentManager()).getChildFragmentManager();
        MainScreen.waitFor(() -> shown(subSections) != null && MainScreen.feed(shown(subSections).getView()) != null);
        return MainScreen.feed(shown(subSections).getView());
    }

    @Test public void noAdPagesAtAnIntervalOfZero() throws Exception {
        // With interval 0, no ad pages appear, so page 5 is posts.get(5) directly.
        RecyclerView feed = Posts.feed("Politics", "\"interval\": 4", "\"interval\": 0");
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf((Activity) feed.getContext()).getNextStartedActivity();
        ArrayList<Post> posts = (ArrayList<Post>) intent.getSerializableExtra("posts");
        Activity a = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        Posts.pager(a).setCurrentItem(5);
        assertEquals(posts.get(5).title, text(page(a), R.id.post_title));
    }

    @Test public void relatedPostLinks() throws Exception {
        ArrayList<Post> posts = new ArrayList<>();
        // The three links are empty, "0" and a full address. The related rows follow the posts
        // after the one shown, so row 1 opens the third post's link.
        for (String link : new String[]{"", "0", "http://127.0.0.1:8089/site/p102"})
            posts.add(new Post(null, new JSONObject().put("title", "t" + link).put("link", link)));
        Activity a = details(posts, 0);
        RecyclerView related = (RecyclerView) page(a).findViewById(R.id.related_posts);
        Posts.row(related, 0).itemView.findViewById(R.id.cardLayout).performClick();
        // Idling the main looper lets the posted error message appear before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Some thing went wrong.]", Posts.texts(a, "Some"));
        Posts.row(related, 1).itemView.findViewById(R.id.cardLayout).performClick();
        assertEquals(posts.get(2).link, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // With no active network, the same click shows the no-internet message instead of opening
        // the link.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Posts.row(related, 1).itemView.findViewById(R.id.cardLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[No internet connection.]", Posts.texts(a, "No"));
    }

    @Test public void galleryPhotosWithCaptions() throws Exception {
        // Entry 18 of posts.json is a post whose gallery the pager shows as three photos.
        JSONObject json = new org.json.JSONArray(MainScreen.data("posts.json")).getJSONObject(18);
        Intent intent = new Intent().putExtra("post", new Post(null, json)).putExtra("title", "Photos");
        Activity a = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        android.support.v4.view.ViewPager pager = Posts.pager(a);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // The wait lets page 2's view be created before its caption is looked up.
        MainScreen.waitFor(() -> false);
        String caption = json.getJSONArray("gallery").getJSONObject(2).getString("caption");
        // Exactly one text on screen contains the caption of the third photo.
        assertEquals("[" + caption + "]", Posts.texts(a, caption));
    }
}
