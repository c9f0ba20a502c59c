/*
 * Lays out the search header as a box painted in the action-bar colour, with its bottom corners
 * rounded to 32 dp, holding the search field. The query, hint, focus requester and all four
 * callbacks pass straight through to searchBar. SearchBar itself adds only the background, the
 * shape and the field's placement.
 */
package app.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import theme.AppColors

@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    searchQuery: String,
    hint: String,
    focusRequester: FocusRequester,
    onHasFocus: () -> Unit,
    onBackClicked: () -> Unit,
    onTextChanged: (String) -> Unit,
    onSearchClicked: (String) -> Unit
) {
    // The caller's modifier comes before background, so any size or padding the caller sets also
    // bounds the painted rounded shape.
    Box(
        modifier = modifier
            .background(
                brush = SolidColor(AppColors.actionBarGradient),
                shape = RoundedCornerShape(bottomStart = 32.dp, bottomEnd = 32.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // padding is applied before fillMaxWidth, which insets the field 16 dp on every side.
        // align(BottomCenter) overrides the box's TopStart alignment for this child. Attaching
        // focusRequester here lets the caller move focus into the field through the requester it
        // passed in.
        searchBar(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .align(Alignment.BottomCenter),
            text = searchQuery,
            hint = hint,
            onHasFocus = onHasFocus,
            onBackClicked = onBackClicked,
            onTextChanged = onTextChanged,
            onSearchClicked = onSearchClicked
        )
    }
}
