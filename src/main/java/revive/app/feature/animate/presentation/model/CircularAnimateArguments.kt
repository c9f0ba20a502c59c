/*
 * Parcelable arguments for the circular animate screen: motion and collection ids, an optional
 * effect and a processing result id.
 */
package revive.app.feature.animate.presentation.model

import app.entity.MotionEffect
import kotlinx.parcelize.Parcelize

@Parcelize
data class CircularAnimateArguments(
    override val motionId: Long,
    override val collectionId: Long,
    val effect: MotionEffect?,
    val processingResultId: String,
) : AnimateScreenArguments {

    /**
     * Lets callers omit the effect; it passes null for effect.
     */
    constructor(
        motionId: Long,
        collectionId: Long,
        processingResultId: String,
    ) : this(motionId, collectionId, null, processingResultId)
}
