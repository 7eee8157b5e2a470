package com.ralvotor.whitelabel.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * The "pin" block. No key of it is read yet (the pinned keys come from the API's pins reply).
 */
public class PinConfig {

    public PinConfig(Context context, JSONObject json) {
    }
}
