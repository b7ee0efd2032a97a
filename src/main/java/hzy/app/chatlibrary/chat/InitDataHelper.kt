package hzy.app.chatlibrary.chat

import hzy.app.networklibrary.base.BaseActivity

/*
 * 聊天列表条目里各个点击事件（ChatRecyclerDataInitDataInitViewInlinedWithLambda1x*）持有的列表适配器：
 * 就是 ChatRecyclerData.initData 创建的 ChatRecyclerDataInitDataClosure，
 * 通过它拿到界面、数据、回调、语音播放和外层的 ChatRecyclerData。
 */

/** 只用到回调、界面和适配器的点击事件看到的适配器 */
internal typealias InitDataListener = ChatRecyclerDataInitDataClosure

/** 还用到消息列表、语音播放的点击事件看到的适配器 */
internal typealias InitDataHelper = ChatRecyclerDataInitDataClosure

/** 聊天界面 */
internal val ChatRecyclerDataInitDataClosure.context: BaseActivity
    get() = activity

/** 聊天界面 */
internal val ChatRecyclerDataInitDataClosure.mContext: BaseActivity
    get() = activity

/** 外层的 ChatRecyclerData 当前使用的适配器 */
internal val ChatRecyclerDataInitDataClosure.mAdapter: ChatRecyclerAdapter?
    get() = owner.mAdapter

/** 外层的 ChatRecyclerData（语音动画等状态在它上面） */
internal val ChatRecyclerDataInitDataClosure.chatRecyclerData: ChatRecyclerData
    get() = owner
