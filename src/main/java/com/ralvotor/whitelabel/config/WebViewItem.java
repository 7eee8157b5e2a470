package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.model.FeedSection;

/**
 * Web page card of the unified feed (marker type); the page is webLink.
 */
public class WebViewItem extends FeedSection {
}
