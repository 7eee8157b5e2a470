/*
 * Maps one post JSON object onto public string fields. optString is used throughout, so a missing
 * key never throws. Derived fields are computed once in the constructor: subTitle copies summary,
 * and text strips the HTML from content. Gallery entries become Media objects. Neither constructor
 * uses its context, and the one-argument constructor leaves every field at its default.
 */
package com.ralvotor.whitelabel.model;

import android.content.Context;
import android.text.Html;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One post of a feed. Built from the post JSON of the news API; every key is optional and a
 * missing string is "". type is "news", "photos" or "videos". thumbnailUrl is the square image
 * used by banner cards, imageUrl the wide one. subTitle is the summary; text is the content
 * without its HTML.
 */
public class Post implements Serializable {

    public String id = "";
    public String title = "";
    public String summary = "";
    public String subTitle = "";
    public String content = "";
    public String text = "";
    public String link = "";
    public String type = "";
    public String categoryId = "";
    public String categoryName = "";
    public String categoryColor = "";
    public String imageUrl = "";
    public String thumbnailUrl = "";
    public String originalImageUrl = "";
    public String videoUrl = "";
    public String date = "";
    public String authorName = "";
    public String authorId = "";
    public ArrayList<Media> galleryImages = new ArrayList<>();

    public Post(Context context) {
    }

    public Post(Context context, JSONObject json) {
        id = json.optString("id", "");
        title = json.optString("title", "");
        summary = json.optString("summary", "");
        // subTitle is copied once here, so reassigning summary later does not change it.
        subTitle = summary;
        content = json.optString("content", "");
        // Html.fromHtml turns markup into plain text, and trim removes the trailing line breaks it
        // adds; for example, "<p>Hi</p>" becomes "Hi".
        text = Html.fromHtml(content).toString().trim();
        link = json.optString("link", "");
        type = json.optString("type", "");
        categoryId = json.optString("categoryId", "");
        categoryName = json.optString("categoryName", "");
        categoryColor = json.optString("categoryColor", "");
        imageUrl = json.optString("imageUrl", "");
        thumbnailUrl = json.optString("thumbnailUrl", "");
        originalImageUrl = json.optString("originalImageUrl", "");
        videoUrl = json.optString("videoUrl", "");
        date = json.optString("date", "");
        // The JSON key is "author", not "authorName".
        authorName = json.optString("author", "");
        authorId = json.optString("authorId", "");
        JSONArray gallery = json.optJSONArray("gallery");
        // The null check in the loop condition makes a missing or non-array gallery give an empty
        // list.
        for (int i = 0; gallery != null && i < gallery.length(); i++) {
            JSONObject image = gallery.optJSONObject(i);
            // Non-object entries are skipped rather than stopping the loop, so the images after
            // them still load.
            if (image == null)
                continue;
            Media media = new Media();
            media.setUrl(image.optString("url", ""));
            media.setCaption(image.optString("caption", ""));
            galleryImages.add(media);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns summary, which equals subTitle unless either has been reassigned.
     */
    public String getDescription() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns thumbnailUrl, the square image, not imageUrl.
     */
    public String getThumbnail() {
        return thumbnailUrl;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
