/*
 * Plain holder of per-conversation extras: a pin flag, a looked flag with its time, an @-mention
 * flag and an alias name. Every value is read and written through simple accessors, with no
 * defaults beyond false, 0 and null.
 */
package hzy.app.chatlibrary.chat;

public class ConversationExtBean {

    private boolean isTop;

    private boolean isLooked;

    private boolean isAte;

    private String nameAlias;

    /**
     * Stays 0 until setLookedTime is called; no conversion or check is applied here.
     */
    private long lookedTime;

    public String getNameAlias() {
        return nameAlias;
    }

    public void setNameAlias(String nameAlias) {
        this.nameAlias = nameAlias;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isLooked() {
        return isLooked;
    }

    public void setLooked(boolean looked) {
        isLooked = looked;
    }

    public boolean isAte() {
        return isAte;
    }

    public void setAte(boolean ate) {
        isAte = ate;
    }

    public long getLookedTime() {
        return lookedTime;
    }

    public void setLookedTime(long lookedTime) {
        this.lookedTime = lookedTime;
    }
}
