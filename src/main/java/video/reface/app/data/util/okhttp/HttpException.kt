package video.reface.app.data.util.okhttp

/** An HTTP answer outside 2xx: its status [code] and the body it came with. */
class HttpException(val code: Int, val body: String) : RuntimeException("HTTP $code: $body")
