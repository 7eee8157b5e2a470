// Stand-in for KProgressHUD (com.kaopiz:kprogresshud), which cannot be had here. It keeps the
// short member names the app calls: a(Context) creates it, a(Style), a(boolean), a(int) and
// a(float) set it up, a() shows it, b() tells whether it is showing and c() dismisses it.
// It is a plain indeterminate ProgressDialog.
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class KProgressHUD {

    public enum Style {SPIN_INDETERMINATE}

    private final ProgressDialog dialog;

    private KProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
    }

    public static KProgressHUD a(Context context) {
        return new KProgressHUD(context);
    }

    /** The only style is the spinning one the dialog already has. */
    public KProgressHUD a(Style style) {
        return this;
    }

    public KProgressHUD a(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** Animation speed: the platform spinner has a fixed speed. */
    public KProgressHUD a(int animationSpeed) {
        return this;
    }

    public KProgressHUD a(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD a() {
        dialog.show();
        return this;
    }

    public boolean b() {
        return dialog.isShowing();
    }

    public void c() {
        dialog.dismiss();
    }
}
