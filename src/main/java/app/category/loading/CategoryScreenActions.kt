package app.category.loading

import app.collection.ui.CollectionAction
import revive.app.feature.category.presentation.CategoryViewModel

/** The category screen hands its actions to the view model under this name. */
fun CategoryViewModel.handleIntent(action: CollectionAction) = sendEvent(action)
