/*
 * Builds today's horoscope URL from the configured base and site id, then fetches it once through
 * ApiClient. On success it sets an adapter that fills one frag_horoscope row for each entry of the
 * response's data array. On failure it shows a message instead. The list stays empty until the
 * response arrives.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.commonActivites.ListScreenActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.vaartha.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Today's signs from the news API ({baseUrl}{siteId}/horoscope?date=YYYY-MM-DD), each in the
 * horoscope card of the feed (R.layout.frag_horoscope) with its whole text.
 */
public class HoroscopeDetailsActivity extends ListScreenActivity {
    public HoroscopeDetailsActivity() {
        super("Horoscope");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The date comes from the device clock and default time zone. Locale.US keeps the digits
        // ASCII whatever the device language is.
        String url = AppConfig.baseUrl + AppConfig.getInstance(this).siteId + "/horoscope?date="
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        ApiClient.getInstance(this).fetchJson(url, response -> {
            JSONArray data = response.optJSONArray("data");
            ArrayList<JSONObject> signs = new ArrayList<>();
            // The null check in the loop condition makes a response without a data array give an
            // empty list.
            for (int i = 0; data != null && i < data.length(); i++)
                signs.add(data.optJSONObject(i));
            listView.setAdapter(new ArrayAdapter<JSONObject>(this, R.layout.frag_horoscope, signs) {
                @Override
                public View getView(int position, View view, ViewGroup parent) {
                    // Rows are recycled, so every field below is set again on each call.
                    if (view == null)
                        view = getLayoutInflater().inflate(R.layout.frag_horoscope, parent, false);
                    JSONObject sign = getItem(position);
                    ((TextView) view.findViewById(R.id.horoscopeSign)).setText(sign.optString("sign"));
                    TextView text = (TextView) view.findViewById(R.id.horoscopeText);
                    // Called on every bind, so a line limit that the shared card layout may set
                    // never cuts the text on this screen.
                    text.setMaxLines(Integer.MAX_VALUE);
                    text.setText(sign.optString("text"));
                    // The image is loaded only when the sign has a non-empty image URL.
                    if (!sign.optString("image").isEmpty())
                        Picasso.with(getContext()).load(sign.optString("image")).into((ImageView) view.findViewById(R.id.horoscopeImage));
                    return view;
                }
            });
        }, error -> showMessage("Could not load. Check the connection."));
    }
}
