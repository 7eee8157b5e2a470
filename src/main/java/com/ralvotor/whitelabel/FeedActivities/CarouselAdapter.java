/*
 * Builds each carousel page on demand. It inflates the given card layout into the container and
 * fills it from the post at that position and from the template's colours and sizes. The
 * constructor shows or hides the holder once, based on the list's size at that moment, so a list
 * that later grows or empties does not change it. Pages are plain views added to and removed from
 * the container, and each view is its own page key.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.CardTemplate;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One card page per post, inflated from cardLayout (a layout with the card ids cardLayout,
 * featuredCellImageView, featuredCellTitle, featuredCellDate and description) and styled by the
 * template. Each page is tagged "card" + its post index. The holder layout shows only while
 * there are posts. A tap opens the gallery of a photo post with gallery images, as the feed
 * cards do, and the post details at that post otherwise.
 */
public class CarouselAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<Post> posts;
    private final CardTemplate template;
    private final int cardLayout;

    /**
     * posts is kept by reference, not copied. getCount and the click handler both read that same
     * list.
     */
    public CarouselAdapter(Context context, ArrayList<Post> posts, LinearLayout holder, CardTemplate template, int cardLayout) {
        this.context = context;
        this.posts = posts;
        this.template = template;
        this.cardLayout = cardLayout;
        holder.setVisibility(posts.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Post post = posts.get(position);
        View card = LayoutInflater.from(context).inflate(cardLayout, container, false);
        // For example, the page at position 2 is tagged "card2".
        card.setTag("card" + position);
        ((CardView) card.findViewById(R.id.cardLayout)).setCardBackgroundColor(Color.parseColor(template.backgroundColor));

        TextView title = (TextView) card.findViewById(R.id.featuredCellTitle);
        title.setText(post.title);
        title.setTextColor(Color.parseColor(template.titleColor));
        title.setTextSize(template.titleSize);
        title.setVisibility(template.showTitle ? View.VISIBLE : View.GONE);

        ImageView image = (ImageView) card.findViewById(R.id.featuredCellImageView);
        // No image is requested when the template hides images or the post has no URL. The view
        // then keeps the layout's image, and it is hidden only when showImage is false.
        if (template.showImage && !TextUtils.isEmpty(post.imageUrl)) {
            Picasso.with(context).load(post.imageUrl).placeholder(R.drawable.placeholder_default_image).into(image);
        }
        image.setVisibility(template.showImage ? View.VISIBLE : View.GONE);

        TextView date = (TextView) card.findViewById(R.id.featuredCellDate);
        // The date's text size follows the template, but its colour is left as the layout sets it.
        date.setText(Helper.formatDate(post, template, context));
        date.setTextSize(template.dateSize);

        TextView description = (TextView) card.findViewById(R.id.description);
        description.setText(post.summary);
        description.setTextColor(Color.parseColor(template.descriptionColor));
        description.setTextSize(template.descriptionSize);

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is compared case-insensitively, so "Photos" also counts. A photo post
                // with an empty gallery falls through to the details screen.
                if (post.type.equalsIgnoreCase("photos") && post.galleryImages.size() > 0)
                    context.startActivity(new Intent(context, PhotoGalleryActivity.class).putExtra("post", post).putExtra("title", post.title));
                else
                    Helper.openPostDetails((Activity) context, posts, position, 2);
            }
        });
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the card view itself, so an identity match is enough.
        return view == object;
    }
}
