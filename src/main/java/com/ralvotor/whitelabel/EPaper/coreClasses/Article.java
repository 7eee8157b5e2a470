/*
 * Holds one e-paper edition parsed from JSON, with one getter per key. Being Serializable, it can
 * be put into an Intent or Bundle extra.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One e-paper edition (volume) of a title. JSON keys: "id", "titleId", "title", "description",
 * "type", "category", "language", "volumeId", "volumeName", "volumeDescription", "thumbImage",
 * "date" ("yyyy-MM-dd"); each is optional and defaults to "".
 */
public class Article implements Serializable {

    private String id;
    private String titleId;
    private String title;
    private String description;
    private String type;
    private String category;
    private String language;
    private String volumeId;
    private String volumeName;
    private String volumeDescription;
    private String thumbImage;
    private String date;

    /**
     * Every field is read with optString and a "" fallback, so a missing key gives an empty string
     * rather than an exception. json itself must not be null. For example,
     * {"id":"7","title":"Morning"} gives id "7", title "Morning" and "" in every other field.
     */
    public Article(JSONObject json) {
        id = json.optString("id", "");
        titleId = json.optString("titleId", "");
        title = json.optString("title", "");
        description = json.optString("description", "");
        type = json.optString("type", "");
        category = json.optString("category", "");
        language = json.optString("language", "");
        volumeId = json.optString("volumeId", "");
        volumeName = json.optString("volumeName", "");
        volumeDescription = json.optString("volumeDescription", "");
        thumbImage = json.optString("thumbImage", "");
        date = json.optString("date", "");
    }

    /**
     * In the detail screen's share path this holds the volume id, while getVolumeId() stays "".
     * Only "id" and "title" are put there.
     */
    public String getId() {
        return id;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getLanguage() {
        return language;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public String getVolumeDescription() {
        return volumeDescription;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getDate() {
        return date;
    }
}
