/*
 * Gson TypeToken subclass that keeps ArrayList<ChanpinInfo> as a full generic type for
 * deserialization.
 */
package weltevik.hzy.app.boliyuns

import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.bean.ChanpinInfo

class BoliyunshangDetailActivityGetProductListListTempClosure:TypeToken<ArrayList<ChanpinInfo>>()
