/*
 * Tests the navigation menu: groups taken from the server, then from the kept copy when offline,
 * and the no-internet view when neither exists; Home placed under the first category when the
 * config asks; web-page entries and sub-section tabs; top tabs built when the menu reply arrives
 * after the first layout; and back navigation. up() drops the kept menu so each test starts with
 * only what the server sends.
 */
package com.ralvotor.whitelabel.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.vaartha.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Menu (drawer and top tabs), web pages and sub-section tabs, back. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before public void up() throws Exception {
        MainScreen.serverUp(true);
        // keep with null drops the stored menu.
        MainScreen.keep("menu", null);
    }

    @After public void down() throws Exception {
        MainScreen.serverUp(false);
    }

    @Test public void menuFromApiThenKeptCopyThenNoInternet() throws Exception {
        // Fetching the menu from the server also keeps a copy, checked right after.
        List<String> online = MainScreen.groups(MainScreen.launchWithMenu());
        assertEquals(Arrays.asList("Home", "Top Stories", "Politics", "Sports", "Photos", "Videos", "Business", "Web Edition",
                "Notifications", "Today's Horoscope", "Recent Stories", "Weather", "E-Paper", "Language", "Popular News",
                "Latest / Trending", "Saved Articles", "Settings"), online);
        assertTrue(MainScreen.kept("menu").contains("Politics"));

        // With the server stopped, the drawer must be rebuilt from the kept copy and match the
        // online one.
        MainScreen.serverUp(false);
        assertEquals(online, MainScreen.groups(MainScreen.launchWithMenu()));

        // With neither server nor kept copy, the no-internet view with its link to saved articles
        // must show.
        MainScreen.keep("menu", null);
        MainActivityNewDesign main = MainScreen.launch();
        MainScreen.waitFor(() -> main.findViewById(R.id.no_internet_goto_saved_article).isShown());
        assertTrue(main.findViewById(R.id.no_internet_goto_saved_article).isShown());
    }

    @Test public void homeGoesFirstAmongTheFirstCategorysSubCategories() throws Exception {
        // Rewrites the served menu.json so Home gets an India sub-category that itself holds
        // Delhi; the replaced text must match the file exactly or the menu stays unchanged.
        MainScreen.serve("menu.json", MainScreen.data("menu.json").replace("\"fa-home\",\"is_visible\":true,\"sub_category\":[]},",
                "\"fa-home\",\"is_visible\":true,\"sub_category\":[{\"id\":\"101\",\"name\":\"India\",\"type\":\"news\",\"is_visible\":true,"
                        + "\"sub_category\":[{\"id\":\"1011\",\"name\":\"Delhi\",\"type\":\"news\",\"is_visible\":true}]}]},"));
        // insideFirstCategory true makes Home a child of the first category: Top Stories becomes
        // group 0 with Home first and India second, and India keeps its single sub-category.
        MainActivityNewDesign main = MainScreen.launchWithMenu("\"insideFirstCategory\": false", "\"insideFirstCategory\": true");
        ExpandableListAdapter drawer = MainScreen.list(main).getExpandableListAdapter();
        assertEquals("Top Stories", MainScreen.groups(main).get(0));
        assertEquals(2, drawer.getChildrenCount(0));
        assertEquals("Home", ((FeedSection) drawer.getChild(0, 0)).name);
        FeedSection india = (FeedSection) drawer.getChild(0, 1);
        assertEquals(1, india.subCategories.size()); // Delhi alone
    }

    @Test public void webPageCategoryAndSubSectionTabs() throws Exception {
        MainActivityNewDesign main = MainScreen.launchWithMenu();
        // A web-page category starts WebViewActivity with its url and the group name as header.
        MainScreen.tap(main, "Web Edition", null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/site/web", web.getStringExtra("url"));
        assertEquals("Web Edition", web.getStringExtra("header"));

        // For a child page the header joins group and child names with "›".
        MainScreen.tap(main, "Business", "About Us");
        assertEquals("Business › About Us", shadowOf(main).getNextStartedActivity().getStringExtra("header"));

        // Sports has sub-categories, so tapping it fills the pager with its sub-section pages and
        // shows the tab strip.
        MainScreen.tap(main, "Sports", null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("FOOTBALL", pager.getAdapter().getPageTitle(1));
        assertTrue(main.findViewById(R.id.tabs).isShown());
    }

    @Test public void topTabsFromAMenuReplyAfterTheFirstLayout() throws Exception {
        MainScreen.keepConfig("\"menuStyle\": \"drawer\"", "\"menuStyle\": \"TopTabsPagerMenu\"");
        ActivityController<MainActivityNewDesign> started = Robolectric.buildActivity(MainActivityNewDesign.class).create();
        MainActivityNewDesign main = started.get();
        View screen = main.getWindow().getDecorView();
        // Measuring and laying out the decor view at 480 by 800 before start makes the first
        // layout happen before the menu reply builds the tabs.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800); // the first layout, before the menu reply is handled
        // The rest of the lifecycle runs after that layout, and the test then waits for the pager
        // to fill.
        started.start().postCreate(null).resume().visible();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        MainScreen.waitFor(() -> pager.getAdapter().getCount() > 1);
        // The tab strip's first child holds one view per page, so its count must equal the
        // pager's.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(pager.getAdapter().getCount(), tabs.getChildCount());
        assertEquals("SPORTS", ((TextView) tabs.getChildAt(3)).getText().toString());

        // Sports has sub-section pages; swiped away and back, the pager restores them with their sections.
        for (int page : new int[]{3, 0, 3}) {
            pager.setCurrentItem(page, false);
            MainScreen.waitFor(() -> MainScreen.feed(screen) != null);
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertEquals(3, pager.getCurrentItem());
    }

    @Test public void backGoesToFirstCategoryThenAsksToExit() throws Exception {
        MainActivityNewDesign main = MainScreen.launchWithMenu();
        // Back from another category returns the pager to the first page; a second back shows an
        // exit dialog and keeps the screen open.
        MainScreen.tap(main, "Politics", null);
        assertEquals("POLITICS", MainScreen.page(main));
        main.onBackPressed();
        assertEquals("HOME", MainScreen.page(main));
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());

        // With customExitEnabled turned off in the config, back from the first page finishes the
        // screen at once.
        main = MainScreen.launchWithMenu("\"customExitEnabled\": true", "\"customExitEnabled\": false");
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
