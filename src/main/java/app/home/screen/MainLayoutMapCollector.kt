/*
 * Collects collection lists from upstream, interleaves banner items built from the view model's
 * current banner settings, and emits the result downstream. Without settings, each collection is
 * simply wrapped as a list item.
 */
package app.home.screen

import home.banner.BannerItem
import collection.CollectionUiModel
import kotlinx.coroutines.flow.FlowCollector
import revive.app.feature.home.presentation.HomeViewModel

internal class MainLayoutMapCollector(
    private val downstream: FlowCollector<List<BannerItem>>,
    private val viewModel: HomeViewModel
) : FlowCollector<List<CollectionUiModel>> {
    override suspend fun emit(value: List<CollectionUiModel>) {
        // Settings are read on every emission, so each list uses the latest value.
        val settings = viewModel.lazyState.value

        val result = if (settings != null) {
            buildList<BannerItem> {
                // Every settings.position-th slot of the output list (except the first) holds a banner
                var position = 0
                var insertCount = 0
                while (true) {
                    // The output position minus the banners inserted so far is the next collection
                    // index. The loop stops once that index passes the list, so a banner never
                    // ends the list and an empty input gives an empty result.
                    val itemIndex = position - insertCount
                    if (itemIndex >= value.size) {
                        break
                    }
                    // With position 3 and five collections the output is C0, C1, C2, banner, C3,
                    // C4. At slot 6 the index is 6 − 1 = 5, which stops the loop.
                    if (position > 0 && position % settings.position == 0) {
                        add(
                            BannerItem.Banner(
                                title = settings.title,
                                subtitle = settings.subtitle,
                                backgroundUrl = settings.backgroundUrl,
                                buttonText = settings.buttonText
                            )
                        )
                        insertCount++
                    } else {
                        add(BannerItem.Collection(value[itemIndex]))
                    }
                    position++
                }
            }
        } else {
            value.map { BannerItem.Collection(it) }
        }
        downstream.emit(result)
    }
}
