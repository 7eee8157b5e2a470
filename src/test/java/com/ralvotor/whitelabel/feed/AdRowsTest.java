/*
 * Checks where ad rows fall in a category feed and what they show. adText builds and binds a
 * holder for one row as the RecyclerView would and gives the ad time to load. It then reads the
 * first child of the banner container, or of the native ad container when there is no banner
 * container.
 */
package com.ralvotor.whitelabel.feed;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.FeedFragment;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedViewHolder;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The footer banner takes row 0 and a native ad follows every 5th row, through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdRowsTest {
    @AfterClass public static void down() throws Exception {
        MainScreen.serverUp(false);
    }

    static String adText(FeedFragment feed, int row) {
        BaseFeedAdapter adapter = Feeds.adapter(feed);
        RecyclerView list = Feeds.list(feed);
        FeedViewHolder holder = (FeedViewHolder) adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        Feeds.idle(200);
        TextView ad = (TextView) (holder.bannerContainer != null ? holder.bannerContainer : holder.adContainer).getChildAt(0);
        return ad.getText().toString();
    }

    @Test public void bannerAndNativeRows() throws Exception {
        FeedFragment feed = Feeds.show("Politics");
        // Rows are checked only after all ten posts of the first page have arrived.
        MainScreen.waitFor(() -> Feeds.adapter(feed).sections.get(0).size() == 10);
        // 10 posts + 10 / 5 native ads + the footer banner; the first post gets the first template
        assertEquals("[28, 11, 7, 7, 7, 20, 7, 7, 7, 7, 20, 7, 7]", Feeds.rowTypes(feed));
        // Row 0 shows the banner's text. Row 5 is the first native ad, coming after posts 1 to 4,
        // so the second word of its text names the ad kind.
        assertEquals("Ad: Banner-top 320x50", adText(feed, 0));
        assertEquals("Native", adText(feed, 5).split(" ")[1]);
    }

    @Test public void noAdRowsWhenAdsAreOff() throws Exception {
        // The two pairs of strings switch the native-ad flag and the ad unit's enabled flag from
        // true to false before the feed is shown.
        FeedFragment feed = Feeds.show("Politics", "\"nativeAdsEnabled\": true", "\"nativeAdsEnabled\": false",
                "{\"enabled\": true, \"adUnitId\"", "{\"enabled\": false, \"adUnitId\"");
        MainScreen.waitFor(() -> Feeds.adapter(feed).sections.get(0).size() == 10);
        // without the banner row the first post moves up to row 0, still with the first template
        assertEquals("[11, 7, 7, 7, 7, 7, 7, 7, 7, 7]", Feeds.rowTypes(feed));
    }
}
