/*
 * Loads the e-paper sections once in onCreate and shows each one as a tab of a ViewPager, with a
 * PagerSlidingTabStrip above it. The network reply fills the sections list, and only then are the
 * adapter and tab strip attached, so both always read a complete list. Both reply paths hide the
 * progress view. On failure no adapter is set, and the screen shows only a toast.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.ralvotor.whitelabel.EPaper.coreClasses.EPaperSection;
import com.ralvotor.whitelabel.FeedActivities.FrameActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.vaartha.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The e-paper screen: the sections from {base}{siteId}/epaper, one EPaperGridFragment a tab.
 */
public class HomeActivity extends FrameActivity {

    /** Set while the grids' push-topic request is pending (see EPaperGridFragment). */
    public static boolean subscriptionRequested;

    /**
     * Shared by the reply handler and SectionsAdapter. It is filled only in onResponse, before the
     * adapter is created.
     */
    private ArrayList<EPaperSection> sections = new ArrayList<>();
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_epaper_home, getString(R.string.epaper_header));
        pager = (ViewPager) findViewById(R.id.epaperPager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.epaperTabs);

        String url = AppConfig.baseUrl + AppConfig.getInstance(this).siteId + "/epaper";
        ApiClient.getInstance(this).fetchJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                findViewById(R.id.epaperProgress).setVisibility(View.GONE);
                // A missing or non-array "data" key leaves sections empty, which is reported with
                // the same toast as a network failure.
                JSONArray data = response.optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++)
                    sections.add(new EPaperSection(data.optJSONObject(i)));
                if (sections.isEmpty())
                    Toast.makeText(HomeActivity.this, R.string.epaper_empty, Toast.LENGTH_SHORT).show();
                // The adapter is set even when sections is empty, which gives a pager with zero
                // pages. The tab strip reads the pager's adapter, so it must be bound after this
                // line.
                pager.setAdapter(new SectionsAdapter(getSupportFragmentManager()));
                tabs.setViewPager(pager);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                findViewById(R.id.epaperProgress).setVisibility(View.GONE);
                Toast.makeText(HomeActivity.this, R.string.epaper_empty, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pages map one to one onto sections by position: page i shows a grid fragment for
     * sections.get(i), titled by that section's title. Off-screen fragments may be destroyed and
     * then rebuilt through getItem.
     */
    class SectionsAdapter extends FragmentStatePagerAdapter {

        SectionsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return EPaperGridFragment.newInstance(sections.get(position));
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sections.get(position).getTitle();
        }
    }
}
