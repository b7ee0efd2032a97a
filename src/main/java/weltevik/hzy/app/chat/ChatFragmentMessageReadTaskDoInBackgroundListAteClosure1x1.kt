/*
 * Gson TypeToken subclass capturing ArrayList<MessageExtBean.AteInfoBean>, keeping the element
 * type that erasure would otherwise drop.
 */
package weltevik.hzy.app.chat

import com.google.gson.reflect.TypeToken
import hzy.app.chatlibrary.chat.MessageExtBean
import java.util.ArrayList

class ChatFragmentMessageReadTaskDoInBackgroundListAteClosure1x1 internal constructor() : TypeToken<ArrayList<MessageExtBean.AteInfoBean>>()
