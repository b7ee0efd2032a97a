/*
 * Sorts contacts by letter, a null letter counting as "#". "#" sorts after every other letter, and
 * contacts with equal letters are compared by PinyinUtil.getPinyin of their nicknames.
 */
package weltevik.hzy.app.sort

import hzy.app.networklibrary.basbean.PersonInfoBean
import java.util.Comparator

/**
 * 联系人按首字母排序，"#"排在最后，同一字母按昵称拼音排序
 */
class PinyinComparator : Comparator<PersonInfoBean> {
    override fun compare(o1: PersonInfoBean, o2: PersonInfoBean): Int {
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
        return PinyinUtil.getPinyin(o1.nickname).compareTo(PinyinUtil.getPinyin(o2.nickname))
    }
}
