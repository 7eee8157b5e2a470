/*
 * Reads a feed header's look from JSON: visibility, title colour and size, background, height,
 * margins and a nested "more" link style. Each key has its own try and fallback, and margins come
 * from CardTemplate.readMargins. MoreStyle follows the same pattern and is built from an empty
 * object when "moreStyle" is absent, so moreStyle is never null.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * Header row above a block of the unified feed. A missing or wrongly typed key keeps its default.
 */
public class HeaderStyle {

    public boolean visible;
    public String titleColor;
    public float titleSize;
    public String backgroundColor;
    public float height;
    public float[] margins;
    public MoreStyle moreStyle;

    public HeaderStyle(JSONObject json) {
        try {
            // Visible by default, unlike most switches in these config classes, which default to
            // false.
            visible = json.getBoolean("visible");
        } catch (Exception e) {
            visible = true;
        }
        try {
            titleColor = json.getString("titleColor");
        } catch (Exception e) {
            titleColor = "#000000";
        }
        try {
            // getDouble also accepts a numeric string, and the double is narrowed to float.
            titleSize = (float) json.getDouble("titleSize");
        } catch (Exception e) {
            titleSize = 18;
        }
        try {
            backgroundColor = json.getString("backgroundColor");
        } catch (Exception e) {
            backgroundColor = "#FFFFFF";
        }
        try {
            height = (float) json.getDouble("height");
        } catch (Exception e) {
            height = 0;
        }
        // Margins are read from this same object, not from a nested one.
        margins = CardTemplate.readMargins(json);
        try {
            // A value that is present but not an object also falls back to the all-default style.
            moreStyle = new MoreStyle(json.getJSONObject("moreStyle"));
        } catch (Exception e) {
            moreStyle = new MoreStyle(new JSONObject());
        }
    }

    /** The "more" link at the end of the header. */
    public static class MoreStyle {
        public boolean showIcon;
        public String text;
        public float textSize;
        public String color;

        /**
         * Every field has a fallback, so an empty object gives text "More", size 14 and no icon.
         */
        public MoreStyle(JSONObject json) {
            try {
                showIcon = json.getBoolean("showIcon");
            } catch (Exception e) {
                showIcon = false;
            }
            try {
                text = json.getString("text");
            } catch (Exception e) {
                text = "More";
            }
            try {
                textSize = (float) json.getDouble("textSize");
            } catch (Exception e) {
                textSize = 14;
            }
            try {
                color = json.getString("color");
            } catch (Exception e) {
                color = "#C62828";
            }
        }
    }
}
