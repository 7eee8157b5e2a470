/*
 * Exercises PopularNewsActivity with the server up and a kept config. It covers a looping card
 * carousel with a dot indicator, bookmarking, sharing a card as an image, reading cards aloud, and
 * the error and offline layouts. open() keeps a config with optional text swaps and builds the
 * activity, and loaded() also waits until the first card is rendered. pager, dots and title read
 * the views by id and tag. down() stops the server after every test.
 */
package com.ralvotor.whitelabel.popular;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.vaartha.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopularNewsTest {
    Context app = RuntimeEnvironment.getApplication();

    /** Keeps the stand-in's config (with replace[i] swapped for replace[i+1]) and opens the screen. */
    PopularNewsActivity open(String... replace) throws Exception {
        MainScreen.serverUp(true);
        MainScreen.keepConfig(replace);
        return Robolectric.buildActivity(PopularNewsActivity.class).setup().get();
    }

    PopularNewsActivity loaded(String... replace) throws Exception {
        PopularNewsActivity a = open(replace);
        // Cards are tagged "card" plus the post index, so finding card0 means the first post's
        // page is bound.
        MainScreen.waitFor(() -> pager(a).findViewWithTag("card0") != null);
        return a;
    }

    static ViewPager pager(PopularNewsActivity a) {
        return (ViewPager) a.findViewById(R.id.popularNewsViewPager);
    }

    static int dots(PopularNewsActivity a, String field) {
        // This reads the indicator's field by name through reflection, so renaming that field
        // breaks dots.
        return ReflectionHelpers.getField(a.findViewById(R.id.pageIndicatorView), field);
    }

    static String title(PopularNewsActivity a, int post) {
        return ((TextView) pager(a).findViewWithTag("card" + post).findViewById(R.id.featuredCellTitle)).getText().toString();
    }

    @After public void down() throws Exception {
        MainScreen.serverUp(false);
    }

    @Test public void carouselWrapsAndBookmarksOnce() throws Exception {
        PopularNewsActivity a = loaded();
        assertEquals(5, dots(a, "count"));
        pager(a).setCurrentItem(7, false); // past the last of 5: post 2
        MainScreen.waitFor(() -> pager(a).findViewWithTag("card2") != null);
        // Page 7 over 5 posts is 7 mod 5 = 2, so the indicator selects dot 2 and the shown card is
        // tagged card2.
        assertEquals(2, dots(a, "selection"));
        shadowOf(a).clickMenuItem(R.id.save);
        // A second save of the same post only shows the toast, so the bookmark list keeps a single
        // entry.
        shadowOf(a).clickMenuItem(R.id.save);
        assertEquals("Already in bookmarks", ShadowToast.getTextOfLatestToast());
        List<Post> saved = new BookmarkManager(app).getBookmarks();
        assertEquals(1, saved.size());
        assertEquals(title(a, 2), saved.get(0).title);
    }

    @Test public void showsTheSectionsPopularPostsMostPopularFirst() throws Exception {
        // The swap turns the config entry with id 10 into id 12, so the cards come from that
        // section's popular posts.
        PopularNewsActivity a = loaded("{\"id\": \"10\", \"title\"", "{\"id\": \"12\", \"title\""); // Sports
        assertEquals(2, dots(a, "count"));
        assertEquals("City team wins final over", title(a, 0));
        assertEquals("Late goal seals league title", title(a, 1));
        // With popularId changed to a value the server has no popular posts for, the screen shows
        // the error text and the pager gets no adapter.
        PopularNewsActivity unknown = open("\"popularId\": \"popular\"", "\"popularId\": \"nope\"");
        MainScreen.waitFor(() -> unknown.findViewById(R.id.no_internet_goto_saved_article).isShown());
        assertEquals("No popular post to show.", ((TextView) unknown.findViewById(R.id.errorTV)).getText().toString());
        assertNull(pager(unknown).getAdapter());
    }

    @Test public void sharesTheCardAsImageWithItsText() throws Exception {
        PopularNewsActivity a = loaded();
        // Share first asks for a permission, and the share intent starts only after the grant
        // result arrives.
        shadowOf(a).clickMenuItem(R.id.share);
        // Android asks the user only for a permission that the manifest declares
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(asked.requestedPermissions[0]));
        // The permission is granted on the shadow application so later checks see it held, and
        // then the result is delivered as Android would deliver it.
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The started activity is a chooser; the send intent itself sits in its EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        // The shared text begins with the card's title followed by a newline.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(title(a, 0) + "\n"));
    }

    /** Android's Locale gives a three-letter country such as "IND" as it is, where the JVM's throws: a registered
     *  locale matches as it is. */
    @Implements(TextToSpeech.class)
    public static class Tts extends ShadowTextToSpeech {
        @Implementation @Override protected int isLanguageAvailable(Locale locale) {
            // languageAvailabilities is the shadow's private static set of registered locales,
            // read through reflection. Locales outside it fall back to the shadow's own answer.
            Set<Locale> registered = ReflectionHelpers.getStaticField(ShadowTextToSpeech.class, "languageAvailabilities");
            return registered.contains(locale) ? TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE : super.isLanguageAvailable(locale);
        }
    }

    /**
     * The Tts shadow is installed for this test only.
     */
    @Config(shadows = Tts.class)
    @Test public void readsEachCardThenStops() throws Exception {
        PopularNewsActivity a = loaded();
        // The locale's three-letter country only matches through the Tts shadow's registered-set
        // check.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "IND", "variant"));
        shadowOf(a).clickMenuItem(R.id.action_speak);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test calls onInit itself to report the engine ready, which starts the reading.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Reading moves the pager one page per card, so five cards read from page 0 end on page 5.
        MainScreen.waitFor(() -> pager(a).getCurrentItem() == 5);
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        assertEquals(5, spoken.size());
        assertTrue(spoken.get(4).startsWith(title(a, 4) + "..."));
        assertEquals(5, pager(a).getCurrentItem()); // stopped after the last post

        // Read again from page 5 (post 0): a new engine in place of the first, reading every post once more.
        shadowOf(a).clickMenuItem(R.id.action_speak);
        TextToSpeech again = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Pressing speak again shuts the first engine down before the new one reads.
        assertTrue(shadowOf(tts).isShutdown());
        shadowOf(again).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Starting from page 5, five more cards bring the pager to page 10.
        MainScreen.waitFor(() -> pager(a).getCurrentItem() == 10);
        assertEquals(5, shadowOf(again).getSpokenTextList().size());
        assertTrue(shadowOf(again).getSpokenTextList().get(0).startsWith(title(a, 0) + "..."));
    }

    @Test public void offlineShowsTheNoInternetLayout() throws Exception {
        // With no active network before the activity is built, the offline layout is already
        // showing after setup, without any wait.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PopularNewsActivity a = open();
        assertTrue(a.findViewById(R.id.no_internet_goto_saved_article).isShown());
        assertNull(pager(a).getAdapter());
    }
}
