/*
 * Copies a call's outgoing message, request headers and response into Flipper NetworkReporter
 * objects and reports them through plugin.reporter. RequestListener fills requestInfo when d
 * receives a message. Its e method passes on a ResponseListener in place of the listener it was
 * given, so that response data reaches responseInfo, which is reported when a runs. Both reports
 * carry the same requestId, so they can be paired.
 */
package app.flipper

import com.facebook.flipper.plugins.network.NetworkReporter
import ki.c1
import ki.f_2
import ki.n0_2
import ki.o0_2
import ki.w_2
import ki.x_2
import java.nio.charset.StandardCharsets

class RequestListener internal constructor(
  private val requestInfo: NetworkReporter.RequestInfo,
  private val requestId: String,
  private val request: o0_2,
  private val plugin: NetworkPlugin,
  private val responseInfo: NetworkReporter.ResponseInfo,
  listener: f_2,
) : w_2.a_2(listener) {
  override fun d(message: Any?) {
    super.d(message)
    requestInfo.requestId = requestId
    requestInfo.timeStamp = System.currentTimeMillis()
    // The URI is a fixed host followed by request.b.
    requestInfo.uri = "https://grpc.service.example${request.b}"
    requestInfo.body = message.toString().toByteArray(StandardCharsets.UTF_8)
    plugin.reporter.reportRequest(requestInfo)
  }

  /**
   * The headers appear in the request report only if e runs before d, because reportRequest is
   * called only from d.
   */
  override fun e(responseListener: f_2.a_2, headers: n0_2) {
    requestInfo.headers = headers.d().map { key ->
      NetworkReporter.Header(
        key.toString(),
        headers.c(n0_2.b_2<String>(key, n0_2.d))
      )
    }
    super.e(
      ResponseListener(
        responseListener, responseInfo,
        requestId, plugin
      ), headers
    )
  }

  internal class ResponseListener internal constructor(
    listener: f_2.a_2,
    private val responseInfo: NetworkReporter.ResponseInfo,
    private val requestId: String,
    private val plugin: NetworkPlugin,
  ) : x_2.a_2(listener) {
    override fun b(headers: n0_2?) {
      super.b(headers)
      if (headers != null) {
        responseInfo.headers = headers.d().map { key ->
          NetworkReporter.Header(
            key.toString(),
            headers.c(n0_2.b_2<String>(key, n0_2.d))
          )
        }
      }
    }

    override fun c(message: Any?) {
      super.c(message)
      // Each message overwrites the body, so only the last one is kept. A failing status in a
      // replaces it with an error text.
      responseInfo.body = message.toString().toByteArray(StandardCharsets.UTF_8)
    }

    override fun a(headers: n0_2?, response: c1?) {
      responseInfo.requestId = requestId
      responseInfo.timeStamp = System.currentTimeMillis()
      if (response != null) {
        responseInfo.statusReason = response.b
        // When f() is true the code is 200. Otherwise NOT_FOUND becomes 404, UNAUTHENTICATED 401,
        // and any status not listed 400.
        if (response.f()) {
          responseInfo.statusCode = 200
        } else {
          responseInfo.statusCode = when (response.a) {
            c1.a_2.NOT_FOUND -> 404
            c1.a_2.INTERNAL -> 500
            c1.a_2.UNIMPLEMENTED -> 501
            c1.a_2.UNAUTHENTICATED -> 401
            else -> 400
          }
          responseInfo.body = "Request failure!\nStatus code: ${response.a}\nDescription: ${response.b}"
            .toByteArray(StandardCharsets.UTF_8)
        }
      }
      // The response is reported before delegating to super.a. It is reported even when response
      // is null, and then this method sets no status fields.
      plugin.reporter.reportResponse(responseInfo)
      super.a(headers, response)
    }
  }
}
