/*
 * Singleton that fetches the posts of several feed sections in parallel through ApiClient, with
 * one JSON request per section, and hands each reply back with the section's position. load()
 * builds the record URL from AppConfig's base URL and site id. All listeners share a one-element
 * counter of outstanding requests and decrement it through answered(). Replies may arrive in any
 * order, so callers must place results by position, not by arrival.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.other.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the posts of feed sections from the news API, one request per section:
 * {baseUrl}{siteId}/record/{sectionId}?page=N.
 */
public class FeedRepository {

    public interface FeedLoadCallback {
        /**
         * lists.get(0) holds the posts of the section at position.
         */
        void onLoaded(ArrayList<ArrayList<Post>> lists, int position, boolean freshLoad);
    }

    /**
     * Called without a position, so the caller cannot tell which section failed.
     */
    public interface FeedErrorCallback {
        void onError();
    }

    public interface FeedView {
        void setLoadingVisible(boolean visible);
    }

    /**
     * Created once and holds only the application context, so this static field does not keep an
     * Activity alive.
     */
    private static FeedRepository instance;
    private Context context;

    private FeedRepository(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads calling at the same moment cannot create two instances. After
     * the first call, later calls ignore their context.
     */
    public static synchronized FeedRepository getInstance(Context context) {
        if (instance == null) {
            instance = new FeedRepository(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Asks for page `page` of every section. Each reply calls loadCallback with the section's
     * position; a failed request, a reply without a true "status" or one with no posts calls
     * errorCallback (so an empty section gets the feed's no-data layout). A fresh
     * load shows the view's loading state until every section has answered. A unified feed asks
     * for its sections the same way (it only ever asks for page 1).
     */
    public void load(final boolean fresh, int page, ArrayList<FeedSection> sections,
                     final FeedLoadCallback loadCallback, final FeedErrorCallback errorCallback,
                     final FeedView view, boolean isUnified) {
        // getInstance sets AppConfig.baseUrl, so it is called before baseUrl is read.
        String siteId = AppConfig.getInstance(context).siteId;
        // A one-element array, because the anonymous listeners can capture only effectively final
        // locals but must change the count; three sections count down 3, 2, 1, 0, and loading is
        // hidden at 0. With an empty sections list no request is made, so answered() never runs
        // and a fresh load's loading state stays on.
        final int[] pending = {sections.size()};
        if (fresh) {
            view.setLoadingVisible(true);
        }
        for (int i = 0; i < sections.size(); i++) {
            // Copied into a final local so each listener reports its own section's index.
            final int position = i;
            // For section id "12" and page 2 this gives {baseUrl}{siteId}/record/12?page=2.
            String url = AppConfig.baseUrl + siteId + "/record/" + sections.get(i).id + "?page=" + page;
            ApiClient.getInstance(context).fetchJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Counted before the status check, so failed and empty replies still count
                    // toward hiding the loading state.
                    answered(pending, fresh, view);
                    JSONArray data = response.optJSONArray("data");
                    // A false status, a missing data array and an empty one all go to
                    // errorCallback.
                    if (!response.optBoolean("status") || data == null || data.length() == 0) {
                        errorCallback.onError();
                        return;
                    }
                    ArrayList<Post> posts = new ArrayList<>();
                    for (int j = 0; j < data.length(); j++) {
                        posts.add(new Post(context, data.optJSONObject(j)));
                    }
                    ArrayList<ArrayList<Post>> lists = new ArrayList<>();
                    // The posts are the only element of lists, which is why the callback reads
                    // lists.get(0).
                    lists.add(posts);
                    loadCallback.onLoaded(lists, position, fresh);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure also counts as answered before the error is
                    // reported.
                    answered(pending, fresh, view);
                    errorCallback.onError();
                }
            });
        }
    }

    /**
     * Hides the loading state of a fresh load once its last section has answered.
     */
    private void answered(int[] pending, boolean fresh, FeedView view) {
        pending[0]--;
        // Only fresh loads hide the loading state; a paging load never turned it on.
        if (fresh && pending[0] == 0) {
            view.setLoadingVisible(false);
        }
    }
}
