package weltevik.hzy.app.sort

/**
 * 联系人昵称转拼音，取首字母（通讯录按 A-Z 分组用）：与城市列表同一套
 */
typealias PinyinUtil = hyz.app.gaodemaplibrary.MapPinyinUtil
