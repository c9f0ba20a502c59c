/*
 * Sends every log call to Timber through one shared Logger instance. The object's short helpers
 * delegate to that instance, and LOGGER, logger, instance, getInstance() and the top-level Logger
 * property all return it. Each call maps to the Timber level its name suggests: debug-style calls
 * go to Timber.d, info to Timber.i, warn to Timber.w and error-style calls to Timber.e.
 */
package logging

import timber.log.Timber

/** The app's logger facade over Timber; nothing is printed until a Timber tree is planted. */
object AppLog {

    class Logger {
        /**
         * Timber's tag holds only for the next log call on the calling thread, so chain the call
         * straight after it, as in tag("X").debug(...).
         */
        fun tag(tag: String): Logger = apply { Timber.tag(tag) }

        /**
         * args are handed to Timber as format arguments for message.
         */
        fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

        fun log(t: Throwable?, message: String) = Timber.d(t, message)

        fun debug(message: String) = Timber.d(message)

        fun info(message: String) = Timber.i(message)

        fun warn(message: String) = Timber.w(message)

        fun error(throwable: Throwable?, message: String? = null) = Timber.e(throwable, message)

        fun logError(t: Throwable?, message: String) = Timber.e(t, message)

        fun record(t: Throwable) = Timber.e(t)
    }

    @JvmField
    val LOGGER = Logger()

    @JvmField
    val logger = LOGGER

    @JvmField
    val instance = LOGGER

    fun getInstance(): Logger = LOGGER

    fun d(message: String) = LOGGER.debug(message)

    fun d(t: Throwable?, message: String) = LOGGER.log(t, message)

    /**
     * Calls Timber directly instead of going through LOGGER, but it makes the same Timber.e call
     * with no throwable.
     */
    fun e(message: String) = Timber.e(message)

    fun e(t: Throwable?, message: String) = LOGGER.logError(t, message)

    fun i(message: String) = LOGGER.info(message)

    fun info(message: String) = LOGGER.info(message)

    fun debug(message: String) = LOGGER.debug(message)

    /**
     * With a null message, only the throwable is logged.
     */
    fun error(t: Throwable?, message: String? = null) = LOGGER.error(t, message)

    fun log(message: String) = LOGGER.log(message)

    fun log(t: Throwable?, message: String) = LOGGER.log(t, message)

    fun logError(t: Throwable?, message: String) = LOGGER.logError(t, message)
}

/** The logger some callers reach as logging.Logger. */
val Logger: AppLog.Logger get() = AppLog.instance
