package hzy.app.networklibrary.view.layoutmanage;

/**
 * ViewPagerLayoutManager 的翻页回调
 */
public interface OnViewPagerListener {

    /**
     * 第一页已显示
     */
    void onInitComplete();

    /**
     * 页面移出屏幕
     *
     * @param isNext 是否是向下（后）翻页时移出的
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 停在某一页
     *
     * @param isBottom 是否是最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
