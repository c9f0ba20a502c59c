package media

import android.net.Uri

/** One image of the device's media store, by its content uri. */
data class MediaImage(val uri: Uri)
