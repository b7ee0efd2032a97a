/*
 * Describes what to play: an ordered map from key to URL object with a current index into it, a
 * title, request headers, a looping flag and an extra objects array. Index lookups walk the map in
 * insertion order, so getCurrentUrl and getCurrentKey return the entry at currentUrlIndex, or null
 * when the index is past the end. cloneMe gives a copy with its own map and headers that shares
 * the objects array.
 */
package hzy.app.vodlibrary.custommedia;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 播放源：一个或多个清晰度的地址、标题、请求头、是否循环
 */
public class JZDataSource {

    /**
     * The key under which the single-URL constructors store the address.
     */
    public static final String URL_KEY_DEFAULT = "URL_KEY_DEFAULT";

    public int currentUrlIndex;
    /**
     * Insertion order decides which entry each index refers to.
     */
    public LinkedHashMap<String, Object> urlsMap = new LinkedHashMap<>();
    public String title = "";
    public HashMap<String, String> headerMap = new HashMap<>();
    public boolean looping = false;
    public Object[] objects;

    public JZDataSource(String url) {
        urlsMap.put(URL_KEY_DEFAULT, url);
        currentUrlIndex = 0;
    }

    public JZDataSource(String url, String title) {
        urlsMap.put(URL_KEY_DEFAULT, url);
        this.title = title;
        currentUrlIndex = 0;
    }

    public JZDataSource(Object url) {
        urlsMap.put(URL_KEY_DEFAULT, url);
        currentUrlIndex = 0;
    }

    /**
     * The entries are copied, so later changes to the caller's map do not reach this source.
     */
    public JZDataSource(LinkedHashMap<String, Object> urlsMap, String title) {
        this.urlsMap.clear();
        this.urlsMap.putAll(urlsMap);
        this.title = title;
        currentUrlIndex = 0;
    }

    public Object getCurrentUrl() {
        return getValueFromLinkedMap(currentUrlIndex);
    }

    public Object getCurrentKey() {
        return getKeyFromDataSource(currentUrlIndex);
    }

    public String getKeyFromDataSource(int index) {
        // Linear walk; with keys {"low", "high"} index 1 returns "high" and index 2 returns null.
        int currentIndex = 0;
        for (String key : urlsMap.keySet()) {
            if (currentIndex == index) {
                return key;
            }
            currentIndex++;
        }
        return null;
    }

    public Object getValueFromLinkedMap(int index) {
        int currentIndex = 0;
        for (String key : urlsMap.keySet()) {
            if (currentIndex == index) {
                return urlsMap.get(key);
            }
            currentIndex++;
        }
        return null;
    }

    /**
     * Compares values with equals; null never matches.
     */
    public boolean containsTheUrl(Object object) {
        if (object != null) {
            return urlsMap.containsValue(object);
        }
        return false;
    }

    public JZDataSource cloneMe() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>(urlsMap);
        JZDataSource source = new JZDataSource(map, title);
        source.currentUrlIndex = currentUrlIndex;
        source.headerMap = new HashMap<>(headerMap);
        source.looping = looping;
        // The array reference is shared, not copied.
        source.objects = objects;
        return source;
    }
}
