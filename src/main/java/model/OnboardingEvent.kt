package model

import app.navigation2.OpenUrlResult

/** The onboarding screen's events, by the names the screen sends them (the view model's [OpenUrlResult]). */
object OnboardingEvent {
    /** Skipping confirmed: the onboarding finishes. */
    val DialogConfirmed: OpenUrlResult get() = OpenUrlResult.Ignored

    /** Skipping declined: on to the media (next). */
    val DialogDismissed: OpenUrlResult get() = OpenUrlResult.Cancelled

    val Skip: OpenUrlResult get() = OpenUrlResult.Dismissed

    fun CantOpenUrl(throwable: Throwable): OpenUrlResult = OpenUrlResult.CantOpenUrl(throwable)
}
