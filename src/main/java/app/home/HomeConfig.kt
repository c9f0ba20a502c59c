/*
 * Declares the home screen's configurable values as read-only properties on top of FeatureSource;
 * the nullable ones may have no value.
 */
package app.home

import so.Banner
import so.PushCopy
import so.VoiceoverBanner
import app.config.FeatureSource

interface HomeConfig : FeatureSource {

    val isInAppUpdateEnabled: Boolean

    val homeScreenBanners: List<Banner>

    val appStartSubscriptionConfig: Int

    val homeLayoutBucket: String

    val newContentPushCopy: PushCopy?

    val isNewHintEnabled: Boolean

    val isVoiceoverButtonEnabled: Boolean

    val voiceoverBanner: VoiceoverBanner?
}
