/*
 * Builds the main news screen: it fetches a category menu as JSON, keeps a copy in encrypted
 * preferences for offline starts, and shows it either in a side drawer or as top tabs, depending
 * on the theme's menu style. onCreate picks the layout and then calls initViews and setupDrawer;
 * setupDrawer calls setupPager and setupTabs before loading the menu, and loadMenuFromJson ends by
 * calling showCategory for the first entry. showCategory is where pageCategories is replaced and
 * the ViewPager is rebound; its adapter builds a feed or brief fragment for each page. Drawer
 * clicks store the chosen section in a pending field, and the section is shown once the drawer has
 * closed. Toolbar actions, weather, push topics, first-run hints, banner ads and breaking news
 * hang off the same activity, most of them reaching their context through the static instance
 * field.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amazonaws.AmazonClientException;
import com.astuetz.PagerSlidingTabStrip;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.audio.RecentReadStoryActivity;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscription;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.data.BreakingNewsView;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.data.MenuItemConfig;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.config.CategoryConfig;
import com.ralvotor.whitelabel.config.HomeConfig;
import com.ralvotor.whitelabel.config.MenuConfig;
import com.ralvotor.whitelabel.config.SubCategoryConfig;
import com.ralvotor.whitelabel.config.TabConfig;
import com.ralvotor.whitelabel.config.ThemeConfig;
import com.ralvotor.whitelabel.other.Textviews.MenuTextView;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.EncryptedPreferences;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.vaartha.R;
import com.ralvotor.whitelabel.weather.WeatherDescription;
import com.ralvotor.whitelabel.weather.WeatherFetcher;
import com.ralvotor.whitelabel.weather.WeatherPrefs;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WeatherListener so that each WeatherFetcher created here, whether from the menu load,
 * the options menu or an activity result, reports back through onWeatherLoaded. That callback
 * updates weatherData and the weather action's title.
 */
public class MainActivityNewDesign extends BaseActivity implements WeatherFetcher.WeatherListener {
    private final static String TAG = MainActivityNewDesign.class.getSimpleName();

    /**
     * Assigned at the start of onCreate and used as the Context by the static scheduleNewsAlarm
     * and by most helper calls. Anything that reads it must therefore run after onCreate has
     * begun.
     */
    static MainActivityNewDesign instance;
    ViewPager pager;
    MainPagerAdapter pagerAdapter;
    PagerSlidingTabStrip tabStrip;
    /**
     * Passed to showCategory as newTabPosition and stored there. refreshCurrentCategory hands it
     * back unchanged. The click listeners and initViews reset it to 1.
     */
    int selectedTab;
    /**
     * Holds the toolbar title while the drawer is open. onDrawerOpened saves it before blanking
     * the title, showCategory updates it, and onDrawerClosed writes it back.
     */
    String currentTitle = "";
    private ActionBarDrawerToggle drawerToggle;
    private BookmarkManager bookmarkHelper;
    ProgressBar spinner;
    private RelativeLayout adContainer;
    private static ExpandableListView drawerList;
    RelativeLayout drawerContainer;
    RelativeLayout noInternetLayout;
    private static DrawerLayout drawerLayout;
    /**
     * Holds the most recent value returned by createToolTipForView or createToolTip while
     * showToolTips runs. Each non-null value is appended to toolTips in call order, and that list
     * is later passed to the d_2 instance in showToolTip.
     */
    private com.d.b.c_2 toolTip;
    private List<com.d.b.c_2> toolTips = new ArrayList<>();
    private WeatherData weatherData;
    private MenuItem weatherMenuItem;
    private KProgressHUD progressHud;

    /**
     * Two slots, {group, child}, set to {0, 1} in setupDrawer. The click listeners overwrite them,
     * with a child of -1 meaning a group was tapped. MenuAdapter is given this same array object,
     * so later writes reach it without a new adapter.
     */
    int[] selectedPosition;
    /**
     * Read from the "first_time_brief" boolean preference in initViews, defaulting to true.
     * setPrimaryItem clears both the field and the preference after launching
     * TripToBriefLayoutActivity once.
     */
    private boolean firstTimeBrief;

    Toolbar toolbar;
    /**
     * Replaced by a new list from BookmarkManager when the bookmarks screen returns with request
     * code 2. The clear() before that replacement acts only on the old list.
     */
    private ArrayList<String> bookmarkIds = new ArrayList<String>();

    /**
     * Pager adapter backed by pageCategories. getCount() returns the page count, getItem(int) returns the
     * fragment for a position from fragmentCache, and getPageTitle(int) returns the upper-cased category name
     * as the tab title. Replacing pageCategories changes all three.
     */
    private class MainPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        /**
         * The fragment last reported by setPrimaryItem, which is the page the pager currently
         * treats as selected.
         */
        private android.support.v4.app.Fragment primaryFragment;
        /**
         * At most three fragments are held by position. A cache miss runs FragmentCache.create,
         * which calls createFragment, and destroyItem evicts entries as the pager releases pages.
         */
        private final FragmentCache fragmentCache = new FragmentCache(3);

        public MainPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads pageCategories at call time. showCategory must therefore assign the new list
            // before calling notifyDataSetChanged or setAdapter, or the pager sizes itself from
            // the old list.
            return pageCategories.size();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Reused by onActivityResult to reach the fragment on the current page. If that
            // position was evicted, this builds a fresh fragment rather than returning the one on
            // screen.
            return fragmentCache.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the section name in upper case, so "Sports" shows as "SPORTS" in the
            // tab strip.
            return pageCategories.get(position).name.toUpperCase();
        }

        /**
         * Returns a BriefFragment only when the category config is enabled, the page's id appears
         * in categoryIds, subCategoryConfigs is non-empty and the entry at the same index has
         * layout type "brief" (any case). Every other path gives a FeedFragment. Example:
         * categoryIds ["12","40"] and a page id of "40" give index 1, so subCategoryConfigs.get(1)
         * is read; if its type is "Brief", the page becomes a brief.
         */
        private android.support.v4.app.Fragment createFragment(Integer position) {
            android.support.v4.app.Fragment fragment;
            try {
                String categoryId = pageCategories.get(position).id;
                CategoryConfig categoryConfig = null;
                try {
                    categoryConfig = AppConfig.getInstance(instance).uiConfig.categoryConfig;
                } catch (Exception e) {e.printStackTrace();}
                ArrayList<String> fragmentIds = categoryConfig.categoryIds;
                if (categoryConfig != null && categoryConfig.enabled && fragmentIds.size() > 0 && fragmentIds.contains(categoryId)) {
                    // categoryIds and subCategoryConfigs are read as parallel lists: the position
                    // of an id in the first list selects its layout entry in the second.
                    int fragmentIndex = fragmentIds.indexOf(categoryId);
                    // layout configured for this category
                    if (categoryConfig.subCategoryConfigs != null && categoryConfig.subCategoryConfigs.size() > 0) {
                        SubCategoryConfig subCategoryConfig = categoryConfig.subCategoryConfigs.get(fragmentIndex);
                        String fragmentType = subCategoryConfig.layout.type;
                        if (fragmentType != null && !TextUtils.isEmpty(fragmentType)) {
                            if (fragmentType.equalsIgnoreCase("brief")) {
                                fragment = BriefFragment.newInstance(pageCategories.get(position), pageCategories, subCategoryConfig);
                            } else {
                                fragment = FeedFragment.newInstance(pageCategories.get(position), pageCategories);
                            }
                        } else {
                            fragment = FeedFragment.newInstance(pageCategories.get(position), pageCategories);
                        }
                    } else {
                        fragment = FeedFragment.newInstance(pageCategories.get(position), pageCategories);
                    }
                } else {
                    fragment = FeedFragment.newInstance(pageCategories.get(position), pageCategories);
                }
            } catch (Exception e) {
                e.printStackTrace();
                fragment = FeedFragment.newInstance(pageCategories.get(position), pageCategories);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cached entry is evicted before the pager destroys the page, so the next request
            // for this position builds a new fragment instead of reusing a destroyed one.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * An LruCache keyed by page position. Its create override makes get() build and store a
         * fragment on a miss, so callers never see null for a valid position.
         */
        private class FragmentCache extends android.support.v4.util.LruCache<Integer, android.support.v4.app.Fragment> {

            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            @Override
            protected android.support.v4.app.Fragment create(Integer key) {
                return createFragment(key);
            }
        }

        /**
         * Runs whenever the pager settles on a page. Brief pages hide the bottom ad container and
         * feed pages show it again. The first brief page ever shown opens
         * TripToBriefLayoutActivity, and the preference write stops that from happening on later
         * launches. Errors are printed, and super is still called afterwards.
         */
        @Override
        public void setPrimaryItem(final ViewGroup container, int position, final Object object) {

            try {
                if (getPrimaryFragment() != object) {
                    primaryFragment = (android.support.v4.app.Fragment) object;
                }
                if(primaryFragment != null && primaryFragment instanceof BriefFragment){
                    adContainer.setVisibility(View.GONE);
                    if(firstTimeBrief) {
                        startActivity(new Intent(instance,TripToBriefLayoutActivity.class));
                        firstTimeBrief = false;
                        Helper.putBooleanPreference(instance, MainActivityNewDesign.class.getName(), "first_time_brief", false);
                    }
                }else{
                    adContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.setPrimaryItem(container, position, object);

        }

        public android.support.v4.app.Fragment getPrimaryFragment() {
            return primaryFragment;
        }

    }

    /**
     * Anchors on the toolbar item with the given resource id. It returns null when the chained
     * calls throw, and showToolTips skips null results.
     */
    private com.d.b.c_2 createToolTipForView(int toolTipBackgroundColor, int toolTipTextColor, int resourceId, String toolTipText, int textSize) {
        com.d.b.c_2 toolTip = null;

        try {
            toolTip = com.d.b.c_2.a(toolbar, resourceId, toolTipText)
                    .b(true)
                    .e(textSize)
                    .d(R.color.black)
                    .a(toolTipTextColor)
                    .b(R.color.black)
                    .a(true)
                    .c(toolTipBackgroundColor)
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toolTip;
    }

    /**
     * Same chain as createToolTipForView but anchored on the toolbar itself with no item id.
     * showToolTips uses it for the overflow entry labelled with the "more" string.
     */
    private com.d.b.c_2 createToolTip(int toolTipBackgroundColor, int toolTipTextColor, String toolTipText, int textSize) {
        com.d.b.c_2 toolTip = null;

        try {
            toolTip = com.d.b.c_2.a(toolbar, toolTipText)
                    .b(true)
                    .e(textSize)
                    .d(R.color.black)
                    .a(toolTipTextColor)
                    .b(R.color.black)
                    .a(true)
                    .c(toolTipBackgroundColor)
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toolTip;
    }

    //main variables
    ArrayList<FeedSection> categories = new ArrayList<FeedSection>();
    /**
     * Starts as "#EE6100" in onCreate. For one package name, onPageSelected replaces it with the
     * selected category's color, and it feeds the tab strip background and the search and e-paper
     * icon tint.
     */
    String accentColor;

    private FeedSection currentCategory;
    /**
     * Reset by every showCategory call. isRefreshDue measures the time since then, which limits
     * how often onResume rebuilds the pages.
     */
    long lastRefreshTime = System.currentTimeMillis();
    /**
     * The pages the pager shows. In drawer style it holds the chosen section's subcategories, or a
     * single-item list containing the section. In tabs style it is the same list object as
     * categories.
     */
    ArrayList<FeedSection> pageCategories = new ArrayList<FeedSection>();
    /**
     * Only parseSubCategories sets it, so the home item is inserted inside a category at most once
     * per activity instance, even if the menu is parsed again.
     */
    private boolean homeItemAdded;
    /**
     * Set by GroupClickListener and consumed and cleared in onDrawerClosed, so a tapped group
     * section is shown only after the drawer animation ends.
     */
    private FeedSection pendingGroupCategory;
    /**
     * Same deferral as pendingGroupCategory, for child rows. onDrawerClosed handles the group
     * first, then the child.
     */
    private FeedSection pendingChildCategory;

    /**
     * Request code used when matching a place-picking result in onActivityResult.
     */
    public static int PLACE_REQUEST_CODE = 100;

    /**
     * The home entry has id "0" and type "home". onBackPressed treats type "home" as the root
     * screen and hands the back press to exit handling instead of navigating. For one package name
     * it also gets a fixed color.
     */
    private FeedSection createHomeCategory(HomeConfig homeConfig) {
        FeedSection homeSection = new FeedSection("0", homeConfig.name, "home",
                homeConfig.icon, new ArrayList<FeedSection>(), "");
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            homeSection.color = ("#EE6100");
        }
        return homeSection;
    }

    /**
     * Searches only the top two levels and ignores case. Each top-level id is checked before its
     * own children, and the first match is returned. Example: id "5" found both as a top-level id
     * and as a child of an earlier category returns whichever comes first in that order; no match
     * gives null.
     */
    private FeedSection findCategoryById(String categoryId) {

        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).id.equalsIgnoreCase(categoryId)) {
                return categories.get(i);
            } else {
                for (int j = 0; j < categories.get(i).subCategories.size(); j++) {
                    if (categories.get(i).subCategories.get(j).id.equalsIgnoreCase(categoryId)) {
                        return categories.get(i).subCategories.get(j);
                    }
                }
            }

        }

        return null;
    }

    /**
     * Parses one "sub_category" array into FeedSections. Nested arrays are parsed by recursion
     * with the same firstLevelPosition and no home config, so the home item stays at the second
     * level. Each object is expected to carry a "sub_category" array, which may be empty. Entries
     * without visibility are dropped, but their children are still parsed first. A subcategory
     * with no nested entries gets null subCategories, so readers of subCategories must allow null.
     */
    private ArrayList<FeedSection> parseSubCategories(JSONObject categoryObject, int firstLevelPosition, HomeConfig homeConfig) {

        //parse sub categories here
        JSONArray subCategoriesArray = categoryObject.optJSONArray("sub_category");
        ArrayList<FeedSection> sub_categories = new ArrayList<FeedSection>();
        for (int i = 0; i < subCategoriesArray.length(); i++) {
            JSONObject subCategoryObject = subCategoriesArray.optJSONObject(i);
            String subCatId = subCategoryObject.optString("id");
            String subCatName = subCategoryObject.optString("name");
            String subCatIcon = subCategoryObject.optString("icon");
            String subCatType = subCategoryObject.optString("type");
            // optBoolean returns false when "is_visible" is absent, so an entry without the key is
            // treated as hidden.
            boolean sub_is_visible = subCategoryObject.optBoolean("is_visible");
            String sub_webLink = "";
            try {
                // optString returns "" for a missing key, so sub_webLink stays empty rather than
                // null.
                sub_webLink = subCategoryObject.optString("webpage_link");
            } catch (Exception e) {

            }

            //third level
            JSONArray sub_categoriesArray = subCategoryObject.optJSONArray("sub_category");

            ArrayList<FeedSection> sub_sub_categories = null;
            if (sub_categoriesArray != null && sub_categoriesArray.length() > 0) {
                // Passing null for homeConfig keeps the home item out of third-level lists; it can
                // only appear among second-level entries.
                sub_sub_categories = parseSubCategories(subCategoryObject, firstLevelPosition, null);
            }

            FeedSection subCategory = new FeedSection(subCatId, subCatName, subCatType, subCatIcon, sub_sub_categories, sub_webLink);
            if (sub_is_visible) {
                // home item goes first among the sub categories of the first category
                if (homeConfig != null && homeConfig.enabled && firstLevelPosition == 0 && !homeItemAdded) {
                    if (homeConfig.insideFirstCategory) {
                        sub_categories.add(createHomeCategory(homeConfig));
                        homeItemAdded = true;
                    }
                }
                // The home item is added just before the first visible subcategory. Example: with
                // home enabled and insideFirstCategory, visible children A and B give [Home, A,
                // B]. If the first category has no visible children, no home item is added.
                sub_categories.add(subCategory);
            }
        }
        return sub_categories;
    }

    /**
     * position is the index in the JSON array, not among visible categories. The home item
     * therefore attaches to the first category in the response even when that category's own
     * is_visible is false, in which case the category and its home item are both dropped.
     */
    private void parseCategory(JSONObject categoryObject, int position) {
        HomeConfig homeConfig = null;
        try {
            homeConfig = AppConfig.getInstance(instance).uiConfig.homeConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String catId = categoryObject.optString("id");
        String catName = categoryObject.optString("name");
        String catIcon = categoryObject.optString("icon");
        String catType = categoryObject.optString("type");
        boolean is_visible = categoryObject.optBoolean("is_visible");
        String webLink = "";
        try {
            webLink = categoryObject.optString("webpage_link");
        } catch (Exception e) {

        }
        // Subcategories are parsed before the visibility check, so homeItemAdded can become true
        // even when this category is then skipped.
        ArrayList<FeedSection> sub_categories = parseSubCategories(categoryObject, position, homeConfig);
        FeedSection category = new FeedSection(catId, catName, catType, catIcon, sub_categories, webLink);
        if (is_visible) {
            categories.add(category);
        }
    }

    /**
     * Clears and rebuilds the menu in a fixed order: the optional home item, then the server
     * categories, then (drawer style only) local entries. The local entries use fixed ids "1",
     * "7", "5", "6", "2", "8", "9", "10", "3" and "4". Their type strings are the ones
     * GroupClickListener matches on, so the type on each side must change together. A
     * JSONException, for example a missing "data" array, leaves categories empty.
     */
    private void loadMenuFromJson(JSONObject responseObj) {
        // The spinner is hidden before parsing starts, so it is gone even when parsing fails.
        spinner.setVisibility(View.GONE);
        try {
            // getJSONArray throws before categories.clear() runs. A response without "data"
            // therefore keeps whatever list was already there and skips the rest of this method,
            // including showCategory.
            JSONArray categoriesArray = responseObj.getJSONArray("data");
            categories.clear();
            HomeConfig homeConfig;
            try {
                homeConfig = AppConfig.getInstance(instance).uiConfig.homeConfig;
            } catch (Exception e) {
                e.printStackTrace();
                homeConfig = null;
            }
            // home item on top level, unless it belongs inside the first category
            if (homeConfig != null && homeConfig.enabled && !homeConfig.insideFirstCategory) {
                FeedSection homeSection = createHomeCategory(homeConfig);
                categories.add(homeSection);
            }
            for (int i = 0; i < categoriesArray.length(); i++) {
                parseCategory(categoriesArray.getJSONObject(i), i);
            }
            // The local entries below exist only in drawer style. In tabs style, categories holds
            // just the server sections and the optional home item, because each tab is a category.
            if (!AppConfig.getInstance(instance).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
                if (AppConfig.getInstance(instance).remoteConfig.features.notificationHub) {
                    FeedSection notifications = new FeedSection("1", "Notifications",
                            "Notifications", "", new ArrayList<FeedSection>(), "");
                    categories.add(notifications);
                }
                if (AppConfig.getInstance(instance).remoteConfig.features.horoscope) {
                    FeedSection horoscope = new FeedSection("7", "Today's Horoscope",
                            "Today's Horoscope", "", new ArrayList<FeedSection>(), "");
                    categories.add(horoscope);
                }
                if (AppConfig.getInstance(instance).remoteConfig.features.recentStories) {
                    FeedSection recentStories = new FeedSection("5", "Recent Stories",
                            "Recent Stories", "", new ArrayList<FeedSection>(), "");
                    categories.add(recentStories);
                }
                if (AppConfig.getInstance(instance).remoteConfig.features.weather) {
                    FeedSection weather = new FeedSection("6", "Weather", "Weather",
                            "", new ArrayList<FeedSection>(), "");
                    categories.add(weather);
                    try {
                        String currentPlace = Helper.getPreference(instance, WeatherPrefs.class.getName(), "CITY");
                        // Starts a weather lookup for the city saved under WeatherPrefs "CITY".
                        // The result comes back through onWeatherLoaded, and the catch only prints
                        // failures.
                        new WeatherFetcher(instance, this, currentPlace);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (AppConfig.getInstance(instance).ePaperEnabled) {
                    FeedSection ePaper = new FeedSection("2", "E-Paper", "epaper", "",
                            new ArrayList<FeedSection>(), "");
                    categories.add(ePaper);
                }
                if (AppConfig.getInstance(instance).remoteConfig.features.language.enabled) {
                    FeedSection language = new FeedSection("8", "Language", "language",
                            "", new ArrayList<FeedSection>(), "");
                    categories.add(language);
                }
                if (AppConfig.getInstance(instance).remoteConfig.features.popularNews.isEnabled()) {
                    // This entry's label comes from the popular-news config title rather than a
                    // fixed string; its type "popularNews" is what GroupClickListener matches.
                    FeedSection popularNews = new FeedSection("9",
                            AppConfig.getInstance(this).remoteConfig.features.popularNews.getTitle(), "popularNews", "",
                            new ArrayList<FeedSection>(), "");
                    categories.add(popularNews);
                }
                if (AppConfig.getInstance(instance).onTabEnabled) {
                    FeedSection latestTrending = new FeedSection("10", "Latest / Trending", "ontab", "",
                            new ArrayList<FeedSection>(), "");
                    categories.add(latestTrending);
                }
                // Saved Articles and Settings are appended in drawer style whatever the feature
                // flags say, so the drawer always ends with these two entries.
                FeedSection savedArticles = new FeedSection("3", "Saved Articles",
                        "favorite", "", new ArrayList<FeedSection>(), "");
                categories.add(savedArticles);
                FeedSection settings = new FeedSection("4", "Settings", "settings", "",
                        new ArrayList<FeedSection>(), "");
                categories.add(settings);
            }
            if (!AppConfig.getInstance(instance).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
                // Placed after all entries are added, so the adapter receives the complete list,
                // including local entries, in its final order.
                drawerList.setAdapter(new MenuAdapter(instance, categories, selectedPosition));
            }
            // Zero categories means no visible server sections, no home item and tabs style, since
            // drawer style always adds at least two local entries.
            if (categories.size() == 0) {
                noInternetLayout.setVisibility(View.VISIBLE);
            } else {
                // A new FeedSection is built from the first entry's fields instead of passing the
                // entry itself, so the color set below applies to the shown section and not to the
                // menu list entry.
                FeedSection firstCategory = new FeedSection(categories.get(0).id, categories.get(0).name,
                        categories.get(0).type, categories.get(0).icon, categories.get(0).subCategories, categories.get(0).webLink);
                if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    firstCategory.color = "#EE6100";
                }
                showCategory(firstCategory, 1, false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The view tag must be a Post. In tabs style the pager moves to the matching top-level index;
     * if several match, the last one wins. In drawer style the category is looked up by id at any
     * of the top two levels; a category not found there leaves the screen as it is.
     */
    public void CategoryButtonTapped(View view) {
        Post post = (Post) view.getTag();

        if (AppConfig.getInstance(instance).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
            //top tabs menu
            for (int i = 0; i < categories.size(); i++) {
                if (post.categoryId.equalsIgnoreCase(categories.get(i).id)) {
                    pager.setCurrentItem(i);
                }
            }
        } else {
            //drawer menu
            FeedSection newCategory = findCategoryById(post.categoryId);
            if (newCategory != null) {
                // Built as a new object so that showCategory and later changes such as title edits
                // do not alter the entry held in categories.
                newCategory = new FeedSection(newCategory.id, newCategory.name, newCategory.type, newCategory.icon, newCategory.subCategories, newCategory.webLink);
                showCategory(newCategory, 1, false, false);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 reloads bookmarks. The current page may be either fragment type, so each
        // cast is tried in its own try, and the cast that does not match throws and is ignored.
        if (requestCode == 2) {
            if (data != null) {
                // reload saved bookmarks
                bookmarkHelper = new BookmarkManager(this);
                bookmarkIds.clear();
                // Replaces the field with a new list. The clear() above only emptied the previous
                // list object.
                bookmarkIds = bookmarkHelper.getBookmarkIds(this);

                try {
                    int currentFeedFragmentIndex = pager.getCurrentItem();
                    FeedFragment fragment = (FeedFragment) pagerAdapter.getItem(currentFeedFragmentIndex);
                    fragment.updateSavedIds(bookmarkIds);
                } catch (Exception e) {
                }

                try {
                    int currentBriefFragmentIndex = pager.getCurrentItem();
                    BriefFragment fragment = (BriefFragment) pagerAdapter.getItem(currentBriefFragmentIndex);
                    fragment.reloadBriefs();
                } catch (Exception e) {
                }

            }
        } else if (requestCode == 1) {
            try {
                int currentFeedFragmentIndex = pager.getCurrentItem();
                FeedFragment fragment = (FeedFragment) pagerAdapter.getItem(currentFeedFragmentIndex);
                fragment.refreshAdapter();
            } catch (Exception e) {
            }
            try {
                int currentBriefFragmentIndex = pager.getCurrentItem();
                BriefFragment fragment = (BriefFragment) pagerAdapter.getItem(currentBriefFragmentIndex);
                fragment.reloadBriefs();
            } catch (Exception e) {
            }
        } else if (requestCode == PLACE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The value read from the result data becomes the city string passed to the
                // current FeedFragment and to a new WeatherFetcher.
                String currentPlace = com.google.android.gms.location.places.a.a_2.a(this, data).a().toString();
                try {
                    FeedFragment fragment = (FeedFragment) pagerAdapter.getItem(pager.getCurrentItem());
                    fragment.updateWeatherCity(currentPlace);
                    // A new fetch starts only when the weather action exists, that is, when
                    // onCreateOptionsMenu found both weather flags on.
                    if (weatherMenuItem != null) {
                        WeatherFetcher weatherFetcher = new WeatherFetcher(instance, this, currentPlace);
                    }
                } catch (Exception e) {
                }
            } else if (resultCode == 2) {
                com.google.android.gms.location.places.a.a_2.b(this, data);
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                String currentPlace = Helper.getPreference(instance, WeatherPrefs.class.getName(), "CITY");
                try {
                    FeedFragment fragment = (FeedFragment) pagerAdapter.getItem(pager.getCurrentItem());
                    fragment.updateWeatherCity(currentPlace);
                    // Unlike the place-result branch, this refetch also needs earlier weatherData,
                    // so no fetch starts if the first lookup never delivered.
                    if (weatherMenuItem != null && weatherData != null) {
                        WeatherFetcher weatherFetcher = new WeatherFetcher(instance, this, currentPlace);
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Needs pagerAdapter and categoryHeader, which initViews creates first. setupTabs then binds
     * the tab strip to the pager assigned here, so this must run before it.
     */
    public void setupPager() {
        pager = (ViewPager) findViewById(R.id.pager);

        pager.setAdapter(pagerAdapter);
        Typeface menuTypeFace = Typeface.createFromAsset(instance.getAssets(), "fonts/menutext.ttf");
        categoryHeader.setTypeface(menuTypeFace);


    }

    /**
     * Passes the section's webLink as "url" and its name as "header" to WebViewActivity. Child
     * entries reach it with their "Parent › Child" name as the header.
     */
    public void openWebPage(FeedSection category) {
        Intent webview = new Intent(getBaseContext(), WebViewActivity.class);
        webview.putExtra("url", category.webLink);
        webview.putExtra("header", category.name);
        startActivity(webview);
    }

    /**
     * The toolTips list is handed over before the search hint is set up. When the callback a(view,
     * fromUser) fires, or setup throws, the "homePageToolTip" preference is written. setupDrawer
     * schedules hints only while that preference is empty, so either path stops them on later
     * launches.
     */
    private void showToolTip(final int toolTipBackgroundColor, final int toolTipTextColor, View view, String toolTipText, int textSize) {
        final com.d.b.d_2 toolTipBuilder = new com.d.b.d_2(this);
        try {
            toolTipBuilder.a(toolTips);
            com.d.b.c_2 toolTip = com.d.b.c_2.a(view, toolTipText)
                    .b(true)
                    .d(R.color.black)
                    .e(textSize)
                    .a(toolTipTextColor)
                    .b(R.color.black)
                    .a(true)
                    .c(toolTipBackgroundColor)
                    .c(false);
            com.d.b.e_2.a(this, toolTip,
                    new com.d.b.e_2.a_2() {
                        @Override
                        public void a(com.d.b.e_2 toolTipView) {
                            super.a(toolTipView);
                            toolTipBuilder.a();
                        }

                        @Override
                        public void a(com.d.b.e_2 view, boolean fromUser) {

                            Helper.putPreference(instance, MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
                        }

                        @Override
                        public void b(com.d.b.e_2 view) {
                            super.b(view);
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            toolTipBuilder.a();
            Helper.putPreference(instance, MainActivityNewDesign.class.getName(), "homePageToolTip", "toolTip");
        }
    }

    /**
     * Only drawer style is refreshed. When isRefreshDue holds, the current section is shown again
     * through showCategory, which also resets the timer. Any failure is ignored.
     */
    public void refreshCurrentCategory() {
        try {
            if (!AppConfig.getInstance(this).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
                if (isRefreshDue()) {
                    showCategory(currentCategory, selectedTab, false, false);
                }
            }
        } catch (Exception e) {
        }
    }

    private boolean isRefreshDue() {
        try {
            // 300000 ms is 5 × 60 × 1000, or five minutes. Example: a resume four minutes after
            // the last showCategory does nothing; a resume at six minutes rebuilds the pages.
            return ((System.currentTimeMillis() - lastRefreshTime) > 300000);// 5 minutes
        } catch (Exception e) {
            return true;
        }
    }


    /**
     * An empty, null or "default" URL keeps the default drawable. Otherwise Glide loads the bitmap
     * with full disk caching and swaps the icon in onResourceReady. Until then the default set by
     * addMenuItems stays visible, and only exceptions thrown while starting the load fall back
     * here.
     */
    private void setMenuItemIcon(final Drawable defaultIconDrawable, final MenuItem item, String iconHighQualityUrl) {

        if (iconHighQualityUrl != null && !TextUtils.isEmpty(iconHighQualityUrl) && !iconHighQualityUrl.equalsIgnoreCase("default")) {

            try {
                if (iconHighQualityUrl != null && !TextUtils.isEmpty(iconHighQualityUrl)) {
                    com.bumptech.glide.Glide.with(instance)
                            .load(iconHighQualityUrl)
                            .asBitmap()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(final Bitmap resource,
                                              com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                    item.setIcon(new BitmapDrawable(getResources(), resource));
                                }
                            });
                }
            } catch (Exception e) {
                item.setIcon(defaultIconDrawable);
                e.printStackTrace();
            }
        } else {
            item.setIcon(defaultIconDrawable);
        }
    }


    /**
     * The item id is the config index plus one. onOptionsItemSelected subtracts one to get back to
     * the index. Example: the third configured item gets id 3 and opens openCategoryAt(2).
     */
    ArrayList<Integer> menuItemIds = new ArrayList<Integer>();

    private void addMenuItems(android.view.Menu menu, Drawable defaultIconDrawable, MenuConfig menuConfig) {
        // Cleared on every menu rebuild, such as after invalidateOptionsMenu, so ids from an
        // earlier menu do not pile up.
        menuItemIds.clear();
        for (int i = 0; i < menuConfig.menuItems.size(); i++) {
            MenuItem item = menu.add(0, i + 1, 0, menuConfig.menuItems.get(i).name);
            menuItemIds.add(i + 1);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            item.setIcon(defaultIconDrawable);
            setMenuItemIcon(defaultIconDrawable, item, menuConfig.menuItems.get(i).icon);
        }
    }

    /**
     * In drawer style, a section with more than one subcategory becomes one tab per subcategory.
     * Otherwise, or when ignoreSubCategories is true, the section itself is the only page and the
     * tab strip is hidden. Example: subcategories [A] give pages [section], not [A]. In tabs style
     * every top-level category is a tab. The rest sets the toolbar logo or title, records
     * currentCategory and updates currentTitle.
     */
    public void showCategory(final FeedSection category,
                             final int newTabPosition,
                             Boolean isInitial,
                             boolean ignoreSubCategories) {

        trackCategoryView(category);
        lastRefreshTime = System.currentTimeMillis();
        if (!AppConfig.getInstance(this).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
            if (!ignoreSubCategories) {
                // Publishing an empty list first makes the adapter report zero pages before the
                // new list is assigned.
                pageCategories = new ArrayList<FeedSection>();
                pagerAdapter.notifyDataSetChanged();
                pageCategories = category.subCategories;
                if (pageCategories == null) {
                    pageCategories = new ArrayList<FeedSection>();
                }

                if (category.subCategories != null) {
                    if (category.subCategories.size() > 1) {
                        tabStrip.setVisibility(View.VISIBLE);
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        pageCategories = new ArrayList<FeedSection>();
                        pagerAdapter.notifyDataSetChanged();
                        pageCategories.add(category);
                        tabStrip.setVisibility(View.GONE);
                    }
                } else {
                    pageCategories = new ArrayList<FeedSection>();
                    pagerAdapter.notifyDataSetChanged();
                    pageCategories.add(category);
                    tabStrip.setVisibility(View.GONE);
                }
            } else {
                pageCategories = new ArrayList<FeedSection>();
                pagerAdapter.notifyDataSetChanged();
                pageCategories.add(category);
                tabStrip.setVisibility(View.GONE);
            }
        } else {
            // Shares the categories object itself, so pageCategories.get(i) and categories.get(i)
            // match in this style, which onPageSelected relies on.
            pageCategories = categories;
            tabStrip.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            tabStrip.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }

        // Applies to both styles, so even tabs style hides the strip when there is only one
        // category.
        if (pageCategories.size() == 1) {
            tabStrip.setVisibility(View.GONE);
        }
        // Detaching and reattaching the adapter makes the pager drop its current pages and request
        // them again for the new pageCategories; the tab strip then rebuilds its tabs.
        pager.setAdapter(null);
        pager.setAdapter(pagerAdapter);
        tabStrip.notifyDataSetChanged();
        selectedTab = newTabPosition;
        toolbarIcon.setVisibility(View.INVISIBLE);

        // When nothing has loaded, this returns after rebuilding the pager but before
        // currentCategory is recorded or the title is set.
        if (category == null || categories.size() == 0) {
            return;
        } else {
            currentCategory = category;
            toolbarIcon.setVisibility(View.INVISIBLE);
            // Logo mode blanks the title and shows the toolbar icon. categoryHeader gets either an
            // empty string or the section name, but it ends up GONE in both branches.
            if (AppConfig.getInstance(this).uiConfig.menuConfig.showLogo ||
                    AppConfig.getInstance(this).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
                toolbarIcon.setVisibility(View.VISIBLE);
                titleText.setText("");
                if (AppConfig.getInstance(this).uiConfig.menuConfig.showLogo) {
                    if (category.subCategories != null && category.subCategories.size() > 0) {
                        categoryHeader.setText("");
                        categoryHeader.setVisibility(View.GONE);
                    } else {
                        categoryHeader.setText(category.name);
                        categoryHeader.setVisibility(View.GONE);
                    }
                }
            } else {
                toolbarIcon.setVisibility(View.INVISIBLE);
                if (AppConfig.getInstance(this).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
                    titleText.setText(category.name);
                } else {
                    // The title is set when showTitle is true and subcategories are not ignored,
                    // and always when showTitle is false. The only case that leaves the old title
                    // is ignoreSubCategories true with showTitle true.
                    if (!ignoreSubCategories &&
                            AppConfig.getInstance(this).uiConfig.themeConfig.showTitle) {
                        titleText.setText(category.name);
                    } else if (!AppConfig.getInstance(this).uiConfig.themeConfig.showTitle) {
                        titleText.setText(category.name);
                    }
                }
            }
            // Read after the branches above, so it records whatever the toolbar shows now, an
            // empty string in logo mode. onDrawerClosed restores this value.
            currentTitle = titleText.getText().toString();

            if (progressHud != null) {
                if (progressHud.b())
                    progressHud.c();
            }
        }
    }


    private void openLanguageChooser() {
        Intent chooseLanguage = new Intent(getBaseContext(), ChooseLanguage.class);
        startActivity(chooseLanguage);
    }


    private void openPopularNews() {
        Intent popularNewsScreen = new Intent(instance, PopularNewsActivity.class);
        startActivity(popularNewsScreen);
    }

    /**
     * The weather data goes in as an extra only when both it and its details exist. Request code
     * 111 makes onActivityResult read the saved city again when the screen returns.
     */
    private void openWeather() {
        Intent weatherDescription = new Intent(instance, WeatherDescription.class);
        if (weatherData != null) {
            if (weatherData.getDetails() != null) {
                weatherDescription.putExtra("weatherData", weatherData);
            }
        }
        startActivityForResult(weatherDescription, 111);
    }

    private void openAuthors() {
        Intent authorsIntent = new Intent(getBaseContext(), AuthorListActivity.class);
        startActivity(authorsIntent);
    }

    /**
     * Local entries are matched by type, ignoring case, and open their own screens. Link types
     * open the web view only for groups after position 0, so a first entry of type "webpage" is
     * shown in the pager instead. Every other group is stored as pendingGroupCategory for
     * onDrawerClosed. Returning true keeps the list from expanding or collapsing the group.
     */
    private class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            selectedPosition[0] = groupPosition;
            selectedPosition[1] = -1;
            ImageView group_indicator = (ImageView) v.findViewById(R.id.iconExpandCollapse);
            drawerLayout.closeDrawer(drawerContainer);

            // A copy of the tapped entry, so that showCategory and its title logic never modify
            // the drawer's own list.
            FeedSection newCategory = new FeedSection(categories.get(groupPosition).id, categories.get(groupPosition).name, categories.get(groupPosition).type, categories.get(groupPosition).icon, categories.get(groupPosition).subCategories, categories.get(groupPosition).webLink);
            selectedTab = 1;
            if (newCategory.type.equalsIgnoreCase("Notifications")) {
                startActivity(new Intent(MainActivityNewDesign.this, NotificationHubActivity.class));
            } else if (newCategory.type.equalsIgnoreCase("Recent Stories")) {
                startActivity(new Intent(MainActivityNewDesign.this, RecentReadStoryActivity.class));
            } else if (newCategory.type.equalsIgnoreCase("Today's Horoscope")) {
                startActivity(new Intent(MainActivityNewDesign.this, HoroscopeDetailsActivity.class));
            } else if (newCategory.type.equalsIgnoreCase("Weather")) {
                openWeather();
            } else if (newCategory.type.equalsIgnoreCase("epaper")) {
                openEPaper();
            } else if (newCategory.type.equalsIgnoreCase("favorite")) {
                openBookmarks();
            } else if (newCategory.type.equalsIgnoreCase("settings")) {
                openSettings();
            } else if (newCategory.type.equalsIgnoreCase("language")) {
                openLanguageChooser();
            } else if (newCategory.type.equalsIgnoreCase("popularNews")) {
                openPopularNews();
            } else if (newCategory.type.equalsIgnoreCase("ontab")) {
                startActivity(new Intent(MainActivityNewDesign.this, FeedTabsActivity.class));
            } else if ((groupPosition != 0) && ((newCategory.type.equalsIgnoreCase("webpage")) ||
                    (newCategory.type.equalsIgnoreCase("weblink")) ||
                    (newCategory.type.equalsIgnoreCase("link")) ||
                    (newCategory.type.equalsIgnoreCase("url")))
                    ) {
                openWebPage(newCategory);
            } else {
                if (progressHud != null) {
                    progressHud.a();
                }

                // shown once the drawer has closed
                pendingGroupCategory = newCategory;
                drawerLayout.closeDrawer(Gravity.START);
                drawerList.setItemChecked(groupPosition, true);
            }

            return true; // This way the expander cannot be collapsed
        }
    }

    /**
     * The copied child's name gets its parent's name as a prefix, such as "Sports › Cricket",
     * which becomes the toolbar title and the web view header. Link types open at once; everything
     * else is deferred through pendingChildCategory. Returning false reports the click to
     * ExpandableListView as not handled.
     */
    private class ChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            selectedTab = 1;
            selectedPosition[0] = groupPosition;
            selectedPosition[1] = childPosition;

            drawerLayout.closeDrawer(drawerContainer);
            FeedSection childCategory = new FeedSection(categories.get(groupPosition).subCategories.get(childPosition).id,
                    categories.get(groupPosition).subCategories.get(childPosition).name,
                    categories.get(groupPosition).subCategories.get(childPosition).type,
                    categories.get(groupPosition).subCategories.get(childPosition).icon,
                    categories.get(groupPosition).subCategories.get(childPosition).subCategories,
                    categories.get(groupPosition).subCategories.get(childPosition).webLink);
            childCategory.name = categories.get(groupPosition).name + " › " + childCategory.name;

            if ((childCategory.type.equalsIgnoreCase("webpage")) ||
                    (childCategory.type.equalsIgnoreCase("weblink")) ||
                    (childCategory.type.equalsIgnoreCase("link")) ||
                    (childCategory.type.equalsIgnoreCase("url"))
                    ) {

                openWebPage(childCategory);

            } else {
                if (progressHud != null) {
                    progressHud.a();
                }

                // shown once the drawer has closed
                pendingChildCategory = childCategory;
                drawerLayout.closeDrawer(Gravity.START);
            }

            return false;

        }
    }


    /**
     * Tab colors are applied from theme config first, then overridden for one package name. That
     * package's background comes from accentColor, with text and indicator forced to white. Font
     * size comes from tabFontSize in tabs style and from menuFont.size otherwise, converted with
     * Helper.dpToPx.
     */
    public void setupTabs() {

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        Typeface menuTypeFace = Typeface.createFromAsset(instance.getAssets(), "fonts/menutext.ttf");
        tabStrip.setTypeface(menuTypeFace, Typeface.NORMAL);

        // Binds to the pager that setupPager created, so setupPager must run first. The strip
        // builds its tabs from the adapter's page titles.
        tabStrip.setViewPager(pager);

        tabStrip.setBackgroundColor(Color.parseColor(AppConfig.getInstance(instance).uiConfig.themeConfig.tabBackgroundColor));
        // currentCategory is usually still null on the first call from setupDrawer, so this
        // override applies only when setupTabs runs again after a section is shown.
        if (instance.getPackageName().equalsIgnoreCase("com.thestatesman.news") && currentCategory != null)
            tabStrip.setBackgroundColor(Color.parseColor(currentCategory.color));


        tabStrip.setTextColor(Color.parseColor(AppConfig.getInstance(instance).uiConfig.themeConfig.tabTextColor));
        tabStrip.setIndicatorColor(Color.parseColor(AppConfig.getInstance(this).uiConfig.themeConfig.tabIndicatorColor));
        if (instance.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }

        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabStrip.setBackgroundColor(Color.parseColor(accentColor));
        }


        String menuStyle = AppConfig.getInstance(instance).uiConfig.themeConfig.menuStyle;
        float fontSize;
        // Tabs style sizes tab text from tabFontSize, and drawer style reuses the menu font size
        // for its subcategory tabs. Both are converted with Helper.dpToPx before being passed to
        // the strip.
        if (menuStyle != null && !TextUtils.isEmpty(menuStyle) && menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
            fontSize = (float) (AppConfig.getInstance(this).uiConfig.themeConfig.tabFontSize);
        } else {
            fontSize = (float) AppConfig.getInstance(this).uiConfig.themeConfig.menuFont.size;
        }

        tabStrip.setTextSize((int) Helper.dpToPx(instance, fontSize));

        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }

        // onPageSelected(int i) receives a page index. Analytics use pageCategories, but the accent color reads
        // categories.get(i). The two lists line up only in tabs style, where pageCategories is
        // categories.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Analytics records the category of the newly selected page, using the same index
                // the pager reports.
                trackCategoryView(pageCategories.get(i));
                if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    accentColor = categories.get(i).color;
                    tabStrip.setBackgroundColor(Color.parseColor(accentColor));
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    //bookmarks start
    public void onSavedArticleTapped(View view) {
        openBookmarks();
    }

    private void openSearch() {
        Intent searchIntent = new Intent(getBaseContext(), SearchActivityNew.class);
        startActivity(searchIntent);
    }

    /**
     * Opened with request code 1, so returning from the bookmarks screen refreshes whichever
     * fragment is on the current page.
     */
    public void openBookmarks() {
        Intent bookmarkIntent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        startActivityForResult(bookmarkIntent, 1);

    }

    public void openSettings() {
        Intent settingIntent = new Intent(getBaseContext(), SettingsActivity.class);
        startActivity(settingIntent);

    }

    /**
     * The drawer is closed only in drawer style, because drawerLayout and drawerContainer are
     * assigned only in that branch of setupDrawer.
     */
    public void openEPaper() {

        if (!AppConfig.getInstance(instance).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
            drawerLayout.closeDrawer(drawerContainer);
        }
        startActivity(new Intent(this, HomeActivity.class));

    }

    /**
     * The position is an index into the configured menu items, not an id. A "webpage" type opens
     * the web view; unlike the drawer, other link types are not matched here. A section with
     * subcategories opens CustomCategoryActivity with the section as the extra, and anything else
     * is shown in the pager. A null entry shows a short error, falling back to a Toast if the
     * Snackbar fails.
     */
    private void openCategoryAt(final int menuItemPosition) {

        FeedSection category = AppConfig.getInstance().uiConfig.menuConfig.menuItems.get(menuItemPosition);

        if (category != null) {
            if (category.type.equalsIgnoreCase("webpage")) {

                openWebPage(category);
            } else if (category.subCategories != null && category.subCategories.size() > 0) {
                Intent customCategoryActivity = new Intent(this, CustomCategoryActivity.class);
                customCategoryActivity.putExtra("custom_cat_object", category);
                startActivity(customCategoryActivity);
            } else {
                showCategory(category, 1, false, false);
            }

        } else {
            try {
                Snackbar.make(findViewById(android.R.id.content), "Some thing went wrong.", Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(instance, "Some thing went wrong.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }


    }

    /**
     * In tabs style this jumps to every top-level tab whose id matches, so the last match wins.
     * Drawer style opens CustomCategoryActivity instead, and nested ids are not searched.
     */
    public void openCustomCategory(FeedSection category) {
        if (AppConfig.getInstance(this).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
            //top tabs menu
            for (int i = 0; i < categories.size(); i++) {
                if (category.id.equalsIgnoreCase(categories.get(i).id)) {
                    pager.setCurrentItem(i);
                }
            }
        } else {
            Intent customCategoryActivity = new Intent(this, CustomCategoryActivity.class);
            customCategoryActivity.putExtra("custom_cat_object", category);
            startActivity(customCategoryActivity);
        }
    }

    /**
     * finish() runs before the package's launch intent is started with FLAG_ACTIVITY_CLEAR_TOP, so
     * the app comes back up through its launch activity and config is loaded again.
     */
    private void restartApp() {
        finish();
        Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
    }
    //bookmarks end

    ImageView toolbarIcon;
    MenuTextView titleText;
    MenuTextView categoryHeader;

    /**
     * Keyed by the title shown in the popup. The map is never cleared, so each time the menu
     * opens, entries are overwritten by title.
     */
    private Map<String, LanguageItem> languageMap = new HashMap<>();

    /**
     * Builds a popup of languages anchored on the language action, or on the toolbar when the
     * action sits in the overflow menu. languageMap is keyed by title, so two languages with the
     * same title keep only the later one.
     */
    private void showLanguageMenu() {
        final View menuItemView = findViewById(R.id.action_language); // SAME ID AS MENU ID
        final ArrayList<LanguageItem> languages = Helper.getLanguages();

        // The language action view exists only when the action is on the toolbar. When it sits in
        // the overflow menu, the toolbar is used as the anchor.
        final PopupMenu popupMenu = new PopupMenu(instance, menuItemView != null ? menuItemView : toolbar);
        for (int i = 0; i < languages.size(); i++) {
            String title = languages.get(i).getTitle();
            popupMenu.getMenu().add(title);
            languageMap.put(title, languages.get(i));
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getGroupId();
                item.getMenuInfo();
                LanguageItem languageItem = languageMap.get(item.getTitle());

                String selectedKey = languageItem.getKey();
                // The key is saved before the network check, so the choice is kept even when the
                // link cannot be opened offline.
                Helper.putPreference(instance, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", selectedKey);

                if (Helper.isNetworkAvailable(instance)) {
                    Helper.openLink(instance, languageItem.getLink());
                } else {
                    try {
                        Snackbar.make(findViewById(android.R.id.content), "No internet connection.", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(instance, "No internet connection.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Analytics records the category, then the "Listing page" screen. Only the screen call is
     * wrapped, so a failure there does not stop the caller.
     */
    private void trackCategoryView(FeedSection category) {
        Analytics.trackCategory(instance, category);
        try {
            Analytics.trackScreen("Listing page", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Previous views are removed first, so calling it from both onResume and
     * onConfigurationChanged keeps a single banner in the container.
     */
    private void loadBannerAd() {
        LinearLayout layoutForAds = (LinearLayout) findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
        layoutForAds.removeAllViews();
        Helper.addBannerAd(layoutForAds, this, false, "Banner - bottom");
    }

    /**
     * Stores the result for openWeather, then shows the temperature as the weather action's title.
     * Missing data hides the action, and exceptions are only printed.
     */
    @Override
    public void onWeatherLoaded(WeatherData weatherData) {
        try {
            this.weatherData = weatherData;
            if (weatherMenuItem != null && weatherData != null) {
                weatherMenuItem.setTitle("" + weatherData.getTemperature());
            } else weatherMenuItem.setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Drawer style wires the list, the backgrounds and the toggle whose close callback shows the
     * pending sections. Tabs style skips all of that. The pager and tabs are then set up. Without
     * categories, the menu is fetched when online and cached in encrypted preferences. A failed
     * request, or being offline, falls back to the cached copy, or shows the no-internet layout
     * when there is none. With categories already present, the first section, or its first
     * subcategory, is shown.
     */
    public void setupDrawer() {
        // The drawer starts with group 0 and child 1 marked, before any click has written to the
        // array.
        selectedPosition = new int[]{0, 1};
        ThemeConfig themeConfig = AppConfig.getInstance(this).uiConfig.themeConfig;
        TabConfig tabConfig = themeConfig.tabConfig;


        if (!themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerList = (ExpandableListView) findViewById(R.id.left_drawer_list);
            drawerContainer = (RelativeLayout) findViewById(R.id.left_drawer);
            // The list background is set first. For the container, tab config can replace the
            // plain color through Helper.setDrawerBackground, and the plain color is the fallback
            // on failure.
            drawerList.setBackgroundColor(Color.parseColor(themeConfig.drawerBackgroundColor));
            if (tabConfig != null) {
                if (tabConfig.enabled) {
                    try {
                        Helper.setDrawerBackground(themeConfig, drawerList, drawerContainer);
                    } catch (Exception e) {
                        e.printStackTrace();
                        drawerContainer.setBackgroundColor(Color.parseColor(themeConfig.drawerBackgroundColor));
                    }
                } else
                    drawerContainer.setBackgroundColor(Color.parseColor(themeConfig.drawerBackgroundColor));
            } else
                drawerContainer.setBackgroundColor(Color.parseColor(themeConfig.drawerBackgroundColor));

            drawerList.setGroupIndicator(null);
            drawerList.setOnGroupClickListener(new GroupClickListener());
            drawerList.setOnChildClickListener(new ChildClickListener());

            // Closing the drawer shows the section picked while it was open, then resets the title
            // or logo and rebuilds the options menu. While the drawer is open, onCreateOptionsMenu
            // adds no items, so rebuilding the menu here brings the actions back.
            drawerToggle = new ActionBarDrawerToggle(MainActivityNewDesign.this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
                @Override
                public void onDrawerClosed(View view) {

                    super.onDrawerClosed(view);

                    if (pendingGroupCategory != null) {
                        showCategory(pendingGroupCategory, 1, false, false);
                        pendingGroupCategory = null;
                    }
                    if (pendingChildCategory != null) {
                        showCategory(pendingChildCategory, 1, false, false);
                        pendingChildCategory = null;
                    }


                    toolbarIcon.setVisibility(View.INVISIBLE);
                    titleText.setText(currentTitle);
                    if (AppConfig.getInstance(instance).uiConfig.menuConfig.showLogo ||
                            AppConfig.getInstance(instance).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
                        toolbarIcon.setVisibility(View.VISIBLE);
                        titleText.setText("");

                    }

                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View view) {
                    super.onDrawerOpened(view);
                    // The title is saved before it is cleared, so onDrawerClosed can restore it if
                    // no new section is picked.
                    currentTitle = titleText.getText().toString();
                    titleText.setText("");
                    toolbarIcon.setVisibility(View.VISIBLE);
                    invalidateOptionsMenu();
                }
            };
            drawerLayout.setDrawerListener(drawerToggle);


        }
        setupPager();
        setupTabs();
        //if you don't have categories downloaded already, get them from the API
        if (categories.size() == 0) {
            String menuApiUrl = Helper.getMenuUrl(this);
            noInternetLayout.setVisibility(View.INVISIBLE);
            spinner.setVisibility(View.VISIBLE);
            if (Helper.isNetworkAvailable(this)) {
                ApiClient.getInstance(instance).fetchJson(menuApiUrl, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responseObj) {
                        spinner.setVisibility(View.INVISIBLE);
                        if (responseObj != null) {
                            // keep the menu for offline use
                            try {
                                // The raw response is stored under "menu" in the "AppConfig"
                                // encrypted preferences before the status check. Both offline
                                // paths below read the same key.
                                EncryptedPreferences encryptedPreferences = EncryptedPreferences.getInstance(instance, "AppConfig");
                                String menuItems = responseObj instanceof JSONObject ? JSONObjectInstrumentation.toString(responseObj) : responseObj.toString();
                                encryptedPreferences.putValue("menu", menuItems);
                                encryptedPreferences.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                // getBoolean throws when "status" is missing, and that lands in
                                // the catch below, which shows the no-internet layout. A false
                                // status leaves the screen as it is.
                                Boolean status = responseObj.getBoolean("status");
                                if (status) {
                                    loadMenuFromJson(responseObj);
                                    //Skip tool tip if already shown
                                    if (Helper.getPreference(instance, MainActivityNewDesign.class.getName(), "homePageToolTip").isEmpty()) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs 2000 ms later, and only if the toolbar menu
                                                // has visible items by then, since the hints anchor
                                                // on those items.
                                                if (toolbar.getMenu().hasVisibleItems())
                                                    showToolTips();
                                            }
                                        }, 2000);
                                    }
                                }
                            } catch (Exception e) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // A failed request falls back to the last cached menu. An empty cache
                        // hides the spinner and shows the no-internet layout.
                        String offlineMenu = EncryptedPreferences.getInstance(instance, "AppConfig").getValue("menu", "");
                        if (offlineMenu != null && !TextUtils.isEmpty(offlineMenu))
                            try {
                                loadMenuFromJson(JSONObjectInstrumentation.init(offlineMenu));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        else {
                            spinner.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                // Offline start follows the same cache-or-no-internet rule as the request error
                // path.
                String offlineMenu = EncryptedPreferences.getInstance(instance, "AppConfig").getValue("menu", "");
                if (offlineMenu != null && !TextUtils.isEmpty(offlineMenu))
                    try {
                        loadMenuFromJson(JSONObjectInstrumentation.init(offlineMenu));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                else {
                    spinner.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        //we already have categories
        else {
            if (!AppConfig.getInstance(instance).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu")) {
                MenuAdapter menuAdapter = new MenuAdapter(instance, categories, selectedPosition);
                drawerList.setAdapter(menuAdapter);

            }
            // With no subcategories, the first entry is shown as it is. Otherwise its first
            // subcategory is shown with a header such as "News › Local".
            if (categories.get(0).subCategories.size() == 0) {
                FeedSection newCategory = new FeedSection(categories.get(0).id, categories.get(0).name, categories.get(0).type, categories.get(0).icon, categories.get(0).subCategories, categories.get(0).webLink);
                showCategory(newCategory, 1, false, false);
            } else {
                String headerString;

                headerString = categories.get(0).name + " › " + categories.get(0).subCategories.get(0).name;

                FeedSection newCategory = new FeedSection(categories.get(0).subCategories.get(0).id, headerString, categories.get(0).subCategories.get(0).type, categories.get(0).subCategories.get(0).icon, categories.get(0).subCategories.get(0).subCategories, categories.get(0).subCategories.get(0).webLink);

                showCategory(newCategory, 1, false, false);

            }
        }
    }

    /**
     * Text color is black when the navigation background is "#ffffff" (any case) and white
     * otherwise, and the background is that parsed color. Config keys are matched to their texts,
     * and a key that is absent leaves its text null. Hints are built for weather, live TV,
     * horoscope, e-paper, notifications, language and the overflow, in that order. The search hint
     * is then handed to showToolTip with the collected list.
     */
    private void showToolTips() {

        ArrayList<MenuItem> menuItems = new ArrayList<>();
        String epaper = null, search = null, weather = null, liveTv = null, horoscope = null, notification = null, language = null;

        ArrayList<MenuItemConfig> menuItemConfig = AppConfig.getInstance(instance).uiConfig.menuConfig.toolTips;
        int toolTipTextColor, toolTipBackgroundColor;

        //Set tool tip text / background color based on Navigation bar customization
        String navigationBackgroundColor = AppConfig.getInstance(instance).uiConfig.menuConfig.backgroundColor;
        if (navigationBackgroundColor.equalsIgnoreCase("#ffffff")) {
            toolTipTextColor = R.color.black;
        } else {
            toolTipTextColor = R.color.white;
        }

        toolTipBackgroundColor = Color.parseColor(navigationBackgroundColor);

        for (int i = 0; i < menuItemConfig.size(); i++) {

            // Keys not listed here are ignored, so an unknown key in the config neither fails nor
            // adds a hint.
            switch (menuItemConfig.get(i).getKey()) {
                case "epaper":
                    epaper = menuItemConfig.get(i).getText();
                    break;
                case "search":
                    search = menuItemConfig.get(i).getText();
                    break;
                case "weather":
                    weather = menuItemConfig.get(i).getText();
                    break;
                case "livetv":
                    liveTv = menuItemConfig.get(i).getText();
                    break;
                case "horoscope":
                    horoscope = menuItemConfig.get(i).getText();
                    break;
                case "notification_hub":
                    notification = menuItemConfig.get(i).getText();
                    break;
                case "choose_language":
                    language = menuItemConfig.get(i).getText();
                    break;
            }

        }
        toolTip = createToolTipForView(toolTipBackgroundColor, toolTipTextColor, R.id.action_weather, weather, 25);
        if (toolTip != null) {
            toolTips.add(toolTip);
        }
        toolTip = createToolTipForView(toolTipBackgroundColor, toolTipTextColor, R.id.action_live_tv, liveTv, 25);
        if (toolTip != null) {
            toolTips.add(toolTip);
        }
        toolTip = createToolTipForView(toolTipBackgroundColor, toolTipTextColor, R.id.action_horoscope, horoscope, 25);
        if (toolTip != null) {
            toolTips.add(toolTip);
        }
        toolTip = createToolTipForView(toolTipBackgroundColor, toolTipTextColor, R.id.action_epaper, epaper, 25);
        if (toolTip != null) {
            toolTips.add(toolTip);
        }
        toolTip = createToolTipForView(toolTipBackgroundColor, toolTipTextColor, R.id.action_notification, notification, 25);
        if (toolTip != null) {
            toolTips.add(toolTip);
        }
        toolTip = createToolTipForView(toolTipBackgroundColor, toolTipTextColor, R.id.action_language, language, 25);
        if (toolTip != null) {
            toolTips.add(toolTip);
        }
        toolTip = createToolTip(toolTipBackgroundColor, toolTipTextColor, getResources().getString(R.string.more), 25);
        if (toolTip != null) {
            toolTips.add(toolTip);
        }
        showToolTip(toolTipBackgroundColor, toolTipTextColor, findViewById(R.id.action_search), search, 25);
    }

    //push notifications start
    private void initPushNotifications() {
        // initialize the push notification manager
        PushManager.initialize(this);

        // get the push notification manager so we can subscribe to topics on demand
        PushManager pushManager = PushManager.getInstance();

        // get the push service
        PushSubscriptionManager subscriptionManager = pushManager.getSubscriptionManager();

        // subscribe to all topics required

        try {
            subscribeDefaultTopics(subscriptionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The subscription map's values are copied into a list and walked by index. Only topics not
     * yet subscribed are subscribed, under "default". A failure on one topic is swallowed, so the
     * loop still tries the remaining ones.
     */
    private void subscribeDefaultTopics(PushSubscriptionManager subscriptionManager) {
        if (subscriptionManager != null) {

            // subscribe to each topic subscription we can find that isn't currently subscribed
            Collection<PushSubscription> pushSubscriptions = subscriptionManager.getSubscriptions().values();

            List<PushSubscription> subscriptionList = new ArrayList<PushSubscription>(pushSubscriptions);

            for (int i = 0; i < subscriptionList.size(); i++) {
                PushSubscription topic = subscriptionList.get(i);

                if (topic != null) {
                    try {
                        if (!topic.isSubscribed()) {
                            subscriptionManager.subscribe(topic, "default");
                        }
                    }
                    // the subscription could not be made
                    catch (AmazonClientException amazonException) {

                    }
                }
            }
        }
    }
    //push notification end

    private void initViews() {
        firstTimeBrief = Helper.getBooleanPreference(instance, MainActivityNewDesign.class.getName(), "first_time_brief", true);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.appBackground);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        mainLayout.setBackgroundColor(Color.parseColor(AppConfig.getInstance().uiConfig.backgroundColor));
        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);

        String imageUrl = AppConfig.getInstance(this).logoUrl;
        // The logo loads only when a URL is configured, with the splash text drawable as its
        // placeholder. Otherwise the ImageView keeps its layout image.
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl))
            Picasso.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.splash_text)
                    .into(toolbarIcon);

        toolbarIcon.setVisibility(View.INVISIBLE);
        titleText = (MenuTextView) findViewById(R.id.titleText);
        categoryHeader = (MenuTextView) findViewById(R.id.categoryHeaderIfLogoUsed);
        categoryHeader.setBackgroundColor(Color.parseColor(AppConfig.getInstance(instance).uiConfig.menuConfig.backgroundColor));
        titleText.setTextColor(Color.parseColor(AppConfig.getInstance(this).uiConfig.menuConfig.textColor));
        categoryHeader.setTextColor(Color.parseColor(AppConfig.getInstance(this).uiConfig.menuConfig.textColor));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.initScreen(this);
        getSupportActionBar().setTitle("");
        Drawable navDrawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // The back arrow is tinted with the configured icon color using SRC_ATOP, so it takes that
        // color whatever its source color.
        navDrawable.setColorFilter(Color.parseColor(AppConfig.getInstance(this).uiConfig.menuConfig.iconColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(navDrawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);

        spinner = (ProgressBar) findViewById(R.id.pw_spinner);

        selectedTab = 1;

        // A white menu background, "#FFFFFF" in any case, picks the light theme; any other value
        // picks the dark one.
        if (AppConfig.getInstance(this).uiConfig.menuConfig.backgroundColor.equalsIgnoreCase("#FFFFFF"))
            setTheme(R.style.AppThemeLight);
        else setTheme(R.style.AppThemeDark);

        adContainer = (RelativeLayout) findViewById(R.id.adrelativeLayout);

        progressHud = KProgressHUD.a(instance)
                .a(KProgressHUD.Style.SPIN_INDETERMINATE)
                .a(true)
                .a(2)
                .a(0.3f);

        scheduleNewsAlarm(false);
    }

    /**
     * instance is set before anything that reads it. Push setup runs only when a platform ARN is
     * configured and push is enabled, and its errors are only printed. The layout follows the menu
     * style, and the drawer layout is used if reading config throws. initViews must run before
     * setupDrawer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityFlag = false;
        accentColor = "#EE6100";
        instance = this;
        //Init Amazon AWS Push Notifications

        try {
            if (PushConfig.platformArn != null &&
                    !TextUtils.isEmpty(PushConfig.platformArn) &&
                    Helper.isPushEnabled(getApplicationContext())) {
                initPushNotifications();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (AppConfig.getInstance(this).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu"))
                setContentView(R.layout.activity_main_tabs_menu);
            else setContentView(R.layout.activity_main_new_design);
        } catch (Exception e) {
            setContentView(R.layout.activity_main_new_design);
        }
        initViews();

        setupDrawer();

        Helper.initHome(instance);

    }

    /**
     * In tabs style the drawer is never touched, so the style check must stay first. drawerLayout
     * is null in that style. Otherwise the menu is inflated only when
     * drawerLayout.isDrawerOpen(drawerContainer) is false. When it is true, true is returned with nothing
     * added.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        if (AppConfig.getInstance(instance).uiConfig.themeConfig.menuStyle.equalsIgnoreCase("TopTabsPagerMenu") ||
                !drawerLayout.isDrawerOpen(drawerContainer)) {
            getMenuInflater().inflate(R.menu.menu_main_new_design_activity, menu);


            Drawable epaperDrawable;

            epaperDrawable = new IconDrawable(this, FontAwesomeIcons.fa_newspaper_o)
                    .color(Color.parseColor(AppConfig.getInstance(this).uiConfig.menuConfig.iconColor))
                    .actionBarSize();
            Drawable searchDrawable = new IconDrawable(this, FontAwesomeIcons.fa_search)
                    .color(Color.parseColor(AppConfig.getInstance(this).uiConfig.menuConfig.iconColor))
                    .actionBarSize();
            Drawable moreOptionsDrawable = new IconDrawable(this, FontAwesomeIcons.fa_hacker_news)
                    .color(Color.parseColor(AppConfig.getInstance(this).uiConfig.menuConfig.iconColor))
                    .actionBarSize();
            Drawable horoscopeDrawable = new IconDrawable(this, FontAwesomeIcons.fa_sun_o)
                    .color(Color.parseColor(AppConfig.getInstance(this).uiConfig.menuConfig.iconColor))
                    .actionBarSize();
            Drawable notificationDrawable = new IconDrawable(this, FontAwesomeIcons.fa_bell)
                    .color(Color.parseColor(AppConfig.getInstance(this).uiConfig.menuConfig.iconColor))
                    .actionBarSize();
            Drawable languageDrawable = new IconDrawable(this, MaterialIcons.md_language)
                    .color(Color.parseColor(AppConfig.getInstance(this).uiConfig.menuConfig.iconColor))
                    .actionBarSize();

            // For two specific package names, the e-paper icon comes from a drawable resource. The
            // theme-aware getDrawable is used on API 21 and later.
            if (getPackageName().equalsIgnoreCase("com.ibee.namasthetelangana") ||
                    getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.navodayatimes")) {
                epaperDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.epaper, instance.getTheme()) : getResources().getDrawable(R.drawable.epaper);
            }

            // For one package name, search and e-paper icons take accentColor, which
            // onPageSelected changes before calling invalidateOptionsMenu.
            if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                epaperDrawable = new IconDrawable(this, FontAwesomeIcons.fa_newspaper_o)
                        .color(Color.parseColor(accentColor))
                        .actionBarSize();
                searchDrawable = new IconDrawable(this, FontAwesomeIcons.fa_search)
                        .color(Color.parseColor(accentColor))
                        .actionBarSize();
            }

            menu.findItem(R.id.action_epaper).setIcon(epaperDrawable);
            menu.findItem(R.id.action_notification).setIcon(notificationDrawable);
            menu.findItem(R.id.action_search).setIcon(searchDrawable);
            menu.findItem(R.id.action_horoscope).setIcon(horoscopeDrawable);
            // Configured menu items are added after the inflated ones, with ids starting at 1, and
            // use the moreOptions icon until their own icon loads.
            addMenuItems(menu, moreOptionsDrawable, AppConfig.getInstance(this).uiConfig.menuConfig);

            try {
                if (!AppConfig.getInstance(this).uiConfig.menuConfig.showSearch) {
                    menu.findItem(R.id.action_search).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!AppConfig.getInstance(this).remoteConfig.features.authors) {
                    menu.findItem(R.id.action_authors).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!AppConfig.getInstance(this).uiConfig.menuConfig.showEPaper) {
                menu.findItem(R.id.action_epaper).setVisible(false);
            }
            if (!AppConfig.getInstance(this).uiConfig.menuConfig.showLiveTv) {
                menu.findItem(R.id.action_live_tv).setVisible(false);
            } else {
                menu.findItem(R.id.action_live_tv).setVisible(true);
            }
            if (AppConfig.getInstance(this).uiConfig.menuConfig.showHoroscope) {
                menu.findItem(R.id.action_horoscope).setVisible(true);
            } else {
                menu.findItem(R.id.action_horoscope).setVisible(false);
            }

            // The restart action is shown only for one test package name; every other build hides
            // it.
            if (getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.test")) {
                menu.findItem(R.id.refresh_app).setVisible(true);
            } else menu.findItem(R.id.refresh_app).setVisible(false);


            if (!AppConfig.getInstance(this).uiConfig.menuConfig.showNotifications) {
                menu.findItem(R.id.action_notification).setVisible(false);
            } else {
                menu.findItem(R.id.action_notification).setVisible(true);
            }

            if (AppConfig.getInstance(this).uiConfig.menuConfig.showLanguage) {
                menu.findItem(R.id.action_language).setVisible(true);
                menu.findItem(R.id.action_language).setIcon(languageDrawable);
            } else {
                menu.findItem(R.id.action_language).setVisible(false);
            }

            try {
                if (AppConfig.getInstance().remoteConfig.features.notificationHub) {
                    menu.findItem(R.id.action_notification_hub).setVisible(true);
                } else {
                    menu.findItem(R.id.action_notification_hub).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                menu.findItem(R.id.action_notification_hub).setVisible(false);
            }


            // Weather needs both the UI flag and the remote feature flag. Each menu rebuild, for
            // example after the drawer closes, starts a new WeatherFetcher, whose result updates
            // weatherMenuItem.
            if (AppConfig.getInstance().uiConfig.menuConfig.showWeather && AppConfig.getInstance(instance).remoteConfig.features.weather) {
                weatherMenuItem = menu.findItem(R.id.action_weather);
                try {
                    String currentPlace = Helper.getPreference(instance, WeatherPrefs.class.getName(), "CITY");
                    WeatherFetcher weatherFetcher = new WeatherFetcher(instance, this, currentPlace);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else menu.findItem(R.id.action_weather).setVisible(false);

            return super.onCreateOptionsMenu(menu);
        } else
            return true;
    }

    /**
     * The drawer toggle gets the first chance, so the home button opens or closes the drawer.
     * Fixed ids are then matched. Anything else is checked against menuItemIds from the configured
     * menu before falling back to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (drawerToggle != null) {
            if (drawerToggle.onOptionsItemSelected(item) == true) {
                return true;
            }
        }
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:

                openSettings();
                return true;
            case R.id.action_search:
                openSearch();
                return true;
            case R.id.action_authors:
                openAuthors();
                return true;
            case R.id.action_weather:
                openWeather();
                return true;
            case R.id.action_live_tv:
                Helper.openLink(this, AppConfig.getInstance(instance).remoteConfig.features.liveTv.url);
                return true;
            case R.id.action_horoscope:

                Intent horoscopeIntent = new Intent(this, HoroscopeDetailsActivity.class);
                startActivity(horoscopeIntent);
                return true;
            case R.id.action_epaper:

                openEPaper();
                return true;
            case R.id.action_notification:
                Intent notificationHub = new Intent(this, NotificationHubActivity.class);
                startActivity(notificationHub);
                return true;
            case R.id.action_favorites:

                openBookmarks();
                return true;

            case R.id.action_notification_hub:

                Intent notificationHubIntent = new Intent(this, NotificationHubActivity.class);
                startActivity(notificationHubIntent);
                return true;

            case R.id.action_language:
                showLanguageMenu();

                return true;

            case R.id.refresh_app:
                restartApp();
                return true;
        }

        int menuItemPosition = -1;

        // items added from the configured menu list
        for (int i = 0; i < menuItemIds.size(); i++) {
            if (item.getItemId() == menuItemIds.get(i)) {
                menuItemPosition = menuItemIds.get(i) - 1;
                openCategoryAt(menuItemPosition);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle exists only in drawer style. syncState runs here so the icon reflects the
        // restored drawer state, and the navigation icon is then tinted with the configured icon
        // color.
        if (drawerToggle != null) {
            // Sync the toggle state after onRestoreInstanceState has occurred.
            drawerToggle.syncState();

            Drawable drawable = toolbar.getNavigationIcon();
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor(AppConfig.getInstance(this).uiConfig.menuConfig.iconColor), PorterDuff.Mode.MULTIPLY);
                toolbar.setNavigationIcon(drawable);
            }
        }

        try {

            // The overflow icon is tinted with MULTIPLY. If there is no overflow icon yet, the
            // exception is only printed.
            Drawable drawable = toolbar.getOverflowIcon();
            drawable.setColorFilter(Color.parseColor(AppConfig.getInstance(this).uiConfig.menuConfig.iconColor), PorterDuff.Mode.MULTIPLY);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static AlarmReceiver alarmReceiver;

    /**
     * Static, so it relies on instance from onCreate. The configured time is split as "HH:mm"; for
     * example, "07:30" schedules hour 7, minute 30. It reschedules only when that time differs
     * from the stored "popularNewsTime" or when forced. The preference is written after
     * scheduling, so a parse failure leaves it unchanged and the next call tries again.
     */
    public static void scheduleNewsAlarm(boolean isForceReload) {
        if (AppConfig.getInstance(instance).remoteConfig.features.popularNews.isEnabled()) {
            try {
                String previousScheduledTime = Helper.getPreference(instance, MainActivityNewDesign.class.getName(), "popularNewsTime");
                String currenScheduledTime = AppConfig.getInstance(instance).remoteConfig.features.popularNews.getTime();
                if (!previousScheduledTime.equalsIgnoreCase(currenScheduledTime) || isForceReload) {
                    String[] timeInHourMinutes = currenScheduledTime.split(":");
                    alarmReceiver = new AlarmReceiver();
                    alarmReceiver.scheduleAlarm(instance, Integer.parseInt(timeInHourMinutes[0]), Integer.parseInt(timeInHourMinutes[1]));
                    Helper.putPreference(instance, MainActivityNewDesign.class.getName(), "popularNewsTime", currenScheduledTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //breaking news start

    private final BroadcastReceiver breakingNewsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBreakingNews(true);
        }
    };

    /**
     * Does nothing unless the breakingNews feature is on. onResume passes false and the receiver
     * passes true, and the flag is handed to BreakingNewsView.
     */
    private void showBreakingNews(boolean visible) {
        try {
            if (AppConfig.getInstance(this).remoteConfig.features.breakingNews) {
                LinearLayout layoutForBreakingNews = (LinearLayout) findViewById(R.id.breakingnewsrelativeLayout).findViewById(R.id.linearLayout);
                BreakingNewsView breakingNewsView = new BreakingNewsView(this, layoutForBreakingNews,visible);
                breakingNewsView.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //breaking news end

    @Override
    public void onResume() {
        super.onResume();
        // Both are empty until the menu has loaded, so the first resume after onCreate skips the
        // refresh.
        if (pageCategories.size() > 0 || currentCategory != null) {
            refreshCurrentCategory();
        }

        loadBannerAd();

        showBreakingNews(false);

        // Registering BroadcastReceiver
        android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(breakingNewsReceiver,
                new IntentFilter("breaking_news"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Copies the "breaking_sent_on" value into "breaking_time_to_be_saved" in the
        // MyFirebaseMessagingService preferences each time the activity pauses.
        String breakingNewsSentOn = Helper.getPreference(instance, MyFirebaseMessagingService.class.getName(), "breaking_sent_on");
        Helper.putPreference(instance, MyFirebaseMessagingService.class.getName(), "breaking_time_to_be_saved", breakingNewsSentOn);

        // Unregister since the activity is about to be closed.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(breakingNewsReceiver);
    }


    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banner is reloaded after a configuration change, and loadBannerAd clears the old one
        // first.
        loadBannerAd();
    }

    /**
     * A home section hands off to custom exit handling, or to the default back action. Any other
     * section returns to the first top-level category, unless it is already showing, in which case
     * it exits. Example: from "Sports", back shows the first category, and a second back exits. A
     * null currentCategory throws, and the catch falls back to the default back action.
     */
    @Override
    public void onBackPressed() {

        try {
            if (currentCategory.type.equalsIgnoreCase("home")) {
                if (AppConfig.getInstance(this).customExitEnabled) {
                    Helper.handleExit(this);
                } else
                    super.onBackPressed();
            } else {
                if (categories.size() > 0) {
                    // Ids are compared with equals here, not equalsIgnoreCase as elsewhere, so the
                    // check is case-sensitive.
                    if (!categories.get(0).id.equals(currentCategory.id)) {
                        if (progressHud != null) {
                            progressHud.a();
                        }
                        FeedSection newCategory = new FeedSection(categories.get(0).id, categories.get(0).name, categories.get(0).type, categories.get(0).icon, categories.get(0).subCategories, categories.get(0).webLink);
                        showCategory(newCategory, 1, false, false);

                    } else if (AppConfig.getInstance(this).customExitEnabled) {
                        Helper.handleExit(this);
                    } else
                        super.onBackPressed();

                } else {
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }


}
