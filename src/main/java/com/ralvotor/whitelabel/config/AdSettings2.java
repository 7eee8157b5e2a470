package com.ralvotor.whitelabel.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * The "ads"."feed" block.
 */
public class AdSettings2 {

    public AdSettings adSettings;

    public AdSettings2(Context context, JSONObject json) {
        adSettings = new AdSettings(json);
    }
}
