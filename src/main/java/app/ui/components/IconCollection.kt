package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import app.theme.AppColors

/** A motion card's favourite button: a filled heart while [isVideoSelect] (a favourite), an outline otherwise. */
@Composable
fun IconCollection(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isVideoSelect: Boolean,
) = AppIcon(
    modifier,
    AppColors.Card,
    rememberVectorPainter(if (isVideoSelect) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder),
    tint = if (isVideoSelect) AppColors.Accent else AppColors.White,
    contentDescription = if (isVideoSelect) "Remove from favourites" else "Add to favourites",
    onClick = onClick,
)
