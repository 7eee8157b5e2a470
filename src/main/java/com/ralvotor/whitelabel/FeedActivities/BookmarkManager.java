/*
 * Stores two independent JSON arrays as strings in one private preferences file: bookmarked posts
 * under "posts" and chosen categories under "categories". Every method reads its array fresh from
 * preferences and writes the whole array back. Nothing is cached in memory, so separate instances
 * see each other's changes. Posts are turned into the news API's post JSON by toJson and back into
 * Post objects on read.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.Media;
import com.ralvotor.whitelabel.model.Post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps the bookmarked posts (newest last) and the home categories chosen in EditActivity, both
 * as JSON arrays in the app's preferences, so they last across restarts.
 */
public class BookmarkManager {

    private static final String POSTS = "posts";
    private static final String CATEGORIES = "categories";
    private Context context;
    private SharedPreferences preferences;

    public BookmarkManager(Context context) {
        this.context = context;
        // A single preferences file, named after this class.
        preferences = context.getSharedPreferences(BookmarkManager.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Parses the whole stored array on each call, so the cost grows with the number of bookmarks.
     */
    public boolean isBookmarked(String id) {
        return getBookmarkIds(context).contains(id);
    }

    /**
     * A post already bookmarked is not added twice.
     */
    public void addBookmark(Post post) {
        if (isBookmarked(post.id)) {
            return;
        }
        // Appended at the end, so the stored order runs oldest first.
        JSONArray posts = read(POSTS);
        posts.put(toJson(post));
        write(POSTS, posts);
    }

    public void removeBookmark(String id) {
        // Rebuilds the array without any entry whose id matches. An unknown id leaves the contents
        // unchanged, but the array is still rewritten.
        JSONArray posts = read(POSTS);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < posts.length(); i++) {
            if (!posts.optJSONObject(i).optString("id").equals(id)) {
                kept.put(posts.optJSONObject(i));
            }
        }
        write(POSTS, kept);
    }

    /**
     * Ids come back in stored order, oldest bookmark first.
     */
    public ArrayList<String> getBookmarkIds(Context context) {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray posts = read(POSTS);
        for (int i = 0; i < posts.length(); i++) {
            ids.add(posts.optJSONObject(i).optString("id"));
        }
        return ids;
    }

    /**
     * The saved posts for the saved-articles screen, newest bookmark first.
     */
    public ArrayList<Post> getBookmarks() {
        ArrayList<Post> list = new ArrayList<>();
        JSONArray posts = read(POSTS);
        // Walks backwards, so a stored [A, B, C] comes out as [C, B, A].
        for (int i = posts.length() - 1; i >= 0; i--) {
            list.add(new Post(context, posts.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Forgets the chosen home categories.
     */
    public void clear() {
        // Only the categories key is removed; bookmarked posts stay.
        preferences.edit().remove(CATEGORIES).apply();
    }

    /**
     * Keeps the chosen home categories (id, name, type, icon, webLink), in order.
     */
    public void save(ArrayList<FeedSection> categories) {
        // Replaces the whole saved array, keeping the list's order. Sub categories are not stored.
        JSONArray array = new JSONArray();
        for (FeedSection category : categories) {
            JSONObject json = new JSONObject();
            try {
                json.put("id", category.id).put("name", category.name).put("type", category.type)
                        .put("icon", category.icon).put("webLink", category.webLink);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(json);
        }
        write(CATEGORIES, array);
    }

    /**
     * The chosen home categories; empty when none were saved.
     */
    public ArrayList<FeedSection> getCategories() {
        ArrayList<FeedSection> list = new ArrayList<>();
        JSONArray array = read(CATEGORIES);
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Each category comes back with an empty, non-null sub-category list, because sub
            // categories were never saved.
            list.add(new FeedSection(json.optString("id"), json.optString("name"), json.optString("type"),
                    json.optString("icon"), new ArrayList<FeedSection>(), json.optString("webLink")));
        }
        return list;
    }

    private JSONArray read(String key) {
        try {
            // A missing key reads as "[]". An unparseable value also reads as empty, and the next
            // write to that key replaces it.
            return new JSONArray(preferences.getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void write(String key, JSONArray array) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees the new value.
        preferences.edit().putString(key, array.toString()).apply();
    }

    /**
     * The post in the news API's post JSON, so new Post(context, json) reads it back.
     */
    private static JSONObject toJson(Post post) {
        JSONObject json = new JSONObject();
        try {
            // authorName is stored under "author", matching the post JSON shape that Post reads
            // back.
            json.put("id", post.id).put("title", post.title).put("summary", post.summary)
                    .put("content", post.content).put("link", post.link).put("type", post.type)
                    .put("categoryId", post.categoryId).put("categoryName", post.categoryName)
                    .put("categoryColor", post.categoryColor).put("imageUrl", post.imageUrl)
                    .put("thumbnailUrl", post.thumbnailUrl).put("originalImageUrl", post.originalImageUrl)
                    .put("videoUrl", post.videoUrl).put("date", post.date).put("author", post.authorName)
                    .put("authorId", post.authorId);
            JSONArray gallery = new JSONArray();
            for (Media media : post.galleryImages) {
                gallery.put(new JSONObject().put("url", media.getUrl()).put("caption", media.getCaption()));
            }
            json.put("gallery", gallery);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
