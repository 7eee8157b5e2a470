/*
 * Shows one city's weather and lets the user pick another. onCreate either shows the passed-in
 * WeatherData at once or fetches the kept city, and the button fetches a typed city. Every result,
 * success or failure, comes back through onWeatherLoaded, which uses pendingCity to tell a user's
 * choice from the initial load.
 */
package com.ralvotor.whitelabel.weather;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.FrameActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;
import com.ralvotor.whitelabel.weather.model.WeatherData;

/**
 * Weather details of the kept city (extra "weatherData" when the caller has them). Setting a
 * city loads its weather; only when it loads is the city kept as "CITY" in the WeatherPrefs file
 * and the result set OK, otherwise the old city stays.
 */
public class WeatherDescription extends FrameActivity implements WeatherFetcher.WeatherListener {
    /** The city the user set, until its weather has loaded or failed. */
    private String pendingCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_weather_description, "Weather");

        // Passed data are shown directly while pendingCity is still null, so nothing is saved and
        // no result is set.
        WeatherData weatherData = (WeatherData) getIntent().getSerializableExtra("weatherData");
        if (weatherData != null)
            onWeatherLoaded(weatherData);
        else
            new WeatherFetcher(this, this, Helper.getPreference(this, WeatherPrefs.class.getName(), "CITY"));

        final EditText cityInput = (EditText) findViewById(R.id.cityInput);
        findViewById(R.id.setCityButton).setOnClickListener(v -> {
            // The input is trimmed, and blank input starts no request and leaves pendingCity as it
            // was.
            String city = cityInput.getText().toString().trim();
            if (!TextUtils.isEmpty(city)) {
                pendingCity = city;
                new WeatherFetcher(this, this, city);
            }
        });
    }

    @Override
    public void onWeatherLoaded(WeatherData weatherData) {
        // A failure for a typed city names that city, while a failure of the initial load shows
        // the generic text. In both cases pendingCity is cleared, so the kept city and the result
        // stay unchanged.
        if (weatherData == null) {
            ((TextView) findViewById(R.id.weatherCity)).setText(pendingCity != null ? "City not found: " + pendingCity : "Weather not available");
            pendingCity = null;
            return;
        }
        if (pendingCity != null) {
            Helper.putPreference(this, WeatherPrefs.class.getName(), "CITY", pendingCity);
            setResult(RESULT_OK);
            pendingCity = null;
        }
        ((TextView) findViewById(R.id.weatherCity)).setText(weatherData.city);
        ((TextView) findViewById(R.id.weatherTemp)).setText(weatherData.getTemperature());
        ((TextView) findViewById(R.id.weatherDetails)).setText(weatherData.description
                + "\nHumidity " + weatherData.humidity + "%\nWind " + weatherData.wind + " km/h");
    }
}
