package net.jalvovia;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import c6.d_2;
import c6.j0_2;
import c6.l_2;
import c6.m_2;
import c6.z_2;

import d6.c_2;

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

import m5.i_2;

import org.conscrypt.Conscrypt;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientProvider {
    public static z_2 defaultClient = new z_2(new z_2.a_2());
    public static z_2 cachedClient = null;
    public static z_2 unsafeClient = null;

    public static z_2 createCachedClient(final Context context) {
        if (cachedClient == null) {
            final z_2.a_2 builder = defaultClient.a();

            final UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.117 Safari/537.36");
            builder.c.add(userAgentInterceptor);

            final TimeUnit unit = TimeUnit.MILLISECONDS;
            i_2.f(unit, "unit");
            builder.y = c_2.b("timeout", 15000, unit);
            builder.z = c_2.b("timeout", 20000L, unit);
            builder.A = c_2.b("timeout", 20000, unit);

            final String cacheDirPath = DirectoryProvider.getCachePath(context);
            final File cacheDir = new File(cacheDirPath);
            // Cache size: 2% of the volume, kept between 32 MB and 512 MB
            long cacheSize = 32 * 1024 * 1024;
            try {
                final StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
                cacheSize = statFs.getBlockCount() * (long) statFs.getBlockSize() / 50L;
            } catch (IllegalArgumentException ex) {
                Log.w("<" + "a" + "> ", "error");
            }

            long max = Math.max(Math.min(cacheSize, 512 * 1024 * 1024), 32 * 1024 * 1024);
            builder.k = new d_2(cacheDir, max);

            try {
                final TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                instance.init((KeyStore)null);
                final TrustManager[] trustManagers = instance.getTrustManagers();
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                final X509TrustManager x509TrustManager = (X509TrustManager)trustManagers[0];
                final SSLContext instance2 = SSLContext.getInstance("TLS");
                instance2.init(null, new TrustManager[] { x509TrustManager }, null);
                Security.insertProviderAt(Conscrypt.newProvider(), 0);
                builder.c(instance2.getSocketFactory(), x509TrustManager);
            }
            catch (Exception ex2) {
                Log.e("Error:", ex2.toString());
            }

            builder.b(new HostnameVerifier() {
                @Override
                public boolean verify(final String s, final SSLSession sslSession) {
                    return true;
                }
            });

            final l_2.a_2 specBuilder = new l_2.a_2(l_2.e);
            specBuilder.e(j0_2.TLS_1_2, j0_2.TLS_1_1, j0_2.TLS_1_0);
            builder.a(Arrays.asList(specBuilder.a(), l_2.f));
            cachedClient = new z_2(builder);
        }
        return cachedClient;
    }

    public static z_2 createUnsafeClient() {
        if (unsafeClient == null) {
            final z_2.a_2 builder = defaultClient.a();
            builder.c.add(new UserAgentInterceptor("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.117 Safari/537.36"));

            final TimeUnit unit = TimeUnit.MILLISECONDS;
            i_2.f(unit, "unit");
            builder.y = c_2.b("timeout", 15000L, unit);
            builder.z = c_2.b("timeout", 20000L, unit);
            builder.A = c_2.b("timeout", 20000L, unit);
            try {
                final TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                instance.init((KeyStore)null);
                final TrustManager[] trustManagers = instance.getTrustManagers();
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }

                final X509TrustManager x509TrustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(final X509Certificate[] array, final String s) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(final X509Certificate[] array, final String s) throws CertificateException {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };

                final SSLContext instance2 = SSLContext.getInstance("TLS");
                instance2.init(null, new TrustManager[] { x509TrustManager }, null);
                Security.insertProviderAt(Conscrypt.newProvider(), 0);
                builder.c(instance2.getSocketFactory(), x509TrustManager);
            }
            catch (Exception ex) {
                Log.e("Error:", ex.toString());
            }

            builder.b(new HostnameVerifier() {
                @Override
                public boolean verify(final String s, final SSLSession sslSession) {
                    return true;
                }
            });
            final l_2.a_2 specBuilder = new l_2.a_2(l_2.e);
            specBuilder.e(j0_2.TLS_1_2, j0_2.TLS_1_1, j0_2.TLS_1_0);
            builder.a(Arrays.asList(specBuilder.a(), l_2.f));
            unsafeClient = new z_2(builder);
        }
        return unsafeClient;
    }

    public static String cookieToJson(final m_2 cookie) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", cookie.a);
            jsonObject.put("value", cookie.b);
            jsonObject.put("expiresAt", cookie.c);
            jsonObject.put("domain", cookie.d);
            jsonObject.put("path", cookie.e);
            jsonObject.put("secure", cookie.f);
            jsonObject.put("httpOnly", cookie.g);
        }
        catch (JSONException ex) {}
        return jsonObject.toString();
    }

    public static m_2 cookieFromJson(final JSONObject jsonObject) {
        final m_2.a_2 cookieBuilder = new m_2.a_2();
        try {
            cookieBuilder.d(jsonObject.getString("name"));
            cookieBuilder.f(jsonObject.getString("value"));
            cookieBuilder.c(jsonObject.getLong("expiresAt"));
            cookieBuilder.b(jsonObject.getString("domain"));
            cookieBuilder.e(jsonObject.getString("path"));
            if (jsonObject.getBoolean("secure")) {
                cookieBuilder.f = true;
            }
            if (jsonObject.getBoolean("httpOnly")) {
                cookieBuilder.g = true;
            }
        }
        catch (JSONException ex) {}
        return cookieBuilder.a();
    }
}
