/*
 * Mutable event bean describing one change for list items. eventType names the sender and
 * operateType with operateId pick the change and the item. getResultBean never returns null,
 * because it creates an empty result on first read, while getDataInfoBean returns null when no new
 * data was set.
 */
package hzy.app.networklibrary.basbean;

/**
 * 列表刷新事件：点赞、关注、评论数等变化后通知列表刷新对应条目
 */
public class AdapterRefreshEvent {

    /**
     * 事件来源标识，一般为列表适配器或页面的hashCode
     */
    private String eventType;

    /**
     * 操作类型：1=点赞，2=关注状态变化，3=评论数变化
     */
    private int operateType;

    /**
     * 操作对象ID
     */
    private int operateId;

    /**
     * 操作结果
     */
    private ResultBean resultBean;

    /**
     * 新增的数据（如新发表的评论），没有时为null
     */
    private DataInfoBean dataInfoBean;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public ResultBean getResultBean() {
        // A result set to null is replaced by a fresh empty ResultBean on the next read, and that
        // same instance is returned afterwards.
        if (resultBean == null) {
            resultBean = new ResultBean();
        }
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public DataInfoBean getDataInfoBean() {
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }
}
