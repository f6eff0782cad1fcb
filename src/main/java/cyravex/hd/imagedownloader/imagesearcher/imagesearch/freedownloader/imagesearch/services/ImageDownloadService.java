/*
 * Runs one download task per intent on the IntentService worker thread. The intent carries a task
 * id and a search query, the task's rows are read from download_info through ImgDataProvider, and
 * each row not marked -1 becomes an ImageDownloadTask. A single notification keyed by the task id
 * is posted at the start, updated before each item with its position, and finally rewritten with
 * the number of items that finished without throwing. All rows are copied into a list first, so
 * the cursor is closed before any download begins.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.view.Strings;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.Reverse_MainActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.provider.ImgDataProvider;

import model.DownloadItem;

import java.util.ArrayList;

import app.search.ImageDownloadTask;

public class ImageDownloadService extends IntentService {
    /**
     * The name comes from IntentService itself, not from this subclass, and it prefixes both extra
     * keys, giving for example android.app.IntentService.query.
     */
    public static final String SERVICE_NAME = IntentService.class.getName();
    public static final String QUERY_EXTRA = Strings.concat(SERVICE_NAME, ".query");
    public static final String TASK_ID_EXTRA = Strings.concat(SERVICE_NAME, ".task.id");


    public ImageDownloadService() {
        super(SERVICE_NAME);
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onHandleIntent(Intent intent) {
        int notificationId;
        // A missing task id becomes -1, which then selects the download_info rows with task_id -1.
        long taskId = intent.getLongExtra(TASK_ID_EXTRA, -1);
        String query = intent.getStringExtra(QUERY_EXTRA);
        int version = Build.VERSION.SDK_INT;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(2131165354)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // The same id serves as the notification id and the PendingIntent request code, so each
        // task gets its own notification and its own tap intent.
        notificationId = (int) taskId;
        // From Android 12 (S) on, a PendingIntent must state its mutability, hence FLAG_MUTABLE
        // there and FLAG_UPDATE_CURRENT on older versions.
        builder.setContentIntent(PendingIntent.getActivity(this, notificationId,
                new Intent(this, Reverse_MainActivity.class), version < Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_MUTABLE))
                .setAutoCancel(true)
                .setTicker(getString(R.string.message_start_download))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.message_start_download));

        if (version >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android 8 on, so the channel id is set only
            // there.
            builder.setChannelId("channel_1");
        }
        NotificationManagerCompat notifyMgr = NotificationManagerCompat.from(this);
        notifyMgr.notify(notificationId, builder.build());
        ArrayList<DownloadItem> downs = new ArrayList<>();
        Cursor downloadInfo = getContentResolver().query(
                ImgDataProvider.downloadInfoUri, null,
                "task_id=?",
                new String[]{String.valueOf(taskId)},
                null);
        try {
            int idxId = downloadInfo.getColumnIndex("_id");
            int idxUrl = downloadInfo.getColumnIndex("url");
            int idxReferer = downloadInfo.getColumnIndex("base_url");
            int idxImageId = downloadInfo.getColumnIndex("image_id");
            int idxState = downloadInfo.getColumnIndex("status");
            // The file extension is read from the column named ity.
            int idxExtension = downloadInfo.getColumnIndex("ity");
            int idxTargetUri = downloadInfo.getColumnIndex("uri");
            while (downloadInfo.moveToNext()) {
                DownloadItem downloadItem = new DownloadItem();
                downloadInfo.getLong(idxId);
                downloadItem.url = downloadInfo.getString(idxUrl);
                downloadItem.referer = downloadInfo.getString(idxReferer);
                downloadInfo.getString(idxImageId);
                downloadItem.status = downloadInfo.getInt(idxState);
                downloadItem.extension = downloadInfo.getString(idxExtension);
                downloadItem.targetTreeUri = downloadInfo.getString(idxTargetUri);
                downs.add(downloadItem);
            }
        } finally {
            downloadInfo.close();
        }
        int succeeded = 0;
        for (int i = 0; i < downs.size(); i++) {
            DownloadItem d = downs.get(i);
            // Rows with status -1 are skipped and not counted, but the progress numbers still use
            // list positions: with 3 rows, the second shows (3, 2) even if the first was skipped.
            if (d.status != -1) {
                builder.setContentText(getString(R.string.message_download_progress, Integer.valueOf(downs.size()), Integer.valueOf(i + 1)));
                notifyMgr.notify(notificationId, builder.build());
                Uri downloadDir = null;
                // The target folder is the row's own uri; failing that, the download_directory_uri
                // preference; failing both, null, which ImageDownloadTask receives unchanged.
                if (d.targetTreeUri != null) {
                    downloadDir = Uri.parse(d.targetTreeUri);
                } else {
                    String dirUri = PreferenceManager.getDefaultSharedPreferences(this).getString("download_directory_uri", null);
                    if (dirUri != null) {
                        downloadDir = Uri.parse(dirUri);
                    }
                }
                String url = d.url;
                String referer = d.referer;
                String extension = d.extension;
                ImageDownloadTask task = new ImageDownloadTask(this, url, referer, extension, downloadDir, query);
                boolean success;
                // On the main thread the download runs in the background; otherwise it runs inline
                if (Looper.myLooper().equals(Looper.getMainLooper())) {
                    new Thread(task).start();
                    // Here success only means that the thread started; its outcome is not awaited.
                    success = true;
                } else {
                    // On a worker thread, such as the one running onHandleIntent, downloads run
                    // one after another, and an exception marks only that item as failed.
                    try {
                        task.run();
                        success = true;
                    } catch (Exception e) {

                        success = false;
                    }
                }
                if (success) {
                    succeeded++;
                }
            }
        }
        builder.setTicker(getString(R.string.message_finish_download));
        // The final text reports succeeded; for example, it shows 2 when one of three eligible
        // items threw.
        builder.setContentText(getString(R.string.message_downloaded, Integer.valueOf(succeeded)));
        notifyMgr.notify(notificationId, builder.build());
    }
}
