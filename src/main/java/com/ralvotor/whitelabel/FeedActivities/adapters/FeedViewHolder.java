/*
 * Holds every view that any feed row layout may contain. Each view is looked up once in the
 * constructor, so adapters bind recycled rows without searching again. The holder is shared by
 * post cards, section headers, carousel and scroll rows, two-image cards and ad rows. A field
 * whose id is absent from the inflated layout stays null, so code that binds a row must touch only
 * the fields its layout has.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.CarouselView;
import com.ralvotor.whitelabel.FeedActivities.HorizontalScrollPostsLayout;
import com.ralvotor.whitelabel.config.CardTemplate;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.vaartha.R;

/**
 * A row of the feed list. Every view the feed rows bind is looked up by id; the ones a row's
 * layout does not have stay null.
 */
public class FeedViewHolder extends RecyclerView.ViewHolder {
    // post cards
    public CardView cardView;
    public View divider;
    public TextView titleView;
    public TextView metaView;
    /**
     * The view with id featuredCellImageView must be a PercentageCropImageView, or the cast in the
     * constructor throws.
     */
    public PercentageCropImageView thumbnail;
    public View videoIcon;
    public TextView subTitleView;
    public TextView bylineView;
    public TextView categoryBadge;
    /**
     * Looked up as a Toolbar, so a layout's toolbar_menu view has to be one.
     */
    public Toolbar extrasView;
    public View actionBar;
    public ImageView bookmarkIcon;
    public ImageView shareIcon;
    public View bookmarkButton;
    public View shareButton;
    // section header
    public RelativeLayout headerLayout;
    public TextView headerTitle;
    public TextView moreText;
    public TextView moreIcon;
    public View headerExtraView;
    public View dividerLine;
    public View headerAccessory;
    // section rows, two-image card and ads
    public CarouselView carouselView;
    public HorizontalScrollPostsLayout scrollListView;
    public ImageView firstImage;
    public ImageView secondImage;
    public LinearLayout adContainer;
    public LinearLayout bannerContainer;

    /**
     * All lookups run whatever viewType is. findViewById returns null for a missing id, and
     * casting null is allowed, so a missing id costs nothing here. If a layout uses one of these
     * ids on a view of another class, its cast throws ClassCastException.
     */
    public FeedViewHolder(View v, int viewType) {
        super(v);
        cardView = (CardView) v.findViewById(R.id.cardLayout);
        divider = v.findViewById(R.id.separator);
        titleView = (TextView) v.findViewById(R.id.featuredCellTitle);
        metaView = (TextView) v.findViewById(R.id.featuredCellDate);
        thumbnail = (PercentageCropImageView) v.findViewById(R.id.featuredCellImageView);
        videoIcon = v.findViewById(R.id.playImage);
        subTitleView = (TextView) v.findViewById(R.id.description);
        bylineView = (TextView) v.findViewById(R.id.byline);
        categoryBadge = (TextView) v.findViewById(R.id.categoryButton);
        extrasView = (Toolbar) v.findViewById(R.id.toolbar_menu);
        actionBar = v.findViewById(R.id.actionBar);
        bookmarkIcon = (ImageView) v.findViewById(R.id.bookmarkIcon);
        shareIcon = (ImageView) v.findViewById(R.id.shareIcon);
        bookmarkButton = v.findViewById(R.id.bookmarkButton);
        shareButton = v.findViewById(R.id.shareButton);
        headerLayout = (RelativeLayout) v.findViewById(R.id.headerLayout);
        headerTitle = (TextView) v.findViewById(R.id.headerTitle);
        moreText = (TextView) v.findViewById(R.id.moreText);
        moreIcon = (TextView) v.findViewById(R.id.moreIcon);
        headerExtraView = v.findViewById(R.id.headerExtraView);
        dividerLine = v.findViewById(R.id.dividerLine);
        headerAccessory = v.findViewById(R.id.headerAccessory);
        carouselView = (CarouselView) v.findViewById(R.id.carouselView);
        scrollListView = (HorizontalScrollPostsLayout) v.findViewById(R.id.scrollListView);
        firstImage = (ImageView) v.findViewById(R.id.firstImage);
        secondImage = (ImageView) v.findViewById(R.id.secondImage);
        adContainer = (LinearLayout) v.findViewById(R.id.adContainer);
        bannerContainer = (LinearLayout) v.findViewById(R.id.bannerContainer);
    }

    /**
     * Shows the card's title and date as the template says, and its image when withImage and
     * the template both allow it.
     */
    public void bind(Activity activity, boolean withImage, CardTemplate template, Post post) {
        // bind may use titleView, metaView and thumbnail, so it is meant for rows whose layout has
        // all three ids. The title's visibility is set both ways, so a recycled card gets the
        // template's choice.
        titleView.setVisibility(template.showTitle ? View.VISIBLE : View.GONE);
        if (!template.showDate)
            metaView.setVisibility(View.GONE);
        // The image is hidden when either switch says no. withImage false hides it even when
        // template.showImage is true.
        if (!withImage || !template.showImage)
            thumbnail.setVisibility(View.GONE);
    }
}
