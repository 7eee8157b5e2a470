/*
 * Reads a category-layout block from JSON into three public fields. Each key sits in its own try,
 * so one bad key never stops the others from being read.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Categories with their own layout: categoryIds[i] uses subCategoryConfigs[i]. A missing or
 * wrongly typed key keeps its default.
 */
public class CategoryConfig {

    public boolean enabled;
    public ArrayList<String> categoryIds = new ArrayList<>();
    public ArrayList<SubCategoryConfig> subCategoryConfigs = new ArrayList<>();

    public CategoryConfig(JSONObject json) {
        try {
            enabled = json.getBoolean("enabled");
        } catch (Exception e) {
            enabled = false;
        }
        try {
            JSONArray array = json.getJSONArray("categoryIds");
            for (int i = 0; i < array.length(); i++) {
                categoryIds.add(array.getString(i));
            }
        } catch (Exception e) {
            // A bad element throws partway through the loop, and clearing drops the ids already
            // added, so the list is either complete or empty. It is read separately from
            // subCategoryConfigs, so one list can end up empty while the other is full.
            categoryIds.clear();
        }
        try {
            JSONArray array = json.getJSONArray("subCategoryConfigs");
            for (int i = 0; i < array.length(); i++) {
                // A non-object element throws here and empties the whole list below.
                subCategoryConfigs.add(new SubCategoryConfig(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            subCategoryConfigs.clear();
        }
    }
}
