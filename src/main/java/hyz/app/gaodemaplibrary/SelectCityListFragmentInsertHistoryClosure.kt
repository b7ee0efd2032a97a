/*
 * After a history query finishes, this trims old entries and then saves or updates the new bean.
 */
package hyz.app.gaodemaplibrary

import hzy.app.networklibrary.db.HistoryLitePal
import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

internal class SelectCityListFragmentInsertHistoryClosure(
    private val bean: HistoryLitePal
) : FindMultiCallback<HistoryLitePal> {

    override fun onFinish(list: List<HistoryLitePal>?) {
        if (list != null) {
            // Only exactly ten rows trigger a delete, and every row sharing the last row's time is
            // removed.
            if (list.size == 10)
                LitePal.deleteAll(HistoryLitePal::class.java, "time=?", list[list.size - 1].time)
        }
        bean.saveOrUpdate()
    }

}
