/*
 * Shows an input dialog for plain text, a number, a decimal or a password, set up from the Bundle
 * that newInstance builds and onCreate reads back. initView applies the flags: whether touching
 * outside or pressing back may cancel, an input filter chosen by type, and any prefilled text.
 * Every edit posts an InputContentEvent tagged with eventType through EventBusUtil, and the
 * confirm button passes the final text to mOnDismissListener and closes the dialog. KeyBoardUtil
 * reports keyboard visibility to showKeyBoard; onPause sets isPause so that the next report is
 * ignored once instead of closing the dialog.
 */
package weltevik.hzy.app.common

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.view.MsgEditText
import java.lang.ref.WeakReference
import weltevik.hzy.app.R

class InputContentDialogFragment : BaseDialogFragment() {

    private var isCancel=true//能否触摸点击
    private var isInputNumber = false//默认不是输入数字
    private var isInputFloat = false//默认不是输入小数
    private var isPause = false//pause回调回来的结果
    private var isPwd = false//是否输入密码输入支持数字与字母
    private var keyBoardUtil: KeyBoardUtil? = null  //软键盘弹出弹下的监听
    private var contentHint = ""//提示内容
    /**
     * The default of 60 only holds without arguments, since onCreate overwrites it and newInstance
     * defaults to 500; number modes cap it at 11, and password mode ignores it.
     */
    private var maxLength = 60//最大输入数量
    private var contentComment = ""//内容
    private var eventType = ""//事件类型
    override fun getEmptyLayout(): View {
       return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Reads the same keys newInstance writes; when arguments is null, every field keeps its
     * declared default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel=it.getBoolean("isCancel")
            isInputNumber= it.getBoolean("isInputNumber")
            isInputFloat= it.getBoolean("isInputFloat")
            isPwd=it.getBoolean("isPwd")
            eventType= it.getString("eventType")
            contentComment= it.getString("content")
            contentHint= it.getString("contentHint")
            maxLength= it.getInt("maxLength")
        }
    }

    /**
     * Builds the root layout late, only once the view exists (isInitView) and the root has not
     * been built yet (isInitRoot), when the fragment becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    /**
     * A keyboard-hidden report closes the dialog, so hiding the keyboard acts like cancelling; the
     * first report after onPause is swallowed and clears the flag, because leaving the screen also
     * hides the keyboard.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height", "location")
        if (isPause){
            isPause = false
            return
        }
        if (!isShow){
            dismiss()
        }
    }
    override fun dismiss() {
        super.dismiss()
    }
    override fun onDestroy() {
        // Keeps the current text in contentComment and detaches the keyboard listener that
        // addOnSoftKeyBoardVisibleListener registered, before the base teardown.
        val commentEdit = mView.findViewById<MsgEditText>(R.id.comment_edit)
        contentComment = commentEdit.text.toString()
        keyBoardUtil?.removeListener()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }
    override fun initView(mView: View) {
        addOnSoftKeyBoardVisibleListener(mView.findViewById<LinearLayout>(R.id.root_layout))
        // isCancel governs three ways out: touching outside, the back key below, and a press on
        // view_temp_comment.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel){
                    return true//不可取消时拦截返回键
                }
                return false
            }
        })
        mView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Closes on the first press only and returns false, so the touch is not consumed
                // and still reaches other handlers.
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    if (isCancel) {
                        dismiss()
                    }
                }
                return false
            }
        })
        //设置输入内容的格式
        val commentEdit = mView.findViewById<MsgEditText>(R.id.comment_edit)
        commentEdit.setHint(contentHint)
        // Number modes cap length at 11, e.g. maxLength 500 gives 11 and 6 gives 6; the number
        // flag wins over isPwd when both are set, and password mode always allows 20.
        if (isInputNumber) {
            if (isInputFloat) {
                AppUtil.setFloatEdittext(commentEdit, Math.min(maxLength, 11))
            } else {
                AppUtil.setNumberEdittext(commentEdit, Math.min(maxLength, 11))
            }

        } else if(isPwd){
            commentEdit.filters = arrayOf(AppUtil.getInputFilterPwd(),InputFilter.LengthFilter(20))
        }else{
            AppUtil.setInputFilterEmoji(commentEdit, maxLength)
        }
        // The prefill puts the cursor at the end; it runs before the watcher is added, so setting
        // it posts no event.
        if (contentComment.isNotEmpty()){
            commentEdit.setText(contentComment)
            commentEdit.setSelection(contentComment.length)
        }
        commentEdit.addTextChangedListener(MyTextWatcher(this))
        //确认输入内容
        mView.findViewById<FrameLayout>(R.id.confirm_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Drops rapid repeat taps so the text is not confirmed twice.
                if (AppUtil.isFastClick()){
                    return
                }
                val contentText = commentEdit.text.toString()
                AppUtil.hideInput(mContext)
                // The listener gets the raw text, which may be empty, before the dialog closes.
                mOnDismissListener?.onConfirmClick(contentText)
                dismiss()
            }

        })
    }

    //弹框高度为屏幕高度的三分之一
    override fun onStart() {
        super.onStart()
        setDialogHeight(AppUtil.displayH / 3)
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot){
            return
        }
        LogUtil.show("onPause====", "location")
        // Marks that the next showKeyBoard call comes from leaving the screen, not from the user
        // closing the keyboard.
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot){
            return
        }
        LogUtil.show("onResume====", "location")
        // Reopens the keyboard on return, posted on the layout with a 100 ms delay so that it runs
        // after the resume pass.
        mView.findViewById<LinearLayout>(R.id.comment_layout_real).postDelayed(object :Runnable{
            override fun run() {
                EditTextUtil.showSoft(mContext,mView.findViewById<MsgEditText>(R.id.comment_edit))
            }

        },100)
    }
    override fun retry() {
        super.retry()
    }

    /**
     * Creates the KeyBoardUtil once and registers this fragment as its callback, which is how
     * showKeyBoard gets called; onDestroy removes it.
     */
    fun addOnSoftKeyBoardVisibleListener(view: View) {
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext, view, this)
    }

    private fun initData() {}

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_input_content
    }

    /**
     * 实时输入内容
     */
    private class MyTextWatcher(fragment: InputContentDialogFragment) : TextWatcher {
        /**
         * Held weakly so that the EditText's listener does not keep the fragment alive; once it is
         * collected, edits post nothing.
         */
        private val weakReference: WeakReference<InputContentDialogFragment> = WeakReference(fragment)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * Reads the whole text from the view on every change rather than using s; subscribers tell
         * dialogs apart by eventType.
         */
        override fun afterTextChanged(s: Editable?) {
            weakReference.get()?.let {
                val event = InputContentEvent()
                event.eventType = it.eventType
                event.content = it.mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
                EventBusUtil.post(event)
            }
        }
    }
    companion object {
        /**
         * All options travel in the Bundle so that they survive the fragment being recreated;
         * onCreate reads the same keys back.
         */
        fun newInstance(eventType:String,contentHint:String,content:String,maxLength:Int = 500,isInputNumber:Boolean = false,isInputFloat:Boolean = false,isPwd:Boolean = false,isCancel:Boolean = true): InputContentDialogFragment {
            val fragment = InputContentDialogFragment()
            val bundle = Bundle()
            bundle.putString("eventType",eventType)
            bundle.putString("contentHint",contentHint)
            bundle.putString("content",content)
            bundle.putInt("maxLength",maxLength)
            bundle.putBoolean("isPwd",isPwd)
            bundle.putBoolean("isInputNumber",isInputNumber)
            bundle.putBoolean("isInputFloat",isInputFloat)
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * The payload posted on each edit; eventType repeats the value passed to newInstance.
     */
    class InputContentEvent{
        var eventType = ""
        var content = ""
    }
}
