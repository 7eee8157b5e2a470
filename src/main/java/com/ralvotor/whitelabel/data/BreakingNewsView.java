/*
 * Renders the breaking-news strip into a container from values the push service stored in
 * preferences. show() reads the saved title and compares the sent time with the saved time to
 * decide whether the message is new. The container is emptied first, so repeated calls never stack
 * strips.
 */
package com.ralvotor.whitelabel.data;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * The breaking news strip: the last breaking title the push service kept ("breaking_title").
 * Shown when asked (visible, a new message arrived) or when that message was sent after the
 * screen last paused; a tap hides it.
 */
public class BreakingNewsView {
    private final Activity activity;
    private final LinearLayout container;
    private final boolean visible;

    public BreakingNewsView(Activity activity, LinearLayout container, boolean visible) {
        this.activity = activity;
        this.container = container;
        this.visible = visible;
    }

    public void show() {
        // The push service's class name is used as the preference file name.
        String file = MyFirebaseMessagingService.class.getName();
        String title = Helper.getPreference(activity, file, "breaking_title");
        // unseen is true when the two stored times differ, for example "100" sent against "90"
        // saved; equal values count as already seen.
        boolean unseen = !Helper.getPreference(activity, file, "breaking_sent_on")
                .equals(Helper.getPreference(activity, file, "breaking_time_to_be_saved"));
        container.removeAllViews();
        // An empty title never shows. Otherwise the strip shows when the caller asked for it or
        // the message is unseen.
        if (title.isEmpty() || !(visible || unseen))
            return;
        TextView text = new TextView(activity);
        text.setText("BREAKING  " + title);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.parseColor("#C62828"));
        text.setPadding(24, 16, 24, 16);
        // A tap only removes the view and leaves the stored preferences untouched, so a later
        // show() can bring the strip back.
        text.setOnClickListener(v -> container.removeAllViews());
        container.addView(text);
    }
}
