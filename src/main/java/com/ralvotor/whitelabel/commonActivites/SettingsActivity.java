/*
 * Shows two rows. Row 0 flips the push-enabled preference and redraws the rows so the label
 * matches. The other row reads the stored menu JSON, turns its visible categories into
 * FeedSections and opens EditActivity with them and the current home-screen choice.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.FeedActivities.EditActivity;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.other.helper.EncryptedPreferences;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Settings: push notifications on/off (Helper.PUSH_ENABLED_KEY, read by Helper.isPushEnabled), and
 * "Edit Home Screen", which opens EditActivity with the kept menu's categories and the saved
 * choice (the first 10 categories while none is saved).
 */
public class SettingsActivity extends ListScreenActivity {
    /**
     * The no-argument constructor that Android calls; it supplies the screen title.
     */
    public SettingsActivity() {
        super("Settings");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRows();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the push row; the only other position is "Edit Home Screen".
            if (position == 0) {
                Helper.putBooleanPreference(this, Helper.SETTINGS_PREFS, Helper.PUSH_ENABLED_KEY, !Helper.isPushEnabled(this));
                showRows();
            } else {
                ArrayList<FeedSection> categories = new ArrayList<>();
                try {
                    // A missing "menu" value is "", which throws JSONException, so categories
                    // stays empty.
                    JSONArray data = new JSONObject(EncryptedPreferences.getInstance(this, "AppConfig").getValue("menu", "")).getJSONArray("data");
                    categories = parse(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayList<FeedSection> saved = new BookmarkManager(this).getCategories();
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("allCategories", categories);
                // subList is copied into an ArrayList so it can go into the intent as
                // Serializable. With 25 categories and nothing saved, the first 10 are sent; with
                // 4, all 4 are sent.
                intent.putExtra("bookmarketCategories", saved.isEmpty() ? new ArrayList<>(categories.subList(0, Math.min(10, categories.size()))) : saved);
                startActivity(intent);
            }
        });
    }

    private void showRows() {
        // Rebuilt on each toggle, so the label always reflects the stored flag.
        String[] rows = {"Push notifications: " + (Helper.isPushEnabled(this) ? "On" : "Off"), "Edit Home Screen"};
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * The visible categories of the menu reply, with their visible sub-categories.
     */
    private static ArrayList<FeedSection> parse(JSONArray array) {
        ArrayList<FeedSection> list = new ArrayList<>();
        // A null array, from a missing "sub_category", gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject c = array.optJSONObject(i);
            // A hidden category is dropped together with all of its sub-categories.
            if (c.optBoolean("is_visible"))
                list.add(new FeedSection(c.optString("id"), c.optString("name"), c.optString("type"), c.optString("icon"),
                        parse(c.optJSONArray("sub_category")), c.optString("webpage_link")));
        }
        return list;
    }
}
