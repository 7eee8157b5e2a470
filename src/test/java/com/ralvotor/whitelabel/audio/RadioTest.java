/*
 * Tests the radio screen and its playback service together, then the recent-stories toolbar. The
 * first test plays, pauses, resumes and stops through the activity, the service's commands and the
 * stop button. At each step it checks the player, the flag, the disc animation and the
 * notification. The second test stores a theme in the kept config and reads the coloured title.
 */
package com.ralvotor.whitelabel.audio;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ralvotor.whitelabel.app.AppConstants;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.other.helper.EncryptedPreferences;
import com.ralvotor.whitelabel.vaartha.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before public void keepConfig() throws Exception {
        MainScreen.keepConfig();
    }

    @Test public void playPauseAndStopFromItsLauncherEntry() throws Exception {
        // Registers the stream address with Robolectric's media player as 60000 ms long with no
        // preparation delay, so the service can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8089/radio.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        PackageManager pm = ctx.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        ActivityInfo radio = null;
        // The activity is found by its launcher label "Radio" rather than by class, so the test
        // follows the entry a user taps.
        for (ResolveInfo entry : pm.queryIntentActivities(launcher, 0))
            if ("Radio".contentEquals(entry.loadLabel(pm))) radio = entry.activityInfo;
        launcher.setClassName(ctx, radio.name);
        RadioActivity activity = (RadioActivity) Robolectric.buildActivity(Class.forName(radio.name).asSubclass(Activity.class), launcher).setup().get();
        activity.play(null);
        // Robolectric only records started services, so the test reads the Intent, checks its
        // action and runs MediaPlayerService itself.
        Intent play = shadowOf(activity).getNextStartedService();
        assertEquals(AppConstants.ACTION_PLAY, play.getAction());
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class, play).create().startCommand(0, 1);
        // Idling the main looper lets queued work, such as the player's preparation, run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaPlayerService.instance.mediaPlayer.isPlaying());
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(AppConstants.NOTIFICATION_ID));

        activity.play(null); // a second tap pauses
        // Pausing must clear both the service's own flag and the player's state, and must stop the
        // disc animation.
        assertFalse(MediaPlayerService.instance.isPlaying);
        assertFalse(MediaPlayerService.instance.mediaPlayer.isPlaying());
        assertNull(activity.findViewById(R.id.cdIV).getAnimation());

        // The notification's button resumes and tells the screen through the "radio" broadcast.
        service.withIntent(new Intent("radio")).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaPlayerService.instance.mediaPlayer.isPlaying());
        assertNotNull(activity.findViewById(R.id.cdIV).getAnimation());

        activity.findViewById(R.id.stopIV).performClick();
        // The stop button finishes the screen and asks for the service to stop. Destroying the
        // service must then clear its static instance and cancel the notification.
        assertTrue(activity.isFinishing());
        assertEquals(MediaPlayerService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertNull(MediaPlayerService.instance);
        assertNull(shadowOf(nm).getNotification(AppConstants.NOTIFICATION_ID));
    }

    @Test public void recentStoriesTitleTakesTheToolbarColour() {
        // The config is written before the activity is built, so the toolbar reads this theme. The
        // title becomes a Spanned whose first ForegroundColorSpan carries the colour.
        EncryptedPreferences.getInstance(ctx, "AppConfig").putValue("config", "{\"theme\":{\"toolbar\":{\"titleColor\":\"#C62828\"}}}");
        RecentReadStoryActivity activity = Robolectric.buildActivity(RecentReadStoryActivity.class).setup().get();
        Spanned title = (Spanned) activity.getSupportActionBar().getTitle();
        assertEquals("Recent Read Stories", title.toString());
        assertEquals(Color.parseColor("#C62828"), title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
    }
}
