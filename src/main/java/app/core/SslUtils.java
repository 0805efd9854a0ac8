/*
 * Builds TLS settings, an SSLSocketFactory paired with its X509TrustManager, from optional
 * certificate streams and an optional BKS client key store. With custom certificates, server
 * chains are checked first against the platform trust store and then against those certificates;
 * without them, the platform trust manager is used directly. Load failures are printed and turned
 * into null, which createSslSettings treats as absent. Algorithm and key-management failures
 * become AssertionError.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Returns the first X509TrustManager in the array, or null when there is none; same result as
     * findX509TrustManager.
     */
    public static X509TrustManager getX509TrustManager(TrustManager[] trustManagers) {
        X509TrustManager trustManager = null;
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                trustManager = (X509TrustManager) tm;
                break;
            }
        }
        return trustManager;
    }

    /**
     * Result holder; createSslSettings fills both fields from the same trust manager, so a client
     * receives a matching pair.
     */
    public static class SslSettings {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }


    /**
     * Each check is delegated to the platform default trust manager, which is looked up afresh on
     * every call.
     */
    public static class TrustAllManager implements X509TrustManager {
        /**
         * Initialising with a null KeyStore selects the platform default trust store. Lookup
         * failures are rethrown as CertificateException to fit the checker signatures.
         */
        private X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                X509TrustManager tm = findX509TrustManager(tmf.getTrustManagers());
                if (tm == null) {
                    throw new CertificateException("No X509TrustManager available");
                }
                return tm;
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }


    /**
     * A server chain passes if either the platform trust store or the custom trust manager accepts
     * it.
     */
    public static class CompositeTrustManager implements X509TrustManager {

        public X509TrustManager systemTrustManager;
        public X509TrustManager customTrustManager;

        public CompositeTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            this.systemTrustManager = getX509TrustManager(tmf.getTrustManagers());
            this.customTrustManager = customTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // The platform is tried first. A chain from a public authority never reaches the
            // custom manager. A chain covered only by the custom certificates makes the platform
            // throw, and then the custom check decides, with its exception going to the caller.
            try {
                systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                customTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Returns the first X509TrustManager or null; the array itself must be non-null.
     */
    public static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    public static SslSettings createDefaultSslSettings() {
        // Null inputs make both loaders return null, giving the platform trust manager and no
        // client keys.
        return createSslSettings(null, null, null);
    }

    public static SslSettings createSslSettings(InputStream[] trustCertificateStreams, InputStream keyStoreStream, String keyStorePassword) {

        SslSettings settings = new SslSettings();
        try {
            TrustManager[] trustManagers = loadTrustManagers(trustCertificateStreams);
            KeyManager[] keyManagers = loadKeyManagers(keyStoreStream, keyStorePassword);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager customTrustManager;
            // Null here means either no certificates were given or loading them failed; both cases
            // use the platform store.
            if (trustManagers != null) {
                customTrustManager = new CompositeTrustManager(findX509TrustManager(trustManagers));
            } else {
                // Without custom certificates, fall back to the system trust store
                TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                defaultFactory.init((KeyStore) null);
                customTrustManager = findX509TrustManager(defaultFactory.getTrustManagers());
            }
            // A null key manager array lets the context use its default key managers, and a null
            // SecureRandom selects the default source.
            sslContext.init(keyManagers, new TrustManager[]{customTrustManager}, null);
            settings.socketFactory = sslContext
                    .getSocketFactory();
            // The same instance is given to the context, so the factory and the trust manager stay
            // consistent.
            settings.trustManager = customTrustManager;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            throw new AssertionError(e);
        }
        return settings;
    }

    /**
     * 加载KeyManagers
     */
    public static KeyManager[] loadKeyManagers(InputStream keyStoreStream, String keyStorePassword) {
        // Both stream and password are required; if either is null, no client keys are used.
        if (keyStoreStream == null || keyStorePassword == null) return null;

        KeyManagerFactory keyManagerFactory;
        try {
            // The store is read as BKS, and one password unlocks both the store and its keys.
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(keyStoreStream, keyStorePassword.toCharArray());
            keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, keyStorePassword.toCharArray());
        } catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException | CertificateException | IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return keyManagerFactory.getKeyManagers();
    }

    /**
     * 加载TrustManagers
     */
    public static TrustManager[] loadTrustManagers(InputStream... ins) {
        // Null or empty input yields null, so the caller falls back to the platform store.
        if (ins == null || ins.length <= 0) return null;

        TrustManagerFactory trustManagerFactory;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index = 0;
            try {
                for (InputStream in : ins) {
                    // Aliases are the stream positions as text ("0", "1" and so on), giving each
                    // certificate its own entry.
                    keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(in));
                }
            } finally {
                // Every non-null stream is closed, even if parsing one failed part way; close
                // errors are ignored.
                for (InputStream in : ins) {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The factory trusts exactly the loaded certificates, not the platform authorities.
            trustManagerFactory.init(keyStore);
        } catch (NoSuchAlgorithmException | CertificateException | KeyStoreException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return trustManagerFactory.getTrustManagers();
    }
}
