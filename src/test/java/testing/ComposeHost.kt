package testing

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

/** [outer] (none by default) around [compose], whose host activity (not in the app's manifest) is registered before it starts. */
fun composeHostedIn(outer: TestRule = TestRule { base, _ -> base }, compose: TestRule): RuleChain = RuleChain.outerRule(outer).around { base, _ ->
    val context = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    base
}.around(compose)
