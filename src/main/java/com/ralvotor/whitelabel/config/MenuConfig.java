/*
 * Reads the toolbar and drawer configuration from JSON: three colours, seven show flags, a list of
 * extra menu sections and the tooltip list. Every scalar key sits in its own try with a fallback,
 * and every show flag defaults to false, so an empty object gives a toolbar with the default
 * colours and no optional actions. Both lists keep JSON order and are all-or-nothing.
 */
package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.model.FeedSection;

import com.ralvotor.whitelabel.data.MenuItemConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Toolbar and drawer: colours, which toolbar actions show, extra menu items and the tooltips.
 * A missing or wrongly typed key keeps its default.
 */
public class MenuConfig {

    public String backgroundColor;
    public String textColor;
    public String iconColor;
    public boolean showLogo;
    public boolean showSearch;
    public boolean showEPaper;
    public boolean showLiveTv;
    public boolean showHoroscope;
    public boolean showNotifications;
    public boolean showLanguage;
    public boolean showWeather;
    /**
     * Extra sections built by AppConfig.readSection. The list is empty when the key is absent or
     * any element cannot be read.
     */
    public ArrayList<FeedSection> menuItems = new ArrayList<>();
    /**
     * One MenuItemConfig per tooltip, in JSON order.
     */
    public ArrayList<MenuItemConfig> toolTips = new ArrayList<>();

    public MenuConfig(JSONObject json) {
        try {
            backgroundColor = json.getString("backgroundColor");
        } catch (Exception e) {
            backgroundColor = "#FFFFFF";
        }
        try {
            textColor = json.getString("textColor");
        } catch (Exception e) {
            textColor = "#000000";
        }
        try {
            iconColor = json.getString("iconColor");
        } catch (Exception e) {
            iconColor = "#000000";
        }
        try {
            showLogo = json.getBoolean("showLogo");
        } catch (Exception e) {
            showLogo = false;
        }
        try {
            showSearch = json.getBoolean("showSearch");
        } catch (Exception e) {
            showSearch = false;
        }
        try {
            showEPaper = json.getBoolean("showEPaper");
        } catch (Exception e) {
            showEPaper = false;
        }
        try {
            showLiveTv = json.getBoolean("showLiveTv");
        } catch (Exception e) {
            showLiveTv = false;
        }
        try {
            showHoroscope = json.getBoolean("showHoroscope");
        } catch (Exception e) {
            showHoroscope = false;
        }
        try {
            showNotifications = json.getBoolean("showNotifications");
        } catch (Exception e) {
            showNotifications = false;
        }
        try {
            showLanguage = json.getBoolean("showLanguage");
        } catch (Exception e) {
            showLanguage = false;
        }
        try {
            showWeather = json.getBoolean("showWeather");
        } catch (Exception e) {
            showWeather = false;
        }
        try {
            JSONArray array = json.getJSONArray("menuItems");
            for (int i = 0; i < array.length(); i++) {
                menuItems.add(AppConfig.readSection(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // A non-object element throws partway through the loop, and clear drops the items
            // already added, so a partial list never survives.
            menuItems.clear();
        }
        try {
            JSONArray array = json.getJSONArray("toolTips");
            for (int i = 0; i < array.length(); i++) {
                // MenuItemConfig falls back on missing keys instead of throwing, so only an
                // element that is not an object empties this list.
                toolTips.add(new MenuItemConfig(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            toolTips.clear();
        }
    }
}
