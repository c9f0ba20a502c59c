package gallery.state

/** The permission a gallery permission result answers; the view model reads it as [permissions.PermissionType]. */
typealias GalleryPermission = permissions.PermissionType
