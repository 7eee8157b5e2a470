/*
 * Shows one e-paper edition from the extras of the Intent that started it: title, formatted date,
 * description and an optional thumbnail. The Read button opens the edition's PDF through
 * PdfViewerHelper, keyed by the "vol_id" extra. The Share button sends a text message built by
 * ShareText from a minimal Article. Extras for the buttons are read when tapped, so the same
 * Intent feeds both the layout and the later taps.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.viewerlib.PdfViewerHelper;
import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.FeedActivities.FrameActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ShareText;
import com.ralvotor.whitelabel.vaartha.R;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * Details of one e-paper edition (the grid card's extras), with "Read" and "Share". Opening it
 * clears the "FIRST_TIME" preference that lets the grids request the push topic.
 */
public class TitleDescriptionActivity extends FrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the click listeners below can read vol_id, title and vol_name at tap time.
        final Intent intent = getIntent();
        setScreen(R.layout.activity_title_description, intent.getStringExtra("pageTitle"));
        Helper.putBooleanPreference(this, TitleDescriptionActivity.class.getName(), "FIRST_TIME", false);

        ((TextView) findViewById(R.id.epaperTitle)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.epaperDate)).setText(Helper.formatDate(intent.getStringExtra("date")));
        ((TextView) findViewById(R.id.epaperDescription)).setText(intent.getStringExtra("description"));
        String image = intent.getStringExtra("thumb_image");
        // No image is requested when the extra is missing, empty or the literal string "false", so
        // the view keeps what the layout gives it. If a request fails, Picasso shows the listing
        // placeholder instead.
        if (!TextUtils.isEmpty(image) && !"false".equals(image))
            Picasso.with(this).load(image).placeholder(R.drawable.place_holder_epaper_listing)
                    .error(R.drawable.place_holder_epaper_listing).into((ImageView) findViewById(R.id.epaperImage));

        findViewById(R.id.epaperRead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer library needs an app context. It is set up here lazily, only when
                // none is set yet, and always before any document is opened.
                if (PdfViewerHelper.getAppContext() == null)
                    Helper.initViewer(getApplicationContext());
                PdfViewerHelper.getInstance().openDocument(TitleDescriptionActivity.this, "pdf", intent.getStringExtra("vol_id"), false);
            }
        });

        findViewById(R.id.epaperShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share links name the edition by its volume id.
                JSONObject json = new JSONObject();
                try {
                    // Only id and title are set. Every other Article field falls back to "" in its
                    // constructor.
                    json.put("id", intent.getStringExtra("vol_id"));
                    json.put("title", intent.getStringExtra("title"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Built even if a put threw, so the share still goes ahead with whatever fields
                // were already in json.
                Article article = new Article(json);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The volume name goes in as a separate argument, because the Article carries only
                // id and title.
                share.putExtra(Intent.EXTRA_TEXT, ShareText.shareArticleMessage(intent.getStringExtra("vol_name"), article, TitleDescriptionActivity.this));
                startActivity(Intent.createChooser(share, getString(R.string.epaper_share)));
            }
        });
    }
}
