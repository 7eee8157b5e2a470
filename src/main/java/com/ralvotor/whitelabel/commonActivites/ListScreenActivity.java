/*
 * Base for simple screens that take their title through the constructor. onCreate inflates the
 * list layout and finds its views. Callers fill either the plain ListView or, through showPosts
 * and showCards, the card RecyclerView, which hides the ListView. showMessage controls the message
 * line in both cases.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.FrameActivity;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.vaartha.R;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * A screen with a toolbar title, a message line, a plain list and a list of post cards
 * (R.layout.activity_list_screen), for the screens opened from the drawer and toolbar.
 */
public class ListScreenActivity extends FrameActivity {
    private final String title;
    public EditText searchField;
    public TextView messageText;
    public ListView listView;
    public RecyclerView postList;

    /**
     * Android creates activities with a no-argument constructor, so each subclass must supply one
     * that passes its title here.
     */
    public ListScreenActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_list_screen, title);
        searchField = (EditText) findViewById(R.id.searchField);
        messageText = (TextView) findViewById(R.id.messageText);
        listView = (ListView) findViewById(R.id.listView);
        postList = (RecyclerView) findViewById(R.id.postList);
        // A RecyclerView lays nothing out without a layout manager.
        postList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * An empty text hides the message line.
     */
    public void showMessage(String text) {
        messageText.setText(text);
        // For example, showMessage("") hides the line, and any other text shows it.
        messageText.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the posts of a news API list address as feed cards in place of the plain list;
     * emptyMessage when it has none.
     */
    public void showPosts(String url, final String emptyMessage) {
        ApiClient.getInstance(this).fetchJson(url, response -> {
            ArrayList<Post> posts = new ArrayList<>();
            // A reply without a "data" array gives null, and the loop guard then yields zero
            // posts.
            JSONArray data = response.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++)
                posts.add(new Post(this, data.optJSONObject(i)));
            // All posts go into one section, described by the single FeedSection below.
            ArrayList<ArrayList<Post>> sections = new ArrayList<>();
            sections.add(posts);
            ArrayList<FeedSection> items = new ArrayList<>();
            items.add(new FeedSection("", title, "news", "", new ArrayList<FeedSection>(), ""));
            // Selection and load-more callbacks are ignored, so the list does not page.
            BaseFeedAdapter adapter = new BaseFeedAdapter(sections, false, items, this) {
                @Override
                public void onItemSelected(FeedSection item) {
                }

                @Override
                public void onLoadingChanged(boolean loadingMore) {
                }
            };
            // "" hides the message line when there are posts.
            showCards(adapter, posts.isEmpty() ? emptyMessage : "");
        }, error -> showMessage("Could not load. Check the connection."));
    }

    /**
     * Shows the feed cards in place of the plain list, with the message below the search field.
     */
    public void showCards(BaseFeedAdapter adapter, String message) {
        // The window manager is given to the adapter before it is attached.
        adapter.setWindowManager(getWindowManager());
        postList.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        postList.setVisibility(View.VISIBLE);
        showMessage(message);
    }
}
