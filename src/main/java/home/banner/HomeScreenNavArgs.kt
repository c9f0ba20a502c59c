/*
 * Home screen navigation arguments; the onboarding flag defaults to false.
 */
package home.banner

data class HomeScreenNavArgs(val isFromOnboarding: Boolean = false)
