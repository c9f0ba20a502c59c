package files

import android.net.Uri
import java.io.File

/** The file behind a file:// (or scheme-less) URI. */
fun Uri.toLocalFile(): File = File(requireNotNull(path) { "No path in $this" })
