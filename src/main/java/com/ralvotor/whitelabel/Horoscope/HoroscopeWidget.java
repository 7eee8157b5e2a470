/*
 * Binds the feed's horoscope card. bind sets a tap that opens HoroscopeDetailsActivity, then
 * requests today's signs and writes only the first sign into the card when the response arrives.
 * The activity given at construction is the context for the launch, the request and the image
 * loader.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.vaartha.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Horoscope card of the unified feed: today's first sign from the news API
 * ({baseUrl}{siteId}/horoscope?date=YYYY-MM-DD); a tap opens all signs.
 */
public class HoroscopeWidget {
    private final Activity activity;

    public HoroscopeWidget(Activity activity) {
        this.activity = activity;
    }

    public void bind(final View view) {
        // The tap is set before the request, so the card opens the details screen even if loading
        // fails.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, HoroscopeDetailsActivity.class));
            }
        });
        // Builds the same URL, with the same date format, as HoroscopeDetailsActivity.
        String url = AppConfig.baseUrl + AppConfig.getInstance(activity).siteId + "/horoscope?date="
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        ApiClient.getInstance(activity).fetchJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray data = response.optJSONArray("data");
                // An absent or empty data array leaves the card showing what it showed before.
                if (data == null || data.length() == 0)
                    return;
                // The response arrives later, so the views are written through the captured row
                // view.
                JSONObject sign = data.optJSONObject(0);
                ((TextView) view.findViewById(R.id.horoscopeSign)).setText(sign.optString("sign"));
                ((TextView) view.findViewById(R.id.horoscopeText)).setText(sign.optString("text"));
                if (!sign.optString("image").isEmpty())
                    Picasso.with(activity).load(sign.optString("image")).into((ImageView) view.findViewById(R.id.horoscopeImage));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
