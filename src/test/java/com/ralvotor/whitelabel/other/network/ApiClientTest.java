package com.ralvotor.whitelabel.other.network;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import newsapi.NewsApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    static final String BASE = "http://127.0.0.1:8089/api/";
    Context ctx = RuntimeEnvironment.getApplication();
    JSONObject reply;
    VolleyError error;

    @BeforeClass public static void start() throws Exception {
        NewsApiServer.start(8089);
    }

    @AfterClass public static void stop() {
        NewsApiServer.stop();
    }

    void fetch(String url) {
        ApiClient.getInstance(ctx).fetchJson(url, response -> reply = response, e -> error = e);
        for (int i = 0; i < 250 && reply == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    @Test public void answersJsonGet() {
        fetch(BASE + "weather?city=Delhi");
        assertNull(error);
        assertEquals("Haze", reply.optJSONObject("data").optString("description"));
    }

    @Test public void reportsFailingGet() {
        fetch(BASE + "no/such/route");
        assertNull(reply);
        assertEquals(404, error.networkResponse.statusCode);
    }
}
