package weltevik.hzy.app.shouhou

/**
 * 售后/工程师列表的适配器：[ShouhouListFragment.initMainRecyclerAdapter] 创建的
 * [ShouhouListFragmentInitMainRecyclerAdapterClosure]，其条目点击监听（拨打电话、付费查看）以此名引用它，
 * 通过 adapter.fragment 回到所在的 [ShouhouListFragment]。
 */
typealias MainRecyclerAdapter = ShouhouListFragmentInitMainRecyclerAdapterClosure
