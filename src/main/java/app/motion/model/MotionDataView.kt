/*
 * Joins one motion view with the actor entities attached to it.
 */
package app.motion.model

import app.entity.ActorEntity

data class MotionDataView(
  val motion: MotionView,
  val actors: List<ActorEntity>
)
