package json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/** Decodes JSON text with [json]; [Default] ignores keys the model does not know. */
class JsonCodec(private val json: Json) {
    fun <T> decode(deserializer: DeserializationStrategy<T>, text: String): T = json.decodeFromString(deserializer, text)

    companion object {
        val Default = JsonCodec(Json { ignoreUnknownKeys = true })
    }
}
