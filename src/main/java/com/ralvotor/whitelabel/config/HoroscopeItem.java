package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.model.FeedSection;

/**
 * Horoscope card of the unified feed (marker type).
 */
public class HoroscopeItem extends FeedSection {
}
