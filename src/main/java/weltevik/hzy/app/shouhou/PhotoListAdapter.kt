package weltevik.hzy.app.shouhou

/**
 * 工程师详情的横向图片列表适配器：[GongcsDetailActivity.initMainRecyclerAdapter] 以
 * (activity, 列表, 宽, 高, 布局, 列表) 创建，即 [GongcsDetailActivityInitMainRecyclerAdapterClosure]：
 * 按给定宽高显示每张图片，点击图片进入大图预览。
 */
typealias PhotoListAdapter = GongcsDetailActivityInitMainRecyclerAdapterClosure
