/*
 * Converts between emoji text forms and image spans, using two tables filled once at class load
 * from EmojiIconDatas. addSmiles runs every quoted pattern over a Spannable and lays an ImageSpan
 * over each match, keeping the characters and storing the text form as the span's source.
 * getSmiledText applies addSmiles to a copy of its input. getEmojiText walks the image spans from
 * the end and writes each known source over its range, while containsKey and getEmojiInfo only
 * query the tables.
 */
package hzy.app.chatlibrary.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文本与图片的互转：
 * getSmiledText 把文本中的 "[):]" 等写法换成表情图片（ImageSpan，文字本身保留，
 * 因此 toString() 仍是原来的表情写法，发送时不需要再转换）；
 * getEmojiText 把带表情图片的内容还原成表情写法的文本。
 */
public class EmojiUtils {

    /**
     * Insertion order decides which pattern scans first. Still, in either order addSmiles lets a
     * longer text form win over a shorter one it contains.
     */
    private static final Map<Pattern, EmojiIconInfo> emoticons = new LinkedHashMap<>();
    private static final Map<String, EmojiIconInfo> emojiTextMap = new LinkedHashMap<>();

    static {
        EmojiIconInfo[] data = EmojiIconDatas.getData();
        for (EmojiIconInfo info : data) {
            addPattern(info);
        }
    }

    private static void addPattern(EmojiIconInfo info) {
        emojiTextMap.put(info.getEmojiText(), info);
        // Quoting makes brackets, parentheses and colons in the text form match literally rather
        // than as regex syntax.
        emoticons.put(Pattern.compile(Pattern.quote(info.getEmojiText())), info);
    }

    /**
     * 文本中是否有表情
     */
    public static boolean containsKey(String key) {
        // Null or empty input returns false; otherwise one match anywhere, as in "hi[):]", is
        // enough.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        for (Map.Entry<Pattern, EmojiIconInfo> entry : emoticons.entrySet()) {
            if (entry.getKey().matcher(key).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据表情写法找表情
     */
    public static EmojiIconInfo getEmojiInfo(String emojiText) {
        return emojiTextMap.get(emojiText);
    }

    /**
     * 把表情写法替换成表情图片
     *
     * @return 有变化返回 true
     */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        // This is 20 dp in pixels: at density 3.0 it is 60.5, cut to 60.
        int size = (int) (context.getResources().getDisplayMetrics().density * 20 + 0.5f);
        for (Map.Entry<Pattern, EmojiIconInfo> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                // A span lying wholly inside this match, left by an earlier run or by a shorter
                // contained emoji, is removed and replaced. A span reaching past the match, left
                // by a longer emoji, leaves this match alone.
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    Drawable drawable = ContextCompat.getDrawable(context, entry.getValue().getIcon());
                    if (drawable == null) {
                        // A missing drawable leaves the text plain and is not counted as a change.
                        continue;
                    }
                    drawable.setBounds(0, 0, size, size);
                    hasChanges = true;
                    // getEmojiText reads the source back. EXCLUSIVE_EXCLUSIVE keeps characters
                    // typed at either edge out of the image.
                    spannable.setSpan(new ImageSpan(drawable, entry.getValue().getEmojiText(), ImageSpan.ALIGN_BOTTOM),
                            matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return hasChanges;
    }

    /**
     * 文本 -> 带表情图片的内容
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * 带表情图片的内容 -> 文本（表情图片所在处换回表情写法）
     */
    public static String getEmojiText(CharSequence content) {
        if (content == null) {
            return "";
        }
        if (!(content instanceof Spanned)) {
            return content.toString();
        }
        final Spanned spanned = (Spanned) content;
        // Because addSmiles keeps the characters under its spans, this rewrite only changes text
        // where an ImageSpan covers something other than its source.
        StringBuilder builder = new StringBuilder(content);
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        // 从后往前替换，前面的位置不受影响
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return spanned.getSpanStart(b) - spanned.getSpanStart(a);
            }
        });
        for (ImageSpan span : spans) {
            String source = span.getSource();
            if (!TextUtils.isEmpty(source) && emojiTextMap.containsKey(source)) {
                builder.replace(spanned.getSpanStart(span), spanned.getSpanEnd(span), source);
            }
        }
        return builder.toString();
    }
}
