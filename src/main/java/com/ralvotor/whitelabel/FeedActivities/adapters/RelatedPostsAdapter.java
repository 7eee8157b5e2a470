/*
 * Shows up to four related posts as cards in a RecyclerView, styled by the app's default card
 * template. onCreateViewHolder inflates a card layout whose views the holder looks up once.
 * onBindViewHolder picks the template and applies margins, height, separator, colors, title,
 * description and image, then attaches a click handler. Tapping a card opens the post's link when
 * the network is available. Otherwise it shows a message, first as a Snackbar on the activity's
 * content view and, if that throws, as a Toast.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.config.CardConfigHolder;
import com.ralvotor.whitelabel.config.CardTemplate;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RelatedPostsAdapter extends RecyclerView.Adapter {

    //Activity
    private Activity activity;
    /**
     * When true, the title is drawn white and the card and both layouts black, ignoring the
     * template's title and background colors.
     */
    private boolean darkMode;

    //Post Items
    private ArrayList<Post> items;

    /**
     * A link equal to "0", in any case, counts as no link and only produces an error message; any
     * other link goes to Helper.openLink with the context cast to Activity.
     */
    private void openFeedItem(Context context, Post current_item) {

        if (!current_item.getLink().equalsIgnoreCase("0")) {

            Helper.openLink((Activity) context,current_item.getLink(),true,"");

        } else {

            try {
                Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong.", Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(activity, "Some thing went wrong.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
    }

    /**
     * The position is captured when the card is bound, and binding again replaces the listener;
     * network availability is checked when the card is tapped, not when it is bound.
     */
    private void bindClickListener(final View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isNetworkAvailable(activity)) {
                    openFeedItem(activity, items.get(position));
                } else {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "No internet connection.", Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No internet connection.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Banner-style cards (banner, leftImageBanner, rightImageBanner) use the post's full image
     * with a square placeholder, and all other card types use the thumbnail with the default
     * placeholder. Every path leaves the image view visible.
     */
    private void loadImage(ImageView imageView, Post currentItem, CardTemplate cardTemplate){
        //Set image
        String imageUrl;
        int placeholder;

        if (cardTemplate.cardType.equalsIgnoreCase("banner") ||
                cardTemplate.cardType.equalsIgnoreCase("leftImageBanner") ||
                cardTemplate.cardType.equalsIgnoreCase("rightImageBanner")) {
            imageUrl = currentItem.getImageUrl();
            placeholder = R.drawable.placeholder_default_image_square;
        }
        else {
            imageUrl = currentItem.getThumbnail();
            placeholder = R.drawable.placeholder_default_image;
        }

        // With no image URL, a video post falls back to a YouTube thumbnail whose id is the text
        // after "?v=", so a video URL ending in "?v=abc" gives the id abc and loads its
        // default.jpg. If "?v=" is absent, indexOf returns -1 and the id starts at index 2 of the
        // URL.
        if (imageUrl.equalsIgnoreCase("")) {

            //check for video
            if (!currentItem.getVideoUrl().equalsIgnoreCase("")) {
                String url = "http://img.youtube.com/vi/" +
                        currentItem.getVideoUrl().substring(currentItem.getVideoUrl().indexOf("?v=") + 3, currentItem.getVideoUrl().length()) +
                        "/default.jpg";
                if (url!= null && !TextUtils.isEmpty(url)) {
                    Picasso.with(activity).load(url).placeholder(placeholder).into(imageView);
                }
                imageView.setVisibility(View.VISIBLE);
            } else {
                // Cancelling the pending Picasso request stops an image still loading for a
                // previously bound post from replacing the placeholder in this recycled view.
                Picasso.with(activity).cancelRequest(imageView);
                imageView.setImageResource(placeholder);
                imageView.setVisibility(View.VISIBLE);
            }

        } else {
            if (imageUrl!=null && !TextUtils.isEmpty(imageUrl)) {
                Picasso.with(activity).load(imageUrl).placeholder(placeholder).into(imageView);
            }
            imageView.setAdjustViewBounds(true);

            // Only FIT_XY, FIT_CENTER and CENTER_INSIDE are recognised, in any case. Any other
            // nonempty value gives CENTER_CROP, and a null or empty value leaves the view's
            // current scale type as it was.
            String scaleType = cardTemplate.scaleType;
            if (scaleType != null && !TextUtils.isEmpty(scaleType)) {
                ImageView.ScaleType scale = scaleType.equalsIgnoreCase("FIT_XY") ? ImageView.ScaleType.FIT_XY :
                        scaleType.equalsIgnoreCase("FIT_CENTER") ? ImageView.ScaleType.FIT_CENTER :
                                scaleType.equalsIgnoreCase("CENTER_INSIDE") ? ImageView.ScaleType.CENTER_INSIDE :
                                        ImageView.ScaleType.CENTER_CROP;
                imageView.setScaleType(scale);
            }
            imageView.setVisibility(View.VISIBLE);
        }

    }

    private void bindItem(RelatedPostViewHolder holder, CardTemplate cardTemplate, Post item) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.card.getLayoutParams();
        // The template's margins are read as left, top, right and bottom, the order setMargins
        // takes them in.
        params.setMargins((int) cardTemplate.margins[0], (int) cardTemplate.margins[1], (int) cardTemplate.margins[2], (int) cardTemplate.margins[3]);
        // View.getMinimumHeight exists only from API 16, so on older devices the floor is 0. The
        // card height is the larger of the template height and that floor; for example, a template
        // height of 120 with a minimum of 150 gives 150.
        int h = Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? holder.card.getMinimumHeight() : 0;
        params.height = (int) cardTemplate.height>h?(int) cardTemplate.height:h;
        holder.card.setLayoutParams(params);
        Helper.applyCardStyle(activity, holder.card);

        // separator line
        if (cardTemplate.separator != null && cardTemplate.separator.enabled) {
            holder.separator.setVisibility(View.VISIBLE);
            // Color.parseColor throws on a malformed string; bindItemAt catches the exception, and
            // the rest of this card is left unbound.
            holder.separator.setBackgroundColor(Color.parseColor(cardTemplate.separator.color));
            RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) holder.separator.getLayoutParams();
            separatorParams.setMargins((int) cardTemplate.separator.margins[0], (int) cardTemplate.separator.margins[1], (int) cardTemplate.separator.margins[2], (int) cardTemplate.separator.margins[3]);
            // The separator is always one density-independent pixel tall, converted to pixels for
            // the layout params.
            separatorParams.height = (int) Helper.dpToPx(activity,1.0F);

            holder.separator.setLayoutParams(separatorParams);
        } else {
            holder.separator.setVisibility(View.GONE);
        }

        holder.title.setText(item.getTitle());

        holder.title.setTextSize(cardTemplate.titleSize);
        holder.title.setMaxLines(3);

        if(darkMode){
            holder.title.setTextColor(Color.parseColor("#ffffff"));
            holder.card.setCardBackgroundColor(Color.parseColor("#000000"));
            holder.relatedLayout.setBackgroundColor(Color.parseColor("#000000"));
            holder.mainLayout.setBackgroundColor(Color.parseColor("#000000"));
        }else {
            holder.title.setTextColor(Color.parseColor(cardTemplate.titleColor));
            holder.card.setCardBackgroundColor(Color.parseColor(cardTemplate.backgroundColor));
            holder.relatedLayout.setBackgroundColor(Color.parseColor(cardTemplate.backgroundColor));
            holder.mainLayout.setBackgroundColor(Color.parseColor(cardTemplate.backgroundColor));
        }

        holder.image.setVisibility(View.VISIBLE);

        // Only posts whose type is "videos", in any case, show the play icon; it is hidden
        // otherwise so that a recycled view does not keep it.
        if (item.getType().equalsIgnoreCase("videos")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        loadImage(holder.image,item,cardTemplate);

        if (cardTemplate.showDescription) {
            holder.description.setText(item.getDescription());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
    }

    /** Method to inflate view for view holder */
    public RelatedPostViewHolder inflateViewHolder(ViewGroup parent, int type) {
        //Create view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // still passed so that the layout's params are resolved against it.
        View vg = inflater.inflate(R.layout.related_post_items, parent, false);
        return new RelatedPostViewHolder(vg, activity);
    }

    /** Method to bind data for view holder at specified index */
    public void bindItemAt(RelatedPostViewHolder holder, final int position) {

        Post currentItem = items.get(position);

        CardConfigHolder cardConfig = AppConfig.getInstance(activity).design.defaultCards;
        CardTemplate cardTemplate = cardConfig.template == null ? cardConfig.defaultTemplate : cardConfig.template;

        // Any exception while styling, such as a bad color string, is only logged, and binding
        // continues with the click listener.
        try {
            bindItem(holder,cardTemplate,currentItem);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is attached outside the try, so a card whose styling failed still opens its
        // post when tapped.
        bindClickListener(holder.card, position);
    }

    public RelatedPostsAdapter(ArrayList<Post> data, Activity activity,boolean darkMode) {
        // The list is kept by reference, not copied.
        items = data;
        this.activity = activity;
        this.darkMode = darkMode;
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (items!=null && items.size() >=1){
            size = items.size();
            // Caps the count at four: seven posts show four cards, three show three, and a null or
            // empty list shows none.
            if (size >4)
                size = 4;
        }
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemAt((RelatedPostViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public class RelatedPostViewHolder extends RecyclerView.ViewHolder {

        public CardView card;
        public ImageView image;
        public ImageView playIcon;
        private TitleTextView title;
        public TextView description;
        public RelativeLayout separator;

        private Activity activity;
        public TextView date;
        private RelativeLayout relatedLayout;
        private RelativeLayout mainLayout;

        public RelatedPostViewHolder(View itemView, Activity activity) {
            super(itemView);

            this.activity = activity;

            // Views are looked up once here by id, so binding does not search the hierarchy again
            // for each item.
            card = (CardView) itemView.findViewById(R.id.cardLayout);
            separator = (RelativeLayout) itemView.findViewById(R.id.separator_rl);
            title = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
            image = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
            playIcon = (ImageView) itemView.findViewById(R.id.playImage);
            description = (TextView) itemView.findViewById(R.id.description);
            date = (TextView) itemView.findViewById(R.id.featuredCellDate);
            relatedLayout = (RelativeLayout) itemView.findViewById(R.id.realtedRL);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainRV);
        }

    }


}
