package hzy.app.networklibrary.base;

/**
 * 基础事件：基类页面都订阅它，保证页面至少有一个订阅方法可以注册到EventBus
 */
public class BaseEvent {

}
