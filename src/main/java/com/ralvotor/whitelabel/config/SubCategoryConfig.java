/*
 * Wraps a category's layout object. A missing "layout" yields a Layout with an empty type, which
 * is not "brief", so the category shows the feed.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * Layout of one configured category: layout.type "brief" shows the brief pager, anything else the
 * feed.
 */
public class SubCategoryConfig {

    public Layout layout;

    public SubCategoryConfig(JSONObject json) {
        try {
            layout = new Layout(json.getJSONObject("layout"));
        } catch (Exception e) {
            layout = new Layout(new JSONObject());
        }
    }

    public static class Layout {
        public String type;

        public Layout(JSONObject json) {
            try {
                type = json.getString("type");
            } catch (Exception e) {
                // An empty type never equals "brief", so a missing type always selects the feed
                // layout.
                type = "";
            }
        }
    }
}
