package com.ralvotor.whitelabel.model;

/**
 * A home block holding a native ad row.
 */
public class NativeAd extends FeedSection {
}
