/*
 * A Gson TypeToken that captures the ConversationExtBean type for deserialization.
 */
package weltevik.hzy.app.chat

import com.google.gson.reflect.TypeToken
import hzy.app.chatlibrary.chat.ConversationExtBean

class ChatGroupSettingActivityInitViewBeanClosure: TypeToken<ConversationExtBean>() {
}
