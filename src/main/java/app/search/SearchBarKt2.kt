/*
 * Renders a pill-shaped single-line search field with a back button on the left and a clear button
 * on the right, all state held by the caller. The field shows the text passed in and reports each
 * edit through onTextChanged, so the caller must pass the new value back for typing to appear.
 * Gaining focus calls onHasFocus, and the keyboard's search key hands the current text to
 * onSearchClicked.
 */
package app.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.HintColor
import theme.SearchBarBackground

@Composable
fun searchBar(
    modifier: Modifier = Modifier,
    text: String,
    hint: String,
    onHasFocus: () -> Unit,
    onBackClicked: () -> Unit,
    onTextChanged: (String) -> Unit,
    onSearchClicked: (String) -> Unit
) {
    // RoundedCornerShape(50) is a percentage of the shorter side, so the 40 dp tall bar gets 20 dp
    // corners and fully round ends.
    BasicTextField(
        value = text,
        onValueChange = onTextChanged,
        modifier =
        modifier
            .onFocusChanged {
                // onFocusChanged fires on every focus change, including losing focus, so this
                // check reports only the moment focus is gained.
                if (it.isFocused) {
                    onHasFocus()
                }
            }
            .height(40.dp)
            .background(SearchBarBackground, RoundedCornerShape(50)),
        singleLine = true,
        textStyle = TextStyle(
            color = Color.White,
            fontSize = 16.sp,
            lineHeight = 22.sp
        ),
        cursorBrush = SolidColor(Color.White),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(onSearch = { onSearchClicked(text) }),
        decorationBox = @Composable { innerTextField ->
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Padding is applied before size, so the 24 dp button fills 8 plus 24 plus 16
                // equals 48 dp across and 8 plus 24 plus 8 equals 40 dp down, matching the bar
                // height.
                IconButton(
                    onClick = onBackClicked,
                    modifier = Modifier
                        .padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                        .size(24.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                }
                // weight(1f) gives the text area all width left after the two fixed-size buttons,
                // so it stretches or shrinks with the bar.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight()
                        .align(Alignment.CenterVertically)
                ) {
                    // Hint is shown only while the field is empty
                    if (text.isEmpty()) {
                        // Font size and line height match the field's textStyle, so the hint lines
                        // up with typed text.
                        Text(
                            text = hint,
                            modifier = Modifier
                                .wrapContentHeight()
                                .align(Alignment.CenterStart),
                            color = HintColor,
                            fontSize = 16.sp,
                            lineHeight = 22.sp
                        )
                    }
                    // The editable text is drawn after the hint in the same Box, so it is layered
                    // above it.
                    innerTextField()
                }
                // Clearing goes through onTextChanged with an empty string, so it only takes
                // effect once the caller updates text, after which the hint shows again.
                IconButton(
                    onClick = { onTextChanged("") },
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
                        .size(24.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        },
    )
}
