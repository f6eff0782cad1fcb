/*
 * Static helpers for saved images: choosing and creating the download folder, setting a wallpaper
 * from a shown or saved image, sharing a file through the system chooser, and providing a folder
 * for shared copies. Each helper works on its own, and no state is shared beyond the two mode
 * values.
 */
package app.imagesearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class ImageUtils {
    public static int shareMode = 1;
    // The ImageDownloadTask mode of a plain download; shareMode is the mode that shares the file.
    public static int downloadMode = 0;

    /**
     * From R onwards the folder is "Image Search" under the public Pictures directory; on earlier
     * versions it is "ImageSearch_Download" at the storage root. It is created if missing; its path
     * is returned even when that fails, and writing or listing there then fails.
     */
    public static String getImageFolder()
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File parent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Image Search");
            if (!parent.exists())
                parent.mkdirs();
            return parent.getAbsolutePath();
        }
        File parent = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ImageSearch_Download");
        if (!parent.exists())
            parent.mkdirs();
        return parent.getAbsolutePath();
    }

    /**
     * Shows a non-cancelable progress dialog, then after a one-second delay sets the wallpaper
     * from the ImageView's bitmap. When a file is given, it then sets it again from the decoded
     * file, so the file's image wins when both are present. Any caught failure turns the final
     * toast into a failure message.
     */
    public static void setAsWallpaper(final Context context, final ImageView imageView, final File file) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait ...");
        progressDialog.setCancelable(false);
        if (context != null) {
            progressDialog.show();
        }
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, usually the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Bitmap bitmap;
                boolean failed = false;

                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                if (imageView != null && (imageView.getDrawable() instanceof BitmapDrawable)) {
                    try {
                        wallpaperManager.setBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }
                if (file != null) {
                    bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(file));
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = true;
                    }
                    try {
                        wallpaperManager.setBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }
                Toast.makeText(context, failed ? "Failed to change wallpaper" : "Wallpaper changed!", Toast.LENGTH_SHORT).show();
                if (context != null) {
                    progressDialog.cancel();
                }
            }
        }, 1000L);
    }
    @SuppressLint("WrongConstant")
    public static void shareFile(Activity activity, String path) {
        Intent intent;
        try {
            File file = new File(path);
            intent = new Intent(Intent.ACTION_SEND);
            try {
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // From N (above M) a FileProvider content URI is used, because file URIs handed to
                // other apps throw there. getUriForFile throws if no provider with this authority
                // covers the path, and the catch below then leaves the intent without a stream.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "image.searchman.imagesearch.imagedownloader.provider", file));
                else
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.startActivity(Intent.createChooser(null, "Share File "));
            intent = null;
        }
        try {
            activity.startActivity(Intent.createChooser(intent, "Share File "));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app to read this filel", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Returns a shared_dir folder inside the app's external cache directory from R onwards, or
     * inside its internal files directory before that. mkdir creates only the last level, so the
     * parent has to exist already.
     */
    public static File getSharedDir(Context context) {
        File external;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            external = context.getExternalCacheDir();
        else
            external = context.getFilesDir();
        File file = new File(external + "/shared_dir");
        if (!file.exists())
            file.mkdir();
        return file;
    }
}
