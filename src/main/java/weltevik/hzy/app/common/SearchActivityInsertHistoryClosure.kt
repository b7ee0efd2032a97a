/*
 * Callback for an asynchronous LitePal history query: it trims the history when exactly ten rows
 * come back, then saves or updates the new entry.
 */
package weltevik.hzy.app.common

import hzy.app.networklibrary.db.HistoryLitePal

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

internal class SearchActivityInsertHistoryClosure(val bean: HistoryLitePal) : FindMultiCallback<HistoryLitePal> {
    override fun onFinish(allExpectedRows: MutableList<HistoryLitePal>?) {
        // Drop the oldest entry once the history is full
        if (allExpectedRows != null && allExpectedRows.size == 10) {
            // Deletes by time, so every row sharing the tenth row's timestamp is removed; a result
            // of eleven or more rows deletes nothing.
            LitePal.deleteAll(HistoryLitePal::class.java,
                    "time=?", allExpectedRows[9].time)
        }
        bean.saveOrUpdate()
    }
}
