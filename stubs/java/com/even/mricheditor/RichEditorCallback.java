// Stand-in for the rich editor's callback (com.even.mricheditor): the library is not served here. The
// app adds this object to the editor WebView as the JavaScript interface "MRichEditor"; the editor page
// (assets/richEditor.html) calls its @JavascriptInterface methods with the editor's HTML, its current
// styles and image taps, and it hands them on to the methods the app overrides (clickImg,
// notifyFontStyleChange) and to the listener of a pending RichEditorAction.refreshHtml.
// The page calls in on the WebView's bridge thread, as the app's overrides expect (they post to the UI).
package com.even.mricheditor;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public class RichEditorCallback {
    private String html = "";
    private OnGetHtmlListener onGetHtmlListener;
    private final Map<ActionType, String> fontStyles = new EnumMap<>(ActionType.class);

    /** Receives the editor's HTML once, after RichEditorAction.refreshHtml asks for it. */
    public interface OnGetHtmlListener {
        void getHtml(String html);
    }

    /** The page sends the editor's HTML (answer to RE.getHtml()). */
    @JavascriptInterface
    public void returnHtml(String html) {
        OnGetHtmlListener listener;
        synchronized (this) {
            this.html = html != null ? html : "";
            listener = onGetHtmlListener;
            onGetHtmlListener = null;
        }
        if (listener != null) listener.getHtml(this.html);
    }

    /**
     * The page sends the styles at the caret as JSON, e.g. {"bold":true}; each style whose value
     * changed is passed to notifyFontStyleChange(type, value).
     */
    @JavascriptInterface
    public void updateCurrentStyle(String currentStyle) {
        JSONObject json;
        try {
            json = new JSONObject(currentStyle);
        } catch (JSONException e) {
            return;
        }
        for (ActionType type : ActionType.values()) {
            String key = type.name().toLowerCase(Locale.ROOT);
            if (!json.has(key)) continue;
            String value = String.valueOf(json.opt(key));
            boolean changed;
            synchronized (this) {
                changed = !value.equals(fontStyles.get(type));
                fontStyles.put(type, value);
            }
            if (changed) notifyFontStyleChange(type, value);
        }
    }

    /** The page tells whether the user's tap in the editor hit an image. */
    @JavascriptInterface
    public void onClickImg(boolean isClickImg) {
        clickImg(isClickImg);
    }

    /** The HTML last received from the page. */
    public synchronized String getHtml() {
        return html;
    }

    public synchronized void setOnGetHtmlListener(OnGetHtmlListener listener) {
        this.onGetHtmlListener = listener;
    }

    /** Overridden by the app: a tap in the editor hit an image (true) or not (false). */
    public void clickImg(boolean isClickImg) {
    }

    /** Overridden by the app: a style at the caret changed; value is "true"/"false" for BOLD. */
    public void notifyFontStyleChange(ActionType type, String value) {
    }
}
