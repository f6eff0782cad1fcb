/*
 * Click handler for the dialog's Learn More button. It ignores which button was pressed and passes
 * the owning runnable's context and a fixed help-page Uri to i_2.u.
 */
package app.ads.support;

import android.content.DialogInterface;
import android.net.Uri;

import com.google.android.gms.ads.internal.util.i_2;

public final class SupportLinkClickListener implements DialogInterface.OnClickListener {

    public final ErrorDialogRunnable owner;

    public SupportLinkClickListener(ErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        i_2.u(
                this.owner.context,
                Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
    }
}
