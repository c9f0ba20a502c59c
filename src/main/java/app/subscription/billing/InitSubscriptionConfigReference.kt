/*
 * Chooses the paywall configuration for the billing screen by matching the view model's source and
 * calling the matching paywallConfig getter. As a Function0 it acts as a no-argument provider, and
 * it reads the source on each call, not when it is built.
 */
package app.subscription.billing

import app.paywall.SubscriptionConfig
import revive.app.feature.subscription.presentation.BillingViewModel

class InitSubscriptionConfigReference(private val viewModel: BillingViewModel) :
    Function0<SubscriptionConfig> {
    override operator fun invoke(): SubscriptionConfig = when (viewModel.source) {
        // Monthly and Yearly share one configuration.
        ImageFile.Monthly,
        ImageFile.Yearly -> viewModel.paywallConfig.proCategoryConfig()

        ImageFile.Banner -> viewModel.paywallConfig.startAppConfig()
        ImageFile.Onboarding -> viewModel.paywallConfig.mainProButtonConfig()
        ImageFile.Promo -> viewModel.paywallConfig.settingsUpgradeToProConfig()
        ImageFile.Upgrade-> viewModel.paywallConfig.multifaceConfig()
        is ImageFile.Restore-> viewModel.paywallConfig.onboardingConfig()
        ImageFile.Settings-> viewModel.paywallConfig.lipsyncConfig()
        ImageFile.Home -> viewModel.paywallConfig.removeAdsConfig()
        ImageFile.Renewal ->viewModel.paywallConfig.zombieEffectConfig()
    }


}
