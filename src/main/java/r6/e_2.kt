/*
 * Holds two a_2 values, printed as width and height; c pairs a_2.b_2 twice.
 */
package r6

data class e_2(
    @JvmField val a: a_2, @JvmField val b: a_2
) {
    companion object {
        @JvmField
        val c: e_2 = e_2(a_2.b_2, a_2.b_2)
    }

    override fun toString(): String {
        return "Size(width=$a, height=$b)"
    }
}
