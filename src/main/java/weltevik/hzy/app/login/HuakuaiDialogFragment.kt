/*
 * Hosts a slider puzzle in a dialog: two seek bars both drive the huakuaiView's move distance as
 * the thumb moves, and releasing either one asks the view to check the puzzle. The view answers
 * through its puzzle listener. On success it forwards a confirm click to mOnDismissListener and
 * dismisses the dialog; on failure it puts both bars back to zero and resets the view with shade
 * drawing on. The isCancel flag is read from the arguments in onCreate, and initView then uses it
 * to decide whether outside touches or the back key may close the dialog. onStart measures the
 * root layout and sizes the dialog to that height.
 */
package weltevik.hzy.app.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import kotlinx.android.synthetic.main.login_fragment_dialog_huakuai.view.*

import weltevik.hzy.app.R

class HuakuaiDialogFragment : BaseDialogFragment() {

    /**
     * Defaults to true and is replaced in onCreate by the "isCancel" argument, which must happen
     * before initView reads it.
     */
    private var isCancel : Boolean= true

    companion object {
        /**
         * Stores the flag under "isCancel"; a fragment built without this factory has null
         * arguments and keeps the default true.
         */
        fun newInstance(isCancel: Boolean = true): HuakuaiDialogFragment =
            HuakuaiDialogFragment().also {
                val bundle = Bundle()
                bundle.putBoolean("isCancel", isCancel)
                it.arguments = bundle
            }
    }

    override fun getEmptyLayout(): View {
        return (mView as View).findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * Does nothing until the view is initialised; after that, a visible page whose root is not yet
     * initialised gets its root layout built and its data loaded.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView()) {
            if (isUserVisible() && isInitRoot() == false) {
                initRootLayout()
                initData()
            }
        } else {
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView as View
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        // With isCancel false, a touch outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key while the dialog is not cancelable
        dialog.setOnKeyListener(object :DialogInterface.OnKeyListener{
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
               // Returning true consumes the event, so back with isCancel false is dropped; any
               // other key, or back while cancelable, returns false and keeps default handling.
               return  keyCode == KeyEvent.KEYCODE_BACK && isCancel==false
            }
        })
        mView.seek_bar.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The distance is progress times the per-step value from getAverageDistance for
                // this bar's max, so progress 0 gives distance 0 and the value grows linearly with
                // the thumb.
                mView.huakuaiView.setUnitMoveDistance(progress*mView.huakuaiView.getAverageDistance(mView.seek_bar.max))
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                mView.huakuaiView.testPuzzle()
            }

        })

        // Mirrors the first bar but scales by its own max, so either bar can move the same puzzle
        // view.
        mView.seek_bar_temp.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mView.huakuaiView.setUnitMoveDistance(progress*mView.huakuaiView.getAverageDistance(mView.seek_bar_temp.max))
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                mView.huakuaiView.testPuzzle()
            }

        })



        mView.huakuaiView.setPuzzleListener(object : HuakuaiView.onPuzzleListener {

            override fun onSuccess() {
                // The listener is told before dismiss, so the caller learns of the success while
                // the dialog still exists.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }

            override fun onFail() {
                // Both bars return to 0 so their thumbs match the reset puzzle.
                mView.seek_bar.setProgress(0)
                mView.seek_bar_temp.setProgress(0)
                mView.huakuaiView.setIsDrawShade(true)
                mView.huakuaiView.reSet()
            }

        })

        mView.close_img.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
               // Taps that come too quickly after the previous one are ignored.
               if(AppUtil.isFastClick()) return
                dismiss()
            }

        })

    }


    override fun onStart() {
        super.onStart()
        (mView as View).root_layout.measure(0,0)
        setDialogHeight((mView as View).root_layout.measuredHeight, Gravity.CENTER, RelativeLayout.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_dialog_huakuai
    }

    private fun initData() {

    }


}
