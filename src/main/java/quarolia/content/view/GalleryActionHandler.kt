/*
 * Maps the embedded gallery's events to photo-pick actions. A content click, the camera, the
 * native gallery and a dismiss each forward exactly one action, and every other event is dropped.
 */
package quarolia.content.view

import gallery.state.GalleryContentEvent
import quarolia.content.QuaroliaContentAction

/** What the embedded gallery reports, as the photo pick's actions; the rest stays with the gallery. */
class GalleryActionHandler(val onActionPerformed: (QuaroliaContentAction) -> Unit) : (GalleryContentEvent) -> Unit {
    override fun invoke(event: GalleryContentEvent) {
        when (event) {
            is GalleryContentEvent.GalleryContentClick -> onActionPerformed(QuaroliaContentAction.ContentSelected(event.model))
            GalleryContentEvent.OpenCamera -> onActionPerformed(QuaroliaContentAction.NavigateToCamera)
            GalleryContentEvent.OpenGallery -> onActionPerformed(QuaroliaContentAction.OpenNativeGallery)
            // A dismiss from the gallery is sent as Cancel, not as Close.
            GalleryContentEvent.Dismiss -> onActionPerformed(QuaroliaContentAction.Cancel)
            else -> Unit
        }
    }
}
