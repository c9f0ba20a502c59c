package app.search.viewmodel

import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.search.vm.SearchViewModel

/** The effect of a clicked motion, once it is saved: open it. */
internal class MotionClickedUpdate(
    private val motion: FeedCollectionItem.Motion,
    @Suppress("unused") private val viewModel: SearchViewModel,
) : () -> SearchEffect {
    override fun invoke(): SearchEffect = SearchEffect.OpenMotion(motion)
}
