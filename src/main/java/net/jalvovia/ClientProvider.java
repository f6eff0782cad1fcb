/*
 * Builds and hands out two lazily created OkHttp clients, one with an on-disk response cache and
 * one without, and converts cookies to and from JSON. Both factory methods start from
 * defaultClient and add the same header interceptor, timeouts, TLS socket factory, hostname
 * verifier and connection specs. Each stores its result in a static field, so later calls return
 * that same instance. cookieToJson and cookieFromJson use the same seven keys, so a string from
 * one can be parsed into a JSONObject and passed to the other.
 */
package net.jalvovia;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.internal.tls.OkHostnameVerifier;

import storage.DirectoryProvider;

import java.io.File;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientProvider {
    /**
     * Base for both built clients; newBuilder() copies its settings, and the built clients share
     * its connection pool and dispatcher.
     */
    public static OkHttpClient defaultClient = new OkHttpClient();
    /**
     * Null until the first createCachedClient call; after that, every call returns this instance.
     */
    public static OkHttpClient cachedClient = null;
    public static OkHttpClient uncachedClient = null;

    /**
     * Only the context of the first call matters: it picks the cache directory, and later calls
     * return the stored client without reading it.
     */
    public static OkHttpClient createCachedClient(final Context context) {
        if (cachedClient == null) {
            final OkHttpClient.Builder builder = defaultClient.newBuilder();

            final UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.117 Safari/537.36");
            builder.addInterceptor(userAgentInterceptor);

            final TimeUnit unit = TimeUnit.MILLISECONDS;
            // Allows 15 s to connect and 20 s between reads or writes.
            builder.connectTimeout(15000, unit);
            builder.readTimeout(20000L, unit);
            builder.writeTimeout(20000, unit);

            final String cacheDirPath = DirectoryProvider.getCachePath(context);
            final File cacheDir = new File(cacheDirPath);
            // Cache size: 2% of the volume, kept between 32 MB and 512 MB
            long cacheSize = 32 * 1024 * 1024;
            // If StatFs rejects the path, the 32 MB default stays and the clamp below leaves it
            // unchanged.
            try {
                final StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
                // The cast makes the product a long, so large volumes do not overflow int.
                // Example: 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes, and dividing by
                // 50 gives 163,840,000 bytes, about 156 MB.
                cacheSize = statFs.getBlockCount() * (long) statFs.getBlockSize() / 50L;
            } catch (IllegalArgumentException ex) {
                Log.w("<" + "a" + "> ", "error");
            }

            // Clamp examples: a 64 GB volume gives about 1.3 GB, which is cut to 512 MB; a 1 GB
            // volume gives about 20 MB, which is raised to 32 MB.
            long max = Math.max(Math.min(cacheSize, 512 * 1024 * 1024), 32 * 1024 * 1024);
            builder.cache(new Cache(cacheDir, max));

            try {
                final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                trustManagerFactory.init((KeyStore)null);
                final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // The cast below needs exactly one X509TrustManager. Otherwise the exception
                // thrown here is caught below, and the client keeps the socket factory it
                // inherited from defaultClient.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                final X509TrustManager x509TrustManager = (X509TrustManager)trustManagers[0];
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[] { x509TrustManager }, null);
                // Registers Conscrypt as a process-wide security provider, which affects later JCA
                // lookups everywhere in the process, not just this client.
                Security.insertProviderAt(Conscrypt.newProvider(), 0);
                builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
            }
            catch (Exception ex2) {
                Log.e("Error:", ex2.toString());
            }

            // Delegates to OkHttp's own verifier, which matches the host name against the names in
            // the server certificate.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(final String hostname, final SSLSession sslSession) {
                    return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
                }
            });

            final ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            // The TLS spec allows versions 1.2 down to 1.0 with the modern cipher suites, and
            // CLEARTEXT lets plain http URLs connect as well.
            builder.connectionSpecs(Arrays.asList(specBuilder.build(), ConnectionSpec.CLEARTEXT));
            cachedClient = builder.build();
        }
        return cachedClient;
    }

    /**
     * Same setup as createCachedClient but with no Cache, so responses are not stored on disk and
     * no context is needed.
     */
    public static OkHttpClient createUncachedClient() {
        if (uncachedClient == null) {
            final OkHttpClient.Builder builder = defaultClient.newBuilder();
            builder.addInterceptor(new UserAgentInterceptor("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.117 Safari/537.36"));

            final TimeUnit unit = TimeUnit.MILLISECONDS;
            builder.connectTimeout(15000L, unit);
            builder.readTimeout(20000L, unit);
            builder.writeTimeout(20000L, unit);
            try {
                final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore)null);
                final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }

                // Wrapper that forwards each check to the default trust manager; the instanceof
                // test above ensures trustManagers[0] can be cast inside it.
                final X509TrustManager x509TrustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                        ((X509TrustManager)trustManagers[0]).checkClientTrusted(chain, authType);
                    }

                    @Override
                    public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                        ((X509TrustManager)trustManagers[0]).checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return ((X509TrustManager)trustManagers[0]).getAcceptedIssuers();
                    }
                };

                final SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[] { x509TrustManager }, null);
                Security.insertProviderAt(Conscrypt.newProvider(), 0);
                builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
            }
            catch (Exception ex) {
                Log.e("Error:", ex.toString());
            }

            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(final String hostname, final SSLSession sslSession) {
                    return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
                }
            });
            final ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            builder.connectionSpecs(Arrays.asList(specBuilder.build(), ConnectionSpec.CLEARTEXT));
            uncachedClient = builder.build();
        }
        return uncachedClient;
    }

    /**
     * Serializes the seven cookie fields. A JSONException is ignored, so the string holds
     * whichever keys were put before it.
     */
    public static String cookieToJson(final Cookie cookie) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", cookie.name());
            jsonObject.put("value", cookie.value());
            jsonObject.put("expiresAt", cookie.expiresAt());
            jsonObject.put("domain", cookie.domain());
            jsonObject.put("path", cookie.path());
            jsonObject.put("secure", cookie.secure());
            jsonObject.put("httpOnly", cookie.httpOnly());
        }
        catch (JSONException ex) {}
        return jsonObject.toString();
    }

    /**
     * Reads the keys written by cookieToJson in that order. A missing or wrongly typed key throws,
     * the exception is ignored, and the remaining fields are left unset before build() runs.
     */
    public static Cookie cookieFromJson(final JSONObject jsonObject) {
        final Cookie.Builder cookieBuilder = new Cookie.Builder();
        try {
            cookieBuilder.name(jsonObject.getString("name"));
            cookieBuilder.value(jsonObject.getString("value"));
            cookieBuilder.expiresAt(jsonObject.getLong("expiresAt"));
            cookieBuilder.domain(jsonObject.getString("domain"));
            cookieBuilder.path(jsonObject.getString("path"));
            // secure() and httpOnly() take no argument, so each is called only when the stored
            // value is true.
            if (jsonObject.getBoolean("secure")) {
                cookieBuilder.secure();
            }
            if (jsonObject.getBoolean("httpOnly")) {
                cookieBuilder.httpOnly();
            }
        }
        catch (JSONException ex) {}
        return cookieBuilder.build();
    }
}
