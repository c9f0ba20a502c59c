package app.time

import java.time.Instant

/** The wall clock the screens read the current time from. */
object Clock {
    fun now(): Instant = Instant.now()
}
