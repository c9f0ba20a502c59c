package app.data.locale2

import app.data.locale.LocaleApi
import app.data.locale3.Localization
import network.NetworkChecker

/** The country and clock the backend's locale function reports. */
interface LocaleDataSource {
    /** The country code, the device's until a fetch supplies one. */
    suspend fun getCountry2(): String

    /** The device time less the age the last fetch reported; 0 before one. */
    fun getLastFetchTime(): Long

    /** What the sign-in nonce counts its time from: the last fetch's time. */
    fun getStartTime(): Long = getLastFetchTime()
}

internal suspend fun LocaleApi.getLocalization(): Localization = localization()

internal val Localization.countryCode: String? get() = country

internal val Localization.ageSeconds: Long? get() = timestamp

internal fun NetworkChecker.connectionState() = observeConnection()
