/*
 * Holds the parsed "cms_features" block; the constructor ignores both its arguments.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * The "cms_features" block. No key of it is read yet.
 */
public class CmsFeaturesConfig {

    public CmsFeaturesConfig(Context context, JSONObject json) {
    }
}
