/*
 * Copies a product description field back into its ChanpinInfo: after every edit the whole text is
 * stored, or null when the Editable is null, while the other two callbacks do nothing.
 */
package weltevik.hzy.app.publish

import android.text.Editable
import android.text.TextWatcher

import hzy.app.networklibrary.bean.ChanpinInfo

internal class DescriptionTextWatcher(private val adapter: FabuChangshangInfoFragmentInitMainChapinRecyclerAdapterClosure, private val info: ChanpinInfo, private val position: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        info.description = s?.toString()
    }

}
