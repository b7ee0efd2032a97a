/*
 * Orders areas by letter, with a null letter treated as "#" and "#" placed after every other
 * letter, so "A" < "B" < "#". Areas sharing a letter are ordered by the upper-case full pinyin of
 * their names.
 */
package hyz.app.gaodemaplibrary

import hzy.app.networklibrary.basbean.Area
import java.util.Comparator

/**
 * 城市按首字母排序，"#"排在最后，同一字母按拼音排序
 */
class MapPinyinComparator : Comparator<Area> {
    override fun compare(o1: Area, o2: Area): Int {
        val letter1 = o1.letter ?: "#"
        val letter2 = o2.letter ?: "#"
        if (letter1 != letter2) {
            if (letter1 == "#") {
                return 1
            }
            if (letter2 == "#") {
                return -1
            }
            return letter1.compareTo(letter2)
        }
        return MapPinyinUtil.getPinyin(o1.name).compareTo(MapPinyinUtil.getPinyin(o2.name))
    }
}
