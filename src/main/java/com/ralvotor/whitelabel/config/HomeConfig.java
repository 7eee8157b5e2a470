/*
 * Reads the home menu entry's switch, placement, label and icon from JSON. Each key is in its own
 * try, so an unreadable value falls back without affecting the rest.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * The "home" entry of the menu. A missing or wrongly typed key keeps its default.
 */
public class HomeConfig {

    public boolean enabled;
    public boolean insideFirstCategory;
    public String name;
    public String icon;

    public HomeConfig(JSONObject json) {
        try {
            enabled = json.getBoolean("enabled");
        } catch (Exception e) {
            enabled = false;
        }
        try {
            insideFirstCategory = json.getBoolean("insideFirstCategory");
        } catch (Exception e) {
            insideFirstCategory = false;
        }
        try {
            name = json.getString("name");
        } catch (Exception e) {
            // An absent name shows as "Home", while an absent icon becomes the empty string.
            name = "Home";
        }
        try {
            icon = json.getString("icon");
        } catch (Exception e) {
            icon = "";
        }
    }
}
