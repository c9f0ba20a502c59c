/*
 * Builds and checks the SQLite schema behind ReviveDatabase on top of Room, and hands out one
 * lazily created DAO per table group. createOpenHelper wraps a RoomOpenHelper delegate whose
 * callbacks create, drop, validate and open thirteen data tables and two views. Room picks which
 * callbacks to run by comparing the file's stored version and identity hash with the version 15
 * and the hash strings given here. The invalidation tracker is built from the same table names and
 * maps each view onto the two tables it joins, so observers of a view hear about writes to those
 * tables. clearAllTables empties every data table in one transaction, and each DAO getter caches
 * its instance in a volatile field shared by all callers.
 */
package revive.app.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;

import app.motion.dao.FavouritesDao;
import dao.LoadStrategyCoroutine;
import dao.MotionDao;
import app.motion.dao.MotionDaoImpl;
import dao.MotionDaoRoom;
import dao.NewMotionInfoDao;
import dao.OldFavouriteDao;
import dao.OldFavouriteDaoImpl;
import dao.ProcessedImageDao;
import dao.ProcessedImageDaoImpl;
import dao.RecentSearchDao;
import dao.RecentSearchDaoImpl;
import dao.SavedClipDao;
import dao.SavedClipDaoImpl;
import photos.MotionCollectionDao;
import photos.MotionCollectionDaoImpl;
import recent.photos.RecentPhotoDao;
import photos.RecentlyUsedPhotoDao;
import repository.LayoutCollectionDao;
import repository.LayoutCollectionDaoImpl;
import session.CoverDao;
import session.CoverDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each field below starts null and is filled at most once by its matching getter while holding the
 * lock on this instance; being volatile, later reads see the finished instance without taking the
 * lock.
 */
public final class ReviveDatabase_Impl extends ReviveDatabase {
  public volatile LayoutCollectionDaoImpl _layoutCollectionDao;

  /**
   * Backs getMotionDao, which returns this MotionDaoRoom typed as MotionDao.
   */
  public volatile MotionDaoRoom _motionDao;

  /**
   * Backs getMotionActorDao, which returns this MotionDaoImpl typed as FavouritesDao, so the field
   * name, the concrete class and the returned interface all differ.
   */
  public volatile MotionDaoImpl _motionActorDao;

  public volatile SavedClipDaoImpl _savedClipDao;

  public volatile RecentSearchDaoImpl _recentSearchDao;

  public volatile MotionCollectionDaoImpl _motionCollectionDao;

  public volatile CoverDaoImpl _coverDao;

  /**
   * Backs getNewMotionInfoDao, which returns this LoadStrategyCoroutine typed as NewMotionInfoDao.
   */
  public volatile LoadStrategyCoroutine _newMotionInfoDao;

  /**
   * Backs getRecentlyUsedPhotoDao, which returns this RecentPhotoDao typed as
   * RecentlyUsedPhotoDao.
   */
  public volatile RecentPhotoDao _recentlyUsedPhotoDao;

  public volatile ProcessedImageDaoImpl _processedImageDao;

  public volatile OldFavouriteDaoImpl _oldFavouriteDao;

  @Override
  protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 15 is the schema version; Room compares it with the version stored in the file to choose
    // between onCreate, the migration path and plain validation in onOpen.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Each table uses IF NOT EXISTS; column types, NOT NULL flags and key order here must
        // match onValidateSchema exactly, or even a freshly created file fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `layout_collection` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `audience` INTEGER NOT NULL, `with_see_all` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `cursor` TEXT, PRIMARY KEY(`id`))");
        // motion is keyed by the text video_id, not by the integer id, so two rows may share the
        // same id as long as their video_id values differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS `motion` (`video_id` TEXT NOT NULL, `id` INTEGER NOT NULL, `preview_url` TEXT NOT NULL, `video_url` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `created_date` INTEGER NOT NULL, `published_at` INTEGER NOT NULL, `is_favourite` INTEGER NOT NULL, `is_recently_viewed` INTEGER NOT NULL, `viewed_at` INTEGER, PRIMARY KEY(`video_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `motion_actor` (`id` TEXT NOT NULL, `preview_url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `cover` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `preview_url` TEXT NOT NULL, `audience` INTEGER NOT NULL, `created_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // id is declared without NOT NULL, which is why onValidateSchema expects notNull false for
        // it; inserting a null id lets SQLite assign the next AUTOINCREMENT value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `saved_clip` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `video_url` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `collection_id` INTEGER, `motion_id` INTEGER, `created_at` INTEGER NOT NULL, `motion_video_id` TEXT)");
        // Keyed by the query text, so the same query always lands on one row; whether a repeat
        // replaces it or fails depends on the insert strategy of the DAO.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recent_searches` (`query` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`query`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `processed_image` (`path_url` TEXT NOT NULL, `has_face` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, PRIMARY KEY(`path_url`))");
        // onValidateSchema expects this index by this exact name, unique and ascending on
        // path_url, so renaming or dropping it makes validation fail.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_processed_image_path_url` ON `processed_image` (`path_url`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `new_motions_info` (`motion_id` INTEGER NOT NULL, `is_seen` INTEGER NOT NULL, `published_at` INTEGER NOT NULL, PRIMARY KEY(`motion_id`))");
        // The primary key is original_uri, the last column, so onValidateSchema gives it key
        // position 1 while file_path gets 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recently_used_photos` (`file_path` TEXT NOT NULL, `used_at` INTEGER NOT NULL, `photo_source` TEXT, `original_uri` TEXT NOT NULL, PRIMARY KEY(`original_uri`))");
        // Composite key: one row per pair of motion video id and collection id, so one motion can
        // sit in several collections, each pairing with its own sort_index, is_pro, animate_count
        // and effect.
        db.execSQL("CREATE TABLE IF NOT EXISTS `motion_collection_cross_ref` (`motion_video_id` TEXT NOT NULL, `collection_id` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `is_pro` INTEGER NOT NULL, `animate_count` INTEGER NOT NULL, `effect` INTEGER NOT NULL, PRIMARY KEY(`motion_video_id`, `collection_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `motion_actor_cross_ref` (`actor_id` TEXT NOT NULL, `motion_video_id` TEXT NOT NULL, PRIMARY KEY(`actor_id`, `motion_video_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `cover_collection_cross_ref` (`cover_id` INTEGER NOT NULL, `collection_id` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, PRIMARY KEY(`cover_id`, `collection_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `old_favourites` (`id` INTEGER NOT NULL, `collection_id` INTEGER NOT NULL, PRIMARY KEY(`id`, `collection_id`))");
        // The inner join keeps only motions that have at least one cross-ref row, and a motion in
        // three collections appears three times. This SQL text must stay identical to the string
        // in onValidateSchema, because ViewInfo compares the stored statement.
        db.execSQL("CREATE VIEW `motion_view` AS select motion.*, cross_ref.* from motion inner join motion_collection_cross_ref as cross_ref on motion.video_id == cross_ref.motion_video_id");
        // Only collection_id and sort_index are taken from the cross-ref, so each cover appears
        // once per collection it belongs to, and covers with no cross-ref row are left out.
        db.execSQL("CREATE VIEW `cover_view` AS select cover.*, cross_ref.collection_id as collection_id, cross_ref.sort_index as sort_index from cover inner join cover_collection_cross_ref as cross_ref on cover.id == cross_ref.cover_id");
        // room_master_table is not dropped by dropAllTables or emptied by clearAllTables, so the
        // stored identity hash survives both.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row; the stored hash equals the
        // first string passed to RoomOpenHelper below, which Room compares on every open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9fda9c3db60246ab1362efd8c1880584')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `layout_collection`");
        db.execSQL("DROP TABLE IF EXISTS `motion`");
        db.execSQL("DROP TABLE IF EXISTS `motion_actor`");
        db.execSQL("DROP TABLE IF EXISTS `cover`");
        db.execSQL("DROP TABLE IF EXISTS `saved_clip`");
        db.execSQL("DROP TABLE IF EXISTS `recent_searches`");
        db.execSQL("DROP TABLE IF EXISTS `processed_image`");
        db.execSQL("DROP TABLE IF EXISTS `new_motions_info`");
        db.execSQL("DROP TABLE IF EXISTS `recently_used_photos`");
        db.execSQL("DROP TABLE IF EXISTS `motion_collection_cross_ref`");
        db.execSQL("DROP TABLE IF EXISTS `motion_actor_cross_ref`");
        db.execSQL("DROP TABLE IF EXISTS `cover_collection_cross_ref`");
        db.execSQL("DROP TABLE IF EXISTS `old_favourites`");
        db.execSQL("DROP VIEW IF EXISTS `motion_view`");
        db.execSQL("DROP VIEW IF EXISTS `cover_view`");
        // The list is read into a local only for the null test; the loop body still reads each
        // element through the field.
        final List<? extends RoomDatabase.Callback> _callbacks = ReviveDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // only checks that each registered callback is non-null
            ReviveDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = ReviveDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // only checks that each registered callback is non-null
            ReviveDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set and the invalidation tracker initialised before any callback runs, so
        // queries a callback makes in onOpen already go through the stored, tracked database.
        ReviveDatabase_Impl.this.mDatabase = db;
        ReviveDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = ReviveDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // Callbacks run in registration order, each with the same open database.
            ReviveDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Full-text sync triggers are removed before migration steps alter tables; no table here
        // is declared as full-text, since the shadow-table map in createInvalidationTracker is
        // empty.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsLayoutCollection = new HashMap<String, TableInfo.Column>(6);
        // Key position 1 with no other positive position makes id the only primary-key column.
        _columnsLayoutCollection.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLayoutCollection.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsLayoutCollection.put("audience", new TableInfo.Column("audience", "INTEGER", true, 0, null, 1));
        _columnsLayoutCollection.put("with_see_all", new TableInfo.Column("with_see_all", "INTEGER", true, 0, null, 1));
        _columnsLayoutCollection.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, 1));
        _columnsLayoutCollection.put("cursor", new TableInfo.Column("cursor", "TEXT", false, 0, null, 1));
        // Empty expected sets mean that a foreign key or index present in the file but not listed
        // here causes a mismatch.
        final HashSet _foreignKeysLayoutCollection = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesLayoutCollection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLayoutCollection = new TableInfo("layout_collection", _columnsLayoutCollection, _foreignKeysLayoutCollection, _indicesLayoutCollection);
        final TableInfo _existingLayoutCollection = TableInfo.read(db, "layout_collection");
        // equals compares the table name, every column and the foreign-key and index sets, so a
        // changed type, nullability or key position fails.
        if (!_infoLayoutCollection.equals(_existingLayoutCollection)) {
          // The message names the table and its entity class, so the failure shows which model no
          // longer matches the file.
          return new RoomOpenHelper.ValidationResult(false, "layout_collection(revive.app.feature.home.data.model.local.LayoutCollectionEntity).\n"
                  + " Expected:\n" + _infoLayoutCollection + "\n"
                  + " Found:\n" + _existingLayoutCollection);
        }
        final HashMap<String, TableInfo.Column> _columnsMotion = new HashMap<String, TableInfo.Column>(11);
        _columnsMotion.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 1, null, 1));
        _columnsMotion.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsMotion.put("preview_url", new TableInfo.Column("preview_url", "TEXT", true, 0, null, 1));
        _columnsMotion.put("video_url", new TableInfo.Column("video_url", "TEXT", true, 0, null, 1));
        _columnsMotion.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsMotion.put("subtitle", new TableInfo.Column("subtitle", "TEXT", true, 0, null, 1));
        _columnsMotion.put("created_date", new TableInfo.Column("created_date", "INTEGER", true, 0, null, 1));
        _columnsMotion.put("published_at", new TableInfo.Column("published_at", "INTEGER", true, 0, null, 1));
        _columnsMotion.put("is_favourite", new TableInfo.Column("is_favourite", "INTEGER", true, 0, null, 1));
        _columnsMotion.put("is_recently_viewed", new TableInfo.Column("is_recently_viewed", "INTEGER", true, 0, null, 1));
        // viewed_at is the only nullable column of motion, matching its declaration without NOT
        // NULL in createAllTables.
        _columnsMotion.put("viewed_at", new TableInfo.Column("viewed_at", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysMotion = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesMotion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMotion = new TableInfo("motion", _columnsMotion, _foreignKeysMotion, _indicesMotion);
        final TableInfo _existingMotion = TableInfo.read(db, "motion");
        if (!_infoMotion.equals(_existingMotion)) {
          return new RoomOpenHelper.ValidationResult(false, "motion(revive.app.feature.home.data.model.local.MotionEntity).\n"
                  + " Expected:\n" + _infoMotion + "\n"
                  + " Found:\n" + _existingMotion);
        }
        final HashMap<String, TableInfo.Column> _columnsMotionActor = new HashMap<String, TableInfo.Column>(2);
        _columnsMotionActor.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMotionActor.put("preview_url", new TableInfo.Column("preview_url", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysMotionActor = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesMotionActor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMotionActor = new TableInfo("motion_actor", _columnsMotionActor, _foreignKeysMotionActor, _indicesMotionActor);
        final TableInfo _existingMotionActor = TableInfo.read(db, "motion_actor");
        if (!_infoMotionActor.equals(_existingMotionActor)) {
          return new RoomOpenHelper.ValidationResult(false, "motion_actor(revive.app.feature.home.data.model.local.ActorEntity).\n"
                  + " Expected:\n" + _infoMotionActor + "\n"
                  + " Found:\n" + _existingMotionActor);
        }
        final HashMap<String, TableInfo.Column> _columnsCover = new HashMap<String, TableInfo.Column>(6);
        _columnsCover.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCover.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsCover.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        _columnsCover.put("preview_url", new TableInfo.Column("preview_url", "TEXT", true, 0, null, 1));
        _columnsCover.put("audience", new TableInfo.Column("audience", "INTEGER", true, 0, null, 1));
        _columnsCover.put("created_date", new TableInfo.Column("created_date", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCover = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesCover = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCover = new TableInfo("cover", _columnsCover, _foreignKeysCover, _indicesCover);
        final TableInfo _existingCover = TableInfo.read(db, "cover");
        if (!_infoCover.equals(_existingCover)) {
          return new RoomOpenHelper.ValidationResult(false, "cover(revive.app.feature.home.data.model.local.CoverEntity).\n"
                  + " Expected:\n" + _infoCover + "\n"
                  + " Found:\n" + _existingCover);
        }
        final HashMap<String, TableInfo.Column> _columnsSavedClip = new HashMap<String, TableInfo.Column>(8);
        // notNull is false because the id column is declared without NOT NULL; key position 1
        // still marks it as the primary key.
        _columnsSavedClip.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsSavedClip.put("video_url", new TableInfo.Column("video_url", "TEXT", true, 0, null, 1));
        _columnsSavedClip.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsSavedClip.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsSavedClip.put("collection_id", new TableInfo.Column("collection_id", "INTEGER", false, 0, null, 1));
        _columnsSavedClip.put("motion_id", new TableInfo.Column("motion_id", "INTEGER", false, 0, null, 1));
        _columnsSavedClip.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsSavedClip.put("motion_video_id", new TableInfo.Column("motion_video_id", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSavedClip = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesSavedClip = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedClip = new TableInfo("saved_clip", _columnsSavedClip, _foreignKeysSavedClip, _indicesSavedClip);
        final TableInfo _existingSavedClip = TableInfo.read(db, "saved_clip");
        if (!_infoSavedClip.equals(_existingSavedClip)) {
          return new RoomOpenHelper.ValidationResult(false, "saved_clip(revive.app.feature.profile.clips.data.model.SavedClipEntity).\n"
                  + " Expected:\n" + _infoSavedClip + "\n"
                  + " Found:\n" + _existingSavedClip);
        }
        final HashMap<String, TableInfo.Column> _columnsRecentSearches = new HashMap<String, TableInfo.Column>(2);
        _columnsRecentSearches.put("query", new TableInfo.Column("query", "TEXT", true, 1, null, 1));
        _columnsRecentSearches.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysRecentSearches = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesRecentSearches = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentSearches = new TableInfo("recent_searches", _columnsRecentSearches, _foreignKeysRecentSearches, _indicesRecentSearches);
        final TableInfo _existingRecentSearches = TableInfo.read(db, "recent_searches");
        if (!_infoRecentSearches.equals(_existingRecentSearches)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_searches(revive.app.feature.search.data.local.model.RecentSearchEntity).\n"
                  + " Expected:\n" + _infoRecentSearches + "\n"
                  + " Found:\n" + _existingRecentSearches);
        }
        final HashMap<String, TableInfo.Column> _columnsProcessedImage = new HashMap<String, TableInfo.Column>(3);
        _columnsProcessedImage.put("path_url", new TableInfo.Column("path_url", "TEXT", true, 1, null, 1));
        _columnsProcessedImage.put("has_face", new TableInfo.Column("has_face", "INTEGER", true, 0, null, 1));
        _columnsProcessedImage.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysProcessedImage = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesProcessedImage = new HashSet<TableInfo.Index>(1);
        // Expected index: unique, on path_url, ascending, with the same name as the CREATE UNIQUE
        // INDEX statement.
        _indicesProcessedImage.add(new TableInfo.Index("index_processed_image_path_url", true, Arrays.asList("path_url"), Arrays.asList("ASC")));
        final TableInfo _infoProcessedImage = new TableInfo("processed_image", _columnsProcessedImage, _foreignKeysProcessedImage, _indicesProcessedImage);
        final TableInfo _existingProcessedImage = TableInfo.read(db, "processed_image");
        if (!_infoProcessedImage.equals(_existingProcessedImage)) {
          return new RoomOpenHelper.ValidationResult(false, "processed_image(revive.app.feature.carousel.data.model.detector.ProcessedImage).\n"
                  + " Expected:\n" + _infoProcessedImage + "\n"
                  + " Found:\n" + _existingProcessedImage);
        }
        final HashMap<String, TableInfo.Column> _columnsNewMotionsInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsNewMotionsInfo.put("motion_id", new TableInfo.Column("motion_id", "INTEGER", true, 1, null, 1));
        _columnsNewMotionsInfo.put("is_seen", new TableInfo.Column("is_seen", "INTEGER", true, 0, null, 1));
        _columnsNewMotionsInfo.put("published_at", new TableInfo.Column("published_at", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysNewMotionsInfo = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesNewMotionsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewMotionsInfo = new TableInfo("new_motions_info", _columnsNewMotionsInfo, _foreignKeysNewMotionsInfo, _indicesNewMotionsInfo);
        final TableInfo _existingNewMotionsInfo = TableInfo.read(db, "new_motions_info");
        if (!_infoNewMotionsInfo.equals(_existingNewMotionsInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "new_motions_info(revive.app.feature.home.data.model.local.NewMotionInfoEntity).\n"
                  + " Expected:\n" + _infoNewMotionsInfo + "\n"
                  + " Found:\n" + _existingNewMotionsInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsRecentlyUsedPhotos = new HashMap<String, TableInfo.Column>(4);
        _columnsRecentlyUsedPhotos.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, 1));
        _columnsRecentlyUsedPhotos.put("used_at", new TableInfo.Column("used_at", "INTEGER", true, 0, null, 1));
        _columnsRecentlyUsedPhotos.put("photo_source", new TableInfo.Column("photo_source", "TEXT", false, 0, null, 1));
        // Although put last, original_uri carries key position 1; map order is irrelevant, only
        // names and positions are compared.
        _columnsRecentlyUsedPhotos.put("original_uri", new TableInfo.Column("original_uri", "TEXT", true, 1, null, 1));
        final HashSet _foreignKeysRecentlyUsedPhotos = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesRecentlyUsedPhotos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentlyUsedPhotos = new TableInfo("recently_used_photos", _columnsRecentlyUsedPhotos, _foreignKeysRecentlyUsedPhotos, _indicesRecentlyUsedPhotos);
        final TableInfo _existingRecentlyUsedPhotos = TableInfo.read(db, "recently_used_photos");
        if (!_infoRecentlyUsedPhotos.equals(_existingRecentlyUsedPhotos)) {
          return new RoomOpenHelper.ValidationResult(false, "recently_used_photos(revive.app.feature.carousel.data.model.media.RecentlyUsedPhotoEntity).\n"
                  + " Expected:\n" + _infoRecentlyUsedPhotos + "\n"
                  + " Found:\n" + _existingRecentlyUsedPhotos);
        }
        final HashMap<String, TableInfo.Column> _columnsMotionCollectionCrossRef = new HashMap<String, TableInfo.Column>(6);
        _columnsMotionCollectionCrossRef.put("motion_video_id", new TableInfo.Column("motion_video_id", "TEXT", true, 1, null, 1));
        // Position 2 after motion_video_id at 1 mirrors PRIMARY KEY(motion_video_id,
        // collection_id); a file keyed as (collection_id, motion_video_id) would fail here even
        // though it enforces the same uniqueness.
        _columnsMotionCollectionCrossRef.put("collection_id", new TableInfo.Column("collection_id", "INTEGER", true, 2, null, 1));
        _columnsMotionCollectionCrossRef.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, 1));
        _columnsMotionCollectionCrossRef.put("is_pro", new TableInfo.Column("is_pro", "INTEGER", true, 0, null, 1));
        _columnsMotionCollectionCrossRef.put("animate_count", new TableInfo.Column("animate_count", "INTEGER", true, 0, null, 1));
        _columnsMotionCollectionCrossRef.put("effect", new TableInfo.Column("effect", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysMotionCollectionCrossRef = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesMotionCollectionCrossRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMotionCollectionCrossRef = new TableInfo("motion_collection_cross_ref", _columnsMotionCollectionCrossRef, _foreignKeysMotionCollectionCrossRef, _indicesMotionCollectionCrossRef);
        final TableInfo _existingMotionCollectionCrossRef = TableInfo.read(db, "motion_collection_cross_ref");
        if (!_infoMotionCollectionCrossRef.equals(_existingMotionCollectionCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "motion_collection_cross_ref(revive.app.feature.home.data.model.local.crossref.MotionCollectionCrossRef).\n"
                  + " Expected:\n" + _infoMotionCollectionCrossRef + "\n"
                  + " Found:\n" + _existingMotionCollectionCrossRef);
        }
        final HashMap<String, TableInfo.Column> _columnsMotionActorCrossRef = new HashMap<String, TableInfo.Column>(2);
        _columnsMotionActorCrossRef.put("actor_id", new TableInfo.Column("actor_id", "TEXT", true, 1, null, 1));
        _columnsMotionActorCrossRef.put("motion_video_id", new TableInfo.Column("motion_video_id", "TEXT", true, 2, null, 1));
        final HashSet _foreignKeysMotionActorCrossRef = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesMotionActorCrossRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMotionActorCrossRef = new TableInfo("motion_actor_cross_ref", _columnsMotionActorCrossRef, _foreignKeysMotionActorCrossRef, _indicesMotionActorCrossRef);
        final TableInfo _existingMotionActorCrossRef = TableInfo.read(db, "motion_actor_cross_ref");
        if (!_infoMotionActorCrossRef.equals(_existingMotionActorCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "motion_actor_cross_ref(revive.app.feature.home.data.model.local.crossref.MotionActorCrossRef).\n"
                  + " Expected:\n" + _infoMotionActorCrossRef + "\n"
                  + " Found:\n" + _existingMotionActorCrossRef);
        }
        final HashMap<String, TableInfo.Column> _columnsCoverCollectionCrossRef = new HashMap<String, TableInfo.Column>(3);
        _columnsCoverCollectionCrossRef.put("cover_id", new TableInfo.Column("cover_id", "INTEGER", true, 1, null, 1));
        _columnsCoverCollectionCrossRef.put("collection_id", new TableInfo.Column("collection_id", "INTEGER", true, 2, null, 1));
        _columnsCoverCollectionCrossRef.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCoverCollectionCrossRef = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesCoverCollectionCrossRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoverCollectionCrossRef = new TableInfo("cover_collection_cross_ref", _columnsCoverCollectionCrossRef, _foreignKeysCoverCollectionCrossRef, _indicesCoverCollectionCrossRef);
        final TableInfo _existingCoverCollectionCrossRef = TableInfo.read(db, "cover_collection_cross_ref");
        if (!_infoCoverCollectionCrossRef.equals(_existingCoverCollectionCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "cover_collection_cross_ref(revive.app.feature.home.data.model.local.crossref.CoverCollectionCrossRef).\n"
                  + " Expected:\n" + _infoCoverCollectionCrossRef + "\n"
                  + " Found:\n" + _existingCoverCollectionCrossRef);
        }
        final HashMap<String, TableInfo.Column> _columnsOldFavourites = new HashMap<String, TableInfo.Column>(2);
        _columnsOldFavourites.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // Composite key of id then collection_id, so the same id may appear once for each
        // collection.
        _columnsOldFavourites.put("collection_id", new TableInfo.Column("collection_id", "INTEGER", true, 2, null, 1));
        final HashSet _foreignKeysOldFavourites = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesOldFavourites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOldFavourites = new TableInfo("old_favourites", _columnsOldFavourites, _foreignKeysOldFavourites, _indicesOldFavourites);
        final TableInfo _existingOldFavourites = TableInfo.read(db, "old_favourites");
        if (!_infoOldFavourites.equals(_existingOldFavourites)) {
          return new RoomOpenHelper.ValidationResult(false, "old_favourites(revive.app.feature.home.data.model.local.OldFavouriteInfo).\n"
                  + " Expected:\n" + _infoOldFavourites + "\n"
                  + " Found:\n" + _existingOldFavourites);
        }
        // Views are checked by their stored CREATE statement, so even a whitespace change in the
        // createAllTables string makes this comparison fail.
        final ViewInfo _infoMotionView = new ViewInfo("motion_view", "CREATE VIEW `motion_view` AS select motion.*, cross_ref.* from motion inner join motion_collection_cross_ref as cross_ref on motion.video_id == cross_ref.motion_video_id");
        final ViewInfo _existingMotionView = ViewInfo.read(db, "motion_view");
        if (!_infoMotionView.equals(_existingMotionView)) {
          return new RoomOpenHelper.ValidationResult(false, "motion_view(revive.app.feature.home.data.model.local.view.MotionView).\n"
                  + " Expected:\n" + _infoMotionView + "\n"
                  + " Found:\n" + _existingMotionView);
        }
        final ViewInfo _infoCoverView = new ViewInfo("cover_view", "CREATE VIEW `cover_view` AS select cover.*, cross_ref.collection_id as collection_id, cross_ref.sort_index as sort_index from cover inner join cover_collection_cross_ref as cross_ref on cover.id == cross_ref.cover_id");
        final ViewInfo _existingCoverView = ViewInfo.read(db, "cover_view");
        if (!_infoCoverView.equals(_existingCoverView)) {
          return new RoomOpenHelper.ValidationResult(false, "cover_view(revive.app.feature.home.data.model.local.view.CoverView).\n"
                  + " Expected:\n" + _infoCoverView + "\n"
                  + " Found:\n" + _existingCoverView);
        }
        // Reached only when every table and both views match; success carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9fda9c3db60246ab1362efd8c1880584", "b8b50e5a7f1d8b23ebe0f20f8425d846");
    final Context _context = config.context;
    final String _name = config.name;
    // The context check runs before any helper exists, so a bad configuration fails before the
    // file is touched.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The RoomOpenHelper becomes the callback of the SQLite helper, so every create, upgrade and
    // open event passes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory from the configuration decides the concrete helper class; this method only
    // supplies the configuration.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The two views are not listed because they hold no rows of their own and empty as their
      // joined tables do; room_master_table is absent too, so the identity hash is kept.
      for (String _table : new String[] {"layout_collection", "motion", "motion_actor", "cover", "saved_clip", "recent_searches", "processed_image", "new_motions_info", "recently_used_photos", "motion_collection_cross_ref", "motion_actor_cross_ref", "cover_collection_cross_ref", "old_favourites"}) {
        // DELETE instead of DROP keeps the tables, the index and the views in place for the next
        // query.
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      // If any DELETE throws, this is skipped and endTransaction rolls everything back, so either
      // every table is emptied or none.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even after a failed delete, so the transaction is always closed
      // before the file maintenance below.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main database file; the returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so the file is only compacted when no outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is a full-text table with shadow tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(2);
    // Each view maps to the two tables its SQL joins; for example, a write to
    // cover_collection_cross_ref invalidates queries on cover_view. A new set is created for the
    // second view so the two views do not share one set.
    HashSet<String> _tables_1 = new HashSet<String>(2);
    _tables_1.add("motion");
    _tables_1.add("motion_collection_cross_ref");
    _viewTables.put("motion_view", _tables_1);
    _tables_1 = new HashSet<String>(2);
    _tables_1.add("cover");
    _tables_1.add("cover_collection_cross_ref");
    _viewTables.put("cover_view", _tables_1);
    // The table names must match those created in createAllTables; a table missing here would
    // never trigger invalidation for observers of its queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "layout_collection","motion","motion_actor","cover","saved_clip","recent_searches","processed_image","new_motions_info","recently_used_photos","motion_collection_cross_ref","motion_actor_cross_ref","cover_collection_cross_ref","old_favourites");
  }

  @Override
  protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every listed type maps to an empty list. The keys are the interface types the getters
    // return, so CoverDao and FavouritesDao stand here for the cover and motion-actor getters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MotionDao.class, Collections.emptyList());
    _typeConvertersMap.put(FavouritesDao.class, Collections.emptyList());
    _typeConvertersMap.put(SavedClipDao.class, Collections.emptyList());
    _typeConvertersMap.put(RecentSearchDao.class, Collections.emptyList());
    _typeConvertersMap.put(LayoutCollectionDao.class, Collections.emptyList());
    _typeConvertersMap.put(CoverDao.class, Collections.emptyList());
    _typeConvertersMap.put(MotionCollectionDao.class, Collections.emptyList());
    _typeConvertersMap.put(NewMotionInfoDao.class, Collections.emptyList());
    _typeConvertersMap.put(RecentlyUsedPhotoDao.class, Collections.emptyList());
    _typeConvertersMap.put(ProcessedImageDao.class, Collections.emptyList());
    _typeConvertersMap.put(OldFavouriteDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public LayoutCollectionDao getLayoutCollectionDao() {
    if (_layoutCollectionDao != null) {
      return _layoutCollectionDao;
    } else {
      synchronized(this) {
        if(_layoutCollectionDao == null) {
          _layoutCollectionDao = new LayoutCollectionDaoImpl(this);
        }
        return _layoutCollectionDao;
      }
    }
  }

  @Override
  public MotionDao getMotionDao() {
    if (_motionDao != null) {
      return _motionDao;
    } else {
      synchronized(this) {
        if(_motionDao == null) {
          _motionDao = new MotionDaoRoom(this);
        }
        return _motionDao;
      }
    }
  }

  @Override
  public FavouritesDao getMotionActorDao() {
    if (_motionActorDao != null) {
      return _motionActorDao;
    } else {
      synchronized(this) {
        if(_motionActorDao == null) {
          _motionActorDao = new MotionDaoImpl(this);
        }
        return _motionActorDao;
      }
    }
  }

  @Override
  public SavedClipDao getSavedClipDao() {
    if (_savedClipDao != null) {
      return _savedClipDao;
    } else {
      synchronized(this) {
        if(_savedClipDao == null) {
          _savedClipDao = new SavedClipDaoImpl(this);
        }
        return _savedClipDao;
      }
    }
  }

  @Override
  public RecentSearchDao getRecentSearchDao() {
    if (_recentSearchDao != null) {
      return _recentSearchDao;
    } else {
      synchronized(this) {
        if(_recentSearchDao == null) {
          _recentSearchDao = new RecentSearchDaoImpl(this);
        }
        return _recentSearchDao;
      }
    }
  }

  @Override
  public MotionCollectionDao getMotionCollectionDao() {
    if (_motionCollectionDao != null) {
      return _motionCollectionDao;
    } else {
      synchronized(this) {
        if(_motionCollectionDao == null) {
          _motionCollectionDao = new MotionCollectionDaoImpl();
        }
        return _motionCollectionDao;
      }
    }
  }

  /**
   * Returns the CoverDaoImpl instance typed as CoverDao.
   */
  @Override
  public CoverDao getCoverDao() {
    // The fast path returns the cached instance without taking the lock.
    if (_coverDao != null) {
      return _coverDao;
    } else {
      synchronized(this) {
        if(_coverDao == null) {
          _coverDao = new CoverDaoImpl(this);
        }
        return _coverDao;
      }
    }
  }

  @Override
  public NewMotionInfoDao getNewMotionInfoDao() {
    if (_newMotionInfoDao != null) {
      return _newMotionInfoDao;
    } else {
      synchronized(this) {
        if(_newMotionInfoDao == null) {
          _newMotionInfoDao = new LoadStrategyCoroutine(this);
        }
        return _newMotionInfoDao;
      }
    }
  }

  @Override
  public RecentlyUsedPhotoDao getRecentlyUsedPhotoDao() {
    if (_recentlyUsedPhotoDao != null) {
      return _recentlyUsedPhotoDao;
    } else {
      synchronized(this) {
        if(_recentlyUsedPhotoDao == null) {
          _recentlyUsedPhotoDao = new RecentPhotoDao(this);
        }
        return _recentlyUsedPhotoDao;
      }
    }
  }

  @Override
  public ProcessedImageDao getProcessedImageDao() {
    if (_processedImageDao != null) {
      return _processedImageDao;
    } else {
      synchronized(this) {
        if(_processedImageDao == null) {
          _processedImageDao = new ProcessedImageDaoImpl(this);
        }
        return _processedImageDao;
      }
    }
  }

  @Override
  public OldFavouriteDao getOldFavouriteDao() {
    if (_oldFavouriteDao != null) {
      return _oldFavouriteDao;
    } else {
      synchronized(this) {
        if(_oldFavouriteDao == null) {
          _oldFavouriteDao = new OldFavouriteDaoImpl(this);
        }
        return _oldFavouriteDao;
      }
    }
  }
}
