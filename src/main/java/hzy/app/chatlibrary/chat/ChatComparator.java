/*
 * Sorts chat entries by getLastTime in ascending order, so the oldest conversation comes first.
 */
package hzy.app.chatlibrary.chat;

import java.util.Comparator;

/**
 * 最新聊天的显示顺序
 * */
public class ChatComparator implements Comparator<MessageBean> {

    @Override
    public int compare(MessageBean bean1, MessageBean bean2) {

        // With times 200 and 100 the difference is 100, so the result is 1 and bean1 sorts after
        // bean2.
        long res = (bean1.getLastTime() - bean2.getLastTime());
        if (res > 0)
            return 1;
        else if ((bean1.getLastTime() - bean2.getLastTime()) < 0)
            return -1;
        else return 0;
    }
}
