// Stand-in for the main-thread handler base of the Google Mobile Ads SDK: each message goes through processMessage.
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandlerBase extends Handler {
    public MessageHandlerBase(Looper looper) {
        super(looper);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        processMessage(msg);
    }

    public void processMessage(Message msg) {
        super.dispatchMessage(msg);
    }
}
