/*
 * Makes a mutable StringBuilder seeded with a start string; @JvmStatic lets Java call it
 * statically.
 */
package util

object StringBuilders {
    @JvmStatic
    fun of(start: String): StringBuilder = StringBuilder(start)
}
