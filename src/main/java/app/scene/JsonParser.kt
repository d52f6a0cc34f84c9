/*
 * Parses JSON-like text by recursive descent, with every method sharing one cursor, position, into
 * a single input string. parseValue skips whitespace, picks a branch from the next character, and
 * recurses for object members and array elements. It calls parseString for keys and strings and
 * expect for the true, false and null literals. parseBoolean and parseNumber stand apart: they
 * also skip commas, read '0'/'1' or a numeric token, and return null instead of throwing. Each
 * call leaves the cursor just past what it consumed, so reads must happen in input order.
 */
package app.scene

class JsonParser(val chars: String) {
    /**
     * Index of the next unread character; nothing rewinds it except parseNumber's failure path.
     */
    var position = 0

    /**
     * Only checks that the keyword starts at the cursor, so "trueX" consumes "true" and leaves 'X'
     * for the caller; on mismatch the cursor stays put.
     */
    fun expect(keyword: String) {
        if (chars.startsWith(keyword, position)) {
            position += keyword.length
        } else {
            throw IllegalArgumentException("Expected $keyword at $position")
        }
    }

    /**
     * Reads one '0' or '1' as false or true; at end of input or on any other character it returns
     * null with the cursor left after the skipped separators.
     */
    fun parseBoolean(): Boolean? {
        skipSeparators()
        if (position >= chars.length) {
            return null
        }
        if (chars[position] == '0') {
            position++
            return false
        }
        if (chars[position] == '1') {
            position++
            return true
        }
        return null
    }

    /**
     * Accepts an optional sign, digits with at most one dot, and an exponent; e.g. ".5" gives 0.5
     * and "1." gives 1.0.
     */
    fun parseNumber(): Double? {
        skipSeparators()
        if (position >= chars.length) {
            return null
        }
        val start = position
        if (chars[start] == '-' || chars[position] == '+') {
            position++
        }
        var hasDigit = false
        var hasDot = false
        while (position < chars.length) {
            val c = chars[position]
            if (c.isDigit()) {
                hasDigit = true
                position++
            } else if (c == '.' && !hasDot) {
                hasDot = true
                position++
            } else {
                break
            }
        }
        // The exponent is taken only when a digit follows it; for "3e+" the cursor stays on 'e'
        // and the result is 3.0.
        if (hasDigit && position < chars.length && (chars[position] == 'e' || chars[position] == 'E')) {
            var expPos = position + 1
            if (expPos < chars.length && (chars[expPos] == '-' || chars[expPos] == '+')) {
                expPos++
            }
            if (expPos < chars.length && chars[expPos].isDigit()) {
                position = expPos
                while (position < chars.length && chars[position].isDigit()) {
                    position++
                }
            }
        }
        // A lone "-" or "." has no digit, so the cursor returns to where the token began, after
        // the separators.
        if (!hasDigit) {
            position = start
            return null
        }
        return chars.substring(start, position).toDoubleOrNull()
    }

    /**
     * Treats commas like whitespace, so repeated parseNumber or parseBoolean calls can walk "1, 0
     * ,1" without handling commas themselves.
     */
    fun skipSeparators() {
        while (position < chars.length && (chars[position] == '\t' || chars[position] == '\n' || chars[position] == '\r' || chars[position] == ' ' || chars[position] == ',')) {
            position++
        }
    }

    /**
     * Leaves commas in place, because parseValue must see them as member and element delimiters.
     */
    fun skipWhitespace() {
        while (position < chars.length && (chars[position] == '\t' || chars[position] == '\n' || chars[position] == '\r' || chars[position] == ' ')) {
            position++
        }
    }

    /**
     * Precondition: the cursor is on the opening quote, which is skipped without a check. Strings
     * with no escapes take the substring fast path.
     */
    fun parseString(): String {
        position++ // skip opening quote
        val start = position
        while (position < chars.length && chars[position] != '"' && chars[position] != '\\') {
            position++
        }
        // E.g. "abc" followed by more text returns abc with the cursor just past the closing
        // quote.
        if (position < chars.length && chars[position] == '"') {
            val result = chars.substring(start, position)
            position++ // skip closing quote
            return result
        }
        // Reached at the first backslash or at end of input; the unescaped prefix is copied, then
        // the loop decodes from there.
        val sb = StringBuilder()
        sb.append(chars, start, position)
        while (position < chars.length) {
            val c = chars[position]
            if (c == '"') {
                position++
                return sb.toString()
            }
            if (c == '\\') {
                position++
                if (position < chars.length) {
                    // Unknown escape letters append themselves, so \q yields q.
                    when (chars[position]) {
                        '"' -> sb.append('"')
                        '\\' -> sb.append('\\')
                        '/' -> sb.append('/')
                        'b' -> sb.append('\b')
                        'f' -> sb.append('\u000C')
                        'n' -> sb.append('\n')
                        'r' -> sb.append('\r')
                        't' -> sb.append('\t')
                        'u' -> {
                            val hex = chars.substring(position + 1, position + 5)
                            sb.append(hex.toInt(16).toChar())
                            position += 4
                        }

                        else -> sb.append(chars[position])
                    }
                    position++
                }
            } else {
                sb.append(c)
                position++
            }
        }
        // The input ended before a closing quote, including when a backslash is the last
        // character.
        throw IllegalArgumentException("Unterminated string")
    }

    /**
     * Consumes exactly one value and leaves any trailing text unread for the caller.
     */
    fun parseValue(): JsonValue {
        skipWhitespace()
        if (position >= chars.length) throw IllegalArgumentException("Unexpected end")
        when (chars[position]) {
            '{' -> {
                position++ // skip '{'
                val map = mutableMapOf<String, JsonValue>()
                // "{}" is handled before the loop, because the loop requires a key first.
                skipWhitespace()
                if (position < chars.length && chars[position] == '}') {
                    position++ // skip '}'
                    return JsonObject(map)
                }
                while (true) {
                    skipWhitespace()
                    // Keys must be quoted, so a trailing comma as in {"a":1,} fails here.
                    if (position >= chars.length || chars[position] != '"') {
                        throw IllegalArgumentException("Expected key at $position")
                    }
                    val key = parseString()
                    skipWhitespace()
                    if (position >= chars.length || chars[position] != ':') {
                        throw IllegalArgumentException("Expected ':' at $position")
                    }
                    // The value is parsed recursively; a repeated key overwrites the earlier entry
                    // in the map.
                    position++ // skip ':'
                    map[key] = parseValue()
                    skipWhitespace()
                    if (position >= chars.length) {
                        throw IllegalArgumentException("Unexpected end in object")
                    }
                    if (chars[position] == ',') {
                        position++
                    } else if (chars[position] == '}') {
                        position++ // skip '}'
                        return JsonObject(map)
                    } else {
                        throw IllegalArgumentException("Expected ',' or '}' at $position")
                    }
                }
            }

            '[' -> {
                position++ // skip '['
                val list = mutableListOf<JsonValue>()
                skipWhitespace()
                // "[]" is handled first, because the loop parses an element before looking for
                // ']'.
                if (position < chars.length && chars[position] == ']') {
                    position++ // skip ']'
                    return app.scene.JsonArray(list)
                }
                while (true) {
                    // After a trailing comma, as in [1,], the recursive call meets ']' and throws
                    // Unexpected ']'.
                    list.add(parseValue())
                    skipWhitespace()
                    if (position >= chars.length) {
                        throw IllegalArgumentException("Unexpected end in array")
                    }
                    if (chars[position] == ',') {
                        position++
                    } else if (chars[position] == ']') {
                        position++ // skip ']'
                        return app.scene.JsonArray(list)
                    } else {
                        throw IllegalArgumentException("Expected ',' or ']' at $position")
                    }
                }
            }

            '"' -> return app.scene.JsonString(parseString())
            't' -> {
                expect("true")
                return JsonBoolean(true)
            }

            'f' -> {
                expect("false")
                return JsonBoolean(false)
            }

            'n' -> {
                expect("null")
                return JsonNull
            }

            else -> {
                if (chars[position] == '-' || chars[position] in '0'..'9') {
                    val start = position
                    if (chars[position] == '-') position++
                    while (position < chars.length) {
                        val c = chars[position]
                        if (c in '0'..'9' || c == '.' || c == 'e' || c == 'E' || c == '+' || c == '-') {
                            position++
                        } else break
                    }
                    return JsonNumber(chars.substring(start, position).toDouble())
                }
                // Covers every other start character, such as '+', '}' or a letter other than t, f
                // or n.
                throw IllegalArgumentException("Unexpected '${chars[position]}' at $position")
            }
        }
    }
}
