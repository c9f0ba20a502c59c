/*
 * One injection step runs ahead of the normal create: the application's component supplies the
 * analytics field, and both casts throw unless the app and the activity are those exact types.
 */
package app.main

import android.os.Bundle
import androidx.activity.ComponentActivity
import revive.app.BreakdownActivity
import revive.app.ReviveApplication

/** Fills BreakdownActivity's fields from the app component before its onCreate runs. */
abstract class BreakdownActivityBase : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
    }

    private fun inject() {
        val component = (applicationContext as ReviveApplication).appComponent
        (this as BreakdownActivity).analytics = component.analyticsProvider.get()
    }
}
