/*
 * Orders recent photos by usedAt ascending, so the least recently used come first.
 */
package app.gallery

import model.RecentPhoto

class RecentPhotoComparator : Comparator<RecentPhoto> {
    override fun compare(a: RecentPhoto, b: RecentPhoto) =
        a.usedAt.compareTo(b.usedAt)

}
