/*
 * Checks the shared helpers through the calls the app makes: ToastNotifier's choice between a
 * toast and a notification, ClientProvider's HTTP clients and cookie JSON, and the storage and
 * image file helpers. The network tests talk to the server that AppTest starts before the class
 * runs. One test changes the process-wide trust store and the cached uncached client, then
 * restores both in finally, so later tests build their clients from the original settings.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader;

import android.app.Application;
import android.app.NotificationManager;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import app.notify.ToastNotifier;
import app.search2.ImageFileUtils;
import app.search2.StorageFileUtils;
import net.jalvovia.ClientProvider;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The helpers the jobs share (L1), through the calls the jobs make. */
public class HelpersTest extends AppTest {
    /**
     * This is the Robolectric application of the current test; each test gets a new one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void messagesAreToastsOrNotificationsOnTheChannelAsked() {
        // An empty message is shown as a fixed toast text.
        ToastNotifier.showNotification(app, "", 1);
        assertEquals("No Data Found..!", ShadowToast.getTextOfLatestToast());
        // With prevent_toast set, messages become notifications; commit() writes synchronously, so
        // the next call already reads the flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prevent_toast", true).commit();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        ToastNotifier.showNotification(app, "Saved", 1);
        // Type 1 lands on channel_2 and type 2 on channel_3, and each notification is looked up by
        // the id −1.
        assertEquals("channel_2", shadowOf(notifications).getNotification(-1).getChannelId());
        ToastNotifier.showNotification(app, "Failed", 2);
        assertEquals("channel_3", shadowOf(notifications).getNotification(-1).getChannelId());
    }

    @Test
    public void theClientSendsItsOwnUserAgentAndCookiesSurviveTheirJson() throws Exception {
        String[] sent = new String[1];
        // A network interceptor sees the request as it leaves, after the client's own interceptors
        // have run, so it records the User-Agent that is actually sent.
        OkHttpClient client = ClientProvider.createCachedClient(app).newBuilder().addNetworkInterceptor(chain -> {
            sent[0] = chain.request().header("User-Agent");
            return chain.proceed(chain.request());
        }).build();
        // The caller sets its own User-Agent, and the assertion expects the client to replace it
        // with a desktop browser string.
        client.newCall(new Request.Builder().url("https://www.google.com/complete/search?output=firefox&q=ro")
                .header("User-Agent", "Nexus 5").build()).execute().close();
        assertTrue(sent[0], sent[0].startsWith("Mozilla/5.0 (Windows NT 10.0"));
        Cookie cookie = new Cookie.Builder().name("SRCHHPGUSR").value("ADLT=OFF").domain("bing.com").path("/")
                .expiresAt(4102444800000L).secure().httpOnly().build();
        // Cookie.equals compares every field, so the JSON round trip must keep name, value,
        // domain, path, expiry and the secure and httpOnly flags.
        assertEquals(cookie, ClientProvider.cookieFromJson(new JSONObject(ClientProvider.cookieToJson(cookie))));
    }

    @Test
    public void theClientsTakeOnlyATrustedCertificateForTheNameItCarries() throws Exception {
        // The stand-in's certificate names the hosts, not their address.
        String address = InetAddress.getByName("www.google.com").getHostAddress();
        // Both clients are checked, because each one is built separately.
        for (OkHttpClient client : List.of(ClientProvider.createUncachedClient(), ClientProvider.createCachedClient(app))) {
            // Addressing the host by its IP address means the certificate's names do not match,
            // which OkHttp reports as SSLPeerUnverifiedException.
            assertThrows(SSLPeerUnverifiedException.class, () -> client.newCall(new Request.Builder()
                    .url("https://" + address + "/complete/search?output=firefox&q=ro").build()).execute());
        }
        // A device that does not trust the certificate refuses it.
        String trusted = System.getProperty("javax.net.ssl.trustStore");
        // This points the JVM at its default CA store, and the test expects the handshake itself
        // to fail against the server's certificate.
        System.setProperty("javax.net.ssl.trustStore", System.getProperty("java.home") + "/lib/security/cacerts");
        // Clearing the cached client makes createUncachedClient build a new one that reads the
        // changed trust store.
        ClientProvider.uncachedClient = null;
        try {
            OkHttpClient client = ClientProvider.createUncachedClient();
            assertThrows(SSLHandshakeException.class, () -> client.newCall(new Request.Builder()
                    .url("https://www.google.com/complete/search?output=firefox&q=ro").build()).execute());
        } finally {
            System.setProperty("javax.net.ssl.trustStore", trusted);
            // The cached client is cleared again so that the next test's client is built with the
            // restored trust store.
            ClientProvider.uncachedClient = null;
        }
    }

    @Test
    public void savedFilesGetUniqueNamesAndTheExtensionOfTheirBytes() throws Exception {
        // The query string is dropped and the URL's own extension is kept; there are 1000
        // candidates, with index 999 being rose(999).png.
        List<String> names = StorageFileUtils.buildUniqueFileNames("https://img.standin.test/img/rose.png?x=1", "jpg");
        assertEquals(1000, names.size());
        assertEquals("rose.png", names.get(0));
        assertEquals("rose(999).png", names.get(999));
        // A URL without an extension gets the fallback extension passed in.
        assertEquals("rose.jpg", StorageFileUtils.buildUniqueFileNames("https://img.standin.test/img/rose", "jpg").get(0));
        File file = new File(app.getCacheDir(), "rose.");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // These bytes begin with the PNG signature, so the extension is chosen from the
            // content and not from the empty suffix after the dot.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        assertEquals("rose.png", ImageFileUtils.addImageExtension(file).getName());
        // A read error ends the copy and reaches the caller, which then keeps its original.
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read error");
            }
        };
        // copyStream passes the read error on to its caller instead of swallowing it.
        assertThrows(IOException.class, () -> ImageFileUtils.copyStream(failing, new ByteArrayOutputStream()));
    }
}
