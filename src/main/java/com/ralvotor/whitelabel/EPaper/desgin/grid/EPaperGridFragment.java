/*
 * Builds a scrolling grid of e-paper issue cards for one section, either grouped under sub-section
 * headings or as one flat list, and starts a one-time push-topic subscription for the first
 * article's title. onCreate derives card and thumbnail sizes from the screen width. onCreateView
 * then builds every view in code, inflating one card layout per article. It wires each card's read
 * button to open the volume in the PDF viewer, and a tap on the card itself to open the title
 * detail screen. The subscription path runs fetchSubscriptionTopic, whose success callback calls
 * registerPushTopic and then subscribeTopic, with the static HomeActivity.subscriptionRequested
 * flag guarding against repeated requests. The section arrives only through newInstance, which
 * sets it on a field while the arguments bundle stays empty.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.viewerlib.PdfViewerHelper;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.EPaperSection;
import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscription;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.other.network.SubscribeRequest;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.vaartha.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

/**
 * Sizes are computed per instance in onCreate, but cardWidth, fixedColumns and imageTopPadding are
 * static, so every instance writes the same shared values.
 */
public class EPaperGridFragment extends Fragment  {


    /**
     * Set only by newInstance; when it is null, onCreateView returns an empty scroll view.
     */
    private EPaperSection section;
    private DisplayMetrics displayMetrics;
    /**
     * Half the screen width minus 30 px; a 1080 px wide screen gives 540 - 30 = 510.
     */
    private static int cardWidth;
    private static int fixedColumns;
    /**
     * Number of cards per row; it drives both the inner card loop and the row-count arithmetic in
     * each grid branch.
     */
    private int itemsPerRow;
    /**
     * Thumbnail width in pixels, normally cardWidth - 30; with cardWidth 510 it is 480, and
     * imageHeight is then 720.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Top padding applied to every thumbnail so the image sits below the card's top edge.
     */
    private static int imageTopPadding;
    private int columnCount;
    /**
     * Overwritten for each card inside the build loops; it only holds the URL of the card
     * currently being built.
     */
    private String currentImageUrl;
    /**
     * The row being filled with cards; a new one is created at the start of each row in both
     * branches.
     */
    LinearLayout currentRow;
    Typeface titleTypeface;
    /**
     * Assigned in onCreateView before any subscription request is sent, so registerPushTopic
     * always finds it set when a response arrives.
     */
    private SharedPreferences preferences;
    /**
     * Captured in onCreateView and refreshed on a grouped-card tap; registerPushTopic hands it to
     * PushSubscriptionManager.getInstance.
     */
    private FragmentActivity activity;

    /**
     * Creates the fragment with an empty arguments bundle and stores the section directly on the
     * new instance's field.
     */
    public static EPaperGridFragment newInstance(EPaperSection section) {
        EPaperGridFragment fragment = new EPaperGridFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.section = section;
        return fragment;
    }

    /**
     * Does nothing for a null subscription; otherwise it subscribes with the title id and clears
     * the shared flag, so a later view is allowed to request a topic again.
     */
    private void subscribeTopic(PushSubscriptionManager manager, PushSubscription subscription, String titleId) {
        if (subscription != null) {
            manager.subscribe(subscription, titleId);
            HomeActivity.subscriptionRequested = false;
        }
    }
    /**
     * Posts title_id to the given URL through a SubscribeRequest on the shared ApiClient queue.
     * When the JSON response's status is true, the topic ARN from it goes to registerPushTopic.
     * Errors and a false status are only logged or ignored.
     */
    private void fetchSubscriptionTopic(String url, String titleId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("title_id", titleId);

        SubscribeRequest jsonRequest = new SubscribeRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response: ", response.toString());

                        if (response.optBoolean("status")) {

                            // The ARN is read from the data object's topic_arn field; optString
                            // yields an empty string when that key is absent.
                            String topicArn = response.optJSONObject("data").optString("topic_arn");

                            // Any exception from the push layer is caught here, so it is printed
                            // instead of escaping the Volley response callback.
                            try {

                                //publishing a topic
                                registerPushTopic(titleId, topicArn);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Response: ", error.toString());
            }
        });
        // Besides the 20 second timeout, this allows one retry, and the backoff multiplier of 1
        // keeps the retry's timeout at 20 seconds as well.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f)); // increase timeout to 20 secs
        ApiClient.getInstance(getActivity()).addToRequestQueue(jsonRequest, url);
    }

    /**
     * Builds a subscription from the topic ARN and the value stored under that ARN in the
     * preferences file, then subscribes it. If the manager instance is null, nothing is
     * subscribed.
     */
    private void registerPushTopic(String titleId, String topic) {
        PushSubscriptionManager manager = PushSubscriptionManager.getInstance(activity);
        if (manager != null) {
            // Preferences are keyed by the topic ARN itself; when no entry exists yet, the second
            // argument falls back to an empty string.
            PushSubscription subscription = new PushSubscription(topic, preferences.getString(topic, ""));
            if (subscription != null) {

                // Subscribe to SNS
                subscribeTopic(manager, subscription, titleId);
            }


        }

    }


    /**
     * Computes layout sizes once, before onCreateView, because the card loops read imageWidth,
     * imageHeight and itemsPerRow for every card.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayMetrics = Helper.getDisplayMetrics(getActivity());
        // Two cards share the width, with 30 px taken off each for padding. A 720 px screen gives
        // 360 - 30 = 330.
        cardWidth = ((displayMetrics.widthPixels) / 2) - 30;
        fixedColumns = 2;
        itemsPerRow = 2;
        imageWidth = cardWidth - 30;
        imageTopPadding = 20;
        // On narrow screens the 30 px margin is given back. A 300 px screen gives cardWidth 120
        // and imageWidth 90, which is raised to 120 so the image fills the card width.
        if (imageWidth <= 100) {
            imageWidth = imageWidth + 30;
        }
        // Fixes a 2:3 portrait ratio; the cast truncates, so a width of 481 gives a height of 721.
        imageHeight = (int) (imageWidth * 1.5);
        columnCount = Helper.getNumberOfColumns(displayMetrics.widthPixels);
        // The grid rows and the cards in each come from itemsPerRow, not from columnCount.
        columnCount = columnCount - 1;
        // Loaded once per fragment and reused for every sub-section heading.
        titleTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/epapertitlefont.ttf");

    }


    /**
     * Nests a vertical scroll view, a centered item_view, and then either a container per
     * sub-section or one flat container. Every card is added before the view is returned, so the
     * whole grid is built eagerly, with no recycling.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        NestedScrollView scrollview = new NestedScrollView(getActivity());
        // Must be assigned before the next statement, which reads the preferences through this
        // field.
        activity = getActivity();
        // This is the same file whose values registerPushTopic reads by topic ARN.
        this.preferences = this.activity.getSharedPreferences(PushSubscriptionManager.class.getName(), Context.MODE_PRIVATE);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout item_view;
        item_view = new LinearLayout(getActivity());

        LinearLayout.LayoutParams item_layout_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Bottom padding of 20 leaves room below the last row inside the scroll view.
        item_view.setPadding(0, 10, 0, 20);
        item_view.setGravity(Gravity.CENTER_HORIZONTAL);
        AppConfig appConfig = AppConfig.getInstance(getActivity());

/*implement category*/
        if(section!=null){

            if(section.getSubSections()!=null){

                if(section.getSubSections().size()>0){
                    final LinearLayout myLayout_sub_cat = new LinearLayout(getActivity());
                    // create a LinearLayout.LayoutParams instance
                    LinearLayout.LayoutParams params_cat = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    myLayout_sub_cat.setOrientation(LinearLayout.VERTICAL);
                    // set margins
                    params_cat.setMargins(0, 0, 0, 0);
                    myLayout_sub_cat.setLayoutParams(params_cat);

                        /*register user for push*/
                    final int sub_cat_size = section.getSubSections().size();


                    // A subscription is requested only when the FIRST_TIME preference of the title
                    // detail screen is true (it defaults to true), the title id is non-empty, and
                    // no request is already flagged. The flag is set before sending, so another
                    // fragment built while the request is in flight will not send a second one.
                    try {
                        // Only the first article of the first sub-section decides which title gets
                        // the subscription.
                        ArrayList<Article> articles=section.getSubSections().get(0).getArticles();
                        if(articles!=null &&articles.size()>0){
                            String titleID=articles.get(0).getTitleId();
                            if(Helper.getBooleanPreference(getActivity(),TitleDescriptionActivity.class.getName(),"FIRST_TIME",true) && titleID!=null && !TextUtils.isEmpty(titleID) && AppConfig.baseUrl + "subscribe"!=null && !TextUtils.isEmpty(AppConfig.baseUrl + "subscribe") && !HomeActivity.subscriptionRequested){
                                HomeActivity.subscriptionRequested=true;
                                fetchSubscriptionTopic(AppConfig.baseUrl + "subscribe",titleID);
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    // Each sub-section gets its own vertical block: a heading, then rows of cards,
                    // stacked in list order.
                    for (int i = 0; i < sub_cat_size; i++) {

                        /*create linear layout*/
                        final LinearLayout linear_sub_cat = new LinearLayout(getActivity());

                        ArrayList<Article> articles;
                        // These are the articles for this sub-section only; the index l below
                        // restarts at zero for each one.
                        articles = section.getSubSections().get(i).getArticles();
                        // create a LinearLayout.LayoutParams instance
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                        );
                        linear_sub_cat.setOrientation(LinearLayout.VERTICAL);
                        // set margins
                        params.setMargins(0, 0, 0, 0);
                        linear_sub_cat.setLayoutParams(params);

                        TextView title_view= new TextView(getActivity());

                        /*set title of sub category*/
                        title_view.setTextSize(18);
                        // set font typeface
                        title_view.setTypeface(this.titleTypeface);
                        title_view.setPadding(15, 0, 0, 15);

                        // The heading uses the sub-section name in the custom typeface, with
                        // padding that indents it 15 px from the left.
                        title_view.setText(section.getSubSections().get(i).getName());
                        title_view.setTextColor(getResources().getColor(R.color.black));
                        title_view.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        linear_sub_cat.addView(title_view);
                        int articleSize = articles.size();
                        // Rows are capped at fullRowCount + 1, each holding up to itemsPerRow cards.
                        // With 5 articles, fullRowCount is 2 and the rows hold 2, 2 and 1 cards.
                        final int fullRowCount = articleSize / itemsPerRow;
                        // A running index into articles that carries across rows; the inner loop
                        // advances it once per card.
                        int l = 0;
                        // A sub-section with no articles keeps its heading but gets no rows.
                        if (articles.size() > 0) {
                            // Runs up to fullRowCount inclusive, but the break after the row stops
                            // early. With 4 articles, fullRowCount is 2, yet the loop ends after
                            // the second row because l reaches 4, so no empty third row is added.
                            for (int m = 0; m <= fullRowCount; m++) {
                                final LayoutInflater mInflater = (LayoutInflater) getActivity()
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // LinearLayout defaults to horizontal orientation, so the cards
                                // added to this row sit side by side and are centered.
                                currentRow = new LinearLayout(getActivity());
                                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                param1.setMargins(0, 0, 0, 0);
                                currentRow.setLayoutParams(param1);
                                currentRow.setGravity(Gravity.CENTER);
                                // k only counts the slots in the row; the article for each slot
                                // comes from l.
                                for (int k = 0; k < itemsPerRow; k++) {
                                    /** get a template */
                                    final View newView = mInflater
                                            .inflate(R.layout.half_image_view, null);
                                    final TextView date = (TextView) newView
                                            .findViewById(R.id.date);
                                    final FancyButton read_button = (FancyButton) newView.findViewById(R.id.readButton);
                                    final TextView title = (TextView) newView
                                            .findViewById(android.support.v7.mediarouter.R.id.title);
                                    final ImageView thumbNail = (ImageView) newView
                                            .findViewById(R.id.iv_latest_vol_image);

                                    // The 50 px bottom padding spaces the rows apart in the
                                    // grouped layout, while the flat layout uses top padding
                                    // instead.
                                    newView.setPadding(15, 0, 15, 50);


                                    thumbNail.setPadding(0, imageTopPadding, 0, 0);
                                    // String.replace removes every occurrence of the configured
                                    // prefix and suffix from the title, not just a leading or
                                    // trailing one.
                                    title.setText(articles.get(l).getTitle().replace(AppConfig.getInstance(getActivity()).prefix, "").replace(AppConfig.getInstance(getActivity()).suffix, ""));

                                    date.setText(Helper.formatDate(articles.get(l).getDate()));

                                    currentImageUrl = articles.get(l).getThumbImage();
                                    // The thumbnail is given a fixed size before loading, so every
                                    // card lines up even while the placeholder is showing;
                                    // requestLayout applies the new size.
                                    thumbNail.getLayoutParams().width = imageWidth;
                                    thumbNail.getLayoutParams().height = imageHeight;
                                    thumbNail.requestLayout();

                                    // Loading is skipped when the URL is the literal text "false",
                                    // null or empty. The equals check is written on the literal,
                                    // so a null URL cannot throw there.
                                    if (!"false".equals(currentImageUrl) && currentImageUrl != null && !TextUtils.isEmpty(currentImageUrl))

                                        Picasso.with(getActivity()).load(currentImageUrl)
                                                .error(R.drawable.place_holder_epaper_listing)
                                                .placeholder(R.drawable.place_holder_epaper_listing).into(thumbNail);

                                    currentRow.addView(newView);
                                    // A final copy of this card's index for the listeners, because
                                    // l keeps changing after they are created.
                                    final int j = l;

                                    read_button.setBackgroundColor(Color.WHITE);
                                    // Radius.
                                    read_button.setRadius(4);
                                    // Fancy Button Border Size.
                                    read_button.setBorderWidth(1);
                                    // Fancy Button Border Color.
                                    read_button.setBorderColor(Color.BLACK);
                                    // Fancy Buttons Focus Background Color.
                                    read_button.setFocusBackgroundColor(Color.parseColor("#dddddd"));
                                    read_button.setTextColor(Color.BLACK);


                                    // When the viewer helper has no application context yet, it is
                                    // initialised from the activity's application context first.
                                    // The volume id is then opened as a "pdf" document.
                                    read_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Article selVolume = articles.get(j);
                                            // This is wrapped in a try so that a failure while
                                            // initialising is only printed and the document open
                                            // is still attempted.
                                            try {
                                                // IF CONTEXT IS NULL fetch using application context
                                                PdfViewerHelper p = PdfViewerHelper.getInstance();
                                                if (PdfViewerHelper.getAppContext() == null)
                                                    Helper.initViewer(getActivity().getApplicationContext());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            PdfViewerHelper.getInstance().openDocument(getContext(), "pdf", selVolume.getVolumeId().toString(), false);
                                        }
                                    });


                                    // Opens the title detail screen, passing every field of the
                                    // tapped article as an extra and the section title as
                                    // pageTitle.
                                    newView.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            String titleId = articles.get(j).getTitleId();
                                            Intent myIntent = new Intent(getActivity(), TitleDescriptionActivity.class);
                                            myIntent.putExtra("title_id", titleId);
                                            myIntent.putExtra("title", articles.get(j).getTitle());
                                            myIntent.putExtra("description", articles.get(j).getDescription());
                                            myIntent.putExtra("type", articles.get(j).getType());
                                            myIntent.putExtra("category", articles.get(j).getCategory());
                                            myIntent.putExtra("language", articles.get(j).getLanguage());
                                            myIntent.putExtra("vol_id", articles.get(j).getVolumeId());
                                            myIntent.putExtra("vol_name", articles.get(j).getVolumeName());
                                            myIntent.putExtra("vol_desc", articles.get(j).getVolumeDescription());
                                            myIntent.putExtra("thumb_image", articles.get(j).getThumbImage());
                                            myIntent.putExtra("date", articles.get(j).getDate());
                                            myIntent.putExtra("pageTitle", section.getTitle());
                                            activity = getActivity();
                                            startActivity(myIntent);

                                        }
                                    });
                                    // Once every article is used, the break leaves the row partly
                                    // filled. With 5 articles the third row holds one card.
                                    l = l + 1;
                                    if (l == articleSize) {
                                        break;
                                    }

                                }

                                // The row is attached even when partial; the matching outer check
                                // then stops further rows from being created.
                                linear_sub_cat.addView(currentRow);
                                if (l == articleSize) {
                                    break;
                                }
                            }
                        }
                        // Attached even when the sub-section had no articles, so its heading still
                        // shows.
                        myLayout_sub_cat.addView(linear_sub_cat);

                    }


                    item_view.addView(myLayout_sub_cat);

                }
            }else{
            /*No sub category*/
                final LinearLayout linear_no_sub_cat = new LinearLayout(getActivity());

                // create a LinearLayout.LayoutParams instance
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                // Flat layout used when the section has no sub-section list; its cards come
                // straight from section.getArticles().
                linear_no_sub_cat.setOrientation(LinearLayout.VERTICAL);
                linear_no_sub_cat.setGravity(Gravity.CENTER);
                // set margins
                params.setMargins(0, 0, 0, 10);
                linear_no_sub_cat.setLayoutParams(params);


                // Same row arithmetic as the sub-section grid: fullRowCount + 1 rows of up to
                // itemsPerRow cards each.
                int articleSize = section.getArticles().size();
                final int fullRowCount = articleSize / itemsPerRow;
                int l = 0;
                // With no articles, neither the container nor a subscription request is added.
                if (section.getArticles().size() > 0) {

                    try {
                        ArrayList<Article> articles=section.getArticles();
                        if(articles!=null &&articles.size()>0){
                            // The subscription uses the same checks as the grouped layout, but the
                            // title comes from the section's own first article.
                            String titleID=section.getArticles().get(0).getTitleId();
                            if(Helper.getBooleanPreference(getActivity(),TitleDescriptionActivity.class.getName(),"FIRST_TIME",true) && titleID!=null && !TextUtils.isEmpty(titleID) && AppConfig.baseUrl + "subscribe"!=null && !TextUtils.isEmpty(AppConfig.baseUrl + "subscribe") && !HomeActivity.subscriptionRequested){
                                HomeActivity.subscriptionRequested=true;
                                fetchSubscriptionTopic(AppConfig.baseUrl + "subscribe",titleID);
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Here i counts rows and j counts slots, and the captured card index is called
                    // m, the reverse of the names in the grouped loop.
                    for (int i = 0; i <= fullRowCount; i++) {
                        final LayoutInflater mInflater = (LayoutInflater) getActivity()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        currentRow = new LinearLayout(getActivity());
                        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        currentRow.setLayoutParams(param1);
                        currentRow.setGravity(Gravity.CENTER);
                        for (int j = 0; j < itemsPerRow; j++) {
                            /** get a template */
                            final View newView = mInflater
                                    .inflate(R.layout.half_image_view, null);


                            final TextView date = (TextView) newView
                                    .findViewById(R.id.date);
                            final FancyButton read_button = (FancyButton) newView.findViewById(R.id.readButton);
                            final TextView title = (TextView) newView
                                    .findViewById(android.support.v7.mediarouter.R.id.title);
                            final ImageView thumbNail = (ImageView) newView
                                    .findViewById(R.id.iv_latest_vol_image);

                            // Top padding of 50 spaces the cards below the previous row in the
                            // flat layout.
                            newView.setPadding(15, 50, 15, 0);


                            thumbNail.setPadding(0, imageTopPadding, 0, 0);
                            title.setText(section.getArticles().get(l).getTitle().replace(AppConfig.getInstance(getActivity()).prefix, "").replace(AppConfig.getInstance(getActivity()).suffix, ""));

                            date.setText(Helper.formatDate(section.getArticles().get(l).getDate()));
                            currentImageUrl = section.getArticles().get(l).getThumbImage();
                            thumbNail.getLayoutParams().width = imageWidth;
                            thumbNail.getLayoutParams().height = imageHeight;
                            thumbNail.requestLayout();

                            if (!"false".equals(currentImageUrl) && currentImageUrl != null && !TextUtils.isEmpty(currentImageUrl))

                                Picasso.with(getActivity()).load(currentImageUrl)
                                        .error(R.drawable.place_holder_epaper_listing)
                                        .placeholder(R.drawable.place_holder_epaper_listing).into(thumbNail);

                            currentRow.addView(newView);
                            // Captures this card's index; both listeners below read it when
                            // tapped, not when built.
                            final int m = l;

                            read_button.setBackgroundColor(Color.WHITE);
                            // Radius.
                            read_button.setRadius(4);
                            // Fancy Button Border Size.
                            read_button.setBorderWidth(1);
                            // Fancy Button Border Color.
                            read_button.setBorderColor(Color.BLACK);
                            // Fancy Buttons Focus Background Color.
                            read_button.setFocusBackgroundColor(Color.parseColor("#dddddd"));
                            read_button.setTextColor(Color.BLACK);


                            read_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The list is read again at click time and indexed with m, so
                                    // it reflects the section's article list as it is then.
                                    Article selVolume = section.getArticles().get(m);
                                    try {
                                        // IF CONTEXT IS NULL fetch using application context
                                        PdfViewerHelper p = PdfViewerHelper.getInstance();
                                        if (PdfViewerHelper.getAppContext() == null)
                                            Helper.initViewer(getActivity().getApplicationContext());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    PdfViewerHelper.getInstance().openDocument(getContext(), "pdf", selVolume.getVolumeId().toString(), false);
                                }
                            });


                            newView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Sends the same extras as the grouped card tap, reading each
                                    // one from the section's list at index m.
                                    String titleId = section.getArticles().get(m).getTitleId();
                                    Intent myIntent = new Intent(getActivity(), TitleDescriptionActivity.class);
                                    myIntent.putExtra("title_id", titleId);
                                    myIntent.putExtra("title", section.getArticles().get(m).getTitle());
                                    myIntent.putExtra("description", section.getArticles().get(m).getDescription());
                                    myIntent.putExtra("type", section.getArticles().get(m).getType());
                                    myIntent.putExtra("category", section.getArticles().get(m).getCategory());
                                    myIntent.putExtra("language", section.getArticles().get(m).getLanguage());
                                    myIntent.putExtra("vol_id", section.getArticles().get(m).getVolumeId());
                                    myIntent.putExtra("vol_name", section.getArticles().get(m).getVolumeName());
                                    myIntent.putExtra("vol_desc", section.getArticles().get(m).getVolumeDescription());
                                    myIntent.putExtra("thumb_image", section.getArticles().get(m).getThumbImage());
                                    myIntent.putExtra("date", section.getArticles().get(m).getDate());
                                    myIntent.putExtra("pageTitle", section.getTitle());

                                    startActivity(myIntent);

                                }
                            });
                            // Advancing and breaking works as in the grouped layout, so the last
                            // row may hold fewer than itemsPerRow cards.
                            l = l + 1;
                            if (l == articleSize) {
                                break;
                            }

                        }

                        linear_no_sub_cat.addView(currentRow);
                        if (l == articleSize) {
                            break;
                        }
                    }

                    // Only added when the section has articles, so an empty flat section leaves
                    // item_view empty.
                    item_view.addView(linear_no_sub_cat);
                }

            }


        }

        // The scroll view is returned even when no section or no articles were found, giving an
        // empty scrollable page.
        scrollview.addView(item_view);
        return scrollview;
    }
}
