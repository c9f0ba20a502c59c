package transport

/**
 * Where the backend is: read at run time from the system properties `backend.host` (default
 * localhost), `backend.grpcPort` (default 50051, the gRPC services) and `backend.httpPort` (default
 * 50052, the plain HTTP functions, uploads and files). The start command and the tests point them
 * at the stand-in in stubs/backend.
 */
data class BackendAddress(val host: String, val grpcPort: Int, val httpPort: Int) {

    /** The HTTP base URL, without a trailing slash. */
    val httpUrl: String get() = "http://$host:$httpPort"

    companion object {
        const val DEFAULT_GRPC_PORT = 50051
        const val DEFAULT_HTTP_PORT = 50052

        fun fromSettings(): BackendAddress = BackendAddress(
            host = System.getProperty("backend.host", "localhost"),
            grpcPort = Integer.getInteger("backend.grpcPort", DEFAULT_GRPC_PORT),
            httpPort = Integer.getInteger("backend.httpPort", DEFAULT_HTTP_PORT),
        )
    }
}
