package app.subscription.billing

import revive.app.feature.subscription.data.model.SubscriptionConfig
import revive.app.feature.subscription.presentation.BillingViewModel

/**
 * Picks the paywall config section that matches viewModel.source.
 */
class InitSubscriptionConfigReference(private val viewModel: BillingViewModel) :
    Function0<SubscriptionConfig> {
    override operator fun invoke(): SubscriptionConfig = when (viewModel.source) {
        // Monthly and Yearly share one subscription plan config.
        LoadStrategyCoroutine.Monthly,
        LoadStrategyCoroutine.Yearly -> viewModel.paywallConfig.subscriptionPlanConfig()

        LoadStrategyCoroutine.Banner -> viewModel.paywallConfig.bannerConfig()
        LoadStrategyCoroutine.Onboarding -> viewModel.paywallConfig.onboardingConfig()
        LoadStrategyCoroutine.Promo -> viewModel.paywallConfig.promoConfig()
        LoadStrategyCoroutine.Upgrade-> viewModel.paywallConfig.upgradeConfig()
        is LoadStrategyCoroutine.Restore-> viewModel.paywallConfig.restoreConfig()
        LoadStrategyCoroutine.Settings-> viewModel.paywallConfig.settingsConfig()
        LoadStrategyCoroutine.Home -> viewModel.paywallConfig.homeConfig()
        LoadStrategyCoroutine.Renewal ->viewModel.paywallConfig.renewalConfig()
    }


}
