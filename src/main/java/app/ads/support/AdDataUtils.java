/*
 * Helpers for saving download tasks and image status through the app's content provider, for
 * turning a cursor of image rows into ImageItem objects, and for a few Kotlin-style list and
 * coroutine result conversions. It also decides whether to start an update of ad debug logging.
 * The methods share no state and can be called in any order. Each provider write goes through the
 * caller's Context, so the caller owns the lifetime of that context and of any cursor passed in.
 */
package app.ads.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.gms.internal.ads.te;
import com.google.android.gms.internal.ads.v8;

import app.media.DebugFlags;
import app.media.PendingResult;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.provider.ImgDataProvider;

import model.ImageItem;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletedWithCancellation;

import kotlin.ResultKt;

import kotlin.Result;
import kotlin.Unit;

import kotlin.collections.EmptyList;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdDataUtils {

    /**
     * Writes two linked rows. First it inserts a task row with status 0 and takes the new id from
     * the last path segment of the returned Uri, so a Uri ending in "/17" gives 17. Then it adds
     * one info row whose task_id is that id. The inserts must run in this order. A null Uri or a
     * non-numeric segment throws before any info row is written.
     */
    public static long insertTask(Context context, ImageItem imageItem) {
        ContentValues values = new ContentValues();
        values.put("status", 0);

        Uri downUri = context.getContentResolver()
                .insert(ImgDataProvider.downloadTaskUri, values);
        Long downId = Long.valueOf(downUri.getLastPathSegment());

        // The array holds exactly one row, and the loop runs once. The "uri" column is written as
        // an explicit null, and the status starts at 0 like the task row.
        ContentValues[] valuesArray = new ContentValues[1];
        for (int i = 0; i < 1; i++) {
            valuesArray[i] = new ContentValues();
            valuesArray[i].put("task_id", downId);
            valuesArray[i].put("url", imageItem.imgUrl);
            valuesArray[i].put("base_url", imageItem.imgRefUrl);
            valuesArray[i].put("image_id", imageItem.tbnId);
            valuesArray[i].put("status", 0);
            valuesArray[i].put("ity", imageItem.ity);
            valuesArray[i].put("uri", (String) null);
        }
        context.getContentResolver().bulkInsert(ImgDataProvider.downloadInfoUri, valuesArray);

        return downId;
    }

    /**
     * Copies the non-null arguments into a new mutable list in their original order. For example,
     * ("a", null, "b") gives ["a", "b"], and no arguments gives an empty list.
     */
    public static final <T> List<T> filterNotNull(T... elements) {
        ArrayList<T> destination = new ArrayList<>();
        for (T element : elements) {
            if (element != null) {
                destination.add(element);
            }
        }
        return destination;
    }

    public static void updateAdDebugLogging(Context context) {
        boolean enabled = DebugFlags.ENABLED.get();
        // The developer-settings check runs only when the flag is on. A missing setting reads as
        // 0, which means off. Any exception while reading it is logged and treated as off.
        if (enabled) {
            try {
                enabled = (Settings.Global.getInt(context.getContentResolver(),
                        Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0);
            } catch (Exception ex) {
                AdLog.logWarningThrowable("Fail to determine debug setting.", ex);
                enabled = false;
            }
        }
        if (!enabled) {
            return;
        }
        // Returns early when te.c is set, reading it while holding the monitor of te.b.
        synchronized (te.b) {
            if (te.c) {
                return;
            }
        }

        // The fetch is started before the info line is logged, and its pending result is handed to
        // v8.d along with a label string.
        PendingResult result = new
                DebugSettingsFetcher(context).fetchResult();

        AdLog.logInfo("Updating ad debug logging enablement.");

        v8.d(result,
                "AdDebugLogUpdater.updateEnablement");
    }

    /**
     * Works as an upsert keyed by the file name in the "hash" column. It first updates every
     * matching row. Only when no row changed does it insert a new row holding both hash and
     * status. So a first call for "a.jpg" inserts, and later calls only change the status.
     */
    public static void updateImageStatus(Context context, String fileName, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);

        int ret = context.getContentResolver().update(ImgDataProvider.downloadStatusUri, values,
                "hash=?", new String[]{fileName});

        if (ret == 0) {
            values.clear();
            values.put("hash", fileName);
            values.put("status", status);
            context.getContentResolver().insert(ImgDataProvider.downloadStatusUri, values);
        }
    }

    /**
     * Looks up each column index once, then reads rows by advancing with moveToNext from the
     * cursor's current position. A freshly queried cursor therefore yields every row, and an empty
     * cursor yields an empty list. The cursor is left open for the caller to close.
     */
    public static List<ImageItem> cursorToImages(Cursor cursor) {
        int offlineId = cursor.getColumnIndex("_id");
        int imgUrl = cursor.getColumnIndex("imgurl");
        int imgRefurl = cursor.getColumnIndex("imgrefurl");
        int usg = cursor.getColumnIndex("usg");
        int h = cursor.getColumnIndex("h");
        int w = cursor.getColumnIndex("w");
        int sz = cursor.getColumnIndex("sz");
        int hl = cursor.getColumnIndex("hl");
        int start = cursor.getColumnIndex("start");
        int zoom = cursor.getColumnIndex("zoom");
        int tbnid = cursor.getColumnIndex("tbnid");
        int tbnh = cursor.getColumnIndex("tbnh");
        int tbnw = cursor.getColumnIndex("tbnw");
        int ei = cursor.getColumnIndex("ei");
        int src = cursor.getColumnIndex("src");
        int title = cursor.getColumnIndex("title");
        int info = cursor.getColumnIndex("info");
        int cite = cursor.getColumnIndex("cite");
        int selected = cursor.getColumnIndex("selected");
        int visible = cursor.getColumnIndex("visible");
        int simg = cursor.getColumnIndex("simg");
        int os = cursor.getColumnIndex("os");
        int ity = cursor.getColumnIndex("ity");
        int hash = cursor.getColumnIndex("hash");

        List<ImageItem> imageArray = new ArrayList<ImageItem>();

        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            long id = cursor.getLong(offlineId);
            item.imgUrl = cursor.getString(imgUrl);
            item.imgRefUrl = cursor.getString(imgRefurl);
            item.usg = cursor.getString(usg);
            item.height = cursor.getInt(h);
            item.width = cursor.getInt(w);
            item.size = cursor.getInt(sz);
            item.hl = cursor.getString(hl);
            item.start = cursor.getInt(start);
            item.zoom = cursor.getInt(zoom);
            item.tbnId = cursor.getString(tbnid);
            item.tbnHeight = cursor.getInt(tbnh);
            item.tbnWidth = cursor.getInt(tbnw);
            item.ei = cursor.getString(ei);
            item.src = cursor.getString(src);
            item.title = cursor.getString(title);
            item.info = cursor.getString(info);
            item.cite = cursor.getString(cite);
            // A flag is true only when the stored integer is exactly 1, so a stored 2 reads as
            // false.
            item.selected = cursor.getInt(selected) == 1;
            item.visible = cursor.getInt(visible) == 1;
            item.simg = cursor.getString(simg);
            item.os = cursor.getString(os);
            item.ity = cursor.getString(ity);
            item.hash = cursor.getString(hash);

            imageArray.add(item);
        }

        return imageArray;
    }

    /**
     * Wraps the element in an immutable one-element list. The Intrinsics call asserts that the
     * list returned is not null.
     */
    public static final <T> List<T> listOf(T element) {
        List list = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(list, "java.util.Collections.singletonList(element)");
        return list;
    }

    /**
     * An empty input becomes the shared EmptyList instance. A one-element input becomes a new
     * singleton list holding that element. Inputs of two or more elements are returned unchanged
     * as the same object.
     */
    public static final <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
        int size = list.size();
        if (size != 0) {
            if (size == 1) {
                list = listOf(list.get(0));
            }
        } else {
            list = EmptyList.INSTANCE;
        }
        return (List<T>) list;
    }

    public static final <T> Object recoverResult(Object state, Continuation<? super T> continuation) {
        // A CompletedExceptionally state is turned into a Result failure carrying its cause. Any
        // other state is returned as is.
        return state instanceof CompletedExceptionally ? ResultKt.createFailure(((CompletedExceptionally) state).cause) : state;
    }

    /**
     * Always throws and never returns normally.
     */
    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    // Wraps a result into a completion state: failures become FailedResult, successes keep the handler if given.
    public static final <T> Object toState(Object result, Function1<? super Throwable, Unit> onCancellation) {
        Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (exception == null) {
            // A successful result with no handler is returned without wrapping. With a handler,
            // the value and the handler are paired in a CompletedWithCancellation.
            if (onCancellation != null) {
                result = new CompletedWithCancellation(result, onCancellation);
            }
        } else {
            // A failure is stored as CompletedExceptionally holding the Result's exception, with
            // the second argument false.
            result = new CompletedExceptionally(exception, false);
        }
        return result;
    }
}
