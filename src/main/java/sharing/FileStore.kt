/*
 * Lists the share actions a result screen offers and carries out one of them. share first checks
 * that a target app is installed, then always copies the clip into the media store on the IO
 * dispatcher, and then either opens a chooser limited to the target's package or puts the stored
 * URI on the clipboard. Save failures reach the caller as SaveResultException, and a missing app
 * reaches it as AppAbsentException.
 */
package sharing

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import app.settings.sections.ClipboardTarget
import app.settings.sections.FacebookStoryShare
import app.settings.sections.InstagramShare
import app.settings.sections.SaveAction
import app.settings.sections.SystemShareTarget
import app.settings.sections.TikTokShare
import app.settings.sections.WhatsAppShare
import concurrency.AppDispatchers
import java.io.File
import kotlinx.coroutines.withContext
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.share.exception.AppAbsentException
import revive.app.share.exception.SaveResultException
import shareaction.ShareAction
import shareaction.ShareToAppAction

/** Saves a clip to the device's videos and hands it to other apps. */
class FileStore(private val context: Context, private val dispatchers: AppDispatchers) {

    /**
     * Returns seven actions in the order listed, and each call builds new instances.
     */
    fun getShareActions(): List<ShareAction> = listOf(
        SaveAction(), ClipboardTarget(), InstagramShare(), TikTokShare(), FacebookStoryShare(), WhatsAppShare(), SystemShareTarget(),
    )

    /** Saves the clip in [file] (every action does), then hands it on as [action] asks. */
    suspend fun share(action: ShareAction, file: File, motion: FeedCollectionItem.Motion) {
        // Only ShareToAppAction targets carry a package; for every other action packageName is
        // null, which skips the install check.
        val packageName = (action as? ShareToAppAction)?.packageName
        if (packageName != null && context.packageManager.getLaunchIntentForPackage(packageName) == null) {
            throw AppAbsentException(packageName)
        }
        // The save runs for every action before the branch. The AppAbsentException above is thrown
        // earlier, so it is never wrapped as a save failure.
        val uri = save(file, motion)
        // Actions that are neither app targets nor the clipboard stop after the save. An app
        // target with a null package still gets the chooser, because setPackage(null) leaves the
        // intent unrestricted. A missing clipboard service skips the copy without an error.
        when (action) {
            is ShareToAppAction -> context.startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri).setPackage(packageName)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                    null,
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            is ClipboardTarget -> context.getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newUri(context.contentResolver, motion.title, uri))
        }
    }

    private suspend fun save(file: File, motion: FeedCollectionItem.Motion): Uri = withContext(dispatchers.io) {
        try {
            val values = ContentValues().apply {
                // For example, motion id 7 and file out.mp4 give the name 7-out.mp4.
                put(MediaStore.Video.Media.DISPLAY_NAME, "${motion.id}-${file.name}")
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            }
            val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                ?: error("the media store refused the clip")
            context.contentResolver.openOutputStream(uri).use { out -> file.inputStream().use { it.copyTo(requireNotNull(out)) } }
            uri
        } catch (e: Exception) {
            // Any exception from the insert, the open or the copy is rethrown wrapped, with the
            // original as its cause.
            throw SaveResultException(e)
        }
    }
}
