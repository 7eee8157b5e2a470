/*
 * Wraps the feed ad settings by passing the whole block to AdSettings; the context argument is
 * unused.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * The "ads"."feed" block.
 */
public class FeedAdsConfig {

    public AdSettings adSettings;

    public FeedAdsConfig(Context context, JSONObject json) {
        adSettings = new AdSettings(json);
    }
}
