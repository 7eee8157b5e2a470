/*
 * Fragment that fills a ViewPager with the posts of a single category, fetched through
 * FeedRepository. Each reload replaces the pager's adapter.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.FeedActivities.adapters.FeedPagerAdapter;
import com.ralvotor.whitelabel.config.SubCategoryConfig;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.mvp.FeedRepository;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;

import java.util.ArrayList;

/**
 * Brief layout of a category: its posts as full pages to swipe, with an ad page every configured
 * interval (FeedPagerAdapter).
 */
public class BriefFragment extends Fragment {

    private FeedSection section;
    private SubCategoryConfig config;
    private ViewPager pager;

    public static BriefFragment newInstance(FeedSection section, ArrayList<FeedSection> sections, SubCategoryConfig config) {
        BriefFragment f = new BriefFragment();
        f.section = section;
        f.config = config;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPager(getActivity());
        // A ViewPager whose adapter manages fragments needs a view id, so the pager gets one
        // before any adapter is set.
        pager.setId(R.id.posts_pager);
        reloadBriefs();
        return pager;
    }

    /**
     * Loads the category's first page again and shows it from its first post.
     */
    public void reloadBriefs() {
        // The repository takes a list of sections. This one holds only this fragment's category,
        // so the reply's lists contain only its posts.
        ArrayList<FeedSection> sections = new ArrayList<>();
        sections.add(section);
        FeedRepository.getInstance(getActivity()).load(true, 1, sections,
                (lists, position, fresh) -> {
                    // The reply can arrive after the fragment is detached. Without this check,
                    // getActivity() and getChildFragmentManager() would be used on a fragment that
                    // is no longer attached.
                    if (isAdded())
                        pager.setAdapter(new FeedPagerAdapter(getActivity(), getChildFragmentManager(), lists, config, this));
                },
                () -> {
                    // The same guard on the failure path, so no toast is shown for a fragment that
                    // is gone.
                    if (isAdded())
                        Helper.showToast(getActivity(), "No internet connection.");
                },
                visible -> { }, false);
    }
}
