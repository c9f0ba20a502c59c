/*
 * Defines a generic repository tied to one table, whose subclasses supply the querying, inserting,
 * updating and deleting; selectAll builds a whole-table query from the table name and hands it to
 * execute.
 */
package repository

import androidx.sqlite.db.SimpleSQLiteQuery
import query.QueryFilter

abstract class QueryRepository<T>(
    val tableName: String,
) {

    abstract suspend fun fetchRows(rows: List<T>): Any?

    suspend fun selectAll(): List<T>? = execute(
        query = SimpleSQLiteQuery("select * from $tableName"),
    )

    abstract suspend fun execute(query: SimpleSQLiteQuery): List<T>?

    abstract suspend fun observeAll(query: QueryFilter): Any?

    abstract suspend fun insertItem(item: T): Long

    abstract suspend fun updateItems(items: List<T>)

    abstract suspend fun deleteItems(items: List<T>)
}
