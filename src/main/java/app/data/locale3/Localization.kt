/*
 * Serializable nullable country and timestamp pair; timestamp reads the "ts" key.
 */
package app.data.locale3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Localization(
    val country: String?,
    @SerialName("ts") val timestamp: Long?
)
