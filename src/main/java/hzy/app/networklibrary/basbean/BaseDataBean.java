/*
 * Base for serializable data beans, adding only a local selection flag read through both
 * isSelectBase and getSelectBase. The fixed serialVersionUID lets serialized forms stay readable
 * as long as the class changes compatibly.
 */
package hzy.app.networklibrary.basbean;

import java.io.Serializable;

/**
 * 所有数据实体的基类，可序列化以便在页面之间传递
 */
public class BaseDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 是否选中（列表中的本地选择状态，不由服务器返回）
     */
    private boolean isSelectBase;

    public boolean isSelectBase() {
        return isSelectBase;
    }

    public void setSelectBase(boolean isSelectBase) {
        this.isSelectBase = isSelectBase;
    }

    /**
     * 同 {@link #isSelectBase()}，供以 selectBase 读取选中状态的调用方使用
     */
    public boolean getSelectBase() {
        return isSelectBase;
    }
}
