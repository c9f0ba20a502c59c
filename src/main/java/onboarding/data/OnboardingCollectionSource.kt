/*
 * Adds an onboarding collection parameters getter to a FeatureSource.
 */
package onboarding.data

import app.onboarding.model.OnboardingCollectionParameters
import app.config.FeatureSource

interface OnboardingCollectionSource : FeatureSource {
    fun onboardingCollection(): OnboardingCollectionParameters
}
