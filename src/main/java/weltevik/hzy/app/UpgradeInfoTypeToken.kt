package weltevik.hzy.app

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.UpgradeInfoBean

/**
 * Gson 解析升级信息所用的类型
 */
internal class UpgradeInfoTypeToken : TypeToken<UpgradeInfoBean>()
