package hzy.app.networklibrary.basbean;

/**
 * 支付成功事件
 */
public class PaySuccessEvent {


}
