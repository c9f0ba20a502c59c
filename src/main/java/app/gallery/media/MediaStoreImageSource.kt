/*
 * Loads the device's shared JPEG and PNG images through a ContentResolver, newest modified first,
 * and wraps each row's id as a content URI in a MediaImage. On Android Q and later the filter and
 * sort are passed in a query-args Bundle. Older versions use the selection string and sort-order
 * string instead, with the same filter and order. Rows with a null id, MIME type or size are
 * skipped.
 */
package app.gallery.media

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.os.bundleOf
import media.MediaImage

class MediaStoreImageSource(val resolver: ContentResolver): ImageSource {

    override fun loadImages(): ArrayList<MediaImage> {
        val images = arrayListOf<MediaImage>()
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.MediaColumns.DATE_MODIFIED
        )

        // These are bound in order to the two "?" placeholders in either selection, so a row
        // matches when its MIME type is either one.
        val selectionMimeType = arrayOf("image/jpeg", "image/png")

        val cursor: Cursor? = when  {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                val sort = arrayOf(MediaStore.MediaColumns.DATE_MODIFIED)
                val queryArgs = bundleOf(
                    ContentResolver.QUERY_ARG_SORT_COLUMNS to sort,
                    ContentResolver.QUERY_ARG_SORT_DIRECTION to ContentResolver.QUERY_SORT_DIRECTION_DESCENDING,
                    ContentResolver.QUERY_ARG_SQL_SELECTION to
                            MediaStore.MediaColumns.MIME_TYPE + " = ? OR " +
                            MediaStore.MediaColumns.MIME_TYPE + " = ?",
                    ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS to selectionMimeType
                )
                // The cancellation signal is null, so this query cannot be cancelled once started.
                resolver.query(uri, projection, queryArgs, null)
            }
            else -> {
                val selection = MediaStore.Images.Media.MIME_TYPE + " = ? OR " +
                        MediaStore.Images.Media.MIME_TYPE + " = ?"

                // DESC matches the descending sort direction of the Bundle branch, so both
                // branches give the same order.
                val sortOrder = "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"

                resolver.query(uri, projection, selection, selectionMimeType, sortOrder)
            }
        }

        // use closes the cursor even if the loop throws; a null cursor skips the loop and an empty
        // list is returned.
        cursor?.use {
            val idColumn = it.getColumnIndex(MediaStore.MediaColumns._ID)
            val sizeColumn = it.getColumnIndex(MediaStore.Images.Media.SIZE)
            val mimeColumn = it.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)

            while (it.moveToNext()) {
                // isNull is checked first because getLong would turn a null value into 0.
                val id: Long? = if (it.isNull(idColumn)) {
                    null
                } else {
                    it.getLong(idColumn)
                }

                val mimeType: String? = if (it.isNull(mimeColumn)) {
                    null
                } else {
                    it.getString(mimeColumn)
                }

                val size: Long? = if (it.isNull(sizeColumn)) {
                    null
                } else {
                    it.getLong(sizeColumn)
                }

                // Size and MIME type serve only as presence checks here; neither is stored in the
                // MediaImage.
                if (id == null || mimeType == null || size == null) continue

                // Example: id 42 yields the images collection URI with "/42" appended.
                val content: Uri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                )

                images.add(MediaImage(content))
            }
        }

        return images
    }
}
