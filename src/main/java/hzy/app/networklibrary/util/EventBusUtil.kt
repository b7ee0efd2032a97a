/*
 * Wraps the default EventBus so callers register, unregister, post and clear events through one
 * object. Register and unregister check registration first, so repeated calls for the same
 * subscriber do nothing.
 */
package hzy.app.networklibrary.util

import org.greenrobot.eventbus.EventBus

object EventBusUtil {

    fun register(subscribe: Any){
        val mBus= EventBus.getDefault()
        if (!mBus.isRegistered(subscribe)){
            mBus.register(subscribe)
        }
    }

    fun unRegister(subscribe: Any){
        val mBus= EventBus.getDefault()
        if (mBus.isRegistered(subscribe)){
            mBus.unregister(subscribe)
        }
    }

    fun cancelPost(event:Any){
        EventBus.getDefault().cancelEventDelivery(event)
    }

    fun removeSticky(event: Any){
        EventBus.getDefault().removeStickyEvent(event)
    }

    fun removeAllSticky(){
        EventBus.getDefault().removeAllStickyEvents()
    }

    fun post(event: Any){
        EventBus.getDefault().post(event)
    }

    /**
     * Sticky events stay held by the bus until removeSticky or removeAllSticky clears them.
     */
    fun postSticky(event: Any){
        EventBus.getDefault().postSticky(event)
    }



}
