/*
 * A state transform that discards the previous state and yields a Video state with the autoSkip
 * flag and an android.resource URI pointing at the bundled raw paywall background.
 */
package app.subscription.billing

import android.net.Uri
import app.subscription.state.SubscriptionState
import revive.app.R

internal class SetVideoStateLambda(private val autoSkip: Boolean) :
    (SubscriptionState) -> SubscriptionState {
    override fun invoke(unused: SubscriptionState): SubscriptionState {
        val uri = Uri.parse("android.resource://revive.app/${R.raw.stars_background_paywall1}")
        return SubscriptionState.Video(autoSkip, uri)
    }
}
