/*
 * Holds the result of a login: user ID, token, account and two int status flags, all stored and
 * returned unchanged.
 */
package hzy.app.networklibrary.basbean;

/**
 * 登录结果
 */
public class LoginInfoBean extends BaseDataBean {

    /**
     * 用户ID
     */
    private int userId;

    /**
     * 登录令牌
     */
    private String token;

    /**
     * 登录账号（手机号）
     */
    private String account;

    /**
     * 用户是否有基础信息：0=没有，1=有
     */
    private int isHasBaseInfo;

    /**
     * 是否已认证
     */
    private int isAuth;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Only 0 and 1 are given meaning; the int default 0, from a reply without the field, reads as
     * no base info.
     */
    public int getIsHasBaseInfo() {
        return isHasBaseInfo;
    }

    public void setIsHasBaseInfo(int isHasBaseInfo) {
        this.isHasBaseInfo = isHasBaseInfo;
    }

    /**
     * Also an int flag; the setter accepts any value without a check.
     */
    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }
}
