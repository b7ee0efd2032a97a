/*
 * Kotlin extension functions on ImageView that load URLs, resource ids and bitmaps through Glide,
 * with optional rounded corners, blur, fixed sizes and placeholders. Each loader checks that the
 * view's context is a live Activity before calling Glide. Remote string URLs go through
 * getProxyUrl, so a file that already exists on disk is used directly and any other URL is served
 * through the shared HttpProxyCacheServer from getProxy. If a load fails, the listeners from
 * getRequestListenerDrawable and getRequestListenerBitmap retry http URLs once through the proxy.
 * isGif and getIsGifWH read only an image's header, from a local file or a proxy-cached file, to
 * report whether it is a GIF and its width and height.
 */
package hzy.app.networklibrary.util.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil

import java.io.File
import java.net.URL

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Loads with asDrawable, so Glide can decode an animated GIF into a playing drawable rather than a
 * single bitmap. The result is never written to Glide's disk cache and is fetched at high
 * priority. A placeholder of 0 means no placeholder or error image is set. With isOriginal, the
 * image is decoded at its source size instead of the view's size.
 */
fun ImageView.setImageURLGif(
    url: String?,
    isOriginal: Boolean = false,
    placeholder: Int = 0
) {
    //需要校验context
    val context: Context = this.context ?: return
    // TextUtils.isEmpty is also true for null, so a null or empty url returns here and leaves the
    // view's current image in place.
    if (TextUtils.isEmpty(url)) {
        return
    }
    //防止异常报错
    if (!contextIsActAndNoFinish(context)) {
        return
    }
    var opts = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .priority(Priority.HIGH)
    if (placeholder != 0) {
        opts = opts.placeholder(placeholder).error(placeholder)
    }
    if (isOriginal) {
        opts = opts.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }
    // The failure listener is given the same options, so its retry keeps the placeholder, cache
    // and size settings.
    Glide.with(context).asDrawable().apply(opts)
        .listener(getRequestListenerDrawable(this, url, opts))
        .load(getProxyUrl(context, url))
        .into(this)
}

/**
 * Delegates to the rounded loader with radius 0, FitCenter and no size override. For an empty url,
 * that loader draws the placeholder resource itself.
 */
fun ImageView.setImageURL(
    url: String?,
    placeholder: Int = R.drawable.default_placeholder
) {
    setImageURLRound(
        url,
        radius = 0,
        isCenterCrop = false,
        overrideWidth = 0,
        overrideHeight = 0,
        placeholder = placeholder
    )
}

/**
 * 显示图片
 */
fun ImageView.setImageURL(
    resource: Int
) {
    //需要校验context
    val context: Context = this.context ?: return
    try {
        if (!contextIsActAndNoFinish(context)) {
            return
        }
        // Loads a drawable resource id as a bitmap. Any exception while building the request is
        // printed and swallowed, so the view keeps its previous image.
        Glide.with(context).asBitmap().load(resource)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.default_placeholder)
                    .error(R.drawable.default_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
            )
            .into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 显示高斯模糊图片
 */
fun ImageView.setImageURLGs(
    resource: Int,
    default_placeholder: Int = R.drawable.default_placeholder,
    radius: Int = 24,
) {
    //需要校验context
    val context: Context = this.context ?: return
    try {
        if (!contextIsActAndNoFinish(context)) {
            return
        }
        // BlurTransformation takes the blur radius (24 by default) and a sampling factor of 3. The
        // blurred result is stored under DiskCacheStrategy.ALL.
        Glide.with(context).asBitmap().load(resource)
            .apply(
                RequestOptions()
                    .placeholder(default_placeholder)
                    .error(default_placeholder)
                    .transforms(BlurTransformation(radius, 3))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
            )
            .into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * Remote version of the blur loader. Unlike the resource version it is not wrapped in try/catch,
 * and its failure listener retries http URLs through the proxy with the same blur options.
 */
fun ImageView.setImageURLGs(
    url: String,
    default_placeholder: Int = R.drawable.default_placeholder,
    radius: Int = 24,
) {
    //需要校验context
    val context: Context = this.context ?: return
    if (TextUtils.isEmpty(url)) {
        return
    }
    //防止异常报错
    if (!contextIsActAndNoFinish(context)) {
        return
    }
    val opts = RequestOptions()
        .placeholder(default_placeholder)
        .error(default_placeholder)
        .transforms(BlurTransformation(radius, 3))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()
    Glide.with(context).asBitmap().listener(getRequestListenerBitmap(this, url, opts))
        .apply(opts).load(getProxyUrl(context, url))
        .into(this)
}

/**
 * 显示图片
 */
fun ImageView.setImageURLRound(
    url: String?,
    radius: Int = 0,
    isCenterCrop: Boolean = true,
    overrideWidth: Int = 0,
    overrideHeight: Int = 0,
    placeholder: Int = R.drawable.default_placeholder,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL
) {
    //需要校验context
    val context: Context = this.context ?: return
    // An empty url does not leave the view blank. The placeholder resource is drawn through the
    // Int overload with the same radius, crop and size arguments.
    if (TextUtils.isEmpty(url)) {
        setImageURLRound(
            placeholder,
            radius = radius,
            isCenterCrop = isCenterCrop,
            overrideWidth = overrideWidth,
            overrideHeight = overrideHeight,
            placeholder = placeholder
        )
        return
    }
    //防止异常报错
    if (!contextIsActAndNoFinish(context)) {
        return
    }
    // Transforms run in order: CenterCrop or FitCenter sizes the bitmap first, then the corner
    // transformation rounds the already sized result.
    var opts = RequestOptions()
        .transforms(
            if (isCenterCrop) CenterCrop() else FitCenter(),
            RoundedCornersTransformation2(radius, 0, cornerType)
        )
        .placeholder(placeholder).error(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
    // The size override applies only when both values are non-zero. For example, 200 by 0 keeps
    // Glide's default sizing from the view.
    if (overrideWidth != 0 && overrideHeight != 0) {
        opts = opts.override(overrideWidth, overrideHeight)
    }
    // The listener is attached before apply and load. When it handles a failure it returns true,
    // so it also controls what happens to this request's error image.
    Glide.with(context).asBitmap().listener(getRequestListenerBitmap(this, url, opts))
        .apply(opts).load(getProxyUrl(context, url))
        .into(this)
}

/**
 * Resource-id variant with a default radius of 6 dp. It has no failure listener, because the
 * listeners retry only http string URLs.
 */
fun ImageView.setImageURLRound(
    url: Int,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true,
    overrideWidth: Int = 0,
    overrideHeight: Int = 0,
    placeholder: Int = R.drawable.default_placeholder,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL
) {
    //需要校验context
    val context: Context = this.context ?: return
    if (!contextIsActAndNoFinish(context)) {
        return
    }
    var opts = RequestOptions()
        .transforms(
            if (isCenterCrop) CenterCrop() else FitCenter(),
            RoundedCornersTransformation2(radius, 0, cornerType)
        )
        .placeholder(placeholder).error(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
    if (overrideWidth != 0 && overrideHeight != 0) {
        opts = opts.override(overrideWidth, overrideHeight)
    }
    Glide.with(context).asBitmap().load(url)
        .apply(opts).into(this)
}

/**
 * Loads an in-memory Bitmap through the same crop and corner pipeline. Placeholder and error are
 * fixed to the default placeholder.
 */
fun ImageView.setImageURLRound(
    resource: Bitmap,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL
) {
    //需要校验context
    val context: Context = this.context ?: return
    //防止异常报错
    if (!contextIsActAndNoFinish(context)) {
        return
    }
    val opts = RequestOptions().placeholder(R.drawable.default_placeholder)
        .error(R.drawable.default_placeholder)
        .transforms(
            if (isCenterCrop) CenterCrop() else FitCenter(),
            RoundedCornersTransformation2(radius, 0, cornerType)
        )
        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
    Glide.with(context).asBitmap().load(resource).apply(opts)
        .into(this)
}

/**
 * 显示图片
 */
fun ImageView.setImageURLRoundTop(
    url: String?,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    //需要校验context
    val context: Context = this.context ?: return
    // Unlike setImageURLRound, an empty url returns without drawing any placeholder. The corner
    // type is fixed to TOP.
    if (TextUtils.isEmpty(url)) {
        return
    }
    //防止异常报错
    if (!contextIsActAndNoFinish(context)) {
        return
    }
    val opts = RequestOptions()
        .transforms(
            if (isCenterCrop) CenterCrop() else FitCenter(),
            RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.TOP)
        )
        .placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
    Glide.with(context).asBitmap().listener(getRequestListenerBitmap(this, url, opts))
        .apply(opts).load(getProxyUrl(context, url))
        .into(this)
}

/**
 * Same flow as setImageURLRoundTop, with corners fixed to LEFT. An empty url returns without
 * touching the view.
 */
fun ImageView.setImageURLRoundLeft(
    url: String?,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    //需要校验context
    val context: Context = this.context ?: return
    if (TextUtils.isEmpty(url)) {
        return
    }
    //防止异常报错
    if (!contextIsActAndNoFinish(context)) {
        return
    }
    val opts = RequestOptions()
        .transforms(
            if (isCenterCrop) CenterCrop() else FitCenter(),
            RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.LEFT)
        )
        .placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
    Glide.with(context).asBitmap().listener(getRequestListenerBitmap(this, url, opts))
        .apply(opts).load(getProxyUrl(context, url))
        .into(this)
}

fun ImageView.setImageURLRoundBottom(
    url: String?,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    //需要校验context
    val context: Context = this.context ?: return
    // Only this string variant wraps the request in try/catch. An exception while building it is
    // printed and the view is left unchanged.
    try {
        if (TextUtils.isEmpty(url)) {
            return
        }
        //防止异常报错
        if (!contextIsActAndNoFinish(context)) {
            return
        }
        val opts = RequestOptions()
            .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(),
                RoundedCornersTransformation2(
                    radius,
                    0,
                    RoundedCornersTransformation2.CornerType.BOTTOM
                )
            )
            .placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
        Glide.with(context).asBitmap().listener(getRequestListenerBitmap(this, url, opts))
            .apply(opts).load(getProxyUrl(context, url))
            .into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 显示图片
 */
fun ImageView.setImageURLRoundTop(
    url: Int,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    //需要校验context
    val context: Context = this.context ?: return
    // The TOP, LEFT and BOTTOM resource-id variants differ only in corner type. Each one catches
    // and prints exceptions instead of throwing.
    try {
        //防止异常报错
        if (!contextIsActAndNoFinish(context)) {
            return
        }
        val opts = RequestOptions()
            .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(),
                RoundedCornersTransformation2(
                    radius,
                    0,
                    RoundedCornersTransformation2.CornerType.TOP
                )
            )
            .placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
        Glide.with(context).asBitmap().load(url).apply(opts).into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 显示图片
 */
fun ImageView.setImageURLRoundLeft(
    url: Int,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    //需要校验context
    val context: Context = this.context ?: return
    try {
        //防止异常报错
        if (!contextIsActAndNoFinish(context)) {
            return
        }
        val opts = RequestOptions()
            .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(),
                RoundedCornersTransformation2(
                    radius,
                    0,
                    RoundedCornersTransformation2.CornerType.LEFT
                )
            )
            .placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
        Glide.with(context).asBitmap().load(url).apply(opts).into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 显示图片
 */
fun ImageView.setImageURLRoundBottom(
    url: Int,
    radius: Int = AppUtil.dp2px(6f),
    isCenterCrop: Boolean = true
) {
    //需要校验context
    val context: Context = this.context ?: return
    try {
        //防止异常报错
        if (!contextIsActAndNoFinish(context)) {
            return
        }
        val opts = RequestOptions()
            .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(),
                RoundedCornersTransformation2(
                    radius,
                    0,
                    RoundedCornersTransformation2.CornerType.BOTTOM
                )
            )
            .placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
        Glide.with(context).asBitmap().load(url).apply(opts).into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 显示圆形图片
 */
fun ImageView.setCircleImageUrl(
    urlEmpty: String?,
    defaultHolder: Int = R.drawable.morentouxiang_app
) {
    //需要校验context
    val context: Context = this.context ?: return
    // An empty url shows defaultHolder as the image itself, center-cropped and with radius 0.
    if (TextUtils.isEmpty(urlEmpty)) {
        setImageURLRound(
            defaultHolder,
            radius = 0,
            isCenterCrop = true,
            overrideWidth = 0,
            overrideHeight = 0,
            placeholder = defaultHolder
        )
        return
    }
    if (!contextIsActAndNoFinish(context)) {
        return
    }
    // The non-null assertion holds because the empty check above returned for null. URLs
    // containing the fixed host marker are rewritten by AppUtil.getWxHeaderUrl before loading.
    val url =
        if (urlEmpty!!.contains("thirdwx.qlogo.cn")) AppUtil.getWxHeaderUrl(urlEmpty) else urlEmpty
    // Radius 0 and the default center crop. defaultHolder serves as both the placeholder and the
    // error image.
    setImageURLRound(
        url,
        radius = 0,
        placeholder = defaultHolder
    )
}

/**
 * Resource-id circle loader. It checks the Activity first and then passes the resource to the Int
 * rounded loader with radius 0.
 */
fun ImageView.setCircleImageUrl(
    resource: Int, defaultHolder: Int = R.drawable.morentouxiang_app
) {
    //需要校验context
    val context: Context = this.context ?: return
    if (!contextIsActAndNoFinish(context)) {
        return
    }
    setImageURLRound(
        resource,
        radius = 0,
        placeholder = defaultHolder
    )
}

/**
 * 加载失败时，对 http 地址通过代理地址重新加载
 */
fun getRequestListenerDrawable(
    imageView: ImageView,
    url: String?,
    requestOptions: RequestOptions
): RequestListener<Drawable>? {
    // Returns null when the view has no context, and Glide then loads without a listener.
    val context: Context = imageView.context ?: return null
    return object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>?,
            isFirstResource: Boolean
        ): Boolean {
            // The failure is logged at wtf level under the Glide tag before the retry is
            // scheduled.
            Log.wtf("Glide", e)
            // The retry is posted to the view's message queue, so the new request starts after
            // Glide's failure callback has returned, and the Activity is checked again at that
            // later time.
            imageView.post {
                //防止异常报错
                if (!contextIsActAndNoFinish(context)) {
                    return@post
                }
                try {
                    val bitmapTypeRequest = Glide.with(context).asDrawable().apply(requestOptions)
                    // Only non-empty URLs starting with http (case-insensitive) are retried. The
                    // retry request carries no listener, so a second failure does not schedule
                    // another retry.
                    if (url.isNullOrEmpty()) {
                        return@post
                    }
                    // Loads a java.net.URL built from the proxy URL. If getProxyUrl returns a
                    // local file path, the URL constructor throws, and the exception is caught
                    // below.
                    if (url.startsWith("http", true)) {
                        bitmapTypeRequest.load(URL(getProxyUrl(context, url)))
                            .into(imageView)
                    }
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            // Returning true tells Glide the failure has been handled, so Glide does not call the
            // target's own failure handling for this request.
            return true
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable?>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide deliver the drawable to the target as usual.
            return false
        }
    }
}

/**
 * 加载失败时，对 http 地址通过代理地址重新加载
 */
fun getRequestListenerBitmap(
    imageView: ImageView,
    url: String?,
    requestOptions: RequestOptions
): RequestListener<Bitmap>? {
    // Bitmap counterpart of getRequestListenerDrawable. The retry, the http-only rule and the
    // return values are the same, with the request built as asBitmap.
    val context: Context = imageView.context ?: return null
    return object : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap?>?,
            isFirstResource: Boolean
        ): Boolean {
            Log.wtf("Glide", e)
            imageView.post {
                //防止异常报错
                if (!contextIsActAndNoFinish(context)) {
                    return@post
                }
                try {
                    val bitmapTypeRequest = Glide.with(context).asBitmap()
                        .apply(requestOptions)
                    if (url.isNullOrEmpty()) {
                        return@post
                    }
                    if (url.startsWith("http", true)) {
                        bitmapTypeRequest
                            .load(URL(getProxyUrl(context, url)))
                            .into(imageView)
                    }
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            // True marks the failure as handled, and false in onResourceReady below lets the
            // bitmap reach the view normally.
            return true
        }

        override fun onResourceReady(
            resource: Bitmap?,
            model: Any?,
            target: Target<Bitmap?>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }
}

/**
 * 根据本地文件或已缓存文件判断是否为 gif
 */
fun isGif(context: Context, url: String): Boolean {
    // With inJustDecodeBounds set, decodeFile fills only the size and MIME type in options, so
    // this bitmap normally stays null. The finally block recycles it only if one was created.
    var mBitmap: Bitmap? = null
    try {
        var isGifSign = false
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // A local path is checked before the proxy cache. If the URL is neither a local file nor
        // cached, no decode runs, outMimeType stays null and the result is false.
        if (FileUtils.isFileExists(url)) {
            mBitmap = BitmapFactory.decodeFile(File(url).absolutePath, options)
        } else if (getUrlCached(context, url)) {
            val cacheFile = getCacheFile(context, url)
            if (cacheFile == null || !cacheFile.exists()) {
                return false
            }
            mBitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, options)
        }
        // The match is case-insensitive, so a MIME type such as image/gif returns true. A decode
        // that cannot read the header leaves this null.
        val mimeType = options.outMimeType
        if (mimeType != null && mimeType.contains("gif", true)) {
            isGifSign = true
        }
        return isGifSign
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        if (mBitmap != null && !mBitmap.isRecycled) {
            mBitmap.recycle()
        }
    }
    return false
}

/**
 * 回调是否为 gif 及图片宽高，未缓存时先下载文件
 */
fun getIsGifWH(context: Context, url: String, callBack: GifCallBack) {
    // options is shared with the asynchronous target below, so the bounds-only flag set here also
    // applies to the later decode of the downloaded file.
    var mBitmap: Bitmap? = null
    val options = BitmapFactory.Options()
    try {
        options.inJustDecodeBounds = true
        var isGifSign = true
        var outWidth = 0
        var outHeight = 0
        // Every branch calls gifCallback exactly once. Local and cached files report
        // synchronously, and an uncached URL reports later, when Glide delivers the downloaded
        // file or fails.
        if (FileUtils.isFileExists(url)) {
            mBitmap = BitmapFactory.decodeFile(File(url).absolutePath, options)
            val mimeType = options.outMimeType
            if (mimeType.isNullOrEmpty() || !mimeType.contains("gif", true)) {
                isGifSign = false
            }
            outWidth = options.outWidth
            outHeight = options.outHeight
        } else if (!getUrlCached(context, url)) {
            //防止异常报错
            if (contextIsActAndNoFinish(context)) {
                // Downloads the file through the proxy URL, which also fills the proxy cache. The
                // method returns right after starting the request, so the final callback below is
                // skipped for this branch.
                Glide.with(context).asFile().load(getProxyUrl(context, url))
                    .into(object : SimpleTarget<File>() {
                        override fun onResourceReady(
                            resource: File, transition: Transition<in File>?
                        ) {
                            var mBitmapT: Bitmap? = null
                            try {
                                // Only the header is read. For example, a 400 by 300 GIF gives
                                // true, 400 and 300, while any other MIME type gives false with
                                // its real size.
                                mBitmapT = BitmapFactory.decodeFile(resource.absolutePath, options)
                                val mimeType = options.outMimeType
                                var isGifSignX = true
                                if (mimeType.isNullOrEmpty() || !mimeType.contains("gif", true)) {
                                    isGifSignX = false
                                }
                                callBack.gifCallback(isGifSignX, options.outWidth, options.outHeight)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                callBack.gifCallback(isGif = false, 0, 0)
                            } finally {
                                if (mBitmapT != null && !mBitmapT.isRecycled) {
                                    mBitmapT.recycle()
                                }
                            }
                        }

                        // A failed download reports false with a size of 0 by 0, the same result
                        // used for every error path in this function.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            callBack.gifCallback(isGif = false, 0, 0)
                        }
                    })
            } else {
                // With no live Activity, no download is started and the caller still receives
                // false, 0 and 0.
                callBack.gifCallback(isGif = false, 0, 0)
            }
            return
        } else {
            // The URL is reported as cached, but the cache file is checked again and a missing
            // file reports false, 0 and 0.
            val cacheFile = getCacheFile(context, url)
            if (cacheFile == null || !cacheFile.exists()) {
                callBack.gifCallback(isGif = false, 0, 0)
                return
            }
            mBitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, options)
            val mimeType = options.outMimeType
            if (mimeType.isNullOrEmpty() || !mimeType.contains("gif", true)) {
                isGifSign = false
            }
            outWidth = options.outWidth
            outHeight = options.outHeight
        }
        // This is reached only by the local-file and cached-file branches, with values read from
        // the header.
        callBack.gifCallback(isGif = isGifSign, outWidth, outHeight)
    } catch (e: Exception) {
        e.printStackTrace()
        callBack.gifCallback(isGif = false, 0, 0)
    } finally {
        if (mBitmap != null && !mBitmap.isRecycled) {
            mBitmap.recycle()
        }
    }
}

/**
 * True only for an Activity that is neither finishing nor destroyed. Any other Context, including
 * the application context, returns false, so all loaders above skip loading for it.
 */
fun contextIsActAndNoFinish(context: Context): Boolean {
    if (context is Activity) {
        if (context.isFinishing || context.isDestroyed) {//api 不能低于17
            return false
        }
        return true
    }
    return false
}

/**
 * Returns true for a null-free path that exists on disk, or when the proxy reports the URL fully
 * cached. A null or empty URL returns false.
 */
fun getUrlCached(context: Context, url: String?): Boolean {
    if (url.isNullOrEmpty()) {
        return false
    }
    //如果本地存在则不走代理缓存中去判断获取
    if (FileUtils.isFileExists(url)) {
        return true
    }
    // Each call fetches the proxy through getProxy instead of keeping a reference here.
    val proxy = getProxy(context)
    val cache = proxy.isCached(url)
    LogUtil.show("#######url:$url#######isCache:$cache", "proxy")
    if (cache) {
        return true
    }
    try {
        //未缓存时删除残留的 .download 文件
        val file = getCacheFileDownLoad(context, url)
        LogUtil.show("#######file:${file?.name}", "proxy")
        if (file != null && file.exists()) {
            val deleteCacheFile = file.delete()
            LogUtil.show("#######deleteCacheFile:$deleteCacheFile", "proxy")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return cache
}

/**
 * ExecutorObj.newProxy receives the application context, so no Activity is passed to the proxy.
 */
fun getProxy(context: Context): HttpProxyCacheServer {
    return ExecutorObj.newProxy(context.applicationContext)
}

/**
 * Returns an empty string for a null or empty URL, and the path itself for an existing local file.
 * Any other URL is converted by the proxy server.
 */
fun getProxyUrl(context: Context, url: String?): String {
    if (url.isNullOrEmpty()) return ""
    //如果本地存在则不走代理缓存中去判断获取
    if (FileUtils.isFileExists(url)) {
        LogUtil.show("本地已存在#######url:$url", "proxy")
        return url ?: ""
    }
    // The proxy's address for the remote URL. Glide loads from this address, so downloaded bytes
    // pass through the proxy cache.
    val getProxyUrl: String = getProxy(context).getProxyUrl(url)
    LogUtil.show("#######getProxyUrl:$getProxyUrl", "proxy")
    return getProxyUrl
}

/**
 * A local path maps to its own File. A remote URL maps to the file in StorageUtils2's individual
 * cache directory, named by Md5FileNameGenerator. The file may not exist yet, so callers check
 * exists().
 */
fun getCacheFile(context: Context, url: String?): File? {
    if (url.isNullOrEmpty()) return null
    if (FileUtils.isFileExists(url)) {
        return File(url)
    }
    return File(StorageUtils2.getIndividualCacheDirectory(context), Md5FileNameGenerator().generate(url))
}

/**
 * Same directory and generated name as getCacheFile, with the .download suffix that getUrlCached
 * deletes when the URL is not fully cached.
 */
fun getCacheFileDownLoad(context: Context, url: String?): File? {
    if (url.isNullOrEmpty()) return null
    return File(StorageUtils2.getIndividualCacheDirectory(context), Md5FileNameGenerator().generate(url) + ".download")
}
