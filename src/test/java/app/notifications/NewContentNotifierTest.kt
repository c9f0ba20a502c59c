/*
 * Checks that scheduling the new-content reminder enqueues one unique work item named
 * one_time_new_content. Once its delay is forced, the worker must succeed and post exactly one
 * notification. The test WorkManager has to be initialised before schedule() runs. The posted
 * notification's content intent must target this app's package and carry the push title in its
 * local_push_model extra.
 */
package app.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.config.SettingsStore
import app.home.RemoteHomeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.remoteconfig.ShippedConfigSource

@RunWith(RobolectricTestRunner::class)
class NewContentNotifierTest {

    @Test
    fun scheduledReminderPostsThePushThatOpensTheApp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // lateinit lets the source's lambda capture home before it is assigned; the lambda reads
        // it only when invoked, which must come after this assignment or lateinit throws.
        lateinit var home: RemoteHomeConfig
        home = RemoteHomeConfig(SettingsStore(ShippedConfigSource { listOf(home) }))

        NewContentNotifier(context, home).schedule()

        val workManager = WorkManager.getInstance(context)
        // single() fails if schedule enqueued no work, or more than one item, under that name.
        val work = workManager.getWorkInfosForUniqueWork("one_time_new_content").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // Marks the initial delay as met, so the worker is allowed to start now rather than after
        // its delay.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(work.id)
        // The coroutine worker runs off the test thread; its result is posted to the main looper.
        var state = WorkInfo.State.RUNNING
        // Polls at most 100 times, 20 ms apart, about two seconds in all; once the state is
        // finished, the remaining iterations do nothing.
        repeat(100) {
            if (!state.isFinished) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                state = workManager.getWorkInfoById(work.id).get()!!.state
            }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)

        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val opened = shadowOf(posted.contentIntent).savedIntent
        // The intent may name the app either by package or by component, so either one is
        // accepted.
        assertEquals(context.packageName, opened.`package` ?: opened.component?.packageName)
        assertTrue(opened.getStringExtra("local_push_model")!!.contains(home.newContentPushCopy.title))
    }
}
