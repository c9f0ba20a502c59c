// Stand-in for ExoPlayer's extension-okhttp (no version of it is served): a DataSource that reads
// HTTP(S) media through an OkHttp Call.Factory, with only the members the app calls.
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

class OkHttpDataSource(private val callFactory: Call.Factory) : BaseDataSource(true) {

    /**
     * Takes only the call factory. ExoPlayer's factory can also set a user agent, cache control,
     * default request properties and a content-type check, and this one sets none of them.
     */
    class Factory(private val callFactory: Call.Factory) : DataSource.Factory {
        override fun createDataSource(): DataSource = OkHttpDataSource(callFactory)
    }

    private var dataSpec: DataSpec? = null
    private var response: Response? = null
    private var stream: InputStream? = null
    private var bytesLeft: Long = C.LENGTH_UNSET.toLong()

    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        transferInitializing(dataSpec)
        val request = Request.Builder().url(dataSpec.uri.toString())
        dataSpec.httpRequestHeaders.forEach { (name, value) -> request.header(name, value) }
        if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
            val end = if (dataSpec.length == C.LENGTH_UNSET.toLong()) "" else "${dataSpec.position + dataSpec.length - 1}"
            request.header("Range", "bytes=${dataSpec.position}-$end")
        }
        val response = try {
            callFactory.newCall(request.build()).execute()
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN)
        }
        this.response = response
        val body = response.body
        if (!response.isSuccessful || body == null) {
            val code = response.code
            response.close()
            // This throws with an empty body for every non-2xx code. ExoPlayer's OkHttpDataSource
            // reads the error body into the exception, and it answers a 416 at the resource's end
            // as an empty read.
            throw HttpDataSource.InvalidResponseCodeException(code, response.message, null, response.headers.toMultimap(), dataSpec, ByteArray(0))
        }
        val stream = body.byteStream()
        // A server that ignores the Range header sends the whole resource: skip to the position.
        if (response.code == 200 && dataSpec.position > 0) stream.skipNBytesCompat(dataSpec.position)
        this.stream = stream
        val contentLength = body.contentLength()
        bytesLeft = if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length
        else if (contentLength >= 0) contentLength - (if (response.code == 200) dataSpec.position else 0)
        else C.LENGTH_UNSET.toLong()
        transferStarted(dataSpec)
        return bytesLeft
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesLeft == 0L) return C.RESULT_END_OF_INPUT
        val toRead = if (bytesLeft == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesLeft).toInt()
        val read = stream!!.read(buffer, offset, toRead)
        if (read == -1) return C.RESULT_END_OF_INPUT
        if (bytesLeft != C.LENGTH_UNSET.toLong()) bytesLeft -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = response?.request?.url?.toString()?.let(Uri::parse)

    override fun getResponseHeaders(): Map<String, List<String>> = response?.headers?.toMultimap() ?: emptyMap()

    override fun close() {
        val opened = response != null
        response?.close()
        response = null
        stream = null
        if (opened) transferEnded()
    }

    private fun InputStream.skipNBytesCompat(count: Long) {
        var left = count
        while (left > 0) {
            val skipped = skip(left)
            if (skipped <= 0) {
                if (read() == -1) throw IOException("end of stream before position $count")
                left--
            } else left -= skipped
        }
    }
}
