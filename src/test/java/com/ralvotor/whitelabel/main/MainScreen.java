/*
 * Shared helpers for the main-screen tests: start and stop the local NewsApiServer, point it at an
 * edited copy of its data files, write the encrypted "AppConfig" values the app reads its config
 * and menu from, launch MainActivityNewDesign, drive the drawer and poll the main looper until a
 * condition holds. The usual order is serverUp(true), then serve or keep if needed, launch or
 * launchWithMenu, then tap and waitFor, with serverUp(false) in teardown. serve sets the "data"
 * system property and serverUp(false) clears it, so that property is state shared across tests.
 */
package com.ralvotor.whitelabel.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.other.helper.EncryptedPreferences;
import com.ralvotor.whitelabel.vaartha.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import newsapi.NewsApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the API stand-in, the kept copies, starting the main screen and waiting. */
public class MainScreen {

    /** Starts or stops the stand-in on the port of the app's API address; stopping also drops a served copy. */
    public static void serverUp(boolean up) throws Exception {
        // The port comes from the app's base_url string, so the app's requests reach this server
        // without any change to the app.
        if (up) NewsApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        else NewsApiServer.stop();
        // Clearing the property on stop keeps a copy made by serve from carrying into the next
        // test.
        if (!up) System.clearProperty("data");
    }

    /** Has the stand-in serve a copy of its data files in which file name holds text. */
    public static void serve(String name, String text) throws Exception {
        // Copies every stock file into a fresh temp directory and then overwrites only the named
        // file, so the rest of the data stays as shipped.
        Path copy = Files.createTempDirectory("data");
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), copy.resolve(f.getName()));
        Files.write(copy.resolve(name), text.getBytes("UTF-8"));
        System.setProperty("data", copy.toString());
    }

    /** Keeps (or with null drops) a copy under key "config" or "menu", as the app does. */
    public static void keep(String key, String value) {
        // Writes to the same "AppConfig" store the app reads, so a launch finds this value as if
        // it had been fetched before.
        EncryptedPreferences.getInstance(RuntimeEnvironment.getApplication(), "AppConfig").putValue(key, value);
    }

    public static String kept(String key) {
        // A missing key reads as an empty string.
        return EncryptedPreferences.getInstance(RuntimeEnvironment.getApplication(), "AppConfig").getValue(key, "");
    }

    public static String data(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), "UTF-8");
    }

    /** Keeps the stand-in's config, with replace[i] swapped for replace[i+1]. */
    public static void keepConfig(String... replace) throws Exception {
        String config = data("config.json");
        // Pairs are applied in order to the whole text, each replacing every occurrence; arguments
        // must come in pairs, and a search text not found leaves the config unchanged without any
        // error.
        for (int i = 0; i < replace.length; i += 2) config = config.replace(replace[i], replace[i + 1]);
        keep("config", config);
    }

    /** Keeps the stand-in's config (with replace[i] swapped for replace[i+1]) and starts the main screen. */
    public static MainActivityNewDesign launch(String... replace) throws Exception {
        keepConfig(replace);
        Context app = RuntimeEnvironment.getApplication();
        // setup() runs create, start, post-create, resume and visible, so the screen is fully
        // shown when returned.
        return Robolectric.buildActivity(MainActivityNewDesign.class, new Intent(app, MainActivityNewDesign.class)).setup().get();
    }

    /**
     * Polls at most 250 times; each round advances the main looper 20 ms and sleeps 20 ms of real
     * time so work on other threads can finish, about five seconds of each in all. It returns
     * quietly when time runs out, so callers assert the condition again afterward, and the final
     * idle runs whatever is due by then.
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first feed list on screen with posts in it, or null. */
    public static RecyclerView feed(View view) {
        // A list counts only when shown and backed by an adapter with more than one item;
        // otherwise the search goes depth first through child views and returns the first match.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 1) return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = feed(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    public static MainActivityNewDesign launchWithMenu(String... replace) throws Exception {
        MainActivityNewDesign main = launch(replace);
        // The drawer's adapter is set only once the menu is ready, so callers can tap groups as
        // soon as this returns.
        waitFor(() -> list(main).getExpandableListAdapter() != null);
        return main;
    }

    public static ExpandableListView list(Activity activity) {
        return (ExpandableListView) activity.findViewById(R.id.left_drawer_list);
    }

    public static List<String> groups(Activity activity) {
        List<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = list(activity).getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) names.add(((FeedSection) adapter.getGroup(i)).name);
        return names;
    }

    /** Opens the drawer, taps the named group (or its named child) and closes the drawer. */
    public static void tap(Activity activity, String group, String child) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ExpandableListView list = list(activity);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The group is found by its exact name; an unknown name gives -1.
        int g = groups(activity).indexOf(group);
        if (child == null) {
            list.performItemClick(adapter.getGroupView(g, false, null, list), list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        } else {
            list.expandGroup(g);
            int c = 0;
            while (!((FeedSection) adapter.getChild(g, c)).name.equals(child)) c++;
            // The flat list position goes through performItemClick so the list's own click
            // handling runs as a real tap would.
            list.performItemClick(adapter.getChildView(g, c, false, null, list), list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
        }
        drawer.closeDrawer(GravityCompat.START, false); // Robolectric does not run the slide the app starts
        // The 500 ms idle lets work posted by the click, such as page switches, run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The title of the first page on the main screen. */
    public static String page(Activity activity) {
        return String.valueOf(((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
    }
}
