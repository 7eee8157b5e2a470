/*
 * Adds nothing to TextView; inflating a layout calls the constructor taking attributes, so both
 * constructors are needed.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Card title text; a plain TextView the layouts name.
 */
public class TitleTextView extends TextView {
    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
