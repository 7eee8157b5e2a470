/*
 * Holds one application-wide PushManager, which hands out the subscription manager bound to the
 * application context.
 */
package com.ralvotor.whitelabel.awsPush;

import android.content.Context;

import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;

/**
 * Entry point of push: initialize once, then reach the subscription manager.
 */
public class PushManager {
    private static PushManager instance;
    private final Context context;

    private PushManager(Context context) {
        // Keeping the application context avoids holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static void initialize(Context context) {
        // Every call replaces the previous instance.
        instance = new PushManager(context);
    }

    public static PushManager getInstance() {
        // Null until initialize has been called.
        return instance;
    }

    public PushSubscriptionManager getSubscriptionManager() {
        return PushSubscriptionManager.getInstance(context);
    }
}
