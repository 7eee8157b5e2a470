/*
 * Reads one tooltip pair from JSON. A missing key or text becomes "", so the getters never return
 * null.
 */
package com.ralvotor.whitelabel.data;

import org.json.JSONObject;

/**
 * One tooltip of the first-run tour: the toolbar action's key and its text.
 */
public class MenuItemConfig {

    private String key;
    private String text;

    public MenuItemConfig(JSONObject json) {
        try {
            key = json.getString("key");
        } catch (Exception e) {
            key = "";
        }
        try {
            text = json.getString("text");
        } catch (Exception e) {
            text = "";
        }
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }
}
