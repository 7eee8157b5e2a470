/*
 * A LiveBanner built from JSON: the shared section fields come first through
 * AppConfig.fillSection, then the image, link, height and margins.
 */
package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.model.LiveBanner;

import org.json.JSONObject;

/**
 * Image banner of the unified feed; sectionType says what a tap opens ("epaper", "livetv",
 * "notification_hub", "horoscope_banner").
 */
public class BannerItem extends LiveBanner {

    public BannerItem(JSONObject json) {
        // The section fields are filled before the banner fields.
        AppConfig.fillSection(this, json);
        readBanner(this, json);
    }

    /**
     * Fills the banner fields; a missing or wrongly typed key keeps its default.
     */
    static void readBanner(LiveBanner banner, JSONObject json) {
        // Static, so the same reading can fill any LiveBanner.
        try {
            banner.imageUrl = json.getString("imageUrl");
        } catch (Exception e) {
            banner.imageUrl = "";
        }
        try {
            banner.link = json.getString("link");
        } catch (Exception e) {
            banner.link = "";
        }
        try {
            // The height is read as a double and narrowed to float; it is 0 when absent.
            banner.height = (float) json.getDouble("height");
        } catch (Exception e) {
            banner.height = 0;
        }
        // Four zeros unless "margins" has at least four numbers.
        banner.margins = CardTemplate.readMargins(json);
    }
}
