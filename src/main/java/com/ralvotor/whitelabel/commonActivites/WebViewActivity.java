/*
 * Opens a page in a WebView with JavaScript enabled, using the "header" extra as the title. A
 * mailto: address, given at start or reached by a link, goes to an outside app through
 * ACTION_VIEW; at start the activity then finishes without showing a page.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvotor.whitelabel.FeedActivities.FrameActivity;
import com.ralvotor.whitelabel.vaartha.R;

/**
 * A web page inside the app: extra "url" is loaded, extra "header" is the title. A mailto: address
 * goes out to a mail app instead.
 */
public class WebViewActivity extends FrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setScreen, so a mailto: start never inflates the web layout.
        if (openMailto(getIntent().getStringExtra("url"))) {
            finish();
            return;
        }
        setScreen(R.layout.activity_web_view, getIntent().getStringExtra("header"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true stops the WebView from loading a mailto: link; false lets it load every
                // other address itself.
                return openMailto(url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** Hands a mailto: address out, as FeedFragment does; false for any other address. */
    private boolean openMailto(String url) {
        if (url == null || !url.startsWith("mailto:"))
            return false;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
