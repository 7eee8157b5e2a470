/*
 * Adds a fixed pixel margin on all four sides of every RecyclerView row. Neighbouring rows each
 * add their own margin, so the gap between two rows is twice spacing; for example, 8 gives 16.
 */
package com.ralvotor.whitelabel.model;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same spacing in pixels on every side of each feed row.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
