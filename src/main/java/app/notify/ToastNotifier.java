/*
 * Shows a short status message either as a system notification or as a toast, chosen on each call
 * by the "prevent_toast" shared preference. The notification opens Start_activity when tapped,
 * dismisses itself, and goes to a channel created in MyApplication.onCreate.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities.Start_activity;

public class ToastNotifier {

    /**
     * Posts message as a notification when the "prevent_toast" preference is true, and as a toast
     * otherwise. channel picks the notification channel: 1 uses channel_2, and any other value uses channel_3.
     */
    @SuppressLint("WrongConstant")
    public static void showNotification(Context context, CharSequence message, int channel) {
        // The preference is read on every call, so a settings change applies to the next message.
        // A missing key counts as false, which gives a toast.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prevent_toast", false)) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setSmallIcon(R.drawable.ic_search_white_24dp);
            } else {
                builder.setSmallIcon(R.drawable.ic_search_white_24dp);
            }
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android S and later require an explicit mutability flag on a PendingIntent,
                // which is why the flag differs by version. The request code is always -1.
                builder.setContentIntent(PendingIntent.getActivity(context, -1, new Intent(context, Start_activity.class), PendingIntent.FLAG_MUTABLE));
            } else {
                builder.setContentIntent(PendingIntent.getActivity(context, -1, new Intent(context, Start_activity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            }
            builder.setAutoCancel(true);
            builder.setTicker(message);
            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setContentText(message);
            if (channel == 1) {
                // Channel ids only exist from Android O onward, so on older versions no channel is
                // set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId("channel_2");
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("channel_3");
            }
            // The id is fixed at -1, so each new message replaces the one before it instead of
            // stacking.
            NotificationManagerCompat.from(context).notify(-1, builder.build());
            return;
        }
        // Only the toast path replaces empty text with a placeholder; the notification path posts
        // the text unchanged.
        if (message.length() == 0) {
            message = "No Data Found..!";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
