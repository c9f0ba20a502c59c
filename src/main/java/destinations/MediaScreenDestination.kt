package destinations

import app.navigation.CarouselDestination
import com.ramcosta.composedestinations.spec.Direction
import revive.app.feature.carousel.presentation.model.DisplayStrategy

/** The motion the onboarding opens ([model.OnboardingEffect.OpenMedia]), shown in the carousel. */
object MediaScreenDestination {
    operator fun invoke(media: Long): Direction =
        CarouselDestination(DisplayStrategy.DisplayFromDeeplink(media, null), true, true, null)
}
