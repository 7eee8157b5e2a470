/*
 * Tests the e-paper screens against the server. setUp starts the server, stores the test config,
 * loads AppConfig for its base address and clears the static subscription flag, and stop shuts the
 * server down after each test. grid hosts one EPaperGridFragment built from generated JSON and
 * returns its rows, while idleUntil pumps the main looper as network replies arrive.
 */
package com.ralvotor.whitelabel.epaper;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.EPaperSection;
import com.ralvotor.whitelabel.EPaper.desgin.grid.EPaperGridFragment;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the grid loads its font from the assets
public class EPaperTest {
    @After public void stop() throws Exception {
        MainScreen.serverUp(false);
    }

    @Before public void setUp() throws Exception {
        MainScreen.serverUp(true);
        MainScreen.keepConfig();
        AppConfig.getInstance(RuntimeEnvironment.getApplication()); // reads the base address, as the app's start does
        // The flag is static, so without this reset one test's subscription would carry into the
        // next.
        HomeActivity.subscriptionRequested = false;
    }

    void idleUntil(BooleanSupplier done) {
        // Runs at most 250 rounds of idling plus a 20 ms sleep, about five seconds. When time runs
        // out it returns quietly and leaves the failure to the next assertion.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    /** A flat section of n editions, hosted in an activity; returns its grid's rows. */
    ViewGroup grid(int n, String titleId) throws Exception {
        StringBuilder articles = new StringBuilder();
        // For n = 2 this yields two objects joined by a comma, titled Edition 1 and Edition 2,
        // with volume ids v1 and v2, all sharing titleId.
        for (int i = 1; i <= n; i++)
            articles.append(i > 1 ? "," : "").append("{\"titleId\":\"").append(titleId).append("\",\"title\":\"Edition ").append(i)
                    .append("\",\"description\":\"About ").append(i).append("\",\"volumeId\":\"v").append(i)
                    .append("\",\"volumeName\":\"Volume ").append(i).append("\",\"date\":\"2026-12-14\"}");
        EPaperSection section = new EPaperSection(new JSONObject("{\"title\":\"Papers\",\"articles\":[" + articles + "]}"));
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its view exists when the next line reads it.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, EPaperGridFragment.newInstance(section)).commitNow();
        // The fragment's root holds one child whose first child is the row container, and each
        // row's children are the cards.
        ViewGroup item = (ViewGroup) ((ViewGroup) activity.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(0);
        return (ViewGroup) item.getChildAt(0);
    }

    @Test public void flatSectionRowsHoldTwoCardsEach() throws Exception {
        // Cards go two per row with any remainder in the last row: 1 edition gives one row of 1, 2
        // give one row of 2, and 5 give rows of 2, 2 and 1.
        int[][] expected = {{1}, {2}, {2, 2, 1}};
        int[] sizes = {1, 2, 5};
        for (int s = 0; s < sizes.length; s++) {
            ViewGroup rows = grid(sizes[s], "");
            assertEquals(expected[s].length, rows.getChildCount());
            for (int r = 0; r < rows.getChildCount(); r++)
                assertEquals(expected[s][r], ((ViewGroup) rows.getChildAt(r)).getChildCount());
        }
    }

    @Test public void homeShowsApiSectionsAsTabsOfGrids() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.epaperPager);
        // The sections come from the server, so the pager has no adapter until the reply is
        // handled.
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Main Editions", pager.getAdapter().getPageTitle(0));
        // First tab: sub-sections "City" and "District", each a heading and one row of two cards.
        ViewGroup subSections = (ViewGroup) ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(0);
        ViewGroup city = (ViewGroup) subSections.getChildAt(0);
        assertEquals("City", ((TextView) city.getChildAt(0)).getText().toString());
        assertEquals(2, ((ViewGroup) city.getChildAt(1)).getChildCount());
        assertEquals("City Edition", ((TextView) city.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals(2, subSections.getChildCount());
    }

    @Test public void cardOpensTitleScreenWithItsExtras() throws Exception {
        ViewGroup rows = grid(2, "");
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        // The clicked card is the second of the first row, which is edition 2, so the extras carry
        // v2 and the section title as page title.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TitleDescriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("v2", intent.getStringExtra("vol_id"));
        assertEquals("Papers", intent.getStringExtra("pageTitle"));

        TitleDescriptionActivity screen = Robolectric.buildActivity(TitleDescriptionActivity.class, intent).setup().get();
        assertEquals("Edition 2", ((TextView) screen.findViewById(R.id.epaperTitle)).getText().toString());
        assertEquals("About 2", ((TextView) screen.findViewById(R.id.epaperDescription)).getText().toString());
        // The screen shows the edition's date reformatted as day, short month name and year.
        assertEquals("14 Dec 2026", ((TextView) screen.findViewById(R.id.epaperDate)).getText().toString());
        // Opening the screen stores FIRST_TIME as false, and reading with a default of true shows
        // the value was really written.
        assertFalse(Helper.getBooleanPreference(screen, TitleDescriptionActivity.class.getName(), "FIRST_TIME", true));
    }

    @Test public void readOpensTheVolumesPdfAtTheStandIn() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.epaperPager);
        idleUntil(() -> pager.findViewById(R.id.readButton) != null);
        pager.findViewById(R.id.readButton).performClick(); // City Edition, volume v11
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppConfig.baseUrl + "epaper/pdf/v11", intent.getDataString());
        // The link is opened over HTTP to show that the server returns a real PDF for v11, checked
        // by content type and the first four bytes, and a 404 for an unknown volume.
        HttpURLConnection pdf = (HttpURLConnection) new URL(intent.getDataString()).openConnection();
        assertEquals("application/pdf", pdf.getContentType());
        assertEquals("%PDF", new String(pdf.getInputStream().readNBytes(4), "US-ASCII"));
        assertEquals(404, ((HttpURLConnection) new URL(intent.getDataString().replace("v11", "v5")).openConnection()).getResponseCode());
    }

    @Test public void shareSendsShareTextMessage() {
        // Only these three extras are given, and the share text combines the title, the volume
        // name, the app name and a site link ending in the volume id.
        Intent extras = new Intent().putExtra("title", "City Edition").putExtra("vol_id", "v11")
                .putExtra("vol_name", "City Edition 2026-12-14");
        TitleDescriptionActivity screen = Robolectric.buildActivity(TitleDescriptionActivity.class, extras).setup().get();
        screen.findViewById(R.id.epaperShare).performClick();
        // The share click starts a chooser, and the actual send Intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Check out City Edition of City Edition 2026-12-14 by Vaartha on http://127.0.0.1:8089/site/r/v11 ",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test public void subscribesTheTopicTheStandInNames() throws Exception {
        // Building the grid sets the subscription flag at once, and the flag turns false when the
        // subscription finishes. After that, the topic built from titleId t9 must be recorded.
        grid(1, "t9");
        assertTrue(HomeActivity.subscriptionRequested);
        idleUntil(() -> !HomeActivity.subscriptionRequested);
        assertTrue(AmazonSNSClient.subscribedTopics.contains("arn:stub:topic:t9"));
    }
}
