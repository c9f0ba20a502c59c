package query

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * The rows of one table whose columns hold the given values, as QueryRepository.observeAll takes
 * them; the values are bound as parameters, and no value selects every row.
 */
class QueryFilter(tableName: String, values: Map<String, Any?> = emptyMap()) : SupportSQLiteQuery {
    private val args: Array<Any?> = values.values.toTypedArray()

    override val sql: String = "select * from `$tableName`" +
        if (values.isEmpty()) "" else values.keys.joinToString(" and ", prefix = " where ") { "`$it` = ?" }

    override val argCount: Int get() = args.size

    override fun bindTo(statement: SupportSQLiteProgram) = SimpleSQLiteQuery.bind(statement, args)
}
