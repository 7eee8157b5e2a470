/*
 * Fills a feed web card: the WebView at R.id.webCard loads the webLink of the item at index, with
 * JavaScript enabled.
 */
package com.ralvotor.whitelabel.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvotor.whitelabel.model.FeedSection;
import com.ralvotor.whitelabel.vaartha.R;

import java.util.ArrayList;

/**
 * Web card of the unified feed: shows the web page (webLink) of the section at the index, with
 * its links opening inside the card.
 */
public class WebCardLoader {
    private final Activity activity;

    public WebCardLoader(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, int index, ArrayList<FeedSection> items) {
        WebView webView = (WebView) view.findViewById(R.id.webCard);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // index must lie within items, or get throws.
        webView.loadUrl(items.get(index).webLink);
    }
}
