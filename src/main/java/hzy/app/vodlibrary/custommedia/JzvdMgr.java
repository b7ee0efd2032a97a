/*
 * Holds two static player slots: the player on the page or in the list, and the one created for
 * full screen. getCurrentJzvd returns the full-screen player when that slot is set.
 */
package hzy.app.vodlibrary.custommedia;

/**
 * 当前播放的播放器：第一层为列表/页面中的播放器，第二层为全屏时新建的播放器
 */
public class JzvdMgr {

    private static Jzvd FIRST_FLOOR_JZVD;
    private static Jzvd SECOND_FLOOR_JZVD;

    public static Jzvd getFirstFloor() {
        return FIRST_FLOOR_JZVD;
    }

    public static void setFirstFloor(Jzvd jzvd) {
        FIRST_FLOOR_JZVD = jzvd;
    }

    public static Jzvd getSecondFloor() {
        return SECOND_FLOOR_JZVD;
    }

    public static void setSecondFloor(Jzvd jzvd) {
        SECOND_FLOOR_JZVD = jzvd;
    }

    public static Jzvd getCurrentJzvd() {
        if (getSecondFloor() != null) {
            return getSecondFloor();
        }
        return getFirstFloor();
    }

    /**
     * 结束所有播放器（回到初始状态）
     */
    public static void completeAll() {
        // The second slot is completed and cleared before the first, and each slot becomes null
        // after its onCompletion call.
        if (SECOND_FLOOR_JZVD != null) {
            SECOND_FLOOR_JZVD.onCompletion();
            SECOND_FLOOR_JZVD = null;
        }
        if (FIRST_FLOOR_JZVD != null) {
            FIRST_FLOOR_JZVD.onCompletion();
            FIRST_FLOOR_JZVD = null;
        }
    }
}
