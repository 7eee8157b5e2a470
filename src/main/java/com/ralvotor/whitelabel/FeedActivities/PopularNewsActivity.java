/*
 * Shows the home section's popular posts as a swipeable card carousel, fetched as JSON from the
 * configured site, with share, bookmark and read-aloud actions. onCreate wires the views, starts
 * the request and reads the TTS settings. onResponse fills the shared posts list and only then
 * builds the pager, whose page listener keeps currentPosition pointing into that list. Share,
 * bookmark and speech all act on the post at that index. Speech uses a TextToSpeech engine created
 * on each start; each finished utterance advances the pager and reads the next card, stopping
 * after as many posts as the list holds. Pausing, stopping or a user swipe ends it.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rd.PageIndicatorView;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.Post;
import com.ralvotor.whitelabel.config.CardTemplate;
import com.ralvotor.whitelabel.model.config.TtsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.AppLogger;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;
import com.ralvotor.whitelabel.vaartha.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Volley's success and error listeners itself, so loadPopularPosts passes the activity
 * as both callbacks.
 */
public class PopularNewsActivity extends BaseActivity implements Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Last ViewPager scroll state, kept so a drag followed by settling (a user swipe) can be told
     * apart from page changes made in code.
     */
    int scrollState;
    private ViewPager viewPager;
    
    /*
     Here adapter is ViewPagerAdapter for Popular post.
     */
    private CarouselAdapter adapter;
    
    /**
     * Filled once by onResponse and handed by reference to the adapter; every index used by share,
     * bookmark and speech points into this list.
     */
    private ArrayList<Post> posts = new ArrayList<>();
    private Toolbar toolbar;
    private TextView errorTextView, titleTextView;
    private ProgressBar progressBar;
    private LinearLayout popularNewsLayout;
    private Context context;
    
    //Page indicator view for viewPager
    private PageIndicatorView pageIndicator;
    private RelativeLayout noInternetLayout;
    private Drawable speakIcon, stopIcon;
    /**
     * speaking is the toggle state of the speak menu item; speechEnabled comes from the TTS config
     * and decides whether that item is shown.
     */
    private boolean speaking, speechEnabled;

    private String language;
    private TextToSpeech tts;
    /**
     * One-based count of posts read in the current speech run; initTts resets it, and onDone
     * compares it with posts.size() to end the run.
     */
    int speechIndex = 1;
    private TtsConfig ttsConfig;

    /**
     * Index into posts of the card on screen, derived from the pager position modulo the post
     * count.
     */
    int currentPosition = 0;
    private MenuItem speakMenuItem;
    private BookmarkManager bookmarkStore;

    /**
     * Copies the drawing cache into a new bitmap before disabling the cache, because disabling it
     * discards the cached bitmap the copy is made from.
     */
    public static Bitmap viewToBitmap(View viewToShare) { // Views to bitmap
        viewToShare.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(viewToShare.getDrawingCache());
        viewToShare.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public void setHomeAsClose() {
        // Replaces the default up arrow with a close icon tinted white.
        super.setHomeIcon(Color.WHITE, android.support.v7.mediarouter.R.drawable.ic_dialog_close_dark);
    }

    /**
     * Sets up the pager for popular posts
     */
    private void setupPager() {
        // Getting Metrics
        final DisplayMetrics metrics = new DisplayMetrics();
        // Only the height is used, making each card as tall as the screen.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        //Finding the pageIndicatorView
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        
        // Making the viewPager and adapter
        viewPager = (ViewPager) findViewById(R.id.popularNewsViewPager);
        // Fixed card styling for this screen; only entries 0 and 2 of margins are set, and the
        // other entries keep whatever CardTemplate starts them at.
        CardTemplate cardTemplate = new CardTemplate();
        cardTemplate.backgroundColor = "#ffffff";
        cardTemplate.titleColor = "#000000";
        cardTemplate.height = metrics.heightPixels;
        cardTemplate.showImage = true;
        cardTemplate.showTitle = true;
        cardTemplate.overlayColor = "#000000";
        cardTemplate.margins[0] = 10;
        cardTemplate.margins[2] = 10;
        cardTemplate.titleSize = 13;
        cardTemplate.descriptionSize = 18;
        cardTemplate.dateSize = 12;
        cardTemplate.cardType = "imageThenTitle";

        // The adapter holds the same posts list, so setupPager must run only after onResponse has
        // filled it.
        adapter = new CarouselAdapter(context, posts, popularNewsLayout,
                cardTemplate, R.layout.popular_news_card);
        attachPagerAdapter();

    }

    private void applyStatusBarColor() {
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
    }

    private void initViews() {
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        errorTextView = (TextView) findViewById(R.id.errorTV);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        popularNewsLayout = (LinearLayout) findViewById(R.id.popularNewsLinearLayout);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        // Hidden up front; it is shown only when the network is missing, or when the request fails
        // or returns no posts.
        noInternetLayout.setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        applyStatusBarColor();
        Drawable drawable = toolbar.getOverflowIcon();
        // Tints the toolbar's overflow icon white to match the close icon.
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        titleTextView.setText(AppConfig.getInstance(this).settings.homeSection.section.getTitle());
        // Without a connection no request is made, and the offline layout replaces the progress
        // bar.
        if (Helper.isNetworkAvailable(context)) {
            loadPopularPosts();
        }else{
            progressBar.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadPopularPosts() {
        if (Helper.isNetworkAvailable(this)) {
            noInternetLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Built as baseUrl, then siteId, then "/record/" and the home section id, then
            // "/object/" and popularId.
            String url = AppConfig.baseUrl
                    + AppConfig.getInstance(this).siteId
                    + "/record/" + AppConfig.getInstance(this).settings
                    .homeSection.section.getId() + "/object/" +
                    AppConfig.getInstance().settings.popularId;
            ApiClient.getInstance(context).cancelPendingRequests(url);
            // The activity is passed as both the success and the error listener, so the result
            // arrives in onResponse or onErrorResponse.
            ApiClient.getInstance(context).fetchJson(url, this, this);
        }else{
            noInternetLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets ViewPagerAdapter to ViewPager.
     */
    private void attachPagerAdapter() {
        // The plain adapter is replaced straight away by the wrapping adapter, and positions
        // reported to the listener below are reduced modulo posts.size() before use.
        viewPager.setAdapter(adapter);
        InfinitePagerAdapter infiniteAdapter = new InfinitePagerAdapter(adapter);
        viewPager.setAdapter(infiniteAdapter);
        pageIndicator.setVisibility(View.VISIBLE);
        // The indicator shows one dot per post, not one per pager position.
        pageIndicator.setCount(posts.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, with 5 posts, pager position 7 maps to post 2.
                currentPosition = position % posts.size();
                pageIndicator.setSelection(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a user swipe goes from dragging to settling. The smooth scroll that onDone
                // starts goes straight to settling, so automatic advancing keeps reading.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                    stopSpeech();
                }
                scrollState = state;
            }
        });
    }

    /**
     * Bookmarks the current shown post.
     */
    private void addBookmark() {
        // The bookmark store is created on first use and kept for later taps.
        if (bookmarkStore == null) {
            bookmarkStore = new BookmarkManager(context);
        }

        if (posts != null && posts.size() != 0) {

            // Checks the post id before adding, so a second tap on the same card only shows a
            // message.
            if (bookmarkStore.isBookmarked(posts.get(currentPosition).id)) {// If the
                // post is
                // already
                // bookmarked
                Toast.makeText(context, "Already in bookmarks", Toast.LENGTH_SHORT).show();
            } else { // adds the current post to bookmarks
                Toast.makeText(context, "Added to bookmarks", Toast.LENGTH_SHORT).show();
                bookmarkStore.addBookmark(posts.get(currentPosition));
            }
        } else {
            Toast.makeText(context, "No post to bookmark", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the popular post with image and title.
     */
    private void sharePost() {

        try {
            if (posts != null && posts.size() != 0) {
                // The card view is found by the tag "card" plus the post index, which relies on
                // the cards carrying that tag.
                Bitmap bitMap = viewToBitmap(viewPager.findViewWithTag("card" + currentPosition));  //current post;

                String text = posts.get(currentPosition).title + "\n" + posts.get(currentPosition).link;
                Intent intent = new Intent(Intent.ACTION_SEND);
                if (bitMap != null) {
                    // The snapshot is written to the media store so the receiving app gets a
                    // content URI; this is why sharing first asks for the storage write
                    // permission.
                    Uri bitmapUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitMap, "", null));
                    intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                    intent.setType("image/*");
                } else {
                    intent.setType("text/plain");
                }
                // Title and link are sent as text whether or not an image is attached.
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(intent, "Share Via"));

            } else {
                Toast.makeText(context, "No post to share", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure while capturing or sharing is only logged, so the user sees neither a
            // chooser nor a message.
            e.printStackTrace();
        }
    }

    /**
     * loads the menu icons according to the speech state.
     */
    private void loadSpeakIcons() {
        speakIcon = context.getResources().getDrawable(R.drawable.speak);
        stopIcon = context.getResources().getDrawable(R.drawable.stop);
        int iconColor = getResources().getColor(R.color.white);
        // Both drawables are mutated before tinting so the colour filter does not affect other
        // users of the same resources.
        speakIcon.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        stopIcon.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Stops playing currently speaking post.
     */
    private void stopSpeech() {
        // Also puts the speak icon back, so every path that ends speech (swipe, pause, stop,
        // toolbar tap or a finished utterance) leaves the toggle ready to start again.
        speaking = false;
        if (tts != null) {
            tts.stop();
        }
        if (speakMenuItem != null) {
            speakMenuItem.setIcon(speakIcon);
        }
    }

    /**
     * Initializes the TTS and speaks the current popular post.
     */
    private void initTts() {

        // Each start begins a new run counted from one, whichever card is on screen.
        speechIndex = 1;
        // An engine from an earlier start is released before the new one binds to the service.
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(PopularNewsActivity.this, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                // onInit runs asynchronously once the engine has bound, and speaking can start
                // only from here.
                if (status == TextToSpeech.SUCCESS) {
                    String lang = ttsConfig.getLanguage();
                    // An unset language falls back to a fixed code, used with a fixed country and
                    // variant in the locale below.
                    if (lang == null || TextUtils.isEmpty(lang)) {
                        lang = "hin";
                    }
                    int result = tts.setLanguage(new Locale(lang, "IND", "variant"));
                    // With missing or unsupported language data the speak item is disabled, so the
                    // menu can start no further runs.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        AppLogger.debug("TTS", "Language is not supported");
                        speakMenuItem.setEnabled(false);
                    } else {
                        // The listener is set before the first speak call so that the first
                        // utterance's onDone is also caught.
                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String s) {

                            }

                            @Override
                            public void onDone(String utteranceId) {
                                // Progress callbacks arrive off the main thread, so pager and menu
                                // changes are posted to the UI thread.
                                PopularNewsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // stopSpeech clears speaking and restores the speak icon;
                                        // speakCurrentPost switches both back for the next card.
                                        stopSpeech();
                                        int currentViewPagerItem = viewPager.getCurrentItem();
                                        viewPager.setCurrentItem(currentViewPagerItem+1, true);
                                        speechIndex++;
                                        // With 3 posts, the run starts at count 1. After three
                                        // utterances finish, the count reaches 4, which exceeds 3,
                                        // so reading stops with the pager three cards on, back at
                                        // the starting post's index.
                                        if(speechIndex <= posts.size()){
                                            speakCurrentPost();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(String s) {

                            }
                        });
                        speakMenuItem.setEnabled(true);
                        // Reading begins with whatever card is showing when the engine is ready.
                        speakCurrentPost();
                    }
                } else {
                    speakMenuItem.setEnabled(false);
                    AppLogger.debug("TTS", "Initialization Failed");
                }

            }

        });
    }

    /**
     * Speaks the current post over device's TTS.
     */
    private void speakCurrentPost() {
        try {
            if (viewPager != null && posts != null && posts.size() > 0 && tts != null) {
                // The pager item is reduced modulo the post count, as in onPageSelected.
                int currentViewPagerItem = viewPager.getCurrentItem() % posts.size();
                String htmlString = posts.get(currentViewPagerItem).getContent();
                String title = posts.get(currentViewPagerItem).getTitle();
                Spanned message = null;

                // A post with no content is skipped: nothing is spoken, speaking is unchanged and
                // no onDone follows, so an automatic run ends at that post.
                if (htmlString != null) {
                    // The fromHtml overload that takes flags exists from API 24; older versions
                    // use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        message = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        message = Html.fromHtml(htmlString);
                    }
                }

                if (message != null) {

                    HashMap<String, String> params = new HashMap<String, String>();
                    // The utterance id is needed for the progress listener's callbacks, including
                    // onDone, to be reported for this speech.
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceId");
                    // QUEUE_FLUSH drops anything still queued, so only the current post is spoken;
                    // the title comes first, joined to the body by an ellipsis.
                    tts.speak(title + "..." + message.toString(), TextToSpeech.QUEUE_FLUSH,
                            params);

                    speakMenuItem.setIcon(stopIcon);
                    speaking = true;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads user settings related to popular post.
     */
    private void loadUserConfig() {
        try {
            // Any exception while walking the config chain leaves ttsConfig null. speechEnabled
            // then stays false, so the speak item is hidden and the menu never reaches initTts.
            ttsConfig = AppConfig.getInstance(context)
                    .settings.homeSection.ttsConfig;
        } catch (Exception ex) {
            ttsConfig = null;
            ex.printStackTrace();
        }
        if (ttsConfig != null) {
            speechEnabled = ttsConfig.isSpeechEnabled();
            language = ttsConfig.getLanguage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and the network request are set up first; the TTS settings are read last, which is
        // enough because speech can only be started from the menu.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_news);
        initViews();
        loadUserConfig();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_popular_post, menu);
        speakMenuItem = menu.findItem(R.id.action_speak);
        // The speak icons are loaded only when the item is shown, since stopSpeech and
        // speakCurrentPost only swap them on a visible item.
        if (speechEnabled) {
            speakMenuItem.setVisible(true);
            loadSpeakIcons();
            speakMenuItem.setIcon(speakIcon);
        } else {
            speakMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shuts down the TTS engine when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Shutting down releases the engine; stopSpeech in onPause and onStop only halts the
        // current utterance.
        super.onDestroy();
        if (tts != null) {
            tts.shutdown();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.share:
                // Without the permission the share waits for onRequestPermissionsResult, which
                // calls sharePost once the permission is granted.
                if (requestStoragePermission()) {
                    sharePost();
                }
                break;
            case R.id.save:
                addBookmark();
                break;

            case R.id.action_speak:
                // The speaking flag decides the toggle. Starting always creates a fresh engine,
                // in place of the earlier one, which begins reading once ready.
                if (speaking) {
                    stopSpeech();
                } else {
                    initTts();
                }
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    /**
     * Stops the TTS on app pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopSpeech();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the request code passed in requestStoragePermission.
            case 112: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, perform the action
                    sharePost();
                } else {
                    // permission denied, tell the user
                    Toast.makeText(this, "Please allow the permission to share this post", Toast
                            .LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Returns true only when the permission is already held. Otherwise it starts the system
     * request and returns false, leaving the outcome to onRequestPermissionsResult.
     */
    public boolean requestStoragePermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);
        }
        return hasPermission;
    }

    /**
     * Stops playing TTS when app stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopSpeech();
    }

    /*
        Response.Listener and Response.ErrorListener implemented methods
      */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The offline layout doubles as the error view; its text is replaced only when a
        // connection exists, so an offline failure keeps whatever text it already had.
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        if (Helper.isNetworkAvailable(context)) {
            errorTextView.setText("No popular post to show.");
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        progressBar.setVisibility(View.GONE);
        // optBoolean and optJSONArray return false or null for missing keys, so a malformed reply
        // falls to the else branch instead of throwing.
        if (jsonObject != null && jsonObject.optBoolean("status")
                && jsonObject.optJSONArray("data") != null
                && jsonObject.optJSONArray("data").length() > 0) {
            
            try {
                JSONArray data = jsonObject.optJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject childObject = data.optJSONObject(i);
                    // Each array element becomes a Post appended to the list that the adapter will
                    // share.
                    Post p = new Post(context, childObject);
                    posts.add(p);
                }

                // The pager is built only after the loop, so the indicator count matches the full
                // list.
                setupPager();
            } catch (Exception ex) {
                // A parsing failure leaves the progress bar hidden and no pager on screen, with
                // nothing shown to the user.
                ex.printStackTrace();
            }
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            if (Helper.isNetworkAvailable(context)) {
                errorTextView.setText("No popular post to show.");
            }
        }

    }

    public void onSavedArticleTapped(View v){
        // The View parameter is unused; tapping just opens the bookmarks list.
        openBookmarks();
    }

    public void openBookmarks() {
        // Starts the bookmarks screen from the application's base context.
        Intent intent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        startActivityForResult(intent, 1);// Activity is started with requestCode 1
    }
}
