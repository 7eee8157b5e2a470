/*
 * Reads the bookmarks once, when the screen is created, and shows them through a BaseFeedAdapter
 * with a single section. Bookmarks changed later elsewhere show up only when the screen is created
 * again.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import com.ralvotor.whitelabel.commonActivites.ListScreenActivity;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;

import java.util.ArrayList;

/**
 * Saved Articles: the bookmarked posts as feed cards in bookmark mode (each card's menu keeps or
 * removes the bookmark).
 */
public class BookmarkedPostsActivity extends ListScreenActivity {
    public BookmarkedPostsActivity() {
        super("Saved Articles");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ArrayList<Post>> lists = new ArrayList<>();
        lists.add(new BookmarkManager(this).getBookmarks());
        ArrayList<FeedSection> sections = new ArrayList<>();
        sections.add(new FeedSection("", "Saved Articles", "news", "", null, ""));
        // Both callbacks are left empty because this screen takes no action on them.
        BaseFeedAdapter adapter = new BaseFeedAdapter(lists, false, sections, this, true) {
            @Override
            public void onItemSelected(FeedSection item) {
            }

            @Override
            public void onLoadingChanged(boolean loadingMore) {
            }
        };
        // The empty-state message appears only when there are no bookmarks; otherwise an empty
        // string is passed.
        showCards(adapter, lists.get(0).isEmpty() ? "No saved articles yet." : "");
    }
}
