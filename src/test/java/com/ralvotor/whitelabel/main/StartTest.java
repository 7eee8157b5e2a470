/*
 * Drives the splash activity under Robolectric and checks where it leads. With the server up, it
 * fetches the config, stores it, starts the main screen and subscribes the push topics. With the
 * server down, it falls back to a kept config, or shows the splash message and starts nothing.
 * start() builds the splash and waits for either outcome, so each test reads the result the same
 * way. down() turns the server off after every test so the next one starts from the same state.
 */
package com.ralvotor.whitelabel.main;

import android.content.Intent;
import android.view.View;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.vaartha.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher fetches and keeps the config, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    AppConfigSplashScreen splash;

    @After public void down() throws Exception {
        MainScreen.serverUp(false);
    }

    Intent start() {
        splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        // The failure case starts no activity, so only the shown message can end the wait in that
        // case.
        MainScreen.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || splash.findViewById(R.id.splashMessage).isShown());
        // getNextStartedActivity takes the intent off the queue and gives null when nothing was
        // started, which the server-down test relies on.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test public void reachesMainScreenWithConfigKept() throws Exception {
        // Clearing the recorded subscriptions and the push manager singleton means the topic check
        // below sees only what this start subscribed.
        AmazonSNSClient.subscribedTopics.clear();
        ReflectionHelpers.setStaticField(PushSubscriptionManager.class, "instance", null);
        // With nothing kept beforehand, the kept config checked below can only have come from the
        // fetch.
        MainScreen.keep("config", null);
        MainScreen.serverUp(true);
        Intent next = start();
        assertEquals(MainActivityNewDesign.class.getName(), next.getComponent().getClassName());
        assertEquals("vaartha", new JSONObject(MainScreen.kept("config")).getString("siteId"));
        // The main screen is built from the splash's own intent, so AppConfig there must read the
        // same kept siteId.
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class, next).setup().get();
        assertEquals("vaartha", AppConfig.getInstance(main).siteId);
        // The start subscribes the push topics not yet subscribed.
        assertTrue(AmazonSNSClient.subscribedTopics.contains("arn:stub:topic:default"));
    }

    @Test public void serverDownUsesKeptCopyElseSaysSo() {
        MainScreen.keep("config", "{\"siteId\":\"kept\"}");
        assertNotNull(start());
        // Removing the kept copy while the server is still down leaves the splash nothing to start
        // with.
        MainScreen.keep("config", null);
        assertNull(start());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashMessage).getVisibility());
    }
}
