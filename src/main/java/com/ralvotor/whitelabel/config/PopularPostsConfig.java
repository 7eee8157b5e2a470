/*
 * Holds the settings for a popular-posts block read from one JSON object ("popularNews" under
 * Features). Each value has its own fallback: enabled comes from "s" and defaults to off, time
 * from "t" ("18:0"), title ("Popular Posts") and count (10). The setters let values be changed
 * after parsing.
 */
package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class PopularPostsConfig {
    private boolean enabled;
    private String time;
    private String title;
    private int count;


    public PopularPostsConfig(JSONObject json) {
        try {
            // Any exception from Helper.getJsonBoolean leaves the block disabled.
            setEnabled(Helper.getJsonBoolean(json, "s"));
        } catch (Exception e) {
            setEnabled(false);
        }

        try {
            // The time string is stored exactly as given, with no format check.
            setTime(json.getString("t"));
        } catch (Exception e) {
            setTime("18:0");
        }

        try {
            setTitle(json.getString("title"));
        } catch (Exception e) {
            setTitle("Popular Posts");
        }

        try {
            // getInt fails when the key is absent or not numeric, giving 10.
            setCount(json.getInt("count"));
        } catch (Exception e) {
            setCount(10);
        }
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTime() {
        return time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }
}
