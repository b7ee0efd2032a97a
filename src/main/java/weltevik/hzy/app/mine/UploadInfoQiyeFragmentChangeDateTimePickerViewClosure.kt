/*
 * Listener that formats the date chosen in the time picker with the supplied SimpleDateFormat and
 * writes the resulting string into the given TextView.
 */
package weltevik.hzy.app.mine

import android.view.View
import android.widget.TextView

import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

internal class UploadInfoQiyeFragmentChangeDateTimePickerViewClosure(private val sdf: SimpleDateFormat, private val textView: TextView) : TimePickerView.OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        val format = sdf.format(date)
        textView.text = format
    }
}
