/*
 * Lazily builds one shared Volley queue on the application context. It has a disk cache in the app
 * cache folder and an HTTPS socket factory whose trust checks come from CertificatePinner. Callers
 * get it through getInstance, queue requests under a string tag, and can later cancel every
 * pending request with that tag.
 */
package com.ralvotor.whitelabel.other.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvotor.whitelabel.other.networkmanager.CertificatePinner;

import org.json.JSONObject;

import java.io.File;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * The one HTTP client of the app: a Volley queue whose HTTPS connections are checked by
 * CertificatePinner. Requests are tagged (the callers use the url) so they can be cancelled.
 */
public class ApiClient {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ApiClient instance;
    private RequestQueue requestQueue;

    private ApiClient(Context context) {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only the trust manager is supplied; the null key managers and null random source
            // leave those to the platform defaults.
            sslContext.init(null, new TrustManager[]{new CertificatePinner(context)}, null);
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack(null, socketFactory)));
        // start launches the queue's cache and network threads; without it, queued requests would
        // never run.
        requestQueue.start();
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold a short-lived activity.
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * GET url; the JSON object reply reaches listener on the main thread, any failure errorListener.
     */
    public void fetchJson(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The url doubles as the tag, so cancelPendingRequests(url) drops this fetch.
        addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener), url);
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelPendingRequests(String tag) {
        // Cancelled requests reach neither the listener nor the error listener.
        requestQueue.cancelAll(tag);
    }
}
