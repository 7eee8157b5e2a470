/*
 * Reads only the drawer tab switch; a missing or unreadable "enabled" leaves tabs off.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * Drawer tab settings; only the switch is read.
 */
public class TabConfig {

    public boolean enabled;

    public TabConfig(JSONObject json) {
        try {
            enabled = json.getBoolean("enabled");
        } catch (Exception e) {
            enabled = false;
        }
    }
}
