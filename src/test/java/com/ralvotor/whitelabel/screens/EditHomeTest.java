package com.ralvotor.whitelabel.screens;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.FeedActivities.EditActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.vaartha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings opens the home screen editor on the kept menu; at most 10, saved in menu order. */
@RunWith(RobolectricTestRunner.class)
public class EditHomeTest {
    ExpandableListView list;

    void tap(int group) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(group - list.getFirstVisiblePosition()), group, group);
    }

    @Test public void atMostTenSavedInMenuOrder() throws Exception {
        StringBuilder menu = new StringBuilder("{\"status\":true,\"data\":[");
        for (int i = 1; i <= 12; i++)
            menu.append(i > 1 ? "," : "").append("{\"id\":\"" + i + "\",\"name\":\"C" + i + "\",\"type\":\"news\",\"is_visible\":true}");
        MainScreen.keep("menu", menu + "]}");
        SettingsActivity settings = ScreensTest.open(SettingsActivity.class);
        settings.listView.performItemClick(null, 1, 1);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(10, ((ArrayList<?>) open.getSerializableExtra("bookmarketCategories")).size()); // the first 10 ticked

        EditActivity edit = Robolectric.buildActivity(EditActivity.class, open).setup().get();
        list = edit.findViewById(R.id.editList);
        list.setSelection(9);
        tap(10);                // refused
        assertEquals("You can select maximum 10 categories", ShadowToast.getTextOfLatestToast());
        tap(9);                 // 9 left
        tap(11);                // 10
        edit.findViewById(R.id.okEditButton).performClick();
        assertEquals(EditActivity.resultOk, shadowOf(edit).getResultCode());
        StringBuilder ids = new StringBuilder();
        for (FeedSection c : new BookmarkManager(edit).getCategories()) ids.append(c.id).append(' ');
        assertEquals("1 2 3 4 5 6 7 8 9 12 ", ids.toString());
    }
}
