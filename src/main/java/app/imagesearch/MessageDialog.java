/*
 * A message dialog with a title, a message and two optional text buttons, configured through
 * chained setters that each return the dialog. Buttons start hidden and appear only once their
 * text is set. Clicks go through DialogButtonClickListener to the DialogCallback, and that click
 * handler never dismisses the dialog itself.
 */
package app.imagesearch;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;

public class MessageDialog extends Dialog {
    public DialogCallback listener;
    public TextView cancelView;
    public TextView confirmView;
    public TextView messageView;
    public TextView titleView;

    /**
     * Back presses and outside touches are disabled, so the dialog closes only when code calls
     * dismiss, for example from a callback.
     */
    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        titleView = (TextView) findViewById(R.id.txtTitle);
        messageView = (TextView) findViewById(R.id.txtMessage);

        confirmView = (TextView) findViewById(R.id.txtConfirm);
        cancelView = (TextView) findViewById(R.id.txtCancel);

        confirmView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        // Action 0 marks the confirm button and 1 the cancel button for the shared click listener.
        confirmView.setOnClickListener(new DialogButtonClickListener(this, 0));
        cancelView.setOnClickListener(new DialogButtonClickListener(this, 1));

    }


   public MessageDialog setCancelText(String text) {
        cancelView.setText(text);
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setConfirmText(String text) {
        confirmView.setText(text);
        confirmView.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setMessage(String text) {
        messageView.setText(text);
        return this;
    }

    /**
     * A null callback is allowed; button clicks are then ignored.
     */
    public MessageDialog setListener(MessageDialog.DialogCallback callback)
    {
        this.listener = callback;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public MessageDialog setTitle(String text)
    {
        titleView.setText(text);
        return this;
    }
    public interface DialogCallback
    {
        void onCancel();

        void onConfirm();
    }
}
