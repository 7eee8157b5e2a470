/*
 * Shows a wrapped adapter's pages as an endless cycle: the count becomes Integer.MAX_VALUE and
 * every position is folded back with a modulo before it reaches the wrapped adapter, which
 * creates, destroys and matches all pages.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * Wraps a pager adapter so its pages repeat without end: page n shows page n % count of the
 * wrapped adapter.
 */
public class InfinitePagerAdapter extends PagerAdapter {
    private final PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter stays empty, so the pager never asks for a page and the modulo
        // below never divides by zero.
        return adapter.getCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 wrapped pages, position 7 shows page 7 % 3 = 1.
        return adapter.instantiateItem(container, position % adapter.getCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, position % adapter.getCount(), object);
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }
}
