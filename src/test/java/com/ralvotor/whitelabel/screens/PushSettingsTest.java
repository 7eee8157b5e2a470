package com.ralvotor.whitelabel.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PostDetailsActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.data.BreakingNewsView;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J10 push messages and the hub; J17 settings push switch. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    @Test public void breakingMessageBroadcastsAndLandsFirstInHub() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        final int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { broadcasts[0]++; }
        }, new IntentFilter("breaking_news"));
        service.onMessageReceived(new RemoteMessage.Builder("t").addData("title", "Older").addData("link", "http://127.0.0.1:8089/site/x").build());
        service.onMessageReceived(new RemoteMessage.Builder("t").addData("id", "p101").addData("title", "Dam opened").addData("breaking", "true").build());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts[0]);

        NotificationHubActivity hub = ScreensTest.open(NotificationHubActivity.class);
        assertEquals("Dam opened", hub.listView.getAdapter().getItem(0));
        assertEquals("Older", hub.listView.getAdapter().getItem(1));
        LinearLayout strip = new LinearLayout(hub);
        new BreakingNewsView(hub, strip, false).show();
        assertTrue(((TextView) strip.getChildAt(0)).getText().toString().contains("Dam opened"));
        hub.listView.performItemClick(null, 0, 0);
        assertEquals(PostDetailsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void pushSwitchIsReadBack() throws Exception {
        SettingsActivity s = ScreensTest.open(SettingsActivity.class);
        assertTrue(Helper.isPushEnabled(s));
        s.listView.performItemClick(null, 0, 0);
        assertFalse(Helper.isPushEnabled(s));
        assertEquals("Push notifications: Off", s.listView.getAdapter().getItem(0));
    }
}
