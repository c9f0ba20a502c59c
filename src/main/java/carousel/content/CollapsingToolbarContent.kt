/*
 * Lays out the gallery header from a DisplayContent. In multi-select mode it shows a collage
 * collection; otherwise it shows a motion panel titled from the selected motion, followed by a
 * spacer and a divider. It then adds a centered header text, a multi-select toggle when duets are
 * enabled, a spacer and a tab row driven by selectedPage. Every user action goes back through
 * onIntent. Each wrapper around onIntent is remembered and rebuilt only when the onIntent instance
 * changes, so children get the same lambda objects across recompositions.
 */
package carousel.content

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.feed.SheetValue
import gallery.state2.FeedIntent
import gallery.state2.GalleryState.DisplayContent
import app.gallery.ui.TabRow
import app.overlay.HighlightModifier
import app.theme.ComposeTheme
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import r0.r1_2
import revive.app.feature.gallery.presentation.model.GallerySelectionMode
import revive.app.feature.home.domain.model.FeedCollectionItem

class CollapsingToolbarContent(
  private val content: DisplayContent,
  private val motion: FeedCollectionItem.Motion?,
  private val onIntent: (FeedIntent) -> Unit,
  unusedInt: Int,
  private val itemsStateHolder: g9.i_2,
  private val sheetState: State<SheetValue>,
  private val modifier: Modifier,
  private val selectedPage: State<Int>,
  private val coroutineScope: CoroutineScope,
  private val collectionState: b1.u2_2
) : Lambda<Unit>(3), Function3<r0.u_2, Composer, Int, Unit> {

  override fun invoke(
    scope: r0.u_2,
    composer: Composer,
    changed: Int
  ) {
    // Only the incoming flags are checked, not the scope. For example, changed 0x10 skips when the
    // composer allows it, while any of 0x1 or 0x40 set forces recomposition.
    if ((changed and 0x51) == 0x10 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      val selectionMode = content.selectionMode
      if (selectionMode.isMultiSelect()) {
        composer.startReplaceableGroup(-2100624577)
        // The cast follows the isMultiSelect() check; a mode that reports multi-select but is not
        // a MultiSelect makes it throw ClassCastException.
        val mode = content.selectionMode as GallerySelectionMode.MultiSelect
        val sections = mode.collageSections
        val itemHeight = CollageHeight
        val sectionsModifier = r1_2.h(r1_2.g(Modifier), itemHeight)
        val selectedMotion = motion
        val intentHandler = onIntent
        // Keyed remember: a new CarouselLambda is made on first composition, when the slot is
        // Empty, or when intentHandler is a different instance; otherwise the stored one is
        // reused.
        composer.startReplaceableGroup(1157296644)
        val handlerChanged = composer.changed(intentHandler)
        var remembered = composer.rememberedValue()
        if (handlerChanged || remembered == Composer.Empty) {
          val sectionModifier = CarouselLambda(intentHandler)
          composer.updateRememberedValue(sectionModifier)
          remembered = sectionModifier
        }
        composer.endReplaceableGroup()
        val onSectionClick = remembered as Function1<*, *>
        CollageCollection(
          sections,
          selectedMotion,
          onSectionClick,
          CollageSectionContent(collectionState, coroutineScope),
          itemHeight,
          sectionsModifier,
          null,
          composer,
          1794120,
          0
        )
        composer.endReplaceableGroup()
      } else {
        composer.startReplaceableGroup(-2100623828)
        val motions = content.motions
        val selectedMotion = motion
        var subtitle: String? = null
        // Both title and subtitle stay null when no motion is selected.
        val title = selectedMotion?.title
        if (selectedMotion != null) {
          subtitle = selectedMotion.subtitle
        }
        val panelModifier = a2.b_2.U0(r1_2.h(r1_2.g(Modifier), MotionsHeight), 0f, TitleHeight, 0f, 0f, 13)
        val stateHolder = itemsStateHolder
        val currentSheetState = sheetState
        val intentHandler = onIntent
        // Same keyed remember as above, here producing MotionSelectLambda.
        composer.startReplaceableGroup(1157296644)
        val handlerChanged = composer.changed(intentHandler)
        var remembered = composer.rememberedValue()
        if (handlerChanged || remembered == Composer.Empty) {
          val sectionModifier = MotionSelectLambda(intentHandler)
          composer.updateRememberedValue(sectionModifier)
          remembered = sectionModifier
        }
        composer.endReplaceableGroup()
        val onMotionClick = remembered as Function1<*, *>
        CarouselMotionPanel(
          motions, stateHolder, currentSheetState, onMotionClick, title,
          subtitle, panelModifier, composer, 1572872, 0
        )
        androidx.appcompat.widget.p_2.e(r1_2.h(Modifier, 18f), composer, 6)
        val dividerColor = ComposeTheme.dividerColor
        b1.a0_2.a(
          r1_2.g(Modifier),
          dividerColor,
          0f,
          0f,
          composer,
          6,
          12
        )
        composer.endReplaceableGroup()
      }
      // Centered title row above the carousel.
      val headerText = do_.a_2.q(2131952226, composer)
      val headerStyle = (composer.consume(b1.v6_2.a_5) as b1.u6_2).i
      val headerColor = ak.f_2.h(0xFFFAFAFA)
      // Only the header starts from the modifier passed to this class; every other child starts
      // from a fresh Modifier.
      val headerModifier = r1_2.n(
        r1_2.h(r1_2.g(modifier), TitleHeight),
        Alignment.CenterVertically,
        2
      )
      b1.q6_2.c(
        headerText,
        headerModifier,
        headerColor,
        0L,
        null,
        null,
        null,
        0L,
        null,
        c3.h_2(3),
        0L,
        0,
        false,
        0,
        null,
        headerStyle,
        composer,
        384,
        0,
        32248
      )
      // The group wraps the conditional toggle so the composition keeps one structure whether
      // duetsEnabled is true or false.
      composer.startReplaceableGroup(-2100622468)
      val displayContent = content
      // Two separate wrappers of onIntent are remembered here: onToggle is the toggle's own
      // callback and onClick goes into HighlightModifier. Each has its own remembered slot, read
      // in this fixed order.
      if (displayContent.duetsEnabled) {
        val isMultiSelect = displayContent.selectionMode.isMultiSelect()
        val toggleHandler = onIntent
        composer.startReplaceableGroup(1157296644)
        val toggleChanged = composer.changed(toggleHandler)
        var rememberedToggle = composer.rememberedValue()
        if (toggleChanged || rememberedToggle == Composer.Empty) {
          val sectionModifier = MultiSelectGalleryCaption(toggleHandler)
          composer.updateRememberedValue(sectionModifier)
          rememberedToggle = sectionModifier
        }
        composer.endReplaceableGroup()
        val onToggle = rememberedToggle as Function1<*, *>
        val clickHandler = onIntent
        composer.startReplaceableGroup(1157296644)
        val clickChanged = composer.changed(clickHandler)
        var rememberedClick = composer.rememberedValue()
        if (clickChanged || rememberedClick == Composer.Empty) {
          // This local shadows the onIntent property only inside the if block; clickHandler still
          // holds the property value.
          val onIntent = ToggleClickLambda(clickHandler)
          composer.updateRememberedValue(onIntent)
          rememberedClick = onIntent
        }
        composer.endReplaceableGroup()
        val onClick = rememberedClick as Function1<*, *>
        MultiSelectToggle(
          isMultiSelect,
          onToggle,
          r1_2.h(q1.g_2.b(Modifier, HighlightModifier(onClick)), SelectButtonHeight),
          composer,
          0,
          0
        )
      }
      composer.endReplaceableGroup()
      androidx.appcompat.widget.p_2.e(
        r1_2.h(Modifier, 8f),
        composer,
        6
      )
      val currentPage = selectedPage
      val tabs = content.tabItems
      val tabModifier = r1_2.h(r1_2.g(Modifier), TabRowHeight)
      val tabHandler = onIntent
      // The tab callback is remembered the same way and cast to Function2, because TabRow takes a
      // two-argument callback.
      composer.startReplaceableGroup(1157296644)
      val tabChanged = composer.changed(tabHandler)
      var rememberedTab = composer.rememberedValue()
      if (tabChanged || rememberedTab == Composer.Empty) {
        val sectionModifier = GalleryMediaLoadSuccess(tabHandler)
        composer.updateRememberedValue(sectionModifier)
        rememberedTab = sectionModifier
      }
      composer.endReplaceableGroup()
      TabRow(
        currentPage, tabs, tabModifier,
        rememberedTab as Function2<*, *, *>, composer,
        448, 0
      )
    }
  }
}
