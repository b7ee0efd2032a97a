/*
 * Compares the distance values of two results so that sorting puts the smallest distance, the
 * nearest, first.
 */
package hyz.app.gaodemaplibrary

import com.amap.api.services.core.PoiItem
import java.util.Comparator

/**
 * 地址搜索结果按距离由近到远排序
 */
class PoiSortComparator : Comparator<PoiItem> {
    override fun compare(o1: PoiItem, o2: PoiItem): Int {
        return o1.distance.compareTo(o2.distance)
    }
}
