/*
 * Builds a banner that opens one category. The shared section fields and banner fields are filled
 * from the same object first, and then the nested "category" object is read.
 */
package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.LiveBanner;

import org.json.JSONObject;

/**
 * Banner of the unified feed that opens one category ("category") in its own screen.
 */
public class CustomCategoryItem extends LiveBanner {

    /** Null when "category" is absent. */
    public FeedSection category;

    public CustomCategoryItem(JSONObject json) {
        AppConfig.fillSection(this, json);
        BannerItem.readBanner(this, json);
        try {
            // Unlike CategoryEntry, a missing category stays null here, so readers must check it.
            category = AppConfig.readSection(json.getJSONObject("category"));
        } catch (Exception e) {
            category = null;
        }
    }
}
