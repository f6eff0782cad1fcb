/*
 * Message handler that wraps the base class's processing with error reporting. processMessage
 * reports any Throwable when a context exists and reporting is enabled, then rethrows it so the
 * failure still propagates. handleMessage instead catches Exceptions, logs them through
 * ErrorLogger and returns normally.
 */
package app.ads.support;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import app.media.MessageHandlerBase;
import app.media.ErrorLogger;
import app.media.ReportFlags;

import crash.ErrorReporter;

import services.AdServices;

public final class AdHandler extends MessageHandlerBase {
    @Override
    public final void processMessage(Message msg) {
        try {
            super.processMessage(msg);
        } catch (Throwable throwable) {
            Context ctx = AdServices.INSTANCE.environment.context;
            // Reporting needs the shared environment's context, so with no context the error is
            // only rethrown.
            if (ctx != null) {
                boolean reportEnabled;
                try {
                    reportEnabled = ReportFlags.ENABLED.get();
                } catch (IllegalStateException ex) {
                    reportEnabled = false;
                }

                if (reportEnabled) {
                    ErrorReporter.report(ctx, throwable);
                }
            }

            throw throwable;
        }
    }

    @Override
    public void handleMessage(Message message) {
        try {
            super.handleMessage(message);
        } catch (Exception ex) {
            Context context = AdServices.INSTANCE.environment.context;
            ErrorLogger logger = ErrorLogger.forContext(context, AdServices.INSTANCE.environment.appInfo);
            logger.report(ex, "AdMobHandler.handleMessage");
        }
    }

    public AdHandler(Looper looper) {
        super(looper);
    }
}
