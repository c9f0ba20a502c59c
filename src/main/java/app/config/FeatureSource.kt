package app.config

/** A group of remote-config values; [defaults] are the values that ship with the app, by key. */
interface FeatureSource {
    val defaults: Map<String, Any>
}
