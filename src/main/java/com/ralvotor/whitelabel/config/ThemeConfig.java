/*
 * Reads the menu style and the look of the tab strip and drawer from JSON, plus two nested blocks:
 * the tab switch (TabConfig) and the menu font (MenuFont). Each key has its own try and fallback.
 * Nested blocks are built from an empty object when absent, so tabConfig and menuFont are never
 * null and carry their own defaults.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * Menu style ("TopTabsPagerMenu" or the drawer), tab strip and drawer look. A missing or wrongly
 * typed key keeps its default.
 */
public class ThemeConfig {

    public String menuStyle;
    public boolean showTitle;
    public String drawerBackgroundColor;
    public String tabBackgroundColor;
    public String tabTextColor;
    public String tabIndicatorColor;
    /**
     * Kept as a double, unlike HeaderStyle, which narrows its sizes to float.
     */
    public double tabFontSize;
    public TabConfig tabConfig;
    public MenuFont menuFont;

    public ThemeConfig(JSONObject json) {
        try {
            menuStyle = json.getString("menuStyle");
        } catch (Exception e) {
            // Any missing or unreadable value selects the drawer style.
            menuStyle = "drawer";
        }
        try {
            showTitle = json.getBoolean("showTitle");
        } catch (Exception e) {
            showTitle = true;
        }
        try {
            drawerBackgroundColor = json.getString("drawerBackgroundColor");
        } catch (Exception e) {
            drawerBackgroundColor = "#FFFFFF";
        }
        try {
            tabBackgroundColor = json.getString("tabBackgroundColor");
        } catch (Exception e) {
            tabBackgroundColor = "#FFFFFF";
        }
        try {
            tabTextColor = json.getString("tabTextColor");
        } catch (Exception e) {
            tabTextColor = "#000000";
        }
        try {
            tabIndicatorColor = json.getString("tabIndicatorColor");
        } catch (Exception e) {
            tabIndicatorColor = "#C62828";
        }
        try {
            tabFontSize = json.getDouble("tabFontSize");
        } catch (Exception e) {
            tabFontSize = 14;
        }
        try {
            tabConfig = new TabConfig(json.getJSONObject("tabConfig"));
        } catch (Exception e) {
            // An empty object leaves tabs off, because TabConfig defaults enabled to false.
            tabConfig = new TabConfig(new JSONObject());
        }
        try {
            menuFont = new MenuFont(json.getJSONObject("menuFont"));
        } catch (Exception e) {
            menuFont = new MenuFont(new JSONObject());
        }
    }

    /**
     * Only the font size is read. It is 14 when absent, the same default as tabFontSize.
     */
    public static class MenuFont {
        public double size;

        public MenuFont(JSONObject json) {
            try {
                size = json.getDouble("size");
            } catch (Exception e) {
                size = 14;
            }
        }
    }
}
