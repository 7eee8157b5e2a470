/*
 * Static utilities the screens call, covering preference reads and writes, dp and date conversion,
 * network and screen checks, theming, intents for links, sharing and post details, card layouts
 * and menus, and banner ads. The config-driven methods read AppConfig.getInstance on each call, so
 * they reflect whatever config is loaded at that moment. Preference writes use commit, which
 * blocks until the file is saved, so a read right after the call sees the value.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CardTemplate;
import com.ralvotor.whitelabel.config.ThemeConfig;
import com.ralvotor.whitelabel.model.Post;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens. Preferences are plain SharedPreferences files named by
 * the caller (always some class name).
 */
public class Helper {

    /** Preferences file and key of the push on/off switch (SettingsActivity writes it). */
    public static final String SETTINGS_PREFS = "com.ralvotor.whitelabel.commonActivites.SettingsActivity";
    public static final String PUSH_ENABLED_KEY = "PUSH_ENABLED";

    public static boolean isNetworkAvailable(Context context) {
        // Only a connected active network counts; no active network, or one still connecting,
        // gives false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by the display density; for example, 2 dp on a density 3.0 screen gives 6.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void putPreference(Context context, String file, String key, String value) {
        // A later write to the same file and key replaces the value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Returns "" when nothing is stored under key.
     */
    public static String getPreference(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putBooleanPreference(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanPreference(Context context, String file, String key, boolean defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static boolean isPushEnabled(Context context) {
        // True is the default, so a fresh install reports push as enabled until the switch is
        // written.
        return getBooleanPreference(context, SETTINGS_PREFS, PUSH_ENABLED_KEY, true);
    }

    /**
     * "2026-12-14" or "2026-12-14 09:30:00" gives "14 Dec 2026". Text that does not start with a
     * date comes back unchanged.
     */
    public static String formatDate(String date) {
        try {
            // Parsing reads only the leading date and ignores any time after it. Locale.US keeps
            // month names in English whatever the device locale. A null date throws, is caught,
            // and comes back as null.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * The date line of a card: the post's date, or "" when the template hides dates.
     */
    public static String formatDate(Post post, CardTemplate template, Context context) {
        // template must not be null; the shown text goes through formatDate(String).
        if (!template.showDate)
            return "";
        return formatDate(post.date);
    }

    /**
     * Posts whose id is in readIds are shown dimmed.
     */
    public static void markIfRead(ImageView image, TextView title, TextView meta, Post post, Context context, ArrayList<String> readIds) {
        // Example: a read post gets 0.5 alpha on image, title and meta. An unread post, or null
        // readIds, gives 1, which also clears dimming left on a recycled view.
        float alpha = readIds != null && readIds.contains(post.id) ? 0.5f : 1f;
        image.setAlpha(alpha);
        title.setAlpha(alpha);
        meta.setAlpha(alpha);
    }

    /**
     * A screen whose shorter side is at least 600 dp.
     */
    public static boolean isTablet(Activity activity, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Example: 1200 x 1920 px at density 2.0 gives 600 dp on the shorter side, which counts as
        // a tablet.
        return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density >= 600;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        // Pixel sizes and density of the activity's default display.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * The e-paper grid shows two cards a row; it builds articles / (columns - 1) + 1 rows, so 3
     * columns make room for every article.
     */
    public static int getNumberOfColumns(int widthPixels) {
        return 3;
    }

    public static int getDividerHeight(Activity activity) {
        // One dp in pixels, truncated; at density 1.5 this gives 1.
        return (int) dpToPx(activity, 1);
    }

    /**
     * "16,9": two positive numbers separated by a comma.
     */
    public static boolean isAspectRatio(String ratio) {
        try {
            // Example: "16,9" passes; "16:9", "0,9" and "16,9,1" fail; a null ratio or a
            // non-number throws and returns false.
            String[] parts = ratio.split(",");
            return parts.length == 2 && Float.parseFloat(parts[0]) > 0 && Float.parseFloat(parts[1]) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * In the two-column grid a native ad row comes every nativeAdInterval posts, at an even
     * position so that it starts a row.
     */
    public static boolean isTwoColumnAdPosition(int position) {
        int interval = AppConfig.getInstance().monetization.ads.nativeAdInterval;
        // Position must be a multiple of both the interval and 2. With interval 4, positions 0, 4
        // and 8 qualify; with interval 3, only 0, 6 and 12. An interval of 0 or less turns these
        // ads off.
        return interval > 0 && position % interval == 0 && position % 2 == 0;
    }

    public static boolean isNotEmpty(String text) {
        // A null or zero-length string is empty; whitespace alone counts as text.
        return text != null && !TextUtils.isEmpty(text);
    }

    public static void showToast(Context context, String message) {
        // Short duration; call it from the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void openLink(Context context, String url) {
        // With no app able to view the url, startActivity throws.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sharePost(Post post, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, post.title);
        // The shared text is title and link separated by a space; the subject holds only the
        // title.
        intent.putExtra(Intent.EXTRA_TEXT, post.title + " " + post.link);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static String getMenuUrl(Context context) {
        String siteId = AppConfig.getInstance(context).siteId;
        // The site id is appended directly to AppConfig.baseUrl, so baseUrl must already end with
        // the separator it needs.
        return AppConfig.baseUrl + siteId + "/menu";
    }

    /**
     * Accepts true/false as well as 1/0 and "true"/"1"; anything else is false.
     */
    public static boolean getJsonBoolean(JSONObject json, String key) {
        String value = json.optString(key);
        // optString turns JSON true or 1 into "true" or "1", so both the boolean and number forms
        // pass; a missing key fails both checks and gives false.
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    /**
     * null when the package cannot be found.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Colours the action bar and the status bar with the menu colour of the config.
     */
    public static void applyTheme(Context context) {
        // context must be an AppCompatActivity or the cast throws. The colour must be a string
        // Color.parseColor accepts, such as #RRGGBB, or it throws.
        AppCompatActivity activity = (AppCompatActivity) context;
        int color = Color.parseColor(AppConfig.getInstance(context).uiConfig.menuConfig.backgroundColor);
        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        activity.getWindow().setStatusBarColor(color);
    }

    public static void applyCardStyle(Activity activity, CardView cardView) {
        // Elevation of 2 dp; compat padding is off, so the card adds no padding for its shadow.
        cardView.setCardElevation(dpToPx(activity, 2));
        cardView.setUseCompatPadding(false);
    }

    /**
     * Holds the screen in portrait unless the config enables rotation.
     */
    public static void initScreen(Activity activity) {
        if (AppConfig.getInstance(activity).rotationEnabled)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        else
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * With tabs enabled the drawer frame takes the tab colour around the drawer-coloured list.
     */
    public static void setDrawerBackground(ThemeConfig themeConfig, ExpandableListView list, RelativeLayout container) {
        container.setBackgroundColor(Color.parseColor(themeConfig.tabBackgroundColor));
        list.setBackgroundColor(Color.parseColor(themeConfig.drawerBackgroundColor));
    }

    /**
     * Asks before leaving the app; yes finishes the activity.
     */
    public static void handleExit(final Activity activity) {
        // The No button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Card layout of a template's card type, as the feed list uses them; unknown types get the
     * banner card.
     */
    public static int layoutForType(String cardType) {
        // Matching ignores case; a null cardType matches none of these and gets the banner card.
        if ("imageThenTitle".equalsIgnoreCase(cardType)) return com.ralvotor.whitelabel.vaartha.R.layout.image_then_title_card_item;
        if ("titleThenImage".equalsIgnoreCase(cardType)) return com.ralvotor.whitelabel.vaartha.R.layout.title_then_image;
        if ("titleOnImage".equalsIgnoreCase(cardType)) return com.ralvotor.whitelabel.vaartha.R.layout.title_on_image;
        if ("titleOnImageGrad".equalsIgnoreCase(cardType)) return com.ralvotor.whitelabel.vaartha.R.layout.title_on_image_grad;
        if ("rightImageBanner".equalsIgnoreCase(cardType)) return com.ralvotor.whitelabel.vaartha.R.layout.rightimage_banner_card;
        return com.ralvotor.whitelabel.vaartha.R.layout.banner_card;
    }

    /**
     * The card's save/share menu: shown only when show is true (cards without their own action
     * bar); "Save" toggles the bookmark, "Share" shares the post.
     */
    public static void bindMenu(android.support.v7.widget.Toolbar toolbar, final Post post, CardTemplate template, final Context context, boolean show) {
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        // The menu is inflated only once, so rebinding a recycled card adds no duplicate items.
        // The listener is replaced on every bind, so it always acts on the current post.
        if (toolbar.getMenu().size() == 0)
            toolbar.inflateMenu(com.ralvotor.whitelabel.vaartha.R.menu.share_save_menu);
        toolbar.setOnMenuItemClickListener(new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                if (item.getItemId() == com.ralvotor.whitelabel.vaartha.R.id.action_share) {
                    // context must be an Activity here, or the cast throws.
                    sharePost(post, (Activity) context);
                } else {
                    // Every item other than share toggles the bookmark; a new BookmarkManager is
                    // built on each click.
                    com.ralvotor.whitelabel.FeedActivities.BookmarkManager bookmarks = new com.ralvotor.whitelabel.FeedActivities.BookmarkManager(context);
                    if (bookmarks.isBookmarked(post.id))
                        bookmarks.removeBookmark(post.id);
                    else
                        bookmarks.addBookmark(post);
                }
                return true;
            }
        });
    }

    /**
     * Opens the post details screen on posts, at position; type tells the screen how it was
     * opened (2 = from a list) and is the request code of its result (the main screen reloads
     * the saved ids on 2).
     */
    public static void openPostDetails(Activity activity, ArrayList<Post> posts, int position, int type) {
        Intent intent = new Intent(activity, com.ralvotor.whitelabel.FeedActivities.PostDetailsActivity.class);
        // The list goes in as a Serializable extra, so Post must be serializable for the intent to
        // be delivered.
        intent.putExtra("posts", posts);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        // Using type as the request code lets onActivityResult tell which kind of opening
        // returned.
        activity.startActivityForResult(intent, type);
    }

    /**
     * The bottom banner of a screen: a 320x50 banner of the footer ad unit in layout, when banner
     * ads are enabled; large gives a 300x250 one.
     */
    public static void addBannerAd(android.widget.LinearLayout layout, Activity activity, boolean large, String slot) {
        com.ralvotor.whitelabel.config.AdSettings.AdConfig banner = AppConfig.getInstance(activity).monetization.ads.bannerAds.footer;
        // When the footer banner is disabled, the layout is left as it is.
        if (banner.isEnabled())
            new com.ralvotor.whitelabel.other.ads.BannerAdLoader(layout, activity, large ? 300 : 320, large ? 250 : 50, slot, banner.getAdUnitId());
    }

    /**
     * Gives the PDF viewer stand-in the application context it opens documents with.
     */
    public static void initViewer(Context context) {
        com.android.viewerlib.PdfViewerHelper.init(context);
    }

    /**
     * Opens url in the app's web page screen (title as its header) when inApp, else outside.
     */
    public static void openLink(Activity activity, String url, boolean inApp, String title) {
        // The url and title travel as the "url" and "header" extras of the web page screen's
        // intent.
        if (inApp)
            activity.startActivity(new Intent(activity, com.ralvotor.whitelabel.commonActivites.WebViewActivity.class).putExtra("url", url).putExtra("header", title));
        else
            openLink(activity, url);
    }

    /**
     * The languages of the config's language list.
     */
    public static ArrayList<com.ralvotor.whitelabel.FeedActivities.LanguageItem> getLanguages() {
        ArrayList<com.ralvotor.whitelabel.FeedActivities.LanguageItem> languages = new ArrayList<>();
        // An entry that is not a JSON object comes back from optJSONObject as null and is passed
        // to LanguageItem as null.
        org.json.JSONArray list = AppConfig.getInstance().remoteConfig.features.language.list;
        for (int i = 0; i < list.length(); i++)
            languages.add(new com.ralvotor.whitelabel.FeedActivities.LanguageItem(list.optJSONObject(i)));
        return languages;
    }

    /**
     * Records the opening of the home screen.
     */
    public static void initHome(Activity activity) {
        Analytics.trackScreen("Home", activity);
    }
}
