package hyz.app.gaodemaplibrary

import com.github.promeg.pinyinhelper.PinyinMapDict

/**
 * Custom pinyin for characters whose default reading is wrong in city names.
 */
class SelectCityListFragmentInitViewClosure1x6 internal constructor() : PinyinMapDict() {
    override fun mapping(): MutableMap<String, Array<String>> {
        val hashMap = HashMap<String, Array<String>>()
        hashMap["重庆"] = arrayOf("CHONG", "QING")
        hashMap["长"] = arrayOf("CHANG")
        return hashMap
    }
}
