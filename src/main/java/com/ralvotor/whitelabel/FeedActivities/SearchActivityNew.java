/*
 * Shows ListScreenActivity's search field. On any editor action it trims the text, then either
 * asks for input or passes the encoded search URL and a no-results message to showPosts.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.commonActivites.ListScreenActivity;
import com.ralvotor.whitelabel.config.AppConfig;

import java.net.URLEncoder;

/**
 * Search: the query typed in the field (search key of the keyboard) gives the matching posts of
 * the news API ({baseUrl}{siteId}/search?q=) as feed cards.
 */
public class SearchActivityNew extends ListScreenActivity {
    public SearchActivityNew() {
        super("Search");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchField.setVisibility(View.VISIBLE);
        searchField.setOnEditorActionListener((TextView v, int actionId, android.view.KeyEvent event) -> {
            search(v.getText().toString().trim());
            // Returning true consumes the action, so the field does not run its default handling.
            return true;
        });
    }

    private void search(String query) {
        if (query.isEmpty()) {
            // An empty query hides earlier results instead of sending a request with an empty q.
            postList.setVisibility(View.GONE);
            showMessage("Type something to search.");
            return;
        }
        try {
            // URLEncoder applies form encoding, so "rain forecast" is sent as q=rain+forecast.
            showPosts(AppConfig.baseUrl + AppConfig.getInstance(this).siteId + "/search?q="
                    + URLEncoder.encode(query, "UTF-8"), "No results for \"" + query + "\".");
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
