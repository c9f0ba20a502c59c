/*
 * Parcelable result carrying whether the user subscribed and the source string.
 */
package revive.app.feature.subscription.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionResult(
        val didUserSubscribe: Boolean,
        val source: String
): Parcelable
