/*
 * Holds one popular image as a parcelable record with a numeric id, an image id, a URL string and
 * its dimensions.
 */
package revive.app.feature.gallery.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PopularContent(
  val id: Int,
  val imageId: String,
  val imageUrl: String,
  val height: Int,
  val width: Int,
) : Parcelable
