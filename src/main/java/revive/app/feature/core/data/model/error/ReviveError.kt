package revive.app.feature.core.data.model.error

import text.UiText

/** The errors the app shows to the user; [text] is what the error dialog says, if set. */
sealed class ReviveError(val text: UiText? = null, cause: Throwable? = null) : Exception(cause) {

    /** What analytics reports as error_data: the cause's message, if any. */
    val details: String?
        get() = cause?.message

    class GeneralError(text: UiText? = null, val error: Throwable? = null) : ReviveError(text, error)

    class NoFaceDetectedError : ReviveError()

    class NotSafeForWorkContentDetected : ReviveError()

    class UnhandledServerError(cause: Throwable? = null) : ReviveError(cause = cause)

    class TimeOutError(cause: Throwable? = null) : ReviveError(cause = cause)
}
