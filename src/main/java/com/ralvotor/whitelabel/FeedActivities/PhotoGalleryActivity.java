/*
 * Pages through the gallery of the post passed in the intent. A ViewPager is added to the toolbar
 * frame, and an inline PagerAdapter builds each page in code, with the image on top and its
 * caption below. Both the page count and the pages read post.galleryImages.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.model.Media;
import com.ralvotor.whitelabel.model.Post;
import com.squareup.picasso.Picasso;

/**
 * The photos of extra "post" (its galleryImages) with their captions, one a page; extra "title"
 * is the title.
 */
public class PhotoGalleryActivity extends FrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Post post = (Post) getIntent().getSerializableExtra("post");
        ViewPager pager = new ViewPager(this);
        // setFrame runs setScreen first, so the frame exists before the pager is added to it.
        setFrame(getIntent().getStringExtra("title")).addView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return post.galleryImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so the pager matches a view to its
                // key by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Media media = post.galleryImages.get(position);
                LinearLayout page = new LinearLayout(PhotoGalleryActivity.this);
                page.setOrientation(LinearLayout.VERTICAL);
                ImageView image = new ImageView(PhotoGalleryActivity.this);
                // Picasso loads the image asynchronously, so the page shows before the image
                // arrives.
                Picasso.with(PhotoGalleryActivity.this).load(media.getUrl()).into(image);
                // A height of 0 with weight 1 gives the image all the height the caption leaves,
                // so the caption stays visible below it.
                page.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                TextView caption = new TextView(PhotoGalleryActivity.this);
                caption.setText(media.getCaption());
                page.addView(caption);
                // The adapter must add the page to the container itself; the pager does not add
                // the returned object.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added once the pager drops a page far
                // from the current one.
                container.removeView((View) object);
            }
        });
    }
}
