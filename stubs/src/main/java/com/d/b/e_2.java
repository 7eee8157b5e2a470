// Stand-in for the tooltip view class of an unidentified tooltip library (shrunk name
// com.d.b.e_2), which cannot be had here. a(Activity, c_2, a_2) shows a plain popup with the
// target's text under its anchor and reports to the listener: a(view) when the tooltip is
// tapped, b(view) when the user taps outside it (both dismiss it by default), and
// a(view, fromUser) once it is gone.
package com.d.b;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class e_2 {

    private final PopupWindow popup;
    private boolean fromUser;

    private e_2(Activity activity, c_2 target, final a_2 listener) {
        TextView text = new TextView(activity);
        text.setText(target.text);
        text.setTextSize(target.textSize);
        text.setTextColor(activity.getResources().getColor(target.textColorRes));
        text.setBackgroundColor(target.backgroundColor);
        text.setPadding(24, 16, 24, 16);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a(e_2.this);
            }
        });
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    listener.b(e_2.this);
                    return true;
                }
                return false;
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.a(e_2.this, fromUser);
            }
        });
        popup.showAsDropDown(target.anchorView());
    }

    public static e_2 a(Activity activity, c_2 target, a_2 listener) {
        return new e_2(activity, target, listener);
    }

    void dismiss(boolean fromUser) {
        this.fromUser = fromUser;
        popup.dismiss();
    }

    public static class a_2 {

        /** The tooltip was tapped. */
        public void a(e_2 view) {
            view.dismiss(true);
        }

        /** The tooltip is gone. */
        public void a(e_2 view, boolean fromUser) {
        }

        /** The user tapped outside the tooltip. */
        public void b(e_2 view) {
            view.dismiss(true);
        }
    }
}
