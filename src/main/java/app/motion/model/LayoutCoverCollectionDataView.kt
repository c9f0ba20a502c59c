/*
 * Pairs a layout collection entity with the covers listed under it.
 */
package app.motion.model

import app.entity.LayoutCollectionEntity

data class LayoutCoverCollectionDataView(
  val layoutCollection: LayoutCollectionEntity,
  val collections: List<CoverView>
)
