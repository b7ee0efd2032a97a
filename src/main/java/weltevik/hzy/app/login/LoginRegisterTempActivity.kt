/*
 * Shows a chooser screen that sends the user on to either the login or the registration screen,
 * passing along the entryType and dealType it was started with. It calls
 * AppManager.finishAllActivity() and reads both values from the intent before the base onCreate
 * runs. Each button then starts its target screen and finishes this one.
 */
package weltevik.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity

class LoginRegisterTempActivity : AppBaseActivity() {
    companion object {
        /**
         * Starts this screen with both values stored as extras, using the same keys that onCreate
         * reads back.
         */
        fun newInstance(mContext: Context,entryType:Int,dealType:Int) {
            mContext.startActivity(Intent(mContext, LoginRegisterTempActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
            )
        }
    }
    private var entryType = 0
    private var dealType = 0
    override fun getLayoutId(): Int {
        return R.layout.login_activity_login_register_temp
    }
    override fun getEmptyLayout(): View = findViewById<FrameLayout>(R.id.root_layout)
    override fun onCreate(savedInstanceState: Bundle?) {
        AppManager.finishAllActivity()
        // A missing extra keeps the field's current value, which is 0 on a fresh instance.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        super.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
    }
    override fun initView() {
        findViewById<TextViewApp>(R.id.login_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // If AppUtil.isFastClick() reports true, the tap is dropped, so neither a second
                // screen nor finish() happens.
                if (AppUtil.isFastClick()) {
                    return
                }
                LoginLayoutActivity.newInstance(mContext,entryType,dealType,true)
                // Finishing here keeps the chooser off the back stack, so back from login does not
                // return to it.
                finish()
            }

        })
        findViewById<TextViewApp>(R.id.register_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Passes the same two values on, but without the extra boolean the login call
                // gets.
                RegisterLayoutActivity.newInstance(mContext,entryType,dealType)
                finish()
            }
        })
        initData()
    }

    private fun initData(){}
}
