package app.animate.mapper

import android.util.Size
import datastore.LongPreferences
import app.preferences.PreferenceStore as Preferences
import revive.app.feature.animate.presentation.model.ActorOrder
import revive.app.feature.animate.presentation.model.BoundingBox
import revive.app.feature.animate.presentation.model.PersonUiModel
import revive.app.feature.animate.presentation.model.Point
import video.reface.app.data.media.model.ImageFace

class PersonMapper(
    val preferences: Preferences
) {
    /**
     * Keeps face order; only the first face starts selected (order 0), every other face starts
     * unselected.
     */
    fun toPersonUiModels(
        size: Size,
        faces: List<ImageFace>,
    ): ArrayList<PersonUiModel> = faces.mapIndexedTo(ArrayList(faces.size)) { idx, person ->
        val selectState = if (idx == 0) ActorOrder.Selected(order = 0) else ActorOrder.None
        val box = person.bbox

        // A bbox with fewer than two points falls back to a zero-sized box at the origin.
        val boundingBox =
            if (box.isEmpty() || box.size == 1) {
                BoundingBox(
                    start = Point(0f, 0f),
                    end = Point(0f, 0f),
                )
            } else {
                BoundingBox(
                    start = Point(
                        x = box[0][0],
                        y = box[0][1],
                    ),
                    end = Point(
                        x = box[1][0],
                        y = box[1][1],
                    )
                )
            }
        //real coordinates of bounding box
        val boundingBoxPixelCoordinates =
            if (box.isEmpty() || box.size == 1) {
                BoundingBox(
                    start = Point(0, 0),
                    end = Point(0, 0),
                )
            } else {
                // Scales the fractional corners by the image size and truncates, e.g. x 0.25 on an
                // 800-wide image gives 200.
                BoundingBox(
                    start = Point(
                        x = (box[0][0] * size.width).toInt(),
                        y = (box[0][1] * size.height).toInt(),
                    ),
                    end = Point(
                        x = (box[1][0] * size.width).toInt(),
                        y = (box[1][1] * size.height).toInt(),
                    )
                )
            }

        // The tooltip goes only on the first face, and only while the stored counter is below 3.
        val shouldShowPersonTooltip = idx == 0 &&
                LongPreferences.read(preferences.store, "image_processing_tooltip") < 3L
        PersonUiModel(
            coordinates = person.id,
            actorOrder = selectState,
            boundingBox = boundingBox,
            boundingBoxPixelCoordinates = boundingBoxPixelCoordinates,
            false,
            showPersonTooltip = shouldShowPersonTooltip
        )
    }
}
