package app.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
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
            else -> return fallback.create(modelClass, extras)
        }
        return model as T
    }
}
