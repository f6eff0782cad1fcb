/*
 * Serves the app's SQLite tables through a content provider, with one table per URI path under a
 * single authority. Each call resolves its URI with UriTypeMatcher to a UriType, turns that enum's
 * ordinal into a small type code through UriTypeMap, and switches on the code to pick a table.
 * Codes that a method does not handle fall to a default that returns 0 or null. onCreate must run
 * first, because it creates the database helper and the matcher that every other method uses.
 * Inserts into search_result, single or bulk, and into download_status notify observers of the
 * given URI; the other writes do not.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import matcher.UriTypeMatcher;
import app.database.ImageDatabaseHelper;

public class ImgDataProvider extends ContentProvider {
    /**
     * These public URIs are built from one base authority plus one table path each, for example
     * the base followed by /download_info.
     */
    public static Uri downloadInfoUri;
    public static Uri downloadStatusUri;
    public static Uri downloadTaskUri;
    public static Uri searchResultUri;
    public UriTypeMatcher uriMatcher = null;
    public ImageDatabaseHelper dbHelper = null;

    static {
        Uri baseUri = Uri.parse("content://cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch");
        downloadInfoUri = Uri.withAppendedPath(baseUri, "download_info");
        downloadStatusUri = Uri.withAppendedPath(baseUri, "download_status");
        downloadTaskUri = Uri.withAppendedPath(baseUri, "download_task");
        searchResultUri = Uri.withAppendedPath(baseUri, "search_result");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // Only Suggestion (code 1) deletes from search_history and SearchResult (code 2) from
        // search_result; a delete on any other URI removes nothing and returns 0.
        switch (UriTypeMap.ordinalToTypeCode[this.uriMatcher.match(uri).ordinal()]) {
            case 1:
                return db.delete("search_history", selection, args);
            case 2:
                return db.delete("search_result", selection, args);
            default:
                return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        // The MIME type returned is just the matched path, for example search_result for a
        // SearchResult URI.
        return this.uriMatcher.match(uri).path;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        switch (UriTypeMap.ordinalToTypeCode[this.uriMatcher.match(uri).ordinal()]) {
            case 1:
                db.beginTransaction();
                try {
                    String query = values.getAsString("query");
                    // date_time must be present: getAsLong yields null for a missing key, and
                    // longValue then throws before any row is touched.
                    values.getAsLong("date_time").longValue();
                    // Removing earlier rows with the same query first keeps one history row per
                    // query; if insertOrThrow fails, endTransaction rolls back the delete as well.
                    db.delete("search_history", "query=?", new String[]{query});
                    db.insertOrThrow("search_history", null, values);
                    db.setTransactionSuccessful();
                    return uri;
                } finally {
                    db.endTransaction();
                }
            case 2:
                db.insertOrThrow("search_result", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return uri;
            case 3:
            // DownloadInfo (code 3) has no single-row insert; its rows are written through
            // bulkInsert.
            default:
                return null;
            case 4:

                db.insertOrThrow("ads_data", null, values);
                return uri;
            case 5:
                // CONFLICT_REPLACE overwrites a row that clashes on a unique constraint instead of
                // failing. This branch returns null even after a successful write.
                db.insertWithOnConflict("download_status", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                getContext().getContentResolver().notifyChange(uri, null);
                return null;
            case 6:
                // The returned URI ends with the new row id; for example, row 42 gives
                // download_task/42.
                return Uri.withAppendedPath(uri, String.valueOf(db.insertOrThrow("download_task", null, values)));
        }
    }

    @Override
    public boolean onCreate() {
        // Only the helper is created here; each call then opens the database through
        // getReadableDatabase.
        this.dbHelper = new ImageDatabaseHelper(getContext());
        this.uriMatcher = new UriTypeMatcher();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // Queries cover five tables; DownloadTask (code 6) falls to default and yields null, as an
        // unmatched URI does.
        switch (UriTypeMap.ordinalToTypeCode[this.uriMatcher.match(uri).ordinal()]) {
            case 1:
                return db.query("search_history", projection, selection, selectionArgs, null, null, sortOrder);
            case 2:
                return db.query("search_result", projection, selection, selectionArgs, null, null, sortOrder);
            case 3:
                return db.query("download_info", projection, selection, selectionArgs, null, null, sortOrder);
            case 4:
                return db.query("ads_data", projection, selection, selectionArgs, null, null, sortOrder);
            case 5:
                return db.query("download_status", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // Only search_result, download_info and download_status can be updated, and no observer is
        // notified.
        switch (UriTypeMap.ordinalToTypeCode[this.uriMatcher.match(uri).ordinal()]) {
            case 2:
                return db.update("search_result", values, selection, selectionArgs);
            case 3:
                return db.update("download_info", values, selection, selectionArgs);
            case 5:
                return db.update("download_status", values, selection, selectionArgs);
            default:
                return 0;
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int rowCount = 0;
        // If a row fails, the exception is logged and the whole batch rolls back. Then 0 is
        // returned, and no change is notified.
        switch (UriTypeMap.ordinalToTypeCode[this.uriMatcher.match(uri).ordinal()]) {
            case 2:
                SQLiteDatabase db = this.dbHelper.getReadableDatabase();
                db.beginTransaction();
                rowCount = 0;
                try {
                    int length = values.length;
                    for (int i = 0; i < length; i++) {
                        db.insertOrThrow("search_result", null, values[i]);
                        // rowCount counts the inserts that have succeeded so far.
                        rowCount++;
                    }
                    db.setTransactionSuccessful();
                    // Observers are notified inside the try, before endTransaction commits, and
                    // only after every row has gone in.
                    getContext().getContentResolver().notifyChange(uri, null);
                } catch (Exception e) {
                    rowCount = 0;
                    Log.e("Exception :", String.valueOf(e.getMessage()));
                } finally {
                    db.endTransaction();
                }
                return rowCount;
            case 3:
                SQLiteDatabase db2 = this.dbHelper.getReadableDatabase();
                db2.beginTransaction();
                try {
                    // rowCount is set to the full batch size before any insert. A failing row here
                    // is not caught, so the exception reaches the caller and the transaction rolls
                    // back.
                    rowCount = values.length;
                    for (ContentValues row : values) {
                        db2.insertOrThrow("download_info", null, row);
                    }
                    db2.setTransactionSuccessful();
                } finally {
                    db2.endTransaction();
                }
                return rowCount;
            default:
                return 0;
        }
    }

    /**
     * Translates UriType ordinals into the fixed type codes that the switches use, so the codes do
     * not depend on the order of the enum constants. For example, DownloadTask has ordinal 2 but
     * code 6, while DownloadInfo has ordinal 3 and maps to 3.
     */
    public static class UriTypeMap {
        public static final int[] ordinalToTypeCode = new int[UriType.values().length];

        static {


            ordinalToTypeCode[UriType.Suggestion.ordinal()] = 1;
            ordinalToTypeCode[UriType.SearchResult.ordinal()] = 2;
            ordinalToTypeCode[UriType.DownloadInfo.ordinal()] = 3;
            ordinalToTypeCode[UriType.AdsData.ordinal()] = 4;
            ordinalToTypeCode[UriType.DownloadStatus.ordinal()] = 5;

            try {
                ordinalToTypeCode[UriType.DownloadTask.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }
        }
    }
}
