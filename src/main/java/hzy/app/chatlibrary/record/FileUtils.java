/*
 * Provides file helpers that tolerate null or empty input. Existence checks accept only regular
 * files, and directory creation succeeds when the directory already exists.
 */
package hzy.app.chatlibrary.record;

import android.text.TextUtils;

import java.io.File;

/**
 * 录音、语音和视频消息用到的文件操作
 */
public class FileUtils {

    /**
     * 文件是否存在（路径为空或是网络地址时为 false）
     */
    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return isFileExists(new File(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists() && file.isFile();
    }

    /**
     * 目录不存在时创建
     */
    public static boolean createOrExistsDir(File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // Returns true when nothing exists at the path. It returns false for a directory or when
        // the delete fails.
        return !file.exists() || (file.isFile() && file.delete());
    }
}
