/*
 * Turns detected faces into person UI models, keeping the input order. Each face's bbox is read as
 * a top-left and a bottom-right point, treated as fractions of the image. From these it builds one
 * box with those fractions and a second box in pixels, scaled by originalSize. Only the first face
 * starts selected, and only that face can show the tooltip.
 */
package app.animate.mapper

import android.util.Size
import datastore.LongPreferences
import app.preferences.PreferenceStore as Preferences
import revive.app.feature.animate.presentation.model.ActorOrder
import revive.app.feature.animate.presentation.model.BoundingBox
import revive.app.feature.animate.presentation.model.PersonUiModel
import revive.app.feature.animate.presentation.model.Point
import media.model.ImageFace

class PersonMapper(
    val preferences: Preferences
) {
    fun toPersonUiModels(
        originalSize: Size,
        sizedPeople: List<ImageFace>,
    ): ArrayList<PersonUiModel> = sizedPeople.mapIndexedTo(ArrayList(sizedPeople.size)) { idx, person ->
        val selectState = if (idx == 0) ActorOrder.Selected(index = 0) else ActorOrder.None
        val box = person.bbox

        // With zero or one point there is no full box, so both boxes fall back to a zero box at
        // (0,0). Points beyond the second are ignored.
        val boundingBox =
            if (box.isEmpty() || box.size == 1) {
                BoundingBox(
                    topLeft = Point(0f, 0f),
                    bottomRight = Point(0f, 0f),
                )
            } else {
                BoundingBox(
                    topLeft = Point(
                        x = box[0][0],
                        y = box[0][1],
                    ),
                    bottomRight = Point(
                        x = box[1][0],
                        y = box[1][1],
                    )
                )
            }
        //real coordinates of bounding box
        val boundingBoxPixelCoordinates =
            if (box.isEmpty() || box.size == 1) {
                BoundingBox(
                    topLeft = Point(0, 0),
                    bottomRight = Point(0, 0),
                )
            } else {
                // Example: box[0] = [0.25, 0.5] on an 800x600 image gives a top-left of (200,
                // 300). toInt drops any fraction.
                BoundingBox(
                    topLeft = Point(
                        x = (box[0][0] * originalSize.width).toInt(),
                        y = (box[0][1] * originalSize.height).toInt(),
                    ),
                    bottomRight = Point(
                        x = (box[1][0] * originalSize.width).toInt(),
                        y = (box[1][1] * originalSize.height).toInt(),
                    )
                )
            }

        // The tooltip appears while the stored counter is below 3. Nothing here increments that
        // counter.
        val shouldShowPersonTooltip = idx == 0 &&
                LongPreferences.read(preferences.store, "image_processing_tooltip") < 3L
        PersonUiModel(
            id = person.id,
            actorOrder = selectState,
            relativeBBox = boundingBox,
            absoluteBBox = boundingBoxPixelCoordinates,
            isLocked = false,
            showTooltip = shouldShowPersonTooltip
        )
    }
}
