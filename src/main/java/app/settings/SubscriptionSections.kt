/*
 * Renders the settings sections as a column of captioned, rounded cards, one per Section, each
 * listing its items as rows separated by dividers. Row corner shapes are chosen so that the first
 * and last rows follow the card's 16 dp rounding. Every row's click action is built by
 * SectionItemClick from the one onClick and that row's item.
 */
package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.settings.data.Section
import app.settings.ui.SupportEvent
import app.theme.AppColors
import app.ui.components.SettingsCard

@Composable
fun SectionList(
    sections: List<Section>,
    onClick: (SupportEvent) -> Unit
) {
    // Each section gets a 32 dp gap and its title caption before its card, so the list itself also
    // begins with that gap.
    sections.forEach { section ->
        Spacer(
            modifier = Modifier
                .height(32.dp)
        )
        Text(
            text = stringResource(id = section.title),
            color = AppColors.uiForegroundTertiary,
            style = MaterialTheme.typography.caption,
            modifier = Modifier.padding(
                start = 23.dp,
                bottom = 8.dp
            )
        )
        SettingsCard(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp
                ),
            shape = RoundedCornerShape(16.dp),
            backgroundColor = AppColors.uiBackgroundTertiary
        ) {
            Column {
                // An empty items list gives an empty card; items[0] and last() are read only
                // inside this loop, so they are never called on an empty list.
                section.items.forEach { item ->
                    val itemShape = when (item) {
                        // Items are matched by equality, not by position, and the first matching
                        // branch wins. In a one-item section the single row therefore gets only
                        // top rounding, and any row equal to the first item is rounded the same
                        // way.
                        section.items[0] -> RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp
                        )

                        section.items.last() -> RoundedCornerShape(
                            bottomEnd = 16.dp,
                            bottomStart = 16.dp
                        )

                        else -> RoundedCornerShape(topStart = 0.dp)
                    }
                    // A null item value is passed as empty subtitle text.
                    SettingsListRow(
                        title = stringResource(id = item.title),
                        onClick = SectionItemClick(onClick, item),
                        shape = itemShape,
                        subtitle = item.value.orEmpty()
                    )
                    // Dividers go only between rows. Because this is an equality test, no divider
                    // follows any row that equals the last item.
                    if (item != section.items.last()) {
                        Divider(color = AppColors.uiDivider)
                    }
                }
            }
        }
    }
}
