/*
 * Builds TLS pieces that defer to the platform defaults: a socket factory set up with a trust
 * manager that wraps the system X509 trust manager, and a hostname verifier that forwards to
 * HttpsURLConnection's default. Failures while obtaining these are printed instead of thrown. They
 * show up as a null factory, or as a trust manager that rejects every certificate.
 */
package net.dorvevan;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Returns null if the TLS context cannot be created or initialised, so callers must handle
     * that.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory socketFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(
                null,
                    new TrustManager[]{createTrustManager()},
                    new SecureRandom());
            socketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    public static HostnameVerifier createHostnameVerifier() {
        return new SystemHostnameVerifier();
    }

    public static X509TrustManager createTrustManager() {
        return new SystemTrustManager();
    }

    // 获取系统默认的证书信任管理器,获取失败时返回 null
    private static X509TrustManager systemTrustManager() {
        try {
            // A null KeyStore makes the factory load the platform's default trust store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509 manager found is used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class SystemHostnameVerifier implements HostnameVerifier {
        private SystemHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up on every call, so later changes to
            // HttpsURLConnection's default take effect.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    public static class SystemTrustManager implements X509TrustManager {
        /**
         * Resolved once when the manager is created; if it is null, both checks throw
         * CertificateException.
         */
        private final X509TrustManager delegate = systemTrustManager();

        private SystemTrustManager() {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No system trust manager");
            }
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No system trust manager");
            }
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Without a delegate, an empty issuer list is reported.
            return delegate != null ? delegate.getAcceptedIssuers() : new X509Certificate[0];
        }
    }
}
