/*
 * Builds a horizontal strip of post cards from a post list and a card template. setPosts stores
 * the list and the activity, clears the children, then calls addPost for at most the first six
 * posts; for an empty list it shows a "No posts found." message instead. addPostCell inflates a
 * card for the template's type, sizes the card and image, fills text, badge, date, separator and
 * menu, and wires the click. loadCellImage then picks the image source, height and scale type.
 * Read state comes from the list passed to setAllReadIds, so that list should be set before
 * setPosts for cells to be marked.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.config.CardConfigHolder;
import com.ralvotor.whitelabel.config.CardTemplate;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HorizontalScrollPostsLayout extends LinearLayout {
    private ArrayList<Post> posts = new ArrayList<>();
    /**
     * Raw list passed to Helper.markIfRead for each cell; setAllReadIds replaces it by reference.
     */
    private ArrayList readIds = new ArrayList<>();
    public Context context;
    /**
     * Set in setPosts and used by the click handlers to open post details; it stays null if cells
     * are added without setPosts.
     */
    Activity activity;
    /**
     * Number of cells built by the last setPosts call: the list size, capped at 6.
     */
    int postCount;
    /**
     * Unlike the two-argument constructor, this one leaves nested scrolling at its default.
     */
    public HorizontalScrollPostsLayout(Context context) {
        super(context);
        this.context = context;
    }

    public HorizontalScrollPostsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(false);
        }
        this.context = context;

    }

    /**
     * The position indexes posts both here and later in the click handler, so both read from the
     * same list.
     */
    private void addPostCell(final int position, CardTemplate template) {

        final Post post = posts.get(position);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false, so the cell gets LayoutParams generated by this layout
        // but is attached only by addView at the end, once it is filled.
        View cell = inflater.inflate(Helper.layoutForType(template.cardType), HorizontalScrollPostsLayout.this, false);

        TitleTextView title = (TitleTextView) cell.findViewById(R.id.featuredCellTitle);
        ImageView image = (ImageView) cell.findViewById(R.id.featuredCellImageView);
        TextView description = (TextView) cell.findViewById(R.id.description);
        CardView cardView = (CardView) cell.findViewById(R.id.cardLayout);
        LinearLayout separatorLL = (LinearLayout) cell.findViewById(R.id.separator);
        RelativeLayout separatorRL = (RelativeLayout) cell.findViewById(R.id.separator_rl);
        Button categoryBadge = (Button) cell.findViewById(R.id.categoryButton);
        ImageView playImage = (ImageView) cell.findViewById(R.id.playImage);
        BylineTextView date = (BylineTextView) cell.findViewById(R.id.featuredCellDate);
        Toolbar menuToolbar = (Toolbar) cell.findViewById(R.id.toolbar_menu);
        // Not every card layout has the menu toolbar, so it is null-checked here, and failures in
        // bindMenu are caught below.
        if (menuToolbar != null)
            menuToolbar.inflateMenu(R.menu.share_save_menu);

        categoryBadge.setTag(post);
        categoryBadge.setText(post.categoryName);
        // Without a colour the badge keeps its layout background. A malformed colour string
        // throws, and addPost's catch then leaves this post without a cell.
        if (post.categoryColor != null && !TextUtils.isEmpty(post.categoryColor)) {
            categoryBadge.setBackgroundColor(Color.parseColor(post.categoryColor));
        }
        if (template.showCategoryBadge) {
            categoryBadge.setVisibility(VISIBLE);
        } else {
            categoryBadge.setVisibility(GONE);
        }


        // cellParams is the card's own LayoutParams object, so values written into it apply at
        // first layout even in branches below that never call setLayoutParams. It must be
        // RelativeLayout.LayoutParams for the margin cast, so in every card layout the card's
        // parent must be a RelativeLayout.
        ViewGroup.LayoutParams cellParams = cardView.getLayoutParams();
        int imageHeight = 0, imageWidth = 0;
        imageWidth = (int) (template.width);
        // Non-banner templates with an aspect ratio wrap content; loadCellImage then sets the
        // image height. Other templates get max(card minimum height, height), truncated.
        // Example: a minimum of 0 and height 180.9 gives 180.
        if (Helper.isAspectRatio(template.aspectRatio) && !template.cardType.equalsIgnoreCase("banner") && !template.cardType.equalsIgnoreCase("leftImageBanner") && !template.cardType.equalsIgnoreCase("rightImageBanner")) {
            imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // getMinimumHeight is used only above API 15; on older versions the minimum is taken
            // as 0.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                imageHeight = cardView.getMinimumHeight();
            }
            if ((int) template.height > imageHeight) {
                imageHeight = (int) template.height;
            }
        }

        cellParams.height = imageHeight;
        cellParams.width = imageWidth;

        cellParams.height = imageHeight;
        ((RelativeLayout.LayoutParams) cellParams).setMargins(((int) template.margins[0]), ((int) template.margins[1]), ((int) template.margins[2]), ((int) template.margins[3]));

        // The play overlay is shown only for video posts.
        if (post.type.equalsIgnoreCase("videos")) {
            playImage.setVisibility(VISIBLE);
        } else {
            playImage.setVisibility(GONE);
        }

        ViewGroup.LayoutParams imageParams = image.getLayoutParams();


        // A null separator counts as disabled. When enabled, the line is 1 pixel high in the
        // template's colour.
        if (template.separator != null && template.separator.enabled) {
            separatorRL.setVisibility(VISIBLE);
            separatorLL.setBackgroundColor(Color.parseColor(template.separator.color));
            ((RelativeLayout.LayoutParams) separatorLL.getLayoutParams()).height = 1;
        } else {
            separatorRL.setVisibility(GONE);
        }

        // titleOnImage sizes both the image and the card. The two title/image orders size only the
        // image, and rightImageBanner only applies the card params. Any other type writes image
        // params without setting them and applies the card params. For non-banner types,
        // loadCellImage later overrides the image height.
        if (template.cardType.equalsIgnoreCase("titleOnImage")) {
            imageParams.height = imageHeight;
            imageParams.width = imageWidth;
            image.setLayoutParams(imageParams);
            cardView.setLayoutParams(cellParams);
        } else if (template.cardType.equalsIgnoreCase("imageThenTitle") || template.cardType.equalsIgnoreCase("titleThenImage")) {

            imageParams.height = imageHeight;
            imageParams.width = imageWidth;
            image.setLayoutParams(imageParams);

        } else if (template.cardType.equalsIgnoreCase("rightImageBanner")) {
            cardView.setLayoutParams(cellParams);
        }else{
            imageParams.height = imageHeight;
            imageParams.width = imageWidth;
            cardView.setLayoutParams(cellParams);
        }


        try {
            // The default placeholder is shown until loadCellImage replaces it; a failure to set
            // it is printed and ignored.
            image.setImageResource(R.drawable.placeholder_default_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cardView.setCardBackgroundColor(Color.parseColor(template.backgroundColor));

        if (template.showDescription) {
            description.setVisibility(VISIBLE);
            // A summary of "" falls back to the post's full text.
            if (post.summary.equalsIgnoreCase(""))
                description.setText(post.text);
            else
                description.setText(post.summary);
            description.setTextColor(Color.parseColor(template.descriptionColor));
            description.setTextSize(template.descriptionSize);
        } else {
            description.setVisibility(GONE);
        }

        if (template.showDate) {
            date.setVisibility(VISIBLE);
        } else {
            date.setVisibility(GONE);
        }

        // Videos, and every type other than photos, open post details with the full list, the
        // position and the value 2. Photos open the gallery only when it has images; otherwise a
        // toast is shown.
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (post.type.equalsIgnoreCase("videos")) {
                    Helper.openPostDetails(activity, posts, position, 2);
                } else if (post.type.equalsIgnoreCase("photos")) {
                    if (post.galleryImages.size() > 0) {
                        Intent galleryIntent = new Intent(context, PhotoGalleryActivity.class);
                        galleryIntent.putExtra("post", post);
                        galleryIntent.putExtra("title", post.title);
                        context.startActivity(galleryIntent);
                    } else {
                        Toast.makeText(context, "No gallery photos to show", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Helper.openPostDetails(activity, posts, position, 2);
                }
            }
        });

        // Runs after the type branch above, so its height choices take precedence over the params
        // set there.
        loadCellImage(template, post, image, cardView);
        title.setText(post.title);
        title.setTextColor(Color.parseColor(template.titleColor));
        title.setTextSize(template.titleSize);
        date.setText(Helper.formatDate(post, template, context));
        date.setTextSize(template.dateSize);
        // readIds must already be set for a read post to be marked when its cell is built.
        Helper.markIfRead(image, title, date, post, context, readIds);
        // Failures are printed, so a menu problem still leaves the cell added.
        try {
            Helper.bindMenu(menuToolbar, post, template, context, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Attached last, after all content and listeners are in place.
        addView(cell);
    }

    /**
     * Banner types use the square image and square placeholder; the others use imageUrl. The
     * height is width × y/x from aspectRatio "x,y", where width excludes the left and right
     * margins. Example: a width of 300 with "16,9", dpToPx scaling both parts alike, gives
     * 168.75, applied as 168.
     */
    private void loadCellImage(CardTemplate template, Post post, ImageView imageView, View cardView) {
        int placeHolderImage = R.drawable.placeholder_default_image_square;
        String imageUrl = post.thumbnailUrl;
        // Margin [0] is the left and [2] the right margin, matching setMargins order; the top and
        // bottom margins do not affect the width.
        int width = (int) (template.width - template.margins[0] - template.margins[2]);
        double height = 0;
        if (Helper.isAspectRatio(template.aspectRatio)) {
            String[] ratios = template.aspectRatio.split(",");
            double y = Helper.dpToPx(context, Float.parseFloat(ratios[1]));
            double x = Helper.dpToPx(context, Float.parseFloat(ratios[0]));
            height = width * (y / x);
        }
        if (!template.cardType.equalsIgnoreCase("leftImageBanner") && !template.cardType.equalsIgnoreCase("rightImageBanner") && !template.cardType.equalsIgnoreCase("banner")) {
            imageUrl = post.imageUrl;
            placeHolderImage = R.drawable.placeholder_default_image;
            // A zero height means no usable aspect ratio, so the image fills its parent. Otherwise
            // the image takes the computed height and the card wraps it.
            if (height != 0) {
                imageView.getLayoutParams().height = (int) height;
                imageView.requestLayout();
                cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                cardView.requestLayout();
            } else {
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.requestLayout();
            }

        }
        // With no image URL, a video post falls back to a YouTube thumbnail built from the text
        // after "?v="; for example, a videoUrl ending "watch?v=abc" gives the id "abc". Without a
        // video, only the placeholder is shown.
        if (imageUrl.equalsIgnoreCase("")) {
            if (!post.videoUrl.equalsIgnoreCase("")) {
                String youtubeID = post.videoUrl.substring(post.videoUrl.indexOf("?v=") + 3, post.videoUrl.length());
                imageUrl = "http://img.youtube.com/vi/" + youtubeID + "" + "/default.jpg";
                if (imageUrl == null || TextUtils.isEmpty(imageUrl))
                    return;
                Picasso
                        .with(context)
                        .load(imageUrl)
                        .placeholder(placeHolderImage)
                        .into(imageView);
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setImageResource(placeHolderImage);
                imageView.setVisibility(VISIBLE);
            }
        } else {
            if (imageUrl == null || TextUtils.isEmpty(imageUrl))
                return;
            Picasso
                    .with(context)
                    .load(imageUrl)
                    .placeholder(placeHolderImage)
                    .into(imageView);
            // adjustViewBounds lets the view resize to the drawable's proportions within its
            // params.
            imageView.setAdjustViewBounds(true);
            String scaleType = template.scaleType;
            // An empty scaleType keeps the view's current scale type; any unrecognised value
            // becomes CENTER_CROP.
            if (scaleType == null || TextUtils.isEmpty(scaleType)) {

            } else {
                if (scaleType.equalsIgnoreCase("FIT_XY")) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (scaleType.equalsIgnoreCase("FIT_CENTER")) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else if (scaleType.equalsIgnoreCase("CENTER_INSIDE")) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces all children with a container as wide as the screen, holding a centred message 60
     * pixels high.
     */
    public void showEmptyMessage() {
        clearViews();

        RelativeLayout mainLL = new RelativeLayout(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams mainLLParams = new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLL.setLayoutParams(mainLLParams);

        TextView emptyText = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText("No posts found.");
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        emptyText.setLayoutParams(layoutParams);
        mainLL.addView(emptyText);
        addView(mainLL);
    }

    /**
     * Each cell is built under its own catch, so a post that throws is left out and later posts
     * still get cells.
     */
    public void addPost(int postPosition, CardConfigHolder configHolder) {
        try {
            addPostCell(postPosition, configHolder.template);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the list by reference. Clicks pass the whole list to Helper.openPostDetails, including
     * posts beyond the sixth.
     */
    public void setPosts(ArrayList<Post> posts, CardConfigHolder configHolder, Activity activity) {
        this.activity = activity;
        showLoading();
        removeAllViews();
        this.posts = posts;

        // Only the first six posts get cells; for example, 9 posts build cells for positions 0 to
        // 5.
        if (this.posts.size() > 0) {
            clearViews();
            postCount = this.posts.size();
            if(postCount>6)
                postCount = 6;
            for (int i = 0; i < postCount; i++) {
                addPost(i, configHolder);
            }
        } else {
            showEmptyMessage();
        }
    }

    public void clearViews() {
        removeAllViews();
    }

    /**
     * Appends a container as wide as the screen with a centred indeterminate spinner, without
     * clearing existing children.
     */
    public void showLoading() {

        RelativeLayout mainLL = new RelativeLayout(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams mainLLParams = new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLL.setLayoutParams(mainLLParams);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(layoutParams);
        mainLL.addView(progressBar);
        addView(mainLL);
    }


    /**
     * Returns the same list object set in setPosts, not a copy.
     */
    public ArrayList<Post> getPosts() {
        return posts;
    }

    /**
     * Takes the list by reference; cells already built keep their read marking until setPosts
     * rebuilds them.
     */
    public void setAllReadIds(ArrayList readIds) {
        this.readIds = readIds;
    }
}
