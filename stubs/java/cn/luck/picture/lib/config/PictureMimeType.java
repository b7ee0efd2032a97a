// Stand-in for PictureSelector's media kinds (cn.luck.picture.lib.config): the kinds the app asks the
// gallery for, and the MIME type of a file by its name, used by the stand-in picker.
package cn.luck.picture.lib.config;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PictureMimeType {
    private static final int ALL = 0;
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;

    private static final Map<String, String> BY_EXTENSION = new HashMap<>();

    static {
        BY_EXTENSION.put("jpg", "image/jpeg");
        BY_EXTENSION.put("jpeg", "image/jpeg");
        BY_EXTENSION.put("png", "image/png");
        BY_EXTENSION.put("gif", "image/gif");
        BY_EXTENSION.put("webp", "image/webp");
        BY_EXTENSION.put("bmp", "image/bmp");
        BY_EXTENSION.put("heic", "image/heic");
        BY_EXTENSION.put("mp4", "video/mp4");
        BY_EXTENSION.put("3gp", "video/3gpp");
        BY_EXTENSION.put("mkv", "video/x-matroska");
        BY_EXTENSION.put("webm", "video/webm");
        BY_EXTENSION.put("mov", "video/quicktime");
        BY_EXTENSION.put("avi", "video/avi");
    }

    private PictureMimeType() {
    }

    public static int ofAll() {
        return ALL;
    }

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }

    /** MIME type of a file by its name ("image/jpeg", "video/mp4" ...), or null when not a known kind. */
    public static String fileToType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            String type = BY_EXTENSION.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (type != null) return type;
        }
        return URLConnection.guessContentTypeFromName(fileName);
    }

    /** Whether a file of this MIME type belongs to the kind asked for (ofAll, ofImage, ofVideo). */
    public static boolean matches(int kind, String type) {
        if (type == null) return false;
        boolean image = type.startsWith("image/");
        boolean video = type.startsWith("video/");
        if (kind == IMAGE) return image;
        if (kind == VIDEO) return video;
        return image || video;
    }
}
