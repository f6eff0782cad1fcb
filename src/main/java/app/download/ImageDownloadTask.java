package app.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import app.ads.AdPreferences;
import app.ads.InterstitialAdManager;
import app.imagesearch.ImageUtils;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;

/**
 * Copies a fetched image to a destination path off the main thread behind a blocking progress
 * dialog, then either shares the result or reports it with a toast, depending on mode; a failure
 * is always reported with a toast.
 */
public class ImageDownloadTask extends AsyncTask<String, Integer, String> {

    public static final int NONE = 0;
    public final Context context;
    public ProgressDialog progressDialog;
    public int mode;
    public Activity activity;
    public AdPreferences adHelper;
    public InterstitialAdManager interstitialAdManager;

    /**
     * When mode equals ImageUtils.shareMode, context must be an Activity, because onPostExecute
     * casts it to one.
     */
    public ImageDownloadTask(Context context, int mode, Activity activity) {
        this.context = context;
        this.mode = mode;
        this.activity = activity;
        adHelper = new AdPreferences();
        interstitialAdManager = new InterstitialAdManager(context);
    }

    public static void scanFile(Context context, File file) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // A count of zero is never decremented here, and nothing changes unless isUserAction also
        // holds.
        if (adHelper.getUserActionCount(context) != 0 && adHelper.isUserAction(context)) {
            adHelper.decrementUserActionCount(context);
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait ...");
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public String doInBackground(String... sUrl) {
        // Index 0 is the source url and index 1 the destination path; any further params are
        // ignored.
        if (sUrl == null || sUrl.length < 2) {
            throw new IllegalArgumentException("You should offer 2 params, the first for the image source url, and the other for the destination file save path");
        }
        File destFile;
        String uri = sUrl[0], outDir = sUrl[1];
        try {
            // fetch the image file at its original size
            File cacheFile = Glide.with(context).load(uri).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            destFile = new File(outDir);
            // An existing destination is reused, and FileOutputStream truncates it before the
            // copy.
            if (destFile.exists() || destFile.createNewFile()) {
                InputStream fin = null;
                BufferedOutputStream out = null;
                try {
                    fin = new BufferedInputStream(new FileInputStream(cacheFile));
                    out = new BufferedOutputStream(new FileOutputStream(outDir));
                    byte[] buffer = new byte[1024];
                    int i;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((i = fin.read(buffer)) > 0) {
                        out.write(buffer, 0, i);
                    }
                    out.flush();
                } catch (Exception e) {
                    // A copy that stops part way is reported as a failure.
                    outDir = "";
                } finally {
                    // The media scan is sent only after both streams closed without throwing.
                    if (fin != null && out != null) {
                        try {
                            fin.close();
                            out.close();
                            if (mode == ImageUtils.shareMode) {
                                // make the saved file visible in the gallery
                                scanFile(context, destFile);
                            }
                        } catch (Exception ignored) {
                        }
                    } else if (fin != null) {
                        try {
                            fin.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                return outDir;
            }
            // The empty string means the image was not saved; onPostExecute shows it as a failure.
            return "";
        } catch (IOException exp) {
            exp.printStackTrace();
        } catch (InterruptedException | ExecutionException exp) {
            return "";
        }
        return "";
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // In this mode a saved result goes to shareFile and no toast is shown.
        if (mode == ImageUtils.shareMode && !result.isEmpty()) {
            ImageUtils.shareFile((Activity) context, result);
        } else {
            Random rand = new Random();
            String msg = result.isEmpty() ? "Failed to download" : "Download successfully";
            if (!result.isEmpty()) {
                // About one successful save in two goes further, and only when IS_IMG_SAVE is set
                // and the action count is zero; it then posts a callback 100 ms later on a
                // Handler.
                if (rand.nextInt(2) == 1) {
                    try {
                        if (context.getSharedPreferences("app_version_code", Context.MODE_PRIVATE).getBoolean("IS_IMG_SAVE", false)
                                && adHelper.getUserActionCount(context) == 0) {
                            final Handler handler = new Handler();
                            handler.postDelayed(new androidx.appcompat.widget.InterstitialGate(this), 100);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
