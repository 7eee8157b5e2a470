/*
 * Turns each push message's data map into a JSON object and appends it to a list stored in
 * preferences. For a breaking message it also records the title and the current time, then tells
 * the main screen through a local broadcast. Everything lives in a preferences file named after
 * this class, so readers of these keys must open the same file name.
 */
package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push messages. Their data pairs use the post JSON names ("id", "title", "link", ...)
 * plus "breaking" ("true"). Each message is kept (key "messages", oldest first) for the
 * notification hub; a breaking one also keeps its title and time ("breaking_title",
 * "breaking_sent_on") and broadcasts "breaking_news" for the main screen's BreakingNewsView.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String file = MyFirebaseMessagingService.class.getName();
        JSONObject json = new JSONObject(message.getData());
        JSONArray messages;
        try {
            // When the entry is missing or its text is not a JSON array, parsing throws and the
            // list starts empty.
            messages = new JSONArray(Helper.getPreference(this, file, "messages"));
        } catch (JSONException e) {
            messages = new JSONArray();
        }
        messages.put(json);
        Helper.putPreference(this, file, "messages", messages.toString());
        // Only the exact lowercase string "true" counts; "TRUE" or "1" do not mark a message as
        // breaking.
        if (json.optString("breaking").equals("true")) {
            Helper.putPreference(this, file, "breaking_title", json.optString("title"));
            // Title and time are saved before the broadcast, and putPreference commits
            // synchronously, so a receiver reading them finds the new values.
            Helper.putPreference(this, file, "breaking_sent_on", String.valueOf(System.currentTimeMillis()));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("breaking_news"));
        }
    }
}
