/*
 * Shows a fixed layout and closes on its one button. finish returns to whatever screen started it,
 * with no result set, so the caller sees RESULT_CANCELED.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.view.View;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.vaartha.R;

/**
 * Explains the brief layout the first time one is shown; the button closes it.
 */
public class TripToBriefLayoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_to_brief);
        findViewById(R.id.brief_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
