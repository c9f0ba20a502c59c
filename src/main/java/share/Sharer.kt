/*
 * Checks that a share target's app is installed, copies the clip into the media store's Movies
 * collection on the IO dispatcher, and then, unless the target only saves, sends the stored URI
 * with ACTION_SEND. packageOf links a settings section to an app package. A null package means
 * there is no install check, and a sending target then goes through the system chooser.
 */
package share

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.settings.sections.ClipboardTarget
import app.settings.sections.FacebookStoryShare
import app.settings.sections.InstagramShare
import app.settings.sections.SaveAction
import app.settings.sections.SettingsSection
import app.settings.sections.TikTokShare
import app.settings.sections.WhatsAppShare
import concurrency.AppDispatchers
import kotlinx.coroutines.withContext
import results.VoiceoverResult
import revive.app.share.exception.AppAbsentException

/**
 * Saves a voice-over video to the device's Movies collection and, for a share target, hands the
 * saved copy to that app (or to the system chooser).
 */
class Sharer(private val context: Context, private val dispatchers: AppDispatchers) {

    suspend fun share(media: VoiceoverResult, destination: SettingsSection) {
        val target = packageOf(destination)
        // The install check runs before the save, so a missing app leaves nothing written to the
        // gallery.
        if (target != null && context.packageManager.getLaunchIntentForPackage(target) == null) {
            throw AppAbsentException(target)
        }
        val uri = withContext(dispatchers.io) { save(media) }
        // Save and clipboard targets end here, with the clip in the gallery and no activity
        // started.
        if (destination is SaveAction || destination is ClipboardTarget) return
        val send = Intent(Intent.ACTION_SEND)
            .setType("video/mp4")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A known package gets the intent directly; any other section goes through the chooser
        // with no title. The read-URI flag lets the receiving app open the stored content URI.
        val intent = if (target != null) send.setPackage(target) else Intent.createChooser(send, null)
        // NEW_TASK lets startActivity run from a context that is not an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun save(media: VoiceoverResult): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, media.file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
        }
        val resolver = context.contentResolver
        // A null insert becomes an IllegalStateException naming the file. A null output stream
        // fails requireNotNull below.
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            ?: error("can't save ${media.file.name}")
        resolver.openOutputStream(uri).use { output ->
            media.file.inputStream().use { it.copyTo(requireNotNull(output)) }
        }
        return uri
    }

    private fun packageOf(destination: SettingsSection): String? = when (destination) {
        is InstagramShare -> "com.instagram.android"
        is TikTokShare -> "com.zhiliaoapp.musically"
        is FacebookStoryShare -> "com.facebook.katana"
        is WhatsAppShare -> "com.whatsapp"
        else -> null
    }
}
