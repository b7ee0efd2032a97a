package hzy.app.vodlibrary.custommedia;

import android.text.TextUtils;

import java.io.File;

/**
 * 播放器用到的文件判断
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 本地文件是否存在（网络地址返回false）
     */
    public static boolean isFileExists(String filePath) {
        // A null or empty path counts as missing.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (filePath.startsWith("file://")) {
            filePath = filePath.substring("file://".length());
        }
        return new File(filePath).exists();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }
}
