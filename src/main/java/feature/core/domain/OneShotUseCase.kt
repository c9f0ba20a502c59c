/*
 * Runs the subclass's execute on the dispatcher context from AppDispatchers and returns its value
 * or thrown exception as a Result.
 */
package feature.core.domain

import kotlinx.coroutines.withContext
import concurrency.AppDispatchers

abstract class OneShotUseCase<P, R>(
    private val appDispatchers: AppDispatchers,
) {
    suspend operator fun invoke(params: P): Result<R> {
        return withContext(appDispatchers.context) {
            runCatching {
                execute(params)
            }
        }
    }

    abstract suspend fun execute(input: P): R
}
