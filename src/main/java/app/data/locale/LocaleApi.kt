/*
 * Fetches localization data with one GET request to the backend's geolocale-out path and decodes
 * the JSON reply.
 */
package app.data.locale

import http.CoroutinesHttp
import json.JsonCodec
import app.data.locale3.Localization
import transport.BackendAddress

class LocaleApi(private val api: CoroutinesHttp) {

    suspend fun localization(): Localization {
        val content = api.get(
            url = BackendAddress.fromSettings().httpUrl + "/geolocale-out",
            headers = null,
        )
        // Decode errors are not caught here and reach the caller.
        return JsonCodec.Default.decode(Localization.serializer(), content)
    }

}
