/*
 * Generic wrapper for one API reply: a status code, a message and a payload of type T, each with a
 * plain getter and setter so a JSON mapper can fill it. Because it is Serializable, Java
 * serialization also needs T to be serializable.
 */
package hzy.app.networklibrary.base;

import java.io.Serializable;

/**
 * 接口返回结果的统一封装
 *
 * @param <T> 返回数据的类型
 */
public class BaseResponse<T> implements Serializable {

    /**
     * 状态码：0或200=成功，401=登录失效，其它=失败
     */
    private int status;

    /**
     * 提示信息
     */
    private String msg;

    /**
     * 返回的数据
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
