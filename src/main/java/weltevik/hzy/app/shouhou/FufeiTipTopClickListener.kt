package weltevik.hzy.app.shouhou

/**
 * 工程师详情上方“付费查看”提示的点击监听，即 [GongcsDetailActivityInitViewDataClosure]：
 * 弹出支付方式选择（ZhifuDialogFragment），选定后由 [ZhifuDismissListener] 记下支付方式并请求支付。
 */
typealias FufeiTipTopClickListener = GongcsDetailActivityInitViewDataClosure
