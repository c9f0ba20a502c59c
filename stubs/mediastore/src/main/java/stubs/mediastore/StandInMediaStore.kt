/*
 * Keeps rows in an in-memory SQLite database, so they last only as long as the provider, and keeps
 * each row's file in the cache directory. Unlike the device's media store, it never reads a URI's
 * volume segment, and update and delete act only on the id that ends the URI, ignoring any
 * selection.
 */
package stubs.mediastore

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric does not provide:
 * images and videos inserted through the content resolver are kept in a table with their files in
 * the app's cache, queried by selection and sort, and opened for reading and writing. Tests and
 * the launcher register it with `Robolectric.setupContentProvider(StandInMediaStore::class.java, "media")`.
 */
class StandInMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    private val dir by lazy { File(requireNotNull(context).cacheDir, "media-store").apply { mkdirs() } }

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media TEXT, _display_name TEXT, " +
                "mime_type TEXT, _size INTEGER, date_modified INTEGER, _data TEXT)"
        )
        return true
    }

    /** "images" or "video", from content://media/<volume>/<media>/media[/id]. */
    private fun media(uri: Uri) = uri.pathSegments.getOrNull(1) ?: "files"

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values ?: ContentValues())
        row.put("media", media(uri))
        if (!row.containsKey(MediaStore.MediaColumns.DATE_MODIFIED)) row.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        val id = db.insert("files", null, row)
        val file = File(dir, "$id-${row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "item"}")
        db.execSQL("UPDATE files SET _data = ? WHERE _id = ?", arrayOf(file.path, id))
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(uri: Uri, projection: Array<out String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor {
        val selection = queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_SELECTION)
        val args = queryArgs?.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS)
        val sortColumns = queryArgs?.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS)
        val sort = sortColumns?.joinToString() + if (queryArgs?.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING) " DESC" else ""
        return query(uri, projection, selection, args, queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER) ?: sort.takeIf { sortColumns != null })
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        // As the device's scanner does once a file is written, the size column gives each file's length.
        db.rawQuery("SELECT _id, _data FROM files", null).use {
            while (it.moveToNext()) db.execSQL("UPDATE files SET _size = ? WHERE _id = ?", arrayOf(File(it.getString(1)).length(), it.getLong(0)))
        }
        val where = StringBuilder("media = ?")
        val args = mutableListOf(media(uri))
        if (uri.pathSegments.size > 3) {
            where.append(" AND _id = ?")
            args += uri.lastPathSegment!!
        }
        if (selection != null) where.append(" AND (").append(selection).append(')')
        args += selectionArgs.orEmpty()
        return db.query("files", projection, where.toString(), args.toTypedArray(), null, null, sortOrder)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = db.rawQuery("SELECT _data FROM files WHERE _id = ?", arrayOf(uri.lastPathSegment)).use {
            if (it.moveToFirst()) it.getString(0) else throw java.io.FileNotFoundException(uri.toString())
        }
        val file = File(path)
        if (!file.exists()) file.createNewFile()
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri): String? =
        db.rawQuery("SELECT mime_type FROM files WHERE _id = ?", arrayOf(uri.lastPathSegment)).use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * The row's file stays on disk here, unlike on the device's media store, which removes a
     * deleted item's file.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        db.delete("files", "_id = ?", arrayOf(uri.lastPathSegment))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        db.update("files", values, "_id = ?", arrayOf(uri.lastPathSegment))
}
