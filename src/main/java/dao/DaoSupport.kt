package dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase

/** The transaction frame that Room's generated DAO code puts around each write. */
inline fun <T> inTransaction(database: RoomDatabase, block: () -> T): T {
    database.beginTransaction()
    try {
        val result = block()
        database.setTransactionSuccessful()
        return result
    } finally {
        database.endTransaction()
    }
}

/** Runs one UPDATE/DELETE statement, its values bound as text parameters, off the caller's thread. */
suspend fun RoomDatabase.executeUpdate(sql: String, vararg args: String) {
    CoroutinesRoom.execute(this, true) {
        val statement = compileStatement(sql)
        args.forEachIndexed { index, arg -> statement.bindString(index + 1, arg) }
        inTransaction(this) { statement.executeUpdateDelete() }
    }
}
