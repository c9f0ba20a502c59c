/*
 * Deletes every recently_used_photos row whose original_uri equals one of the given strings, as a
 * Callable that RecentPhotoDao hands to Room. It builds an IN list with one placeholder per
 * string, binds the strings in list order, then executes the delete inside a transaction.
 */
package recent.photos;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteRecentPhotosCall implements Callable<Unit> {
    public final RecentPhotoDao dao;
    public final List<String> uris;

    public DeleteRecentPhotosCall(RecentPhotoDao dao, List<String> arrayList) {
        this.dao = dao;
        this.uris = arrayList;
    }

    public Unit call() throws Exception {
        StringBuilder b = StringUtil.newStringBuilder().append("DELETE FROM recently_used_photos WHERE original_uri IN (");
        // With three uris the SQL ends in IN (?,?,?), and the loop binds them at indexes 1, 2 and
        // 3, so list position and placeholder stay aligned.
        StringUtil.appendPlaceholders(b, this.uris.size());
        b.append(")");
        String stringBuilder = b.toString();
        int i = 1;
        SupportSQLiteStatement statement = this.dao.database.compileStatement(stringBuilder);
        for (String uri : this.uris) {
            if (uri == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, uri);
            }
            i++;
        }
        // endTransaction in finally rolls the delete back unless setTransactionSuccessful was
        // reached.
        this.dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
