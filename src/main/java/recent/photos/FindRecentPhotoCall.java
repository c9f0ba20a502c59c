package recent.photos;

import android.database.Cursor;
import android.net.Uri;

import b5.v_2;

import com.google.protobuf.m1_2;

import ij.k_2;

import java.util.concurrent.Callable;

import model.RecentPhoto;

/**
 * Looks up a single recent photo. Returns null when no row matches.
 */
public final class FindRecentPhotoCall implements Callable<RecentPhoto> {
    public final RecentPhotoDao dao;
    public final v_2 query;

    public FindRecentPhotoCall(RecentPhotoDao dao, v_2 query) {
        this.dao = dao;
        this.query = query;
    }

    public RecentPhoto call() throws Exception {
        Cursor cursor = d5.c_2.b(this.dao.database, this.query, false);
        RecentPhoto photo;
        try {
            int filePathIndex = d5.b_2.b(cursor, "file_path");
            int usedAtIndex = d5.b_2.b(cursor, "used_at");
            int sourceIndex = d5.b_2.b(cursor, "photo_source");
            int uriIndex = d5.b_2.b(cursor, "original_uri");
            photo = null;
            // Only the first row is read. The query has no ORDER BY, so when several rows match,
            // which one comes back is not fixed.
            if (cursor.moveToFirst()) {
                String filePath;
                if (cursor.isNull(filePathIndex)) {
                    filePath = null;
                } else {
                    filePath = cursor.getString(filePathIndex);
                }
                long usedAt = cursor.getLong(usedAtIndex);
                int source = 0;
                String sourceName = cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex);
                if (sourceName != null) {
                    this.dao.sourceConverter.getClass();
                    source = m1_2.k(sourceName);
                }
                String uriString;
                if (cursor.isNull(uriIndex)) {
                    uriString = null;
                } else {
                    uriString = cursor.getString(uriIndex);
                }
                this.dao.uriConverter.getClass();
                k_2.e(uriString, "uriStr");
                Uri parse = Uri.parse(uriString);
                k_2.d(parse, "parse(uriStr)");
                photo = new RecentPhoto(filePath, usedAt, source, parse);
            }
        } finally {
            cursor.close();
            this.query.release();
        }
        return photo;
    }
}
