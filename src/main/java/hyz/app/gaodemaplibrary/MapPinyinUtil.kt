/*
 * Converts a name to upper-case pinyin with no separator between syllables and takes its first
 * character as an index key. A name that is null, empty or only whitespace gets "#" instead.
 */
package hyz.app.gaodemaplibrary

import com.github.promeg.pinyinhelper.Pinyin

/**
 * 城市名转拼音，取首字母
 */
object MapPinyinUtil {

    /**
     * 全拼，大写，如"合肥" -> "HEFEI"
     */
    fun getPinyin(text: String?): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        return Pinyin.toPinyin(text, "").toUpperCase()
    }

    /**
     * 首字母，大写；不是字母时原样返回第一个字符，为空时返回"#"
     */
    fun getFirstLetter(text: String?): String {
        val pinyin = getPinyin(text?.trim())
        if (pinyin.isEmpty()) {
            return "#"
        }
        return pinyin.substring(0, 1)
    }
}
