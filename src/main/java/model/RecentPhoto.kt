package model

import android.net.Uri

/** A photo the user picked lately; photoSource 0 means no known source. */
data class RecentPhoto(
    @JvmField val filePath: String?,
    @JvmField val usedAt: Long,
    @JvmField val photoSource: Int,
    @JvmField val originalUri: Uri,
)
