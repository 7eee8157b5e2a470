/*
 * Turns the app's JSON configuration, kept in encrypted preferences, into a tree of public fields,
 * with a fallback for each missing or mistyped value. getInstance(Context) caches one AppConfig
 * and rebuilds it only when the stored string differs from the last one parsed; other code reads
 * the fields directly. Each top-level key is read in its own try block, so one bad value falls
 * back without affecting the others. Nested sections are passed through child, so an absent object
 * becomes an empty one and its own defaults apply. Unified feed sections become typed FeedSection
 * subclasses through readUnifiedSection.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.NativeAd;
import com.ralvotor.whitelabel.model.config.TtsConfig;
import com.ralvotor.whitelabel.other.helper.EncryptedPreferences;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class AppConfig {

    /** The news API address (string resource base_url), set by getInstance(Context). */
    public static String baseUrl;
    /** Start of shared post links ("shareBaseUrl"), set by the constructor. */
    public static String shareBaseUrl;

    /**
     * Cached config, reused while the stored string stays equal to parsedJson.
     */
    private static AppConfig instance;
    /**
     * The exact stored text the cached instance was built from, compared by content.
     */
    private static String parsedJson;

    /**
     * Returns the config built from the kept copy (encrypted preferences "AppConfig", key
     * "config"), built again whenever the kept copy changed. No kept copy gives every default.
     */
    public static AppConfig getInstance(Context context) {
        // Reloaded from resources on every call, even when the cached config is returned.
        baseUrl = context.getString(R.string.base_url);
        String json = EncryptedPreferences.getInstance(context, "AppConfig").getValue("config", "");
        // Example: with nothing stored, json is "" and "{}" is parsed, giving all defaults. Later
        // calls with "" return that same object. Once new text is saved, it differs from
        // parsedJson and the config is rebuilt. Malformed text gives an empty object, and
        // parsedJson remembers it, so it is not parsed again until it changes.
        if (instance == null || !json.equals(parsedJson)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json.isEmpty() ? "{}" : json);
            } catch (Exception e) {
                jsonObject = new JSONObject();
            }
            instance = new AppConfig(context, jsonObject);
            parsedJson = json;
        }
        return instance;
    }

    /** The config last returned by getInstance(Context). */
    public static AppConfig getInstance() {
        // Null until getInstance(Context) has run at least once.
        return instance;
    }

    public FeedAdsConfig feed;

    public EpaperConfig epaper;
    public PinConfig pin;
    public String newRelicKey;
    public String gaKey;
    public String appVersion;
    public String rwAnalyticsId;
    public int swipeCount;
    public boolean snackEnabled;
    public boolean pngEnabled;
    public boolean jpgEnabled;
    public String prefix;
    public String suffix;
    public CmsFeaturesConfig cmsFeatures;
    /**
     * Also reset to "full" in the constructor when "category_obj" cannot be read.
     */
    public String category = "full";

    public boolean onTabEnabled;
    public String onTabType;

    public String siteId;
    public String appName;
    public String logoUrl;
    public String noInternetMessage;
    public String radioUrl;
    public boolean customExitEnabled;
    public boolean ePaperEnabled;
    public boolean rotationEnabled;
    public UiConfig uiConfig;
    public RemoteConfig remoteConfig;
    public Settings settings;
    public Design design;
    public Monetization monetization;
    public Theme theme;

    /**
     * Builds the config in a fixed order: scalar keys first, then the nested sections.
     * shareBaseUrl is static, so each construction overwrites the value for the whole app.
     */
    public AppConfig(Context context, JSONObject jsonObject) {

        try {
            newRelicKey = jsonObject.getString("nr_k");
        } catch (Exception e) {
            newRelicKey = "";
        }

        try {
            gaKey = jsonObject.getString("ga");
        } catch (Exception e) {
            gaKey = "";
        }

        // Falls back to "1.0", or to the installed version name when Helper returns one.
        try {
            appVersion = jsonObject.getString("app_version");
        } catch (Exception e) {
            appVersion = "1.0";
            String versionName = Helper.getAppVersionName(context);
            if(versionName != null){
                appVersion = versionName;
            }
        }
        try {
            rwAnalyticsId = jsonObject.getString("rwanalyticsid");
        } catch (Exception e) {
            rwAnalyticsId = "";
        }

        try {
            // Read from inside "ads"; 5 when "ads" or its count is missing or not an integer.
            swipeCount = jsonObject.getJSONObject("ads").getInt("i_swipe_count");
        } catch (Exception e) {
            swipeCount = 5;
        }

        // epaper, feed, cmsFeatures and pin become null when their object is absent or fails to
        // build, so readers must null-check them.
        try {
            JSONObject json = jsonObject.getJSONObject("ads");
            epaper = new EpaperConfig(json.getJSONObject("epaper"));
        } catch (Exception e) {
            epaper = null;
        }

        try {
            JSONObject json = jsonObject.getJSONObject("ads");
            feed = new FeedAdsConfig(context, json.getJSONObject("feed"));
        } catch (Exception e) {
            feed = null;
        }

        try {
            JSONObject json = jsonObject.getJSONObject("cms_features");
            cmsFeatures = new CmsFeaturesConfig(context, json);
        } catch (Exception e) {
            cmsFeatures = null;
        }

        try {
            JSONObject json = jsonObject.getJSONObject("pin");
            pin = new PinConfig(context, json);
        } catch (Exception e) {
            pin = null;
        }


        try {
            prefix = jsonObject.getString("prefix");
        } catch (Exception e) {
            prefix = "";
        }

        try {
            suffix = jsonObject.getString("suffix");
        } catch (Exception e) {
            suffix = "";
        }


        //snackbar
        try {
            snackEnabled = jsonObject.getBoolean("e_snack");
        } catch (Exception e) {
            snackEnabled = false;
        }
        //png
        try {
            pngEnabled = jsonObject.getBoolean("e_png");
        } catch (Exception e) {
            pngEnabled = false;
        }
        //jpg
        try {
            jpgEnabled = jsonObject.getBoolean("e_jpg");
        } catch (Exception e) {
            jpgEnabled = false;
        }

        try {
            // getString turns a non-string value into text, so an object stored here comes back as
            // its JSON text.
            category = jsonObject.getString("category_obj");
        } catch (Exception e) {
            category = "full";
            e.printStackTrace();
        }


        try {
            // optJSONObject returns null when "ontab" is absent; the optString call then throws,
            // and the catch leaves onTabEnabled false and onTabType null.
            JSONObject ontabObj = jsonObject.optJSONObject("ontab");
            onTabEnabled = Helper.getJsonBoolean(ontabObj, "s");
            onTabType = ontabObj.optString("type");
        } catch (Exception e) {
            onTabEnabled = false;
            e.printStackTrace();
        }

        try {
            // Static: the last config built decides the share link base.
            shareBaseUrl = jsonObject.getString("shareBaseUrl");
        } catch (Exception e) {
            shareBaseUrl = "";
        }
        try {
            siteId = jsonObject.getString("siteId");
        } catch (Exception e) {
            siteId = "";
        }
        try {
            appName = jsonObject.getString("appName");
        } catch (Exception e) {
            appName = "";
        }
        try {
            logoUrl = jsonObject.getString("logoUrl");
        } catch (Exception e) {
            logoUrl = "";
        }
        try {
            noInternetMessage = jsonObject.getString("noInternetMessage");
        } catch (Exception e) {
            noInternetMessage = "No internet connection.";
        }
        try {
            radioUrl = jsonObject.getString("radioUrl");
        } catch (Exception e) {
            radioUrl = "";
        }
        try {
            customExitEnabled = jsonObject.getBoolean("customExitEnabled");
        } catch (Exception e) {
            customExitEnabled = false;
        }
        try {
            ePaperEnabled = jsonObject.getBoolean("ePaperEnabled");
        } catch (Exception e) {
            ePaperEnabled = false;
        }
        try {
            rotationEnabled = jsonObject.getBoolean("rotationEnabled");
        } catch (Exception e) {
            rotationEnabled = false;
        }
        // Built through child, so these six sections are objects holding their own defaults even
        // when their keys are absent, unlike epaper, feed, cmsFeatures and pin.
        uiConfig = new UiConfig(child(jsonObject, "uiConfig"));
        remoteConfig = new RemoteConfig(child(jsonObject, "remoteConfig"));
        settings = new Settings(child(jsonObject, "settings"));
        design = new Design(child(jsonObject, "design"));
        monetization = new Monetization(child(jsonObject, "monetization"));
        theme = new Theme(child(jsonObject, "theme"));
    }

    /**
     * The object under key, or an empty one (so every default applies) when it is absent or not
     * an object.
     */
    static JSONObject child(JSONObject json, String key) {
        JSONObject o = json.optJSONObject(key);
        return o != null ? o : new JSONObject();
    }

    /**
     * Fills a section from {"id","name","type","icon","webLink","sectionType","count",
     * "subCategories"}; absent keys give "" (count keeps its default, subCategories stays empty).
     */
    static FeedSection fillSection(FeedSection section, JSONObject json) {
        section.id = json.optString("id");
        section.name = json.optString("name");
        section.type = json.optString("type");
        section.icon = json.optString("icon");
        // A fresh list on each call. Entries that are not objects are skipped, and each nested
        // entry is read through readSection, so nesting goes as deep as the JSON does.
        section.subCategories = new ArrayList<>();
        JSONArray subCategories = json.optJSONArray("subCategories");
        for (int i = 0; subCategories != null && i < subCategories.length(); i++)
            if (subCategories.optJSONObject(i) != null)
                section.subCategories.add(readSection(subCategories.optJSONObject(i)));
        section.webLink = json.optString("webLink");
        section.sectionType = json.optString("sectionType");
        // Keeps the starting value of the section object when "count" is absent or not numeric.
        section.count = json.optInt("count", section.count);
        return section;
    }

    static FeedSection readSection(JSONObject json) {
        // Always a plain FeedSection, whatever its sectionType says.
        return fillSection(new FeedSection(), json);
    }

    /**
     * A section of the unified feed; its sectionType picks the card class.
     */
    static FeedSection readUnifiedSection(JSONObject json) {
        // Matching ignores case. Example: {"sectionType":"Weather"} yields a filled WeatherItem.
        // The two_image, custom_cat and banner kinds are built by their own constructors rather
        // than fillSection. Any other value, or a missing one, gives a plain FeedSection.
        String kind = json.optString("sectionType");
        if (kind.equalsIgnoreCase("weather")) return fillSection(new WeatherItem(), json);
        if (kind.equalsIgnoreCase("horoscope")) return fillSection(new HoroscopeItem(), json);
        if (kind.equalsIgnoreCase("webview")) return fillSection(new WebViewItem(), json);
        if (kind.equalsIgnoreCase("nativead")) return fillSection(new NativeAd(), json);
        if (kind.equalsIgnoreCase("two_image")) return new SectionItem(json);
        if (kind.equalsIgnoreCase("custom_cat")) return new CustomCategoryItem(json);
        if (kind.equalsIgnoreCase("epaper") || kind.equalsIgnoreCase("livetv")
                || kind.equalsIgnoreCase("notification_hub") || kind.equalsIgnoreCase("horoscope_banner"))
            return new BannerItem(json);
        return readSection(json);
    }

    public static class UiConfig {
        public String backgroundColor;
        public ThemeConfig themeConfig;
        public MenuConfig menuConfig;
        public HomeConfig homeConfig;
        public CategoryConfig categoryConfig;

        public UiConfig(JSONObject json) {
            try {
                // White when absent or unreadable.
                backgroundColor = json.getString("backgroundColor");
            } catch (Exception e) {
                backgroundColor = "#FFFFFF";
            }
            themeConfig = new ThemeConfig(child(json, "themeConfig"));
            menuConfig = new MenuConfig(child(json, "menuConfig"));
            homeConfig = new HomeConfig(child(json, "homeConfig"));
            categoryConfig = new CategoryConfig(child(json, "categoryConfig"));
        }
    }

    public static class RemoteConfig {
        public Features features;

        public RemoteConfig(JSONObject json) {
            features = new Features(child(json, "features"));
        }
    }

    /** Feature switches; each is off when absent. */
    public static class Features {
        public boolean notificationHub;
        public boolean horoscope;
        public boolean recentStories;
        public boolean weather;
        public boolean authors;
        public boolean breakingNews;
        public Language language;
        public LiveTv liveTv;
        public PopularPostsConfig popularNews;

        public Features(JSONObject json) {
            try {
                notificationHub = json.getBoolean("notificationHub");
            } catch (Exception e) {
                notificationHub = false;
            }
            try {
                horoscope = json.getBoolean("horoscope");
            } catch (Exception e) {
                horoscope = false;
            }
            try {
                recentStories = json.getBoolean("recentStories");
            } catch (Exception e) {
                recentStories = false;
            }
            try {
                weather = json.getBoolean("weather");
            } catch (Exception e) {
                weather = false;
            }
            try {
                authors = json.getBoolean("authors");
            } catch (Exception e) {
                authors = false;
            }
            try {
                breakingNews = json.getBoolean("breakingNews");
            } catch (Exception e) {
                breakingNews = false;
            }
            // Each nested switch object exists even when its key is absent, with its own defaults.
            language = new Language(child(json, "language"));
            liveTv = new LiveTv(child(json, "liveTv"));
            popularNews = new PopularPostsConfig(child(json, "popularNews"));
        }
    }

    /** Language chooser: the switch and the raw list of {"title","key","link"}. */
    public static class Language {
        public boolean enabled;
        public JSONArray list;

        public Language(JSONObject json) {
            try {
                enabled = json.getBoolean("enabled");
            } catch (Exception e) {
                enabled = false;
            }
            try {
                list = json.getJSONArray("list");
            } catch (Exception e) {
                // An empty array rather than null, so callers can loop over it without a check.
                list = new JSONArray();
            }
        }
    }

    public static class LiveTv {
        public String url;

        public LiveTv(JSONObject json) {
            try {
                url = json.getString("url");
            } catch (Exception e) {
                url = "";
            }
        }
    }

    public static class Settings {
        public String listBackground;
        public String pageBackground;
        public String popularId;
        public HomeSection homeSection;
        public Unified unified;

        public Settings(JSONObject json) {
            try {
                // Both backgrounds fall back to white.
                listBackground = json.getString("listBackground");
            } catch (Exception e) {
                listBackground = "#FFFFFF";
            }
            try {
                pageBackground = json.getString("pageBackground");
            } catch (Exception e) {
                pageBackground = "#FFFFFF";
            }
            try {
                popularId = json.getString("popularId");
            } catch (Exception e) {
                popularId = "";
            }
            homeSection = new HomeSection(child(json, "homeSection"));
            unified = new Unified(child(json, "unified"));
        }
    }

    /** The home section: where popular posts are read and how they are read aloud. */
    public static class HomeSection {
        public Section section;
        public TtsConfig ttsConfig;

        public HomeSection(JSONObject json) {
            section = new Section(child(json, "section"));
            ttsConfig = new TtsConfig(child(json, "ttsConfig"));
        }
    }

    public static class Section {
        /**
         * Private, and read only through the getters; the title defaults to "Popular News".
         */
        private String id;
        private String title;

        public Section(JSONObject json) {
            try {
                id = json.getString("id");
            } catch (Exception e) {
                id = "";
            }
            try {
                title = json.getString("title");
            } catch (Exception e) {
                title = "Popular News";
            }
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The unified feed: its background and its sections in order. */
    public static class Unified {
        public String color;
        public ArrayList<FeedSection> sections = new ArrayList<>();

        public Unified(JSONObject json) {
            try {
                color = json.getString("color");
            } catch (Exception e) {
                color = "#FFFFFF";
            }
            // All or nothing: if any entry is not an object, or reading one throws, the list is
            // cleared rather than partly filled.
            try {
                JSONArray array = json.getJSONArray("sections");
                for (int i = 0; i < array.length(); i++) {
                    sections.add(readUnifiedSection(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                sections.clear();
            }
        }
    }

    /** Card configs per content type, and the home blocks. */
    public static class Design {
        public CardConfigHolder defaultCards;
        public CardConfigHolder photoCards;
        public CardConfigHolder videoCards;
        public CardConfigHolder audioCards;
        public Home home;
        public DesignColors colors;

        public Design(JSONObject json) {
            defaultCards = new CardConfigHolder(child(json, "defaultCards"));
            photoCards = new CardConfigHolder(child(json, "photoCards"));
            videoCards = new CardConfigHolder(child(json, "videoCards"));
            audioCards = new CardConfigHolder(child(json, "audioCards"));
            home = new Home(child(json, "home"));
            colors = new DesignColors(child(json, "colors"));
        }
    }

    public static class Home {
        public ArrayList<CategoryEntry> categories = new ArrayList<>();
        /** Null when "sectionHeader" is absent: then no block headers show. */
        public HeaderStyle sectionHeader;

        public Home(JSONObject json) {
            try {
                // Same all-or-nothing rule as the unified sections: one bad entry empties the
                // whole list.
                JSONArray array = json.getJSONArray("categories");
                for (int i = 0; i < array.length(); i++) {
                    categories.add(new CategoryEntry(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                categories.clear();
            }
            try {
                sectionHeader = new HeaderStyle(json.getJSONObject("sectionHeader"));
            } catch (Exception e) {
                sectionHeader = null;
            }
        }
    }

    public static class DesignColors {
        public String bylineColor;

        public DesignColors(JSONObject json) {
            try {
                bylineColor = json.getString("bylineColor");
            } catch (Exception e) {
                // Grey when absent or unreadable.
                bylineColor = "#757575";
            }
        }
    }

    public static class Monetization {
        public Ads ads;

        public Monetization(JSONObject json) {
            ads = new Ads(child(json, "ads"));
        }
    }

    /** In-feed ads: native rows every nativeAdInterval posts, and the footer banner. */
    public static class Ads {
        public boolean nativeAdsEnabled;
        public int nativeAdInterval;
        public BannerAds bannerAds;

        public Ads(JSONObject json) {
            try {
                nativeAdsEnabled = json.getBoolean("nativeAdsEnabled");
            } catch (Exception e) {
                nativeAdsEnabled = false;
            }
            try {
                // Defaults to 5 when absent or not an integer.
                nativeAdInterval = json.getInt("nativeAdInterval");
            } catch (Exception e) {
                nativeAdInterval = 5;
            }
            bannerAds = new BannerAds(child(json, "bannerAds"));
        }
    }

    public static class BannerAds {
        public AdSettings.AdConfig footer;

        public BannerAds(JSONObject json) {
            // Always built, even with no "footer" key, through an empty object.
            footer = new AdSettings.AdConfig(child(json, "footer"));
        }
    }

    /** App colours, the toolbar title colour and the edit screen's first-group switch. */
    public static class Theme {
        public Colors colors;
        public Toolbar toolbar;
        public boolean hideFirstGroup;

        public Theme(JSONObject json) {
            colors = new Colors(child(json, "colors"));
            // This nested Toolbar holds only a colour string; RecentReadStoryActivity reads
            // titleColor from it for its title span.
            toolbar = new Toolbar(child(json, "toolbar"));
            try {
                // False when absent or not a boolean.
                hideFirstGroup = json.getBoolean("hideFirstGroup");
            } catch (Exception e) {
                hideFirstGroup = false;
            }
        }
    }

    public static class Colors {
        public String primaryColor;
        public String textColor;

        public Colors(JSONObject json) {
            try {
                primaryColor = json.getString("primaryColor");
            } catch (Exception e) {
                // Default primary colour used when the theme gives none.
                primaryColor = "#C62828";
            }
            try {
                textColor = json.getString("textColor");
            } catch (Exception e) {
                textColor = "#FFFFFF";
            }
        }
    }

    public static class Toolbar {
        public String titleColor;

        public Toolbar(JSONObject json) {
            try {
                titleColor = json.getString("titleColor");
            } catch (Exception e) {
                // White when absent or unreadable.
                titleColor = "#FFFFFF";
            }
        }
    }

}
