package app.converter

import app.entity.MotionEffect
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

/** Room type converter: a LocalDateTime is stored as epoch milliseconds read in UTC. */
class DateConverter {
    companion object {
        @JvmStatic
        fun toTimestamp(date: LocalDateTime?): Long? = date?.toInstant(ZoneOffset.UTC)?.toEpochMilli()

        @JvmStatic
        fun fromTimestamp(value: Long?): LocalDateTime? =
            value?.let { LocalDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC) }
    }
}

/** Room type converter for published_at, stored as epoch seconds; read in the device's zone. */
class ZonedDateTimeConverter {
    companion object {
        @JvmStatic
        fun fromEpochSecondsToZonedDateTime(seconds: Long): ZonedDateTime =
            Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault())
    }
}

/** Room type converter for the effect column, stored as MotionEffect.value. */
class MotionEffectConverter {
    companion object {
        @JvmStatic
        fun toEffect(value: Int): MotionEffect =
            MotionEffect.entries.firstOrNull { it.value == value } ?: MotionEffect.UNSPECIFIED
    }
}
