/*
 * Models user actions on a feed item as events that each carry that item's Motion, so a handler
 * can read the motion from any event without first matching on its subtype.
 */
package app.feed

import app.ui.util.ScrollEvent
import revive.app.feature.home.domain.model.FeedCollectionItem

interface FeedEvent {
    val motion: FeedCollectionItem.Motion

    data class CameraClicked(override val motion: FeedCollectionItem.Motion) : FeedEvent
    data class PlayClicked(override val motion: FeedCollectionItem.Motion) : FeedEvent
    /**
     * Also records which way the carousel was scrolled.
     */
    data class CarouselScrolled(
        override val motion: FeedCollectionItem.Motion,
        val direction: ScrollEvent,
    ) : FeedEvent

    data class NativeGalleryClosed(override val motion: FeedCollectionItem.Motion) : FeedEvent
    data class NativeGalleryOpened(override val motion: FeedCollectionItem.Motion) : FeedEvent
    data class NativeGalleryPhotoSelected(override val motion: FeedCollectionItem.Motion) :
        FeedEvent
}
