/*
 * Wraps blocking OkHttp calls in suspend functions. get and getInputStream build a GET request
 * with optional headers and pass it to execute2, which returns successful responses and turns
 * failed statuses and I/O errors into exceptions. get reads the whole body as text, while
 * getInputStream returns the live byte stream.
 */
package http

import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.connection.RealCall

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

import video.reface.app.data.util.okhttp.HttpException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

public class CoroutinesHttp(public val okHttpClient: OkHttpClient) {

    @Throws(IOException::class)
    public suspend fun get(url: String, headers: Headers?): String {
        val request = Request.Builder()
            .url(url)
            .apply { if (headers != null) this.headers(headers) }
            .build()

        val response: Response = execute2(request)
        val body: ResponseBody? = response.body

        // A null body yields an empty string rather than an exception.
        return body?.string() ?: ""
    }

    public suspend fun getInputStream(url: String, headers: Headers?): InputStream {
        val request = Request.Builder()
            .url(url)
            .apply { if (headers != null) this.headers(headers) }
            .build()

        val response: Response = execute2(request)
        val body: ResponseBody = response.body!!

        // The stream stays tied to the open response, so the caller must read and close it.
        return body.byteStream()
    }

    public suspend fun execute2(request: Request): Response =
        suspendCancellableCoroutine { continuation ->
            val isRunning = AtomicBoolean(true)
            val call = okHttpClient.newCall(request) as RealCall
            continuation.invokeOnCancellation(CancelHandler(isRunning, call))
            try {
                // execute() blocks the current thread until the exchange completes; isRunning,
                // which CancelHandler also holds, is cleared only after it returns.
                val response: Response = call.execute()
                isRunning.set(false)
                if (response.isSuccessful) {
                    continuation.resume(response)
                } else {
                    // For a non-2xx status, such as a 404 whose body reads not found, the result
                    // is HttpException(404, "not found"). If the body cannot be read, the read
                    // error's message is embedded instead.
                    val bodyString: String = try {
                        response.body?.string() ?: "(no response body)"
                    } catch (e: IOException) {
                        "(could not read response body: ${e.message})"
                    }

                    continuation.resumeWithException(
                        HttpException(response.code, bodyString)
                    )
                }
            } catch (e: IOException) {
                continuation.resumeWithException(e)
            }
        }
}
