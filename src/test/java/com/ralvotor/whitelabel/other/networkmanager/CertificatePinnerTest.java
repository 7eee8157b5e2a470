/*
 * Checks CertificatePinner.checkServerTrusted. A chain must be non-null and non-empty and must
 * pass the platform trust store. Its key must also appear in the pin list fetched from the server
 * as pins.json. Once fetched, the list is kept, so a later check needs no server. up() starts the
 * server and builds AppConfig before each test so the configured base address is loaded, and
 * down() stops the server again.
 */
package com.ralvotor.whitelabel.other.networkmanager;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.main.MainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@RunWith(RobolectricTestRunner.class)
public class CertificatePinnerTest {

    /** A self-signed certificate no trust store knows. */
    private static final String SELF_SIGNED = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBbjCCAROgAwIBAgIUAe+kU0ATEmTUNFzj0BzZaUGc4YkwCgYIKoZIzj0EAwIw\n"
            + "DDEKMAgGA1UEAwwBeDAeFw0yNjEyMTUxOTI5NDBaFw0zNjEyMTIxOTI5NDBaMAwx\n"
            + "CjAIBgNVBAMMAXgwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAR94tlJgYxWq1YT\n"
            + "ruQPGiGATm3JDM2nFNXi50CWy4BIZuKkwFzIjFzVrChGvxazJGkSYQu+zdpwPyz2\n"
            + "1z0K2XwTo1MwUTAdBgNVHQ4EFgQUiY1vtvIZKT6RZq1p4btUWjazFVswHwYDVR0j\n"
            + "BBgwFoAUiY1vtvIZKT6RZq1p4btUWjazFVswDwYDVR0TAQH/BAUwAwEB/zAKBggq\n"
            + "hkjOPQQDAgNJADBGAiEAvh6LY9cVSjKUWz+sXp8XGWALLdJNZW7F0hHQxvpz8WEC\n"
            + "IQDANgK6bluBBKjxycptgCSf//CecmjktJjW32nlnfB9CA==\n"
            + "-----END CERTIFICATE-----\n";

    /**
     * JUnit creates a new test instance for every test, so each test gets its own pinner.
     */
    private final CertificatePinner pinner = new CertificatePinner(RuntimeEnvironment.getApplication());

    @Before public void up() throws Exception {
        MainScreen.serverUp(true);
        AppConfig.getInstance(RuntimeEnvironment.getApplication()); // reads the base address, as the app's start does
    }

    @After public void down() throws Exception {
        MainScreen.serverUp(false);
    }

    /** A root certificate with an RSA key from the trust store that the pinner checks against first. */
    static X509Certificate trustedRoot() throws Exception {
        // TrustManagerFactory initialised with a null KeyStore uses the default system trust
        // store. The first manager's accepted issuers are the roots searched here.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
        tmf.init((KeyStore) null);
        // The first root with an RSA key is chosen to match the "RSA" auth type the tests pass.
        for (X509Certificate c : ((X509TrustManager) tmf.getTrustManagers()[0]).getAcceptedIssuers())
            if (c.getPublicKey() instanceof RSAPublicKey) return c;
        throw new AssertionError("no RSA root");
    }

    @Test public void trustedChainWithAServedKeyIsAcceptedAndKept() throws Exception {
        X509Certificate root = trustedRoot();
        // the stand-in serves its pins data with one key swapped for the root's
        String key = new BigInteger(1, root.getPublicKey().getEncoded()).toString(16);
        // Group 1 keeps the quoted field name, and only the run of word characters after it is
        // replaced, on the first match only.
        MainScreen.serve("pins.json", MainScreen.data("pins.json").replaceFirst("(\"readhwere_api_key\": \")\\w+", "$1" + key));
        pinner.checkServerTrusted(new X509Certificate[]{root}, "RSA");
        MainScreen.serverUp(false); // kept: the second check downloads nothing
        pinner.checkServerTrusted(new X509Certificate[]{root}, "RSA");
    }

    @Test(expected = CertificateException.class)
    public void trustedChainWhoseKeyTheListLacksIsRefused() throws Exception {
        // The root passes the trust store, but the unchanged pins data lacks its key, so the
        // refusal comes from the pin list.
        pinner.checkServerTrusted(new X509Certificate[]{trustedRoot()}, "RSA");
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullChainIsRefused() throws Exception {
        // A null or empty chain gives IllegalArgumentException, not CertificateException, whatever
        // the auth type.
        pinner.checkServerTrusted(null, "ECDHE_ECDSA");
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyChainIsRefused() throws Exception {
        pinner.checkServerTrusted(new X509Certificate[0], "ECDHE_ECDSA");
    }

    @Test(expected = CertificateException.class)
    public void untrustedChainIsRefused() throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes("US-ASCII")));
        // The parsed certificate fails the trust-store check, so the pin list cannot accept it.
        pinner.checkServerTrusted(new X509Certificate[]{cert}, "ECDHE_ECDSA");
    }
}
