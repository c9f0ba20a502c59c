/*
 * Holds the country code and last fetch time that a remote localization call fills in. On
 * construction it launches a collector on the application scope that runs the retrying fetch for
 * each connection report of true. Once a fetch succeeds, the launched coroutine cancels itself, so
 * later connectivity changes trigger nothing. Until then, getCountry2 returns the default locale's
 * country and getLastFetchTime returns 0. The collection is sequential, so a retry loop finishes
 * before the next connection report is handled.
 */
package app.data.locale2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.delay
import kotlinx.coroutines.cancel
import concurrency.ApplicationScope
import app.data.locale.LocalizationApi
import network.NetworkChecker
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToLong

class RemoteLocaleDataSource(
    private val networkChecker: NetworkChecker,
    private val remoteSource: LocalizationApi,
    applicationScope: ApplicationScope,
) : LocaleDataSource {

    private val countryState: MutableStateFlow<String> = MutableStateFlow(Locale.getDefault().country)
    private val lastFetchTime: MutableStateFlow<Long> = MutableStateFlow(0L)

    init {
        applicationScope.launch {
            networkChecker
                .connectionState()
                .collect(FilteringCollector(object : FlowCollector<Boolean> {
                    override suspend fun emit(value: Boolean) {
                        if (refreshWithRetry()) {
                            // Stops listening once the localization has been loaded
                            this@launch.cancel()
                        }
                    }
                }))
        }
    }

    override fun getLastFetchTime(): Long = lastFetchTime.value

    override suspend fun getCountry2(): String = countryState.first()

    // Up to five attempts with exponential backoff; failures are logged and reported as false
    private suspend fun refreshWithRetry(): Boolean {
        try {
            val unit = TimeUnit.SECONDS
            val times = 5
            val initialDelay = 1L
            val maxDelay = 10L
            val factor = 1.5
            var counter = 1

            while (true) {
                try {
                    val localization = remoteSource.getLocalization()

                    // A null or "zz" country code counts as unknown and falls back to the default
                    // locale's country.
                    countryState.value = localization
                        .countryCode
                        .takeIf { it != null && it != "zz" }
                        ?: Locale.getDefault().country

                    // The age in seconds is turned into an absolute epoch time: an age of 30 read
                    // at 1,000,000 ms gives 970,000. A missing age stores 0, the same as never
                    // fetched.
                    lastFetchTime.value = localization.ageSeconds
                        ?.let { nv -> System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(nv.toLong()) }
                        ?: 0L

                    return true
                } catch (exception: Throwable) {
                    val next = counter + 1
                    if (next > times) {
                        throw exception
                    }

                    // The delay after failed attempt n is 1.5^n seconds, capped at 10 s. The waits
                    // are 1500, 2250, 3375 and 5063 ms, about 12.2 s in all, before the fifth
                    // failure is rethrown to the outer catch.
                    val time = min(
                        factor.pow(next - 1).times(unit.toMillis(initialDelay)).roundToLong(),
                        unit.toMillis(maxDelay),
                    )

                    counter = next
                    delay(time)
                }
            }
        } catch (exception: Throwable) {
            timber.log.Timber.d(exception, "can't get localization")
            return false
        }
    }
}
