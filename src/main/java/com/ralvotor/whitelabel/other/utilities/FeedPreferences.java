/*
 * Stores each section weight as a string under the section's name, in a preferences file named
 * after this class. apply writes in the background, and a later save under the same name replaces
 * the value.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

/**
 * Feed settings kept in the app's preferences.
 */
public class FeedPreferences {

    /**
     * Keeps the weight of the section named name.
     */
    public static void saveSectionWeight(Context context, String name, double weight) {
        context.getSharedPreferences(FeedPreferences.class.getName(), Context.MODE_PRIVATE).edit()
                .putString(name, String.valueOf(weight)).apply();
    }
}
