package weltevik.hzy.app.chat

import com.google.gson.reflect.TypeToken

import hzy.app.chatlibrary.chat.MessageExtBean

import java.util.ArrayList

/**
 * @的人扩展
 */
class ChatActivityGetMessageAteInfoExtClosure : TypeToken<ArrayList<MessageExtBean.AteInfoBean>>()
