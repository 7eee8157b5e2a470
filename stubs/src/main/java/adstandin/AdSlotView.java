package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network SDK, which is not rebuilt: instead of loading an ad, the slot
 * shows a labelled grey box with its slot name and size.
 */
public class AdSlotView extends TextView {
    public final String slot;

    public AdSlotView(Context context, String slot, int width, int height) {
        super(context);
        this.slot = slot;
        setText("Ad: " + slot + " " + width + "x" + height);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }
}
