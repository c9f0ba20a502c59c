/*
 * Wraps an attested token string and turns it into ASCII gRPC metadata headers.
 */
package app.auth

import io.grpc.Metadata

data class Auth(val id1: String) {

    fun buildHeaders(): Metadata = Metadata().apply {
        put(Metadata.Key.of("Security-1", Metadata.ASCII_STRING_MARSHALLER), id1)
        put(Metadata.Key.of("Security-2", Metadata.ASCII_STRING_MARSHALLER), "")
    }

    companion object
}
