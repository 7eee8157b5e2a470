package com.ralvotor.whitelabel.screens;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.AuthorListActivity;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.SearchActivityNew;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.commonActivites.ListScreenActivity;
import com.ralvotor.whitelabel.main.MainScreen;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Search, authors, horoscope and language screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static <T extends Activity> T open(Class<T> screen) throws Exception {
        MainScreen.keepConfig();
        return Robolectric.buildActivity(screen).setup().get();
    }

    static ArrayList<Post> posts(ListScreenActivity s) {
        MainScreen.waitFor(() -> s.postList.getAdapter() != null);
        return ((BaseFeedAdapter) s.postList.getAdapter()).sections.get(0);
    }

    @Before public void up() throws Exception {
        MainScreen.serverUp(true);
    }

    @After public void down() throws Exception {
        MainScreen.serverUp(false);
    }

    @Test public void searchShowsMatchesAndAsksForAQuery() throws Exception {
        SearchActivityNew s = open(SearchActivityNew.class);
        s.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Type something to search.", s.messageText.getText().toString());
        s.searchField.setText(" Assembly ");
        s.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ArrayList<Post> found = posts(s);
        assertEquals(2, found.size());
        assertEquals("p108", found.get(0).id);
        assertTrue(s.postList.isShown());
    }

    @Test public void authorTapShowsTheirPosts() throws Exception {
        AuthorListActivity s = open(AuthorListActivity.class);
        MainScreen.waitFor(() -> s.listView.getAdapter() != null);
        assertEquals("Asha Rao (9)", s.listView.getAdapter().getItem(0));
        s.listView.performItemClick(null, 0, 0);
        ArrayList<Post> mine = posts(s);
        assertEquals(9, mine.size());
        for (Post p : mine) assertEquals("a1", p.authorId);
        s.onBackPressed();
        assertTrue(s.listView.isShown());
    }

    @Test public void horoscopeListsTodaysSigns() throws Exception {
        HoroscopeDetailsActivity s = open(HoroscopeDetailsActivity.class);
        MainScreen.waitFor(() -> s.listView.getAdapter() != null);
        assertEquals(12, s.listView.getAdapter().getCount());
        TextView sign = s.listView.getAdapter().getView(0, null, s.listView).findViewById(R.id.horoscopeSign);
        assertEquals("Aries", sign.getText().toString());
    }

    @Test public void languageTapKeepsKeyAndOpensLink() throws Exception {
        ChooseLanguage s = open(ChooseLanguage.class);
        s.listView.performItemClick(null, 1, 1);
        assertEquals("te", Helper.getPreference(s, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY"));
        assertEquals("http://127.0.0.1:8089/site/te", shadowOf(s).getNextStartedActivity().getDataString());
    }
}
