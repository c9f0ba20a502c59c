package gallery

import permissions.PermissionType

/** The gallery screen's names for the permissions the view model hears results of. */
object GalleryPermission {
    val Camera = PermissionType.CAMERA
    val Storage = PermissionType.GALLERY
}
