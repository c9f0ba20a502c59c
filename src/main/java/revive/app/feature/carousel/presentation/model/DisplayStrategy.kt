/*
 * Parcelable sealed set of ways to open the carousel: from a deeplink with optional motion and
 * video ids, as one cached motion, or as a collection carousel that starts at a cursor and scroll
 * position.
 */
package revive.app.feature.carousel.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface DisplayStrategy: Parcelable {

    @Parcelize
    data class DisplayFromDeeplink(
        val motionId: Long?,
        val videoId: String?,
    ): DisplayStrategy

    @Parcelize
    class DisplaySingleCached(
        val collectionId: Long,
        val motionId: Long,
    ): DisplayStrategy

    @Parcelize
    data class DisplayCarousel(
        val collectionId: Long,
        val nextCursor: String?,
        val scrollToPosition: Int,
    ): DisplayStrategy

}
