// Stand-in for the tooltip sequence class of an unidentified tooltip library (shrunk name
// com.d.b.d_2), which cannot be had here. a(List) queues tooltips; a() shows them one after
// another, each when the one before is gone.
package com.d.b;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class d_2 {

    private final Activity activity;
    private final LinkedList<c_2> queue = new LinkedList<>();

    public d_2(Activity activity) {
        this.activity = activity;
    }

    public d_2 a(List<c_2> targets) {
        queue.addAll(targets);
        return this;
    }

    public void a() {
        c_2 next = queue.poll();
        if (next == null) {
            return;
        }
        e_2.a(activity, next, new e_2.a_2() {
            @Override
            public void a(e_2 view, boolean fromUser) {
                d_2.this.a();
            }
        });
    }
}
