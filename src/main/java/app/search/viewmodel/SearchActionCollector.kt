/*
 * Loads the next page for each action; does nothing while paginator is null.
 */
package app.search.viewmodel

import revive.app.feature.search.vm.SearchViewModel

class SearchActionCollector(val vm: SearchViewModel) : suspend (Unit) -> Unit {
    override suspend fun invoke(p1: Unit) {
        vm.paginator?.loadNext()
    }
}
