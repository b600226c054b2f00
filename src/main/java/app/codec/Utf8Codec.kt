/*
 * Converts between String and UTF-8 bytes by hand, with no charset library. encodeUtf8 writes into
 * a worst-case buffer, copies ASCII runs directly and trims the result to the bytes written. It
 * writes '?' for an unpaired surrogate. decodeUtf8 reads lead and continuation bytes into a char
 * buffer sized to the input and turns malformed, truncated, overlong, surrogate or out-of-range
 * sequences into U+FFFD.
 */
package app.codec

fun String.encodeUtf8(): ByteArray {
        // Four bytes per char is an upper bound: a BMP char needs at most 3 bytes and a surrogate
        // pair needs 4 bytes for 2 chars, so j can never overrun the buffer.
        val bytes = ByteArray(this.length * 4)
        // Encode the string as UTF-8.
        var i = 0
        val length = this.length
        var j = 0

        // This leading ASCII run stops at the first non-ASCII char and hands off to the general
        // loop at the same i and j.
        while (i < length) {
                val charAt = this[i]
                if (charAt < '\u0080') {
                        bytes[j++] = charAt.code.toByte()
                        i++
                } else {
                        break
                }
        }

        // A char is at most 3 UTF-8 bytes. Surrogates are 2 chars, but 4 bytes.
        while (i < length) {
                val c = this[i]
                when {
                        // 1-byte UTF-8 sequence (0xxxxxxx)
                        c < '\u0080' -> {
                                bytes[j++] = c.code.toByte()
                                i++
                                // Fast path for consecutive ASCII characters
                                while (i < length && this[i] < '\u0080') {
                                        bytes[j++] = this[i].code.toByte()
                                        i++
                                }
                        }
                        // 2-byte UTF-8 sequence (110xxxxx 10xxxxxx)
                        c < '\u0800' -> {
                                // For 'é' (U+00E9) this writes 0xC3 then 0xA9.
                                bytes[j++] = (0xC0 or (c.code shr 6)).toByte()
                                bytes[j++] = (0x80 or (c.code and 0x3F)).toByte()
                                i++
                        }
                        // Surrogate range: a surrogate pair or an unpaired surrogate
                        c in '\uD800'..'\uDFFF' -> {
                                // Check for surrogate pair
                                if (c > '\uDBFF' || i + 1 >= length || this[i + 1] !in '\uDC00'..'\uDFFF') {
                                        // Unpaired surrogate, use replacement character
                                        bytes[j++] = '?'.code.toByte()
                                        i++
                                } else {
                                        // Combine surrogate pair into a code point
                                        val codePoint = (c.code shl 10) + this[i + 1].code - 56613888

                                        // Output a 4-byte UTF-8 sequence
                                        bytes[j++] = (0xF0 or (codePoint shr 18)).toByte()
                                        bytes[j++] = (0x80 or ((codePoint shr 12) and 0x3F)).toByte()
                                        bytes[j++] = (0x80 or ((codePoint shr 6) and 0x3F)).toByte()
                                        bytes[j++] = (0x80 or (codePoint and 0x3F)).toByte()
                                        // Both chars of the pair are consumed.
                                        i += 2
                                }
                        }
                        // 3-byte UTF-8 sequence (1110xxxx 10xxxxxx 10xxxxxx)
                        else -> {
                                // For '€' (U+20AC) this writes E2 82 AC.
                                bytes[j++] = (0xE0 or (c.code shr 12)).toByte()
                                bytes[j++] = (0x80 or ((c.code shr 6) and 0x3F)).toByte()
                                bytes[j++] = (0x80 or (c.code and 0x3F)).toByte()
                                i++
                        }
                }
        }

        // Trims the worst-case buffer to the j bytes actually written.
        return bytes.copyOf(j)
}

/**
 * 将byte数组解码为UTF-8字符串。
 *
 * 此方法从byte数组中读取UTF-8编码的字节序列，并将其转换为Kotlin字符串
 * 它处理单字节字符、多字节字符（包括基本多语言平面的字符和补充平面的字符）
 * 以及可能的编码错误，使用Unicode替换字符（U+FFFD）来替换无效序列
 *
 * @receiver 包含UTF-8编码数据的byte数组
 *     如果输入字节数组为空，将返回空字符串
 * @return 解码后的字符串
 *
 * @see String
 */
fun ByteArray.decodeUtf8(): String {
    // Each input byte yields at most one char (a 4-byte sequence yields 2), so the buffer never
    // overflows; empty input gives an empty string.
    val chars = CharArray(this.size)
    var charIndex = 0
    var i = 0
    val limit = this.size

    // 逐个解码字节序列
    while (i < limit) {
        val c = this[i]
        // Byte is signed, so non-negative means 0x00..0x7F.
        if (c >= 0) {
            // 单字节ASCII字符
            chars[charIndex++] = c.toInt().toChar()
            i++

            // 批量处理连续的ASCII字符
            while (i < limit && this[i] >= 0) {
                chars[charIndex++] = this[i].toInt().toChar()
                i++
            }
            continue
        }

        // 根据UTF-8编码规则确定字节数
        val bytesToDecode: Int
        var value: Int

        when {
            // 2字节UTF-8
            (c.toInt() shr 5) == -2 -> {
                bytesToDecode = 1
                value = c.toInt() and 0x1F
            }
            // 3字节UTF-8
            (c.toInt() shr 4) == -2 -> {
                bytesToDecode = 2
                value = c.toInt() and 0x0F
            }
            // 4字节UTF-8
            (c.toInt() shr 3) == -2 -> {
                bytesToDecode = 3
                value = c.toInt() and 0x07
            }
            // 无效UTF-8序列
            else -> {
                chars[charIndex++] = '\uFFFD' // Unicode替换字符
                i++
                continue
            }
        }

        // 检查是否有足够的字节；不足时跳过首字节及其后已有的后续字节
        if (i + bytesToDecode >= limit) {
            chars[charIndex++] = '\uFFFD'
            var skip = 1
            while (i + skip < limit && (this[i + skip].toInt() and 0xC0) == 0x80) {
                skip++
            }
            i += skip
            continue
        }

        // 解码多字节UTF-8
        var validUtf8 = true
        var next = i + 1
        val endIndex = i + bytesToDecode
        for (j in i + 1..endIndex) {
            val b = this[j]
            if ((b.toInt() and 0xC0) != 0x80) {
                // 无效的后续字节，从该字节处继续解码
                validUtf8 = false
                // Resuming at the bad byte lets it be decoded again as a new lead instead of being
                // swallowed.
                next = j
                break
            }
            value = (value shl 6) or (b.toInt() and 0x3F)
        }

        if (!validUtf8) {
            chars[charIndex++] = '\uFFFD'
            i = next
            continue
        }

        // 处理Unicode的不同部分
        when {
            // 无效的过长编码
            value < 0x80 || (bytesToDecode > 1 && value < (1 shl (bytesToDecode * 5 + 1))) -> {
                chars[charIndex++] = '\uFFFD'
            }
            // 代理区
            value in 0xD800..0xDFFF -> {
                chars[charIndex++] = '\uFFFD'
            }
            // 补充字符
            value >= 0x10000 -> {
                // Four-byte leads carry 3 bits, so values up to 0x1FFFFF can be decoded and the
                // upper bound must be checked.
                if (value <= 0x10FFFF) {
                    // 转换为代理对
                    val val2 = value - 0x10000
                    chars[charIndex++] = ((val2 ushr 10) + 0xD800).toChar()
                    chars[charIndex++] = ((val2 and 0x3FF) + 0xDC00).toChar()
                } else {
                    // value > 0x10FFFF
                    chars[charIndex++] = '\uFFFD'
                }
            }
            // BMP字符
            else -> {
                chars[charIndex++] = value.toChar()
            }
        }

        // 移动到序列末尾
        i += bytesToDecode + 1
    }

    // 一次性创建字符串
    return String(chars, 0, charIndex)
}
