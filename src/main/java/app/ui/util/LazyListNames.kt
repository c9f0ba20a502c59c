package app.ui.util

import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import com.google.accompanist.pager.PagerState

// The short member names that the scroll helpers in this package call, over Compose's own API.

internal fun LazyListState.g(): LazyListLayoutInfo = layoutInfo

internal fun LazyListLayoutInfo.a(): Int = totalItemsCount

internal fun LazyListLayoutInfo.b() = visibleItemsInfo

/** The viewport size packed as width in the high and height in the low 32 bits. */
internal fun LazyListLayoutInfo.c(): Long = (viewportSize.width.toLong() shl 32) or viewportSize.height.toLong()

internal suspend fun ScrollScope.a(pixels: Int): Float = scrollBy(pixels.toFloat())

internal fun PagerState.h(): Int = currentPage
