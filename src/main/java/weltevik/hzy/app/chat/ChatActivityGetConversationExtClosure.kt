package weltevik.hzy.app.chat

import com.google.gson.reflect.TypeToken

import hzy.app.chatlibrary.chat.ConversationExtBean

/**
 * 会话扩展信息的解析类型
 */
class ChatActivityGetConversationExtClosure : TypeToken<ConversationExtBean>()
