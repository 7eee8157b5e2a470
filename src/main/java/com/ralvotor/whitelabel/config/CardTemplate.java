/*
 * Holds every style and visibility setting of a post card, read from JSON one key at a time. A key
 * that is missing, wrongly typed or on a null json falls back to its default, so a bad key never
 * affects the others. readMargins is shared with Separator and BannerItem. Numeric values are read
 * as doubles and stored as floats.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * How one post card looks. Each key is read on its own; a missing or wrongly typed key keeps its
 * default. The no-argument constructor gives a template with every default (margins allocated).
 */
public class CardTemplate {

    public boolean enabled;
    public String cardType;
    /**
     * Width and height as one comma-separated string, default "4,3".
     */
    public String aspectRatio;
    public String scaleType;
    public String backgroundColor;
    public String overlayColor;
    public String titleColor;
    public String titleGravity;
    public float titleSize;
    public String descriptionColor;
    public float descriptionSize;
    public String subTitleColor;
    public String subTitleGravity;
    public float smallTextSize;
    public String metaGravity;
    public float dateSize;
    /**
     * Defaults to 0, while width defaults to 300.
     */
    public float height;
    public float width;
    public float cornerRadius;
    /**
     * Always four entries: left, top, right, bottom.
     */
    public float[] margins;
    public boolean showImage;
    public boolean showTitle;
    public boolean showDescription;
    public boolean showSubTitle;
    public boolean showDate;
    public boolean showByline;
    public boolean showActions;
    public boolean showCategoryBadge;
    /** Null when "separator" is absent. */
    public Separator separator;

    public CardTemplate() {
        // Delegates with an empty object, so every key takes its default.
        this(new JSONObject());
    }

    public CardTemplate(JSONObject json) {
        try {
            enabled = json.getBoolean("enabled");
        } catch (Exception e) {
            enabled = true;
        }
        try {
            cardType = json.getString("cardType");
        } catch (Exception e) {
            cardType = "imageThenTitle";
        }
        try {
            aspectRatio = json.getString("aspectRatio");
        } catch (Exception e) {
            aspectRatio = "4,3";
        }
        try {
            scaleType = json.getString("scaleType");
        } catch (Exception e) {
            scaleType = "centerCrop";
        }
        try {
            backgroundColor = json.getString("backgroundColor");
        } catch (Exception e) {
            backgroundColor = "#FFFFFF";
        }
        try {
            overlayColor = json.getString("overlayColor");
        } catch (Exception e) {
            overlayColor = "#80000000";
        }
        try {
            titleColor = json.getString("titleColor");
        } catch (Exception e) {
            titleColor = "#000000";
        }
        try {
            titleGravity = json.getString("titleGravity");
        } catch (Exception e) {
            titleGravity = "left";
        }
        try {
            // org.json's getDouble also accepts a numeric string such as "18".
            titleSize = (float) json.getDouble("titleSize");
        } catch (Exception e) {
            titleSize = 16;
        }
        try {
            descriptionColor = json.getString("descriptionColor");
        } catch (Exception e) {
            descriptionColor = "#666666";
        }
        try {
            descriptionSize = (float) json.getDouble("descriptionSize");
        } catch (Exception e) {
            descriptionSize = 14;
        }
        try {
            subTitleColor = json.getString("subTitleColor");
        } catch (Exception e) {
            subTitleColor = "#666666";
        }
        try {
            subTitleGravity = json.getString("subTitleGravity");
        } catch (Exception e) {
            subTitleGravity = "left";
        }
        try {
            smallTextSize = (float) json.getDouble("smallTextSize");
        } catch (Exception e) {
            smallTextSize = 12;
        }
        try {
            metaGravity = json.getString("metaGravity");
        } catch (Exception e) {
            metaGravity = "left";
        }
        try {
            dateSize = (float) json.getDouble("dateSize");
        } catch (Exception e) {
            dateSize = 12;
        }
        try {
            height = (float) json.getDouble("height");
        } catch (Exception e) {
            height = 0;
        }
        try {
            width = (float) json.getDouble("width");
        } catch (Exception e) {
            width = 300;
        }
        try {
            cornerRadius = (float) json.getDouble("cornerRadius");
        } catch (Exception e) {
            cornerRadius = 0;
        }
        // Read between the size fields and the show flags; the order does not matter, since each
        // read stands alone.
        margins = readMargins(json);
        try {
            // Image, title, date and actions default to shown; description, subtitle, byline and
            // category badge default to hidden.
            showImage = json.getBoolean("showImage");
        } catch (Exception e) {
            showImage = true;
        }
        try {
            showTitle = json.getBoolean("showTitle");
        } catch (Exception e) {
            showTitle = true;
        }
        try {
            showDescription = json.getBoolean("showDescription");
        } catch (Exception e) {
            showDescription = false;
        }
        try {
            showSubTitle = json.getBoolean("showSubTitle");
        } catch (Exception e) {
            showSubTitle = false;
        }
        try {
            showDate = json.getBoolean("showDate");
        } catch (Exception e) {
            showDate = true;
        }
        try {
            showByline = json.getBoolean("showByline");
        } catch (Exception e) {
            showByline = false;
        }
        try {
            showActions = json.getBoolean("showActions");
        } catch (Exception e) {
            showActions = true;
        }
        try {
            showCategoryBadge = json.getBoolean("showCategoryBadge");
        } catch (Exception e) {
            showCategoryBadge = false;
        }
        try {
            separator = new Separator(json.getJSONObject("separator"));
        } catch (Exception e) {
            // A null separator means no separator.
            separator = null;
        }
    }

    /**
     * Reads "margins" as [left, top, right, bottom]; anything else gives four zeros.
     */
    static float[] readMargins(JSONObject json) {
        try {
            JSONArray array = json.getJSONArray("margins");
            // Fewer than four entries throw, so [8,4] gives four zeros; [8,4,8,4,2] uses the first
            // four.
            return new float[]{(float) array.getDouble(0), (float) array.getDouble(1), (float) array.getDouble(2), (float) array.getDouble(3)};
        } catch (Exception e) {
            // A new zero-filled array on every call, so templates never share one.
            return new float[4];
        }
    }

    /**
     * A line drawn between cards, with its own margins read from its own object.
     */
    public static class Separator {
        public boolean enabled;
        public String color;
        public float[] margins;

        public Separator(JSONObject json) {
            try {
                // Defaults to disabled, color #DDDDDD and zero margins.
                enabled = json.getBoolean("enabled");
            } catch (Exception e) {
                enabled = false;
            }
            try {
                color = json.getString("color");
            } catch (Exception e) {
                color = "#DDDDDD";
            }
            margins = readMargins(json);
        }
    }
}
