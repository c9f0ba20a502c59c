/*
 * Loads the public key through GrpcPublicKeySource and keeps the first successful result in
 * memory. Each load checks the network first and is retried with a delay between tries.
 */
package app.auth.publickey

import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import network.NetworkChecker

class PublicKeyRemoteDataSource(
    private val grpcSource: GrpcPublicKeySource,
    private val networkChecker: NetworkChecker,
) : PublicKeyDataSource {

    private var cachedKey: String? = null
    private val mutex = Mutex()

    override suspend fun getPublicKey(): String {
        // The mutex makes concurrent callers wait, so only one load runs at a time and later
        // callers get the cached key. A failed load caches nothing, so the next call tries again.
        mutex.withLock {
            cachedKey?.let { return it }
            return loadKey().also { cachedKey = it }
        }
    }

    private suspend fun loadKey(): String {
        val times = 3
        val initialDelay = 1L
        val maxDelay = 10L
        val factor = 1.5
        val unit = TimeUnit.SECONDS
        var attempt = 1
        // Retries with an exponentially growing delay, capped at maxDelay.
        while (true) {
            try {
                networkChecker.check()
                return grpcSource.getPublicKey()
            } catch (e: Throwable) {
                attempt++
                if (attempt > times) {
                    throw e
                }
                // With these values, the first failure gives attempt 2 and a wait of 1.5^1 × 1000
                // = 1500 ms. The second gives attempt 3 and 2250 ms. The third gives attempt 4,
                // which exceeds times, so the error is rethrown after three tries.
                val delayMillis = (factor.pow(attempt - 1) * unit.toMillis(initialDelay)).roundToLong()
                delay(minOf(delayMillis, unit.toMillis(maxDelay)))
            }
        }
    }
}
