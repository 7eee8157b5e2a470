package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.model.FeedSection;

/**
 * Weather card of the unified feed (marker type).
 */
public class WeatherItem extends FeedSection {
}
