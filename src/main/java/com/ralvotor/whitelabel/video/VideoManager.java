package com.ralvotor.whitelabel.video;

/**
 * Inline video player of the feed. No feed code sets one, so native ad rows are always filled.
 */
public class VideoManager {
}
