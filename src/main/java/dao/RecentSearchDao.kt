/*
 * A hand-written Room DAO for recent searches. Writes run through CoroutinesRoom.execute inside a
 * transaction. observeAll is a Flow that queries again whenever the recent_searches table changes.
 * An insert replaces any conflicting row, so searching a query again refreshes its timestamp, and
 * the newest-first order moves it to the top.
 */
package dao

import androidx.room.CoroutinesRoom
import androidx.room.Dao
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow
import searchentity.RecentSearchEntity

/** The recent_searches table; searching the same query again moves it to the top. */
@Dao
interface RecentSearchDao {
    suspend fun insert(search: RecentSearchEntity)

    fun observeAll(): Flow<List<RecentSearchEntity>>

    suspend fun delete(query: String)

    suspend fun clear()
}

/** What Room would generate for RecentSearchDao. */
class RecentSearchDaoImpl(private val database: RoomDatabase) : RecentSearchDao {
    private val insertAdapter = object : EntityInsertionAdapter<RecentSearchEntity>(database) {
        // With OR REPLACE, a row that conflicts on a key is replaced instead of failing the
        // insert. The column order matches bind indices 1 and 2 below.
        override fun createQuery() = "INSERT OR REPLACE INTO `recent_searches` (`query`,`timestamp`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement?, entity: RecentSearchEntity) {
            // The statement is non-null from here on. A null fails at once with
            // IllegalStateException.
            checkNotNull(statement)
            statement.bindString(1, entity.query)
            statement.bindLong(2, entity.timestamp)
        }
    }

    /**
     * The true flag runs the block in a transaction context. inTransaction commits only if the
     * insert returns without throwing.
     */
    override suspend fun insert(search: RecentSearchEntity) = CoroutinesRoom.execute(database, true) {
        inTransaction(database) { insertAdapter.insert(search) }
    }

    override fun observeAll(): Flow<List<RecentSearchEntity>> {
        // The query is acquired once and reused on every re-emission. It binds no arguments.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM recent_searches ORDER BY timestamp DESC", 0)
        // Only recent_searches is observed. Any write to that table runs the block again and emits
        // a fresh list.
        return CoroutinesRoom.createFlow(database, false, arrayOf("recent_searches")) {
            query(database, query, false, null).use { cursor ->
                val queryIndex = getColumnIndexOrThrow(cursor, "query")
                val timestampIndex = getColumnIndexOrThrow(cursor, "timestamp")
                // The list is sized by the cursor's row count. Each element moves the cursor one
                // row before reading, so element 0 holds the first, newest row.
                List(cursor.count) {
                    cursor.moveToNext()
                    RecentSearchEntity(cursor.getString(queryIndex), cursor.getLong(timestampIndex))
                }
            }
        }
    }

    /**
     * Rows are deleted only when the query text matches exactly. A query that is not stored
     * deletes nothing and does not fail.
     */
    override suspend fun delete(query: String) = database.executeUpdate("DELETE FROM recent_searches WHERE `query` = ?", query)

    /**
     * No arguments are bound, so every row is removed, and observers of observeAll receive an
     * empty list.
     */
    override suspend fun clear() = database.executeUpdate("DELETE FROM recent_searches")
}
