/*
 * Creates a FeedFragment titled "Trending", whose section id joins the home section's id,
 * "/object/" and the configured popular id. A home id 12 and a popular id 7 give "12/object/7".
 */
package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.FeedSection;

/**
 * The popular posts as a feed: the home section's popular object
 * ({siteId}/record/{homeId}/object/{popularId}) read as a section.
 */
public class TrendingFeedFragment extends FeedFragment {

    public static TrendingFeedFragment newInstance() {
        AppConfig.Settings settings = AppConfig.getInstance().settings;
        TrendingFeedFragment f = new TrendingFeedFragment();
        f.section = new FeedSection(settings.homeSection.section.getId() + "/object/" + settings.popularId, "Trending", "news", "", null, "");
        return f;
    }
}
