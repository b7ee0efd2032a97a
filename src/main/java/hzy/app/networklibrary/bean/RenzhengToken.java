/*
 * Holds a request id and a verify token as two strings with plain accessors; unlike the other
 * beans here, it extends no base class.
 */
package hzy.app.networklibrary.bean;

public class RenzhengToken {
    private String requestId;
    private String verifyToken;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}
