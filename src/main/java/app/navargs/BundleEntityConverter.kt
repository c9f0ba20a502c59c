package app.navargs

import android.os.Bundle
import app.subscription.billing.ImageFile
import converters.ImageFileConverter
import navtype.EntityConverter
import navtype.NavArgConverter

class BundleEntityConverter(converter: ImageFileConverter) :
    NavArgConverter<ImageFile>() {
    val converter: EntityConverter<ImageFile> = converter

    override fun get(bundle: Bundle, key: String): ImageFile? {
        return bundle.getString(key)?.takeIf { it.isNotEmpty() }?.let {
            converter.parse(it)
        }
    }

    override fun parse(value: String): ImageFile? {
        return if (value.isEmpty()) null else converter.parse(value)
    }

    override fun put(bundle: Bundle, key: String, value: ImageFile?) {
        bundle.putString(key, value?.let(converter::serialize))
    }
}
