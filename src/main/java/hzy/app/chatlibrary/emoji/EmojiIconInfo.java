/*
 * Holds one emoticon: a drawable resource id, the literal text that stands for it, and whether it
 * is a normal inline icon or a big expression. The two-argument constructor sets the type to
 * NORMAL. The empty constructor leaves icon at 0 and emojiText and type null until the setters
 * run.
 */
package hzy.app.chatlibrary.emoji;

/**
 * 一个表情：图标资源 + 在消息文本中的写法（如 "[):]"）
 */
public class EmojiIconInfo {

    public enum Type {
        /**
         * 普通表情，在文本中显示为小图
         */
        NORMAL,
        /**
         * 大表情
         */
        BIG_EXPRESSION
    }

    /**
     * 图标资源id
     */
    private int icon;

    /**
     * 表情在文本中的写法
     */
    private String emojiText;

    /**
     * 类型
     */
    private Type type;

    public EmojiIconInfo() {
    }

    public EmojiIconInfo(int icon, String emojiText) {
        this(icon, emojiText, Type.NORMAL);
    }

    public EmojiIconInfo(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
