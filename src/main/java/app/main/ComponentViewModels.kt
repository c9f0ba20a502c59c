package app.main

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.ramcosta.composedestinations.manualcomposablecalls.ManualComposableCallsBuilder
import com.ramcosta.composedestinations.manualcomposablecalls.composable
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.NavGraphSpec
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import revive.app.feature.carousel.presentation.CarouselViewModel
import revive.app.feature.gallery.presentation.GalleryViewModel

/**
 * Every destination of [graph] (and of its nested graphs) gets its view models from the
 * component: viewModel() and hiltViewModel() in a screen ask the destination's owner, whose
 * default factory is Hilt's over ViewModelComponent (the view models stay in the back-stack
 * entry's store).
 */
fun ManualComposableCallsBuilder.componentViewModels(graph: NavGraphSpec) {
    graph.destinationsByRoute.values
        .filter { it.style !is DestinationStyle.Dialog }
        .forEach { destination -> withComponentViewModels(destination) }
    graph.nestedNavGraphs.forEach { componentViewModels(it) }
}

private fun <T> ManualComposableCallsBuilder.withComponentViewModels(destination: DestinationSpec<T>) {
    composable(destination) {
        val activity = LocalContext.current.findActivity()
        val owner = remember(navBackStackEntry) { ComponentViewModelOwner(navBackStackEntry, activity) }
        CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
            with(destination) { Content() }
        }
    }
}

/** A back-stack entry's view-model store, with the component's factory as its default. */
private class ComponentViewModelOwner(private val entry: NavBackStackEntry, activity: Activity) :
    ViewModelStoreOwner by entry, HasDefaultViewModelProviderFactory {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory =
        HiltViewModelFactory.createInternal(activity, entry.defaultViewModelProviderFactory)

    override val defaultViewModelCreationExtras: CreationExtras get() = entry.defaultViewModelCreationExtras
}

private tailrec fun Context.findActivity(): Activity = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> error("No activity around $this")
}

/** The view model of [type] as the component builds it, over [handle]. */
fun <T : ViewModel> AppComponent.viewModel(type: Class<T>, handle: SavedStateHandle): T =
    type.cast(ViewModelComponent(this, ActivityRetainedComponent(this), handle).getHiltViewModelMap().getValue(type).get())

/**
 * koinViewModel() looks the view models up in Koin: the carousel screen's, from the component. Koin's context outlives
 * an application (a host that starts several), so a later one's component takes the place of the earlier one's.
 */
fun startComponentKoin(component: AppComponent) {
    val views = module {
        viewModel { params -> component.viewModel(CarouselViewModel::class.java, params.get()) }
        viewModel { params -> component.viewModel(GalleryViewModel::class.java, params.get()) }
    }
    GlobalContext.getOrNull()?.loadModules(listOf(views)) ?: startKoin { modules(views) }
}
