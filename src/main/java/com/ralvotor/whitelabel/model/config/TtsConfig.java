/*
 * Reads the read-aloud switch and the language code for the popular news screen. Each key has its
 * own try, so one unreadable value leaves the other intact.
 */
package com.ralvotor.whitelabel.model.config;

import org.json.JSONObject;

/**
 * Read-aloud settings of the popular news screen. A missing or wrongly typed key keeps its
 * default: off, "hin".
 */
public class TtsConfig {

    private boolean speechEnabled;
    private String language;

    public TtsConfig(JSONObject json) {
        try {
            speechEnabled = json.getBoolean("speechEnabled");
        } catch (Exception e) {
            speechEnabled = false;
        }
        try {
            language = json.getString("language");
        } catch (Exception e) {
            language = "hin";
        }
    }

    public boolean isSpeechEnabled() {
        return speechEnabled;
    }

    public String getLanguage() {
        return language;
    }
}
