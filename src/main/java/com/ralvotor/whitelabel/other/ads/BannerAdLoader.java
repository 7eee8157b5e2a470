/*
 * Does all its work in the constructor, so the object need not be kept: it clears the container
 * and adds one ad slot view. The view's layout size is width by height dp, converted to pixels
 * with Helper.dpToPx.
 */
package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.other.helper.Helper;

import adstandin.AdSlotView;

/**
 * Puts a banner of the given size in dp into the container, replacing what it held.
 */
public class BannerAdLoader {
    public BannerAdLoader(ViewGroup container, Activity activity, int width, int height, String slot, String adUnitId) {
        // Clearing first keeps repeated loads into the same container from stacking banners.
        container.removeAllViews();
        container.addView(new AdSlotView(activity, slot, width, height),
                new ViewGroup.LayoutParams((int) Helper.dpToPx(activity, width), (int) Helper.dpToPx(activity, height)));
    }
}
