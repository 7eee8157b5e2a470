/*
 * Runs a full app start on a simulated device and saves what it shows. The test starts the server,
 * runs the launcher activity, takes the Intent it starts and builds the main activity from it. It
 * then waits for the feed, draws the window to a PNG and writes every visible, non-empty text, one
 * per line.
 */
package com.ralvotor.whitelabel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.main.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start runner (mvn -q test -Dtest=AppStart): starts the news API stand-in, launches the
 * launcher, follows it to the main screen, waits for the menu and the first feed, then writes
 * target/start/main.png and target/start/texts.txt (the visible texts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainScreen.serverUp(true);
        AppConfigSplashScreen splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        // A one-element array lets the lambda below store the started Intent, because a captured
        // local variable must be effectively final.
        Intent[] next = new Intent[1];
        MainScreen.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull("the launcher opened no screen", next[0]);
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class, next[0]).setup().get();
        View root = main.getWindow().getDecorView();
        MainScreen.waitFor(() -> MainScreen.feed(root) != null);
        assertNotNull("no feed on the main screen", MainScreen.feed(root));
        // The condition never holds, so this returns only when waitFor stops on its own, which
        // gives late loads that time before the capture.
        MainScreen.waitFor(() -> false);

        File dir = new File("target/start");
        dir.mkdirs();
        // The bitmap matches the laid-out size of the decor view, and drawing real pixels needs
        // the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
            writeTexts(root, out);
        }
        MainScreen.serverUp(false);
    }

    private static void writeTexts(View view, PrintWriter out) {
        // A view counts only when it is shown, at least partly on screen and holding text. The
        // walk is depth first, so the texts come out in view-tree order.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0)
            out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                writeTexts(((ViewGroup) view).getChildAt(i), out);
    }
}
