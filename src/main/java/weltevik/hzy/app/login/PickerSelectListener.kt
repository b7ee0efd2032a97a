/*
 * Handles a pick in the saved-account wheel: the first column's index selects a phone from
 * mListZhanghao, shows it, records the index in optionZhanghao, then starts a background
 * ZhanghaoLoadTask for that phone.
 */
package weltevik.hzy.app.login

import android.view.View
import android.widget.TextView

import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.pickerview.wheelview.OptionsPickerView

class PickerSelectListener(
        val fragment:AppLoginFragment,
        val textView: TextView,
        val header:HeaderWithViewLayout):OptionsPickerView.OnOptionsSelectListener{
    override fun onOptionsSelect(option1: Int, option2: Int, option3: Int, option4: Int, v: View?) {
        // Only option1 is used; the other columns' indices are ignored.
        val phone = fragment.mListZhanghao.get(option1)
        textView.text = phone
        fragment.optionZhanghao = option1
        ExecutorObj.newExecutorService().execute(ZhanghaoLoadTask(this,phone))
    }
}
