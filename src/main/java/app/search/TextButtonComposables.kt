/*
 * Supplies the row content for a text button: a single label read from string resources, drawn at
 * 16 sp in medium weight and the theme's text button color.
 */
package app.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import revive.app.R
import theme.TextButtonColor

/**
 * The label is centered vertically in the row, and wrapContentWidth(Alignment.End) moves it to the
 * end when it has more width than it needs.
 */
val textButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.search_screen_text_button_text),
        modifier = Modifier.wrapContentWidth(Alignment.End).align(Alignment.CenterVertically),
        color = TextButtonColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    )
}
