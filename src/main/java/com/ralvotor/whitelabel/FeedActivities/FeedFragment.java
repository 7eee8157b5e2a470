/*
 * Shows one feed section as a fragment in one of three forms, chosen in onCreateView: a WebView
 * for link-type sections, a tabbed ViewPager of FeedPageFragment pages when the section has
 * sub-categories, or a two-column RecyclerView grid of posts otherwise. In the grid form,
 * setupViews builds the list of sections, one post list per section in articleLists, and the
 * adapter, and then loadArticles asks the FeedRepository singleton for a page and merges each
 * result by section position. Swipe-to-refresh reloads page 1 through refreshArticles and replaces
 * the lists instead of merging. For a section that is not unified, scrolling to the bottom
 * increments page and loads the next one. A section whose weight is "0" is unified: it shows the
 * configured unified sections together, each capped at its own count.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.ItemSpacingDecoration;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.config.AdSettings;
import com.ralvotor.whitelabel.config.CardConfigHolder;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.mvp.FeedRepository;
import com.ralvotor.whitelabel.mvp.SpanCalculator;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.FeedPreferences;
import com.ralvotor.whitelabel.vaartha.R;

import java.util.ArrayList;

public class FeedFragment extends Fragment implements FeedRepository.FeedView {
    /**
     * Page number sent to FeedRepository. setupViews and swipe refresh reset it to 1, and the
     * scroll listener increments it before each load-more, so the first load-more asks for page 2.
     */
    private int page = 1;
    View rootView;
    RecyclerView recyclerView;
    ItemSpacingDecoration zeroDecoration;
    public SubCategoryPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public boolean loaded = false;
    FeedSection section;
    /**
     * Runs the 500 ms delayed refresh and load-more calls, on the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();
    ItemSpacingDecoration normalDecoration;
    /**
     * These three scroll metrics are recomputed on each downward scroll and are only read inside
     * the scroll listener.
     */
    int firstVisiblePosition;
    int visibleCount;
    int totalItemCount;
    /**
     * True while a load-more is in flight. Only the adapter's onLoadingChanged override writes it,
     * so every adapter.onLoadingChanged call, including the one in hideLoaders, toggles this flag.
     */
    private boolean isLoadingMore = false;
    PagerSlidingTabStrip tabStrip;
    private TextView errorText;
    Context context;
    private BaseFeedAdapter adapter;
    RelativeLayout noInternetLayout;
    ProgressBar progressBar;
    AdSettings.List listLoader;
    GridLayoutManager layoutManager;
    Boolean refreshing;
    ArrayList<FeedSection> allSections;
    private LinearLayout loadMoreLayout;
    private LinearLayout loadFreshLayout;
    private BookmarkManager savedStore;
    /**
     * Holds one post list per entry of sections, at the same index. The adapter is given this same
     * outer list, so any change made here appears after notifyDataSetChanged.
     */
    ArrayList<ArrayList<Post>> articleLists;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the sections the grid shows: the configured unified sections, or just this fragment's
     * own section. setupViews clears and refills it.
     */
    ArrayList<FeedSection> sections = new ArrayList<>();
    /**
     * Set in setupViews from isUnifiedSection. It picks the count-capped replace path when results
     * are merged, and when true no load-more scroll listener is added.
     */
    boolean isUnified = false;
    /** Last scroll position that triggered a load-more – prevents triggering twice at the same bottom. */
    int lastTriggerPosition = 0;
    String pendingQuery = "";
    /**
     * Bookmark ids loaded from BookmarkManager and handed to the adapter as its read ids.
     */
    private ArrayList<String> savedIds = new ArrayList<>();

    /**
     * The section is stored in plain fields, not in a Bundle. A fragment that the system
     * re-creates through the default constructor therefore has a null section, and onCreateView
     * then takes its splash-screen path.
     */
    public static FeedFragment newInstance(FeedSection feedSection, ArrayList<FeedSection> allSections) {
        FeedFragment f = new FeedFragment();
        f.section = feedSection;
        f.allSections = allSections;
        return f;
    }

    /**
     * Inflates the web layout and loads section.webLink with JavaScript enabled. The client keeps
     * every navigation inside this WebView, except mailto links, which are sent out through
     * openMailto.
     */
    private void createWebView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.feedfragmentwebview, container, false);
        // Locate the WebView
        final WebView webView = (WebView) rootView.findViewById(R.id.web_view);
        // Blanks the view before the new load: clearView is used below API 18, and loading
        // about:blank is used from API 18 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(
                R.id.progress_bar);
        // Create a new WebViewClient
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto")) {
                    openMailto(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(section.webLink);
    }

    /**
     * Adds newItems to the list at position and skips any item that matches a post already there.
     * The list grows during the loop, so duplicates within the batch are dropped too. In unified
     * mode only the first sections.get(position).count new items are examined; otherwise all of
     * them are. Example: existing [A, B] plus new [B, C] gives [A, B, C]. When the batch or the
     * existing list is empty, the batch is taken whole: capped through replaceArticles in unified
     * mode, appended unfiltered otherwise.
     */
    private void mergeArticles(ArrayList<Post> newItems, int position) {
        if (newItems != null && newItems.size() > 0 && articleLists.get(position).size() > 0) {
            if (isUnified) {
                for (int i = 0; i < sections.get(position).count; i++) {
                    Post newItem = newItems.get(i);
                    boolean found = false;
                    for (Post post : articleLists.get(position)) {
                        // A case-insensitive match on either id or link counts as a duplicate. A
                        // null id or link on the existing post just skips that half of the test.
                        if (post != null && ((post.id != null && post.id.equalsIgnoreCase(newItem.id)) || (post.link != null && post.link.equalsIgnoreCase(newItem.link)))) {
                            found = true;
                        }
                    }
                    if (!found) {
                        articleLists.get(position).add(newItem);
                    }
                }
            } else {
                for (Post newItem : newItems) {
                    boolean found = false;
                    for (int i = 0; i < articleLists.get(position).size(); i++) {
                        Post post = articleLists.get(position).get(i);
                        if (post != null && ((post.id != null && post.id.equalsIgnoreCase(newItem.id)) || (post.link != null && post.link.equalsIgnoreCase(newItem.link)))) {
                            found = true;
                        }
                    }
                    if (!found) {
                        articleLists.get(position).add(newItem);
                    }
                }
            }
        } else {
            // This branch is reached when the current list is empty, which is the case after a
            // fresh load has cleared it.
            if (isUnified) {
                replaceArticles(newItems, position);
            } else {
                articleLists.get(position).addAll(newItems);
            }
        }
    }

    /**
     * A section is unified only when its weight equals "0", ignoring case. A null weight throws a
     * NullPointerException here.
     */
    private boolean isUnifiedSection(FeedSection feedSection) {
        return feedSection.weight.equalsIgnoreCase("0");
    }

    /**
     * Starts the splash screen with CLEAR_TOP and then calls finishAffinity, which ends this
     * task's activities. It is used when there is no section to show.
     */
    private void openSplashScreen() {
        Intent mainActivity = new Intent(context,AppConfigSplashScreen.class);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        getActivity().finishAffinity();
    }

    /**
     * Builds the pager form. SubCategoryPagerAdapter supplies one FeedPageFragment per
     * sub-category, and the tab strip takes its titles and page changes from the same ViewPager.
     */
    private void createPagerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.feed_fragment_subcategory_view, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pagerAdapter = new SubCategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive, so a neighbouring page is not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);// set one not to destroy the item
        // Stops the pager's own view state from being saved or restored along with the parent
        // hierarchy.
        viewPager.setSaveFromParentEnabled(false);// disable save from parent

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        // Attach the view pager to the tab strip
        tabStrip.setViewPager(viewPager);
        // Applies the theme colours to the tab strip before the text size is set below.
        applyTabColors();

        try{
            int textsize_dp = (int) AppConfig.getInstance(context).uiConfig.themeConfig.tabFontSize;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The size is scaled by scaledDensity, then truncated. With 2.75 and a size of 14,
            // the text is 38 px. Any config or display failure keeps the strip's default size.
            float px = 1 * displayMetrics.scaledDensity;

            int text_size_px = (int) (textsize_dp*px);
            tabStrip.setTextSize(text_size_px);
        }catch (Exception e){
            e.printStackTrace();
        }

        // On each tab change, reports the newly selected sub-category to analytics.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position indexes subCategories, which matches the pager adapter's page order.
                Analytics.trackCategory(context, section.subCategories.get(position));
                try {
                    // Only logEvent sits in its own try, so a failure there does not escape
                    // onPageSelected. The trackCategory call above is outside that try.
                    Analytics.logEvent("Category List category name = "+section.subCategories.get(position).name,getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Opens the link with an ACTION_VIEW intent. A null or empty link does nothing.
     */
    private void openMailto(String link) {
        if (link != null && !TextUtils.isEmpty(link)) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(i);
        }
    }

    /**
     * Clears the list and refills it, in order, with at most the section's count items. An index
     * past the end throws inside the loop and is swallowed. For example, 3 items with a count of 5
     * leaves 3 items. A null items list leaves an empty list, because each get throws. A count of
     * 0 also leaves an empty list.
     */
    private void replaceArticles(ArrayList<Post> items, int position) {
        articleLists.get(position).clear();
        for (int i = 0; i < sections.get(position).count; i++) {
            try {
                articleLists.get(position).add(items.get(i));
            } catch (Exception e) {
                // fewer items than the section count
            }
        }
    }

    /**
     * Requests the current page from the FeedRepository singleton and passes fresh through. The
     * results come back per section position through the two callbacks below, and this fragment is
     * also passed in as the FeedView.
     */
    private void loadArticles(boolean fresh) {
        com.ralvotor.whitelabel.mvp.FeedRepository.getInstance(getActivity()).load(fresh, page, sections,
                new com.ralvotor.whitelabel.mvp.FeedRepository.FeedLoadCallback() {
                    @Override
                    public void onLoaded(ArrayList<ArrayList<Post>> newArticleLists, int position, boolean freshLoad) {
                        // Every result first hides all loaders. On a fresh load the existing list
                        // at position is emptied, so mergeArticles then takes its empty-list path
                        // instead of filtering against old posts.
                        hideLoaders();
                        if (freshLoad) {
                            if (articleLists.size() > position)
                                articleLists.get(position).clear();
                        }
                        // Only the first entry of newArticleLists is used. When no list exists yet
                        // at position, a non-unified section inserts that batch at position.
                        if (articleLists.size() > position && articleLists.get(position) != null) {
                            // merge repeated items
                            mergeArticles(newArticleLists.get(0), position);
                        } else {
                            if (isUnified) {
                                replaceArticles(newArticleLists.get(0), position);
                            } else {
                                articleLists.add(position, newArticleLists.get(0));
                            }
                        }

                        // Redraws the grid. Any successful load also hides the no-internet layout,
                        // even if that layout was shown by an earlier failure.
                        adapter.notifyDataSetChanged();
                        noInternetLayout.setVisibility(View.GONE);
                    }
                },
                new com.ralvotor.whitelabel.mvp.FeedRepository.FeedErrorCallback() {
                    @Override
                    public void onError() {
                        hideLoaders();
                        if (!fresh) {
                            adapter.onLoadingChanged(false);
                        }
                        // A failed first page of a single section shows the no-internet layout
                        // only when the first list is still empty. The message is replaced with a
                        // no-data text only when the network is reachable, so an offline device
                        // keeps the layout's own message.
                        if (!isUnified && page == 1) {
                            if (articleLists.get(0) == null || articleLists.get(0).size() <= 0) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                                if (Helper.isNetworkAvailable(context))
                                    errorText.setText("No data found. Meanwhile, you can read your saved articles");
                            }
                        }
                    }
                }, this, isUnified);
        // Page 1 scrolls back to the top once the request has been issued; the scroll does not
        // wait for its result.
        if (page == 1) {
            scrollToTop();
        }
    }

    /**
     * Sets the tab background, text and indicator colours from the theme config. One specific
     * package name overrides the background with the section's colour and sets the text and
     * indicator to white.
     */
    private void applyTabColors() {
        tabStrip.setBackgroundColor(Color.parseColor(AppConfig.getInstance(getActivity()).uiConfig.themeConfig.tabBackgroundColor));
        if(getActivity().getPackageName().equalsIgnoreCase("com.thestatesman.news")){
            tabStrip.setBackgroundColor(Color.parseColor(section.color));
        }
        tabStrip.setTextColor(Color.parseColor(AppConfig.getInstance(getActivity()).uiConfig.themeConfig.tabTextColor));
        tabStrip.setIndicatorColor(Color.parseColor(AppConfig.getInstance(getActivity()).uiConfig.themeConfig.tabIndicatorColor));
        if(getActivity().getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Inflates the list layout and lets setupViews wire it to the current section.
     */
    private void createSectionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.feedfragmentview, container, false);
        setupViews(rootView, section);
    }

    /**
     * Creates one empty list per section so that positions line up with sections. A section that
     * is not unified also stores its weight, parsed as a double, under its name in
     * FeedPreferences. A weight that fails to parse is printed and skipped, but its list has
     * already been added.
     */
    private void initArticleLists() {
        articleLists = new ArrayList<>();
        int count = sections.size();
        for (int i = 0; i < count; i++) {
            articleLists.add(new ArrayList<Post>());
            try {
                if (!isUnified)
                    FeedPreferences.saveSectionWeight(context, sections.get(i).name,
                            Double.parseDouble(sections.get(i).weight));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Jumps to the first row after 200 ms. If recyclerView was never set, as in the web and pager
     * forms, nothing happens.
     */
    private void scrollToTop() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null)
                    recyclerView.scrollToPosition(0);
            }
        }, 200);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Swipe-refresh reload: it always asks for page 1 with fresh set to false. The result replaces
     * the list at position instead of merging into it, with the count cap applied in unified mode.
     * A result for a position that has no list is ignored, apart from hiding the loaders.
     */
    private void refreshArticles() {
        com.ralvotor.whitelabel.mvp.FeedRepository.getInstance(getActivity()).load(false, 1, sections,
                new com.ralvotor.whitelabel.mvp.FeedRepository.FeedLoadCallback() {
                    @Override
                    public void onLoaded(ArrayList<ArrayList<Post>> newArticleLists, int position, boolean freshLoad) {
                        hideLoaders();
                        if (articleLists.size() > position && articleLists.get(position) != null) {
                            if (articleLists.get(position).size() > 0)
                                articleLists.get(position).clear();
                            if (isUnified) {
                                replaceArticles(newArticleLists.get(0), position);
                            } else {
                                // Replaces the entry with the repository's list object. The
                                // adapter reads through the shared outer list, so it sees the new
                                // entry.
                                articleLists.set(position, newArticleLists.get(0));
                            }
                            // Clears the adapter's seen-item record so that the refreshed posts
                            // count as unseen.
                            adapter.seenItems.clear();
                            adapter.notifyDataSetChanged();
                        }
                        noInternetLayout.setVisibility(View.GONE);
                    }
                },
                new com.ralvotor.whitelabel.mvp.FeedRepository.FeedErrorCallback() {
                    @Override
                    public void onError() {
                        // On failure, a toast appears only when there is no network. The loaders
                        // are hidden in either case.
                        if (!Helper.isNetworkAvailable(context)) {
                            Toast.makeText(context, AppConfig.getInstance(context).noInternetMessage, Toast.LENGTH_SHORT).show();
                        }
                        hideLoaders();
                    }
                }, this, isUnified);
    }

    /**
     * Resets every loading indicator, and through the adapter override also sets isLoadingMore to
     * false, so a later bottom scroll can trigger again. All of these views come from setupViews,
     * so it must run first.
     */
    private void hideLoaders() {
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        adapter.onLoadingChanged(false);
        loadMoreLayout.setVisibility(View.GONE);
        loadFreshLayout.setVisibility(View.GONE);
    }

    /**
     * Creates the BookmarkManager on first use, swaps in a freshly fetched id list and passes it
     * to the adapter. Any exception is swallowed without logging.
     */
    private void loadSavedIds() {
        try {
            if (savedStore == null) {
                savedStore = new BookmarkManager(context);
            }
            savedIds.clear();
            savedIds = savedStore.getBookmarkIds(context);
            adapter.setReadIds(savedIds);
        } catch (Exception e) {
        }
    }

    /**
     * Pager adapter with one page per sub-section.
     */
    public class SubCategoryPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        /**
         * Serves one page per sub-category of this fragment's section. Titles are the upper-cased
         * names, using the default locale.
         */
        public SubCategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a new FeedPageFragment for the sub-category at position.
         * FragmentStatePagerAdapter calls getItem only when it has no fragment for that position.
         */
        private Fragment createFragment(Integer position){
            return FeedPageFragment.newInstance(section.subCategories.get(position), section.subCategories);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return section.subCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return section.subCategories.get(position).name.toUpperCase();
        }
    }

    /**
     * Returns how many of the grid's 2 columns the item at pos takes: 2 means a full row and 1
     * means half a row. Phones always get 2. On tablets the card template is chosen by section
     * type and then adjusted for the section weight through SpanCalculator.forSection, and the
     * width becomes 2 / spanSize. For example, a spanSize of 2 gives 1, so two cards sit side by
     * side.
     */
    public int spanCountFor(int pos) {
        // Resolve the template for this section type + the section's weight.
        int width = 2;
        CardConfigHolder cardHolder;
        if (section.type.equalsIgnoreCase("photos")) {
            cardHolder = AppConfig.getInstance().design.photoCards;
        } else if (section.type.equalsIgnoreCase("videos")) {
            cardHolder = AppConfig.getInstance().design.videoCards;
        } else {
            cardHolder = AppConfig.getInstance().design.defaultCards;
        }
        cardHolder = SpanCalculator.forSection(context, cardHolder, section.weight);

        int spanSize = SpanCalculator.spanOf(cardHolder);
        if (Helper.isTablet(getActivity(), getActivity().getWindowManager())) {
            boolean isLayoutTwo = false;

            // In unified mode only view types 3 to 7 are sized here. Every other view type keeps
            // the full width of 2.
            if (isUnified) {
                int viewType = adapter.getItemViewType(pos);
                switch (viewType) {
                    // Data cells take their width from the template of their section;
                    // the first entry of a full-width template takes the whole row.
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7: {
                        int itemPosInSection = 0;
                        int itemSpan = 1;
                        CardConfigHolder itemHolder = null;
                        try {
                            SpanCalculator spanCalculator =
                                    SpanCalculator.create(context, sections, articleLists, isUnified);
                            // Finds the section that holds pos and the item's index inside it; the
                            // minus one skips the row at the section's offset. For example, with
                            // an offset of 10, pos 11 is item 0 of that section.
                            int sectionPos = spanCalculator.sectionForItem(pos, articleLists);
                            itemPosInSection = pos
                                    - spanCalculator.offsetOf(sections.get(sectionPos)) - 1;
                            itemHolder = spanCalculator.templateAt(sectionPos);
                            itemSpan = SpanCalculator.spanOf(itemHolder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With a full-width template, the section's first item takes the whole row
                        // and later items take 2 / itemSpan. Otherwise the fragment-level spanSize
                        // applies.
                        if (itemHolder != null && itemHolder.layout != null
                                && itemHolder.fullWidth) {
                            if (itemPosInSection == 0) {
                                width = 2;
                            } else {
                                width = 2 / itemSpan;
                            }
                        } else {
                            width = 2 / spanSize;
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // When isLayoutTwo is set, the default width of 2 is kept. It is set for pos 0
                // whenever the template has a layout, and also for pos 1 when listLoader is
                // enabled. Without a layout, pos 0 gets it only when listLoader is enabled.
                if (cardHolder.layout != null) {
                    if (listLoader != null && listLoader.isEnabled()) {
                        if (pos == 0 || pos == 1 || pos == 0) {
                            isLayoutTwo = true;
                        }
                    } else {
                        if (pos == 0 || pos == 0) {
                            isLayoutTwo = true;
                        }
                    }
                } else if (listLoader != null && listLoader.isEnabled() && (pos == 0 || pos == 0)) {
                    isLayoutTwo = true;
                }
                if (!isLayoutTwo) {
                    width = 2 / spanSize;
                }
                Log.e("span", "spancount- " + width + " pos- " + pos);
            }
        }
        return width;
    }

    /**
     * Redraws the adapter. An exception, including one from the null adapter of the web and pager
     * forms, is printed and dropped.
     */
    public void refreshAdapter() {
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the list form. The order matters: isUnified and sections are set before
     * initArticleLists and the adapter constructor, which both read them, and the adapter exists
     * before loadSavedIds and the scroll listener use it.
     */
    public void setupViews(View rootView, FeedSection feedSection) {
        noInternetLayout = (RelativeLayout) rootView.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        loadMoreLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_load_more);
        loadFreshLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_load_fresh);

        progressBar = (ProgressBar) rootView.findViewById(R.id.pw_spinner);
        errorText = (TextView) rootView.findViewById(R.id.errorTV);


        //If the recyclerview background is not being changed anywhere then we will set it from the main settings
        recyclerView.setBackgroundColor(Color.parseColor(AppConfig.getInstance().settings.listBackground));
        this.rootView.setBackgroundColor(Color.parseColor(AppConfig.getInstance().settings.pageBackground));

        // The grid has 2 columns, and spanCountFor returns span sizes measured against this count.
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Helper.isNetworkAvailable(context)) {
                    refreshing = true;
                    page = 1;
                    swipeRefresh.setRefreshing(false);
                    loadFreshLayout.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshArticles();
                        }
                    }, 500);
                } else {
                    hideLoaders();
                    Toast.makeText(context, AppConfig.getInstance(context).noInternetMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Tablets get the 1-dp spacing decoration and phones get zero spacing. Both decorations
        // are removed first, so repeated calls never stack them.
        if (Helper.isTablet(getActivity(), getActivity().getWindowManager())) {
            if (recyclerView != null) {
                recyclerView.removeItemDecoration(zeroDecoration);
                recyclerView.removeItemDecoration(normalDecoration);
                recyclerView.addItemDecoration(normalDecoration);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.removeItemDecoration(zeroDecoration);
                recyclerView.removeItemDecoration(normalDecoration);
                recyclerView.addItemDecoration(zeroDecoration);
            }
        }

        // Each cell's span is resolved on demand by spanCountFor, so it follows the current
        // adapter contents.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                return spanCountFor(pos);
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        isUnified = isUnifiedSection(section);
        // A view made again for this fragment starts from no sections, not from the last view's.
        sections.clear();

        // A unified section uses the configured unified colour and sections. A colour failure is
        // ignored and keeps the listBackground colour set above. A missing or empty section list
        // falls back to this section alone.
        if (isUnified) {
            try {
                recyclerView.setBackgroundColor(Color.parseColor(AppConfig.getInstance().settings.unified.color));
            } catch (Exception e) {
            }
            if (AppConfig.getInstance().settings.unified.sections != null && AppConfig.getInstance().settings.unified.sections.size() > 0) {
                sections.addAll(AppConfig.getInstance().settings.unified.sections);
            } else {
                sections.add(section);
            }
        } else {
            // create only the current section
            try{
                // The background is chosen by type: the colour of the news, photo or video card
                // template, and white for any other type. A parse failure keeps the listBackground
                // colour.
                String color="#FFFFFF";
                if(section.type.equalsIgnoreCase("news")){
                    color = AppConfig.getInstance().design.defaultCards.color;
                }
                else if(section.type.equalsIgnoreCase("photos")){
                    color = AppConfig.getInstance().design.photoCards.color;
                }
                else if(section.type.equalsIgnoreCase("videos")){
                    color = AppConfig.getInstance().design.videoCards.color;
                }
                recyclerView.setBackgroundColor(Color.parseColor(color));

            }catch (Exception e){

            }
            sections.add(section);
        }
        // The spinner stays visible until the first load callback calls hideLoaders.
        progressBar.setVisibility(View.VISIBLE);
        initArticleLists();
        // create adapter
        adapter = new BaseFeedAdapter(articleLists, isUnified, sections, (Activity) context) {
            @Override
            public void onItemSelected(FeedSection feedSection) {
                // The host activity is cast to MainActivityNewDesign to open the chosen category;
                // any other host fails with a ClassCastException.
                com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign ac =
                        (com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign) getActivity();
                ac.openCustomCategory(feedSection);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // The only writer of isLoadingMore, which the scroll listener checks before it
                // triggers a load-more.
                isLoadingMore = isLoading;
            }
        };

        adapter.setWindowManager(((Activity) context).getWindowManager());
        loadSavedIds();
        refreshing = false;
        page = 1;

        // load more is only used for a single, non-unified section
        if (!isUnified) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // Only downward scrolls can trigger a load-more.
                    if (dy > 0) {
                        super.onScrolled(view, dx, dy);
                        visibleCount = view.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        // The bottom is reached when first visible plus child count equals the
                        // item count. For example, first 17 with 3 children and 20 items triggers
                        // a load.
                        int lastVisibleItem = firstVisiblePosition + visibleCount;
                        if (!isLoadingMore && lastVisibleItem == totalItemCount) {
                            // We've reached the bottom – guard against duplicate calls
                            // from fast fling at the same position.
                            if (loadMoreLayout.getVisibility() != View.VISIBLE
                                    && lastTriggerPosition != lastVisibleItem) {
                                lastTriggerPosition = lastVisibleItem;
                                if (Helper.isNetworkAvailable(context)) {
                                    // Marks loading in the adapter, which also sets isLoadingMore,
                                    // and increments page before the delayed request, so
                                    // loadArticles(false) sends the new page number.
                                    adapter.onLoadingChanged(true);
                                    adapter.notifyDataSetChanged();
                                    page++;
                                    loadMoreLayout.setVisibility(View.VISIBLE);
                                    // Post load-API call to main thread after small delay.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadArticles(false);
                                        }
                                    }, 500);
                                } else {
                                    Toast.makeText(context, AppConfig.getInstance(context).noInternetMessage, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    if (dy < 0) {
                        // Reset trigger so it can fire again on the next scroll-down
                        lastTriggerPosition = 0;
                    }
                }
            });
        }
        // add the adapter to the RecyclerView
        recyclerView.setAdapter(adapter);

    }

    /**
     * Passes the city to the adapter and redraws. Any exception is swallowed, including one from
     * a call before setupViews has created the adapter.
     */
    public void updateWeatherCity(String city) {
        try {
            adapter.setWeatherCity(city);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * In the pager form, instantiateItem returns the fragment for the current tab, and the ids are
     * forwarded to it. Otherwise the ids go to this grid's adapter, which is then redrawn. Any
     * exception is printed.
     */
    public void updateSavedIds(ArrayList<String> items) {
        try {
            if (section.subCategories != null && section.subCategories.size() > 0) {
                FeedPageFragment feedPageFragment = (FeedPageFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                feedPageFragment.updateSavedIds(items);
            } else {
                adapter.setReadIds(items);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows or hides the fresh-load indicator.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        // While the bar is visible the adapter is in compact mode. Its seen-item record is cleared
        // on both show and hide.
        try {
            loadFreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (adapter != null) {
                if (visible) {
                    adapter.setCompactMode(true);
                } else {
                    adapter.setCompactMode(false);
                }
                adapter.seenItems.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Helper.isTablet(getActivity(), getActivity().getWindowManager())) {
            if (recyclerView != null) {
                recyclerView.removeItemDecoration(zeroDecoration);
                recyclerView.removeItemDecoration(normalDecoration);
                recyclerView.addItemDecoration(normalDecoration);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.removeItemDecoration(zeroDecoration);
                recyclerView.removeItemDecoration(normalDecoration);
                recyclerView.addItemDecoration(zeroDecoration);
            }
        }
    }

    /**
     * Builds the web, pager or list view depending on the section type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One dp converted to pixels for the normal item spacing. The context is also captured
        // here, before any of the builders below read it.
        int margin = (int) Helper.dpToPx(getActivity(), 1);  // 1-dp
        context = getActivity();
        normalDecoration = new ItemSpacingDecoration(margin);
        zeroDecoration = new ItemSpacingDecoration(0);

        if (section != null) {
            // Section types are matched ignoring case. Only a section with no sub-categories
            // starts loading articles right away.
            if (section.type.equalsIgnoreCase("webpage") || section.type.equalsIgnoreCase("weblink") || section.type.equalsIgnoreCase("link") || section.type.equalsIgnoreCase("url")) {
                createWebView(inflater, container, savedInstanceState);
            } else {
                if (section.subCategories != null && section.subCategories.size() > 0) {
                    createPagerView(inflater, container, savedInstanceState);
                } else {
                    createSectionView(inflater, container, savedInstanceState);
                    // show article list
                    loadArticles(true);
                }
            }
        } else {
            // With no section, an error layout is returned and the splash screen is opened to
            // start again.
            rootView = inflater.inflate(R.layout.no_internet_goto_saved_article, container, false);
            TextView errorText = (TextView) rootView.findViewById(R.id.errorTV);
            errorText.setText("Some thing went wrong");
            openSplashScreen();
        }

        // A null root also sends the user back to the splash screen.
        if (rootView == null) {
            openSplashScreen();
        }
        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
