// Stand-in for the proprietary PDF viewer library (com.android.viewerlib.PdfViewerHelper), which
// cannot be had here. It renders nothing: openDocument opens the document's address at the news
// API stand-in (the app's base_url string resource + "epaper/pdf/<id>") with ACTION_VIEW.
// init(Context) keeps the application context that getAppContext() returns.
package com.android.viewerlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PdfViewerHelper {

    private static final PdfViewerHelper INSTANCE = new PdfViewerHelper();
    private static Context appContext;

    public static PdfViewerHelper getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** type is "pdf"; the last argument has no use without a renderer. */
    public void openDocument(Context context, String type, String documentId, boolean offline) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(context.getResources().getIdentifier("base_url", "string", context.getPackageName()))
                        + "epaper/pdf/" + documentId)));
    }
}
