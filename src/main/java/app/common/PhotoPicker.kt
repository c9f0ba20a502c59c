package app.common

/** The system photo picker, which needs no media permission where the device has it. */
fun interface PhotoPicker {
    fun isPhotoPickerAvailable(): Boolean
}
