/*
 * Input filters for EditText. Most hand the inserted range to keepChars, which walks it by code
 * point and returns null to accept it unchanged or a string of only the kept characters. The
 * decimal filters instead build the full text the edit would produce and accept or refuse the
 * insertion through isValidDecimal. NumberMaxInputFilter does both.
 */
package hzy.app.networklibrary.util

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/*
 * 输入框的输入过滤器
 */

/** 只保留每个字符都符合正则的输入 */
class RegexInputFilter(regex: String) : InputFilter {
    /**
     * Tested by matches() against one code point at a time, not against the whole text; [a-z]
     * keeps lowercase letters.
     */
    private val pattern: Pattern = Pattern.compile(regex)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return keepChars(source, start, end) { pattern.matcher(it).matches() }
    }
}

/** 密码：只允许字母、数字和英文符号，不允许空格、中文、表情 */
object PwdInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Keeps single chars from '!' to '~', printable ASCII without space; a surrogate pair is
        // two chars, so it is dropped.
        return keepChars(source, start, end) { s -> s.length == 1 && s[0] in '!'..'~' }
    }
}

/** 过滤表情 */
object EmojiFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return removeEmoji(source, start, end)
    }
}

/** 过滤表情（搜索框等） */
object EmojiInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return removeEmoji(source, start, end)
    }
}

/** 金额：数字和一个小数点，最多两位小数 */
object FloatInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return filterDecimal(source, start, end, dest, dstart, dend, 2)
    }
}

/** 数值：数字和一个小数点，最多两位小数，长度由 LengthFilter 限制 */
object FloatMaxInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return filterDecimal(source, start, end, dest, dstart, dend, 2)
    }
}

/** 只允许数字 */
object NumberInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return keepChars(source, start, end) { s -> s.length == 1 && s[0] in '0'..'9' }
    }
}

/** 数量：只允许数字，且不能以 0 开头 */
object NumberMaxInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val digits = keepChars(source, start, end) { s -> s.length == 1 && s[0] in '0'..'9' }
        val input = (digits ?: source.subSequence(start, end)).toString()
        // Checks the text after the edit: 5 typed before an existing 0 gives 50 and is kept, while
        // 0 typed before 12 gives 012 and the whole insertion is refused with an empty string.
        val result = StringBuilder(dest).replace(dstart, dend, input).toString()
        if (result.length > 1 && result[0] == '0') {
            return ""
        }
        return digits
    }
}

/** 只允许数字，不限制开头 */
object NumberNoLimitInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        return keepChars(source, start, end) { s -> s.length == 1 && s[0] in '0'..'9' }
    }
}

/** 按码点逐个判断，全部保留时返回 null（接受原输入） */
private fun keepChars(source: CharSequence, start: Int, end: Int, keep: (String) -> Boolean): CharSequence? {
    val sb = StringBuilder()
    var changed = false
    var i = start
    while (i < end) {
        val cp = Character.codePointAt(source, i)
        val count = Character.charCount(cp)
        // min() keeps the slice inside end when the range edge splits a surrogate pair.
        val s = source.subSequence(i, Math.min(i + count, end)).toString()
        if (keep(s)) sb.append(s) else changed = true
        i += count
    }
    return if (changed) sb.toString() else null
}

private fun removeEmoji(source: CharSequence, start: Int, end: Int): CharSequence? {
    return keepChars(source, start, end) { s -> !isEmoji(Character.codePointAt(s, 0)) }
}

private fun isEmoji(cp: Int): Boolean {
    return cp in 0x1F000..0x1FAFF || // 表情、符号、交通、补充符号
            cp in 0x2600..0x27BF || // 杂项符号、装饰符号
            cp in 0x2B00..0x2BFF ||
            cp in 0x2300..0x23FF ||
            cp in 0xFE00..0xFE0F || // 变体选择符
            cp in 0xE0000..0xE007F ||
            cp == 0x200D || cp == 0x20E3 ||
            cp == 0x00A9 || cp == 0x00AE || cp == 0x2122 ||
            Character.getType(cp) == Character.PRIVATE_USE.toInt()
}

private fun filterDecimal(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int, decimals: Int): CharSequence? {
    // Judges the whole resulting text: with 12.3 in the field, a 4 typed at the end gives 12.34
    // and is kept, but a further 5 makes 12.345 and is refused.
    val input = source.subSequence(start, end).toString()
    val result = StringBuilder(dest).replace(dstart, dend, input).toString()
    // A deletion that empties the field is always allowed.
    if (result.isEmpty()) {
        return null
    }
    if (isValidDecimal(result, decimals)) {
        return null
    }
    // 只输入了小数点时补 0
    if (input == "." && dstart == 0 && isValidDecimal("0" + result, decimals)) {
        return "0."
    }
    return ""
}

private fun isValidDecimal(text: String, decimals: Int): Boolean {
    // Rules: only digits and one dot, a non-empty integer part without a leading zero unless it is
    // just 0, and at most decimals digits after the dot. 0.5, 10 and 3. pass; 01 and .5 fail.
    if (!text.all { it in '0'..'9' || it == '.' }) return false
    val dot = text.indexOf('.')
    if (dot != text.lastIndexOf('.')) return false
    val intPart = if (dot < 0) text else text.substring(0, dot)
    if (intPart.isEmpty()) return false
    if (intPart.length > 1 && intPart[0] == '0') return false
    if (dot >= 0 && text.length - dot - 1 > decimals) return false
    return true
}
