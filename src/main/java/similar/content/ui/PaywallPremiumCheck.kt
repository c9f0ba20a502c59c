/*
 * Reports true only when details exist for the content id and are marked premium; missing details
 * give false.
 */
package similar.content.ui

import revive.app.feature.similar.content.presentation.SimilarContentViewModel

internal class PaywallPremiumCheck(
    private val viewModel: SimilarContentViewModel,
    private val contentId: Long
) {
    suspend operator fun invoke(): Boolean {
        return viewModel.repository.getContentDetails(contentId)?.isPremium == true
    }
}
