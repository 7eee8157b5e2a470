/*
 * Verifies that each drawer entry and each toolbar item starts the expected screen, and that the
 * extra menu items from the config open a web page that hands off to a mail app, a category screen
 * with sub-categories, or switch the main pager. Each test starts the local server and a main
 * screen with the drawer ready; opened() reports the next started intent by its target class, or
 * by its data URI when the intent names no component.
 */
package com.ralvotor.whitelabel.main;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.AuthorListActivity;
import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.FeedActivities.SearchActivityNew;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.audio.RecentReadStoryActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;
import com.ralvotor.whitelabel.weather.WeatherDescription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Drawer entries and toolbar items (the configured ones too) open their screens. */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {
    /**
     * The main screen, launched fresh for each test in up.
     */
    MainActivityNewDesign main;

    @Before public void up() throws Exception {
        MainScreen.serverUp(true);
        main = MainScreen.launchWithMenu();
    }

    @After public void down() throws Exception {
        MainScreen.serverUp(false);
    }

    /**
     * Consumes the next started intent, so each call sees the one after the previous call; an
     * intent without a component, such as a view intent for a URL, is reported by its data string.
     */
    String opened() {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test public void drawerEntriesOpenTheirScreens() {
        // Pairs of drawer label and expected activity class, walked two at a time; labels must
        // match group names exactly because tap finds them by name.
        Object[] entries = {"Notifications", NotificationHubActivity.class, "Recent Stories", RecentReadStoryActivity.class,
                "Today's Horoscope", HoroscopeDetailsActivity.class, "Weather", WeatherDescription.class, "E-Paper", HomeActivity.class,
                "Language", ChooseLanguage.class, "Popular News", PopularNewsActivity.class,
                "Saved Articles", BookmarkedPostsActivity.class, "Settings", SettingsActivity.class};
        for (int i = 0; i < entries.length; i += 2) {
            MainScreen.tap(main, (String) entries[i], null);
            assertEquals(((Class<?>) entries[i + 1]).getName(), opened());
        }
        // A child entry starts no activity; it changes the pager's first page, titled with group
        // and child joined.
        MainScreen.tap(main, "Sports", "Cricket");
        assertEquals("SPORTS › CRICKET", MainScreen.page(main));
    }

    @Test public void toolbarItemsOpenTheirScreens() {
        // Pairs of toolbar menu id and expected activity class, clicked through the shadow so the
        // activity's own options handling runs.
        Object[] items = {R.id.action_settings, SettingsActivity.class, R.id.action_search, SearchActivityNew.class,
                R.id.action_authors, AuthorListActivity.class, R.id.action_weather, WeatherDescription.class,
                R.id.action_horoscope, HoroscopeDetailsActivity.class, R.id.action_epaper, HomeActivity.class,
                R.id.action_notification, NotificationHubActivity.class, R.id.action_favorites, BookmarkedPostsActivity.class,
                R.id.action_notification_hub, NotificationHubActivity.class};
        for (int i = 0; i < items.length; i += 2) {
            shadowOf(main).clickMenuItem((Integer) items[i]);
            assertEquals(((Class<?>) items[i + 1]).getName(), opened());
        }
        // Live TV opens a URL on the server's address rather than a screen, so the intent's data
        // string is checked.
        shadowOf(main).clickMenuItem(R.id.action_live_tv);
        assertEquals("http://127.0.0.1:8089/site/live", opened());

        // The language item shows a popup menu; picking its second item stores "te" in the
        // ChooseLanguage preferences and opens the site URL for that language.
        shadowOf(main).clickMenuItem(R.id.action_language);
        PopupMenu languages = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem telugu = languages.getMenu().getItem(1);
        shadowOf(languages).getOnMenuItemClickListener().onMenuItemClick(telugu);
        assertEquals("te", Helper.getPreference(main, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY"));
        assertEquals("http://127.0.0.1:8089/site/te", opened());
    }

    @Test public void configuredItemsOpenAPageACategoryScreenOrAMailApp() {
        // Ids 1, 2 and 3 here are the items the app adds from the config, not resource ids. The
        // first starts WebViewActivity; building that activity from the started intent shows it
        // starting a mail intent and finishing itself.
        shadowOf(main).clickMenuItem(1);
        WebViewActivity contact = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).create().get();
        assertEquals("mailto:desk@example.com", shadowOf(contact).getNextStartedActivity().getDataString());
        assertTrue(contact.isFinishing());

        // The second configured item starts CustomCategoryActivity with the section, holding two
        // sub-categories, as a serializable extra; setting that screen up must lead to a feed list
        // with posts.
        shadowOf(main).clickMenuItem(2);
        Intent sports = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomCategoryActivity.class.getName(), sports.getComponent().getClassName());
        assertEquals(2, ((FeedSection) sports.getSerializableExtra("custom_cat_object")).subCategories.size());
        CustomCategoryActivity screen = Robolectric.buildActivity(CustomCategoryActivity.class, sports).setup().get();
        MainScreen.waitFor(() -> MainScreen.feed(screen.getWindow().getDecorView()) != null);
        assertNotNull(MainScreen.feed(screen.getWindow().getDecorView()));

        // The third configured item switches the main pager to the MARKETS page instead of
        // starting an activity.
        shadowOf(main).clickMenuItem(3);
        assertEquals("MARKETS", MainScreen.page(main));
    }
}
