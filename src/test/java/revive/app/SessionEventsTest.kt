/*
 * Checks, under Robolectric, which session events get logged when the main activity is launched
 * with a local push model in its intent. Before each test, record adds a recording tracker to the
 * app's primary senders and plants a Timber tree that keeps each error-level throwable. Each test
 * can then read the logged events back by name through logged. The Timber trees are uprooted after
 * each test. A valid push gives one session start, a push-open event with the push's title, and a
 * session end with the same session id once the scenario closes. A malformed push leaves the
 * activity resumed, logs a serialization error and logs no push open.
 */
package revive.app

import android.content.Intent
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventTracker
import kotlinx.serialization.SerializationException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class SessionEventsTest {
    private val app = ApplicationProvider.getApplicationContext<ReviveApplication>()
    private val events = mutableListOf<Pair<String, Map<String, Any?>>>()
    private val errors = mutableListOf<Throwable?>()

    @Before
    fun record() {
        app.appComponent.analyticsProvider.get().tracker.primarySenders += object : EventTracker {
            override fun logEvent(name: String, params: Map<String, Any?>) = apply { events += name to params }
        }
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (priority == Log.ERROR) errors += t
            }
        })
    }

    @After
    fun uproot() = Timber.uprootAll()

    private fun launch(pushModel: String) = ActivityScenario.launch<MainActivity>(
        Intent(app, MainActivity::class.java).putExtra("local_push_model", pushModel),
    )

    private fun logged(name: String) = events.filter { it.first == name }.map { it.second }

    @Test
    fun aSessionIsLoggedWithThePushThatOpenedIt() {
        launch("""{"title":"New motions","subtitle":"Try them","configName":"push_copy"}""").close()
        // single fails unless exactly one session start was logged; its id must match the session
        // end logged when close stops the activity.
        val session = logged("client_session_start").single()["session_id"]
        assertEquals(listOf("New motions"), logged("local_push_open").map { it["push_title"] })
        assertEquals(listOf(session), logged("client_session_end").map { it["session_id"] })
    }

    @Test
    fun aMalformedPushModelIsLoggedNotThrown() {
        // use closes the scenario after the check, and the RESUMED state shows the bad JSON did
        // not stop the launch.
        launch("{not json").use { assertEquals(Lifecycle.State.RESUMED, it.state) }
        assertTrue(errors.any { it is SerializationException })
        assertEquals(emptyList<Any>(), logged("local_push_open"))
    }
}
