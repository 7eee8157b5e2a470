/*
 * Holds the "ads"."epaper" block; the constructor reads nothing from it.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * The "ads"."epaper" block. No key of it is read yet.
 */
public class EpaperConfig {

    public EpaperConfig(JSONObject json) {
    }
}
