/*
 * Adds nothing to TextView; layout inflation uses the two-argument constructor, so it must be kept
 * alongside the one-argument form.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Toolbar and menu title text; a plain TextView the layouts name.
 */
public class MenuTextView extends TextView {
    public MenuTextView(Context context) {
        super(context);
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
