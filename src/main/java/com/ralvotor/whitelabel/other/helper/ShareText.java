/*
 * Builds the plain-text messages used when sharing or announcing a collection, article or edition.
 * Each method starts from a fixed default link. When AppConfig.shareBaseUrl is set and non-empty,
 * it uses that base plus a one-letter path segment and the id instead. Most messages also wrap the
 * link with the app name from the AppConfig instance.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.EPaper.coreClasses.EPaperCollection;
import com.ralvotor.whitelabel.config.AppConfig;

public class ShareText {
    static String TEXT_HELPER_NAME = "com.ralvotor.whitelabel.TextHelper";

    public static String collectionUrl(EPaperCollection col,Context context)
    {
        String url="";
        // The returned instance is ignored; this call runs before the static shareBaseUrl is read.
        AppConfig.getInstance(context);

        url="http://www.newsreader.example/read/c/"+col.getId();
        AppConfig.getInstance(context);
        if(AppConfig.shareBaseUrl!=null&&!TextUtils.isEmpty(AppConfig.shareBaseUrl))
        {
            // Collections use segment "c/", so base B with collection id 42 gives B + "c/42".
            url=AppConfig.shareBaseUrl+"c/"+col.getId();
        }

        return url;
    }

    /**
     * Article links use segment "r/" under a custom base and the fixed default link otherwise. The
     * message ends with a trailing space.
     */
    public static String shareArticleMessage(String editionName,Article article,Context context)
    {
        String articleBaseUrl="https://www.newsreader.example/goto/v/";
        String url=articleBaseUrl+article.getId();
        AppConfig.getInstance(context);
        String shareBaseUrl=AppConfig.shareBaseUrl;
        if(shareBaseUrl!=null&&!TextUtils.isEmpty(shareBaseUrl))
            url=shareBaseUrl+"r/"+article.getId();

        return "Check out "+article.getTitle()+" of "+editionName+" by "+ AppConfig.getInstance(context).appName+" on "+url+" ";
    }


    /**
     * Returns only the app-name sentence, with no link.
     */
    public static String shareAppMessage(String editionName,String editionId,Context context)
    {

        return "Check out "+ AppConfig.getInstance(context).appName;
    }




    /**
     * Same link rule as shareArticleMessage, with "Reading" in place of "Check out".
     */
    public static String readArticleMessage(String editionName,Article article,Context context)
    {

        String articleBaseUrl="https://www.newsreader.example/goto/v/";
        String url=articleBaseUrl+article.getId();
        AppConfig.getInstance(context);
        String shareBaseUrl=AppConfig.shareBaseUrl;
        if(shareBaseUrl!=null&&!TextUtils.isEmpty(shareBaseUrl))
            url=shareBaseUrl+"r/"+article.getId();
        return "Reading "+article.getTitle()+" of "+editionName+" by "+ AppConfig.getInstance(context).appName+" on "+url+" ";
    }

    /**
     * Edition links use segment "t/", so edition id 7 with base B gives B + "t/7".
     */
    public static String readEditionMessage(String editionName,String editionId,Context context)
    {

        String editionBaseUrl="https://www.newsreader.example/goto/t/";
        String url=editionBaseUrl+editionId;
        AppConfig.getInstance(context);
        String shareBaseUrl=AppConfig.shareBaseUrl;
        if(shareBaseUrl!=null&&!TextUtils.isEmpty(shareBaseUrl)) {
            url=shareBaseUrl+"t/"+editionId;
        }
        return "Read "+editionName+" edition of "+ AppConfig.getInstance(context).appName+" on "+url+" ";

    }

}
