/*
 * Event used when publishing content, tagged by an int type. The three constants name an @-mention
 * case and two selection cases. The event also carries the @ target's name and id, a forwarded
 * value, and a PersonInfoBean that is created on first read.
 */
package hzy.app.chatlibrary.chat;

import hzy.app.networklibrary.basbean.PersonInfoBean;

/**
 * @describe 发布消息收发事件
 */
public class PublishEvent {

    /**
     * Values 6, 7 and 8 are the ones setType and getType carry. The type field defaults to 0,
     * which matches none of them until it is set.
     */
    public static final int TYPE_ATE = 6;

    public static final int TYPE_SELECT_MINGPIAN = 7;

    public static final int TYPE_SELECT = 8;

    private int type;

    //@我的名称
    private String ateName;

    //@我的id
    private int ateId;

    //转发信息
    private String ateValue;

    private PersonInfoBean personInfoBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAteName() {
        return ateName;
    }

    public void setAteName(String ateName) {
        this.ateName = ateName;
    }

    public int getAteId() {
        return ateId;
    }

    public void setAteId(int ateId) {
        this.ateId = ateId;
    }

    public String getAteValue() {
        return ateValue;
    }

    public void setAteValue(String ateValue) {
        this.ateValue = ateValue;
    }

    public PersonInfoBean getPersonInfoBean() {
        if (personInfoBean==null){
            personInfoBean=new PersonInfoBean();
        }
        return personInfoBean;
    }

    public void setPersonInfoBean(PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }
}
