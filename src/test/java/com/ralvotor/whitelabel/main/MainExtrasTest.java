/*
 * Covers three main-screen extras: the first-run tooltip tour, the daily popular-news alarm, and
 * the toolbar temperature with the city chosen on the weather screen. Each test first clears one
 * stored preference so its feature acts as on a first launch, then launches against the local
 * server, which supplies the config and weather replies.
 */
package com.ralvotor.whitelabel.main;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.vaartha.R;
import com.ralvotor.whitelabel.weather.WeatherDescription;
import com.ralvotor.whitelabel.weather.WeatherPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Tooltip tour, popular-news alarm, weather. */
@RunWith(RobolectricTestRunner.class)
public class MainExtrasTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before public void up() throws Exception {
        MainScreen.serverUp(true);
    }

    @After public void down() throws Exception {
        MainScreen.serverUp(false);
    }

    @Test public void tourShownOnce() throws Exception {
        // An empty homePageToolTip preference makes the tour start on launch.
        Helper.putPreference(app, MainActivityNewDesign.class.getName(), "homePageToolTip", "");
        MainScreen.launchWithMenu();
        MainScreen.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow search = shadowOf(app).getLatestPopupWindow();
        assertEquals("Search the news", ((TextView) search.getContentView()).getText());
        // Tapping the first tooltip records the tour as seen, so the preference is no longer
        // empty.
        search.getContentView().performClick();
        assertFalse(Helper.getPreference(app, MainActivityNewDesign.class.getName(), "homePageToolTip").isEmpty());

        // A second launch with the preference set must show no new popup; waitFor with a condition
        // that never holds runs all 250 rounds, giving the launch about five seconds of looper
        // time to show one if it would.
        PopupWindow last = shadowOf(app).getLatestPopupWindow();
        MainScreen.launchWithMenu();
        MainScreen.waitFor(() -> false);
        assertSame(last, shadowOf(app).getLatestPopupWindow());
    }

    @Test public void alarmScheduledOnlyWhenTimeChanges() throws Exception {
        // Clearing popularNewsTime makes the first launch schedule the alarm at the config's time,
        // hour 18.
        Helper.putPreference(app, MainActivityNewDesign.class.getName(), "popularNewsTime", "");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Calendar at = Calendar.getInstance();
        MainScreen.launch();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        // The config time equals the stored one, so nothing is scheduled; getNextScheduledAlarm
        // removed the earlier alarm, so null here means no new one.
        MainScreen.launch();
        assertNull(alarms.getNextScheduledAlarm());
        // Replacing 18:00 with 07:30 in the kept config changes the time, so a new alarm is
        // scheduled at minute 30.
        MainScreen.launch("\"t\": \"18:00\"", "\"t\": \"07:30\"");
        at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(30, at.get(Calendar.MINUTE));

        // Running the receiver directly must post a notification whose tap opens
        // PopularNewsActivity, read from the pending intent's saved intent.
        new AlarmReceiver().onReceive(app, new Intent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(PopularNewsActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test public void temperatureOnToolbarAndCityFromWeatherScreen() throws Exception {
        // With no stored city the server's reply puts 31°C in the weather item's title.
        Helper.putPreference(app, WeatherPrefs.class.getName(), "CITY", "");
        MainActivityNewDesign main = MainScreen.launchWithMenu();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        MainScreen.waitFor(() -> "31°C".equals(String.valueOf(toolbar.getMenu().findItem(R.id.action_weather).getTitle())));
        assertEquals("31°C", String.valueOf(toolbar.getMenu().findItem(R.id.action_weather).getTitle()));

        shadowOf(main).clickMenuItem(R.id.action_weather);
        // The weather screen is started for a result, which main later receives to refresh the
        // temperature.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        WeatherDescription screen = Robolectric.buildActivity(WeatherDescription.class, intent).setup().get();
        TextView city = (TextView) screen.findViewById(R.id.weatherCity);
        ((EditText) screen.findViewById(R.id.cityInput)).setText("Atlantis");
        // An unknown city shows an error in the city label, sets no OK result and leaves CITY
        // empty.
        screen.findViewById(R.id.setCityButton).performClick();
        MainScreen.waitFor(() -> city.getText().toString().contains("Atlantis"));
        assertEquals("City not found: Atlantis", city.getText().toString());
        assertNotEquals(MainActivityNewDesign.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("", Helper.getPreference(app, WeatherPrefs.class.getName(), "CITY"));

        ((EditText) screen.findViewById(R.id.cityInput)).setText("Delhi");
        // A known city sets RESULT_OK and stores the name as CITY.
        screen.findViewById(R.id.setCityButton).performClick();
        MainScreen.waitFor(() -> shadowOf(screen).getResultCode() == MainActivityNewDesign.RESULT_OK);
        assertEquals(MainActivityNewDesign.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Delhi", Helper.getPreference(app, WeatherPrefs.class.getName(), "CITY"));

        // Feeding the OK result back to main makes it fetch the weather again for Delhi, which the
        // server reports as 19°C.
        shadowOf(main).receiveResult(intent, MainActivityNewDesign.RESULT_OK, null);
        MainScreen.waitFor(() -> "19°C".equals(String.valueOf(toolbar.getMenu().findItem(R.id.action_weather).getTitle())));
        assertEquals("19°C", String.valueOf(toolbar.getMenu().findItem(R.id.action_weather).getTitle()));
    }
}
