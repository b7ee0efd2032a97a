/*
 * Turns each image in HTML-built text into a tap target that opens a full-screen preview of all
 * images collected so far. handleTag lays a ClickableImage over the image character, and each
 * ClickableImage adds its URL to the shared mList. A touch listener on the TextView stores the raw
 * point of the last finger-down in X and Y. A later click passes that point to the preview along
 * with the list.
 */
package weltevik.hzy.app.publish.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.view.imagepick.ImageInfo;
import hzy.app.networklibrary.view.imagepick.MyImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class MyTagHandler implements Html.TagHandler {
    private Activity mContext;
    private TextView textView;
    private List<String> mList = new ArrayList<>();
    private int X;
    private int Y;

    public MyTagHandler(Activity context) {
        this.mContext = context;
    }
    public MyTagHandler(Activity context,TextView textView) {
        this.mContext = context;
        this.textView = textView;
        // Returning false leaves the event to the TextView's own handling, which is what delivers
        // span clicks; the listener only records where the press began.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    MyTagHandler.this.X = (int) motionEvent.getRawX();
                    MyTagHandler.this.Y = (int) motionEvent.getRawY();
                    LogUtil.INSTANCE.show(MyTagHandler.this.X + "=============" + MyTagHandler.this.Y, "point");
                }
                return false;
            }
        });
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        LogUtil.INSTANCE.show(tag + "------tag----", "taghandler");
        // Relies on the img's ImageSpan occupying the last character of output, and places the
        // clickable span over that same one character.
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            // 获取长度
            int len = output.length();
            // 获取图片地址
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            String imgURL = images[0].getSource();
            output.setSpan(new ClickableImage(mContext, imgURL), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            LogUtil.INSTANCE.show(imgURL + "------img----", "taghandler");
        }
    }

    private class ClickableImage extends ClickableSpan {
        // 图片地址
        private String url;
        // 上下文
        private Activity context;

        // 构造方法
        private ClickableImage(Activity context, String url) {
            this.context = context;
            this.url = url;
            // List order follows span creation, and a URL's index in it becomes the preview's
            // starting page.
            mList.add(url);
        }

        // View被点击是回调
        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(url)) {
                ArrayList<ImageInfo> mImageBeanList = new ArrayList<>();
                // Every entry gets the same touch point, since only the last press is recorded.
                for (int i = 0; i < mList.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.thumbnailUrl = imageInfo.bigImageUrl = mList.get(i);
                    imageInfo.imageViewX = X;
                    imageInfo.imageViewY = Y - AppUtil.INSTANCE.getStatusBarReal(context);
                    mImageBeanList.add(imageInfo);
                }
                Intent intent = new Intent(context, MyImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", (Serializable) mImageBeanList);
                // indexOf returns the first match, so a repeated URL opens the preview at its
                // first occurrence.
                bundle.putInt("CURRENT_ITEM", mList.indexOf(url));
                intent.putExtras(bundle);
                context.startActivity(intent);
                // Zero resources turn off the default activity transition animation.
                context.overridePendingTransition(0, 0);
            }
        }
    }
}
