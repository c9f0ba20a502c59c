/*
 * Each declaration gives an existing member another name and adds no logic. For example, uiState
 * returns the view model's state, and hash returns videoId.
 */
package revive.app.feature.animate.presentation

import ads.AdsSettings
import app.analytics3.MotionAnalyticProperty
import contract.AnimateViewState
import revive.app.feature.home.domain.model.FeedCollectionItem

// The names AnimateViewModel reads these values by.

internal val AnimateViewModel.uiState: kotlinx.coroutines.flow.StateFlow<AnimateViewState> get() = state

internal fun AdsSettings.getAdsFreeCount(): Long = adsFreeCount

internal fun AdsSettings.getAdsFrequency(): Long = adsFrequency

/**
 * A motion's category id is its collection id.
 */
internal val FeedCollectionItem.Motion.categoryId: Long get() = collectionId

internal val MotionAnalyticProperty.hash: String? get() = videoId
