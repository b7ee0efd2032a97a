/*
 * Handles the response of a request for contact details. When data is present, a background task
 * runs over the returned people. For each person it writes the userId as a string, plus headIcon,
 * nickname and vipStatus, into a local LitePal record with saveOrUpdate. It also copies nickname
 * and headIcon into any fragment.mList entries with the same userId. It then refreshes the adapter
 * on the UI thread. A null data payload leads to no work.
 */
package weltevik.hzy.app.sort

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.ExecutorObj

class ContactListFragmentInitRequestDataClosure(private val fragment: ContactListFragment, context: BaseActivity) : HttpObserver<List<PersonInfoBean>>(context) {

    override fun next(t: BaseResponse<List<PersonInfoBean>>) {
        val data = (t.data as List<PersonInfoBean>?)
        if (data != null) {
            // A new executor is created for each response, so the saves and list updates run off
            // the main thread.
            val executorService = ExecutorObj.newExecutorService()
            executorService.execute {
                data.forEach {
                    val infoLitePal = PersonInfoLitePal()
                    infoLitePal.userId = it.userId.toString()
                    infoLitePal.headIcon = it.headIcon
                    infoLitePal.nickname = it.nickname
                    infoLitePal.vipStatus = it.vipStatus
                    infoLitePal.saveOrUpdate()
                    fragment.mList.forEach {temp ->
                        if (temp.userId == it.userId){
                            temp.nickname = it.nickname
                            temp.headIcon = it.headIcon
                        }
                    }
                }
                // The adapter refresh is posted to the UI thread because it touches views.
                mContext.runOnUiThread{
                    fragment.mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun error(errorInfo: String?) {
    }
}
