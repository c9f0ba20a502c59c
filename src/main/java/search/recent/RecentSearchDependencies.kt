/*
 * Holds the data source and mapper; RecentSearchFlowCollector uses the mapper.
 */
package search.recent

import searchstore.RecentSearchDataStoreDataSource

class RecentSearchDependencies(
    val dataSource: RecentSearchDataStoreDataSource,
    val mapper: RecentSearchMapper
) : RecentSearchLocalSource
