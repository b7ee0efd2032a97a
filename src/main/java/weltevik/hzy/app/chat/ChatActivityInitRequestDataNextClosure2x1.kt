/*
 * Copies each PersonInfoBean's id, avatar, nickname and VIP status into a PersonInfoLitePal record
 * and saves or updates it, packaged as a Runnable for the caller to schedule.
 */
package weltevik.hzy.app.chat

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal

class ChatActivityInitRequestDataNextClosure2x1(private val data: List<PersonInfoBean>) : Runnable {
    override fun run() {
        data.forEach {
            val liteUser = PersonInfoLitePal()
            // The id is stored in its string form.
            liteUser.userId = it.userId.toString()
            liteUser.headIcon = it.headIcon
            liteUser.nickname = it.nickname
            liteUser.vipStatus = it.vipStatus
            liteUser.saveOrUpdate()
        }
    }
}
