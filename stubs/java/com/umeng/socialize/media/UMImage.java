// Stand-in for Umeng's image share media (com.umeng.socialize.media): holds the image the app shares,
// either an image address (url or file path) or a bitmap, and its thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    private final String imageUrl;
    private final Bitmap bitmap;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.imageUrl = null;
        this.bitmap = bitmap;
    }

    /** The image address given, or null for a bitmap image. */
    public String asUrlImage() {
        return imageUrl;
    }

    /** The bitmap given, or null for an image address. */
    public Bitmap asBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        return "UMImage{" + (imageUrl != null ? "url=" + imageUrl : "bitmap") + "}";
    }
}
