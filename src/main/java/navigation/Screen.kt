package navigation

/** Screens a view model sends the user to. */
sealed interface Screen {
    data class Paywall(val isOnboarding: Boolean) : Screen
    object Subscription : Screen
}
