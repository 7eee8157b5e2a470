/*
 * Shows a "Recent Read Stories" screen with an up arrow. It picks the orientation from AppConfig,
 * applies the theme, records a screen view and colours the toolbar title with the configured title
 * colour.
 */
package com.ralvotor.whitelabel.audio;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;

public class RecentReadStoryActivity extends BaseActivity {
	Context context;

	public void backButtonTapped(View v){
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FULL_USER follows the user's rotation lock; without rotationEnabled the screen stays
		// portrait.
		if(AppConfig.getInstance(RecentReadStoryActivity.this).rotationEnabled)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		setContentView(R.layout.activity_recent_story);


		setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
		Helper.applyTheme(this);

		// An analytics failure is printed and does not stop the screen from opening.
		try {
			Analytics.trackScreen("Recent Read Stories", this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Recent Read Stories");
		// The title is wrapped in a span so the whole text takes the colour. Color.parseColor
		// throws IllegalArgumentException on a string it cannot parse; the config's default is
		// "#FFFFFF".
		Spannable text = new SpannableString(getSupportActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.getInstance(RecentReadStoryActivity.this).theme.toolbar.titleColor)) , 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getSupportActionBar().setTitle(text);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// No items are added; returning true still lets the empty menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = true;
		switch (item.getItemId()) {
			// The toolbar's up arrow behaves like the back button.
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}


	@Override
	public void onResume(){
		super.onResume();


	}

}
