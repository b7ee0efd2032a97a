/*
 * Gson TypeToken subclass whose captured type is ConversationExtBean.
 */
package weltevik.hzy.app.chat

import com.google.gson.reflect.TypeToken
import hzy.app.chatlibrary.chat.ConversationExtBean

class ChatFragmentGetConversationExtClosure internal constructor() : TypeToken<ConversationExtBean>()
