package controller

import app.auth.UserIdProvider
import app.dependency.AppDependency
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import revive.app.MainActivity
import revive.app.feature.analytics.ReviveAnalytics

/**
 * The app-level services MainActivity hands to its screens (LocalAppDependency): the activity,
 * its dispatchers and app-wide scope, analytics and the user id.
 */
class ActivityController(
    val activity: MainActivity,
    val dispatchers: AppDispatchers,
    val applicationScope: ApplicationScope,
    val analytics: ReviveAnalytics,
    val userIdProvider: UserIdProvider,
) : AppDependency
