/*
 * Immutable entry built from one JSON object of the language list. optString gives an empty
 * string, never null, for a missing key, so every getter returns non-null.
 */
package com.ralvotor.whitelabel.FeedActivities;

import org.json.JSONObject;

/**
 * One entry of the config's language list: its title, the key kept when chosen, and the link
 * (the app of that language) it opens.
 */
public class LanguageItem {
    private final String title;
    private final String key;
    private final String link;

    public LanguageItem(JSONObject json) {
        title = json.optString("title");
        key = json.optString("key");
        link = json.optString("link");
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String getLink() {
        return link;
    }
}
