/*
 * Builds a fixed table that pairs each bracketed emoji text code with a drawable resource for the
 * chat library to render. The two static arrays are matched by position. createData walks them
 * once during class initialization and wraps each pair in an EmojiIconInfo of type NORMAL. getData
 * then hands out that table, so every call returns the same array instance.
 */
package hzy.app.chatlibrary.emoji;

import hzy.app.chatlibrary.R;

public class EmojiIconDatas {

    /**
     * Text codes in display order. The entry at index i is shown with the drawable at the same
     * index of icons, so inserting or removing a code here without the matching change in icons
     * shifts every later pairing.
     */
    private static String[] emojis = new String[]{"[(R)]","[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]", "[:s]", "[:$]",
            "[:(]", "[:'(]", "[:|]",
            "[(a)]", "[8o|]", "[8-|]", "[oo(]", "[<o)]", "[|-)]", "[*-)]", "[:-#]", "[:-*]", "[^o)]", "[8-)]", "[(|)]",
            "[(u)]", "[(S)]", "[(*)]", "[(#)]", "[({)]", "[(})]", "[(k)]", "[(F)]", "[(W)]", "[(D)]",
            "[(G36)]", "[(G37)]", "[(G38)]", "[(G39)]", "[(G40)]", "[(G41)]", "[(G42)]", "[(G43)]", "[(G44)]", "[(G45)]", "[(G46)]", "[(G47)]", "[(G48)]", "[(G49)]", "[(G50 )]",
            "[(ee_51)]", "[(ee_52)]", "[(ee_53)]", "[(ee_54)]", "[(ee_55)]", "[(ee_56)]", "[(ee_57)]", "[(ee_58)]", "[(ee_59)]", "[(ee_60)]",
            "[(ee_61)]", "[(ee_62)]", "[(ee_63)]", "[(ee_64)]", "[(ee_65)]", "[(ee_66)]", "[(ee_67)]", "[(ee_68)]", "[(ee_69)]", "[(ee_70)]",
            "[(ee_71)]", "[(ee_72)]", "[(ee_73)]", "[(ee_74)]", "[(ee_75)]", "[(ee_76)]", "[(ee_77)]", "[(ee_78)]", "[(ee_79)]", "[(ee_80)]",
            "[(ee_81)]", "[(ee_82)]", "[(ee_83)]", "[(ee_84)]", "[(ee_85)]", "[(ee_86)]", "[(ee_87)]", "[(ee_88)]", "[(ee_89)]", "[(ee_90)]",
            "[(ee_91)]", "[(ee_92)]", "[(ee_93)]"};

    /**
     * Drawable resource ids in the same order as emojis. The resource numbering is not sequential:
     * index 0 holds gif_29 while index 1 holds gif_1, so the position here decides which code each
     * drawable renders for.
     */
    private static int[] icons = new int[]{
            R.drawable.gif_29,
            R.drawable.gif_1,
            R.drawable.gif_2,
            R.drawable.gif_3,
            R.drawable.gif_4,
            R.drawable.gif_5,
            R.drawable.gif_6,
            R.drawable.gif_7,
            R.drawable.gif_8,
            R.drawable.gif_9,
            R.drawable.gif_10,
            R.drawable.gif_11,
            R.drawable.gif_12,
            R.drawable.gif_13,
            R.drawable.gif_14,
            R.drawable.gif_15,
            R.drawable.gif_16,
            R.drawable.gif_17,
            R.drawable.gif_18,
            R.drawable.gif_19,
            R.drawable.gif_20,
            R.drawable.gif_21,
            R.drawable.gif_22,
            R.drawable.gif_23,
            R.drawable.gif_24,
            R.drawable.gif_25,
            R.drawable.gif_26,
            R.drawable.gif_27,
            R.drawable.gif_28,
            R.drawable.gif_30,
            R.drawable.gif_31,
            R.drawable.yunying_72,
            R.drawable.yunying_19,
            R.drawable.yunying_20,
            R.drawable.yunying_21,
            R.drawable.yunying_22,
            R.drawable.yunying_28,
            R.drawable.yunying_29,
            R.drawable.yunying_30,
            R.drawable.yunying_33,
            R.drawable.yunying_1,
            R.drawable.yunying_2,
            R.drawable.yunying_3,
            R.drawable.yunying_4,
            R.drawable.yunying_5,
            R.drawable.yunying_6,
            R.drawable.yunying_7,
            R.drawable.yunying_8,
            R.drawable.yunying_9,
            R.drawable.yunying_10,
            R.drawable.yunying_11,
            R.drawable.yunying_12,
            R.drawable.yunying_13,
            R.drawable.yunying_14,
            R.drawable.yunying_15,
            R.drawable.yunying_16,
            R.drawable.yunying_17,
            R.drawable.yunying_18,
            R.drawable.yunying_23,
            R.drawable.yunying_24,
            R.drawable.yunying_25,
            R.drawable.yunying_26,
            R.drawable.yunying_27,
            R.drawable.yunying_31,
            R.drawable.yunying_32,
            R.drawable.yunying_34,
            R.drawable.yunying_35,
            R.drawable.yunying_36,
            R.drawable.yunying_37,
            R.drawable.yunying_38,
            R.drawable.yunying_39,
            R.drawable.yunying_40,
            R.drawable.yunying_41,
            R.drawable.yunying_42,
            R.drawable.yunying_43,
            R.drawable.yunying_44,
            R.drawable.yunying_45,
            R.drawable.yunying_46,
            R.drawable.yunying_47,
            R.drawable.yunying_48,
            R.drawable.yunying_49,
            R.drawable.yunying_50,
            R.drawable.yunying_51,
            R.drawable.yunying_62,
            R.drawable.yunying_63,
            R.drawable.yunying_64,
            R.drawable.yunying_65,
            R.drawable.yunying_66,
            R.drawable.yunying_67,
            R.drawable.yunying_68,
            R.drawable.yunying_69,
            R.drawable.yunying_70,
            R.drawable.yunying_71};

    /**
     * Static fields initialize in textual order, so this must stay below emojis and icons.
     * Declared above them, createData would run while both arrays are still null and class loading
     * would fail.
     */
    private static final EmojiIconInfo[] DATA = createData();

    private static EmojiIconInfo[] createData(){
        // The table size follows icons, so icons decides how many entries exist.
        EmojiIconInfo[] datas = new EmojiIconInfo[icons.length];
        for(int i = 0; i < icons.length; i++){
            // Reads emojis at the same index, so emojis needs at least icons.length entries. A
            // shorter array throws ArrayIndexOutOfBoundsException during class initialization, and
            // every later use of the class then fails.
            datas[i] = new EmojiIconInfo(icons[i], emojis[i], EmojiIconInfo.Type.NORMAL);
        }
        return datas;
    }

    public static EmojiIconInfo[] getData(){
        // Returns the shared array itself rather than a copy, so a caller that replaces an element
        // changes it for every other caller.
        return DATA;
    }
}
