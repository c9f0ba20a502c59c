/*
 * Pairs an actor id with a motion video id, both strings.
 */
package app.data.crossref

data class MotionActorCrossRef(
    val actorId: String,
    val motionVideoId: String
)
