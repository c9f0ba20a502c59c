/*
 * Holds an element's neighbour keys. The no-argument form sets both to Sentinel, meaning no
 * neighbour.
 */
package app.collections.persistent

import common.Sentinel

internal class PrevNextLink(val previous: Any?, val next: Any?) {

    constructor() : this(Sentinel, Sentinel)
}
