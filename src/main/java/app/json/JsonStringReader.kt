/*
 * Reads JSON tokens directly from an in-memory string by advancing the position index inherited
 * from JsonReader; -1 marks a position no method reads from. Whitespace means space, newline,
 * carriage return and tab, and skipWhitespace, hasNextToken and expect step over it before
 * inspecting a character.
 */
package app.json

import app.crashlytics.CoroutineHelper

internal class JsonStringReader(override val source: String) : JsonReader() {

    override fun checkIndex(i: Int): Int = if (i >= source.length) -1 else i

    override fun skipWhitespace(): Int {
        var i = position
        if (i == -1) return i

        while (i < source.length) {
            val c = source[i]
            if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                break
            }
            i++
        }
        position = i
        return i
    }

    override fun consumeComma(): Boolean {
        val i = skipWhitespace()
        // i equals the length when only whitespace remained, so position stays at the end and no
        // comma is consumed.
        if (i == source.length || i == -1) {
            return false
        }
        if (source[i] == ',') {
            position++
            return true
        }
        return false
    }

    override fun hasNextToken(): Boolean {
        var i = position
        if (i == -1) return false
        while (i < source.length) {
            val c = source[i]
            if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                position = i
                return JsonReader.isTokenStart(c)
            }
            i++
        }
        position = i
        return false
    }

    /**
     * The fast path returns the text up to the first quote when no backslash comes before it. For
     * a\"b the first quote found is the escaped one, but the backslash before it sends the string
     * to unescape.
     */
    override fun readString(): String {
        expect('"')
        var i = position
        val j0 = source.indexOf('"', i)
        if (j0 == -1) {
            fail(1)
        }
        for (j in i until j0) {
            if (source[j] == '\\') {
                return unescape(source, position, j)
            }
        }
        position = j0 + 1
        return source.substring(i, j0)
    }

    override fun nextTokenType(): Byte {
        var j: Byte
        do {
            val i = position
            if (i == -1 || i >= source.length) {
                return 10 // EOF
            }
            // Each pass consumes one character, so skipped characters are gone from the input.
            j = CoroutineHelper.tokenClassOf(source[position++])
        } while (j == 3.toByte()) // token class 3 is skipped
        return j
    }

    override fun expect(c: Char) {
        if (position == -1) {
            unexpected(c)
        }
        for (i in position until source.length) {
            // position moves past every character examined, so after a mismatch it already points
            // beyond the offending character.
            val j = source[i].also { position = i + 1 }
            if (j != ' ' && j != '\n' && j != '\r' && j != '\t') {
                if (j != c) {
                    unexpected(c)
                }
                return
            }
        }
        unexpected(c)
    }
}
