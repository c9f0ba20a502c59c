package analytics

/** The app's analytics under the name most screens read it by (the same local as [LocalReviveAnalytics]). */
val LocalAnalytics get() = LocalReviveAnalytics
