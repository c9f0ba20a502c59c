package onboarding

import app.navigation.CarouselDestination
import app.navigation.HomeScreenDestination
import com.ramcosta.composedestinations.spec.Direction
import revive.app.feature.carousel.presentation.model.DisplayStrategy

// The directions the onboarding's screen names its destinations by.

/** Home, telling it whether the user comes from the onboarding. */
internal operator fun HomeScreenDestination.invoke(isFromOnboarding: Boolean): Direction = buildRoute(isFromOnboarding)

/** The carousel as the onboarding opens it: cached, in onboarding mode, without a search query. */
internal operator fun CarouselDestination.invoke(displayStrategy: DisplayStrategy): Direction =
    invoke(displayStrategy, true, true, null)
