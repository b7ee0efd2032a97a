/*
 * Holds shared constants: numeric codes that screens and requests pass around for action, entry,
 * payment and review states, intent keys, and storage folder paths. Many groups reuse the same
 * small integers, so a value only has meaning together with the key or field it travels in.
 */
package hzy.app.networklibrary.base

/**
 * 一些API里面固定的常量
 */

object Constant {
    // view统一的变量
    //*****************************************************

    var KEFU_PHONE = "000-000-0000"
    /**
     * Only the scheme prefix, so "https" addresses also start with these four characters.
     */
    const val URL_IMAGE_LOAD_OSS = "http"

    const val URL_WX_LOGO = "thirdwx.qlogo.cn"


    // 极光推送消息闭包类型
    const val ACTION_JPUSH = 0


    // 保存到SD卡的文件路径
    val DIR_AUDIO = "android/" + App.instance().packageName + "/audio"
    /**
     * These paths call App.instance() when the object is first initialised, so the application
     * instance must exist before any non-const member of Constant is read; const values are
     * inlined and do not trigger this.
     */
    val DIR_IMG = "android/" + App.instance().packageName + "/image"
    val DIR_VOD = "android/" + App.instance().packageName + "/video"


    // 页面跳转的key
    const val KEY_ACTION_TYPE = "action"
    /**
     * Intent extra keys; sender and receiver must use the same constant for the value to be found.
     */
    const val KEY_ACTION_MESSAGE_TYPE = "actionmessagetype"
    const val KEY_ACTION_MESSAGE = "actionmessage"




    // actionType 0-注册 1-绑定手机号 2-忘记密码 3-登录
    const val CODE_LOGIN = 3
    /**
     * Values follow the actionType numbering in the comment above, not declaration order:
     * CODE_LOGIN is 3 while CODE_REGISTER is 0.
     */
    const val CODE_REGISTER = 0
    const val CODE_FORGET_PWD = 2
    const val CODE_BIND_PHONE = 1

    // 处理类型  0-退出应用  1-回到主界面
    const val DEAL_TYPE_TO_FINISH = 0
    const val DEAL_TYPE_TO_MAIN = 1

    //跳转类型 0-登录验证码  1-登录密码  2-注册  3-修改密码 4-token失效 5-账号已注销 6-账号在其他地方登录
    // 7-绑定手机号 8-更新手机号 9-切换账号 10-输入验证码 11-绑定手机号验证旧手机号
    // 12-绑定手机号验证旧密码 13-修改密码验证旧密码 14-设置支付密码 15-设置支付密码二次确认

    const val ENTRY_TYPE_LOGIN_BY_CODE = 0
    const val ENTRY_TYPE_LOGIN_BY_PWD = 1
    const val ENTRY_TYPE_REGISTER = 2
    const val ENTRY_TYPE_UPDATE_PWD = 3
    const val ENTRY_TYPE_TOKEN_401 = 4
    const val ENTRY_TYPE_ACCOUNT_DELETE = 5
    const val ENTRY_TYPE_ACCOUNT_LOGIN_OTHER = 6
    const val ENTRY_TYPE_BIND_PHONE = 7
    const val ENTRY_TYPE_BIND_PHONE_UPDATE = 8
    const val ENTRY_TYPE_QIEHUAN_ZHANGHAO = 9
    const val ENTRY_TYPE_INPUT_CODE = 10
    const val ENTRY_TYPE_BIND_PHONE_OLD_PHONE = 11
    const val ENTRY_TYPE_BIND_PHONE_OLD_PWD = 12
    const val ENTRY_TYPE_UPDATE_PWD_OLD_PWD = 13
    const val ENTRY_TYPE_SET_PAY_PWD = 14
    const val ENTRY_TYPE_SET_PAY_PWD_SURE = 15

    // 去看设备 入口 0-资讯  1-设备  2-案例  3-波力云商  4-材料
    const val ENTRY_TYPE_ZIXUN = 0
    /**
     * These reuse 0 to 4, the same numbers as ENTRY_TYPE_LOGIN_BY_CODE through
     * ENTRY_TYPE_ACCOUNT_DELETE, so an entry type of 1 means device or password login depending on
     * which screen reads it.
     */
    const val ENTRY_TYPE_SHEBEI = 1
    const val ENTRY_TYPE_ANLI = 2
    const val ENTRY_TYPE_BOLIYUNSHANG = 3
    const val ENTRY_TYPE_CAILIAO = 4


    // 0-未支付，1-已支付
    const val PAY_STATUS_WEIZHIFU = 0
    const val PAY_STATUS_YIZHIFU = 1

    // 0-审核中，1-审核通过，2-审核拒绝

    const val STATUS_SHENHEZHONG = 0
    const val STATUS_SHENHETONGGUO = 1
    const val STATUS_SHENHEJUJUE = 2


    //支付方式 0支付宝1微信2钱包3银行卡
    const val TYPE_ZHIFU_ZFB = 0
    /**
     * Wallet balance is 2 and bank card 3, matching the order given in the comment above.
     */
    const val TYPE_ZHIFU_WX = 1
    const val TYPE_ZHIFU_YUE = 2
    const val TYPE_ZHIFU_YHK = 3

}
