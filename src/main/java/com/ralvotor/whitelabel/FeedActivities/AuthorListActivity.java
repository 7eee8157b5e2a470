/*
 * Fetches the author list once and shows each author as "name (count)" in the inherited list. A
 * tap switches to that author's posts, and back undoes that switch before it leaves the screen.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ralvotor.whitelabel.commonActivites.ListScreenActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.network.ApiClient;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The authors of the news API ({baseUrl}{siteId}/authors) with their post counts; a tap shows that
 * author's posts as feed cards, and back returns to the authors.
 */
public class AuthorListActivity extends ListScreenActivity {
    /**
     * Starts empty and is replaced by the reply's "data" array. List positions index straight into
     * it because the names are built in the same order.
     */
    private JSONArray authors = new JSONArray();

    public AuthorListActivity() {
        super("Authors");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = AppConfig.baseUrl + AppConfig.getInstance(this).siteId + "/authors";
        ApiClient.getInstance(this).fetchJson(url, response -> {
            authors = response.optJSONArray("data");
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < authors.length(); i++)
                names.add(authors.optJSONObject(i).optString("name") + " (" + authors.optJSONObject(i).optInt("count") + ")");
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }, error -> showMessage("Could not load. Check the connection."));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            getSupportActionBar().setTitle(authors.optJSONObject(position).optString("name"));
            // The posts URL extends the list URL with the author id:
            // {baseUrl}{siteId}/authors/{id}.
            showPosts(url + "/" + authors.optJSONObject(position).optString("id"), "No posts by this author.");
        });
    }

    @Override
    public void onBackPressed() {
        // A visible post list means an author is open. Back then restores the author list, clears
        // any message and resets the title instead of finishing.
        if (postList.getVisibility() == View.VISIBLE) {
            postList.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            showMessage("");
            getSupportActionBar().setTitle("Authors");
        } else {
            super.onBackPressed();
        }
    }
}
