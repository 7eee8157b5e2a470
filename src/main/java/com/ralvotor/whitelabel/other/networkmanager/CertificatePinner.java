/*
 * Acts as a TLS trust manager. It first lets the platform's default trust managers validate a
 * server chain, then requires the leaf certificate's public key to match one of three pinned
 * values. Pinned values live in preferences under this class's name. When the leaf key matches
 * none of them, checkServerTrusted downloads a JSON pin list from the configured base URL, stores
 * the matching value and accepts, or else throws CertificateException. Once a key is stored, later
 * handshakes with it skip the download.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import android.content.Context;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.logging.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Trust manager that validates the chain against the system trust store and
 * then pins the server's public key to the known (stored or downloaded) keys.
 */
public final class CertificatePinner implements X509TrustManager {
    private Context context;
    public CertificatePinner(Context context) {
        this.context = context;
    }
    @Override
    public void checkClientTrusted(X509Certificate certs[], String authType) {
    }


    /**
     * Fetches a URL and returns its body with line breaks removed, since readLine drops them and
     * lines are appended directly. It returns null on any failure, including error responses where
     * getInputStream throws.
     */
    public static String downloadText(String url){
        InputStream in = null;
        StringBuffer body = new StringBuffer();
        try {
            HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
            conn.connect();
            in = new BufferedInputStream(conn.getInputStream());

            // InputStreamReader without a charset decodes with the platform default.
            BufferedReader rd = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = rd.readLine()) != null) {
                body.append(line);
            }
            return body.toString();

        } catch (Exception e) {
            AppLogger.log(" ","Error reading InputStream");
            return null;
        } finally {
            // Runs after both the return and the catch, so the stream is closed on every path
            // where it was opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    AppLogger.log(" ","Error closing InputStream");
                }
            }
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain,
                                   String authType) throws CertificateException {
        // Null and empty chains throw IllegalArgumentException rather than CertificateException,
        // and never reach the pin download.
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }
        if (!(chain.length > 0)) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }
        try{
            TrustManagerFactory tmf;
            tmf = TrustManagerFactory.getInstance("X509");
            // A null KeyStore loads the system default trust store. Every returned manager must
            // accept the chain, and any failure, including the cast of a non-X509 manager, becomes
            // a CertificateException.
            tmf.init((KeyStore) null);
            for (TrustManager trustManager : tmf.getTrustManagers())
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
        }catch(Exception e)
        {
            throw new CertificateException(e.toString());
        }
        // Only the leaf, chain[0], is pinned; a non-RSA key makes this cast throw
        // ClassCastException.
        RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
        AppLogger.log("orig cert key >>",pubkey.toString());
        // Hex of the whole DER-encoded key read as a positive number: leading zero bytes vanish
        // and digits are lowercase, so bytes 00 30 82 give "3082". Matching uses equalsIgnoreCase,
        // so uppercase stored or downloaded hex still matches.
        String encoded = new BigInteger(1 /* positive */, pubkey.getEncoded()).toString(16);
        AppLogger.log("orig cert key encoded>>",encoded);
        // A known key returns normally, and the chain is trusted without any network call.
        if(!isKnownKey(encoded)){
            // A null or empty response skips straight to the rejection below.
            String jsonResponse = downloadText(AppConfig.baseUrl + "pins");
            try{
                AppLogger.log("public_key pininig >> "," in try >>"+jsonResponse);
                if(jsonResponse!=null&& !TextUtils.isEmpty(jsonResponse)) {
                    JSONObject pins = JSONObjectInstrumentation.init(jsonResponse);
                    // getString throws JSONException if a name is absent or null, so a list
                    // missing any of the four names rejects the chain even when the key is present
                    // under another name.
                    String bytevalue_mobi = pins.getString("ralvotor_mobi_key");
                    String bytevalue_api = pins.getString("readhwere_api_key");
                    String bytevalue_main = pins.getString("readhwere_key");
                    // the response must also carry this key, otherwise it is rejected
                    pins.getString("ralvotor_cache_epapr_key");
                    // Checked in this order. A match is saved under its own preference name so
                    // isKnownKey finds it next time, then the method returns and the chain is
                    // accepted.
                    if(encoded.equalsIgnoreCase(bytevalue_mobi)){
                        Helper.putPreference(context, CertificatePinner.class.getName(), "RALVOTOR_MOBI_PUBLIC_KEY_PREF", bytevalue_mobi);
                        return;
                    }else if(encoded.equalsIgnoreCase(bytevalue_api)){
                        Helper.putPreference(context,CertificatePinner.class.getName(),"RALVOTOR_API_PUBLIC_KEY_PREF",bytevalue_api);
                        return;
                    }else if(encoded.equalsIgnoreCase(bytevalue_main)){
                        Helper.putPreference(context,CertificatePinner.class.getName(),"RALVOTOR_PUBLIC_KEY_PREF",bytevalue_main);
                        return;
                    }
                }
            }
            catch(JSONException e){
                // A malformed or incomplete list is logged and falls through to the rejection.
                AppLogger.log("public_key pininig >> "," in catch >>");
            }
            AppLogger.log("public_key pininig >> "," setting showUpdatePopUp to true >>");
            // Reached when the download fails, the list is unusable or no pin matches.
            throw new CertificateException("Not trusted");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }


    /**
     * Each of the three getters reads one pin name from this class's preference file and turns a
     * null or empty result into the empty default.
     */
    private String getStoredApiKey()
    {
        String def="";
        String valueStr = Helper.getPreference(context,CertificatePinner.class.getName(),"RALVOTOR_API_PUBLIC_KEY_PREF");
        if(valueStr==null|| valueStr.isEmpty())
            valueStr=def;
        return valueStr;
    }

    private String getStoredMobiKey()
    {
        String def="";
        String valueStr = Helper.getPreference(context,CertificatePinner.class.getName(),"RALVOTOR_MOBI_PUBLIC_KEY_PREF");
        if(valueStr==null|| valueStr.isEmpty())
            valueStr=def;
        return valueStr;
    }

    private String getStoredKey()
    {
        String def="";
        String valueStr = Helper.getPreference(context,CertificatePinner.class.getName(),"RALVOTOR_PUBLIC_KEY_PREF");
        if(valueStr==null|| valueStr.isEmpty())
            valueStr=def;
        return valueStr;
    }

    /**
     * Compares the hex key against all three stored pins, ignoring case. Any exception while
     * reading them is swallowed and counts as unknown, which sends checkServerTrusted down the
     * download path.
     */
    private boolean isKnownKey(String key)
    {
        try{
            String api_key = getStoredApiKey();
            AppLogger.log("public_key pininig >> ", "newsreader_api_key >>" + api_key + ">>>" + key);
            String mobi_key = getStoredMobiKey();
            AppLogger.log("public_key pininig >> ", "Mobi_key >>" + mobi_key + ">>>" + key);
            String main_key = getStoredKey();
            AppLogger.log("public_key pininig >> ", "newsreader_key >>" + main_key + ">>>" + key);
            if (key.equalsIgnoreCase(mobi_key) || key.equalsIgnoreCase(api_key) || key.equalsIgnoreCase(main_key)) {
                AppLogger.log("public_key pininig >> ", "key matched !!!!!!!!!!!");
                return true;
            }
        }catch (Exception ex){}
        return false;
    }
}
