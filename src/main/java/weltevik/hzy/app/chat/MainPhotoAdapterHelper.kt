package weltevik.hzy.app.chat

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 群成员列表适配器的外层数据：移出群成员时用到的页面、成员列表和适配器
 */
class MainPhotoAdapterHelper(
    val activity: ChatGroupSettingActivity,
    val list: ArrayList<PersonInfoBean>,
    val mAdapter: BaseRecyclerAdapter<PersonInfoBean>
)
