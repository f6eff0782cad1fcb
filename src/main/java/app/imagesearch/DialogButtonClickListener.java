/*
 * Maps a click on a MessageDialog button to its callback: action 0 calls onConfirm and any other
 * value calls onCancel. Nothing happens while the dialog has no listener.
 */
package app.imagesearch;

import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final MessageDialog dialog;

    public DialogButtonClickListener(MessageDialog messageDialog, int action) {
        this.action = action;
        dialog = messageDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                if (dialog.listener != null)
                    dialog.listener.onConfirm();
                break;
            default:
                if (dialog.listener != null)
                    dialog.listener.onCancel();
                break;
        }
    }
}
