/*
 * Serializable parameters selecting an onboarding collection by id, with an optional cursor, under
 * fixed key names.
 */
package app.onboarding.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("revive.app.feature.onboarding.data.model.config.OnboardingCollectionParameters")
data class OnboardingCollectionParameters(
    @SerialName("collection_id") val collectionId: Long,
    @SerialName("cursor") val cursor: String?,
) {

    /**
     * The no-argument form uses collection 23 and no cursor.
     */
    constructor() : this(
        collectionId = 23,
        cursor = null,
    )
}
