/*
 * Maps a plan identifier to a normalized subscription period name by substring search against
 * fixed alias sets. The sets are exposed as static Java fields.
 */
package app.main

object SubscriptionPeriod {
    @JvmField
    val weekAliases = setOf(
        "1w",
        "wk",
        "week"
    )
    @JvmField
    val monthAliases = setOf(
        "1m",
        "mo",
        "month"
    )
    @JvmField
    val quarterAliases = setOf(
        "3m",
        "3mo",
        "3month"
    )
    @JvmField
    val halfYearAliases = setOf(
        "6m",
        "6mo",
        "6month"
    )
    @JvmField
    val yearAliases = setOf(
        "1y",
        "yr",
        "year",
        "annual"
    )
    @JvmField
    val lifetimeAliases = setOf(
        "lt",
        "lifetime"
    )

    // Longer periods are checked first, so "6month" is not taken for "month".
    @JvmStatic
    fun String.toPeriodName(): String {
        // Matching is a case-sensitive substring search. For example, "sub_3mo" misses the year
        // and half-year sets, hits "3m" and yields "quarterly". An empty string, or one containing
        // no alias, yields "unknown".
        return when {
            yearAliases.any { contains(it) } -> "yearly"
            halfYearAliases.any { contains(it) } -> "half_year"
            quarterAliases.any { contains(it) } -> "quarterly"
            monthAliases.any { contains(it) } -> "monthly"
            weekAliases.any { contains(it) } -> "weekly"
            lifetimeAliases.any { contains(it) } -> "lifetime"
            else -> "unknown"
        }
    }
}
