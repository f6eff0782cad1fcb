/*
 * Mutable holder for one Cursor; the constructor's LongThreadLocal argument is ignored.
 */
package app.data;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor;

    public CursorHolder() {}

    public CursorHolder(LongThreadLocal threadLocal) {}
}
