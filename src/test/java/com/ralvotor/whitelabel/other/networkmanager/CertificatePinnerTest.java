package com.ralvotor.whitelabel.other.networkmanager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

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

    private final CertificatePinner pinner = new CertificatePinner(RuntimeEnvironment.getApplication());

    @Test(expected = IllegalArgumentException.class)
    public void nullChainIsRefused() throws Exception {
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
        pinner.checkServerTrusted(new X509Certificate[]{cert}, "ECDHE_ECDSA");
    }
}
