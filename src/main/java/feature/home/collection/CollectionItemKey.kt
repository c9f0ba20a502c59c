package feature.home.collection

import collection.CollectionUiModel

/** A collection row's list key: its collection's id. */
class CollectionItemKey(private val categories: List<CollectionUiModel>) : (Int) -> Any {
    override fun invoke(index: Int): Any = categories[index].id
}
