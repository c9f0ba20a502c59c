package transport

import io.grpc.CallOptions
import io.grpc.ClientCall
import io.grpc.ManagedChannel
import io.grpc.MethodDescriptor
import io.grpc.okhttp.OkHttpChannelBuilder
import java.util.concurrent.TimeUnit

/**
 * The app's channel to the backend's gRPC services, at the [BackendAddress] from the settings.
 * Plain text, as the stand-in backend speaks it; the services' stubs are made on it.
 */
class RpcChannel(private val channel: ManagedChannel) : ManagedChannel() {

    constructor(address: BackendAddress = BackendAddress.fromSettings()) : this(
        OkHttpChannelBuilder.forAddress(address.host, address.grpcPort).usePlaintext().build()
    )

    override fun <Req, Resp> newCall(
        method: MethodDescriptor<Req, Resp>,
        callOptions: CallOptions,
    ): ClientCall<Req, Resp> = channel.newCall(method, callOptions)

    override fun authority(): String = channel.authority()

    override fun shutdown(): ManagedChannel = apply { channel.shutdown() }

    override fun isShutdown(): Boolean = channel.isShutdown

    override fun isTerminated(): Boolean = channel.isTerminated

    override fun shutdownNow(): ManagedChannel = apply { channel.shutdownNow() }

    override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean =
        channel.awaitTermination(timeout, unit)
}
