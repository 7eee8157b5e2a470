/*
 * Builds one post page of a swiped list. newInstance packs the post, the whole list and the post's
 * index into the fragment's arguments. onCreateView reads them back to fill the title, the HTML
 * body and the image, then lists every other post of the list below as related posts.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.adapters.RelatedPostsAdapter;
import com.ralvotor.whitelabel.config.SubCategoryConfig;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.vaartha.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One full post page of a swiped list: image, title, text, and the list's other posts as related
 * posts.
 */
public class FeedFragmentFactory extends Fragment {

    public static Fragment newInstance(Post post, ArrayList<Post> items, SubCategoryConfig config, int position, BriefFragment listener) {
        // kept as arguments: a pager restores its pages from their saved state
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        args.putSerializable("items", items);
        args.putInt("position", position);
        FeedFragmentFactory f = new FeedFragmentFactory();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Post post = (Post) getArguments().getSerializable("post");
        View view = inflater.inflate(R.layout.post_page, container, false);
        ((TextView) view.findViewById(R.id.post_title)).setText(post.title);
        ((TextView) view.findViewById(R.id.post_text)).setText(Html.fromHtml(post.content));
        // The image is loaded only for a non-empty URL; with an empty one the image view keeps
        // what the layout gives it.
        if (!post.imageUrl.isEmpty())
            Picasso.with(getActivity()).load(post.imageUrl).into((ImageView) view.findViewById(R.id.post_image));
        // Works on a copy, so removing the current post leaves the list in the arguments whole for
        // when the view is created again.
        ArrayList<Post> related = new ArrayList<>((ArrayList<Post>) getArguments().getSerializable("items"));
        // The int argument removes by index: with items [A, B, C] and position 1, related becomes
        // [A, C].
        related.remove(getArguments().getInt("position"));
        RecyclerView list = (RecyclerView) view.findViewById(R.id.related_posts);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new RelatedPostsAdapter(related, getActivity(), false));
        return view;
    }
}
