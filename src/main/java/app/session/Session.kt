/*
 * Declares the abstract contract for a session. The default start runs handle on the request
 * before resume, and subclasses may override it.
 */
package app.session

import app.request.Request
import wj.o0_2

abstract class Session {
    constructor() {}

    abstract fun getItems(): ArrayList<Any>
    abstract suspend fun load()
    abstract suspend fun handle(request: Request)
    abstract fun getSource(): o0_2<*>
    abstract suspend fun fetch(sourceId: String)
    abstract suspend fun resume()
    open suspend fun start(request: Request) {
        handle(request)
        resume()
    }
}
