/*
 * Migrates the Room database from schema version 14 to 15. First it saves the favourite flags of
 * motion rows that have no video_id into old_favourites and deletes those rows. It then copies
 * collection membership out of motion, motion_actor and cover into three cross-reference tables.
 * Next it rebuilds layout_collection, motion, motion_actor and cover so each holds one row per
 * key, and it adds two views that join them back to their memberships. The order matters: the
 * cross-reference tables must be filled while the old tables still hold their collection columns.
 */
package db.migration

import android.content.ContentValues
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migration14To15 : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // These motions will have no video_id to key them by after the migration, so they are
        // keyed by the old id and collection_id pair.
        database.execSQL("CREATE TABLE IF NOT EXISTS old_favourites (id INTEGER NOT NULL, collection_id INTEGER NOT NULL,PRIMARY KEY (id, collection_id))")

        val oldFavouritesValues = mutableListOf<ContentValues>()
        // Сохраняем избранное без video_id, которое ниже удаляется из motion
        database.query("select * from motion where is_favourite != 0").use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val values = ContentValues()
                    val videoId = cursor.getString(cursor.getColumnIndex("video_id"))
                    // Only rows with a null or empty video_id are kept, which is the same
                    // condition the DELETE below uses.
                    if (videoId.isNullOrEmpty()) {
                        values.put(
                            "id",
                            cursor.getLong(cursor.getColumnIndex("id"))
                        )
                        values.put(
                            "collection_id",
                            cursor.getLong(cursor.getColumnIndex("collection_id"))
                        )
                        oldFavouritesValues.add(values)
                    }
                } while (cursor.moveToNext())
            }
        }
        oldFavouritesValues.forEach {
            // 4 is SQLiteDatabase.CONFLICT_IGNORE, so a repeated (id, collection_id) pair is
            // skipped instead of aborting the migration.
            database.insert("old_favourites", 4, it)
        }


        // This must run after the favourites are saved, or those flags would be lost. It must also
        // run before the cross-reference copy, whose motion_video_id column is NOT NULL.
        database.execSQL("DELETE FROM motion WHERE video_id IS NULL OR video_id == \"\"")

        database.execSQL("CREATE TABLE IF NOT EXISTS motion_collection_cross_ref (motion_video_id TEXT NOT NULL,collection_id INTEGER NOT NULL,sort_index INTEGER NOT NULL,is_pro INTEGER NOT NULL,animate_count INTEGER NOT NULL,effect INTEGER NOT NULL,PRIMARY KEY (motion_video_id, collection_id))")
        database.execSQL("CREATE TABLE IF NOT EXISTS motion_actor_cross_ref (actor_id TEXT NOT NULL,motion_video_id TEXT NOT NULL,PRIMARY KEY (actor_id, motion_video_id))")
        database.execSQL("CREATE TABLE IF NOT EXISTS cover_collection_cross_ref (cover_id INTEGER NOT NULL,collection_id INTEGER NOT NULL,sort_index INTEGER NOT NULL,PRIMARY KEY(cover_id, collection_id))")
        // Each old motion row becomes one membership. For example, video "a" in collections 1 and
        // 2 gives two cross-reference rows here but only one motion row after the rebuild below.
        database.execSQL("INSERT INTO motion_collection_cross_ref (motion_video_id, collection_id, sort_index, is_pro, animate_count, effect) SELECT video_id as motion_video_id, collection_id, sort_index, is_pro, animate_count, effect FROM motion")
        // The join maps each old actor row to its motion's video_id through motion_id and
        // layout_collection_id. DISTINCT drops pairs repeated across collections.
        database.execSQL("INSERT INTO motion_actor_cross_ref (actor_id, motion_video_id) SELECT DISTINCT motion_actor.id AS actor_id, motion.video_id AS motion_video_id FROM motion_actor INNER JOIN motion ON motion_actor.motion_id == motion.id AND motion_actor.layout_collection_id == motion.collection_id")
        database.execSQL("INSERT INTO cover_collection_cross_ref (cover_id, collection_id, sort_index) SELECT id as cover_id, collection_id, sort_index FROM cover")

        // Copy, drop and rename removes the columns that are no longer listed. The name temp is
        // reused by every block, so each block must rename it before the next CREATE.
        database.execSQL("CREATE TABLE `temp` (id INTEGER PRIMARY KEY NOT NULL, title TEXT NOT NULL, audience INTEGER NOT NULL, with_see_all INTEGER NOT NULL, sort_index INTEGER NOT NULL, cursor TEXT)")
        database.execSQL("INSERT INTO `temp` (id, title, audience, with_see_all, sort_index, cursor)SELECT id, title, audience, with_see_all, sort_index, cursor FROM layout_collection")
        database.execSQL("DROP TABLE layout_collection")
        database.execSQL("ALTER TABLE `temp` RENAME TO layout_collection")

        database.execSQL("CREATE TABLE `temp` (video_id TEXT NOT NULL,id INTEGER NOT NULL,preview_url TEXT NOT NULL,video_url TEXT NOT NULL,title TEXT NOT NULL,subtitle TEXT NOT NULL,created_date INTEGER NOT NULL,is_favourite INTEGER NOT NULL,is_recently_viewed INTEGER NOT NULL,viewed_at INTEGER,published_at INTEGER NOT NULL,PRIMARY KEY (video_id))")
        // GROUP BY keeps one row per video_id. SQLite takes the non-grouped columns from one row
        // of each group.
        database.execSQL("INSERT INTO `temp` (video_id,id,preview_url,video_url,title,subtitle,created_date,is_favourite,is_recently_viewed,viewed_at,published_at)SELECT video_id,id,preview_url,video_url,title,subtitle,created_date,is_favourite,is_recently_viewed,viewed_at,published_at FROM motion GROUP BY video_id")
        database.execSQL("DROP TABLE motion")
        database.execSQL("ALTER TABLE `temp` RENAME TO motion")

        database.execSQL("CREATE TABLE `temp` (id TEXT NOT NULL,preview_url TEXT NOT NULL,PRIMARY KEY (id))")
        // Actors shared by several motions collapse into one row per id.
        database.execSQL("INSERT INTO `temp` (id, preview_url) SELECT id, preview_url FROM motion_actor GROUP BY id")
        database.execSQL("DROP TABLE motion_actor")
        database.execSQL("ALTER TABLE `temp` RENAME TO motion_actor")

        database.execSQL("CREATE TABLE `temp` (id INTEGER PRIMARY KEY NOT NULL,title TEXT NOT NULL,subtitle TEXT,preview_url TEXT NOT NULL,audience INTEGER NOT NULL,created_date INTEGER NOT NUll)")
        // Covers listed in several collections collapse into one row per id. Their collection_id
        // and sort_index now live only in cover_collection_cross_ref.
        database.execSQL("INSERT INTO `temp` (id, title, subtitle, preview_url, audience, created_date)SELECT id, title, subtitle, preview_url, audience, created_date FROM cover GROUP BY id")
        database.execSQL("DROP TABLE cover")
        database.execSQL("ALTER TABLE `temp` RENAME TO cover")

        // The views are created after the rebuilds so that they reference the new tables.
        database.execSQL("CREATE VIEW `motion_view` AS select motion.*, cross_ref.* from motion inner join motion_collection_cross_ref as cross_ref on motion.video_id == cross_ref.motion_video_id")
        database.execSQL("CREATE VIEW `cover_view` AS select cover.*, cross_ref.collection_id as collection_id, cross_ref.sort_index as sort_index from cover inner join cover_collection_cross_ref as cross_ref on cover.id == cross_ref.cover_id")
    }
}
