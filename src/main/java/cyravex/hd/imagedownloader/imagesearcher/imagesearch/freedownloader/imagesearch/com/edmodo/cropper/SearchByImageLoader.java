/*
 * Uploads an image picked by content Uri to Google's search-by-image endpoint on a background
 * thread, then scrapes the returned HTML for a "simg" token and a query keyword and reports them
 * as an Event on EventBus. load names the upload with getFileName, copies the Uri's stream to disk
 * with createTempFile, and stores the in-flight OkHttp call in the static sCall so cancel can
 * abort it from another thread. Results take three shapes: Event(simg, keyword) on a match,
 * Event(null, null) when the page has no token, and Event("", null) when an exception is thrown.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.com.edmodo.cropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import events.EventBus;

import events.BusEvent;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.Reverse_MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

import net.jalvovia.ClientProvider;

import util.HtmlReader;
import storage.DirectoryProvider;

public class SearchByImageLoader extends Reverse_MainActivity {

    public static final String TAG = "SearchByImageLoader";
    /**
     * Set by load just before execute, so cancel only ever acts on the most recently started call.
     */
    public static Call sCall;

    /**
     * A cancelled load posts no event, because the load thread checks isCanceled while reading,
     * after parsing and in its catch block.
     */
    public static void cancel() {
        if (sCall != null) {
            if (!sCall.isCanceled()) {
                sCall.cancel();
            }
        }
    }

    /**
     * Copies the stream into a new temp file and closes the given stream once that file exists;
     * returns null on any IOException.
     */
    public static File createTempFile(Context context,InputStream inputStream) {
        try {
            File file = File.createTempFile("tmp.", ".img", new File(DirectoryProvider.getTempDirPath(context)));
            try (InputStream in = new BufferedInputStream(inputStream); OutputStream output = new BufferedOutputStream(new FileOutputStream(file))) {
                byte[] buffer = new byte[4096];
                int sz;
                while (true) {
                    // Reads up to 4096 bytes per pass until read returns -1, so an empty source
                    // yields an empty file.
                    sz = in.read(buffer, 0, buffer.length);
                    if (sz == -1) break;
                    output.write(buffer, 0, sz);
                }
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * getColumnIndex can return -1, which lint flags for getString; the annotation silences that
     * check.
     */
    @SuppressLint("Range")
    public static String getFileName(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; a null cursor or empty result falls through to the
                // empty string.
                return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    public static void load(final Context context,final Uri uri) {
        (new Thread(new Runnable() {
            public void run() {
                Call request = null;
                Response response = null;
                try {
                    String fileName = getFileName(context,uri);
                    // The image is copied to a file first so OkHttp can send it as a file body
                    // whose length is known.
                    File tempFile = createTempFile(context,context.getContentResolver().openInputStream(uri));
                    MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    form.addFormDataPart("image_url", "");
                    // With a null media type the file part is sent without its own Content-Type
                    // header.
                    RequestBody fileBody = RequestBody.create(tempFile, (MediaType) null);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("encoded_image", fileName, fileBody);
                    form.addPart(part);
                    form.addFormDataPart("image_content", "");
                    form.addFormDataPart("filename", fileName);

                    form.addFormDataPart("hl", "ja");
                    OkHttpClient client = ClientProvider.createUncachedClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url("https://www.google.co.jp/searchbyimage/upload");
                    MultipartBody body = form.build();
                    requestBuilder.method("POST", body);
                    request = client.newCall(requestBuilder.build());
                    // Publishing the call before execute lets cancel abort it during upload or
                    // while the body is read.
                    sCall = request;
                    response = request.execute();
                    StringBuilder buf = new StringBuilder();
                    HtmlReader reader = new HtmlReader(response.body().byteStream());
                    while (true) {
                        StringBuilder lineStringBuilder = reader.readLine();
                        if (lineStringBuilder == null) break;
                        // Checked after each line, so a cancel during reading returns without
                        // posting anything.
                        if (request.isCanceled()) {
                            reader.close();
                            return;
                        }
                        buf.append(lineStringBuilder);
                    }
                    reader.close();
                    // The token runs from "tbs=simg:CAE" to the next '&', or to the next double
                    // quote if no '&' follows; e.g. "...tbs=simg:CAEabc&q=..." gives
                    // "tbs=simg:CAEabc", then "simg:CAEabc" once "tbs=" is stripped.
                    int p = buf.indexOf("tbs=simg:CAE");
                    int p2 = buf.indexOf("&", p);
                    if (p < 0) {
                        EventBus.instance.post(Event.newEvent(null, null));
                        return;
                    }
                    String simg = buf.substring(p, p2 < 0 ? buf.indexOf("\"", p) : p2);
                    if (simg != null) {
                        simg = simg.replace("tbs=", "");
                    }
                    // Searches from 100 characters before the token, so the first "q=" in that
                    // window or after it is used; e.g. "q=red+cat&" yields "red+cat", then
                    // "red%20cat", decoded to "red cat".
                    p = buf.indexOf("q=", Math.max(0, p - 100));
                    String keyword = "";
                    if (p >= 0) {
                        int p3 = p + 2;
                        int p4 = buf.indexOf("&", p3);
                        keyword = buf.substring(p3, p4 < 0 ? buf.indexOf("\"", p3) : p4);
                        try {
                            // If decoding throws, the keyword keeps its raw, still-encoded text.
                            keyword = URLDecoder.decode(keyword.replace("+", "%20"), "UTF-8");
                        } catch (Exception e) {
                        }
                    }
                    // Covers a cancel that lands after the body was fully read.
                    if (!request.isCanceled()) {
                        if (simg != null) {
                            EventBus.instance.post(Event.newEvent(simg, keyword));
                        } else {
                            EventBus.instance.post(Event.newEvent(null, null));
                        }
                    }
                } catch (Exception e) {
                    // A cancelled load posts nothing here either.
                    if (request == null || !request.isCanceled()) {
                        // An empty but non-null simg marks failure, distinguishing it from the
                        // no-match event whose simg is null.
                        EventBus.instance.post(Event.newEvent("", null));
                    }
                } finally {
                    // Runs on every exit path, including the early returns, so the response is
                    // always released.
                    if (response != null) {
                        response.close();
                    }
                }
            }
        })).start();
    }

    public static final class Event implements BusEvent {
        public String mQuery = null;
        public String mSimg = null;

        private Event() {
        }

        /**
         * The only way to build an Event; both fields are set together.
         */
        public static Event newEvent(String simg, String query) {
            Event event = new Event();
            event.mSimg = simg;
            event.mQuery = query;
            return event;
        }
    }
}
