/*
 * Creates a FeedFragment titled "Latest", whose section takes its id from the configured home
 * section and whose type is "news".
 */
package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.FeedSection;

/**
 * The latest posts: the home section's feed as one plain list.
 */
public class LatestFeedFragment extends FeedFragment {

    public static LatestFeedFragment newInstance() {
        LatestFeedFragment f = new LatestFeedFragment();
        f.section = new FeedSection(AppConfig.getInstance().settings.homeSection.section.getId(), "Latest", "news", "", null, "");
        return f;
    }
}
