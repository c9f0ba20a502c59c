/*
 * Reads onboarding collection parameters stored as JSON in SettingsStore, and supplies a JSON
 * default under the same key for FeatureSource defaults.
 */
package onboarding.data

import app.onboarding.model.OnboardingCollectionParameters
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.config.SettingsStore

class OnboardingCollectionPrefs(
    private val preferences: SettingsStore,
) : OnboardingCollectionSource {

    // Default values keyed by parameter name, serialized as JSON.
    override val defaults: Map<String, Any> get() {
        // The key must match the one read in onboardingCollection, or the default would never be
        // seen there.
        return mapOf(
            "android_onboarding_collection" to Json.encodeToString(defaultCollection)
        )
    }

    override fun onboardingCollection(): OnboardingCollectionParameters {
        // Any failure, such as a missing value or JSON that does not match the model, returns the
        // default parameters instead of throwing.
        return try {
            Json.decodeFromString(
                OnboardingCollectionParameters.serializer(),
                preferences.getString("android_onboarding_collection")
            )
        } catch (e: Throwable) {
            defaultCollection
        }
    }

    companion object {
        private val defaultCollection = OnboardingCollectionParameters()
    }
}
