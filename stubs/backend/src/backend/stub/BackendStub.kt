package backend.stub

import com.sun.net.httpserver.HttpServer
import io.grpc.InsecureServerCredentials
import io.grpc.Server
import io.grpc.ServerInterceptors
import io.grpc.okhttp.OkHttpServerBuilder
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyPairGenerator
import org.junit.rules.ExternalResource

/**
 * A stand-in for the app's backend, on this machine: the gRPC services (layout, feed, profile,
 * security) and the plain HTTP functions (locale, media, uploads, renderer stand-ins), serving the
 * content of stubs/backend/content.json. Ports are picked free; [start] points the app's settings
 * (the `backend.*` system properties that transport.BackendAddress reads) at them.
 */
class BackendStub private constructor(private val grpc: Server, private val http: HttpServer) : AutoCloseable {
    val grpcPort: Int get() = grpc.port
    val httpPort: Int get() = http.address.port

    override fun close() {
        grpc.shutdownNow()
        http.stop(0)
    }

    companion object {
        fun start(dir: File = File(System.getProperty("backend.stubDir", "stubs/backend"))): BackendStub {
            val content = Content.load(File(dir, "content.json"))
            val uploads = Uploads(Files.createTempDirectory("backend-uploads").toFile().apply { deleteOnExit() })
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val baseUrl = { "http://127.0.0.1:${http.address.port}" }
            val mediaUrl = { name: String -> "${baseUrl()}/media/$name" }
            val messages = Messages(content, mediaUrl)
            HttpFunctions(content, File(dir, "media"), uploads).register(http, baseUrl)
            http.start()
            val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            val grpc = OkHttpServerBuilder.forPort(0, InsecureServerCredentials.create())
                .addService(LayoutService(content, messages))
                .addService(FeedService(content, messages, mediaUrl))
                .addService(ServerInterceptors.intercept(ProfileService(uploads), Caller))
                .addService(SecurityService(keys))
                .build().start()
            System.setProperty("backend.host", "127.0.0.1")
            System.setProperty("backend.grpcPort", grpc.port.toString())
            System.setProperty("backend.httpPort", http.address.port.toString())
            return BackendStub(grpc, http)
        }
    }

    /** Runs the stand-in around a test: `@get:Rule val backend = BackendStub.Rule()`. */
    class Rule : ExternalResource() {
        lateinit var stub: BackendStub
            private set

        override fun before() {
            stub = start()
        }

        override fun after() = stub.close()
    }
}
