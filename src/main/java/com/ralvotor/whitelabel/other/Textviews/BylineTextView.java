/*
 * Adds nothing to TextView; the two-argument constructor is the one layout inflation calls, so
 * both constructors must stay.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Card date and byline text; a plain TextView the layouts name.
 */
public class BylineTextView extends TextView {
    public BylineTextView(Context context) {
        super(context);
    }

    public BylineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
