/*
 * Runnable that builds and shows an alert dialog for the given message, titled "Error" or "Info".
 */
package app.ads.support;

import android.app.AlertDialog;
import android.content.Context;

public final class ErrorDialogRunnable implements Runnable {
    public final Context context;
    public final String message;
    public final boolean isError;
    public final boolean neutralOnly;

    public ErrorDialogRunnable(Context context, String message, boolean isError, boolean neutralOnly) {
        this.context = context;
        this.message = message;
        this.isError = isError;
        this.neutralOnly = neutralOnly;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(this.message);
        builder.setTitle(isError ? "Error" : "Info");
        // With neutralOnly set, the dialog gets a single Dismiss button. Otherwise it gets Learn
        // More, handled by SupportLinkClickListener, plus Dismiss. Because show() is called inside
        // run, this should run where UI work is allowed.
        if (neutralOnly) {
            builder.setNeutralButton(
                    "Dismiss",
                    null);
        } else {
            builder.setPositiveButton("Learn More",
                    new SupportLinkClickListener(this));
            builder.setNegativeButton("Dismiss", null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
