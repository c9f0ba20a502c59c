package recent.photos;

import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import app.gallery.AddRecentPhotosAction;

import b5.j_2;
import b5.q_2;
import b5.v_2;

import com.google.protobuf.m1_2;

import enums.PhotoSourceNames;

import f5.f_2;

import ij.k_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import model.RecentPhoto;

import vi.n_2;
import zi.d_2;

/**
 * Room-style store for the recently_used_photos table. Each read or write runs through ag.e_2,
 * with the continuation or action passed on to it.
 */
public final class RecentPhotoDao implements RecentPhotoStore {
    public final q_2 database;
    public final j_2 insertAdapter;
    public final ClearRecentPhotosStatement clearStatement;
    public final m1_2 sourceConverter = new m1_2();
    public final a3.d_2 uriConverter = new a3.d_2();

    public RecentPhotoDao(q_2 database) {
        this.database = database;
        this.insertAdapter = new j_2(database) {
            public String b() {
                // OR REPLACE makes a row that conflicts with an existing one overwrite it rather
                // than fail the insert.
                return "INSERT OR REPLACE INTO `recently_used_photos` (`file_path`,`used_at`,`photo_source`,`original_uri`) VALUES (?,?,?,?)";
            }

            public void d(f_2 statement, Object obj) {
                RecentPhoto photo = (RecentPhoto) obj;
                String filePath = photo.filePath;
                if (filePath == null) {
                    statement.w0(1);
                } else {
                    statement.r(1, filePath);
                }
                statement.m0(2, photo.usedAt);
                int source = photo.photoSource;
                String sourceName;
                // Source 0 is stored as NULL, and reads turn NULL back into 0, so 0 round-trips.
                // Other values are stored by their name from PhotoSourceNames.
                if (source == 0) {
                    sourceName = null;
                } else {
                    RecentPhotoDao.this.sourceConverter.getClass();
                    sourceName = PhotoSourceNames.nameOf(source);
                }
                if (sourceName == null) {
                    statement.w0(3);
                } else {
                    statement.r(3, sourceName);
                }
                a3.d_2 converter = RecentPhotoDao.this.uriConverter;
                Uri uri = photo.originalUri;
                converter.getClass();
                k_2.e(uri, "uri");
                String uriString = uri.toString();
                k_2.d(uriString, "uri.toString()");
                // original_uri is always bound as text and never as NULL, unlike file_path and
                // photo_source.
                statement.r(4, uriString);
            }
        };
        this.clearStatement = new ClearRecentPhotosStatement(database);
    }

    public Object insertAll(List list, AddRecentPhotosAction addRecentPhotosAction) {
        return ag.e_2.h(this.database, new InsertRecentPhotosCall(this, list), addRecentPhotosAction);
    }

    public Object deleteByOriginalUris(ArrayList list, d_2 continuation) {
        return ag.e_2.h(this.database, new DeleteRecentPhotosCall(this, list), continuation);
    }

    public Object findByUriOrPath(String str, AddRecentPhotosAction addRecentPhotosAction) {
        // The same string is matched against both columns, so a value can hit a row by its URI or
        // by its path. Only the first matching row is returned.
        v_2 query = v_2.b(2, "SELECT * FROM recently_used_photos WHERE original_uri == ? OR file_path == ?");
        query.r(1, str);
        query.r(2, str);
        return ag.e_2.i(this.database, false, new CancellationSignal(), new FindRecentPhotoCall(this, query), addRecentPhotosAction);
    }

    public Object clear(d_2<? super n_2> continuation) {
        return ag.e_2.h(this.database, new Callable() {
            public Object call() throws Exception {
                // The statement is taken before the transaction calls. Both the statement's return
                // and database.k sit in finally, so they run even when K throws. database.o is
                // reached only when K succeeds.
                f_2 statement = RecentPhotoDao.this.clearStatement.a();
                RecentPhotoDao.this.database.c();
                try {
                    statement.K();
                    RecentPhotoDao.this.database.o();
                    return n_2.a;
                } finally {
                    RecentPhotoDao.this.database.k();
                    RecentPhotoDao.this.clearStatement.c(statement);
                }
            }
        }, continuation);
    }

    public Object getAll(d_2<? super List<RecentPhoto>> continuation) {
        // Newest first: the row with the largest used_at comes at index 0.
        final v_2 query = v_2.b(0, "SELECT * FROM recently_used_photos ORDER BY used_at DESC");
        return ag.e_2.i(this.database, false, new CancellationSignal(), new Callable<List<RecentPhoto>>() {
            public List<RecentPhoto> call() throws Exception {
                Cursor cursor = d5.c_2.b(RecentPhotoDao.this.database, query, false);
                try {
                    // Column positions are looked up by name once, before the loop, so they do not
                    // depend on the table's column order.
                    int filePathIndex = d5.b_2.b(cursor, "file_path");
                    int usedAtIndex = d5.b_2.b(cursor, "used_at");
                    int sourceIndex = d5.b_2.b(cursor, "photo_source");
                    int uriIndex = d5.b_2.b(cursor, "original_uri");
                    // Sized to the row count up front. An empty table gives an empty list, not
                    // null.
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
                        String sourceName = cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex);
                        if (sourceName != null) {
                            RecentPhotoDao.this.sourceConverter.getClass();
                            source = m1_2.k(sourceName);
                        }
                        String uriString;
                        if (cursor.isNull(uriIndex)) {
                            uriString = null;
                        } else {
                            uriString = cursor.getString(uriIndex);
                        }
                        RecentPhotoDao.this.uriConverter.getClass();
                        k_2.e(uriString, "uriStr");
                        Uri parse = Uri.parse(uriString);
                        k_2.d(parse, "parse(uriStr)");
                        arrayList.add(new RecentPhoto(filePath, usedAt, source, parse));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
