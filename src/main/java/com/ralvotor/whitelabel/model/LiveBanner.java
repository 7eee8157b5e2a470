/*
 * Fields only. Height 0 and the four zero margins stay until a reader such as
 * BannerItem.readBanner fills them.
 */
package com.ralvotor.whitelabel.model;

/**
 * A home block showing one image that opens link. margins are left, top, right, bottom.
 */
public class LiveBanner extends FeedSection {

    public String imageUrl = "";
    public String link = "";
    public float height;
    public float[] margins = new float[4];
}
