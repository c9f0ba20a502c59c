/*
 * Shows a centered, scrollable prompt that explains gallery access and offers two equal-width
 * actions. The title and description come from string resources, while the button labels are
 * literal text. The prompt holds no state beyond its scroll position. Each button only forwards
 * its click to the matching callback, so the caller does any permission or camera handling.
 */
package app.gallery.ui

import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import revive.app.R
import theme.AppColors

@Composable
fun PermissionPrompt(
    onTakePhotoClick: () -> Unit,
    onGrantAccessClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // verticalScroll comes before padding, so the padding scrolls along with the content.
    // zIndex(1f) draws the prompt above siblings that have a lower z-index in the same parent.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 32.dp, vertical = 16.dp)
            .fillMaxSize()
            .zIndex(1f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.gallery_access_title),
            color = AppColors.TextPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.gallery_access_description),
            color = AppColors.TextSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )

        // Both buttons carry weight(1f), so the width left after the 16dp spacer is split evenly
        // between them. For example, 296dp of space gives each button 140dp.
        Row(modifier = Modifier.padding(vertical = 16.dp)) {
            Button(
                onClick = onTakePhotoClick,
                modifier = Modifier
                    .height(40.dp)
                    .weight(1f),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = AppColors.Primary,
                    contentColor = AppColors.TextPrimary
                )
            ) {
                Text("Take Photo")
            }
            Spacer(modifier = Modifier.width(16.dp))
            // This button passes no colors, so it keeps the theme's default button colours rather
            // than the Primary colour set on the first one.
            Button(
                onClick = onGrantAccessClick,
                modifier = Modifier
                    .height(40.dp)
                    .weight(1f)
            ) {
                Text("Grant Access")
            }
        }
    }
}
