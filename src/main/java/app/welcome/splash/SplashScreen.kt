/*
 * Plays the splash Lottie animation, asks SplashViewModel to start when it finishes, and navigates
 * according to the effect the view model answers with. One LaunchedEffect watches progress while a
 * second collects effectFlow and handles each effect in its own coroutine. Every effect pops the
 * back stack before navigating.
 */
package app.welcome.splash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import destinations.GenericDestination
import app.navigation.HomeScreenDestination
import kotlinx.coroutines.launch
import navigation.AppNavigator
import revive.app.feature.welcome.presentation.SplashViewModel
import splash.SplashEffect
import splash.SplashEvent
import revive.app.R

@Composable
fun SplashScreen(
    navigator: AppNavigator,
    model: SplashViewModel = viewModel()
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.splash_animation))
    val progress by animateLottieCompositionAsState(composition)
    LottieAnimation(composition, progress)

    // Leave the splash once the animation has played to the end
    LaunchedEffect(progress) {
        // The effect restarts on each progress change, so this check runs as the animation
        // advances and fires when progress is exactly 1f.
        if (progress == 1f) {
            model.sendEvent(SplashEvent.Start)
        }
    }

    // Keyed on navigator, so the handler is rebuilt only when the navigator changes.
    val onEffect = remember<suspend (SplashEffect) -> Unit>(navigator) {
        { effect: SplashEffect ->
            navigator.popBackStack()

            when (effect) {
                SplashEffect.Default -> {
                    navigator.navigate(GenericDestination)
                }

                SplashEffect.Forked -> {
                    // Forked opens the home screen with the onboarding flag off.
                    val isInOnboarding = false
                    navigator.navigate(HomeScreenDestination.buildRoute(isInOnboarding))
                }
            }
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val minActiveState = Lifecycle.State.STARTED
    val scope = rememberCoroutineScope()

    // Effects are only collected while the lifecycle is at least STARTED
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        // The constant key starts this collector once; launching each effect in scope keeps a slow
        // navigation from blocking collection.
        model.effectFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect { effect -> scope.launch { onEffect(effect) } }
    }
}
