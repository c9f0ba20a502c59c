/*
 * Adds two integer limits, for photo compression and multiple faces, to FeatureSource.
 */
package config

import app.config.FeatureSource

interface RemoteConfig : FeatureSource {

  val photoCompressionLimit: Int
  val multifaceLimit: Int
}
