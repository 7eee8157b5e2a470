/*
 * Checks EncryptedPreferences. A value written by one instance is read back by a new instance over
 * the same file and key name. Storing null removes the entry, so the default comes back. A plain
 * value written straight into the file fails to decrypt with CryptoException instead of falling
 * back to the default.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valueRoundTripsAndNullRemovesIt() {
        EncryptedPreferences prefs = new EncryptedPreferences(context, "T", "TKey", true);
        prefs.putValue("menu", "{\"data\":[]}");
        // A fresh instance reads the value, which shows it lives in the stored preferences and not
        // only in the first object.
        assertEquals("{\"data\":[]}", new EncryptedPreferences(context, "T", "TKey", true).getValue("menu", ""));
        prefs.putValue("menu", null);
        assertEquals("none", prefs.getValue("menu", "none"));
    }

    @Test(expected = EncryptedPreferences.CryptoException.class)
    public void foreignStoredValueThrows() {
        // commit writes synchronously, so the foreign value is in place before the read.
        context.getSharedPreferences("P", Context.MODE_PRIVATE).edit().putString("k", "AAAA").commit();
        new EncryptedPreferences(context, "P", "PKey", false).getValue("k", "");
    }
}
