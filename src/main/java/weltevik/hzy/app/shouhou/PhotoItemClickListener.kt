package weltevik.hzy.app.shouhou

/**
 * 工程师详情图片列表的条目点击监听，即 [GongcsDetailActivityInitMainRecyclerAdapterClosure2]：
 * 条目本身不处理点击（图片的点击由 [ImageClickListener] 打开预览）。
 */
typealias PhotoItemClickListener = GongcsDetailActivityInitMainRecyclerAdapterClosure2
