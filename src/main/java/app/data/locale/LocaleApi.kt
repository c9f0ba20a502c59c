package app.data.locale

import http.CoroutinesHttp
import json.JsonCodec
import app.data.locale3.Localization

class LocaleApi(private val api: CoroutinesHttp) {

    suspend fun localization(): Localization {
        // No headers are sent, and each call makes a fresh request with nothing cached.
        val content = api.get(
            url = "https://functions.example/geolocale-out",
            headers = null,
        )
        return JsonCodec.Default.decode(Localization.Serializer, content)
    }

}
