package configstate

/** Where the remote-config values stand: not fetched yet, fetched, or the last fetch failed. */
enum class ConfigState { Loading, Loaded, Failed }
