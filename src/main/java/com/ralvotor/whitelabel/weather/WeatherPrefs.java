/*
 * Binds the feed's weather card. bind starts a fetch for the given city, fills the card's text and
 * icon when a result arrives, and makes the card open WeatherDescription for a result under
 * request code 111. The activity is the context for the fetch and the image load, and it also
 * starts that screen.
 */
package com.ralvotor.whitelabel.weather;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.vaartha.R;
import com.squareup.picasso.Picasso;

/**
 * Its class name names the preferences file of the chosen city (key "CITY"). It also fills the
 * feed weather card (R.layout.frag_weather); a tap on the card opens the weather screen with
 * request code 111, after which the caller reads the city again.
 */
public class WeatherPrefs {
    private final Activity activity;

    public WeatherPrefs(Activity activity) {
        this.activity = activity;
    }

    public void bind(final View view, String city, FeedSection section) {
        new WeatherFetcher(activity, weatherData -> {
            // A failed fetch leaves the card as it was and shows no error.
            if (weatherData == null)
                return;
            ((TextView) view.findViewById(R.id.weatherCity)).setText(weatherData.city);
            ((TextView) view.findViewById(R.id.weatherDescription)).setText(weatherData.description);
            ((TextView) view.findViewById(R.id.weatherTemp)).setText(weatherData.getTemperature());
            // Picasso rejects an empty path, so when the reply has no icon the icon view keeps
            // whatever it showed before.
            if (!TextUtils.isEmpty(weatherData.icon))
                Picasso.with(activity).load(weatherData.icon).into((ImageView) view.findViewById(R.id.weatherIcon));
        }, city);
        view.setOnClickListener(v -> activity.startActivityForResult(new Intent(activity, WeatherDescription.class), 111));
    }
}
