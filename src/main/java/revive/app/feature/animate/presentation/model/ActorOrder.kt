/*
 * A parcelable actor order, either none or a selected index that defaults to 0.
 */
package revive.app.feature.animate.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface ActorOrder : Parcelable {

    @Parcelize
    object None : ActorOrder

    @Parcelize
    data class Selected(val index: Int = 0) : ActorOrder
}
