/*
 * Checks how AppConfig turns the kept JSON into its typed tree. keep writes a JSON text into the
 * encrypted AppConfig preferences and has AppConfig.getInstance(ctx) read it, so every case goes
 * through the stored copy. The first test reads a full sample file and walks deep paths. The
 * second feeds empty and wrongly typed values and checks the fallbacks.
 */
package com.ralvotor.whitelabel.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralvotor.whitelabel.model.NativeAd;
import com.ralvotor.whitelabel.other.helper.EncryptedPreferences;
import com.ralvotor.whitelabel.vaartha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private AppConfig keep(String json) {
        Context ctx = RuntimeEnvironment.getApplication();
        EncryptedPreferences.getInstance(ctx, "AppConfig").putValue("config", json);
        return AppConfig.getInstance(ctx);
    }

    @Test
    public void standInConfigGivesThePathsTheScreensRead() throws Exception {
        // The path is relative, so the test must run with the project root as its working
        // directory.
        AppConfig c = keep(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), "UTF-8"));
        // The no-argument getInstance must return the very object just built from the stored copy.
        assertSame(c, AppConfig.getInstance());
        // The base address comes from the string resource, not the JSON, while the share address
        // comes from the config.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.base_url), AppConfig.baseUrl);
        assertEquals("http://127.0.0.1:8089/site/", AppConfig.shareBaseUrl);
        assertEquals("vaartha", c.siteId);
        assertEquals("drawer", c.uiConfig.themeConfig.menuStyle);
        assertEquals("brief", c.uiConfig.categoryConfig.subCategoryConfigs.get(0).layout.type);
        assertEquals("weather", c.uiConfig.menuConfig.toolTips.get(0).getKey());
        assertEquals("18:00", c.remoteConfig.features.popularNews.getTime());
        assertEquals(2, c.remoteConfig.features.language.list.length());
        // Sections are typed by position: 0 is a banner 120 high, 2 is weather, 4 is a section
        // whose second element is livetv, and 8 is a custom category with id 15.
        assertTrue(c.settings.unified.sections.get(0) instanceof BannerItem);
        assertEquals(120f, ((BannerItem) c.settings.unified.sections.get(0)).height, 0);
        assertTrue(c.settings.unified.sections.get(2) instanceof WeatherItem);
        assertEquals("livetv", ((SectionItem) c.settings.unified.sections.get(4)).elements.get(1).getType());
        assertEquals("15", ((CustomCategoryItem) c.settings.unified.sections.get(8)).category.id);
        assertEquals("titleOnImageGrad", c.design.defaultCards.firstTemplate.cardType);
        assertTrue(c.design.defaultCards.defaultTemplate.separator.enabled);
        assertEquals("blocklist", c.design.home.categories.get(0).cardConfig.layout);
        assertEquals("More", c.design.home.categories.get(0).cardConfig.headerStyle.moreStyle.text);
        assertEquals(5, c.monetization.ads.nativeAdInterval);
        assertEquals("50", c.monetization.ads.bannerAds.footer.getHeight());
        assertTrue(c.feed.adSettings.insertAds);
        assertEquals("en", c.settings.homeSection.ttsConfig.getLanguage());
        assertEquals("Vaartha: ", c.prefix);
    }

    @Test
    public void missingOrMistypedKeysFallBackToDefaults() {
        // An empty string still yields a full tree: nested objects get defaults, and parts with no
        // default, such as feed and the home section header, stay null.
        AppConfig empty = keep("");
        assertEquals("drawer", empty.uiConfig.themeConfig.menuStyle);
        assertFalse(empty.remoteConfig.features.popularNews.isEnabled());
        assertNull(empty.design.home.sectionHeader);
        assertNull(empty.feed);

        // A changed kept copy is parsed again.
        AppConfig c = keep("{\"customExitEnabled\":\"yes\",\"uiConfig\":{\"themeConfig\":{\"tabFontSize\":\"big\"},"
                + "\"menuConfig\":{\"toolTips\":\"none\"}},\"design\":{\"defaultCards\":\"x\"},"
                + "\"monetization\":{\"ads\":{\"nativeAdInterval\":\"x\"}},\"ontab\":{\"s\":\"1\"},"
                + "\"settings\":{\"unified\":{\"sections\":[{\"sectionType\":\"nativead\"}]}}}");
        // Each wrong type falls back to a default. The string "yes" gives false, "big" gives font
        // size 14, and a string for toolTips gives an empty list. "x" for defaultCards gives the
        // list layout with four margins, and "x" for the interval gives 5.
        assertFalse(c.customExitEnabled);
        assertEquals(14, c.uiConfig.themeConfig.tabFontSize, 0);
        assertTrue(c.uiConfig.menuConfig.toolTips.isEmpty());
        assertEquals("list", c.design.defaultCards.layout);
        assertNull(c.design.defaultCards.firstTemplate);
        assertSame(c.design.defaultCards.defaultTemplate, c.design.defaultCards.template);
        assertEquals(4, c.design.defaultCards.defaultTemplate.margins.length);
        assertEquals(5, c.monetization.ads.nativeAdInterval);
        // A nativead section becomes a NativeAd and gets a count of 10 when none is given.
        assertTrue(c.settings.unified.sections.get(0) instanceof NativeAd);
        assertEquals(10, c.settings.unified.sections.get(0).count);
        assertEquals("full", c.category); // from the missing "category_obj", with "ontab" given
        // A missing "ontab" leaves the configured category as it is.
        assertEquals("brief", keep("{\"category_obj\":\"brief\"}").category);
    }
}
