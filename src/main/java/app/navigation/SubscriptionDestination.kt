package app.navigation

/** The paywall's destination, as the category, carousel and animate destinations name it. */
typealias SubscriptionDestination = SubscriptionScreenDestination
