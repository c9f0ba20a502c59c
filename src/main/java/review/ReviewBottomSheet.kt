package review

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.review.showReviewDialog
import app.review.showSubmittedReviewDialog
import design.ReviewStep
import kotlinx.coroutines.launch

/** The review sheet's step under the name the home screen uses. */
typealias ReviewState = ReviewStep

/**
 * [content] with the in-app review sheet over it: the rating form, or the thanks when [step] is
 * SUCCESS. A sent rating goes to [onSubmit]; the sheet then closes.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ReviewBottomSheet(
    modifier: Modifier,
    sheetState: ModalBottomSheetState,
    step: MutableState<ReviewStep>,
    onSubmit: (Int, String) -> Unit,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val hide: () -> Unit = { scope.launch { sheetState.hide() } }
    ModalBottomSheetLayout(
        sheetContent = {
            when (step.value) {
                ReviewStep.REVIEW -> showReviewDialog({ rating, comment -> onSubmit(rating, comment); hide() }, hide, modifier)
                ReviewStep.SUCCESS -> showSubmittedReviewDialog(hide, modifier)
            }
        },
        sheetState = sheetState,
        content = content,
    )
}
