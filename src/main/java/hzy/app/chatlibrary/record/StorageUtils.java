/*
 * Returns the app-specific external files directory when external storage is mounted, otherwise
 * the internal files directory. Whichever is chosen is created if missing.
 */
package hzy.app.chatlibrary.record;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 录音文件存放的目录
 */
public class StorageUtils {

    /**
     * 应用自己的文件目录：外部存储可用时用外部的应用目录，否则用内部的 files 目录
     */
    public static File getFilesDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
