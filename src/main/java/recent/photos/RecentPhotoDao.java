/*
 * Implements the recently-used-photos DAO on a Room database. Inserts replace conflicting rows,
 * deletes match on original_uri, a lookup matches either the uri or the file path, and a full read
 * lists rows newest first. Writes pass true to CoroutinesRoom.execute, while reads pass false with
 * a fresh CancellationSignal. The callables, whether separate classes or anonymous ones, share
 * this object's database, converters and prepared statements. Row mapping stores photo_source as a
 * name, with 0 meaning NULL, and stores the Uri in its string form.
 */
package recent.photos;

import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import model.RecentPhoto;
import photos.RecentlyUsedPhotoDao;

/**
 * Room-style store for the recently_used_photos table. Each read or write runs through CoroutinesRoom,
 * with the continuation or action passed on to it.
 */
public final class RecentPhotoDao implements RecentlyUsedPhotoDao {
    public final RoomDatabase database;
    /**
     * The SQL uses INSERT OR REPLACE, so a row that conflicts with an existing key replaces it
     * rather than failing. The adapter is typed to Object, which is why bind casts.
     */
    public final EntityInsertionAdapter<Object> insertAdapter;
    /**
     * The prepared clear statement is acquired and released around each clear call.
     */
    public final ClearRecentPhotosStatement clearStatement;
    /**
     * Both converters are used by bind and by the row mappers; their conversions are called
     * statically, so these instances are only checked for null there.
     */
    public final PhotoSourceConverter sourceConverter = new PhotoSourceConverter();
    public final UriConverter uriConverter = new UriConverter();

    public RecentPhotoDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Object>(database) {
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `recently_used_photos` (`file_path`,`used_at`,`photo_source`,`original_uri`) VALUES (?,?,?,?)";
            }

            // Binds parameters 1 to 4 in the column order of createQuery: file_path, used_at,
            // photo_source, original_uri.
            protected void bind(SupportSQLiteStatement statement, Object obj) {
                RecentPhoto photo = (RecentPhoto) obj;
                String filePath = photo.filePath;
                if (filePath == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, filePath);
                }
                statement.bindLong(2, photo.usedAt);
                int source = photo.photoSource;
                String sourceName;
                // Source 0 is stored as NULL and never converted. A photo with source 0 therefore
                // reads back with a NULL photo_source, and the mappers restore 0.
                if (source == 0) {
                    sourceName = null;
                } else {
                    RecentPhotoDao.this.sourceConverter.getClass();
                    sourceName = PhotoSourceConverter.nameOf(source);
                }
                if (sourceName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, sourceName);
                }
                UriConverter converter = RecentPhotoDao.this.uriConverter;
                Uri uri = photo.originalUri;
                converter.getClass();
                // originalUri must be non-null. Unlike file_path and photo_source, parameter 4 is
                // never bound to NULL.
                Intrinsics.checkNotNullParameter(uri, "uri");
                String uriString = uri.toString();
                Intrinsics.checkNotNullExpressionValue(uriString, "uri.toString()");
                statement.bindString(4, uriString);
            }
        };
        this.clearStatement = new ClearRecentPhotosStatement(database);
    }

    public Object insertAll(List<RecentPhoto> list, Continuation<? super Unit> continuation) {
        // The true flag runs the inserts as one transaction.
        return CoroutinesRoom.execute(this.database, true, new InsertRecentPhotosCall(this, list), continuation);
    }

    /**
     * DeleteRecentPhotosCall builds one placeholder per list entry and binds them in order.
     */
    public Object deleteByOriginalUris(List<String> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new DeleteRecentPhotosCall(this, list), continuation);
    }

    public Object findByUriOrPath(String str, Continuation<? super RecentPhoto> continuation) {
        // The same string is bound to both placeholders, so it finds a row by either column.
        // FindRecentPhotoCall keeps only the first matching row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM recently_used_photos WHERE original_uri == ? OR file_path == ?", 2);
        query.bindString(1, str);
        query.bindString(2, str);
        // The false flag marks a read without a transaction. The signal lets Room cancel the query
        // together with the coroutine.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new FindRecentPhotoCall(this, query), continuation);
    }

    public Object clear(Continuation<? super Unit> continuation) {
        // The clear runs in its own transaction. The statement is returned in finally even when
        // the delete throws, after the transaction has ended.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            public Object call() throws Exception {
                SupportSQLiteStatement statement = RecentPhotoDao.this.clearStatement.acquire();
                RecentPhotoDao.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    RecentPhotoDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecentPhotoDao.this.database.endTransaction();
                    RecentPhotoDao.this.clearStatement.release(statement);
                }
            }
        }, continuation);
    }

    public Object getAll(Continuation<? super List<RecentPhoto>> continuation) {
        // There are no bind arguments, hence the count of 0. Sorting by used_at DESC puts the most
        // recently used photo first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM recently_used_photos ORDER BY used_at DESC", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<List<RecentPhoto>>() {
            public List<RecentPhoto> call() throws Exception {
                Cursor cursor = DBUtil.query(RecentPhotoDao.this.database, query, false, null);
                try {
                    int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
                    int usedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "used_at");
                    int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo_source");
                    int uriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "original_uri");
                    // The list is sized from getCount, and the loop reads every row in the
                    // cursor's order.
                    List<RecentPhoto> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String filePath;
                        if (cursor.isNull(filePathIndex)) {
                            filePath = null;
                        } else {
                            filePath = cursor.getString(filePathIndex);
                        }
                        long usedAt = cursor.getLong(usedAtIndex);
                        int source = 0;
                        // A NULL photo_source leaves source at 0, matching how bind writes 0.
                        String sourceName = cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex);
                        if (sourceName != null) {
                            RecentPhotoDao.this.sourceConverter.getClass();
                            source = PhotoSourceConverter.fromName(sourceName);
                        }
                        String uriString;
                        if (cursor.isNull(uriIndex)) {
                            uriString = null;
                        } else {
                            uriString = cursor.getString(uriIndex);
                        }
                        RecentPhotoDao.this.uriConverter.getClass();
                        // A NULL original_uri throws here and aborts the whole list, not just that
                        // row.
                        Intrinsics.checkNotNullParameter(uriString, "uriStr");
                        Uri parse = Uri.parse(uriString);
                        Intrinsics.checkNotNullExpressionValue(parse, "parse(uriStr)");
                        arrayList.add(new RecentPhoto(filePath, usedAt, source, parse));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // The pooled query is released after the cursor closes, on success and on
                    // failure alike.
                    query.release();
                }
            }
        }, continuation);
    }
}
