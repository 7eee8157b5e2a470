package com.ralvotor.whitelabel.feed;

import com.ralvotor.whitelabel.FeedActivities.FeedFragment;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.model.FeedSection;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** J4: the unified feed lists the configured sections as rows of their kind. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedFeedTest {
    @AfterClass public static void down() throws Exception {
        MainScreen.serverUp(false);
    }

    @Test public void sectionRowsByType() throws Exception {
        FeedSection home = new FeedSection("10", "Top Stories", "news", "", new ArrayList<FeedSection>(), "");
        home.weight = "0";
        String horoscope = "{\"id\": \"h1\", \"name\": \"Horoscope\", \"sectionType\": \"horoscope\"},";
        FeedFragment feed = Feeds.show(home, horoscope, horoscope + "{\"id\": \"n1\", \"sectionType\": \"nativead\"},");
        // Politics (blocklist, capped at the section's count of 10), Sports (horizontal row), Photos (carousel)
        MainScreen.waitFor(() -> Feeds.adapter(feed).sections.get(1).size() == 10
                && Feeds.adapter(feed).sections.get(3).size() > 0 && Feeds.adapter(feed).sections.get(5).size() > 0);
        // banner, header + first card + 9 cards, weather, header + horizontal row, two-image card,
        // header + carousel, horoscope, native ad, custom-category banner, web card, live TV banner
        assertEquals("[22, 0, 3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 25, 0, 2, 23, 0, 1, 26, 20, 22, 24, 22]", Feeds.rowTypes(feed));
    }
}
