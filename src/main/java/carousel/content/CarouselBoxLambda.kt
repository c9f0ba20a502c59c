/*
 * Renders one carousel page inside a BoxWithConstraints: an optional background image from
 * imageUri, a grid built from items and pagerState, and, when motion is set, a MotionItem in the
 * bottom-start corner. invoke receives the box scope, the composer and the change flags. It first
 * decides whether it may skip, and otherwise emits these layers in that order, so each later one
 * sits above the earlier ones in the box.
 */
package carousel.content

import android.net.Uri
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.ComposeTheme
import app.ui.background.BackgroundImage
import app.home.motioncard.MotionItem
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import r0.r1_2
import revive.app.feature.home.domain.model.FeedCollectionItem

class CarouselBoxLambda(
  private val itemWidth: Float,
  private val pageIndex: Int,
  private val imageUri: Uri?,
  private val pagerState: t0.v0_2,
  private val items: List<CollageSection>,
  private val onItemSelected: (CollageSection) -> Unit,
  private val onMotionSelected: (FeedCollectionItem) -> Unit,
  private val motion: FeedCollectionItem.Motion?
) : Lambda<Unit>(3), Function3<BoxWithConstraintsScope, Composer, Int, Unit> {

  override fun invoke(
    scope: BoxWithConstraintsScope,
    composer: Composer,
    changed: Int
  ) {
    var dirty = changed
    // When the caller left the scope bits unset, record 0x4 if the scope changed and 0x2 if it did
    // not.
    if ((dirty and 0xe) == 0) {
      dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
    }
    // Skip when nothing relevant changed and the composer allows skipping.
    if ((dirty and 0x5b) == 0x12 && composer.skipping) {
      // Example: changed 0x10 with an unchanged scope gives dirty 0x12, which matches and skips; a
      // changed scope gives 0x14, masked 0x10, so it recomposes.
      composer.skipToGroupEnd()
    } else {
      // The group wraps the conditional image so the composition has the same structure whether or
      // not imageUri is null.
      composer.startReplaceableGroup(946466087)
      if (imageUri != null) {
        BackgroundImage(
          imageUri,
          r1_2.f(Modifier),
          composer,
          0x38,
          0x0
        )
      }
      composer.endReplaceableGroup()
      val columns = t0.c_2.a_2(2)
      val gridModifier = androidx.appcompat.widget.p_2.j(r1_2.f(Modifier), ComposeTheme.backgroundColor)
      val gridContent = CollageGridBlock(items, itemWidth, pageIndex, onItemSelected)
      t0.i_2.a(
        columns,
        gridModifier,
        pagerState,
        null,
        false,
        null,
        null,
        null,
        false,
        gridContent,
        composer,
        0x0,
        0x1f8
      )
      val currentMotion = motion
      // Read once so the same non-null motion goes to MotionItem and to its click lambda.
      if (currentMotion != null) {
        val paddingDp = 8f
        MotionItem(
          with(scope) {
            // align is a member of the box scope, hence the with block.
            a2.b_2.U0(Modifier, paddingDp, 0f, 0f, paddingDp, 6).align(Alignment.BottomStart)
          },
          currentMotion,
          CarouselItemClickLambda(onMotionSelected, currentMotion),
          composer,
          64,
          0
        )
      }
    }
  }
}
