package similar.content.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import revive.app.feature.similar.content.presentation.SimilarContentViewModel

// The paywall is shown only when every check holds: premium content and no active subscription.
internal class ShouldShowPaywallJob(
    private val scope: CoroutineScope,
    private val viewModel: SimilarContentViewModel,
    private val contentId: Long
) {
    suspend operator fun invoke(): Boolean {
        // Both checks start at once in scope. If either throws, awaitAll rethrows and no Boolean
        // is returned.
        val conditions = listOf(
            scope.async { PaywallPremiumCheck(viewModel, contentId)() },
            scope.async { PaywallNotSubscribedCheck(viewModel)() }
        )
        // With one check false, the result is false.
        return conditions.awaitAll().all { it }
    }
}
