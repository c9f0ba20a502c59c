package navigationext

import com.ramcosta.composedestinations.spec.Direction
import navigation.AppNavigator

/** Goes to [direction] without stacking a second copy of it when it is already on top. */
fun AppNavigator.navigateTo(direction: Direction) = navigate(direction) { launchSingleTop = true }
