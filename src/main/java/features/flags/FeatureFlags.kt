/*
 * Declares the duet feature switches on top of a FeatureSource.
 */
package features.flags

import app.config.FeatureSource

interface FeatureFlags : FeatureSource {
  val isDuetsEnabled: Boolean
  val isDuetHintEnabled: Boolean
}
