/*
 * Supplies drawables for image tags when HTML is turned into styled text, then fills them in as
 * Glide delivers bitmaps. For a getter built with the first constructor, getDrawable returns an
 * empty UrlDrawable at once and starts an asynchronous load. When the bitmap arrives, it is scaled
 * to mWidth, the drawable's bounds are set, and the TextView's text is re-set so the layout is
 * measured again. The other helpers scale, crop or sample bitmaps against mWidth.
 */
package weltevik.hzy.app.publish.html;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.util.StringUtil;

import java.net.URL;

import uk.co.senab.photoview.PhotoView;

public class MyImageGetter implements Html.ImageGetter {
    private Context      context;
    private TextView     textView;
    private ImageView    imageView;
    private TextView     textView2;
    private PhotoView    photoView;
    private boolean      isFirst;

    private int mWidth;

    public MyImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        // Screen width less 24dp: a 1080px-wide screen where dp2px(24) gives 72 comes out at 1008.
        mWidth = context.getResources().getDisplayMetrics().widthPixels - StringUtil.INSTANCE.dp2px(24);
    }

    public MyImageGetter(TextView textView2,Context context) {
        this.context = context;
        this.textView2 = textView2;
        mWidth = context.getResources().getDisplayMetrics().widthPixels - StringUtil.INSTANCE.dp2px(24);
    }

    @Override
    public Drawable getDrawable(String s) {
        // The checks run in this order, so the first constructor leads to loading, while the
        // second returns a blank UrlDrawable with no bitmap, which draws nothing.
        if (photoView != null){
            return showAll(s);
        }
        if (textView != null) {
            return showAll(s);
        }
        if (textView2 != null){
            return new UrlDrawable();
        }
        showFirst(s);
        return null;
    }


    private void showFirst(String s) {

    }

    private Drawable showAll(String s) {
        // Returned before any bitmap exists; draw skips it until onResourceReady fills it.
        final UrlDrawable urlDrawable = new UrlDrawable();
        urlDrawable.url = s;
        LogUtil.INSTANCE.show("===================" + s, this);
        // With thumbnail(0.5f), Glide can call onResourceReady first with a half-size thumbnail
        // and then with the full image, so this may run more than once.
        Glide.with(context)
                .asBitmap()
                .thumbnail(0.5f)
                .load(s)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (photoView != null){
                            photoView.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels * 3;
                            photoView.setZoomable(false);
                            photoView.setImageBitmap(resource);
                        }else {
                            Bitmap bitmap = scaleBitmap2(resource);
                            urlDrawable.bitmap = bitmap;
                            // Bounds must be set before the text is re-set, because the layout
                            // sizes the image from them.
                            urlDrawable.setBounds(0, 0, mWidth, bitmap.getHeight());
                            // Setting the same text again makes the TextView rebuild its layout
                            // with the new size.
                            textView.setText(textView.getText());
                        }
                    }
                });



        return urlDrawable;
    }

    /**
     * Fits inside newWidth by newHeight using the smaller ratio: 400x200 into 200x200 gives 0.5
     * and 1.0, both become 0.5, result 200x100.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        if (scaleHeight > scaleWidth) {
            scaleHeight = scaleWidth;
        } else {
            scaleWidth = scaleHeight;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                true);
        return newBM;
    }

    /**
     * Scales uniformly so the width becomes mWidth: 500x300 with mWidth 1000 gives scale 2.0 and
     * 1000x600. The memory figures are only logged.
     */
    private Bitmap scaleBitmap2(Bitmap bitmap) {
        ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService != null) {
            int memoryClass = systemService.getMemoryClass();
            float maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
            float totalMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
            float freeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
            LogUtil.INSTANCE.show("最大内存------------" + memoryClass +
                    "\n最大内存------------" + maxMemory +
                    "\n当前分配的总内存------------" + totalMemory +
                    "\n剩余内存------------" + freeMemory, "imageGetter");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = ((float) mWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale,scale);
        Bitmap newBM = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
        return newBM;
    }

    /**
     * Two-pass decode: first only the size, then the pixels with a sample size chosen for mWidth;
     * the URL is reopened because the first stream is consumed. Any exception yields null.
     */
    private Bitmap getNetWorkBitmap(String imgUrl) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new URL(imgUrl).openStream(), null, opt);
            // Required height keeps the aspect ratio, e.g. 2000x1000 with mWidth 1000 asks for
            // 1000x500.
            int sampleSize = caculateInSampleSize(opt, mWidth, mWidth * opt.outHeight / opt.outWidth);
            opt.inSampleSize = sampleSize;
            opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
            opt.inPurgeable = true;// 同时设置才会有效
            opt.inInputShareable = true;// 当系统内存不够时候图片自动被回收
            opt.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(new URL(imgUrl).openStream(), null, opt);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 1 when the image already fits, otherwise the larger rounded ratio: 2000x1000 against
     * 1000x500 gives 2.
     */
    private int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int widthRadio = Math.round(width * 1.0f / reqWidth);
            int heightRadio = Math.round(height * 1.0f / reqHeight);
            inSampleSize = Math.max(widthRadio, heightRadio);
        }
        return inSampleSize;
    }

    // scale type center_crop
    private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Crops the centered region with the target aspect ratio, without resizing: 400x200 for
        // 100x100 has ratio 2 above 1, so width2 is 200, starting at x 100.
        int width2 = width, height2 = height;
        double src = width * 1d / height * 1d;
        double dst = newWidth * 1d / newHeight * 1d;
        if (src > dst) {
            width2 = newWidth * height / newHeight;
        } else {
            height2 = newHeight * width / newWidth;
        }
        Bitmap newMap = Bitmap.createBitmap(bm, width > width2 ? (width - width2) / 2 : 0, height > height2 ? (height - height2) / 2 : 0, width2, height2, null, false);
        return newMap;
    }

    /**
     * Drawable placed in the text by showAll; holds the scaled bitmap once loaded.
     */
    class UrlDrawable extends BitmapDrawable {

        private Bitmap bitmap;
        private String url;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                int width = mWidth;
                int height = bitmap.getHeight();
                // The destination starts 12dp above the source's top, so the image is drawn 12dp
                // taller and raised above its line.
                canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, -StringUtil.INSTANCE.dp2px(12), width, height), getPaint());
            }
        }

    }
}
