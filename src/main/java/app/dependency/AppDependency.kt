package app.dependency

/** App-level services that the screens reach through LocalAppDependency (ActivityController). */
interface AppDependency
