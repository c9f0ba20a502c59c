package app.notifications

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.home.HomeConfig
import java.util.concurrent.TimeUnit
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import notification.push.LocalPushModel
import so.PushCopy
import worker.NewContentWorker

/**
 * Schedules the one local push that tells a subscribed user new content is here. The push copy is
 * read from the home config when scheduling; cancelling goes through the same unique work name.
 */
class NewContentNotifier(
    val context: Context,
    private val homeConfig: HomeConfig,
) {

    fun schedule() {
        val copy = homeConfig.newContentPushCopy ?: PushCopy()
        val push = LocalPushModel(title = copy.title, subtitle = copy.subtitle)
        val request = OneTimeWorkRequestBuilder<NewContentWorker>()
            .setInitialDelay(DELAY_HOURS, TimeUnit.HOURS)
            .setInputData(workDataOf(NewContentWorker.KEY_PUSH to Json.encodeToString(push)))
            .build()
        // KEEP: tapping the banner again while a push is pending does not push it further out.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
    }

    companion object {
        const val WORK_NAME = "one_time_new_content"
        private const val DELAY_HOURS = 24L
    }
}
