/*
 * Draws one feed category section. A header row holds the title, an optional accent dot, an
 * optional looping pro badge and an optional see-all link pushed to the right end. Below it sits a
 * horizontal CollectionRow of the category's items. Motion actions from the row are paired with
 * this category before they are passed up, and the see-all link reports the category it belongs
 * to.
 */
package app.home.feedcollection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import collection.MotionAction as CollectionAction
import collection.CollectionUiModel
import app.theme.AppColors.Accent as AccentColor
import app.theme.AppColors.Accent as LinkColor
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.android.exoplayer2.ExoPlayer
import revive.app.R
import revive.app.feature.home.domain.model.FeedCollectionItem

/**
 * The modifier passed in applies only to the header row, not to the whole column. The item row
 * below always fills the width and wraps its height.
 */
@Composable
fun CollectionSection(
    modifier: Modifier = Modifier,
    category: CollectionUiModel,
    exoPlayer: ExoPlayer,
    motion: FeedCollectionItem.Motion?,
    onMotionAction: (CollectionUiModel, CollectionAction) -> Unit,
    onCoverClick: (FeedCollectionItem.Cover) -> Unit,
    onSeeAllClick: (CollectionUiModel) -> Unit,
) {
    Column {
        Row(modifier = modifier) {
            Text(
                text = category.title,
                modifier = Modifier.align(Alignment.CenterVertically),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.h5,
            )
            // The dot appears only when hasSubtitle is true. The 2dp spacer plus the 2dp start
            // padding place it 4dp after the title, and the offset moves it 4dp down.
            if (category.hasSubtitle) {
                Spacer(
                    modifier =
                        Modifier
                            .width(2.dp),
                )
                // Small round marker next to the title
                Box(
                    modifier =
                        Modifier
                            .padding(start = 2.dp)
                            .size(8.dp)
                            .offset(0.dp, 4.dp)
                            .background(AccentColor, CircleShape),
                )
            }
            if (category.isPro) {
                // The composition is loaded from a raw resource and remembered across
                // recompositions. Its progress repeats forever, so the badge animation loops.
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.pro_badge))
                val progress by animateLottieCompositionAsState(
                    composition,
                    iterations = LottieConstants.IterateForever,
                )
                LottieAnimation(
                    composition,
                    progress,
                    modifier =
                        Modifier
                            .padding(top = 4.dp)
                            .size(width = 32.dp, height = 18.dp),
                )
            }
            // This weighted spacer takes all the width left over in the Row, so the see-all link
            // sits at the right edge whether or not the dot and badge are shown.
            Spacer(modifier = Modifier.weight(1f))
            if (category.hasSeeAll) {
                SeeAllButton(
                    category = category,
                    onClick = onSeeAllClick,
                )
            }
        }

        // The row reports only the action, so this lambda adds the category, which lets the caller
        // know which section the action came from.
        CollectionRow(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            motion = motion,
            items = category.items,
            exoPlayer = exoPlayer,
            onAction = { onMotionAction(category, it) },
            onCoverClick = onCoverClick,
        )
    }
}

/**
 * Declared on RowScope so it can use align inside the header Row. The text is centered vertically,
 * and a click passes the category to onClick. LinkColor is the same accent color as the dot,
 * brought in under a second import alias.
 */
@Composable
fun RowScope.SeeAllButton(
    category: CollectionUiModel,
    onClick: (CollectionUiModel) -> Unit,
) {
    Text(
        text = stringResource(R.string.btn_see_all),
        modifier =
            Modifier
                .align(Alignment.CenterVertically)
                .clickable { onClick(category) },
        color = LinkColor,
        style = MaterialTheme.typography.body1,
    )
}
