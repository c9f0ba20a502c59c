/*
 * Pairs a layout collection entity with its motions, each carrying its actors.
 */
package app.motion.model

import app.entity.LayoutCollectionEntity

data class LayoutMotionCollectionDataView(
  val layoutCollection: LayoutCollectionEntity,
  val motionDataViews: List<MotionDataView>
)
