/*
 * Builds LazyList content with one item per amplitude, taking item content from WaveItemContent
 * and the content type from PriceComparator, both given the same amplitude list.
 */
package app.recorder

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

fun WaveItemsBuilder(
    amplitudes: List<Float>,
    spacing: Float,
    progress: State<Float>,
    selectedIndex: Int
): LazyListScope.() -> Unit {
    return {
        items(
            count = amplitudes.size,
            key = null,
            contentType = PriceComparator(amplitudes),
            itemContent = WaveItemContent(
                amplitudes = amplitudes,
                spacing = spacing,
                progress = progress,
                selectedIndex = selectedIndex
            )
        )
    }
}
