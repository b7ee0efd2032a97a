/*
 * Loads a province, city and district hierarchy from the addr.json asset into three parallel
 * in-memory lists held by a singleton. A second set of lists is built from them with a placeholder
 * entry inserted at index 0 of each level. getAreaListHasCurrent calls getAreaList first, so
 * either call alone is enough. The lists are never cleared after loading, so later calls reuse the
 * same data.
 */
package hyz.app.gaodemaplibrary

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.basbean.Area
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.text.Charsets

object OptionData {
    val areaList1 = ArrayList<Area>() //省的集合


    /**
     * The lists stay index-aligned. areaList2[i] is the city list of province i, and
     * areaList3[i][j] is the district list of city j in province i.
     */
    val areaList2 = ArrayList<ArrayList<Area>>() //市级别的集合
    val areaList3 = ArrayList<ArrayList<ArrayList<Area>>>() //县级别的集合

    // 函数写法（调用处用 OptionData.getAreaList1() / getAreaList2() / getAreaList3()）
    @JvmName("areaList1Fun") fun getAreaList1(): ArrayList<Area> = areaList1
    /**
     * JvmName is needed because each val already generates a JVM getter with the same getAreaListN
     * name, and the two would otherwise clash.
     */
    @JvmName("areaList2Fun") fun getAreaList2(): ArrayList<ArrayList<Area>> = areaList2
    @JvmName("areaList3Fun") fun getAreaList3(): ArrayList<ArrayList<ArrayList<Area>>> = areaList3


    /**
     * The outer lists here are separate, but addAll copies references, so the inner lists and Area
     * objects are shared with areaList1..3.
     */
    val areaList1HasCurrent = ArrayList<Area>()
    val areaList2HasCurrent = ArrayList<ArrayList<Area>>() //市级别的集合
    val areaList3HasCurrent = ArrayList<ArrayList<ArrayList<Area>>>() //县级别的集合



    fun getAreaList(mContext: Context) {
        // The asset is parsed only while all three lists are empty. After a successful load, every
        // later call returns immediately.
        if (areaList1.isEmpty() && areaList2.isEmpty() && areaList3.isEmpty()) {
            val stringBuilder = StringBuilder()
            val mAssets = mContext.assets.open("addr.json")
            // Lines are joined without separators. JSON treats newlines between tokens as
            // whitespace, so the text still parses. useLines closes the reader when it finishes.
            BufferedReader(InputStreamReader(BufferedInputStream(mAssets), Charsets.UTF_8)).useLines { lines ->
                lines.forEach {
                    stringBuilder.append(it)
                }
            }
            val gson = Gson()
            // The TypeToken keeps the generic element type, so Gson builds Area objects rather
            // than untyped maps.
            val type = object : TypeToken<ArrayList<Area>>() {}.type
            val jsonList = gson.fromJson<ArrayList<Area>>(stringBuilder.toString(), type)
            areaList1.addAll(jsonList)
            for (provinces in areaList1) {
                // Each province's child list is added by reference, giving the province-to-cities
                // level.
                areaList2.add(provinces.child)

                val cities = ArrayList<ArrayList<Area>>()
                for (cityIndex in provinces.child) {
                    cities.add(cityIndex.child)
                }
                areaList3.add(cities)
            }

        }
    }


    fun getAreaListHasCurrent(mContext: Context) {
        if (areaList1HasCurrent.isEmpty() && areaList2HasCurrent.isEmpty() && areaList3HasCurrent.isEmpty()) {
            getAreaList(mContext)
            areaList1HasCurrent.clear()
            areaList2HasCurrent.clear()
            areaList3HasCurrent.clear()
            areaList1HasCurrent.addAll(areaList1)
            areaList2HasCurrent.addAll(areaList2)
            areaList3HasCurrent.addAll(areaList3)
            // The placeholder is added only when data actually loaded, so an empty source leaves
            // all three lists empty.
            if (areaList1HasCurrent.isNotEmpty()) {
                val area = Area()
                area.id = "10000"
                area.name = "不限"
                areaList1HasCurrent.add(0,area)

                val areas2 = ArrayList<Area>()
                val area2 = Area()
                area2.id = "10001"
                area2.name = "不限"
                areas2.add(area2)
                areaList2HasCurrent.add(0,areas2)

                val areas3 = ArrayList<ArrayList<Area>>()
                // The third level's placeholder wraps the same areas2 instance.
                // areaList2HasCurrent[0] and areaList3HasCurrent[0][0] are therefore one list
                // object.
                areas3.add(areas2)
                areaList3HasCurrent.add(0,areas3)

            }
        }
    }




}
