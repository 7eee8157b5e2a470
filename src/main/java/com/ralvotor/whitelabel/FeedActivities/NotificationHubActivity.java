/*
 * Loads the JSON array of push messages kept in preferences, stores it reversed in messages, and
 * shows their titles in a plain list. A tap looks up the message at the same index. The titles and
 * the messages share one order, and the click handler relies on that.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.ralvotor.whitelabel.commonActivites.ListScreenActivity;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The push messages MyFirebaseMessagingService kept, newest first; a tap opens the message's post
 * (it has an "id") or else its link.
 */
public class NotificationHubActivity extends ListScreenActivity {
    /**
     * Newest first, so row i of the list view is messages.get(i).
     */
    private final ArrayList<JSONObject> messages = new ArrayList<>();

    public NotificationHubActivity() {
        super("Notifications");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the kept text does not parse as an array, messages stays empty. An element that is
        // not an object ends the loop there, keeping the ones already added.
        try {
            JSONArray kept = new JSONArray(Helper.getPreference(this, MyFirebaseMessagingService.class.getName(), "messages"));
            // Walks the stored array from its end, so kept [a, b, c] becomes [c, b, a].
            for (int i = kept.length() - 1; i >= 0; i--)
                messages.add(kept.getJSONObject(i));
        } catch (JSONException e) {
            // nothing kept yet
        }
        ArrayList<String> titles = new ArrayList<>();
        for (JSONObject message : messages)
            titles.add(message.optString("title"));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        showMessage(messages.isEmpty() ? "No notifications yet." : "");
        listView.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject message = messages.get(position);
            // An id wins over a link, so a message with both opens the post. A message with
            // neither does nothing on tap.
            if (!message.optString("id").isEmpty()) {
                ArrayList<Post> posts = new ArrayList<>();
                posts.add(new Post(this, message));
                // The one-post list opens at index 0.
                Helper.openPostDetails(this, posts, 0, 2);
            } else if (!message.optString("link").isEmpty()) {
                Helper.openLink(this, message.optString("link"));
            }
        });
    }
}
