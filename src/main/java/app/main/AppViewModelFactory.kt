package app.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.subscription.SubscriptionConfigStore
import revive.app.feature.profile.presentation.ProfileViewModel
import revive.app.feature.quarolia.content.presentation.QuaroliaContentViewModel
import revive.app.feature.quarolia.preview.presentation.QuaroliaPreviewViewModel
import revive.app.feature.subscription.presentation.BillingViewModel
import revive.app.feature.welcome.presentation.SplashViewModel

/**
 * Builds the screens' view models from the app component while the full view-model component
 * (ViewModelComponent, which needs every view model of the app) is not in the build; a view model
 * it does not know goes to [fallback].
 */
class AppViewModelFactory(
    private val component: AppComponent,
    private val fallback: ViewModelProvider.Factory,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val model = when (modelClass) {
            SplashViewModel::class.java -> SplashViewModel(component.userPreferencesProvider.get())
            ProfileViewModel::class.java -> ProfileViewModel(component.analyticsProvider.get())
            QuaroliaContentViewModel::class.java -> QuaroliaContentViewModel(component.analyticsProvider.get())
            QuaroliaPreviewViewModel::class.java ->
                QuaroliaPreviewViewModel(component.analyticsProvider.get(), component.userPreferencesProvider.get())
            BillingViewModel::class.java -> BillingViewModel(
                component.billingRepositoryProvider.get(),
                component.subscriptionRepositoryProvider.get(),
                component.analyticsProvider.get(),
                SubscriptionConfigStore(component.configProvider.get()),
                component.userPreferencesProvider.get(),
                extras.createSavedStateHandle(),
            )
            else -> return fallback.create(modelClass, extras)
        }
        return model as T
    }
}
