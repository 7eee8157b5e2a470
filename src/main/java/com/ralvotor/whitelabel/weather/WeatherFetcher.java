/*
 * Sends one weather request from its constructor, so creating the object is the whole call. The
 * listener gets a WeatherData or null, and the fetcher keeps no state.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.vaartha.R;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import org.json.JSONObject;

/**
 * Loads the weather of a city (the default city when none is set) and reports it to the
 * listener; null when the request fails or the city is unknown.
 */
public class WeatherFetcher {

    public interface WeatherListener {
        void onWeatherLoaded(WeatherData weatherData);
    }

    public WeatherFetcher(Context context, final WeatherListener listener, String city) {
        if (TextUtils.isEmpty(city))
            city = context.getString(R.string.default_city);
        // Uri.encode makes the city safe inside the query; for example, a space becomes %20.
        ApiClient.getInstance(context).fetchJson(AppConfig.baseUrl + "weather?city=" + Uri.encode(city),
                response -> {
                    JSONObject data = response.optJSONObject("data");
                    // Only a reply with a true status and an object under "data" counts, and a
                    // reply without that object gives null, just like a failed request.
                    listener.onWeatherLoaded(response.optBoolean("status") && data != null ? new WeatherData(data) : null);
                },
                error -> listener.onWeatherLoaded(null));
    }
}
