package weltevik.hzy.app.sort

import com.github.promeg.pinyinhelper.Pinyin

/**
 * 联系人昵称转拼音，取首字母（通讯录按 A-Z 分组用）
 */
object PinyinUtil {

    /**
     * 全拼，大写，如"张三" -> "ZHANGSAN"；非汉字原样（转大写）
     */
    fun getPinyin(text: String?): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        return Pinyin.toPinyin(text, "").toUpperCase()
    }

    /**
     * 首字母，大写；第一个字符不是汉字或字母时原样返回，为空时返回"#"
     */
    fun getFirstLetter(text: String?): String {
        val pinyin = getPinyin(text?.trim())
        if (pinyin.isEmpty()) {
            return "#"
        }
        return pinyin.substring(0, 1)
    }
}
