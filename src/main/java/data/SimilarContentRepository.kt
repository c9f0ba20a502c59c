package data

import collection.CollectionUiModel
import home.collection.repository.CategoryInfo
import home.collection.repository.CollectionRepository

/** The similar-content screen's collections (the backend's "similar" layout) and the details of one of them. */
interface SimilarContentRepository {
    suspend fun getLayoutCollections(): List<CollectionUiModel>

    /** The collection [contentId] (whether it is premium...), or null when it can't be had. */
    suspend fun getContentDetails(contentId: Long): CategoryInfo?
}

class SimilarContentRepositoryImpl(private val collections: CollectionRepository) : SimilarContentRepository {
    override suspend fun getLayoutCollections(): List<CollectionUiModel> = collections.getCollections("similar")

    override suspend fun getContentDetails(contentId: Long): CategoryInfo? = collections.getCategoryInfoById(contentId)
}
