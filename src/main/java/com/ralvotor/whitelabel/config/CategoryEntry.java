/*
 * Reads one home-design block from JSON: its type string, its category as a FeedSection through
 * AppConfig.readSection, and its card holder. When a part is missing, it is built from an empty
 * object instead of being left null.
 */
package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.model.FeedSection;

import org.json.JSONObject;

/**
 * One block of the home design: its type ("category_detail", "nativead"), the category it shows
 * and its cards.
 */
public class CategoryEntry {

    public String type;
    public FeedSection category;
    public CardConfigHolder cardConfig;

    public CategoryEntry(JSONObject json) {
        try {
            type = json.getString("type");
        } catch (Exception e) {
            type = "";
        }
        try {
            category = AppConfig.readSection(json.getJSONObject("category"));
        } catch (Exception e) {
            // Built from an empty object, so category holds whatever readSection makes of no keys
            // rather than null.
            category = AppConfig.readSection(new JSONObject());
        }
        try {
            cardConfig = new CardConfigHolder(json.getJSONObject("cardConfig"));
        } catch (Exception e) {
            cardConfig = new CardConfigHolder(new JSONObject());
        }
    }
}
