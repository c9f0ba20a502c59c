package app.media

import android.content.Context
import android.net.Uri
import java.io.File

/** What the image loader reads for [uri]: a bare path is its file, any other uri is read as it is. */
fun resolveImageData(context: Context, uri: Uri): Any = if (uri.scheme == null) File(uri.toString()) else uri
