package revive.app.db;

import android.content.Context;

import b5.u_2;

import d5.c_2;
import d5.d_2;
import d5.e_2;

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
import session.CoverDaoImpl;
import app.session.Session;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one lazily created instance per DAO field. It also supplies the schema steps (create,
 * drop, open and validation) for thirteen tables and two views.
 */
public final class ReviveDatabase_Impl extends ReviveDatabase {
  public volatile LayoutCollectionDaoImpl _layoutCollectionDao;

  public volatile MotionDaoRoom _motionDao;

  public volatile MotionDaoImpl _motionActorDao;

  public volatile SavedClipDaoImpl _savedClipDao;

  public volatile RecentSearchDaoImpl _recentSearchDao;

  public volatile MotionCollectionDaoImpl _motionCollectionDao;

  public volatile CoverDaoImpl _coverDao;

  public volatile LoadStrategyCoroutine _newMotionInfoDao;

  public volatile RecentPhotoDao _recentlyUsedPhotoDao;

  public volatile ProcessedImageDaoImpl _processedImageDao;

  public volatile OldFavouriteDaoImpl _oldFavouriteDao;

  /**
   * Builds the open callback with the schema steps below, requires a non-null context from config,
   * and asks config.a for the helper built from it.
   */
  @Override
  public final f5.c_2 f(b5.h_2 config) {
    final u_2 _openCallback = new u_2(config, new u_2.a_2(15) {
      @Override
      public void a(g5.a_2 db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `layout_collection` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `audience` INTEGER NOT NULL, `with_see_all` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `cursor` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `motion` (`video_id` TEXT NOT NULL, `id` INTEGER NOT NULL, `preview_url` TEXT NOT NULL, `video_url` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `created_date` INTEGER NOT NULL, `published_at` INTEGER NOT NULL, `is_favourite` INTEGER NOT NULL, `is_recently_viewed` INTEGER NOT NULL, `viewed_at` INTEGER, PRIMARY KEY(`video_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `motion_actor` (`id` TEXT NOT NULL, `preview_url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `cover` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `preview_url` TEXT NOT NULL, `audience` INTEGER NOT NULL, `created_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // id has no NOT NULL. With INTEGER PRIMARY KEY AUTOINCREMENT, inserting a null id lets
        // SQLite assign the next rowid, and AUTOINCREMENT keeps ids of deleted rows from being
        // handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `saved_clip` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `video_url` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `collection_id` INTEGER, `motion_id` INTEGER, `created_at` INTEGER NOT NULL, `motion_video_id` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `recent_searches` (`query` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`query`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `processed_image` (`path_url` TEXT NOT NULL, `has_face` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, PRIMARY KEY(`path_url`))");
        // path_url is already the primary key, yet the validation step expects this separately
        // named unique index by name, column, ASC order and uniqueness. It must stay here for as
        // long as that check lists it.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_processed_image_path_url` ON `processed_image` (`path_url`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `new_motions_info` (`motion_id` INTEGER NOT NULL, `is_seen` INTEGER NOT NULL, `published_at` INTEGER NOT NULL, PRIMARY KEY(`motion_id`))");
        // The key is original_uri, not file_path. The same file reached through two different URIs
        // gives two rows, and reusing one URI conflicts with the existing row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recently_used_photos` (`file_path` TEXT NOT NULL, `used_at` INTEGER NOT NULL, `photo_source` TEXT, `original_uri` TEXT NOT NULL, PRIMARY KEY(`original_uri`))");
        // One row per motion and collection pair. The same motion can sit in several collections,
        // each with its own sort_index, is_pro, animate_count and effect. A repeated pair
        // conflicts with the composite key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `motion_collection_cross_ref` (`motion_video_id` TEXT NOT NULL, `collection_id` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `is_pro` INTEGER NOT NULL, `animate_count` INTEGER NOT NULL, `effect` INTEGER NOT NULL, PRIMARY KEY(`motion_video_id`, `collection_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `motion_actor_cross_ref` (`actor_id` TEXT NOT NULL, `motion_video_id` TEXT NOT NULL, PRIMARY KEY(`actor_id`, `motion_video_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `cover_collection_cross_ref` (`cover_id` INTEGER NOT NULL, `collection_id` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, PRIMARY KEY(`cover_id`, `collection_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `old_favourites` (`id` INTEGER NOT NULL, `collection_id` INTEGER NOT NULL, PRIMARY KEY(`id`, `collection_id`))");
        // Neither view uses IF NOT EXISTS, unlike every table above. This step may therefore only
        // run on a database that has no such views yet, because SQLite rejects creating a view
        // that already exists. This view text is repeated word for word in the view check further
        // down, and the two are compared, so edit both together. The view carries every column of
        // motion and of the cross-reference table. The two tables share no column name today.
        // Adding a column to either one under a name the other already uses would give the view
        // two columns of that name.
        db.execSQL("CREATE VIEW `motion_view` AS select motion.*, cross_ref.* from motion inner join motion_collection_cross_ref as cross_ref on motion.video_id == cross_ref.motion_video_id");
        // Only collection_id and sort_index are taken from the cross-reference table, under their
        // own names. The view's columns are those of cover plus these two.
        db.execSQL("CREATE VIEW `cover_view` AS select cover.*, cross_ref.collection_id as collection_id, cross_ref.sort_index as sort_index from cover inner join cover_collection_cross_ref as cross_ref on cover.id == cross_ref.cover_id");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The value stored here is the same literal passed as the first string argument where the
        // callback is constructed. A schema edit must change both together, or the stored value
        // and the passed one no longer agree.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9fda9c3db60246ab1362efd8c1880584')");
      }

      @Override
      public void b(g5.a_2 db) {
        // Drops every table and both views, so all stored rows are lost. The views go last, which
        // SQLite allows because a view's tables are not checked until the view is queried.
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
        final List<b5.q_2.b_2> _callbacks = ReviveDatabase_Impl.this.g;
        if (_callbacks != null) {
          // The size is read once, so callbacks added while the loop runs are not visited.
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // only checks that each registered callback is non-null
            ReviveDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public void c() {
        final List<b5.q_2.b_2> _callbacks = ReviveDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // only checks that each registered callback is non-null
            ReviveDatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      @Override
      public void d(g5.a_2 db) {
        // The field is set before l and the registered callbacks run, so anything they reach
        // through this object already sees the open database.
        ReviveDatabase_Impl.this.a = db;
        ReviveDatabase_Impl.this.l(db);
        final List<b5.q_2.b_2> _callbacks = ReviveDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            ReviveDatabase_Impl.this.g.get(_i).a(db);
          }
        }
      }

      @Override
      public void f(g5.a_2 db) {
        c_2.a(db);
      }

      @Override
      public void e() {
      }

      // Checks each table, then each view, against the shape the create step writes, in a fixed
      // order. It returns at the first mismatch, so only that one is reported and later objects
      // are not examined. A true result with no message means all thirteen tables and both views
      // matched.
      @Override
      public u_2.b_2 g(g5.a_2 db) {
        final HashMap<String, d_2.a_2> _columnsLayoutCollection = new HashMap<String, d_2.a_2>(6);
        _columnsLayoutCollection.put("id", new d_2.a_2(1, 1, "id", "INTEGER", true, null));
        _columnsLayoutCollection.put("title", new d_2.a_2(0, 1, "title", "TEXT", true, null));
        _columnsLayoutCollection.put("audience", new d_2.a_2(0, 1, "audience", "INTEGER", true, null));
        _columnsLayoutCollection.put("with_see_all", new d_2.a_2(0, 1, "with_see_all", "INTEGER", true, null));
        _columnsLayoutCollection.put("sort_index", new d_2.a_2(0, 1, "sort_index", "INTEGER", true, null));
        _columnsLayoutCollection.put("cursor", new d_2.a_2(0, 1, "cursor", "TEXT", false, null));
        final HashSet _foreignKeysLayoutCollection = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesLayoutCollection = new HashSet<d_2.d_3>(0);
        final d_2 _infoLayoutCollection = new d_2("layout_collection", _columnsLayoutCollection, _foreignKeysLayoutCollection, _indicesLayoutCollection);
        final d_2 _existingLayoutCollection = d_2.a(db, "layout_collection");
        if (!_infoLayoutCollection.equals(_existingLayoutCollection)) {
          // The message names the expected entity class and prints the expected shape, then the
          // found one. This is what to read when the check fails after a schema edit.
          return new u_2.b_2(false, "layout_collection(revive.app.feature.home.data.model.local.LayoutCollectionEntity).\n"
                  + " Expected:\n" + _infoLayoutCollection + "\n"
                  + " Found:\n" + _existingLayoutCollection);
        }
        final HashMap<String, d_2.a_2> _columnsMotion = new HashMap<String, d_2.a_2>(11);
        _columnsMotion.put("video_id", new d_2.a_2(1, 1, "video_id", "TEXT", true, null));
        _columnsMotion.put("id", new d_2.a_2(0, 1, "id", "INTEGER", true, null));
        _columnsMotion.put("preview_url", new d_2.a_2(0, 1, "preview_url", "TEXT", true, null));
        _columnsMotion.put("video_url", new d_2.a_2(0, 1, "video_url", "TEXT", true, null));
        _columnsMotion.put("title", new d_2.a_2(0, 1, "title", "TEXT", true, null));
        _columnsMotion.put("subtitle", new d_2.a_2(0, 1, "subtitle", "TEXT", true, null));
        _columnsMotion.put("created_date", new d_2.a_2(0, 1, "created_date", "INTEGER", true, null));
        _columnsMotion.put("published_at", new d_2.a_2(0, 1, "published_at", "INTEGER", true, null));
        _columnsMotion.put("is_favourite", new d_2.a_2(0, 1, "is_favourite", "INTEGER", true, null));
        _columnsMotion.put("is_recently_viewed", new d_2.a_2(0, 1, "is_recently_viewed", "INTEGER", true, null));
        _columnsMotion.put("viewed_at", new d_2.a_2(0, 1, "viewed_at", "INTEGER", false, null));
        final HashSet _foreignKeysMotion = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesMotion = new HashSet<d_2.d_3>(0);
        final d_2 _infoMotion = new d_2("motion", _columnsMotion, _foreignKeysMotion, _indicesMotion);
        final d_2 _existingMotion = d_2.a(db, "motion");
        if (!_infoMotion.equals(_existingMotion)) {
          return new u_2.b_2(false, "motion(revive.app.feature.home.data.model.local.MotionEntity).\n"
                  + " Expected:\n" + _infoMotion + "\n"
                  + " Found:\n" + _existingMotion);
        }
        final HashMap<String, d_2.a_2> _columnsMotionActor = new HashMap<String, d_2.a_2>(2);
        _columnsMotionActor.put("id", new d_2.a_2(1, 1, "id", "TEXT", true, null));
        _columnsMotionActor.put("preview_url", new d_2.a_2(0, 1, "preview_url", "TEXT", true, null));
        final HashSet _foreignKeysMotionActor = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesMotionActor = new HashSet<d_2.d_3>(0);
        final d_2 _infoMotionActor = new d_2("motion_actor", _columnsMotionActor, _foreignKeysMotionActor, _indicesMotionActor);
        final d_2 _existingMotionActor = d_2.a(db, "motion_actor");
        if (!_infoMotionActor.equals(_existingMotionActor)) {
          return new u_2.b_2(false, "motion_actor(revive.app.feature.home.data.model.local.ActorEntity).\n"
                  + " Expected:\n" + _infoMotionActor + "\n"
                  + " Found:\n" + _existingMotionActor);
        }
        final HashMap<String, d_2.a_2> _columnsCover = new HashMap<String, d_2.a_2>(6);
        _columnsCover.put("id", new d_2.a_2(1, 1, "id", "INTEGER", true, null));
        _columnsCover.put("title", new d_2.a_2(0, 1, "title", "TEXT", true, null));
        _columnsCover.put("subtitle", new d_2.a_2(0, 1, "subtitle", "TEXT", false, null));
        _columnsCover.put("preview_url", new d_2.a_2(0, 1, "preview_url", "TEXT", true, null));
        _columnsCover.put("audience", new d_2.a_2(0, 1, "audience", "INTEGER", true, null));
        _columnsCover.put("created_date", new d_2.a_2(0, 1, "created_date", "INTEGER", true, null));
        final HashSet _foreignKeysCover = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesCover = new HashSet<d_2.d_3>(0);
        final d_2 _infoCover = new d_2("cover", _columnsCover, _foreignKeysCover, _indicesCover);
        final d_2 _existingCover = d_2.a(db, "cover");
        if (!_infoCover.equals(_existingCover)) {
          return new u_2.b_2(false, "cover(revive.app.feature.home.data.model.local.CoverEntity).\n"
                  + " Expected:\n" + _infoCover + "\n"
                  + " Found:\n" + _existingCover);
        }
        final HashMap<String, d_2.a_2> _columnsSavedClip = new HashMap<String, d_2.a_2>(8);
        // The only key column passed false for the non-null flag, matching the create statement,
        // where id has no NOT NULL.
        _columnsSavedClip.put("id", new d_2.a_2(1, 1, "id", "INTEGER", false, null));
        _columnsSavedClip.put("video_url", new d_2.a_2(0, 1, "video_url", "TEXT", true, null));
        _columnsSavedClip.put("height", new d_2.a_2(0, 1, "height", "INTEGER", true, null));
        _columnsSavedClip.put("width", new d_2.a_2(0, 1, "width", "INTEGER", true, null));
        _columnsSavedClip.put("collection_id", new d_2.a_2(0, 1, "collection_id", "INTEGER", false, null));
        _columnsSavedClip.put("motion_id", new d_2.a_2(0, 1, "motion_id", "INTEGER", false, null));
        _columnsSavedClip.put("created_at", new d_2.a_2(0, 1, "created_at", "INTEGER", true, null));
        _columnsSavedClip.put("motion_video_id", new d_2.a_2(0, 1, "motion_video_id", "TEXT", false, null));
        final HashSet _foreignKeysSavedClip = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesSavedClip = new HashSet<d_2.d_3>(0);
        final d_2 _infoSavedClip = new d_2("saved_clip", _columnsSavedClip, _foreignKeysSavedClip, _indicesSavedClip);
        final d_2 _existingSavedClip = d_2.a(db, "saved_clip");
        if (!_infoSavedClip.equals(_existingSavedClip)) {
          return new u_2.b_2(false, "saved_clip(revive.app.feature.profile.clips.data.model.SavedClipEntity).\n"
                  + " Expected:\n" + _infoSavedClip + "\n"
                  + " Found:\n" + _existingSavedClip);
        }
        final HashMap<String, d_2.a_2> _columnsRecentSearches = new HashMap<String, d_2.a_2>(2);
        _columnsRecentSearches.put("query", new d_2.a_2(1, 1, "query", "TEXT", true, null));
        _columnsRecentSearches.put("timestamp", new d_2.a_2(0, 1, "timestamp", "INTEGER", true, null));
        final HashSet _foreignKeysRecentSearches = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesRecentSearches = new HashSet<d_2.d_3>(0);
        final d_2 _infoRecentSearches = new d_2("recent_searches", _columnsRecentSearches, _foreignKeysRecentSearches, _indicesRecentSearches);
        final d_2 _existingRecentSearches = d_2.a(db, "recent_searches");
        if (!_infoRecentSearches.equals(_existingRecentSearches)) {
          return new u_2.b_2(false, "recent_searches(revive.app.feature.search.data.local.model.RecentSearchEntity).\n"
                  + " Expected:\n" + _infoRecentSearches + "\n"
                  + " Found:\n" + _existingRecentSearches);
        }
        final HashMap<String, d_2.a_2> _columnsProcessedImage = new HashMap<String, d_2.a_2>(3);
        _columnsProcessedImage.put("path_url", new d_2.a_2(1, 1, "path_url", "TEXT", true, null));
        _columnsProcessedImage.put("has_face", new d_2.a_2(0, 1, "has_face", "INTEGER", true, null));
        _columnsProcessedImage.put("sort_index", new d_2.a_2(0, 1, "sort_index", "INTEGER", true, null));
        final HashSet _foreignKeysProcessedImage = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesProcessedImage = new HashSet<d_2.d_3>(1);
        _indicesProcessedImage.add(new d_2.d_3("index_processed_image_path_url", Arrays.asList("path_url"), Arrays.asList("ASC"), true));
        final d_2 _infoProcessedImage = new d_2("processed_image", _columnsProcessedImage, _foreignKeysProcessedImage, _indicesProcessedImage);
        final d_2 _existingProcessedImage = d_2.a(db, "processed_image");
        if (!_infoProcessedImage.equals(_existingProcessedImage)) {
          return new u_2.b_2(false, "processed_image(revive.app.feature.carousel.data.model.detector.ProcessedImage).\n"
                  + " Expected:\n" + _infoProcessedImage + "\n"
                  + " Found:\n" + _existingProcessedImage);
        }
        final HashMap<String, d_2.a_2> _columnsNewMotionsInfo = new HashMap<String, d_2.a_2>(3);
        _columnsNewMotionsInfo.put("motion_id", new d_2.a_2(1, 1, "motion_id", "INTEGER", true, null));
        _columnsNewMotionsInfo.put("is_seen", new d_2.a_2(0, 1, "is_seen", "INTEGER", true, null));
        _columnsNewMotionsInfo.put("published_at", new d_2.a_2(0, 1, "published_at", "INTEGER", true, null));
        final HashSet _foreignKeysNewMotionsInfo = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesNewMotionsInfo = new HashSet<d_2.d_3>(0);
        final d_2 _infoNewMotionsInfo = new d_2("new_motions_info", _columnsNewMotionsInfo, _foreignKeysNewMotionsInfo, _indicesNewMotionsInfo);
        final d_2 _existingNewMotionsInfo = d_2.a(db, "new_motions_info");
        if (!_infoNewMotionsInfo.equals(_existingNewMotionsInfo)) {
          return new u_2.b_2(false, "new_motions_info(revive.app.feature.home.data.model.local.NewMotionInfoEntity).\n"
                  + " Expected:\n" + _infoNewMotionsInfo + "\n"
                  + " Found:\n" + _existingNewMotionsInfo);
        }
        final HashMap<String, d_2.a_2> _columnsRecentlyUsedPhotos = new HashMap<String, d_2.a_2>(4);
        _columnsRecentlyUsedPhotos.put("file_path", new d_2.a_2(0, 1, "file_path", "TEXT", true, null));
        _columnsRecentlyUsedPhotos.put("used_at", new d_2.a_2(0, 1, "used_at", "INTEGER", true, null));
        _columnsRecentlyUsedPhotos.put("photo_source", new d_2.a_2(0, 1, "photo_source", "TEXT", false, null));
        _columnsRecentlyUsedPhotos.put("original_uri", new d_2.a_2(1, 1, "original_uri", "TEXT", true, null));
        final HashSet _foreignKeysRecentlyUsedPhotos = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesRecentlyUsedPhotos = new HashSet<d_2.d_3>(0);
        final d_2 _infoRecentlyUsedPhotos = new d_2("recently_used_photos", _columnsRecentlyUsedPhotos, _foreignKeysRecentlyUsedPhotos, _indicesRecentlyUsedPhotos);
        final d_2 _existingRecentlyUsedPhotos = d_2.a(db, "recently_used_photos");
        if (!_infoRecentlyUsedPhotos.equals(_existingRecentlyUsedPhotos)) {
          return new u_2.b_2(false, "recently_used_photos(revive.app.feature.carousel.data.model.media.RecentlyUsedPhotoEntity).\n"
                  + " Expected:\n" + _infoRecentlyUsedPhotos + "\n"
                  + " Found:\n" + _existingRecentlyUsedPhotos);
        }
        final HashMap<String, d_2.a_2> _columnsMotionCollectionCrossRef = new HashMap<String, d_2.a_2>(6);
        _columnsMotionCollectionCrossRef.put("motion_video_id", new d_2.a_2(1, 1, "motion_video_id", "TEXT", true, null));
        // The first number follows the column's place in the PRIMARY KEY clause. Here
        // motion_video_id is 1 and collection_id is 2, matching PRIMARY KEY(`motion_video_id`,
        // `collection_id`), and columns outside the key get 0. The boolean mirrors NOT NULL.
        _columnsMotionCollectionCrossRef.put("collection_id", new d_2.a_2(2, 1, "collection_id", "INTEGER", true, null));
        _columnsMotionCollectionCrossRef.put("sort_index", new d_2.a_2(0, 1, "sort_index", "INTEGER", true, null));
        _columnsMotionCollectionCrossRef.put("is_pro", new d_2.a_2(0, 1, "is_pro", "INTEGER", true, null));
        _columnsMotionCollectionCrossRef.put("animate_count", new d_2.a_2(0, 1, "animate_count", "INTEGER", true, null));
        _columnsMotionCollectionCrossRef.put("effect", new d_2.a_2(0, 1, "effect", "INTEGER", true, null));
        final HashSet _foreignKeysMotionCollectionCrossRef = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesMotionCollectionCrossRef = new HashSet<d_2.d_3>(0);
        final d_2 _infoMotionCollectionCrossRef = new d_2("motion_collection_cross_ref", _columnsMotionCollectionCrossRef, _foreignKeysMotionCollectionCrossRef, _indicesMotionCollectionCrossRef);
        final d_2 _existingMotionCollectionCrossRef = d_2.a(db, "motion_collection_cross_ref");
        if (!_infoMotionCollectionCrossRef.equals(_existingMotionCollectionCrossRef)) {
          return new u_2.b_2(false, "motion_collection_cross_ref(revive.app.feature.home.data.model.local.crossref.MotionCollectionCrossRef).\n"
                  + " Expected:\n" + _infoMotionCollectionCrossRef + "\n"
                  + " Found:\n" + _existingMotionCollectionCrossRef);
        }
        final HashMap<String, d_2.a_2> _columnsMotionActorCrossRef = new HashMap<String, d_2.a_2>(2);
        _columnsMotionActorCrossRef.put("actor_id", new d_2.a_2(1, 1, "actor_id", "TEXT", true, null));
        _columnsMotionActorCrossRef.put("motion_video_id", new d_2.a_2(2, 1, "motion_video_id", "TEXT", true, null));
        final HashSet _foreignKeysMotionActorCrossRef = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesMotionActorCrossRef = new HashSet<d_2.d_3>(0);
        final d_2 _infoMotionActorCrossRef = new d_2("motion_actor_cross_ref", _columnsMotionActorCrossRef, _foreignKeysMotionActorCrossRef, _indicesMotionActorCrossRef);
        final d_2 _existingMotionActorCrossRef = d_2.a(db, "motion_actor_cross_ref");
        if (!_infoMotionActorCrossRef.equals(_existingMotionActorCrossRef)) {
          return new u_2.b_2(false, "motion_actor_cross_ref(revive.app.feature.home.data.model.local.crossref.MotionActorCrossRef).\n"
                  + " Expected:\n" + _infoMotionActorCrossRef + "\n"
                  + " Found:\n" + _existingMotionActorCrossRef);
        }
        final HashMap<String, d_2.a_2> _columnsCoverCollectionCrossRef = new HashMap<String, d_2.a_2>(3);
        _columnsCoverCollectionCrossRef.put("cover_id", new d_2.a_2(1, 1, "cover_id", "INTEGER", true, null));
        _columnsCoverCollectionCrossRef.put("collection_id", new d_2.a_2(2, 1, "collection_id", "INTEGER", true, null));
        _columnsCoverCollectionCrossRef.put("sort_index", new d_2.a_2(0, 1, "sort_index", "INTEGER", true, null));
        final HashSet _foreignKeysCoverCollectionCrossRef = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesCoverCollectionCrossRef = new HashSet<d_2.d_3>(0);
        final d_2 _infoCoverCollectionCrossRef = new d_2("cover_collection_cross_ref", _columnsCoverCollectionCrossRef, _foreignKeysCoverCollectionCrossRef, _indicesCoverCollectionCrossRef);
        final d_2 _existingCoverCollectionCrossRef = d_2.a(db, "cover_collection_cross_ref");
        if (!_infoCoverCollectionCrossRef.equals(_existingCoverCollectionCrossRef)) {
          return new u_2.b_2(false, "cover_collection_cross_ref(revive.app.feature.home.data.model.local.crossref.CoverCollectionCrossRef).\n"
                  + " Expected:\n" + _infoCoverCollectionCrossRef + "\n"
                  + " Found:\n" + _existingCoverCollectionCrossRef);
        }
        final HashMap<String, d_2.a_2> _columnsOldFavourites = new HashMap<String, d_2.a_2>(2);
        _columnsOldFavourites.put("id", new d_2.a_2(1, 1, "id", "INTEGER", true, null));
        _columnsOldFavourites.put("collection_id", new d_2.a_2(2, 1, "collection_id", "INTEGER", true, null));
        final HashSet _foreignKeysOldFavourites = new HashSet<>(0);
        final HashSet<d_2.d_3> _indicesOldFavourites = new HashSet<d_2.d_3>(0);
        final d_2 _infoOldFavourites = new d_2("old_favourites", _columnsOldFavourites, _foreignKeysOldFavourites, _indicesOldFavourites);
        final d_2 _existingOldFavourites = d_2.a(db, "old_favourites");
        if (!_infoOldFavourites.equals(_existingOldFavourites)) {
          return new u_2.b_2(false, "old_favourites(revive.app.feature.home.data.model.local.OldFavouriteInfo).\n"
                  + " Expected:\n" + _infoOldFavourites + "\n"
                  + " Found:\n" + _existingOldFavourites);
        }
        final e_2 _infoMotionView = new e_2("motion_view", "CREATE VIEW `motion_view` AS select motion.*, cross_ref.* from motion inner join motion_collection_cross_ref as cross_ref on motion.video_id == cross_ref.motion_video_id");
        final e_2 _existingMotionView = e_2.a(db, "motion_view");
        if (!_infoMotionView.equals(_existingMotionView)) {
          return new u_2.b_2(false, "motion_view(revive.app.feature.home.data.model.local.view.MotionView).\n"
                  + " Expected:\n" + _infoMotionView + "\n"
                  + " Found:\n" + _existingMotionView);
        }
        final e_2 _infoCoverView = new e_2("cover_view", "CREATE VIEW `cover_view` AS select cover.*, cross_ref.collection_id as collection_id, cross_ref.sort_index as sort_index from cover inner join cover_collection_cross_ref as cross_ref on cover.id == cross_ref.cover_id");
        final e_2 _existingCoverView = e_2.a(db, "cover_view");
        if (!_infoCoverView.equals(_existingCoverView)) {
          return new u_2.b_2(false, "cover_view(revive.app.feature.home.data.model.local.view.CoverView).\n"
                  + " Expected:\n" + _infoCoverView + "\n"
                  + " Found:\n" + _existingCoverView);
        }
        return new u_2.b_2(true, null);
      }
    }, "9fda9c3db60246ab1362efd8c1880584", "b8b50e5a7f1d8b23ebe0f20f8425d846");
    // The context is checked only after the callback is built. A null context throws
    // IllegalArgumentException, and no helper is requested from config.a.
    final Context _context = config.b;
    final String _name = config.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final f5.c_2.b_2 _sqliteConfig = new f5.c_2.b_2(_context, _name, _openCallback, false);
    final f5.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public final b5.m_2 e() {
    // Each view maps to the two tables its SQL joins. If a view's join changes, this set must
    // change with it. The trailing list names the thirteen tables from the create step and leaves
    // the views out.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(2);
    HashSet<String> _tables_1 = new HashSet<String>(2);
    _tables_1.add("motion");
    _tables_1.add("motion_collection_cross_ref");
    _viewTables.put("motion_view", _tables_1);
    _tables_1 = new HashSet<String>(2);
    _tables_1.add("cover");
    _tables_1.add("cover_collection_cross_ref");
    _viewTables.put("cover_view", _tables_1);
    return new b5.m_2(this, _shadowTablesMap, _viewTables, "layout_collection","motion","motion_actor","cover","saved_clip","recent_searches","processed_image","new_motions_info","recently_used_photos","motion_collection_cross_ref","motion_actor_cross_ref","cover_collection_cross_ref","old_favourites");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> i() {
    // Every listed type maps to an empty list. The keys are the interface types the getters
    // return, so Session and FavouritesDao stand here for the cover and motion-actor getters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MotionDao.class, Collections.emptyList());
    _typeConvertersMap.put(FavouritesDao.class, Collections.emptyList());
    _typeConvertersMap.put(SavedClipDao.class, Collections.emptyList());
    _typeConvertersMap.put(RecentSearchDao.class, Collections.emptyList());
    _typeConvertersMap.put(LayoutCollectionDao.class, Collections.emptyList());
    _typeConvertersMap.put(Session.class, Collections.emptyList());
    _typeConvertersMap.put(MotionCollectionDao.class, Collections.emptyList());
    _typeConvertersMap.put(NewMotionInfoDao.class, Collections.emptyList());
    _typeConvertersMap.put(RecentlyUsedPhotoDao.class, Collections.emptyList());
    _typeConvertersMap.put(ProcessedImageDao.class, Collections.emptyList());
    _typeConvertersMap.put(OldFavouriteDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends c5.a_2>> h() {
    final HashSet<Class<? extends c5.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends c5.a_2>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Arrays.asList over an empty array gives a fixed-size empty list, so callers cannot add to it.
   */
  @Override
  public final List g() {
    final List _autoMigrations = Arrays.asList(new c5.b_2[0]);
    return _autoMigrations;
  }

  /**
   * Double-checked lazy creation. The volatile field lets the unlocked first read see a fully
   * built instance, and the second check under the lock keeps two threads from each creating one.
   * Every getter locks on this same object, so first-time creation in one getter briefly blocks
   * first-time creation in the others.
   */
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

  /**
   * This getter builds a MotionDaoImpl and returns it as FavouritesDao. The field holding it is
   * typed MotionDaoImpl.
   */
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
          // Unlike the other getters, this instance is built without a reference to the database.
          _motionCollectionDao = new MotionCollectionDaoImpl();
        }
        return _motionCollectionDao;
      }
    }
  }

  /**
   * Returns the CoverDaoImpl instance typed as Session.
   */
  @Override
  public Session getCoverDao() {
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

  /**
   * Returns the LoadStrategyCoroutine instance typed as NewMotionInfoDao.
   */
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
