/*
 * Does all its work in the constructor, so the object need not be kept: it clears the container
 * and adds a native ad slot that fills the container's width.
 */
package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.config.CardTemplate;

import adstandin.AdSlotView;

/**
 * Puts a native ad styled as a feed card into the container, replacing what it held: full
 * width, as tall as the template's card height.
 */
public class TemplateAdLoader {
    public TemplateAdLoader(Activity activity, ViewGroup container, CardTemplate template) {
        container.removeAllViews();
        // A template height of zero or less falls back to 250; the value is used as pixels, with
        // no dp conversion.
        int height = template.height > 0 ? (int) template.height : 250;
        // The slot is given the display width, while its layout params stretch it to the
        // container.
        AdSlotView ad = new AdSlotView(activity, "Native", activity.getResources().getDisplayMetrics().widthPixels, height);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
