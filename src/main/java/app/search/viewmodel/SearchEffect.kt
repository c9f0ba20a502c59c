package app.search.viewmodel

import mvi.UiEffect
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed interface SearchEffect : UiEffect {
    /** The query was submitted from the keyboard. */
    object Submitted : SearchEffect

    /** A page of results could not be loaded. */
    object SearchFailed : SearchEffect

    data class OpenMotion(val motion: FeedCollectionItem.Motion) : SearchEffect

    /** Back from the search bar with nothing typed. */
    object Back : SearchEffect
}
