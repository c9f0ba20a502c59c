/*
 * Stores and loads motion records with Room, writing motion rows and motion-collection cross-refs
 * and reading from the `motion` table or from motion_view. Each motion_view reader walks its
 * cursor twice. First it gathers the distinct video_id values into a map of empty lists. Then
 * loadActorsForMotions fills those lists from motion_actor_cross_ref joined to motion_actor.
 * Finally it turns each row into a MotionView paired with its list. Every writer here that opens a
 * transaction marks it successful only after all its rows are written, so a failure part way
 * through undoes the whole batch.
 */
package app.motion.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.DateConverter;
import app.converter.MotionEffectConverter;
import app.converter.ZonedDateTimeConverter;
import app.data.crossref.MotionCollectionCrossRef;
import app.entity.ActorEntity;
import app.entity.MotionEntity;
import app.motion.model.MotionDataView;
import app.motion.model.MotionView;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Reads and writes the `motion` table and motion_view, attaching actors from motion_actor through
 * motion_actor_cross_ref. Methods that take a continuation pass their work as a Callable to CoroutinesRoom
 * and return its result. The others run on the calling thread.
 */
public final class MotionDaoImpl extends FavouritesDao {
    /**
     * Every statement, query and transaction in this class runs against this one database, and all
     * three adapters are built on it as well.
     */
    public final RoomDatabase database;
    /**
     * Writes one `motion` row per MotionEntity using INSERT OR IGNORE. In this class it is used by
     * insertMotions, which wraps it in a transaction.
     */
    public final EntityInsertionAdapter<Object> insertAdapter;
    public final DateConverter dateConverter = new DateConverter();
    public final ZonedDateTimeConverter zonedConverter = new ZonedDateTimeConverter();
    public final MotionEffectConverter effectConverter = new MotionEffectConverter();
    /**
     * Rewrites the `motion` row that has the entity's video_id. In this class it is used by
     * updateMotions, inside a transaction.
     */
    public final EntityDeletionOrUpdateAdapter<Object> updateAdapter;
    /**
     * Writes MotionCollectionCrossRef rows for insertCrossRefs. Its SQL and conflict rule are set
     * inside CrossRefInsertAdapter.
     */
    public final CrossRefInsertAdapter crossRefInsertAdapter;

    /**
     * Builds each adapter once per DAO. An adapter compiles the SQL from its createQuery() and
     * calls bind() once per entity. The bind positions must follow the column order in that SQL: 1
     * is video_id, 2 is id, and so on through 11, which is viewed_at. If a column is added to the
     * SQL without its bind call, every later position shifts by one.
     */
    public MotionDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Object>(database) {
            @Override
            protected final void bind(final SupportSQLiteStatement statement, final Object item) {
                // The adapter is typed on Object, so anything passed to insertAdapter must be a
                // MotionEntity, or this cast throws ClassCastException before any value is bound.
                final MotionEntity entity = (MotionEntity) item;
                // Each nullable text field binds SQL NULL explicitly, because bindString on an
                // Android statement does not accept a null value.
                if (entity.videoId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.videoId);
                }
                // id is a primitive long, so it is always bound as a number and never as NULL.
                statement.bindLong(2, entity.id);
                if (entity.previewUrl == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.previewUrl);
                }
                if (entity.videoUrl == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.videoUrl);
                }
                if (entity.title == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.title);
                }
                if (entity.subtitle == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.subtitle);
                }
                // A null result from DateConverter is stored as NULL. Every reader in this class
                // throws IllegalStateException when it then converts that row, because each
                // requires a non-null created date.
                Long createdDate = DateConverter.toTimestamp(entity.createdDate);
                if (createdDate == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, createdDate);
                }
                ZonedDateTime publishedAt = entity.publishedAt;
                // publishedAt must not be null, or this line throws NullPointerException. The
                // stored seconds follow the instant, not the wall time. For example, 01:00 at
                // offset +02:00 on the epoch's first day is stored as -3600. Two values for the
                // same instant in different zones therefore store the same number.
                statement.bindLong(8, publishedAt.toEpochSecond());
                // Booleans are stored as 1 or 0. The readers treat any non-zero integer as true.
                final int _tmp = entity.isFavourite ? 1 : 0;
                statement.bindLong(9, _tmp);
                final int _tmp_1 = entity.isRecentlyViewed ? 1 : 0;
                statement.bindLong(10, _tmp_1);
                // viewed_at may be stored as NULL. The readers pass a NULL column to DateConverter
                // as a null Long, and no non-null check follows for this field.
                Long viewedAt = DateConverter.toTimestamp(entity.viewedAt);
                if (viewedAt == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, viewedAt);
                }
            }

            @Override
            protected final String createQuery() {
                // INSERT OR IGNORE skips a row that would break a primary key or uniqueness
                // constraint without raising an error. Inserting a motion that already exists
                // therefore leaves the stored row, including its favourite and recently-viewed
                // flags, exactly as it was.
                return "INSERT OR IGNORE INTO `motion` (`video_id`,`id`,`preview_url`,`video_url`,`title`,`subtitle`,`created_date`,`published_at`,`is_favourite`,`is_recently_viewed`,`viewed_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        // Binds the same eleven SET values in the same order as the insert adapter, then binds the
        // entity's video_id a second time as the twelfth value for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Object>(database) {
            @Override
            protected final void bind(final SupportSQLiteStatement statement, final Object item) {
                // Like the insert adapter, this accepts only MotionEntity items and throws
                // ClassCastException on anything else.
                final MotionEntity entity = (MotionEntity) item;
                if (entity.videoId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.videoId);
                }
                statement.bindLong(2, entity.id);
                if (entity.previewUrl == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.previewUrl);
                }
                if (entity.videoUrl == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.videoUrl);
                }
                if (entity.title == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.title);
                }
                if (entity.subtitle == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.subtitle);
                }
                Long createdDate = DateConverter.toTimestamp(entity.createdDate);
                if (createdDate == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, createdDate);
                }
                ZonedDateTime publishedAt = entity.publishedAt;
                // Same conversion as the insert adapter: a null publishedAt throws
                // NullPointerException, and the instant's epoch seconds are stored.
                statement.bindLong(8, publishedAt.toEpochSecond());
                final int _tmp = entity.isFavourite ? 1 : 0;
                statement.bindLong(9, _tmp);
                final int _tmp_1 = entity.isRecentlyViewed ? 1 : 0;
                statement.bindLong(10, _tmp_1);
                Long viewedAt = DateConverter.toTimestamp(entity.viewedAt);
                if (viewedAt == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, viewedAt);
                }
                // The WHERE key is the entity's own videoId, so an update never moves a row to
                // another video_id. A null videoId binds NULL, and `video_id = NULL` matches no
                // row, so nothing is updated.
                if (entity.videoId == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.videoId);
                }
            }

            @Override
            protected final String createQuery() {
                // UPDATE OR ABORT stops with an exception on a constraint violation. An entity
                // whose video_id has no stored row changes nothing and raises no error.
                return "UPDATE OR ABORT `motion` SET `video_id` = ?,`id` = ?,`preview_url` = ?,`video_url` = ?,`title` = ?,`subtitle` = ?,`created_date` = ?,`published_at` = ?,`is_favourite` = ?,`is_recently_viewed` = ?,`viewed_at` = ? WHERE `video_id` = ?";
            }
        };
        // Built on the same database object, so the cross-ref inserts take part in the transaction
        // insertCrossRefs opens.
        this.crossRefInsertAdapter = new CrossRefInsertAdapter(database);
        new AtomicBoolean(false);
    }

    /**
     * Runs a query built by the caller through RawQueryCallable. The false flag tells
     * CoroutinesRoom the work is not transactional, so it goes to the query dispatcher.
     * CoroutinesRoom cancels the signal if the calling coroutine is cancelled.
     */
    @Override
    public final Object rawQuery(final SimpleSQLiteQuery query, Continuation<? super List<MotionEntity>> continuation) {
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new RawQueryCallable(this, query), continuation);
    }

    /**
     * setTransactionSuccessful() is reached only after the adapter has handled every entity. endTransaction() runs on every path,
     * including when the adapter throws part way through the list.
     */
    @Override
    public final Object insertMotions(final List<? extends MotionEntity> entities, Continuation<? super Unit> $completion) {
        // With the flag true, CoroutinesRoom runs the callable on the database's transaction
        // dispatcher. The transaction itself is opened by the begin/end pair inside call().
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If this runs while another transaction on the same connection is open, Android
                // nests the two. An inner end without success then marks the outer transaction as
                // failed too.
                database.beginTransaction();
                try {
                    // insert(Iterable) runs the compiled statement once per entity, in list order.
                    // An empty list writes nothing and commits an empty transaction.
                    insertAdapter.insert(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public final Object updateMotions(final List<? extends MotionEntity> entities, Continuation<? super Unit> $completion) {
        // Updates each entity's row, matched by video_id, in one transaction. A constraint failure
        // on any entity rolls back the rows already updated earlier in the same call.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // handleMultiple returns the number of rows changed. The count is dropped, so
                    // a caller cannot tell whether any entity matched a stored row.
                    updateAdapter.handleMultiple(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Hands the single insert to MotionInsertCallable with the transactional flag set. The rows it
     * writes and how it treats conflicts are decided inside that callable.
     */
    @Override
    public final Object insertMotion(final MotionEntity entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new MotionInsertCallable(this, entity), $completion);
    }

    @Override
    public final Object deleteMotionsNotIn(final List<String> videoIds, Continuation<? super Unit> $completion) {
        // Deletes every motion row whose video_id is absent from the list, using one statement.
        // For ids ["a", "b"] the SQL becomes `delete from motion where video_id not in (?,?)`,
        // with "a" bound to 1 and "b" to 2, so only rows for a and b survive.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("delete from motion where video_id not in (");
                final int _inputSize = videoIds.size();
                // Writes one comma-separated ? per id, binding the whole list in a single
                // statement without splitting it. For an empty list the SQL ends in `not in ()`,
                // which SQLite accepts and treats as true for every row, so every motion row is
                // deleted.
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
                int _argIndex = 1;
                for (String _item : videoIds) {
                    // A null id binds NULL. Once NULL is in the list, `not in` yields NULL instead
                    // of true for any unlisted video_id, so the statement deletes no row at all.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // The statement is compiled and bound before this try block starts, so a failure
                // while binding happens before beginTransaction() is called. Only execution sits inside the try,
                // and endTransaction() runs even when it throws.
                database.beginTransaction();
                try {
                    // Only execution runs inside the transaction. The number of deleted rows it
                    // returns is not used.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Suspending read of every favourite motion with its actors. Both the motion_view query and
     * the actor query run inside one transaction, so they see the same state of the database and
     * no write can land between them.
     */
    @Override
    public final Object getFavouriteMotions(Continuation<? super List<MotionDataView>> $completion) {
        // GROUP BY video_id yields one row per video. If motion_view holds several rows for one
        // video, SQLite takes the non-grouped columns, such as collection_id and sort_index, from
        // one of those rows.
        var _sql = "select * from motion_view where is_favourite = 1 group by video_id";
        // acquire takes a pooled statement sized for zero arguments. The inner finally block
        // returns it to the pool with release() after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        var _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, true, _cancellationSignal, new Callable<List<MotionDataView>>() {
            @Override
            public List<MotionDataView> call() throws Exception {
                database.beginTransaction();
                try {
                    // The cursor is walked twice, once for keys and once for rows, and is closed
                    // in the finally block even when conversion throws.
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        // Each lookup throws IllegalArgumentException if motion_view lacks the
                        // named column, so a missing column fails before any row is read.
                        final var _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
                        final var _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final var _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
                        final var _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
                        final var _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        final var _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                        final var _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
                        final var _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
                        final var _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
                        final var _cursorIndexOfIsRecentlyViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recently_viewed");
                        final var _cursorIndexOfViewedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_at");
                        final var _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
                        final var _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                        final var _cursorIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                        final var _cursorIndexOfAnimateCount = CursorUtil.getColumnIndexOrThrow(_cursor, "animate_count");
                        final var _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
                        // Maps each distinct video_id to the list its actors will be added to.
                        // ArrayMap keeps one entry per key, so a video_id that appears on several
                        // rows gets one list.
                        final var _collectionActors = new ArrayMap<String, ArrayList<ActorEntity>>();
                        // This first pass only collects keys, and no row is converted yet.
                        while (_cursor.moveToNext()) {
                            final String _key = _cursor.getString(_cursorIndexOfVideoId);
                            var _tmpRelation = _collectionActors.getOrDefault(_key, null);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<>();
                                _collectionActors.put(_key, _tmpRelation);
                            }
                        }
                        // Rewinds to before the first row. Without it, the second moveToNext()
                        // loop would start past the last row and the method would return an empty
                        // list.
                        _cursor.moveToPosition(-1);
                        // Fills every list in the map before any result is built, inside this
                        // method's transaction.
                        loadActorsForMotions(_collectionActors);
                        // Capacity is the cursor's row count, because exactly one MotionDataView
                        // is added per row.
                        final ArrayList<MotionDataView> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            MotionView _tmpMotion;
                            // The MotionView is left null only when all sixteen columns are NULL.
                            // A row with even one non-null column is converted, and the per-column
                            // rules below then apply to its NULLs.
                            final var _tmpIsNull = _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPreviewUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSubtitle) && _cursor.isNull(_cursorIndexOfCreatedDate) && _cursor.isNull(_cursorIndexOfPublishedAt) && _cursor.isNull(_cursorIndexOfIsFavourite) && _cursor.isNull(_cursorIndexOfIsRecentlyViewed) && _cursor.isNull(_cursorIndexOfViewedAt) && _cursor.isNull(_cursorIndexOfCollectionId) && _cursor.isNull(_cursorIndexOfSortIndex) && _cursor.isNull(_cursorIndexOfIsPro) && _cursor.isNull(_cursorIndexOfAnimateCount) && _cursor.isNull(_cursorIndexOfEffect);
                            if (_tmpIsNull) {
                                _tmpMotion = null;
                            } else {
                                String _tmpVideoId = null;
                                if (!_cursor.isNull(_cursorIndexOfVideoId)) {
                                    _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                                }
                                final long _tmpId;
                                // id, collection_id, sort_index, is_pro, animate_count and effect
                                // are read directly, without a NULL check.
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                String _tmpPreviewUrl = null;
                                if (!_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                                    _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                                }
                                String _tmpVideoUrl = null;
                                if (!_cursor.isNull(_cursorIndexOfVideoUrl)) {
                                    _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                                }
                                String _tmpTitle = null;
                                if (!_cursor.isNull(_cursorIndexOfTitle)) {
                                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                                }
                                String _tmpSubtitle = null;
                                if (!_cursor.isNull(_cursorIndexOfSubtitle)) {
                                    _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                                }
                                LocalDateTime _tmpCreatedDate = null;
                                Long _tmp = null;
                                if (!_cursor.isNull(_cursorIndexOfCreatedDate)) {
                                    _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
                                }
                                // A null converted created date aborts the whole read with
                                // IllegalStateException. setTransactionSuccessful() is then never
                                // reached, and the outer finally still ends the transaction.
                                _tmpCreatedDate = DateConverter.fromTimestamp(_tmp);
                                if (_tmpCreatedDate == null) {
                                    throw new IllegalStateException("Expected non-null java.time.LocalDateTime, but it was null.");
                                }
                                final var _tmpPublishedAt = ZonedDateTimeConverter.fromEpochSecondsToZonedDateTime(_cursor.getLong(_cursorIndexOfPublishedAt));
                                // Any non-zero stored integer reads as true, so a stored 2 behaves
                                // like 1.
                                final var _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
                                final var _tmpIsRecentlyViewed = _cursor.getInt(_cursorIndexOfIsRecentlyViewed) != 0;
                                LocalDateTime _tmpViewedAt = null;
                                if (_cursor.isNull(_cursorIndexOfViewedAt)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getLong(_cursorIndexOfViewedAt);
                                }
                                _tmpViewedAt = DateConverter.fromTimestamp(_tmp);
                                final long _tmpCollectionId;
                                _tmpCollectionId = _cursor.getLong(_cursorIndexOfCollectionId);
                                final int _tmpSortIndex;
                                _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                                final var _tmpIsPro = _cursor.getInt(_cursorIndexOfIsPro) != 0;
                                final long _tmpAnimateCount;
                                _tmpAnimateCount = _cursor.getLong(_cursorIndexOfAnimateCount);
                                // The stored integer is turned into an effect value by
                                // MotionEffectConverter.
                                final var _tmpEffect = MotionEffectConverter.toEffect(_cursor.getInt(_cursorIndexOfEffect));
                                _tmpMotion = new MotionView(_tmpVideoId, _tmpId, _tmpCollectionId, _tmpPreviewUrl, _tmpVideoUrl, _tmpTitle, _tmpSubtitle, _tmpIsFavourite, _tmpSortIndex, _tmpIsPro, _tmpCreatedDate, _tmpPublishedAt, _tmpIsRecentlyViewed, _tmpViewedAt, _tmpAnimateCount, _tmpEffect);
                            }
                            // The row's video_id is the same key the first pass stored, so this
                            // finds the list loadActorsForMotions filled. The fallback empty list
                            // is never put into the map.
                            final String _tmpKey = _cursor.getString(_cursorIndexOfVideoId);
                            var _tmpRelation = _collectionActors.getOrDefault(_tmpKey, null);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<ActorEntity>();
                            }
                            // Rows with the same video_id receive the same list instance, so
                            // changing one entry's actor list changes the others as well.
                            _result.add(new MotionDataView(_tmpMotion, ((List<ActorEntity>) _tmpRelation)));
                        }
                        // Reached only after every row converts. The transaction reads but writes
                        // nothing, so ending it without success only releases it.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns a Flow that runs MotionViewsFlow once on collection and again whenever Room reports
     * a change to motion_actor_cross_ref, motion_actor or motion_view. The acquired statement is
     * handed to MotionViewsFlow and is not released in this method.
     */
    @Override
    public final Flow observeFavourites() {
        // Same query text as getFavouriteMotions, so the flow and the one-shot read group their
        // rows the same way.
        var _sql = "select * from motion_view where is_favourite = 1 group by video_id";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(database, true, new String[]{"motion_actor_cross_ref", "motion_actor", "motion_view"}, new MotionViewsFlow(this, _statement));
    }

    /**
     * Blocking read of recently viewed motions with their actors, using the same two-pass
     * conversion as getFavouriteMotions and one entry per video_id. It runs on the calling thread
     * in its own transaction, and the raw ArrayList holds MotionDataView elements.
     */
    @Override
    public final ArrayList getRecentlyViewed() {
        var _sql = "select * from motion_view where is_recently_viewed = 1 group by video_id";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws if called from inside a coroutine-based Room transaction, where this blocking
        // transaction must not be opened.
        database.assertNotSuspendingTransaction();
        // The row query and the actor query in loadActorsForMotions share this transaction, so
        // actors match the rows that were read.
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, true, null);
            try {
                final var _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
                final var _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final var _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
                final var _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
                final var _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final var _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                final var _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
                final var _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
                final var _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
                final var _cursorIndexOfIsRecentlyViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recently_viewed");
                final var _cursorIndexOfViewedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_at");
                final var _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
                final var _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                final var _cursorIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                final var _cursorIndexOfAnimateCount = CursorUtil.getColumnIndexOrThrow(_cursor, "animate_count");
                final var _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
                final var _collectionActors = new ArrayMap<String, ArrayList<ActorEntity>>();
                // Key pass: each distinct video_id gets an empty list before any actor is loaded.
                while (_cursor.moveToNext()) {
                    final var _key = _cursor.getString(_cursorIndexOfVideoId);
                    var _tmpRelation = _collectionActors.getOrDefault(_key, null);
                    if (_tmpRelation == null) {
                        _tmpRelation = new ArrayList<>();
                        _collectionActors.put(_key, _tmpRelation);
                    }
                }
                // Rewinding is required here as well. Otherwise the building loop below sees no
                // rows.
                _cursor.moveToPosition(-1);
                loadActorsForMotions(_collectionActors);
                final ArrayList<MotionDataView> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    MotionView _tmpMotion;
                    // Example: a row whose video_id is "v1" and whose other columns are all NULL
                    // is not all-null. It is converted and throws IllegalStateException at
                    // created_date.
                    final var _tmpIsNull = _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPreviewUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSubtitle) && _cursor.isNull(_cursorIndexOfCreatedDate) && _cursor.isNull(_cursorIndexOfPublishedAt) && _cursor.isNull(_cursorIndexOfIsFavourite) && _cursor.isNull(_cursorIndexOfIsRecentlyViewed) && _cursor.isNull(_cursorIndexOfViewedAt) && _cursor.isNull(_cursorIndexOfCollectionId) && _cursor.isNull(_cursorIndexOfSortIndex) && _cursor.isNull(_cursorIndexOfIsPro) && _cursor.isNull(_cursorIndexOfAnimateCount) && _cursor.isNull(_cursorIndexOfEffect);
                    if (_tmpIsNull) {
                        _tmpMotion = null;
                    } else {
                        String _tmpVideoId = null;
                        if (!_cursor.isNull(_cursorIndexOfVideoId)) {
                            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                        }
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpPreviewUrl = null;
                        if (!_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                        }
                        String _tmpVideoUrl = null;
                        if (!_cursor.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                        }
                        String _tmpTitle = null;
                        if (!_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        String _tmpSubtitle = null;
                        if (!_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        LocalDateTime _tmpCreatedDate = null;
                        Long _tmp = null;
                        if (!_cursor.isNull(_cursorIndexOfCreatedDate)) {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
                        }
                        _tmpCreatedDate = DateConverter.fromTimestamp(_tmp);
                        if (_tmpCreatedDate == null) {
                            throw new IllegalStateException("Expected non-null java.time.LocalDateTime, but it was null.");
                        }
                        final var _tmpPublishedAt = ZonedDateTimeConverter.fromEpochSecondsToZonedDateTime(_cursor.getLong(_cursorIndexOfPublishedAt));
                        final var _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
                        final var _tmpIsRecentlyViewed = _cursor.getInt(_cursorIndexOfIsRecentlyViewed) != 0;
                        LocalDateTime _tmpViewedAt = null;
                        if (_cursor.isNull(_cursorIndexOfViewedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfViewedAt);
                        }
                        _tmpViewedAt = DateConverter.fromTimestamp(_tmp);
                        final long _tmpCollectionId;
                        _tmpCollectionId = _cursor.getLong(_cursorIndexOfCollectionId);
                        final int _tmpSortIndex;
                        _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                        final var _tmpIsPro = _cursor.getInt(_cursorIndexOfIsPro) != 0;
                        final long _tmpAnimateCount;
                        _tmpAnimateCount = _cursor.getLong(_cursorIndexOfAnimateCount);
                        final var _tmpEffect = MotionEffectConverter.toEffect(_cursor.getInt(_cursorIndexOfEffect));
                        _tmpMotion = new MotionView(_tmpVideoId, _tmpId, _tmpCollectionId, _tmpPreviewUrl, _tmpVideoUrl, _tmpTitle, _tmpSubtitle, _tmpIsFavourite, _tmpSortIndex, _tmpIsPro, _tmpCreatedDate, _tmpPublishedAt, _tmpIsRecentlyViewed, _tmpViewedAt, _tmpAnimateCount, _tmpEffect);
                    }
                    // Looks up the list filled for this row's video_id, the same instance the key
                    // pass created.
                    final var _tmpKey = _cursor.getString(_cursorIndexOfVideoId);
                    var _tmpRelation = _collectionActors.getOrDefault(_tmpKey, null);
                    if (_tmpRelation == null) {
                        _tmpRelation = new ArrayList<ActorEntity>();
                    }
                    _result.add(new MotionDataView(_tmpMotion, ((List<ActorEntity>) _tmpRelation)));
                }
                // Success is marked only after the last row is built, and any exception above
                // skips it.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns a plain MotionEntity, without actors, for the given id when it is linked to the
     * given collection. The query joins motion to motion_collection_cross_ref on video_id. It
     * returns null when nothing matches, and when several rows match only the first is used.
     */
    @Override
    public final MotionEntity getMotionInCollection(final long id, final long collectionId) {
        var _sql = "select * from motion inner join motion_collection_cross_ref on video_id == motion_video_id where collection_id = ? and id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // In the SQL, placeholder 1 is collection_id and placeholder 2 is id, the reverse of the
        // parameter order, so collectionId is bound first.
        _statement.bindLong(_argIndex, collectionId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        // This read loads no actors, so unlike the motion_view readers it opens no beginTransaction() and endTransaction()
        // pair around the cursor.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Only the eleven motion columns are looked up by name. The cross-ref columns in the
            // joined row are ignored.
            final var _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
            final var _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final var _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
            final var _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
            final var _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final var _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
            final var _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
            final var _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
            final var _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
            final var _cursorIndexOfIsRecentlyViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recently_viewed");
            final var _cursorIndexOfViewedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_at");
            MotionEntity _result = null;
            // moveToFirst() is false for an empty result, which leaves the result null.
            if (_cursor.moveToFirst()) {
                String _tmpVideoId = null;
                if (!_cursor.isNull(_cursorIndexOfVideoId)) {
                    _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                }
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpPreviewUrl = null;
                if (!_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                    _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                }
                String _tmpVideoUrl = null;
                if (!_cursor.isNull(_cursorIndexOfVideoUrl)) {
                    _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                }
                String _tmpTitle = null;
                if (!_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                String _tmpSubtitle = null;
                if (!_cursor.isNull(_cursorIndexOfSubtitle)) {
                    _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                }
                LocalDateTime _tmpCreatedDate = null;
                Long _tmp = null;
                if (!_cursor.isNull(_cursorIndexOfCreatedDate)) {
                    _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
                }
                // Same rule as the motion_view readers: a null converted created date throws
                // IllegalStateException, and the finally block still closes the cursor and
                // releases the statement.
                _tmpCreatedDate = DateConverter.fromTimestamp(_tmp);
                if (_tmpCreatedDate == null) {
                    throw new IllegalStateException("Expected non-null java.time.LocalDateTime, but it was null.");
                }
                final var _tmpPublishedAt = ZonedDateTimeConverter.fromEpochSecondsToZonedDateTime(_cursor.getLong(_cursorIndexOfPublishedAt));
                final var _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
                final var _tmpIsRecentlyViewed = _cursor.getInt(_cursorIndexOfIsRecentlyViewed) != 0;
                LocalDateTime _tmpViewedAt = null;
                if (_cursor.isNull(_cursorIndexOfViewedAt)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfViewedAt);
                }
                _tmpViewedAt = DateConverter.fromTimestamp(_tmp);
                // Built from the stored motion columns only, so the collection data from the join
                // does not reach the entity.
                _result = new MotionEntity(_tmpVideoId, _tmpId, _tmpPreviewUrl, _tmpVideoUrl, _tmpTitle, _tmpSubtitle, _tmpCreatedDate, _tmpPublishedAt, _tmpIsFavourite, _tmpIsRecentlyViewed, _tmpViewedAt);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking lookup of one motion_view row by id, with its actors. The query can match several
     * rows. Actors are loaded for every matched video_id, but only the first row becomes the
     * result, and null is returned when no row matches.
     */
    @Override
    public final MotionDataView getMotionViewById(final long id) {
        var _sql = "select * from motion_view where id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        // The explicit transaction keeps the row query and the actor query consistent, as in the
        // list readers.
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, true, null);
            try {
                final var _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
                final var _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final var _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
                final var _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
                final var _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final var _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                final var _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
                final var _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
                final var _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
                final var _cursorIndexOfIsRecentlyViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recently_viewed");
                final var _cursorIndexOfViewedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_at");
                final var _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
                final var _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                final var _cursorIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                final var _cursorIndexOfAnimateCount = CursorUtil.getColumnIndexOrThrow(_cursor, "animate_count");
                final var _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
                final var _collectionActors = new ArrayMap<String, ArrayList<ActorEntity>>();
                // Collects keys from every matched row, not only the first, so the actor query may
                // load actors for rows that are then ignored.
                while (_cursor.moveToNext()) {
                    final var _key = _cursor.getString(_cursorIndexOfVideoId);
                    var _tmpRelation = _collectionActors.getOrDefault(_key, null);
                    if (_tmpRelation == null) {
                        _tmpRelation = new ArrayList<>();
                        _collectionActors.put(_key, _tmpRelation);
                    }
                }
                // Rewinds before moveToFirst() reads the row the result is built from.
                _cursor.moveToPosition(-1);
                loadActorsForMotions(_collectionActors);
                MotionDataView _result = null;
                // Unlike the list readers, only the first row is converted, and the rows after it
                // are ignored.
                if (_cursor.moveToFirst()) {
                    MotionView _tmpMotion;
                    final var _tmpIsNull = _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPreviewUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSubtitle) && _cursor.isNull(_cursorIndexOfCreatedDate) && _cursor.isNull(_cursorIndexOfPublishedAt) && _cursor.isNull(_cursorIndexOfIsFavourite) && _cursor.isNull(_cursorIndexOfIsRecentlyViewed) && _cursor.isNull(_cursorIndexOfViewedAt) && _cursor.isNull(_cursorIndexOfCollectionId) && _cursor.isNull(_cursorIndexOfSortIndex) && _cursor.isNull(_cursorIndexOfIsPro) && _cursor.isNull(_cursorIndexOfAnimateCount) && _cursor.isNull(_cursorIndexOfEffect);
                    if (_tmpIsNull) {
                        _tmpMotion = null;
                    } else {
                        String _tmpVideoId = null;
                        if (!_cursor.isNull(_cursorIndexOfVideoId)) {
                            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                        }
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpPreviewUrl = null;
                        if (!_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                        }
                        String _tmpVideoUrl = null;
                        if (!_cursor.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                        }
                        String _tmpTitle = null;
                        if (!_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        String _tmpSubtitle = null;
                        if (!_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        LocalDateTime _tmpCreatedDate = null;
                        Long _tmp = null;
                        if (!_cursor.isNull(_cursorIndexOfCreatedDate)) {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
                        }
                        _tmpCreatedDate = DateConverter.fromTimestamp(_tmp);
                        if (_tmpCreatedDate == null) {
                            throw new IllegalStateException("Expected non-null java.time.LocalDateTime, but it was null.");
                        }
                        final var _tmpPublishedAt = ZonedDateTimeConverter.fromEpochSecondsToZonedDateTime(_cursor.getLong(_cursorIndexOfPublishedAt));
                        final var _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
                        final var _tmpIsRecentlyViewed = _cursor.getInt(_cursorIndexOfIsRecentlyViewed) != 0;
                        LocalDateTime _tmpViewedAt = null;
                        if (_cursor.isNull(_cursorIndexOfViewedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfViewedAt);
                        }
                        _tmpViewedAt = DateConverter.fromTimestamp(_tmp);
                        final long _tmpCollectionId;
                        _tmpCollectionId = _cursor.getLong(_cursorIndexOfCollectionId);
                        final int _tmpSortIndex;
                        _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                        final var _tmpIsPro = _cursor.getInt(_cursorIndexOfIsPro) != 0;
                        final long _tmpAnimateCount;
                        _tmpAnimateCount = _cursor.getLong(_cursorIndexOfAnimateCount);
                        final var _tmpEffect = MotionEffectConverter.toEffect(_cursor.getInt(_cursorIndexOfEffect));
                        _tmpMotion = new MotionView(_tmpVideoId, _tmpId, _tmpCollectionId, _tmpPreviewUrl, _tmpVideoUrl, _tmpTitle, _tmpSubtitle, _tmpIsFavourite, _tmpSortIndex, _tmpIsPro, _tmpCreatedDate, _tmpPublishedAt, _tmpIsRecentlyViewed, _tmpViewedAt, _tmpAnimateCount, _tmpEffect);
                    }
                    // Finds the first row's list filled by loadActorsForMotions. The fallback
                    // empty list covers a key absent from the map.
                    final String _tmpKey_1 = _cursor.getString(_cursorIndexOfVideoId);
                    var _tmpRelation_1 = _collectionActors.getOrDefault(_tmpKey_1, null);
                    if (_tmpRelation_1 == null) {
                        _tmpRelation_1 = new ArrayList<ActorEntity>();
                    }
                    _result = new MotionDataView(_tmpMotion, ((List<ActorEntity>) _tmpRelation_1));
                }
                // An empty result still commits here and returns null.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same single-row lookup as getMotionViewById, narrowed to one collection. In the SQL,
     * placeholder 1 is collection_id and 2 is id, so collectionId is bound before id.
     */
    @Override
    public final MotionDataView getMotionViewInCollection(final long id, final long collectionId) {
        var _sql = "select * from motion_view where collection_id = ? and id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, collectionId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        // The transaction covers both the row query and the actor query, and the finally block
        // ends it even when conversion throws.
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, true, null);
            try {
                final var _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
                final var _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final var _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
                final var _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
                final var _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final var _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                final var _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
                final var _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
                final var _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
                final var _cursorIndexOfIsRecentlyViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recently_viewed");
                final var _cursorIndexOfViewedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_at");
                final var _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
                final var _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                final var _cursorIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                final var _cursorIndexOfAnimateCount = CursorUtil.getColumnIndexOrThrow(_cursor, "animate_count");
                final var _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
                final var _collectionActors = new ArrayMap<String, ArrayList<ActorEntity>>();
                // Every matched row shares one collection and one id, and each distinct video_id
                // among them still gets its own empty list here.
                while (_cursor.moveToNext()) {
                    final var _key = _cursor.getString(_cursorIndexOfVideoId);
                    var _tmpRelation = _collectionActors.getOrDefault(_key, null);
                    if (_tmpRelation == null) {
                        _tmpRelation = new ArrayList<>();
                        _collectionActors.put(_key, _tmpRelation);
                    }
                }
                _cursor.moveToPosition(-1);
                loadActorsForMotions(_collectionActors);
                MotionDataView _result = null;
                // Only the first matched row is converted. If no row matches, the result stays
                // null.
                if (_cursor.moveToFirst()) {
                    MotionView _tmpMotion;
                    final var _tmpIsNull = _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPreviewUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSubtitle) && _cursor.isNull(_cursorIndexOfCreatedDate) && _cursor.isNull(_cursorIndexOfPublishedAt) && _cursor.isNull(_cursorIndexOfIsFavourite) && _cursor.isNull(_cursorIndexOfIsRecentlyViewed) && _cursor.isNull(_cursorIndexOfViewedAt) && _cursor.isNull(_cursorIndexOfCollectionId) && _cursor.isNull(_cursorIndexOfSortIndex) && _cursor.isNull(_cursorIndexOfIsPro) && _cursor.isNull(_cursorIndexOfAnimateCount) && _cursor.isNull(_cursorIndexOfEffect);
                    if (_tmpIsNull) {
                        _tmpMotion = null;
                    } else {
                        String _tmpVideoId = null;
                        if (!_cursor.isNull(_cursorIndexOfVideoId)) {
                            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                        }
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpPreviewUrl = null;
                        if (!_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                        }
                        String _tmpVideoUrl = null;
                        if (!_cursor.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                        }
                        String _tmpTitle = null;
                        if (!_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        String _tmpSubtitle = null;
                        if (!_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        LocalDateTime _tmpCreatedDate = null;
                        Long _tmp = null;
                        if (!_cursor.isNull(_cursorIndexOfCreatedDate)) {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
                        }
                        _tmpCreatedDate = DateConverter.fromTimestamp(_tmp);
                        if (_tmpCreatedDate == null) {
                            throw new IllegalStateException("Expected non-null java.time.LocalDateTime, but it was null.");
                        }
                        final var _tmpPublishedAt = ZonedDateTimeConverter.fromEpochSecondsToZonedDateTime(_cursor.getLong(_cursorIndexOfPublishedAt));
                        final var _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
                        final var _tmpIsRecentlyViewed = _cursor.getInt(_cursorIndexOfIsRecentlyViewed) != 0;
                        LocalDateTime _tmpViewedAt = null;
                        if (_cursor.isNull(_cursorIndexOfViewedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfViewedAt);
                        }
                        _tmpViewedAt = DateConverter.fromTimestamp(_tmp);
                        final long _tmpCollectionId;
                        _tmpCollectionId = _cursor.getLong(_cursorIndexOfCollectionId);
                        final int _tmpSortIndex;
                        _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                        final var _tmpIsPro = _cursor.getInt(_cursorIndexOfIsPro) != 0;
                        final long _tmpAnimateCount;
                        _tmpAnimateCount = _cursor.getLong(_cursorIndexOfAnimateCount);
                        final var _tmpEffect = MotionEffectConverter.toEffect(_cursor.getInt(_cursorIndexOfEffect));
                        _tmpMotion = new MotionView(_tmpVideoId, _tmpId, _tmpCollectionId, _tmpPreviewUrl, _tmpVideoUrl, _tmpTitle, _tmpSubtitle, _tmpIsFavourite, _tmpSortIndex, _tmpIsPro, _tmpCreatedDate, _tmpPublishedAt, _tmpIsRecentlyViewed, _tmpViewedAt, _tmpAnimateCount, _tmpEffect);
                    }
                    final String _tmpKey_1 = _cursor.getString(_cursorIndexOfVideoId);
                    var _tmpRelation_1 = _collectionActors.getOrDefault(_tmpKey_1, null);
                    if (_tmpRelation_1 == null) {
                        _tmpRelation_1 = new ArrayList<ActorEntity>();
                    }
                    // Pairs the converted row, which is null only when every column was NULL, with
                    // the actor list for its video_id.
                    _result = new MotionDataView(_tmpMotion, ((List<ActorEntity>) _tmpRelation_1));
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Single motion_view row for a video_id, with its actors. Every matched row has the same
     * video_id, so the actor map holds at most one key and a single actor query loads the list.
     */
    @Override
    public final MotionDataView getMotionViewByVideoId(final String videoId) {
        var _sql = "select * from motion_view where video_id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null videoId binds NULL, and `video_id = NULL` is never true in SQL, so the method
        // returns null.
        if (videoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, videoId);
        }
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, true, null);
            try {
                final var _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
                final var _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final var _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
                final var _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
                final var _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final var _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                final var _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
                final var _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
                final var _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
                final var _cursorIndexOfIsRecentlyViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recently_viewed");
                final var _cursorIndexOfViewedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_at");
                final var _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
                final var _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
                final var _cursorIndexOfIsPro = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pro");
                final var _cursorIndexOfAnimateCount = CursorUtil.getColumnIndexOrThrow(_cursor, "animate_count");
                final var _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
                final var _collectionActors = new ArrayMap<String, ArrayList<ActorEntity>>();
                // At most one key is stored, because the WHERE clause fixes video_id.
                while (_cursor.moveToNext()) {
                    final var _key = _cursor.getString(_cursorIndexOfVideoId);
                    var _tmpRelation = _collectionActors.getOrDefault(_key, null);
                    if (_tmpRelation == null) {
                        _tmpRelation = new ArrayList<>();
                        _collectionActors.put(_key, _tmpRelation);
                    }
                }
                _cursor.moveToPosition(-1);
                loadActorsForMotions(_collectionActors);
                MotionDataView _result = null;
                // With several rows for the video, for example one per collection, only the first
                // is converted. Which one comes first is not fixed, because the SQL has no ORDER
                // BY.
                if (_cursor.moveToFirst()) {
                    MotionView _tmpMotion;
                    final var _tmpIsNull = _cursor.isNull(_cursorIndexOfVideoId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPreviewUrl) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSubtitle) && _cursor.isNull(_cursorIndexOfCreatedDate) && _cursor.isNull(_cursorIndexOfPublishedAt) && _cursor.isNull(_cursorIndexOfIsFavourite) && _cursor.isNull(_cursorIndexOfIsRecentlyViewed) && _cursor.isNull(_cursorIndexOfViewedAt) && _cursor.isNull(_cursorIndexOfCollectionId) && _cursor.isNull(_cursorIndexOfSortIndex) && _cursor.isNull(_cursorIndexOfIsPro) && _cursor.isNull(_cursorIndexOfAnimateCount) && _cursor.isNull(_cursorIndexOfEffect);
                    if (_tmpIsNull) {
                        _tmpMotion = null;
                    } else {
                        String _tmpVideoId = null;
                        if (!_cursor.isNull(_cursorIndexOfVideoId)) {
                            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                        }
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpPreviewUrl = null;
                        if (!_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                        }
                        String _tmpVideoUrl = null;
                        if (!_cursor.isNull(_cursorIndexOfVideoUrl)) {
                            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                        }
                        String _tmpTitle = null;
                        if (!_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        String _tmpSubtitle = null;
                        if (!_cursor.isNull(_cursorIndexOfSubtitle)) {
                            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        }
                        LocalDateTime _tmpCreatedDate = null;
                        Long _tmp = null;
                        if (!_cursor.isNull(_cursorIndexOfCreatedDate)) {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
                        }
                        _tmpCreatedDate = DateConverter.fromTimestamp(_tmp);
                        if (_tmpCreatedDate == null) {
                            throw new IllegalStateException("Expected non-null java.time.LocalDateTime, but it was null.");
                        }
                        final var _tmpPublishedAt = ZonedDateTimeConverter.fromEpochSecondsToZonedDateTime(_cursor.getLong(_cursorIndexOfPublishedAt));
                        final var _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
                        final var _tmpIsRecentlyViewed = _cursor.getInt(_cursorIndexOfIsRecentlyViewed) != 0;
                        LocalDateTime _tmpViewedAt = null;
                        if (_cursor.isNull(_cursorIndexOfViewedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfViewedAt);
                        }
                        _tmpViewedAt = DateConverter.fromTimestamp(_tmp);
                        final long _tmpCollectionId;
                        _tmpCollectionId = _cursor.getLong(_cursorIndexOfCollectionId);
                        final int _tmpSortIndex;
                        _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                        final var _tmpIsPro = _cursor.getInt(_cursorIndexOfIsPro) != 0;
                        final long _tmpAnimateCount;
                        _tmpAnimateCount = _cursor.getLong(_cursorIndexOfAnimateCount);
                        final var _tmpEffect = MotionEffectConverter.toEffect(_cursor.getInt(_cursorIndexOfEffect));
                        _tmpMotion = new MotionView(_tmpVideoId, _tmpId, _tmpCollectionId, _tmpPreviewUrl, _tmpVideoUrl, _tmpTitle, _tmpSubtitle, _tmpIsFavourite, _tmpSortIndex, _tmpIsPro, _tmpCreatedDate, _tmpPublishedAt, _tmpIsRecentlyViewed, _tmpViewedAt, _tmpAnimateCount, _tmpEffect);
                    }
                    final String _tmpKey_1 = _cursor.getString(_cursorIndexOfVideoId);
                    var _tmpRelation_1 = _collectionActors.getOrDefault(_tmpKey_1, null);
                    if (_tmpRelation_1 == null) {
                        _tmpRelation_1 = new ArrayList<ActorEntity>();
                    }
                    _result = new MotionDataView(_tmpMotion, ((List<ActorEntity>) _tmpRelation_1));
                }
                // Reached only after the single row, if any, has been converted.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Reads one motion row by video_id without actors and without a transaction. It returns null
     * when no row matches. It also returns null for a null videoId, because `== NULL` never
     * matches in SQLite.
     */
    @Override
    public final MotionEntity getMotionByVideoId(final String videoId) {
        var _sql = "select * from motion where video_id == ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (videoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, videoId);
        }
        database.assertNotSuspendingTransaction();
        // The cursor is read once, from its first row, and the finally block closes it and
        // releases the statement.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final var _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
            final var _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final var _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
            final var _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
            final var _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final var _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
            final var _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
            final var _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
            final var _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
            final var _cursorIndexOfIsRecentlyViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recently_viewed");
            final var _cursorIndexOfViewedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_at");
            MotionEntity _result = null;
            // A single row is expected per video_id, but if there are more, only the first is
            // used.
            if (_cursor.moveToFirst()) {
                String _tmpVideoId = null;
                if (!_cursor.isNull(_cursorIndexOfVideoId)) {
                    _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
                }
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpPreviewUrl = null;
                if (!_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                    _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                }
                String _tmpVideoUrl = null;
                if (!_cursor.isNull(_cursorIndexOfVideoUrl)) {
                    _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                }
                String _tmpTitle = null;
                if (!_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                String _tmpSubtitle = null;
                if (!_cursor.isNull(_cursorIndexOfSubtitle)) {
                    _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                }
                LocalDateTime _tmpCreatedDate = null;
                Long _tmp = null;
                if (!_cursor.isNull(_cursorIndexOfCreatedDate)) {
                    _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
                }
                _tmpCreatedDate = DateConverter.fromTimestamp(_tmp);
                if (_tmpCreatedDate == null) {
                    throw new IllegalStateException("Expected non-null java.time.LocalDateTime, but it was null.");
                }
                final var _tmpPublishedAt = ZonedDateTimeConverter.fromEpochSecondsToZonedDateTime(_cursor.getLong(_cursorIndexOfPublishedAt));
                final var _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
                final var _tmpIsRecentlyViewed = _cursor.getInt(_cursorIndexOfIsRecentlyViewed) != 0;
                LocalDateTime _tmpViewedAt = null;
                if (_cursor.isNull(_cursorIndexOfViewedAt)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfViewedAt);
                }
                _tmpViewedAt = DateConverter.fromTimestamp(_tmp);
                // The entity carries only the stored motion fields, with no actors or collection
                // data.
                _result = new MotionEntity(_tmpVideoId, _tmpId, _tmpPreviewUrl, _tmpVideoUrl, _tmpTitle, _tmpSubtitle, _tmpCreatedDate, _tmpPublishedAt, _tmpIsFavourite, _tmpIsRecentlyViewed, _tmpViewedAt);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists the video_ids of motions that are recently viewed or favourite and are linked to at
     * least one collection. The statement is run by VideoIdsCallable, with the non-transactional
     * flag.
     */
    @Override
    public final Object getRecentOrFavouriteVideoIds(Continuation<? super List<String>> $completion) {
        // The flag test sits in the ON clause, which for an inner join filters the same way as
        // WHERE. There is no DISTINCT, so a video linked to three collections appears three times.
        var _sql = "select video_id from motion inner join motion_collection_cross_ref on motion.video_id == motion_collection_cross_ref.motion_video_id and (is_recently_viewed == 1 or is_favourite == 1)";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        var _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new VideoIdsCallable(this, _statement), $completion);
    }

    /**
     * Flow of motion_view rows for one collection, with their actors. It reruns whenever Room
     * reports a change to any of the three named tables.
     */
    @Override
    public final Flow observeMotionViewsInCollection(final long collectionId) {
        // `in (?)` with a single bound value matches the same rows as `collection_id = ?`.
        var _sql = "select * from motion_view where collection_id in (?)";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        var _argIndex = 1;
        _statement.bindLong(_argIndex, collectionId);
        // The bound statement goes to MotionViewsFlow with the same table list as
        // observeFavourites, so both flows react to the same changes.
        return CoroutinesRoom.createFlow(database, true, new String[]{"motion_actor_cross_ref", "motion_actor", "motion_view"}, new MotionViewsFlow(this, _statement));
    }

    /**
     * Passes the motion ids to ClearCrossRefsCallable with the transactional flag set. Which
     * cross-ref rows it removes is decided inside that callable.
     */
    @Override
    public final Object clearCrossRefs(final List<String> motions, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new ClearCrossRefsCallable(this, motions), $completion);
    }

    /**
     * setTransactionSuccessful() is reached only after every cross-ref has been written. endTransaction() runs even when the adapter
     * throws.
     */
    @Override
    public final Object insertCrossRefs(final List<MotionCollectionCrossRef> crossRefs, Continuation<? super Unit> $completion) {
        // With the flag true, CoroutinesRoom uses the transaction dispatcher. The begin/end pair
        // inside call() opens the transaction.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Writes one row per cross-ref in list order, using whatever conflict rule
                    // CrossRefInsertAdapter declares. An empty list commits without writing
                    // anything.
                    crossRefInsertAdapter.insert(crossRefs);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Fills, in place, the actor list stored under each video_id key of the given map. Callers
     * must create every list before the call. Keys with no actors keep their empty lists. The
     * motion_view readers call this between their own beginTransaction() and endTransaction() calls.
     */
    public final void loadActorsForMotions(final ArrayMap<String, ArrayList<ActorEntity>> collectionActors) {
        // An empty map returns at once, so no query with an empty IN list runs.
        var __mapKeySet = collectionActors.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in chunks of 999 keys each.
        if (collectionActors.size() > 999) {
            // Example: 2500 keys give chunks of 999, 999 and 502. The counter reaches 999 after
            // the 999th and the 1998th key, and the remaining 502 are flushed after the loop.
            var _tmpInnerMap = new ArrayMap<String, ArrayList<ActorEntity>>(999);
            final var _mapSize = collectionActors.size();
            var _tmpIndex = 0;
            var _mapIndex = 0;
            while (_mapIndex < _mapSize) {
                // The sub-map stores references to the caller's own lists, so actors found for a
                // chunk land directly in the caller's map.
                _tmpInnerMap.put(collectionActors.keyAt(_mapIndex), collectionActors.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    // Each chunk holds exactly 999 keys, which is not over the limit, so the
                    // recursive call takes the single-query path and never splits again.
                    loadActorsForMotions(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<>(999);
                    _tmpIndex = 0;
                }
            }
            // Flushes the last partial chunk. If the key count is an exact multiple of 999, the
            // counter is 0 here and no extra call is made.
            if (_tmpIndex > 0) {
                loadActorsForMotions(_tmpInnerMap);
            }
            return;
        }
        // Joins the cross-ref table to motion_actor and returns, for each link, the actor's id and
        // preview_url plus the motion it belongs to, limited to the keys in this map.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `motion_actor`.`id` AS `id`,`motion_actor`.`preview_url` AS `preview_url`,_junction.`motion_video_id` FROM `motion_actor_cross_ref` AS _junction INNER JOIN `motion_actor` ON (_junction.`actor_id` = `motion_actor`.`id`) WHERE _junction.`motion_video_id` IN (");
        final var _inputSize = __mapKeySet.size();
        // One placeholder per key, so this path holds at most 999 bound values.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        var _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        var _argIndex = 1;
        // Keys are bound in the key set's iteration order. A null key binds NULL, and `IN (NULL)`
        // never matches, so a null-keyed list stays empty.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Fixed positions follow the SELECT list: actor id first, then preview_url, then
        // motion_video_id.
        final var _cursorIndexOfId = 0;
        final var _cursorIndexOfPreviewUrl = 1;
        final var _cursorIndexOfMotionVideoId = 2;
        // This opens no transaction of its own. The motion_view readers call it inside theirs.
        final var _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            while (_cursor.moveToNext()) {
                // Each joined row adds one ActorEntity to its motion's list, so an actor linked
                // twice to the same motion appears twice. List order follows the cursor's row
                // order, which the SQL does not fix.
                final String _tmpKey = _cursor.getString(_cursorIndexOfMotionVideoId);
                var _tmpRelation = collectionActors.getOrDefault(_tmpKey, null);
                // A row whose key is not in this map is skipped.
                if (_tmpRelation != null) {
                    String _tmpId = null;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    String _tmpPreviewUrl = null;
                    if (!_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                    }
                    // The actor is built from its id and preview_url, and either may be null when
                    // the stored column is NULL.
                    final var _item_1 = new ActorEntity(_tmpId, _tmpPreviewUrl);
                    ((List<ActorEntity>) _tmpRelation).add(_item_1);
                }
            }
        } finally {
            // Only the cursor is closed here, and the statement acquired above is not released.
            _cursor.close();
        }
    }

    // Columns missing from the cursor keep their default values.
    public static MotionEntity cursorToEntity(MotionDaoImpl motionDaoImpl, Cursor _cursor) {
        // getColumnIndex returns -1 for an absent column. That selects the field's default instead
        // of throwing, as getColumnIndexOrThrow does in the other readers.
        final var _cursorIndexOfVideoId = _cursor.getColumnIndex("video_id");
        final var _cursorIndexOfId = _cursor.getColumnIndex("id");
        final var _cursorIndexOfPreviewUrl = _cursor.getColumnIndex("preview_url");
        final var _cursorIndexOfVideoUrl = _cursor.getColumnIndex("video_url");
        final var _cursorIndexOfTitle = _cursor.getColumnIndex("title");
        final var _cursorIndexOfSubtitle = _cursor.getColumnIndex("subtitle");
        final var _cursorIndexOfCreatedDate = _cursor.getColumnIndex("created_date");
        final var _cursorIndexOfPublishedAt = _cursor.getColumnIndex("published_at");
        final var _cursorIndexOfIsFavourite = _cursor.getColumnIndex("is_favourite");
        final var _cursorIndexOfIsRecentlyViewed = _cursor.getColumnIndex("is_recently_viewed");
        final var _cursorIndexOfViewedAt = _cursor.getColumnIndex("viewed_at");
        MotionEntity _result = null;
        String _tmpVideoId = null;
        if (_cursorIndexOfVideoId != -1) {
            if (_cursor.isNull(_cursorIndexOfVideoId)) {
                _tmpVideoId = null;
            } else {
                _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
            }
        }
        // id defaults to 0 when the cursor has no id column.
        var _tmpId = 0L;
        if (_cursorIndexOfId != -1) {
            _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        String _tmpPreviewUrl = null;
        if (_cursorIndexOfPreviewUrl != -1) {
            if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                _tmpPreviewUrl = null;
            } else {
                _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
            }
        }
        String _tmpVideoUrl = null;
        if (_cursorIndexOfVideoUrl != -1) {
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                _tmpVideoUrl = null;
            } else {
                _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
        }
        String _tmpTitle = null;
        if (_cursorIndexOfTitle != -1) {
            if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
            } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
        }
        String _tmpSubtitle = null;
        if (_cursorIndexOfSubtitle != -1) {
            if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                _tmpSubtitle = null;
            } else {
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            }
        }
        LocalDateTime _tmpCreatedDate = null;
        // If created_date is absent, the field stays null. If it is present, the converted value
        // must be non-null or IllegalStateException is thrown.
        if (_cursorIndexOfCreatedDate != -1) {
            Long _tmp = null;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp = null;
            } else {
                _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = DateConverter.fromTimestamp(_tmp);
            if (_tmpCreatedDate == null) {
                throw new IllegalStateException("Expected non-null java.time.LocalDateTime, but it was null.");
            }
        }
        ZonedDateTime _tmpPublishedAt = null;
        // published_at has no NULL check. When the column is absent the field is null.
        if (_cursorIndexOfPublishedAt != -1) {
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfPublishedAt);
            _tmpPublishedAt = ZonedDateTimeConverter.fromEpochSecondsToZonedDateTime(_tmp_1);
        }
        // Both flags default to false when their columns are absent, and any non-zero stored value
        // reads as true.
        var _tmpIsFavourite = false;
        if (_cursorIndexOfIsFavourite != -1) {
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp_2 != 0;
        }
        var _tmpIsRecentlyViewed = false;
        if (_cursorIndexOfIsRecentlyViewed != -1) {
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecentlyViewed);
            _tmpIsRecentlyViewed = _tmp_3 != 0;
        }
        LocalDateTime _tmpViewedAt = null;
        // viewed_at stays null when its column is absent, and it is passed through the converter
        // without a non-null check when present.
        if (_cursorIndexOfViewedAt != -1) {
            Long _tmp = null;
            if (_cursor.isNull(_cursorIndexOfViewedAt)) {
                _tmp = null;
            } else {
                _tmp = _cursor.getLong(_cursorIndexOfViewedAt);
            }
            _tmpViewedAt = DateConverter.fromTimestamp(_tmp);
        }
        // Example: a cursor holding only video_id "v1" and title "T" yields an entity with id 0,
        // both flags false and every other field null.
        _result = new MotionEntity(_tmpVideoId, _tmpId, _tmpPreviewUrl, _tmpVideoUrl, _tmpTitle, _tmpSubtitle, _tmpCreatedDate, _tmpPublishedAt, _tmpIsFavourite, _tmpIsRecentlyViewed, _tmpViewedAt);
        return _result;
    }
}
