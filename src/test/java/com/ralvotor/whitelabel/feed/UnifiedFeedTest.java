/*
 * Checks the Home feed's rows built from the configured sections: the exact sequence of view
 * types, that the sequence survives a detach and attach of the fragment's view, that holders
 * rebound across positions show their own position's content, and that tapping a carousel photo
 * starts the gallery. Every test begins with Feeds.show(null) and then waits until sections 1, 3
 * and 5 of the adapter hold posts, since the row list is only final once those loads have
 * finished.
 */
package com.ralvotor.whitelabel.feed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvotor.whitelabel.FeedActivities.FeedFragment;
import com.ralvotor.whitelabel.FeedActivities.PhotoGalleryActivity;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedViewHolder;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The unified feed lists the configured sections as rows of their kind; headers, carousel rows. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedFeedTest {
    /**
     * Stops the server once after all tests; each test starts it again through Feeds.show.
     */
    @AfterClass public static void down() throws Exception {
        MainScreen.serverUp(false);
    }

    @Test public void sectionRowsByType() throws Exception {
        FeedFragment feed = Feeds.show(null);
        // Politics (blocklist, capped at the section's count of 10), Sports (horizontal row), Photos (carousel)
        MainScreen.waitFor(() -> Feeds.adapter(feed).sections.get(1).size() == 10
                && Feeds.adapter(feed).sections.get(3).size() > 0 && Feeds.adapter(feed).sections.get(5).size() > 0);
        // banner, header + first card + 9 cards, weather, header + horizontal row, two-image card,
        // header + carousel, horoscope, native ad, custom-category banner, web card, live TV banner
        String rows = "[22, 0, 3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 25, 0, 2, 23, 0, 1, 26, 20, 22, 24, 22]";
        assertEquals(rows, Feeds.rowTypes(feed));

        // the fragment's view made again (kept instance) lists each section once
        feed.getFragmentManager().beginTransaction().detach(feed).commitNow();
        feed.getFragmentManager().beginTransaction().attach(feed).commitNow();
        MainScreen.waitFor(() -> Feeds.adapter(feed).sections.get(1).size() == 10
                && Feeds.adapter(feed).sections.get(3).size() > 0 && Feeds.adapter(feed).sections.get(5).size() > 0);
        assertEquals(rows, Feeds.rowTypes(feed));
    }

    @Test public void reusedAndNewRowsShowTheirOwnContent() throws Exception {
        FeedFragment feed = Feeds.show(null);
        BaseFeedAdapter adapter = Feeds.adapter(feed);
        MainScreen.waitFor(() -> adapter.sections.get(1).size() == 10 && adapter.sections.get(3).size() > 0
                && adapter.sections.get(5).size() > 0);
        // the header holder of Sports (no "More") is reused for Politics
        FeedViewHolder header = (FeedViewHolder) adapter.createViewHolder(Feeds.list(feed), 0);
        // Position 13 is the Sports header, which shows no More, and position 1 the Politics
        // header; binding them in this order checks that a reused holder turns the More label back
        // on instead of keeping it hidden.
        adapter.bindViewHolder(header, 13);
        adapter.bindViewHolder(header, 1);
        assertEquals(View.VISIBLE, header.moreIcon.getVisibility());
        assertEquals("More", header.moreIcon.getText().toString());

        // a new row for the carousel section, bound after its first row, shows its posts too
        for (int i = 0; i < 2; i++) {
            // Position 17 is the carousel row after its header at 16; the pager adapter reporting
            // Integer.MAX_VALUE items shows its posts were set, and the second round checks that
            // another new holder for the same section is filled as well.
            FeedViewHolder carousel = (FeedViewHolder) adapter.createViewHolder(Feeds.list(feed), 1);
            adapter.bindViewHolder(carousel, 17);
            assertEquals(Integer.MAX_VALUE, ((ViewPager) carousel.carouselView.getChildAt(0)).getAdapter().getCount());
        }
    }

    @Test public void carouselPhotoOpensGallery() throws Exception {
        FeedFragment feed = Feeds.show(null);
        MainScreen.waitFor(() -> Feeds.adapter(feed).sections.get(5).size() > 0);
        // A holder for position 17 exists only after the list has scrolled there and laid it out,
        // so the lookup is polled.
        Feeds.list(feed).scrollToPosition(17);
        MainScreen.waitFor(() -> Feeds.list(feed).findViewHolderForAdapterPosition(17) != null);
        ViewPager carousel = (ViewPager) ((FeedViewHolder) Feeds.list(feed).findViewHolderForAdapterPosition(17)).carouselView.getChildAt(0);
        MainScreen.waitFor(() -> carousel.getChildCount() > 0);
        // Clicking the carousel's first page must start PhotoGalleryActivity, read as the next
        // activity started from the feed's activity.
        carousel.getChildAt(0).performClick();
        assertEquals(PhotoGalleryActivity.class.getName(), shadowOf(feed.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
