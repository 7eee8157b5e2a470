/*
 * Registers the FontAwesome and Material icon modules with Iconify when the application process
 * starts.
 */
package com.ralvotor.whitelabel.app;

import android.app.Application;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialModule;

/**
 * Registers the icon fonts once at start, before any screen draws an IconDrawable.
 */
public class NewsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Both modules are chained on one Iconify call, so icons from either set can be drawn
        // later.
        Iconify.with(new FontAwesomeModule()).with(new MaterialModule());
    }
}
