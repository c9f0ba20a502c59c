package review

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.review.showReviewDialog
import app.review.showSubmittedReviewDialog
import kotlinx.coroutines.launch

/** The page the review sheet opens on: the rating form, or the thanks once a rating was sent. */
enum class ReviewState { REVIEW, SUCCESS }

/**
 * [content] with the rate-the-app sheet over it while [sheetState] shows. A submitted rating goes to
 * [onSubmit] and closes the sheet; the close button closes it without a rating.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReviewBottomSheet(
    modifier: Modifier,
    sheetState: SheetState,
    reviewState: MutableState<ReviewState>,
    onSubmit: (rating: Int, comment: String) -> Unit,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val hide: () -> Unit = { scope.launch { sheetState.hide() } }
    content()
    if (sheetState.isVisible || sheetState.targetValue != SheetValue.Hidden) {
        ModalBottomSheet(onDismissRequest = hide, modifier = modifier, sheetState = sheetState) {
            when (reviewState.value) {
                ReviewState.REVIEW -> showReviewDialog(
                    onSubmitClick = { rating, comment ->
                        onSubmit(rating, comment)
                        hide()
                    },
                    onDismissRequest = hide,
                )
                ReviewState.SUCCESS -> showSubmittedReviewDialog(onDismissRequest = hide)
            }
        }
    }
}

/** The same sheet on a Material 2 sheet state, as the settings screen holds it. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ReviewBottomSheet(
    modifier: Modifier,
    sheetState: ModalBottomSheetState,
    reviewState: MutableState<ReviewState>,
    onSubmit: (rating: Int, comment: String) -> Unit,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val hide: () -> Unit = { scope.launch { sheetState.hide() } }
    ModalBottomSheetLayout(
        sheetContent = {
            when (reviewState.value) {
                ReviewState.REVIEW -> showReviewDialog({ rating, comment -> onSubmit(rating, comment); hide() }, hide, modifier)
                ReviewState.SUCCESS -> showSubmittedReviewDialog(hide, modifier)
            }
        },
        sheetState = sheetState,
        content = content,
    )
}
