/*
 * Holds the "pin" block; the constructor ignores both arguments, so pin keys in the config change
 * nothing here.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * The "pin" block. No key of it is read: CertificatePinner downloads the pinned keys from the news
 * API's pins route ({baseUrl}pins) and keeps the one that matches.
 */
public class PinConfig {

    public PinConfig(Context context, JSONObject json) {
    }
}
