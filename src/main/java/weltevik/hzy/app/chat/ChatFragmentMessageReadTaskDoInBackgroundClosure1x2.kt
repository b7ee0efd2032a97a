/*
 * Runnable that copies one message's userId, headIcon and nickName into a new PersonInfoLitePal
 * record, then saves or updates it when run.
 */
package weltevik.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.db.PersonInfoLitePal

internal class ChatFragmentMessageReadTaskDoInBackgroundClosure1x2(val info: MessageBean) : Runnable {
    override fun run() {
        val `object` = PersonInfoLitePal()
        `object`.userId = info.userId
        `object`.headIcon = info.headIcon
        `object`.nickname = info.nickName
        `object`.saveOrUpdate()
    }
}
