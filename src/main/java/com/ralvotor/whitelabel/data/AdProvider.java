/*
 * Reads whether ads are mixed into a post list and the gap between them. Missing keys give off and
 * 5.
 */
package com.ralvotor.whitelabel.data;

import org.json.JSONObject;

/**
 * Whether ad pages are mixed into a swiped list of posts, and after how many posts.
 */
public class AdProvider {

    private boolean enabled;
    private int interval;

    public AdProvider(JSONObject json) {
        try {
            enabled = json.getBoolean("enabled");
        } catch (Exception e) {
            enabled = false;
        }
        try {
            interval = json.getInt("interval");
        } catch (Exception e) {
            // With this default, an ad page follows every fifth post.
            interval = 5;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getInterval() {
        return interval;
    }
}
