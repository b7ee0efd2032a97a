/*
 * Shows the comments of one object in a dialog anchored to the bottom, by hosting a
 * CommentListFragment, and keeps the title in step with the comment count. newInstance puts the
 * object id, event type and clear-alpha flag into the arguments. onCreate reads them, and initView
 * hands them to the child fragment. The title starts as "评论", and eventInfo rewrites it on the
 * main thread when an AdapterRefreshEvent with operateType 3 arrives for the same event type and
 * object. Tapping the view_temp_dialog_alpha view or the close button dismisses the dialog.
 */
package weltevik.hzy.app.video.comment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import weltevik.hzy.app.R

/**
 * 视频的评论列表弹窗：从底部弹出，标题显示评论条数，内容为 CommentListFragment（含底部"留下你的精彩评论"输入入口）
 */
class CommentListDialogFragment : BaseDialogFragment() {

    private var objectId = 0
    private var eventType = ""
    private var isClearAlphaComment = false
    private var mFragment: CommentListFragment? = null

    override fun getLayoutId(): Int = R.layout.comment_fragment_dialog_comment_list

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the defaults stay in place: objectId 0 and an empty eventType.
        // eventInfo would then match only events that carry those values.
        arguments?.let {
            objectId = it.getInt("objectId")
            eventType = it.getString("eventType") ?: ""
            isClearAlphaComment = it.getBoolean("isClearAlpha")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.comment_num_text).text = "评论"
        mView.findViewById<View>(R.id.view_temp_dialog_alpha).setOnClickListener {
            dismiss()
        }
        mView.findViewById<ImageButton>(R.id.close_comment_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        // eventInfo filters on this same eventType and objectId.
        val fragment = CommentListFragment.newInstance(eventType, objectId, 0, true, isClearAlphaComment)
        mFragment = fragment
        // commitNow adds the child at once, so it exists when initView returns. The
        // AllowingStateLoss form does not throw if the state is already saved, at the cost of the
        // transaction not being kept in that state.
        childFragmentManager.beginTransaction()
            .add(R.id.comment_list_layout, fragment, CommentListFragment::class.java.name)
            .commitNowAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // The height is the display height minus the status bar, and the dialog sits at the
        // bottom. For example, 1920 - 72 gives a height of 1848 px.
        setDialogHeight(AppUtil.getDisplayH() - AppUtil.getStatusBarReal(mContext), Gravity.BOTTOM)
    }

    /**
     * 评论列表加载后发出的评论总数（operateType 3），更新标题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        // Events are dropped until isInitRoot() is true, before mView is searched.
        if (!isInitRoot()) return
        // All three must match. An event for another object, or one with operateType other than 3,
        // leaves the title unchanged.
        if (event.eventType != eventType || event.operateType != 3 || event.operateId != objectId) return
        // A null, empty or "0" count shows "评论". A count of "12" shows "12条评论".
        val num = event.resultBean.no
        mView.findViewById<TextViewApp>(R.id.comment_num_text).text =
            if (num.isNullOrEmpty() || num == "0") "评论" else "${num}条评论"
    }

    companion object {
        /**
         * @param objectId 视频id
         * @param eventType 评论数变化时发出的刷新事件标识
         * @param isClearAlpha 评论输入框关闭时是否恢复界面透明度（弹窗中为false）
         */
        fun newInstance(objectId: Int, eventType: String, isClearAlpha: Boolean = false): CommentListDialogFragment {
            // The values go into the arguments Bundle rather than fields, so the system hands them
            // back when it recreates the fragment, and onCreate reads them again.
            val fragment = CommentListDialogFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putString("eventType", eventType)
            args.putBoolean("isClearAlpha", isClearAlpha)
            fragment.arguments = args
            return fragment
        }
    }
}
