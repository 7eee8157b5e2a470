/*
 * Renders a news feed as a RecyclerView list in one of two modes. In grouped mode each entry of
 * items gets a header or widget row, followed by its posts, a carousel row or nothing, depending
 * on that entry's card config. In flat mode only the posts of sections.get(0) are shown, with
 * native ad rows and an optional footer banner row mixed in. getItemViewType turns a position into
 * an integer view code, createHolder inflates the matching layout, and bindHolder sends the holder
 * to the binder for that code. computeItemCount, toItemIndex, isSectionBoundary and
 * findSectionOffset must all count rows the same way, and sections.get(i) must hold the posts of
 * items.get(i).
 */
package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PhotoGalleryActivity;
import com.ralvotor.whitelabel.FeedActivities.adapters.FeedViewHolder;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeWidget;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.LiveBanner;
import com.ralvotor.whitelabel.model.Media;
import com.ralvotor.whitelabel.model.NativeAd;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.config.AdSettings;
import com.ralvotor.whitelabel.config.BannerItem;
import com.ralvotor.whitelabel.config.CardConfigHolder;
import com.ralvotor.whitelabel.config.CardTemplate;
import com.ralvotor.whitelabel.config.CategoryEntry;
import com.ralvotor.whitelabel.config.CustomCategoryItem;
import com.ralvotor.whitelabel.config.HeaderStyle;
import com.ralvotor.whitelabel.config.HoroscopeItem;
import com.ralvotor.whitelabel.config.SectionItem;
import com.ralvotor.whitelabel.config.WeatherItem;
import com.ralvotor.whitelabel.config.WebViewItem;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.other.ads.BannerAdLoader;
import com.ralvotor.whitelabel.other.ads.TemplateAdLoader;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.video.VideoManager;
import com.ralvotor.whitelabel.vaartha.R;
import com.ralvotor.whitelabel.weather.WeatherPrefs;
import com.ralvotor.whitelabel.web.WebCardLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public abstract class BaseFeedAdapter extends RecyclerView.Adapter {
    /**
     * Post lists indexed in parallel with items. In flat mode only index 0 is read for rows and
     * counts. Row arithmetic indexes it by section index and checks its size before reading.
     */
    public ArrayList<ArrayList<Post>> sections = new ArrayList<>();
    /**
     * Sections whose carousel or section card has been bound at least once. isSeen matches entries
     * by id, ignoring case, so each id is added at most once by the binders.
     */
    public ArrayList<FeedSection> seenItems = new ArrayList<>();

    /**
     * Switches native ad spacing to the two-column rules in computeItemCount, withoutAdIndex and
     * getItemViewType.
     */
    public boolean twoColumn = false;
    /**
     * Feed sections that drive the rows. The constructors store a shallow copy, so later adds or
     * removes on the caller's list do not shift rows here until a new adapter is built.
     */
    ArrayList<FeedSection> items = new ArrayList<>();
    /**
     * True for the sectioned layout with header rows. False for the single post list, which is the
     * only mode that gets native ad rows and the footer banner row.
     */
    boolean groupedMode = false;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * adapter. The delayed ad and carousel binds run there.
     */
    Handler handler = new Handler();
    /**
     * Adds one extra row to the flat count while true.
     */
    private boolean loadingMore = false;
    /**
     * Read-post ids passed to the carousel views and to Helper.markIfRead, so read posts can be
     * styled differently.
     */
    private ArrayList<String> readIds = new ArrayList<>();
    /**
     * Turns off native ads, the footer banner and the bookmark action bar. As a result, adapter
     * positions match post indexes, which removeItem relies on.
     */
    public boolean bookmarkMode = false;
    private boolean compactMode;
    Activity activity;
    BookmarkManager bookmarkManager;
    private String weatherCity;
    /**
     * These three hold the last view inflated for their type. bindHolder binds into these fields,
     * not into the holder it receives.
     */
    private View weatherView;
    private View horoscopeView;
    private View webCardView;
    VideoManager videoManager;

    /**
     * Footer banner settings. When it is null or disabled, no banner row is counted or offset
     * anywhere in flat mode.
     */
    private AdSettings.AdConfig adConfig;

    WindowManager windowManager;



    /**
     * Feed constructor. Creates the bookmark store used by the action bar and loads the footer
     * banner config.
     */
    public BaseFeedAdapter(ArrayList<ArrayList<Post>> sections, boolean groupedMode, ArrayList<FeedSection> items,
                           Activity activity) {
        this.sections = sections;
        this.groupedMode = groupedMode;
        this.items = (ArrayList<FeedSection>) items.clone();
        this.activity = activity;
        if (bookmarkManager == null) {
            bookmarkManager = new BookmarkManager(activity);
        }
        if (adConfig == null) {
            try {
                // Any failure while walking the config chain is swallowed and leaves adConfig
                // null, which removes the banner row.
                adConfig = AppConfig.getInstance().monetization.ads.bannerAds.footer;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Saved-articles constructor. It sets neither adConfig nor bookmarkManager, so no banner row
     * is counted.
     */
    public BaseFeedAdapter(ArrayList<ArrayList<Post>> sections, boolean groupedMode, ArrayList<FeedSection> items,
                           BookmarkedPostsActivity activity, boolean bookmarkMode) {
        this.sections = sections;
        this.groupedMode = groupedMode;
        this.items = (ArrayList<FeedSection>) items.clone();
        this.bookmarkMode = bookmarkMode;
        this.activity = activity;
    }


    /**
     * Maps each view code from getItemViewType to its layout. Codes 25, 26 and 24 also store the
     * inflated view in a field so the matching bind branch can reach it. All views are inflated
     * with attachToRoot false, since RecyclerView attaches them itself.
     */
    public FeedViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        if (viewType == 0) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_header, viewGroup, false);
        } else if (viewType == 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_carousal_layout, viewGroup, false);
        } else if (viewType == 2) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_horizontal_scroll_layout, viewGroup, false);
        } else if (viewType == 3) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_then_title_card_item, viewGroup, false);
        } else if (viewType == 4) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.title_then_image, viewGroup, false);
        } else if (viewType == 5) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.title_on_image, viewGroup, false);
        } else if (viewType == 6) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_card, viewGroup, false);
        } else if (viewType == 7) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rightimage_banner_card, viewGroup, false);
        } else if (viewType == 11) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.title_on_image_grad, viewGroup, false);
        } else if (viewType == 22) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_banner, viewGroup, false);
        } else if (viewType == -1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_bottom_progressbar, viewGroup, false);
        } else if (viewType == 23) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_double_layout, viewGroup, false);
        } else if (viewType == 20) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_native_ad, viewGroup, false);
            return new FeedViewHolder(v, viewType);
        } else if (viewType == 28) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer, viewGroup, false);
        } else if (viewType == 25) {
            // Each new weather holder replaces the stored view, so only the latest one is updated
            // on bind.
            weatherView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frag_weather, viewGroup, false);
            v = weatherView;
        } else if (viewType == 26) {
            horoscopeView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frag_horoscope, viewGroup, false);
            v = horoscopeView;
        } else if (viewType == 24) {
            webCardView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.webview_card, viewGroup, false);
            v = webCardView;
        }

        return new FeedViewHolder(v, viewType);
    }


    /**
     * Removes the post at this index from section 0 and notifies the same position. The
     * saved-articles menu calls it with the holder's adapter position.
     */
    public void removeItem(int position) {

        sections.get(0).remove(position);
        notifyItemRemoved(position);
    }

    public void bindTopCard(int position, FeedViewHolder holder) {
        // Grouped mode finds the section that owns the row. Flat mode uses the position directly
        // as an index into items.
        final int itemIndex = groupedMode ? toItemIndex(position) : position;
        LiveBanner banner = null;

        final FeedSection section = items.get(itemIndex);
        // Only banner and custom category sections are treated as LiveBanner. For any other
        // section, banner stays null and the layout below is skipped.
        if (section instanceof BannerItem || section instanceof CustomCategoryItem)
            banner = (LiveBanner) section;

        final LiveBanner finalBanner = banner;

        holder.cardView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap action depends on sectionType, compared ignoring case. A type
                        // that matches none of these cases makes the tap do nothing.
                        if (section.sectionType.equalsIgnoreCase("epaper")) {
                            openEpaper();
                        } else if (section.sectionType.equalsIgnoreCase("livetv")) {
                            Helper.openLink(activity, finalBanner.link);
                        } else if (section.sectionType.equalsIgnoreCase("notification_hub")) {
                            activity.startActivity(new Intent(activity, NotificationHubActivity.class));
                        } else if (section.sectionType.equalsIgnoreCase("horoscope_banner")) {
                            activity.startActivity(new Intent(activity, HoroscopeDetailsActivity.class));
                        } else if (section.sectionType.equalsIgnoreCase("custom_cat")) {
                            // Opens the custom category screen with the section's category
                            // attached. If the category is missing, it shows an error Snackbar, or
                            // a Toast when the Snackbar cannot be made, for example when the
                            // content view is not found.
                            FeedSection sectionData = null;
                            CustomCategoryItem customCategory = null;
                            if (section instanceof CustomCategoryItem)
                                customCategory = (CustomCategoryItem) section;
                            if (customCategory != null) {
                                sectionData = customCategory.category;
                                if (sectionData != null) {
                                    activity.startActivity(new Intent(activity, CustomCategoryActivity.class).putExtra("custom_cat_object", sectionData));
                                } else {
                                    try {
                                        Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong.", Snackbar.LENGTH_SHORT)
                                                .show();
                                    } catch (Exception e) {
                                        Toast.makeText(activity, "Some thing went wrong.", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });

        if (banner != null) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
            // Margins are read in the order left, top, right, bottom, the order setMargins takes.
            layoutParams.setMargins((int) banner.margins[0], (int) banner.margins[1], (int) banner.margins[2], (int) banner.margins[3]);
            int minHeight = 0;
            // View.getMinimumHeight exists only from API 16, so older devices start from 0.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                minHeight = holder.cardView.getMinimumHeight();
            }
            // The card is at least as tall as the configured height. Example: config 180 with a
            // view minimum of 200 gives 200, and config 250 gives 250.
            minHeight = (int) banner.height > minHeight ? (int) banner.height : minHeight;
            layoutParams.height = minHeight;
            if (banner.imageUrl != null && !TextUtils.isEmpty(banner.imageUrl)) {
                Picasso.with(activity).load(banner.imageUrl).into(holder.thumbnail);
            }

        }
    }

    public void setWindowManager(WindowManager wm) {
        this.windowManager = wm;
    }

    /**
     * Dispatches on the same code getItemViewType returned for this position. The progress row
     * (-1) needs no binding.
     */
    public void bindHolder(FeedViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            bindCategoryHeader(position, holder);
        } else if (viewType == 1) {
            bindSectionCard(position, holder);
        } else if (viewType == 2) {
            bindCarouselCard(position, holder);
        } else if (viewType == 3 || viewType == 4 ||
                viewType == 5 || viewType == 11 ||
                viewType == 6 || viewType == 7) {
            bindItem(holder, position, viewType);
        } else if (viewType == 22) {
            bindTopCard(position, holder);
        } else if (viewType == 23) {
            bindTwoImageCard(position, holder);
        } else if (viewType == -1) {

        } else if (viewType == 20) {
            // Native ad row. It picks a card template and then hands the ad container to
            // TemplateAdLoader.
            if (videoManager == null) {
                CardConfigHolder cardConfig = null;
                CardTemplate templateObj = null;
                int itemIndex = toItemIndex(position);
                if (groupedMode) {

                    FeedSection section = items.get(itemIndex);

                    CategoryEntry ce = null;
                    // Uses the first home category whose type is "nativead". Its card config
                    // decides the ad template.
                    for (CategoryEntry entry : AppConfig.getInstance(activity).design.home.categories) {

                        if (entry.type.equalsIgnoreCase("nativead")) {
                            ce = entry;
                            break;
                        }
                    }

                    if (ce != null) {
                        cardConfig = ce.cardConfig;
                    }
                    // Row 0 is what selectTemplate treats as the first row in grouped mode, so the
                    // ad gets firstTemplate when that template is enabled. Without a category
                    // config, it falls back to defaultCards.firstTemplate.
                    templateObj = cardConfig != null ? selectTemplate(itemIndex, 0, cardConfig) : AppConfig.getInstance().design.defaultCards.firstTemplate;

                } else {
                    cardConfig = getSectionConfig(0);
                    // Flat mode passes row 2, which never equals the first row (0 or 1). Flat ads
                    // therefore always get the section's defaultTemplate.
                    templateObj = cardConfig != null ? selectTemplate(itemIndex, 2, cardConfig) : AppConfig.getInstance().design.defaultCards.firstTemplate;
                }


                try {
                    CardTemplate finalTemplateObj = templateObj;
                    // The ad loads 100 ms later, on the handler's looper. If the template is still
                    // null, defaultCards.firstTemplate is used.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (finalTemplateObj != null) {

                                new TemplateAdLoader(activity, holder.adContainer, finalTemplateObj);

                            } else {

                                new TemplateAdLoader(activity, holder.adContainer, AppConfig.getInstance().design.defaultCards.firstTemplate);

                            }
                        }
                    }, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (viewType == 28) {

            // Width and height are stored as strings and parsed to int here. A non-numeric value
            // throws NumberFormatException.
            new BannerAdLoader(holder.bannerContainer, activity, Integer.parseInt(adConfig.getWidth()),
                    Integer.parseInt(adConfig.getHeight()), "Banner-top", adConfig.getAdUnitId());

        } else if (viewType == 25) {
            try {
                // The city is looked up in preferences only while the field is null or empty. Once
                // setWeatherCity or this lookup fills it, later binds reuse it.
                if (weatherCity == null || TextUtils.isEmpty(weatherCity))
                    weatherCity = Helper.getPreference(activity, WeatherPrefs.class.getName(), "CITY");
                FeedSection section = items.get(toItemIndex(position));
                new WeatherPrefs(activity).bind(weatherView, weatherCity, section);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 26) {

            // Binds into the stored horoscope view rather than the holder's own view.
            new HoroscopeWidget(activity).bind(horoscopeView);

        } else if (viewType == 24) {

            // Gives the web card its section index and the full items list.
            new WebCardLoader(activity).bind(webCardView, toItemIndex(position), items);

        }

    }

    /**
     * Converts an adapter position into a row that ignores the footer banner. When the banner row
     * exists, every position after 0 moves up by one. Example: position 5 becomes row 4.
     */
    private int withAdOffset(int position) {
        return (adConfig != null && adConfig.isEnabled() && Helper.isNetworkAvailable(activity)
                && position > 0 && !bookmarkMode && !groupedMode) ?
                position - 1 : position;
    }

    public abstract void onItemSelected(FeedSection item);

    /**
     * As in removeItem, position is both the list index and the notified adapter position.
     */
    public void insertPost(Post post, int position) {
        sections.get(0).add(position, post);
        notifyItemInserted(position);
    }

    /**
     * Removes native ad slots from a banner-free row to get the post index. Single column: ads sit
     * where the adapter position is a multiple of the interval. Example, interval 4 with banner:
     * position 5 gives row 4, then 4 - 4/4 = 3, so it shows post 3. Position 13 gives row 12, then
     * 12 - 3 = 9. Two-column mode subtracts only past twice the interval and uses that doubled
     * interval as the divisor.
     */
    private int withoutAdIndex(int row) {
        if (!twoColumn) {
            return AppConfig.getInstance().monetization.ads.nativeAdsEnabled && Helper.isNetworkAvailable(activity) && row > 0 && !bookmarkMode ? row - (row / AppConfig.getInstance().monetization.ads.nativeAdInterval) : row;
        } else {
            return AppConfig.getInstance().monetization.ads.nativeAdsEnabled && Helper.isNetworkAvailable(activity) && row > 0 && !bookmarkMode && row > (AppConfig.getInstance().monetization.ads.nativeAdInterval * 2) ? row - (row / (AppConfig.getInstance().monetization.ads.nativeAdInterval * 2)) : row;
        }
    }


    public void setWeatherCity(String weatherCity) {
        this.weatherCity = weatherCity;
    }

    public void setReadIds(ArrayList<String> readIds) {
        this.readIds = readIds;
    }

    /**
     * Returns firstTemplate only when row equals the first post row. That row is 1 when the
     * footer banner takes row 0 and 0 otherwise. Any other row, or a firstTemplate that is
     * missing or disabled, gives defaultTemplate.
     */
    private CardTemplate selectTemplate(int itemIndex, int row, CardConfigHolder config) {
        return row == (adConfig != null && adConfig.isEnabled() && Helper.isNetworkAvailable(activity) && !bookmarkMode && !groupedMode ? 1 : 0) ? (config.firstTemplate != null && config.firstTemplate.enabled) ?
                config.firstTemplate : config.defaultTemplate : config.defaultTemplate;

    }

    public abstract void onLoadingChanged(boolean loadingMore);

    /**
     * Horizontal scroll row. The first bind of a section marks it seen and sets its posts at once.
     */
    public void bindCarouselCard(int position, FeedViewHolder holder) {

        if (holder.scrollListView != null)
            holder.scrollListView.setAllReadIds(readIds);
        if (!isSeen(items.get(toItemIndex(position)))) {
            seenItems.add(items.get(toItemIndex(position)));
            final int itemIndex = toItemIndex(position);
            holder.scrollListView.setPosts(sections.get(itemIndex), getSectionConfig(itemIndex), activity);

        } else {

            // Compares list identity. When a recycled view still holds another section's list, the
            // new posts are set after 200 ms. Otherwise they are set again immediately.
            if (holder.scrollListView.getPosts() != sections.get(toItemIndex(position))) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final int itemIndex = toItemIndex(position);
                        holder.scrollListView.setPosts(sections.get(itemIndex), getSectionConfig(itemIndex), activity);
                    }
                }, 200);

            } else {
                holder.scrollListView.setPosts(sections.get(toItemIndex(position)), getSectionConfig(toItemIndex(position)), activity);
            }
        }
    }

    /**
     * Header row. In grouped mode, a category_detail section with a config entry is styled by
     * bindBlockHeader. Every header then hides the extra view and resets the divider height,
     * whatever the mode.
     */
    public void bindCategoryHeader(int position, FeedViewHolder holder) {
        int itemIndex = toItemIndex(position);
        FeedSection section = items.get(itemIndex);

        if (groupedMode) {
            if (section.sectionType.equalsIgnoreCase("category_detail")) {
                CategoryEntry ce = findCategoryEntry(section);
                if (ce != null) {
                    bindBlockHeader(holder, section, ce.cardConfig.headerStyle, itemIndex);
                }
            }
        }

        holder.headerExtraView.setVisibility(View.GONE);
        holder.dividerLine.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Helper.getDividerHeight(activity)));


    }

    /**
     * Scans all category_detail entries and keeps the last one whose category id matches the
     * section id, ignoring case. Returns null when none match.
     */
    private CategoryEntry findCategoryEntry(FeedSection section) {
        CategoryEntry ce = null;
        for (CategoryEntry entry : AppConfig.getInstance(activity).design.home.categories) {
            if (entry.type.equalsIgnoreCase("category_detail")) {
                if (entry.category.id.equalsIgnoreCase(section.id))
                    ce = entry;
            }
        }
        return ce;
    }

    /**
     * Picks firstTemplate for the first post of a section (postIndex 0) when it is enabled, and
     * defaultTemplate for every other post. Unlike selectTemplate, the footer banner does not
     * change which post counts as first.
     */
    private CardTemplate selectBannerTemplate(int itemIndex, int postIndex, CardConfigHolder config) {
        return postIndex == 0 ? ((config.firstTemplate != null && config.firstTemplate.enabled) ?
                config.firstTemplate : config.defaultTemplate) : config.defaultTemplate;

    }

    /**
     * Walks the sections and totals the rows before each header. Each section adds 1 for its
     * header, plus its post count for blocklist or 1 for any other configured layout. Example: A
     * is a blocklist with 3 posts and B is a carousel. A's header is row 0, its posts are rows
     * 1-3, B's header is row 4, its carousel is row 5, and the next header is row 6. Positions 0,
     * 4 and 6 are boundaries.
     */
    private boolean isSectionBoundary(int position) {
        if (position == 0) return true;
        int offset = 0;
        for (int i = 0; i < items.size(); i++) {
            offset += 1;
            final CardConfigHolder sectionConfig = getSectionConfig(i);
            if (sectionConfig != null) {
                if (sectionConfig.layout.equalsIgnoreCase("blocklist")) {
                    if (sections.size() > i)
                        offset += sections.get(i).size();
                } else
                    offset++;
            }
            if (offset == position) return true;
            if (offset > position) return false;
        }
        return false;
    }

    /**
     * Returns the index in items of the section that owns a grouped row. Position 0 and flat mode
     * give 0. i jumps past each section's content rows, and the loop's own i++ then steps over the
     * next header. Example, with A = blocklist of 3 and B = carousel: position 2 stops at i = 3 in
     * A (index 0). Position 4 reaches i = 5 in B (index 1).
     */
    private int toItemIndex(int position) {
        if (position == 0 || !groupedMode) return 0;
        int offset = 0;
        for (int i = 0; i <= position; i++) {
            final CardConfigHolder sectionConfig = getSectionConfig(offset);
            if (sectionConfig != null) {
                if (sectionConfig.layout.equalsIgnoreCase("blocklist")) {
                    if (sections.size() > offset)
                        i += sections.get(offset).size();
                } else
                    i++;
            }
            if (i >= position) return offset;
            offset++;
        }
        return offset;
    }

    /**
     * Returns the header row of the section whose id matches, using the same counts as
     * isSectionBoundary. Example: with A as a blocklist of 3, B's header is at 4. An id that is
     * not found also returns 0, the same value as the first section.
     */
    private int findSectionOffset(FeedSection section) {
        int offset = 0;
        for (int i = 0; i < items.size(); i++) {
            if (section.id.equalsIgnoreCase(items.get(i).id)) return offset;
            final CardConfigHolder sectionConfig = getSectionConfig(i);
            if (sectionConfig != null) {
                if (sectionConfig.layout.equalsIgnoreCase("blocklist")) {
                    if (sections.size() > i && sections.get(i).size() > 0)
                        offset += sections.get(i).size();
                } else
                    offset++;
            }
            offset++;
        }
        return 0;
    }

    /**
     * In grouped mode only category_detail sections with a matching entry have a config. Other
     * sections return null and take just their header row in the counts. Flat mode picks by
     * type and uses defaultCards for anything other than videos, photos or audio.
     */
    private CardConfigHolder getSectionConfig(int position) {
        CardConfigHolder config = null;
        FeedSection section = items.get(position);
        if (groupedMode) {
            if (section.sectionType.equalsIgnoreCase("category_detail")) {
                CategoryEntry entry = findCategoryEntry(section);
                if (entry != null) {
                    config = entry.cardConfig;
                }
            }
        } else {
            config = section.type.equalsIgnoreCase("videos") ?
                    AppConfig.getInstance(activity).design.videoCards :
                    section.type.equalsIgnoreCase("photos") ?
                            AppConfig.getInstance(activity).design.photoCards :
                            section.type.equalsIgnoreCase("audio") ?
                                    AppConfig.getInstance(activity).design.audioCards :
                                    AppConfig.getInstance(activity).design.defaultCards;
        }
        return config;
    }

    /**
     * Linear scan, so the cost grows with the number of sections already seen.
     */
    private boolean isSeen(FeedSection section) {

        boolean seen = false;
        for (int i = 0; i < seenItems.size(); i++) {
            if (section.id.equalsIgnoreCase(seenItems.get(i).id)) {
                seen = true;
                break;
            }
        }
        return seen;
    }

    /**
     * The first bind of a section id records it in seenItems. Every bind gives the row its
     * section's posts, since a recycled row may hold another section's.
     */
    public void bindSectionCard(int position, FeedViewHolder holder) {
        if (holder.carouselView != null)
            holder.carouselView.setAllReadIds(readIds);
        if (!isSeen(items.get(toItemIndex(position)))) {
            seenItems.add(items.get(toItemIndex(position)));
        }
        holder.carouselView.bindPosts(sections.get(toItemIndex(position)), getSectionConfig(toItemIndex(position)), activity, compactMode);
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * Two-image row. Images come from the first two elements, and both get the size and margins of
     * element 0.
     */
    private void bindTwoImageCard(int position, FeedViewHolder holder) {
        int itemIndex = groupedMode ? toItemIndex(position) : position;
        FeedSection section = items.get(itemIndex);
        SectionItem sectionItem = null;
        if (section instanceof SectionItem)
            sectionItem = (SectionItem) section;
        final ArrayList<SectionItem.SectionElement> elements = sectionItem.elements;

        if (elements != null && elements.size() > 0) {
            Picasso.with(activity).load(elements.get(0).getImageUrl()).into(holder.firstImage);
            Picasso.with(activity).load(elements.get(1).getImageUrl()).into(holder.secondImage);

            applyImageParams(holder.firstImage, elements);
            applyImageParams(holder.secondImage, elements);

            holder.firstImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the first image opens the e-paper if any element has type epaper.
                    for (int i = 0; i < elements.size(); i++) {
                        final String type = elements.get(i).getType();
                        if (type != null) {
                            if (type.equalsIgnoreCase("epaper")) {
                                openEpaper();
                                break;
                            }
                        }
                    }
                }
            });

            holder.secondImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the second image opens element 1's link if any element has type
                    // livetv.
                    for (int i = 0; i < elements.size(); i++) {
                        final String type = elements.get(i).getType();
                        if (type != null) {
                            if (type.equalsIgnoreCase("livetv")) {
                                Helper.openLink(activity, elements.get(1).getLink());
                                break;
                            }
                        }
                    }
                }
            });
        }

    }


    /**
     * Applies the first element's margins (left, top, right, bottom) and its height. The height is
     * raised to the view's minimum height on API 16 and up.
     */
    private void applyImageParams(ImageView imageView, ArrayList<SectionItem.SectionElement> elements) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins((int) elements.get(0).margins[0],
                (int) elements.get(0).margins[1],
                (int) elements.get(0).margins[2],
                (int) elements.get(0).margins[3]);

        int minHeight = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            minHeight = imageView.getMinimumHeight();
        }

        minHeight = (int) elements.get(0).height > minHeight ? (int) elements.get(0).height : minHeight;
        layoutParams.height = minHeight;
    }

    /**
     * position is the section index here, used to check that the section has posts. Without posts,
     * or with a hidden style, the header is hidden.
     */
    public void bindBlockHeader(FeedViewHolder holder, FeedSection section, HeaderStyle style, final int position) {


        // The header shows only in grouped mode, with a visible style, a home sectionHeader config
        // and at least one post in the section.
        if (groupedMode && style != null && style.visible && AppConfig.getInstance(activity).design.home.sectionHeader != null && sections.size() > position && sections.get(position).size() > 0) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerTitle.setText(section.name);
            holder.headerTitle.setTextSize(style.titleSize);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.headerLayout.getLayoutParams();

            int minHeight = 0;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                minHeight = holder.headerLayout.getMinimumHeight();
            }

            minHeight = (int) style.height > minHeight ? (int) style.height : minHeight;
            layoutParams.height = minHeight;
            layoutParams.setMargins((int) style.margins[0], (int) style.margins[1], (int) style.margins[2], (int) style.margins[3]);

            if (style.moreStyle.showIcon) {
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.moreIcon.setTextSize(style.moreStyle.textSize);
                holder.moreText.setVisibility(View.GONE);
                // One package name gets a fixed arrow glyph in place of the configured "more"
                // text.
                if (activity.getPackageName().equalsIgnoreCase("com.newsworldindia.android")) {
                    holder.moreIcon.setText("❯");
                } else {
                    holder.moreIcon.setText(style.moreStyle.text);
                }

            } else {
                holder.moreIcon.setVisibility(View.GONE);
                holder.moreText.setVisibility(View.VISIBLE);
                holder.moreText.setTextSize(style.moreStyle.textSize);
                if (activity.getPackageName().equalsIgnoreCase("com.newsworldindia.android")) {
                    holder.moreText.setText("❯ ");
                } else {
                    holder.moreText.setText(style.moreStyle.text);
                }
            }

            // Color.parseColor throws IllegalArgumentException on a malformed color string.
            // Nothing here catches it, so the config must hold valid colors.
            holder.headerTitle.setTextColor(Color.parseColor(style.titleColor));
            holder.headerLayout.setBackgroundColor(Color.parseColor(style.backgroundColor));
            // Both "more" controls report the section through onItemSelected, which the subclass
            // implements.
            holder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelected(section);
                }
            });

            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelected(section);
                }
            });
            holder.moreText.setTextColor(Color.parseColor(style.moreStyle.color));
            holder.moreIcon.setTextColor(Color.parseColor(style.moreStyle.color));

        } else {
            // Clears the texts so a recycled holder does not show the previous section's header.
            holder.headerLayout.setVisibility(View.GONE);
            holder.headerTitle.setText("");
            holder.moreText.setText("");
            holder.moreText.setVisibility(View.GONE);
        }
        holder.dividerLine.setVisibility(View.GONE);
        holder.headerAccessory.setVisibility(View.GONE);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FeedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Grouped mode counts one header row per section. For each configured section it adds all
     * posts when the layout is blocklist, or one row for any other layout. Flat mode counts the
     * posts of section 0, plus one loading row while loadingMore, the native ad rows that
     * getItemViewType places before the last post (twice the interval in two-column mode), and
     * one footer banner row. Ads take every interval-th row, so interval - 1 posts sit between
     * two ads. Example: 10 posts, interval 4, banner on, not loading gives 10 + 9/3 + 1 = 14
     * (without the banner row the first post takes row 0: 10 + 8/3).
     */
    private int computeItemCount() {
        if (groupedMode) {
            int count = items.size();
            for (int i = 0; i < items.size(); i++) {
                final CardConfigHolder sectionConfig = getSectionConfig(i);
                if (sectionConfig != null) {
                    if (sectionConfig.layout.equalsIgnoreCase("blocklist")) {
                        if (sections != null && sections.size() > i)
                            count += sections.get(i).size();
                    } else
                        count++;
                }

            }

            return count;
        }
        if (sections.size() > 0 && sections.get(0) != null) {
            int count = sections.get(0).size();
            Log.i("isLoading", "more- " + loadingMore);
            count = loadingMore ? count + 1 : count;
            boolean banner = adConfig != null && adConfig.isEnabled() && Helper.isNetworkAvailable(activity) && !bookmarkMode;
            if (AppConfig.getInstance().monetization.ads.nativeAdsEnabled && Helper.isNetworkAvailable(activity) && !bookmarkMode) {
                count += twoColumn ? count / (AppConfig.getInstance().monetization.ads.nativeAdInterval * 2) :
                        Math.max(0, sections.get(0).size() - (banner ? 1 : 2)) / (AppConfig.getInstance().monetization.ads.nativeAdInterval - 1);
            }
            count = banner ? count + 1 : count;
            return count;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return computeItemCount();
    }


    @Override
    public int getItemViewType(int position) {

        // A position equal to the item count is given the progress row code.
        if (position == computeItemCount()) return -1;
        int itemIndex = toItemIndex(position);

        final CardConfigHolder sectionConfig = getSectionConfig(itemIndex);
        FeedSection section = items.get(itemIndex);
        // In grouped mode, the class of the section decides the code of its first row. A plain
        // section with no special class gets a header (0).
        if (groupedMode && isSectionBoundary(position)) {

            if (section instanceof WeatherItem)
                return 25;
            else if (section instanceof HoroscopeItem)
                return 26;
            else if (section instanceof SectionItem)
                return 23;
            else if (section instanceof WebViewItem)
                return 24;
            else if (section instanceof LiveBanner)
                return 22;
            else if (section instanceof NativeAd)
                return 20;
            else return 0;
        }
        // A content row whose section has no posts gets the progress code.
        if (sections.get(itemIndex) == null || sections.get(itemIndex).size() < 1)
            return -1;
        // Grouped content rows become an index within their section: position minus the header row
        // minus one. Example: with A as a blocklist of 3, position 2 becomes post 1.
        position = groupedMode ? (position - findSectionOffset(items.get(itemIndex))) - 1 /*excluding header*/ : position;
        if (itemIndex != -1 && position != -1 && AppConfig.getInstance().monetization.ads.nativeAdsEnabled && Helper.isNetworkAvailable(activity)
                && !bookmarkMode && !groupedMode) {
            int nativeAdInterval = AppConfig.getInstance().monetization.ads.nativeAdInterval;
            if (position != 0) {
                if (twoColumn) {
                    if (Helper.isTwoColumnAdPosition(position))
                        return 20;
                } else {
                    // Flat single-column ads fall on positions that are multiples of the interval,
                    // never on 0. Example, interval 4: positions 4, 8, 12.
                    if (position % nativeAdInterval == 0)
                        return 20;
                }
            }

        }

        // With the banner enabled, position 0 in flat mode is always the footer banner row.
        // Positions that are ad slots were already returned above.
        if (adConfig != null && itemIndex != -1 && position != -1 && position == 0 && adConfig.isEnabled() && Helper.isNetworkAvailable(activity) && !bookmarkMode && !groupedMode) {

            //footer banner
            return 28;

        }
        // Carousel and horizontal scroll layouts show a whole section in one row, so the card
        // template is not consulted.
        if (sectionConfig.layout.equalsIgnoreCase("carousel")) {
            return 1;
        }
        if (sectionConfig.layout.equalsIgnoreCase("horizontalScroll")) {
            return 2;
        }
        // position is passed as row, so firstTemplate can only apply to the first post row.
        CardTemplate template = selectTemplate(itemIndex, position, sectionConfig);

        if (template.cardType.equalsIgnoreCase("imageThenTitle")) {
            return 3;
        }
        if (template.cardType.equalsIgnoreCase("titleThenImage")) {
            return 4;
        }
        if (template.cardType.equalsIgnoreCase("titleOnImageGrad")) {
            return 11;
        }

        if (template.cardType.equalsIgnoreCase("titleOnImage")) {
            return 5;
        }
        // banner and leftImageBanner share layout 6, and any unknown card type also falls back to
        // 6.
        if (template.cardType.equalsIgnoreCase("banner") || template.cardType.equalsIgnoreCase("leftImageBanner")) {
            return 6;
        }
        if (template.cardType.equalsIgnoreCase("rightImageBanner")) {
            return 7;
        }
        return 6;
    }

    private void openEpaper() {
        Intent mIntent = new Intent(activity, HomeActivity.class);
        activity.startActivity(mIntent);
    }

    /**
     * Sizes and loads a post's thumbnail from the template's aspect ratio, given as "width,height"
     * with a default of "4,3". Both parts go through dpToPx, so only their ratio matters.
     */
    private void loadThumbnail(FeedViewHolder holder, Post item, CardTemplate ct) {

        PercentageCropImageView thumb = holder.thumbnail;
        DisplayMetrics displaymetrics = Helper.getDisplayMetrics(activity);
        int width = displaymetrics.widthPixels;

        String ratio = Helper.isNotEmpty(ct.aspectRatio) ? ct.aspectRatio : "4,3";
        String[] ratios = ratio.split(",");
        double h = Helper.dpToPx(activity, Float.parseFloat(ratios[1]));
        double w = Helper.dpToPx(activity, Float.parseFloat(ratios[0]));
        // Example: ratio 4,3 on a screen 1080 px wide gives an image height of 3/4 × 1080 = 810.
        double imageHeight = (h / w) * width;
        // Example: ratio 4,3 with a card height of 90 gives an image width of 4/3 × 90 = 120.
        double imageWidth = (w / h) * ct.height;


        String image = "";
        int drawableRes = R.drawable.placeholder_default_image_square;
        // Banner cards use the thumbnail URL and a fixed width. Other cards use the full image, a
        // height derived from the screen width, and a card that wraps its content.
        if (ct.cardType.equalsIgnoreCase("banner") || ct.cardType.equalsIgnoreCase("leftImageBanner") || ct.cardType.equalsIgnoreCase("rightImageBanner")) {
            image = item.thumbnailUrl;

            if (imageWidth != 0.0) {
                thumb.getLayoutParams().width = (int) imageWidth;
            }
            thumb.requestLayout();
        } else {
            image = item.imageUrl;
            drawableRes = R.drawable.placeholder_default_image;
            if (imageHeight != 0.0) {
                thumb.getLayoutParams().height = (int) imageHeight;
                thumb.requestLayout();
                holder.cardView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.cardView.requestLayout();
            } else {
                thumb.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                thumb.requestLayout();
            }
        }
        if (image.equalsIgnoreCase("")) {
            // With no image and no video, only the placeholder is shown.
            if (item.videoUrl.equalsIgnoreCase("")) {
                thumb.setImageResource(drawableRes);
                thumb.setVisibility(View.VISIBLE);
            } else {
                // Takes the text after "?v=" in the video URL as the id for a YouTube thumbnail
                // image.
                String videoId = item.videoUrl.substring(item.videoUrl.indexOf("?v=") + 3, item.videoUrl.length());
                image = "http://img.youtube.com/vi/" + videoId + "/default.jpg";
                if (image != null && !TextUtils.isEmpty(image)) {
                    Picasso.with(activity).load(image).placeholder(drawableRes).into(thumb);
                }
                thumb.setVisibility(View.VISIBLE);
            }
        } else {
            // The placeholder is set first, so a recycled view does not show an old image while
            // Picasso loads the new one.
            thumb.setImageResource(drawableRes);
            if (image != null && !TextUtils.isEmpty(image)) {
                Picasso.with(activity).load(image).placeholder(drawableRes).into(thumb);
            }
            thumb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one post card. It finds the post for the row, picks its template, then applies card
     * styling, texts, thumbnail, badge, click action, menu and action bar.
     */
    private void bindItem(FeedViewHolder holder, int position, int viewType) {
        int itemIndex;
        Post item = null;
        int pos = 0;
        if (groupedMode) {
            // Grouped: post index within the section, as in getItemViewType. Flat: the banner row
            // and ad slots are stripped from the adapter position.
            pos = position - findSectionOffset(items.get(toItemIndex(position))) - 1;
            itemIndex = toItemIndex(position);
            item = sections.get(itemIndex).get(pos);

        } else {
            itemIndex = 0;
            pos = withoutAdIndex(withAdOffset(position));
            item = sections.get(0).get(pos);
        }

        CardConfigHolder config = getSectionConfig(itemIndex);

        // Uses the post index, not the row, so the first post of the section gets firstTemplate
        // whether or not a banner sits above it.
        CardTemplate ct = selectBannerTemplate(itemIndex, pos, config);


        int heightCard = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (ct.cardType.equalsIgnoreCase("banner") ||
                ct.cardType.equalsIgnoreCase("leftImageBanner") ||
                ct.cardType.equalsIgnoreCase("rightImageBanner")) {
            int minHeight = 0;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                minHeight = holder.cardView.getMinimumHeight();
            }

            // Banner cards take the larger of the configured height and the view's minimum height.
            // Other cards wrap their content.
            minHeight = (int) ct.height > minHeight ? (int) ct.height : minHeight;
            heightCard = minHeight;
        }

        holder.cardView.setCardBackgroundColor(Color.parseColor(ct.backgroundColor));
        // A zero radius leaves the radius the card already has.
        if (ct.cornerRadius != 0)
            holder.cardView.setRadius(ct.cornerRadius);

        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
        cardParams.setMargins((int) ct.margins[0], (int) ct.margins[1], (int) ct.margins[2], (int) ct.margins[3]);
        cardParams.height = heightCard;
        holder.cardView.setLayoutParams(cardParams);
        Helper.applyCardStyle(activity, holder.cardView);

        if (ct.separator != null && ct.separator.enabled) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.divider.setBackgroundColor(Color.parseColor(ct.separator.color));
            RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
            dividerParams.setMargins((int) ct.separator.margins[0], (int) ct.separator.margins[1], (int) ct.separator.margins[2], (int) ct.separator.margins[3]);
            // The separator is always 1 dp tall. Only its color and margins come from the
            // template.
            dividerParams.height = (int) Helper.dpToPx(activity, 1);
            holder.divider.setLayoutParams(dividerParams);

        } else {
            holder.divider.setVisibility(View.GONE);
        }

        holder.titleView.setText(item.title);

        applyGravity(holder.titleView, ct.titleGravity);
        holder.titleView.setTextColor(Color.parseColor(ct.titleColor));
        holder.titleView.setTextSize(ct.titleSize);
        holder.titleView.setMaxLines(3);
        holder.metaView.setText(Helper.formatDate(item, ct, activity));
        holder.metaView.setTextSize(ct.dateSize);
        applyGravity(holder.metaView, ct.metaGravity);

        // The meta line is hidden when Helper.formatDate gives empty text, so no blank gap is
        // left.
        if (holder.metaView.getText().length() == 0) {
            holder.metaView.setVisibility(View.GONE);
        } else {
            holder.metaView.setVisibility(View.VISIBLE);
        }
        holder.thumbnail.setVisibility(View.VISIBLE);
        if (item.type.equalsIgnoreCase("videos")) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        loadThumbnail(holder, item, ct);

        if (Helper.isNotEmpty(item.subTitle) && ct.showSubTitle) {
            holder.subTitleView.setText(item.subTitle);
            holder.subTitleView.setVisibility(View.VISIBLE);
            applyGravity(holder.subTitleView, ct.subTitleGravity);
            holder.subTitleView.setTextColor(Color.parseColor(ct.subTitleColor));
            holder.subTitleView.setTextSize(ct.smallTextSize);
        } else {
            holder.subTitleView.setVisibility(View.GONE);
        }
        String byline;
        // The byline shows the author, or the category when there is no author, and only when the
        // template allows it.
        if (holder.bylineView != null) {
            if (Helper.isNotEmpty(item.authorName)) {
                byline = item.authorName;
            } else {
                byline = item.categoryName;
            }
            if (Helper.isNotEmpty(byline) && ct.showByline) {
                holder.bylineView.setText(byline);
                holder.bylineView.setVisibility(View.VISIBLE);
                holder.bylineView.setTextColor(Color.parseColor(AppConfig.getInstance().design.colors.bylineColor));
                holder.bylineView.setTextSize(ct.smallTextSize);
            } else {
                holder.bylineView.setVisibility(View.GONE);
            }
        }

        bindSourceLabel(holder, item, itemIndex, pos, ct);
        // The click listener gets the post index, not the adapter position, so the details screen
        // opens on the right post of the list.
        bindClickListener(holder.itemView, item, itemIndex, pos);

        holder.bind(activity, true, ct, item);
        Helper.markIfRead(holder.thumbnail, holder.titleView, holder.metaView, item, activity, readIds);
        try {
            Helper.bindMenu(holder.extrasView, item, ct, activity, bookmarkMode);
            // In saved articles the menu's Save removes the bookmark (bindMenu's listener runs
            // after this one) and the card leaves the list at once.
            if (bookmarkMode)
                holder.extrasView.getMenu().findItem(R.id.action_save).setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(android.view.MenuItem menuItem) {
                        removeItem(holder.getAdapterPosition());
                        return false;
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bookmark and share bar exists only in the imageThenTitle layout (code 3). It is
        // hidden in saved articles.
        if (Helper.isNotEmpty(ct.cardType) && viewType == 3) {
            if (ct.showActions && !bookmarkMode) {
                bindBookmarkButtons(holder, item);
            } else {
                holder.actionBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets what a tap on a card opens, based on the post's type. position is the post's index
     * within the section's list.
     */
    private void bindClickListener(View itemView, final Post item, final int itemIndex, final int position) {

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.type.equalsIgnoreCase("videos")) {
                    // Videos open the details screen on the section's list. The offline notice is
                    // shown after the screen is started.
                    Helper.openPostDetails(activity, sections.get(itemIndex), position, 2);
                    if (!Helper.isNetworkAvailable(activity)) {
                        Helper.showToast(activity, "Network not available.");
                    }
                } else if (item.type.equalsIgnoreCase("photos")) {

                    String imageUrl = "";
                    if (item.imageUrl != null && !TextUtils.isEmpty(item.imageUrl)) {
                        imageUrl = item.imageUrl;
                    } else {
                        imageUrl = item.thumbnailUrl;
                    }

                    // Photo posts with gallery images open the gallery. Otherwise one image ending
                    // in .jpg, .png or .jpeg is wrapped in a one-item gallery post. Anything else
                    // shows a Toast.
                    if (item.galleryImages.size() > 0) {

                        Intent galleryIntent = new Intent(activity, PhotoGalleryActivity.class);
                        galleryIntent.putExtra("post", item);
                        galleryIntent.putExtra("title", item.title);
                        activity.startActivity(galleryIntent);

                    } else if (imageUrl != null && !TextUtils.isEmpty(imageUrl) && (imageUrl.endsWith(".jpg") || imageUrl.endsWith(".png") || imageUrl.endsWith(".jpeg"))) {

                        Intent galleryIntent = new Intent(activity, PhotoGalleryActivity.class);
                        Post post = new Post(activity);
                        post.title = item.title;
                        post.originalImageUrl = imageUrl;
                        post.thumbnailUrl = imageUrl;
                        post.imageUrl = imageUrl;
                        post.id = item.id;
                        Media m = new Media();
                        m.setUrl(imageUrl);
                        m.setCaption("");
                        post.galleryImages = new ArrayList<>();
                        post.galleryImages.add(m);
                        galleryIntent.putExtra("post", post);
                        activity.startActivity(galleryIntent);

                    } else {
                        Toast.makeText(activity, "No gallery photos to show", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    openSection();
                }
            }

            // Flat mode always reads section 0. Grouped mode reads the post's own section.
            private void openSection() {
                if (!groupedMode)
                    Helper.openPostDetails(activity, sections.get(0), position, 2);
                else
                    Helper.openPostDetails(activity, sections.get(itemIndex), position, 2);
            }
        });
    }

    /**
     * Category badge for non-banner cards. The section's color is used when it is set. An index
     * past the end of items falls back to the first section, and a bad color is caught.
     */
    private void bindSourceLabel(FeedViewHolder holder, Post item, int sectionIndex, int index, CardTemplate ct) {
        if (!ct.cardType.equalsIgnoreCase("banner") && !ct.cardType.equalsIgnoreCase("leftImageBanner") && !ct.cardType.equalsIgnoreCase("rightImageBanner")) {
            holder.categoryBadge.setText(item.categoryName);
            try {
                FeedSection feedSection = items.get(items.size() > sectionIndex ? sectionIndex : 0);
                if (feedSection.color != null && !TextUtils.isEmpty(feedSection.color)) {
                    holder.categoryBadge.setBackgroundColor(Color.parseColor(feedSection.color));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.categoryBadge.setTag(item);
            if (ct.showCategoryBadge) {
                // On tablets, only the first post of a section shows the badge.
                if (Helper.isTablet(activity, windowManager)) {
                    if (index == 0)
                        holder.categoryBadge.setVisibility(View.VISIBLE);
                    else
                        holder.categoryBadge.setVisibility(View.GONE);
                } else
                    holder.categoryBadge.setVisibility(View.VISIBLE);
            } else
                holder.categoryBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts "l", "c" or "r", ignoring case. Any other value, or an empty one, leaves the current
     * gravity.
     */
    private void applyGravity(TextView textView, String gravity) {
        if (Helper.isNotEmpty(gravity)) {
            if (gravity.equalsIgnoreCase("l")) {
                textView.setGravity(Gravity.LEFT);
            } else if (gravity.equalsIgnoreCase("c")) {
                textView.setGravity(Gravity.CENTER);
            } else if (gravity.equalsIgnoreCase("r")) {
                textView.setGravity(Gravity.RIGHT);
            }
        }
    }

    /**
     * Bookmark and share buttons. The filled icon means the post is bookmarked and the outline
     * means it is not. Any failure while building them is caught and logged.
     */
    private void bindBookmarkButtons(FeedViewHolder holder, Post post) {
        try {
            holder.actionBar.setVisibility(View.VISIBLE);

            com.joanzapata.iconify.IconDrawable bmIcon = new com.joanzapata.iconify.IconDrawable(activity, com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_bookmark).colorRes(R.color.black).sizeDp(20);
            com.joanzapata.iconify.IconDrawable outlineIcon = new com.joanzapata.iconify.IconDrawable(activity, com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_bookmark_o).colorRes(R.color.black).sizeDp(20);

            if (bookmarkManager.isBookmarked(post.id)) {
                holder.bookmarkIcon.setImageDrawable(bmIcon);
            } else {
                holder.bookmarkIcon.setImageDrawable(outlineIcon);
            }

            com.joanzapata.iconify.IconDrawable icon = new com.joanzapata.iconify.IconDrawable(activity, com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_share_square_o).colorRes(R.color.black).sizeDp(20);
            holder.shareIcon.setImageDrawable(icon);

            holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Checks the stored state at tap time, not at bind time, so repeated taps
                    // toggle correctly. The icon is changed before the store is updated.
                    if (bookmarkManager.isBookmarked(post.id)) {
                        holder.bookmarkIcon.setImageDrawable(outlineIcon);
                        bookmarkManager.removeBookmark(post.id);
                    } else {
                        holder.bookmarkIcon.setImageDrawable(bmIcon);
                        bookmarkManager.addBookmark(post);
                    }

                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.sharePost(post, activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
