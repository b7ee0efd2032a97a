/*
 * Formats the Date chosen in a TimePickerView with the given SimpleDateFormat and writes the
 * result into the given TextView.
 */
package weltevik.hzy.app.publish

import android.view.View
import android.widget.TextView

import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Date

class FabuShebeiActivityChangeDateTimePickerViewClosure(private val sdf: SimpleDateFormat, private val tv: TextView) : TimePickerView.OnTimeSelectListener{

    override fun onTimeSelect(date: Date?, v: View?) {
        tv.text = sdf.format(date)
    }

}
