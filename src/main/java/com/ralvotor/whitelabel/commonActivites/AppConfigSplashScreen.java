/*
 * Shows the splash layout, then requests AppConfig.baseUrl + "config". On success the reply is
 * stored and the main screen opens. On failure the main screen still opens if an earlier reply is
 * stored; otherwise the progress view is swapped for the message view and the screen stays.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.EncryptedPreferences;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.vaartha.R;

/**
 * Launcher: fetches the app config, keeps it (encrypted preferences "AppConfig", key "config")
 * and opens the main screen. When the fetch fails the kept copy is used; with none a message
 * is shown.
 */
public class AppConfigSplashScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Creates the config instance before AppConfig.baseUrl is read for the request.
        AppConfig.getInstance(this);
        final EncryptedPreferences preferences = EncryptedPreferences.getInstance(this, "AppConfig");
        ApiClient.getInstance(this).fetchJson(AppConfig.baseUrl + "config", response -> {
            preferences.putValue("config", response.toString());
            // Committed before navigation, so the next launch can fall back on this copy.
            preferences.commit();
            openMainScreen();
        }, error -> {
            // "" is the default for a missing key, meaning no config has ever been stored.
            if (!preferences.getValue("config", "").isEmpty()) {
                openMainScreen();
            } else {
                findViewById(R.id.splashProgress).setVisibility(View.GONE);
                findViewById(R.id.splashMessage).setVisibility(View.VISIBLE);
            }
        });
    }

    private void openMainScreen() {
        startActivity(new Intent(this, MainActivityNewDesign.class));
        // Finishing removes the splash from the back stack.
        finish();
    }
}
