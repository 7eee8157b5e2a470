/*
 * Checks the links ShareText builds for collections, articles and editions. keepConfig stores a
 * config JSON through EncryptedPreferences under "AppConfig"/"config", and ShareText reads it
 * through the context. One test sets shareBaseUrl and expects every link under that root. The
 * other leaves it out and expects the default host, with a different path prefix for each kind of
 * link.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;

import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.EPaper.coreClasses.EPaperCollection;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareTextTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * This replaces the whole kept config, so each test holds only the fields it sets.
     */
    private void keepConfig(String json) {
        EncryptedPreferences.getInstance(context, "AppConfig").putValue("config", json);
    }

    @Test
    public void linksUseShareBaseUrlWhenSet() throws Exception {
        keepConfig("{\"shareBaseUrl\":\"https://s.example/\"}");
        Article article = new Article(new JSONObject("{\"id\":\"a9\",\"title\":\"T\"}"));
        assertEquals("https://s.example/c/7", ShareText.collectionUrl(new EPaperCollection("7"), context));
        // The messages end with " on " and the link, plus a trailing space, so endsWith pins the
        // exact link.
        assertTrue(ShareText.shareArticleMessage("E", article, context).endsWith(" on https://s.example/r/a9 "));
        assertTrue(ShareText.readEditionMessage("E", "t3", context).endsWith(" on https://s.example/t/t3 "));
    }

    @Test
    public void linksUseDefaultHostWithoutShareBaseUrl() throws Exception {
        keepConfig("{}");
        Article article = new Article(new JSONObject("{\"id\":\"a9\",\"title\":\"T\"}"));
        // Without shareBaseUrl, a collection link uses http and a /read prefix, while article and
        // edition links use https and /goto. With shareBaseUrl, all three share one root.
        assertEquals("http://www.newsreader.example/read/c/7", ShareText.collectionUrl(new EPaperCollection("7"), context));
        assertTrue(ShareText.readArticleMessage("E", article, context).endsWith(" on https://www.newsreader.example/goto/v/a9 "));
        assertTrue(ShareText.readEditionMessage("E", "t3", context).endsWith(" on https://www.newsreader.example/goto/t/t3 "));
    }
}
