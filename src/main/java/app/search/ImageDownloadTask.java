/*
 * Downloads one image over HTTP and saves it either into a user-chosen document tree or into a
 * local image folder, then reports the outcome. run sends a GET with an optional Referer and
 * derives a file extension from the response content-type when none was given. It then picks a
 * name from the StorageFileUtils candidates, copies the body and asks the media scanner to index
 * the result. It records status 1 on success, or 2 on IOException, through AdDataUtils.
 * SavedFileEvent messages go out on EventBus only when run executes on a thread without a Looper;
 * on a Looper thread an IOException is rethrown as a RuntimeException instead.
 */
package app.search;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.annotation.RequiresApi;
import androidx.documentfile.provider.DocumentFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.ads.support.AdDataUtils;
import events.EventBus;
import app.download.SavedFileEvent;
import net.jalvovia.ClientProvider;
import app.imagesearch.ImageUtils;
import app.search2.ImageFileUtils;
import app.search2.StorageFileUtils;
import util.UrlUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class ImageDownloadTask implements Runnable {
    public final Context context;
    /**
     * Extension without a leading dot; when it is empty, run derives one from the content-type.
     */
    public final String extension;
    public final String referer;
    /**
     * Name of the folder created or reused inside the tree when the create_sub_directory
     * preference is on.
     */
    public final String subDirectory;
    /**
     * Document tree to write into; when it is null, the file goes to ImageUtils.getImageFolder()
     * instead.
     */
    public final Uri targetTreeUri;
    public final String url;

    /**
     * The arguments map, in order, to url, referer, extension, tree URI and sub-directory name.
     */
    public ImageDownloadTask(Context context, String str, String str2, String str3, Uri uri, String str4) {
        this.context = context;
        this.url = str;
        this.referer = str2;
        this.extension = str3;
        this.targetTreeUri = uri;
        this.subDirectory = str4;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void run() {
        DocumentFile documentFile;
        BufferedOutputStream bufferedOutputStream;
        OkHttpClient client = ClientProvider.createCachedClient(this.context);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(UrlUtils.normalizeUrl(this.url));
        requestBuilder.get();
        // OkHttp rejects header values with invalid characters by throwing
        // IllegalArgumentException; the request then goes out without a Referer.
        if (!UrlUtils.isEmpty(this.referer)) {
            try {
                requestBuilder.addHeader("Referer", this.referer);
            } catch (IllegalArgumentException unused) {
            }
        }
        try {
            Response response = client.newCall(requestBuilder.build()).execute();
            String contentType = response.header("content-type");
            String str = this.extension;
            // An extension is derived only when none was supplied; for example, an empty extension
            // with content-type image/webp gives webp, and an unmatched type leaves the value as
            // given.
            if (UrlUtils.isEmpty(str)) {
                if (UrlUtils.isSameMime("image/jpeg", contentType)) {
                    str = "jpeg";
                } else if (UrlUtils.isSameMime("image/png", contentType)) {
                    str = "png";
                } else if (UrlUtils.isSameMime("image/gif", contentType)) {
                    str = "gif";
                } else if (UrlUtils.isSameMime("image/bmp", contentType)) {
                    str = "bmp";
                } else if (UrlUtils.isSameMime("image/webp", contentType)) {
                    str = "webp";
                } else if (UrlUtils.isSameMime("image/x-ico", contentType)) {
                    str = "ico";
                } else if (UrlUtils.isSameMime("image/svg+xml", contentType) || (contentType != null && contentType.contains("image/svg+xml"))) {
                    str = "svg";
                }
            }
            // A non-success response has its body read and is then reported through the
            // IOException path below.
            if (!response.isSuccessful()) {
                // string() reads the whole body, which consumes and closes it before the failure
                // is thrown.
                response.body().string();
                throw new IOException();
            }
            File file = null;
            BufferedInputStream bufferedInputStream = new BufferedInputStream(response.body().byteStream(), 4096);
            Uri uri = this.targetTreeUri;
            if (uri != null) {
                DocumentFile fromTreeUri = DocumentFile.fromTreeUri(this.context, uri);
                // The preference defaults to true, so without a stored value the image lands in
                // the sub-directory, and an existing directory of that name is reused rather than
                // duplicated.
                if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("create_sub_directory", true)) {
                    DocumentFile findFile = fromTreeUri.findFile(this.subDirectory);
                    if (findFile == null || !findFile.isDirectory()) {
                        fromTreeUri = fromTreeUri.createDirectory(this.subDirectory);
                    } else {
                        fromTreeUri = findFile;
                    }
                }
                // If the candidates run out without createFile succeeding, the input is closed and
                // run returns with no status recorded and no event posted.
                Iterator<String> it = StorageFileUtils.buildUniqueFileNames(this.url, str).iterator();
                while (true) {
                    if (it.hasNext()) {
                        String str2 = it.next();
                        DocumentFile findFile2 = fromTreeUri.findFile(str2);
                        // The output file is created under the first free candidate name, or under
                        // the last one when none is free
                        if ((findFile2 == null || !findFile2.exists() || !it.hasNext()) && (documentFile = fromTreeUri.createFile("image/*", str2)) != null) {
                            // Mode w opens the new document for writing through the content
                            // resolver.
                            bufferedOutputStream = new BufferedOutputStream(this.context.getContentResolver().openOutputStream(documentFile.getUri(), "w"), 4096);
                            break;
                        }
                    } else {
                        bufferedInputStream.close();
                        return;
                    }
                }
            } else {
                File folder = new File(ImageUtils.getImageFolder());
                if (!folder.exists() && !folder.mkdirs()) {
                    folder = new File(ImageUtils.getImageFolder());
                }
                Iterator<String> it2 = StorageFileUtils.buildUniqueFileNames(this.url, str).iterator();
                while (true) {
                    // Takes the first candidate name that has no existing file in the folder.
                    if (!it2.hasNext()) {
                        break;
                    }
                    File file4 = new File(folder, it2.next());
                    if (!file4.exists()) {
                        file = file4;
                        break;
                    }
                }
                // When every candidate exists, createTempFile picks a fresh name made of a
                // yyyyMMdd_ prefix, a generated middle part and the extension as suffix.
                if (file == null) {
                    file = File.createTempFile(new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_", "." + str, folder);
                }
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), 4096);
                documentFile = null;
            }
            // Both streams are closed even when the copy fails, output first, and the IOException
            // still reaches the catch below.
            try {
                ImageFileUtils.copyStream(bufferedInputStream, bufferedOutputStream);
            } finally {
                bufferedOutputStream.close();
                bufferedInputStream.close();
            }
            if (file != null) {
                // A name ending in a dot is passed to addImageExtension, and the File it returns
                // is the one scanned and reported.
                if (file.getName().endsWith(".")) {
                    file = ImageFileUtils.addImageExtension(file);
                }
                // A null MIME entry lets the media scanner infer the type from the file extension.
                MediaScannerConnection.scanFile(this.context.getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{null}, null);
                if (Looper.myLooper() == null) {
                    EventBus.instance.post(new SavedFileEvent(file.getAbsolutePath()));
                }
            } else if (documentFile != null) {
                // getDocumentPath may return null; the event then carries only the document name,
                // and the media scan is skipped.
                String documentPath = StorageFileUtils.getDocumentPath(this.context, documentFile);
                if (Looper.myLooper() == null) {
                    if (documentPath != null) {
                        EventBus.instance.post(new SavedFileEvent(documentPath));
                    } else {
                        EventBus.instance.post(new SavedFileEvent(documentFile.getName()));
                    }
                }
                if (documentPath != null) {
                    MediaScannerConnection.scanFile(this.context.getApplicationContext(), new String[]{documentPath}, new String[]{null}, null);
                }
            } else {
                return;
            }
            // Status 1 marks a completed save for this URL.
            AdDataUtils.updateImageStatus(this.context, this.url, 1);
        } catch (IOException e) {
            // Success and failure are recorded under the image's URL, one row per image.
            AdDataUtils.updateImageStatus(this.context, this.url, 2);
            // On a Looper thread the failure surfaces as an unchecked exception, after the failure
            // status has already been recorded.
            if (Looper.myLooper() != null) {
                throw new RuntimeException(e);
            }
            // A SavedFileEvent with a null path is the failure signal to subscribers.
            EventBus.instance.post(new SavedFileEvent((String) null));
        }
    }
}
