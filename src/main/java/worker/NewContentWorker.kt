/*
 * Background work that posts one local notification built from a JSON LocalPushModel in its input
 * data. It decodes the push and returns early when notifications are off. It then ensures the
 * channel exists and posts a notification whose tap starts the app's launch activity with the same
 * JSON attached under KEY_PUSH. The steps must run in this order, because the channel has to exist
 * before notify uses its id.
 */
package worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.annotation.SuppressLint
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.serialization.json.Json
import notification.push.LocalPushModel

/**
 * Posts the new-content local push. Opening it starts MainActivity with the push as the
 * "local_push_model" extra, which the activity logs as a push open.
 */
class NewContentWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    @SuppressLint("MissingPermission") // areNotificationsEnabled() is false without it
    override suspend fun doWork(): Result {
        // Without the push JSON the work fails. Malformed JSON makes decodeFromString throw
        // instead.
        val json = inputData.getString(KEY_PUSH) ?: return Result.failure()
        val push = Json.decodeFromString<LocalPushModel>(json)
        val manager = NotificationManagerCompat.from(applicationContext)
        // Disabled notifications end the work as a success with nothing posted.
        if (!manager.areNotificationsEnabled()) return Result.success()
        // Notification channels exist only from API 26. Below that, NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            val name = applicationContext.getString(revive.app.R.string.new_content_channel)
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // The launcher intent opens MainActivity.
        val intent = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)!!
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(KEY_PUSH, json)
        // Request code 0 with FLAG_UPDATE_CURRENT means a later push updates the extras of the
        // pending intent already issued. FLAG_IMMUTABLE keeps the receiving app from changing the
        // intent.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_more)
            .setContentTitle(push.title)
            .setContentText(push.subtitle)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // The fixed id means each new push replaces the previous notification instead of adding
        // another.
        manager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    companion object {
        /**
         * The worker reads its input under this key, and the launch intent carries the push JSON
         * under it for the activity.
         */
        const val KEY_PUSH = "local_push_model"
        private const val CHANNEL_ID = "new_content"
        private const val NOTIFICATION_ID = 1001
    }
}
