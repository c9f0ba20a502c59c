package app.gallery

import media.RecentPhoto

class RecentPhotoComparator : Comparator<RecentPhoto> {
    /**
     * Ascending by timestamp, so the oldest photos sort first.
     */
    override fun compare(a: RecentPhoto, b: RecentPhoto) =
        a.timestamp.compareTo(b.timestamp)

}
