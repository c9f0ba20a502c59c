/*
 * Defines the items that can be displayed: a motion identified by id, videoId or both, and a
 * category identified by id.
 */
package app.display

sealed interface DisplayItem {
    class DisplayMotion(val videoId: String?, val id: Long?) : DisplayItem {
        init {
            // Throws IllegalArgumentException when both are null, so every motion has at least one
            // identifier.
            require(id != null || videoId != null) {
                "either id or videoId should be not null"
            }
        }

        override fun toString(): String = "DisplayMotion(id=$id, videoId=$videoId)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DisplayMotion) return false
            return id == other.id && videoId == other.videoId
        }

        /**
         * Matches equals. For example, id=1 and videoId=null give 1*31+0=31.
         */
        override fun hashCode(): Int = (id?.hashCode() ?: 0) * 31 + (videoId?.hashCode() ?: 0)
    }

    data class DisplayCategory(val id: Long) : DisplayItem
}
