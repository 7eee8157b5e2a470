// Stand-in for FancyButton (com.github.medyo:fancybuttons), which cannot be had here. A plain
// Button drawn on a rounded shape: background colour, colour while pressed or focused, corner
// radius and border, set through the setters the app calls.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

    private final GradientDrawable shape = new GradientDrawable();
    private int backgroundColor;
    private int focusBackgroundColor;
    private int borderWidth;
    private int borderColor;

    public FancyButton(Context context) {
        super(context);
        setBackground(shape);
    }

    /**
     * The fancybuttons XML attributes are not read here, unlike the library; colours, radius and
     * border come only from the setters.
     */
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(shape);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        shape.setColor(color);
    }

    public void setFocusBackgroundColor(int color) {
        focusBackgroundColor = color;
    }

    public void setRadius(int radius) {
        shape.setCornerRadius(radius);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        shape.setStroke(borderWidth, borderColor);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        shape.setStroke(borderWidth, borderColor);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        shape.setColor(isPressed() || isFocused() ? focusBackgroundColor : backgroundColor);
    }
}
