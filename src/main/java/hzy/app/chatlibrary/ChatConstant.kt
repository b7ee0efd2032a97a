package hzy.app.chatlibrary

/**
 * 聊天库的常量
 */
object ChatConstant {

    /**
     * 表情键盘的删除键：每页表情最后一项
     */
    const val EMOJI_DELETE = ""

    /**
     * 表情键盘第一页（每页 3 行 7 列，最后一项是删除键）
     */
    val mListEmoji1: List<String> = arrayListOf(
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05", "\uD83D\uDE06",
            "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0E", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE17",
            "\uD83D\uDE19", "\uD83D\uDE1A", "\u263A", "\uD83D\uDE42", "\uD83E\uDD17", "\uD83E\uDD14",
            EMOJI_DELETE)

    /**
     * 表情键盘第二页
     */
    val mListEmoji2: List<String> = arrayListOf(
            "\uD83D\uDE10", "\uD83D\uDE11", "\uD83D\uDE36", "\uD83D\uDE44", "\uD83D\uDE0F", "\uD83D\uDE23", "\uD83D\uDE25",
            "\uD83D\uDE2E", "\uD83E\uDD10", "\uD83D\uDE2F", "\uD83D\uDE2A", "\uD83D\uDE2B", "\uD83D\uDE34", "\uD83D\uDE0C",
            "\uD83D\uDE1B", "\uD83D\uDE1C", "\uD83D\uDE1D", "\uD83D\uDE12", "\uD83D\uDE13", "\uD83D\uDE14",
            EMOJI_DELETE)

    /**
     * 表情键盘第三页
     */
    val mListEmoji3: List<String> = arrayListOf(
            "\uD83D\uDE15", "\uD83D\uDE43", "\uD83D\uDE32", "\uD83D\uDE16", "\uD83D\uDE1E", "\uD83D\uDE1F", "\uD83D\uDE24",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE28", "\uD83D\uDE29", "\uD83D\uDE30", "\uD83D\uDE31", "\uD83D\uDE33",
            "\uD83D\uDE35", "\uD83D\uDE21", "\uD83D\uDE20", "\uD83D\uDE37", "\uD83D\uDC4D", "\uD83D\uDC4F",
            EMOJI_DELETE)
}
