package products

import android.util.Size

/** Sizes of the picker's cover images. */
object ProductIdsProvider {
    fun create(width: Int, height: Int): Size = Size(width, height)
}
