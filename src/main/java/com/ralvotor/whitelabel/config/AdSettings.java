/*
 * Reads the feed's ad settings from JSON, one key per try block, with a default when a key fails.
 * A null json also gives every default, because the exception is caught. The nested List and
 * AdConfig classes hold banner-row and banner-slot settings.
 */
package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.data.AdProvider;

import org.json.JSONObject;

/**
 * Ad pages between swiped posts ("ads"."feed"): whether to insert them and the provider that
 * gives their interval. A missing or wrongly typed key keeps its default.
 */
public class AdSettings {

    /**
     * False unless "insertAds" is a boolean true.
     */
    public boolean insertAds;
    /** Null when "adProvider" is absent. */
    public AdProvider adProvider;

    public AdSettings(JSONObject json) {
        try {
            insertAds = json.getBoolean("insertAds");
        } catch (Exception e) {
            insertAds = false;
        }
        try {
            adProvider = new AdProvider(json.getJSONObject("adProvider"));
        } catch (Exception e) {
            adProvider = null;
        }
    }

    /** Banner rows of a list. */
    public static class List {
        /**
         * Never set in this file, so it stays false unless assigned elsewhere.
         */
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** One banner slot: unit id and size in dp (as strings). */
    public static class AdConfig {
        private boolean enabled;
        private String adUnitId;
        private String width;
        private String height;

        /**
         * Defaults are disabled, an empty unit id, and width "320" by height "50".
         */
        public AdConfig(JSONObject json) {
            try {
                enabled = json.getBoolean("enabled");
            } catch (Exception e) {
                enabled = false;
            }
            try {
                adUnitId = json.getString("adUnitId");
            } catch (Exception e) {
                adUnitId = "";
            }
            try {
                width = json.getString("width");
            } catch (Exception e) {
                width = "320";
            }
            try {
                height = json.getString("height");
            } catch (Exception e) {
                height = "50";
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
