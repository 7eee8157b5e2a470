/*
 * Checks ApiClient.fetchJson against the server started before each test. A known route delivers
 * JSON to the success callback. An unknown route reaches the error callback with a 404 status.
 * fetch issues the request and polls until either callback has fired.
 */
package com.ralvotor.whitelabel.other.network;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.vaartha.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    Context ctx = RuntimeEnvironment.getApplication();
    JSONObject reply;
    VolleyError error;

    @Before public void start() throws Exception {
        MainScreen.serverUp(true);
    }

    @After public void stop() throws Exception {
        MainScreen.serverUp(false);
    }

    void fetch(String url) {
        ApiClient.getInstance(ctx).fetchJson(url, response -> reply = response, e -> error = e);
        // Up to 250 rounds of 20 ms, about five seconds. Each round idles the main looper so a
        // response delivered there can run its callback.
        for (int i = 0; i < 250 && reply == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    @Test public void answersJsonGet() {
        fetch(ctx.getString(R.string.base_url) + "weather?city=Delhi");
        assertNull(error);
        assertEquals("Haze", reply.optJSONObject("data").optString("description"));
    }

    @Test public void reportsFailingGet() {
        fetch(ctx.getString(R.string.base_url) + "no/such/route");
        assertNull(reply);
        // A networkResponse with a status code shows the server answered with an HTTP error; a
        // connection failure would not produce that status.
        assertEquals(404, error.networkResponse.statusCode);
    }
}
