package weltevik.hzy.app.video

/**
 * 短视频列表的适配器：列表各条目的点击、触摸、播放状态监听（VideoPlayFragmentInitMainRecyclerAdapterInitView...）
 * 所持有的 adapter 就是 VideoPlayFragment.initMainRecyclerAdapter 建出的这个适配器，
 * 经它读取 fragment、baseActivity 与 eventType。
 */
typealias MainRecyclerAdapter = VideoPlayFragmentInitMainRecyclerAdapterClosure
