// Stand-in for the tooltip target class of an unidentified tooltip library (shrunk name
// com.d.b.c_2), which cannot be had here. It holds what one plain popup tooltip shows and where:
// the anchor (a toolbar action, the toolbar itself or a view), the text, its size and colours.
package com.d.b;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class c_2 {

    View anchor;
    Toolbar toolbar;
    int menuItemId;
    String text;
    int textSize = 14;
    int textColorRes = android.R.color.white;
    int backgroundColor = Color.BLACK;

    private c_2(String text) {
        this.text = text;
    }

    /** Anchored at the toolbar action with the given menu item id. */
    public static c_2 a(Toolbar toolbar, int menuItemId, String text) {
        c_2 target = new c_2(text);
        target.toolbar = toolbar;
        target.menuItemId = menuItemId;
        return target;
    }

    /** Anchored at the toolbar itself. */
    public static c_2 a(Toolbar toolbar, String text) {
        c_2 target = new c_2(text);
        target.anchor = toolbar;
        return target;
    }

    public static c_2 a(View view, String text) {
        c_2 target = new c_2(text);
        target.anchor = view;
        return target;
    }

    /** Text colour, a colour resource id. */
    public c_2 a(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }

    /** Background colour, a colour value. */
    public c_2 c(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** Text size in sp. */
    public c_2 e(int textSize) {
        this.textSize = textSize;
        return this;
    }

    // The plain popup has no outline, shadow or dimming: these take the callers' values and
    // change nothing.
    public c_2 a(boolean value) {
        return this;
    }

    public c_2 b(boolean value) {
        return this;
    }

    public c_2 c(boolean value) {
        return this;
    }

    public c_2 b(int colorRes) {
        return this;
    }

    public c_2 d(int colorRes) {
        return this;
    }

    View anchorView() {
        if (anchor != null) {
            return anchor;
        }
        View item = toolbar.findViewById(menuItemId);
        return item != null ? item : toolbar;
    }
}
