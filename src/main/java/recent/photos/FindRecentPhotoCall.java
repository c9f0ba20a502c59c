/*
 * Runs a prepared lookup query on the DAO's database and maps the first result row to a
 * RecentPhoto, or returns null when no row matches. Columns are found by name, and NULL text
 * columns become null. A present photo_source is converted through PhotoSourceConverter, and
 * original_uri is parsed into a Uri. The cursor is closed and the query released on every path, so
 * the query object must not be used after call.
 */
package recent.photos;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

import model.RecentPhoto;

public final class FindRecentPhotoCall implements Callable<RecentPhoto> {
    public final RecentPhotoDao dao;
    public final RoomSQLiteQuery query;

    public FindRecentPhotoCall(RecentPhotoDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    public RecentPhoto call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        RecentPhoto photo;
        try {
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
            int usedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "used_at");
            int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo_source");
            int uriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "original_uri");
            // Stays null when the cursor has no rows, which is the caller's "not found" result;
            // any extra rows are ignored.
            photo = null;
            if (cursor.moveToFirst()) {
                String filePath;
                if (cursor.isNull(filePathIndex)) {
                    filePath = null;
                } else {
                    filePath = cursor.getString(filePathIndex);
                }
                long usedAt = cursor.getLong(usedAtIndex);
                // Source 0 is kept when photo_source is NULL, which mirrors the insert side, where
                // source 0 is written as NULL.
                int source = 0;
                String sourceName = cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex);
                if (sourceName != null) {
                    this.dao.sourceConverter.getClass();
                    source = PhotoSourceConverter.fromName(sourceName);
                }
                String uriString;
                if (cursor.isNull(uriIndex)) {
                    uriString = null;
                } else {
                    uriString = cursor.getString(uriIndex);
                }
                this.dao.uriConverter.getClass();
                // A NULL original_uri makes this check throw, so the lookup fails instead of
                // returning a photo without a Uri.
                Intrinsics.checkNotNullParameter(uriString, "uriStr");
                Uri parse = Uri.parse(uriString);
                Intrinsics.checkNotNullExpressionValue(parse, "parse(uriStr)");
                photo = new RecentPhoto(filePath, usedAt, source, parse);
            }
        } finally {
            cursor.close();
            // Releasing hands the RoomSQLiteQuery back to Room's pool, so this must come after the
            // cursor has been read and closed.
            this.query.release();
        }
        return photo;
    }
}
