package permissions

/** The runtime permissions the photo picker asks for. */
enum class PermissionType {
    CAMERA,
    GALLERY,
}
