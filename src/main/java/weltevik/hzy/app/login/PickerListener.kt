package weltevik.hzy.app.login

import android.widget.TextView

import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.wheelview.OptionsPickerView

import weltevik.hzy.app.R

/**
 * 切换账号选择器的选中监听，交给 PickerSelectListener（未传文本控件时用账号栏的文本）
 */
class PickerListener(fragment: AppLoginFragment, textView: TextView?, header: HeaderWithViewLayout) :
    OptionsPickerView.OnOptionsSelectListener by PickerSelectListener(fragment,
        textView ?: fragment.mView.findViewById<TextViewApp>(R.id.zhanghao_tip_text), header)
