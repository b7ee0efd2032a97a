/*
 * TypeToken subclass that keeps ArrayList<ChanpinInfo> visible to Gson despite type erasure.
 */
package weltevik.hzy.app.publish

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.bean.ChanpinInfo

import java.util.ArrayList

class FabuChangshangInfoFragmentGetProductListListTempClosure : TypeToken<ArrayList<ChanpinInfo>>()
