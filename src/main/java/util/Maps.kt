/*
 * Forwards to utils.filterNotNullValues, dropping every entry whose value is null.
 */
package util

import utils.filterNotNullValues

fun <K, V : Any> withoutNullValues(map: Map<K, V?>): Map<K, V> = map.filterNotNullValues()
