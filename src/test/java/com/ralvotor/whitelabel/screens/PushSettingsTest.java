package com.ralvotor.whitelabel.screens;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PostDetailsActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and the hub; the settings push switch. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    @After public void down() throws Exception {
        MainScreen.serverUp(false);
    }

    @Test public void breakingMessageShowsOnMainScreenAndLandsFirstInHub() throws Exception {
        MainScreen.serverUp(true);
        MainActivityNewDesign main = MainScreen.launch();
        LinearLayout strip = (LinearLayout) main.findViewById(R.id.breakingnewsrelativeLayout).findViewById(R.id.linearLayout);
        assertEquals(0, strip.getChildCount());
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("t").addData("title", "Older").addData("link", "http://127.0.0.1:8089/site/x").build());
        service.onMessageReceived(new RemoteMessage.Builder("t").addData("id", "p101").addData("title", "Dam opened").addData("breaking", "true").build());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((TextView) strip.getChildAt(0)).getText().toString().contains("Dam opened"));

        NotificationHubActivity hub = ScreensTest.open(NotificationHubActivity.class);
        assertEquals("Dam opened", hub.listView.getAdapter().getItem(0));
        assertEquals("Older", hub.listView.getAdapter().getItem(1));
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
