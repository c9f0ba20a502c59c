/*
 * Serializable local push text under a fixed serial name.
 */
package notification.push

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("revive.app.feature.core.data.model.notification.LocalPushModel")
data class LocalPushModel(
  val title: String,
  val subtitle: String,
  @Required val configName: String = "android_new_content_push_copy",
)
