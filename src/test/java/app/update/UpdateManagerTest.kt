/*
 * Checks that UpdateManager maps AppUpdateResult.NotAvailable to UpdateStatus.NotAvailable
 * carrying an error whose message contains latest. The cast and the !! fail the test if any part
 * is missing.
 */
package app.update

import com.google.android.play.core.ktx.AppUpdateResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.playupdate.NoUpdateAppUpdateManager

class UpdateManagerTest {

    @Test
    fun noUpdateMapsToNotAvailableWithItsReason() = runBlocking {
        val status = UpdateManager(NoUpdateAppUpdateManager()).toUpdateStatus(AppUpdateResult.NotAvailable)

        assertTrue((status as UpdateStatus.NotAvailable).error!!.message!!.contains("latest"))
    }
}
