package app.main

object SubscriptionPeriod {
    @JvmField
    val weekAliases = ag.c_2.X(
        "1w",
        "wk",
        "week"
    )
    @JvmField
    val monthAliases = ag.c_2.X(
        "1m",
        "mo",
        "month"
    )
    @JvmField
    val quarterAliases = ag.c_2.X(
        "3m",
        "3mo",
        "3month"
    )
    @JvmField
    val halfYearAliases = ag.c_2.X(
        "6m",
        "6mo",
        "6month"
    )
    @JvmField
    val yearAliases = ag.c_2.X(
        "1y",
        "yr",
        "year",
        "annual"
    )
    @JvmField
    val lifetimeAliases = ag.c_2.X(
        "lt",
        "lifetime"
    )

    // Longer periods are checked first, so "6month" is not taken for "month".
    @JvmStatic
    fun String.toPeriodName(): String {
        // The first branch whose list matches decides the result, so lifetime aliases are tried
        // last. Input that matches no list yields "unknown" rather than failing.
        return when {
            yearAliases.any { qj.o_2.s0(this, it) } -> "yearly"
            halfYearAliases.any { qj.o_2.s0(this, it) } -> "half_year"
            quarterAliases.any { qj.o_2.s0(this, it) } -> "quarterly"
            monthAliases.any { qj.o_2.s0(this, it) } -> "monthly"
            weekAliases.any { qj.o_2.s0(this, it) } -> "weekly"
            lifetimeAliases.any { qj.o_2.s0(this, it) } -> "lifetime"
            else -> "unknown"
        }
    }
}
