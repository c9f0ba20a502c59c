package tracking

import org.json.JSONException
import org.json.JSONObject

/**
 * Collects user properties as "\$set" operations; a key set twice keeps its first value.
 */
class UserPropertiesBuilder {
    val properties = JSONObject()
    private val setValues = JSONObject()

    @Throws(JSONException::class)
    fun set(value: Any?, key: String): UserPropertiesBuilder {
        if (!setValues.has(key)) {
            setValues.put(key, value ?: JSONObject.NULL)
            properties.put("\$set", setValues)
        }
        return this
    }
}
