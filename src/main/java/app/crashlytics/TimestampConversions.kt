package app.crashlytics

import com.google.protobuf.Timestamp
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/** The instant of seconds and nanos, in the device's zone. */
fun Timestamp.toZonedDateTime(): ZonedDateTime = Instant.ofEpochSecond(seconds, nanos.toLong()).atZone(ZoneId.systemDefault())
