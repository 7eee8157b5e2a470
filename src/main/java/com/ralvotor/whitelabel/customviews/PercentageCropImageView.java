/*
 * Image view that always scales with CENTER_CROP: the picture fills the bounds while keeping its
 * aspect ratio, and the overflow is cut evenly from both sides.
 */
package com.ralvotor.whitelabel.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Card thumbnail: an ImageView that crops its picture to fill the card.
 */
public class PercentageCropImageView extends ImageView {
    public PercentageCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so a scaleType given in layout XML is replaced.
        setScaleType(ScaleType.CENTER_CROP);
    }
}
