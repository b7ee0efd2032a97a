/*
 * Hosts the city-selection fragment and holds no selection logic of its own. newInstance packs
 * title, search hint and entry type into intent extras. onCreate reads them back with the same
 * defaults before the base class runs. initView shows the title in the header and passes entry
 * type and hint to the fragment it adds.
 */
package hyz.app.gaodemaplibrary

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader

/**
 * 城市选择（城市列表，可搜索、按字母定位），选中后发出 SelectCityListFragment.SelectCityEvent 并关闭
 */
class SelectCityListActivity : BaseActivity() {

    companion object {
        /**
         * @param title 页面标题
         * @param searchHint 输入框提示
         * @param entryType 进入类型
         */
        fun newInstance(mContext: BaseActivity,
                        title: String = "选择城市",
                        searchHint: String = "请输入搜索城市",
                        entryType: Int = SelectCityListFragment.ENTRY_TYPE_NORMAL) {
            val intent = Intent(mContext, SelectCityListActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("searchHint", searchHint)
            intent.putExtra("entryType", entryType)
            mContext.startActivity(intent)
        }
    }

    private var title = ""
    private var searchHint = ""
    private var entryType = 0

    override fun getLayoutId(): Int = R.layout.map_activity_select_city

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout_city)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the fields are already filled for anything the base class
        // does during creation.
        title = intent.getStringExtra("title") ?: "选择城市"
        searchHint = intent.getStringExtra("searchHint") ?: "请输入搜索城市"
        // A missing extra keeps the field's initial value of 0.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        // After recreation the fragment manager restores the earlier fragment into this container,
        // so adding only when the container is empty avoids a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container_city) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container_city, SelectCityListFragment.newInstance(entryType, searchHint))
                    .commit()
        }
    }
}
