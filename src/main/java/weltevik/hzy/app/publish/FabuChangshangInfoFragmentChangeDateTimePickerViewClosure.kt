/*
 * Listener for the time picker: the chosen Date is formatted with the supplied SimpleDateFormat
 * and the resulting string replaces the given TextView's text.
 */
package weltevik.hzy.app.publish

import android.view.View
import android.widget.TextView

import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

internal class FabuChangshangInfoFragmentChangeDateTimePickerViewClosure(private val sdf: SimpleDateFormat, private val textView: TextView) : TimePickerView.OnTimeSelectListener {

    override fun onTimeSelect(date: Date, v: View) {//选中事件回调
        val datestr = sdf.format(date)
        textView.text = datestr
    }
}
