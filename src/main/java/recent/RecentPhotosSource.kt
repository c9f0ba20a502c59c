package recent

import photos.RecentlyUsedPhotoDao

/** The photos the user picked lately, kept in the recently_used_photos table. */
interface RecentPhotosSource

class RecentPhotosSourceImpl(val dao: RecentlyUsedPhotoDao) : RecentPhotosSource
