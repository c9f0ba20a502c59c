package searchentity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of recent_searches: a query the user searched for and when. */
@Entity(tableName = "recent_searches")
data class RecentSearchEntity(
    @PrimaryKey val query: String,
    val timestamp: Long,
)
