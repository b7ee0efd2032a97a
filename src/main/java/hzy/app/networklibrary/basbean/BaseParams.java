/*
 * Carries an int request type together with a list of values of any type, so one object can hold
 * whatever a request needs plus a code that tells requests apart.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 通用参数：请求类型加携带的数据列表
 */
public class BaseParams extends BaseDataBean {

    /**
     * 请求类型
     */
    private int requestType;

    /**
     * 携带的数据
     */
    private ArrayList<Object> valueDataList;

    public BaseParams() {
    }

    public BaseParams(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Creates an empty list on the first call and stores it, so values added to the returned list
     * stay in this object; after setValueDataList(null) the next call makes a fresh empty list.
     */
    public ArrayList<Object> getValueDataList() {
        if (valueDataList == null) {
            valueDataList = new ArrayList<>();
        }
        return valueDataList;
    }

    public void setValueDataList(ArrayList<Object> valueDataList) {
        this.valueDataList = valueDataList;
    }
}
