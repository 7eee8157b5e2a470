package com.ralvotor.whitelabel.config;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * Built from the app config JSON. Each key is read on its own, so a missing or wrongly typed key
 * falls back to its default without stopping the rest.
 */
public class AppConfig {

    /**
     * Null when "ads" or "ads.feed" is absent or its constructor throws. The same holds for
     * epaper, cmsFeatures and pin, so readers must null-check all four.
     */
    public AdSettings2 feed;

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
    public String category = "full";

    public boolean onTabEnabled;
    public String onTabType;

    public AppConfig(Context context, JSONObject jsonObject) {

        try {
            newRelicKey = jsonObject.getString("nr_k");
        } catch (Exception e2) {
            newRelicKey = "";
        }

        try {
            gaKey = jsonObject.getString("ga");
        } catch (Exception e) {
            gaKey = "";
        }

        // Fallback order is the config's "app_version", then the installed version name, then
        // "1.0" if that name is null.
        try {
            appVersion = jsonObject.getString("app_version");
        } catch (Exception e3) {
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

        // Default 5 applies when either "ads" or its "i_swipe_count" is missing or not an int.
        try {
            swipeCount = jsonObject.getJSONObject("ads").getInt("i_swipe_count");
        } catch (Exception e) {
            swipeCount = 5;
        }

        // "ads" is looked up again in each block, so a bad "epaper" entry cannot also drop "feed".
        try {
            JSONObject json = jsonObject.getJSONObject("ads");
            epaper = new EpaperConfig(json.getJSONObject("epaper"));
        } catch (Exception e) {
            epaper = null;
        }

        try {
            JSONObject json = jsonObject.getJSONObject("ads");
            feed = new AdSettings2(context, json.getJSONObject("feed"));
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
            // A missing or non-boolean "e_snack" leaves the snackbar off. The same holds for e_png
            // and e_jpg below.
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
            category = jsonObject.optString("category_obj");
        } catch (Exception e) {
            category = "full";
            e.printStackTrace();
        }


        // optJSONObject returns null when "ontab" is absent, and the optString call then throws,
        // so onTabType stays null in that case.
        try {
            JSONObject ontabObj = jsonObject.optJSONObject("ontab");
            onTabEnabled = Helper.getJsonBoolean(ontabObj, "s");
            onTabType = ontabObj.optString("type");
        } catch (Exception e) {
            category = "full";
            e.printStackTrace();
        }

    }

}
