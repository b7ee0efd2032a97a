/*
 * Static Android helpers that look up a video's MediaStore record and thumbnail, resolve a Uri to
 * a file path, find a process name by pid, put an activity into full screen, check whether apps
 * are installed and extract image src values from HTML. getVideoInfo calls getRealFilePath to turn
 * the Uri of a frame it saves into a path. No state is shared; each method works only on its
 * arguments and the system services it asks for.
 */
package hzy.app.networklibrary.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import hzy.app.networklibrary.basbean.VideoEventBean;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtilJava {

    /**
     * Callback that receives a list of video beans at once.
     */
    public interface VideoReadListener {
        /**
         * 视频数据已更新
         */
        void videoDataUpdate(List<VideoEventBean> beanList);
    }

    /**
     * Finds the video whose DATA column equals videoPath and copies its path, thumbnail, duration,
     * title, MIME type and size into one bean. Null comes back when the video query or a thumbnail
     * query returns no cursor; if no row matches, an empty bean is returned instead. With several
     * matching rows, later rows overwrite the fields set by earlier ones.
     */
    public static VideoEventBean getVideoInfo(Context context, String videoPath) {
        String[] projection = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] projection2 = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE};

        ContentResolver resolver = context.getContentResolver();

        // The path goes in as a selection argument, so quotes or other SQL characters in it are
        // not parsed as part of the query.
        Cursor cursor_video = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection2,
                MediaStore.Video.Media.DATA + "=?", new String[]{String.valueOf(videoPath)}, null);

        if (cursor_video == null) {
            return null;
        }

        VideoEventBean eventBean = new VideoEventBean();

        Cursor cursor_thumb = null;
        if (cursor_video.moveToFirst()) {
            do {
                // The numeric _ID links this video row to its rows in the thumbnails table; being
                // an int, it can be concatenated straight into the selection.
                int videoId = cursor_video.getInt(cursor_video.getColumnIndex(MediaStore.Video.Media._ID));
                cursor_thumb = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);

                // A null thumbnail cursor ends the lookup with null, after closing the video
                // cursor.
                if (cursor_thumb == null) {
                    cursor_video.close();
                    return null;
                }
                if (cursor_thumb.moveToFirst()) {
                    eventBean.setThumbPath(cursor_thumb.getString(cursor_thumb.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                }
                eventBean.setPath(cursor_video.getString(cursor_video.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));

                // When MediaStore holds no thumbnail for the video, a frame is taken from the file
                // itself, saved as a new gallery image, and that image's file path becomes the
                // thumbnail.
                if (TextUtils.isEmpty(eventBean.getThumbPath())) {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    //设置路径
                    media.setDataSource(eventBean.getPath());
                    //获取一帧图片
                    Bitmap bitmap = media.getFrameAtTime();

                    // insertImage returns the saved image's content Uri as a string, or null if
                    // saving fails, in which case the thumbnail path stays empty.
                    String filePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "vod_thumb", "vod_thumb_file");
                    if (null != filePath) {
                        eventBean.setThumbPath(AppUtilJava.getRealFilePath(context, Uri.parse(filePath)));
                    }
                }

                // Duration and size are read with getInt, so a size above Integer.MAX_VALUE bytes
                // does not fit and cannot be stored exactly.
                eventBean.setDuration(cursor_video.getInt(cursor_video.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                eventBean.setTitle(cursor_video.getString(cursor_video.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                eventBean.setMimeType(cursor_video.getString(cursor_video.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                eventBean.setSize(cursor_video.getInt(cursor_video.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));

            } while (cursor_video.moveToNext());
        }
        cursor_video.close();
        if (cursor_thumb != null) {
            cursor_thumb.close();
        }
        return eventBean;
    }

    /**
     * 根据Uri获取文件的绝对路径
     *
     * @param context
     * @param uri
     * @return 如果查不到Uri对应的文件路径，就会返回null
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column, and then the
                    // path stays null.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Same resolution rules as the Context overload, but takes a ContentResolver directly.
     */
    private static String getRealFilePath(final ContentResolver contentResolver, final Uri uri) {
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 获得Android当前进程的名字
     *
     * @param context 上下文对象
     * @param pid     进程号
     * @return 返回进程的名字
     */
    public static String getAppName(Context context, int pid) {
        // Walks the running app processes and returns the name of the first whose pid matches, or
        // null if there is no ActivityManager or no match.
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List list = am.getRunningAppProcesses();
            Iterator i = list.iterator();
            context.getPackageManager();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
                try {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                } catch (Exception e) {
                }
            }
        }
        return processName;
    }

    /**
     * 设置全屏
     */

    public static void setFullScreen(Activity activity) {
        // From KITKAT on, hides both the status and navigation bars, lays content out behind them
        // and uses sticky immersive mode, so a swipe shows the bars briefly before they hide
        // again. Older versions only hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//判断版本是否是4.4以上
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // 全面屏的处理代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//处理凹槽区域，图片侵入凹槽
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // The cutout mode field is written through reflection; any failure is caught and
                // printed, leaving the window's cutout mode unchanged.
                Field f = WindowManager.LayoutParams.class.getDeclaredField("layoutInDisplayCutoutMode");
                f.setAccessible(true);
                f.set(lp, 1);
                // Changing the LayoutParams object alone does not update the window; setAttributes
                // must be called to apply it.
                activity.getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否安装了支付宝客户端
     * 使用 Intent 匹配，查看是否有可处理支付宝链接的应用
     *
     * @param context
     * @return true 为已经安装了支付宝客户端
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Asks the package manager whether any activity can handle this alipays Uri; a non-null
        // component means some installed app claims the scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 检查某个应用是否安装
     *
     * @param context     上下文
     * @param packageName 要检查的应用包名
     * @param activate    如果安装了是否启动
     * @return 是否已安装
     */
    public static boolean isPkgInstalled(Context context, String packageName, boolean activate) {
        //获取packagemanager
        PackageManager packageManager;
        //封装好的一个类，里面包含应用信息
        PackageInfo packageInfo = null;
        packageManager = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which is caught and treated as not
            // installed.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        // Launches only when the package exists and activate is true. A package without a launch
        // intent counts as installed but is not started, and a failed start is caught so the
        // method still returns true.
        if (packageInfo != null && activate) {
            try {
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    context.startActivity(launchIntentForPackage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageInfo == null ? false : true;
    }

    /**
     * 寻找富文本中的图片
     *
     * @param content
     * @return 以逗号分隔的图片地址
     */
    public static String findImg(String content) {
        // Two passes: a case-insensitive pattern finds img tags, and a second pattern pulls each
        // src value out of every match; values are joined with commas, and an empty string is
        // returned when none are found. Because the outer ".*" is greedy, two tags on one line
        // form one match, yet the inner loop still finds both: `<img src="a.png"><img
        // src="b.png">` yields "a.png,b.png".
        String str_img;
        //过滤img标签
        String regex_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        Pattern p_img = Pattern.compile(regex_img, Pattern.CASE_INSENSITIVE);
        Matcher m_img = p_img.matcher(content);
        str_img = "";
        boolean result_img = m_img.find();
        while (result_img) {
            String str_img_src = m_img.group();
            // The quote is optional and the value ends at a quote, ">" or whitespace, so
            // src=a.png> also yields a.png. This inner pattern is case-sensitive, so an upper-case
            // SRC inside a matched tag is not extracted.
            String regex_src = "src\\s*=\\s*\"?(.*?)(\"|>|\\s+)";
            Pattern p_src = Pattern.compile(regex_src);
            Matcher m_src = p_src.matcher(str_img_src);
            while (m_src.find()) {
                // Each extracted value is also logged under the "img" tag.
                LogUtil.INSTANCE.show(m_src.group(1), "img");
                //把区块内容中的src拼到一块
                str_img = TextUtils.isEmpty(str_img) ? new StringBuilder().append(str_img)
                        .append(m_src.group(1)).toString()
                        : new StringBuilder().append(str_img).append(",")
                        .append(m_src.group(1)).toString();
            }
            result_img = m_img.find();
        }
        return str_img;
    }


}
