/*
 * Reads one list's layout settings from JSON. Each key is read on its own and falls back to a
 * default, so a null or partial object still gives a usable holder. defaultTemplate and
 * headerStyle are never left null.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * Cards for one kind of list: the layout name ("list", "blocklist", "carousel",
 * "horizontalScroll"), its templates and its block header. A missing or wrongly typed key keeps
 * its default.
 */
public class CardConfigHolder {

    public String layout;
    public boolean fullWidth;
    public String color;
    /** Null when "firstTemplate" is absent. */
    public CardTemplate firstTemplate;
    public CardTemplate defaultTemplate;
    /** Defaults to defaultTemplate. */
    public CardTemplate template;
    public HeaderStyle headerStyle;

    public CardConfigHolder(JSONObject json) {
        try {
            layout = json.getString("layout");
        } catch (Exception e) {
            layout = "list";
        }
        try {
            fullWidth = json.getBoolean("fullWidth");
        } catch (Exception e) {
            fullWidth = false;
        }
        try {
            color = json.getString("color");
        } catch (Exception e) {
            color = "#FFFFFF";
        }
        try {
            firstTemplate = new CardTemplate(json.getJSONObject("firstTemplate"));
        } catch (Exception e) {
            firstTemplate = null;
        }
        try {
            defaultTemplate = new CardTemplate(json.getJSONObject("defaultTemplate"));
        } catch (Exception e) {
            // The no-argument template, with every default.
            defaultTemplate = new CardTemplate();
        }
        try {
            template = new CardTemplate(json.getJSONObject("template"));
        } catch (Exception e) {
            // The same object as defaultTemplate, so a change to one shows in the other.
            template = defaultTemplate;
        }
        try {
            headerStyle = new HeaderStyle(json.getJSONObject("headerStyle"));
        } catch (Exception e) {
            // Built from an empty object rather than left null.
            headerStyle = new HeaderStyle(new JSONObject());
        }
    }
}
