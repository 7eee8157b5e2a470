/*
 * Wraps a named SharedPreferences file so string values are stored as Base64 ciphertext and read
 * back as plain text. The constructor builds three AES ciphers and initializes them once from a
 * SHA-256 hash of the secret, and every later put and get reuses those same cipher objects. Key
 * names go through the ECB cipher when encryptKeys is set, so putValue and getValue map the same
 * name to the same stored entry. Values go through the CBC pair. Crypto and encoding failures
 * surface as the unchecked CryptoException.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stores string preferences with values encrypted by AES/CBC and Base64 encoded. When
 * encryptKeys is true, key names are encrypted too, with AES/ECB, so a given name always maps
 * to the same stored entry.
 */
public class EncryptedPreferences {

    /**
     * Unchecked wrapper, so callers of putValue and getValue need no throws clauses; the cause
     * carries the original security or encoding exception.
     */
    public static class CryptoException extends RuntimeException {
        public CryptoException(Throwable throwable) {
            super(throwable);
        }
    }

    private final SharedPreferences prefs;
    /**
     * Used only by getInstance; the public constructor never reads or sets it.
     */
    private static EncryptedPreferences instance = null;

    private final boolean encryptKeys;
    /**
     * Both CBC ciphers share one key and IV, so decryptCipher reverses exactly what encryptCipher
     * produced.
     */
    private final Cipher encryptCipher;
    private final Cipher decryptCipher;
    /**
     * Encrypt-only and used for key names, which are never decrypted: lookups re-encrypt the name
     * and compare it with the stored entry names.
     */
    private final Cipher ecbCipher;

    public EncryptedPreferences(Context context, String prefsName, String secret, boolean encryptKeys) {
        try {
            this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The ciphers must exist before this call, because createIv reads encryptCipher's
            // block size.
            this.initCiphers(secret);
            this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * The first call fixes the file name and secret, and later calls return that instance even if
     * they pass a different prefsName. The secret is prefsName followed by "Key", so "user" gives
     * "userKey".
     */
    public static EncryptedPreferences getInstance(Context context, String prefsName) {
        if (instance == null)
            instance = new EncryptedPreferences(context, prefsName, (prefsName) + "Key", true);
        return instance;
    }

    /**
     * doFinal also resets the cipher to its initialized state, so the same object can be used
     * again with the same key and IV. Any failure, such as a BadPaddingException when decrypting
     * data written under another secret, becomes a CryptoException.
     */
    private static byte[] doCipher(Cipher cipher, byte[] bytes) {
        try {
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private void putEncryptedValue(String key, String value) {
        String encryptedValue = this.encryptToBase64(value, this.encryptCipher);
        // commit writes synchronously, and its boolean result is ignored.
        this.prefs.edit().putString(key, encryptedValue).commit();
    }

    private String encryptKey(String key) {
        return this.encryptKeys ? this.encryptToBase64(key, this.ecbCipher) : key;
    }

    protected String encryptToBase64(String plain, Cipher cipher) {
        byte[] cipherText;
        try {
            cipherText = doCipher(cipher, plain.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }

        // NO_WRAP keeps the output on one line, and decrypt must decode with the same flag.
        return Base64.encodeToString(cipherText, Base64.NO_WRAP);
    }

    protected IvParameterSpec createIv() {
        byte[] iv = new byte[this.encryptCipher.getBlockSize()];
        // Takes the first block-size bytes of a fixed literal (16 for AES), so every instance and
        // every run gets the same IV. The literal must stay at least that long or arraycopy
        // throws.
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, this.encryptCipher.getBlockSize());
        return new IvParameterSpec(iv);
    }

    protected void initCiphers(String secret) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {
        IvParameterSpec ivParamsSpec = this.createIv();
        SecretKeySpec secretKey = this.createKey(secret);
        // Both CBC ciphers take the key and the IV, while the ECB cipher below takes only the key,
        // since ECB uses no IV.
        this.encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParamsSpec);
        this.decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivParamsSpec);
        this.ecbCipher.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    public void putValue(String key, String value) {
        // A null value deletes the entry instead of storing it, so a later getValue returns the
        // default.
        if (value == null) {
            this.prefs.edit().remove(this.encryptKey(key)).commit();
        } else {
            this.putEncryptedValue(this.encryptKey(key), value);
        }
    }

    public String getValue(String key, String defaultValue) {
        // The name is encrypted twice and gives the same result both times, because ECB output is
        // fixed for a given key and input. A stored entry that fails to decrypt throws
        // CryptoException rather than returning the default.
        return this.prefs.contains(this.encryptKey(key)) ? this.decrypt(this.prefs.getString(this.encryptKey(key), "")) : defaultValue;
    }

    protected SecretKeySpec createKey(String secret) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // SHA-256 always yields 32 bytes, so the key is AES-256 whatever the length of the secret.
        byte[] keyBytes = this.sha256(secret);
        return new SecretKeySpec(keyBytes, "AES/CBC/PKCS5Padding");
    }

    public void commit() {
        // Commits an editor with no pending changes; every put already commits its own edit.
        this.prefs.edit().commit();
    }

    protected byte[] sha256(String secret) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        return digest.digest(secret.getBytes("UTF-8"));
    }

    protected String decrypt(String encryptedBase64Value) {
        // Reverses encryptToBase64: Base64 decode, then CBC decrypt, then UTF-8 decode.
        byte[] encryptedValue = Base64.decode(encryptedBase64Value, Base64.NO_WRAP);
        byte[] value = doCipher(this.decryptCipher, encryptedValue);

        try {
            return new String(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

}
