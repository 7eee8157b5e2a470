/*
 * Forwards tracking calls to AppLogger as info lines prefixed "screen:", "category:" or "event:";
 * nothing leaves the device from here.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.content.Context;

import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.other.logging.AppLogger;

/**
 * Screen, category and event tracking, written to the app log.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void trackScreen(String screenName, Activity activity) {
        AppLogger.log(TAG, "screen: " + screenName);
    }

    public static void trackCategory(Context context, FeedSection section) {
        // Logs the section's id, a space, then its name; a null section throws.
        AppLogger.log(TAG, "category: " + section.id + " " + section.name);
    }

    public static void logEvent(String event, Activity activity) {
        AppLogger.log(TAG, "event: " + event);
    }
}
