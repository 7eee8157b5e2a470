/*
 * Lists the configured language titles. On a tap it saves the chosen language's key and opens that
 * language's link.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.ralvotor.whitelabel.commonActivites.ListScreenActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * The config's languages (Helper.getLanguages()). As the toolbar's language popup does, a tap keeps
 * the language's key ("SELECTED_LANGUAGE_KEY") and opens its link when online.
 */
public class ChooseLanguage extends ListScreenActivity {
    public ChooseLanguage() {
        super("Language");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.getInstance(this); // Helper.getLanguages() reads the config loaded here
        final ArrayList<LanguageItem> languages = Helper.getLanguages();
        ArrayList<String> titles = new ArrayList<>();
        // Titles are built in the languages' order, so a list position indexes straight into
        // languages.
        for (LanguageItem language : languages)
            titles.add(language.getTitle());
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The key is saved before the network check, so an offline tap still records the
            // choice. Offline, only the link is skipped, and a toast shows instead.
            Helper.putPreference(this, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", languages.get(position).getKey());
            if (Helper.isNetworkAvailable(this))
                Helper.openLink(this, languages.get(position).getLink());
            else
                Helper.showToast(this, "No internet connection.");
        });
    }
}
