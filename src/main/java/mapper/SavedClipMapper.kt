package mapper

import app.entity.ActorEntity
import app.motion.model.MotionView
import app.feed.mapper.MotionConverter

/** Turns the stored motion behind a saved clip into the feed's motion. */
class SavedClipMapper(converter: MotionConverter) {
    val motionMapper = MotionMapper(converter)

    class MotionMapper(private val converter: MotionConverter) {
        fun toMotion(motion: MotionView, actors: List<ActorEntity>, isNew: Boolean) =
            converter.toFeedMotionFromDto(motion, actors, isNew)
    }
}
