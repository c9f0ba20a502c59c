/*
 * Builds a two-step review flow in Compose: a rating dialog where the user picks one to five
 * stars, may type feedback and submits, plus a separate confirmation dialog. showReviewDialog owns
 * the rating and feedback state. It hands the rating MutableState itself to StarRows, which writes
 * to it on touch, while FeedbackCard reports typed text through a callback. SubmitButton passes
 * both values to onSubmitClick and then resets them. The close button clears both values before
 * calling onDismissRequest, and the caller decides when each dialog is shown.
 */
package app.review

import android.view.MotionEvent
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.DialogAccent
import app.theme.DialogBackground
import app.theme.DialogText
import app.theme.HintText
import app.theme.SecondaryText
import app.toolbar.CloseButton
import coil.compose.AsyncImage
import revive.app.R

//Dialogs
@Composable
fun showReviewDialog(onSubmitClick:(Int,String)->Unit, onDismissRequest:()->Unit, modifier:Modifier= Modifier){
 // A rating of 0 means no star is chosen yet; that value hides the feedback field and disables the
 // submit button.
 val rating: MutableState<Int> = remember { mutableStateOf(0) }
 val feedback: MutableState<String> = remember { mutableStateOf("") }

    Column(modifier
        .background(DialogBackground)
        .verticalScroll(rememberScrollState())) {

        // Clearing the state before dismissing means the dialog reopens blank if this composable
        // stays in composition.
        CloseButton(modifier = Modifier
            .padding(top = 16.dp, end = 16.dp)
            .size(40.dp).align(Alignment.End),
            onClick = { rating.value= 0
                feedback.value = ""
                onDismissRequest() })
        Text(text = stringResource(R.string.dialog_review_title), modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            color = DialogText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5.copy(fontWeight = FontWeight.Bold))
        StarRows(modifier = Modifier
            .padding(start = 16.dp, top = 24.dp, end = 16.dp)
            , rating = rating)

        // When the rating drops back to 0, FeedbackCard leaves composition and its remembered text
        // is discarded, so its field starts empty next time, matching the cleared feedback value.
        if (rating.value>0) {
            FeedbackCard(stringResource(R.string.dialog_review_feedback_description),{ text -> feedback.value = text },
                Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp)
            )
        }
        // The values are reported first and only then reset; the reset hides the feedback field
        // and disables this button again.
        SubmitButton(enabled=rating.value>0
            , onClick = { onSubmitClick(rating.value,feedback.value)
            rating.value= 0
            feedback.value = ""})
    } //Dialog box
}
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun StarRows(modifier: Modifier = Modifier, rating: MutableState<Int>){
    // The lambda returns the parent's own state object, so writing ratingImage updates rating in
    // showReviewDialog directly.
    val ratingImage: MutableState<Int> = remember { rating}
    // One pressed flag is shared by all five icons, so while any star is held every star animates
    // toward 36 dp together.
    val imageClicked : MutableState<Boolean> = remember { mutableStateOf(false) }
    // Stars grow while pressed and spring back when released
    val size by animateDpAsState(
        targetValue = if(imageClicked.value) 36.dp else 28.dp,
        animationSpec = spring(dampingRatio = 0.5f)
    )

    // wrapContentSize after fillMaxWidth shrinks the row to its content and centers it in the full
    // width.
    Row(modifier = modifier.fillMaxWidth().wrapContentSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically) {
        (1..5).forEach { index ->
            val imageResource = if (index <= ratingImage.value ) R.drawable.ic_star_24dp else R.drawable.ic_star_outline
            // Stars up to the current rating use the filled drawable; for example, rating 3 fills
            // stars 1 to 3 and outlines 4 and 5.
            Icon(
                painter = painterResource(imageResource),
                contentDescription = "star",
                modifier = Modifier
                    .padding(start = if (index > 1) 28.dp else 0.dp)
                    .size(size)
                    .pointerInteropFilter { event ->
                        when (event.action) {
                            // The rating changes on touch-down rather than on release, so pressing
                            // the fourth star sets rating to 4 at once.
                            MotionEvent.ACTION_DOWN -> {
                                imageClicked.value = true
                                ratingImage.value = index
                            }
                            // Only release clears the pressed flag; move and other actions leave
                            // both values unchanged, and returning true consumes every event so
                            // this filter keeps receiving the gesture.
                            MotionEvent.ACTION_UP -> {
                                imageClicked.value = false
                            }
                        }; true
                    }
                )
        }
    }
}

/**
 * Keeps its own TextFieldValue so cursor and selection survive recomposition, and forwards only
 * the plain text upward.
 */
@Composable
private fun FeedbackCard(placeholder: String, onTextChange:(String)->Unit, modifier:Modifier= Modifier, maxLines: Int = 4, maxRatingTextLength : Int = 500){
    val ratingText = remember { mutableStateOf(TextFieldValue("")) }
    Column(modifier = modifier) {
        TextField(
            value = ratingText.value,
            onValueChange = { textField -> if(textField.text.length<=maxRatingTextLength){
                // An edit that would exceed maxRatingTextLength is dropped whole, not cut down.
                // Pasting 20 characters into 490 gives 510, which is over 500, so the field stays
                // at 490 and onTextChange is not called.
                ratingText.value = textField
                // The callback fires only for accepted edits, so the parent never holds text
                // longer than the limit.
                onTextChange(ratingText.value.text)
            }},
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = Color.Black, fontSize = 16.sp, lineHeight = 24.sp),
            shape = RoundedCornerShape(12),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = DialogAccent,
                cursorColor = DialogText,
                unfocusedIndicatorColor = Color.Transparent
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
            maxLines = maxLines,
            placeholder = { Text(text = placeholder, modifier = Modifier.wrapContentSize(), color = HintText, fontSize = 16.sp, lineHeight = 24.sp) }
        )
        // Caption row under the field, with the title at the start and the character counter at
        // the end.
        Row(modifier = Modifier
            .fillMaxWidth()) {
            Text(
                stringResource(R.string.dialog_feedback_title),
                modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp),
                color = SecondaryText,
                style = MaterialTheme.typography.caption,
            )
            // The weighted spacer takes all leftover width, pushing the counter to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            // The count is read from the accepted text, so it never exceeds the limit; with 120
            // characters the resource is formatted with 120 and 500.
            Text(
                stringResource(R.string.dialog_feedback_character_count,ratingText.value.text.length,maxRatingTextLength),
                modifier = Modifier
                    .padding(top = 8.dp, end = 8.dp),
                color = SecondaryText,
                style = MaterialTheme.typography.caption,
            )
        }
    }
}
/**
 * Shows a full-width submit button with fixed side padding. It is disabled unless enabled is
 * passed as true, and DialogAccent fills its background while disabled.
 */
@Composable
private fun SubmitButton(modifier:Modifier= Modifier, enabled: Boolean=false, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier =
        modifier
            .fillMaxWidth()
            .padding(48.dp, 24.dp, 48.dp, 16.dp)
            .height(56.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(disabledBackgroundColor = DialogAccent)
    ) {
        // The label is upper-cased, wraps to at most two lines and ends with an ellipsis beyond
        // that.
        Text(
            text = stringResource(R.string.dialog_submit_title_text).uppercase(),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows the confirmation after a submit and holds no state of its own. Closing it only calls
 * onDismissRequest, so the caller must remove it from composition.
 */
@Composable
fun showSubmittedReviewDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.background(DialogBackground),
    ) {
        CloseButton(
            modifier = Modifier
                .padding(top = 16.dp, end = 16.dp)
                .size(40.dp)
                .align(Alignment.End),
            onClick = onDismissRequest
        )
        Text(
            text = stringResource(R.string.dialog_title_text),
            style = MaterialTheme.typography.h5.copy(fontWeight = FontWeight.Bold),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            color = DialogText,
            textAlign = TextAlign.Center
        )

        // Coil loads the drawable resource id as its model and draws it at a fixed 102 by 182 dp,
        // centered under the title.
        AsyncImage(
            model = R.drawable.ic_sucess_review,
            contentDescription = "success review image",
            modifier = Modifier
                .padding(top = 24.dp, bottom = 16.dp)
                .size(102.dp, 182.dp)
                .align(Alignment.CenterHorizontally))
    }
}
