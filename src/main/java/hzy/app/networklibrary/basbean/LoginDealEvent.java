/*
 * Event that carries one flag telling a logout apart from a successful login.
 */
package hzy.app.networklibrary.basbean;

/**
 * 登录状态变化事件：登录成功或退出登录
 */
public class LoginDealEvent {

    /**
     * 是否为退出登录：true=退出登录，false=登录成功
     */
    private boolean isLogout;

    /**
     * Leaves isLogout false, so an event built this way signals a login.
     */
    public LoginDealEvent() {
    }

    public LoginDealEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean isLogout) {
        this.isLogout = isLogout;
    }
}
