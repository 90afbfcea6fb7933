/*
 * Blurs a bitmap on a background thread and shows the result in one ImageView. Every entry point
 * ends in blurImageByBitmap: a resource id is resolved to its bitmap, and a url is first loaded
 * through IntlUtils, whose callback then blurs the loaded bitmap. Settings such as radius, alpha,
 * default image and load size are read when a blur or a load runs, so set them before starting
 * one.
 */
package com.alipay.android.phone.wallet.o2ointl.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.mobile.beehive.stackblur.StackBlurManager;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * 高斯模糊图片的异步工具类
 * 如果对同一个ImageView多次调用，会取消前一个模糊操作，使用最后一张图片模糊
 * 
 * 0、使用后务必取消异步，避免造成内存泄漏
 * 1、模糊的源图片是本地图可以调用blurImageByBitmapResId(int resId)或blurImageByBitmap(Bitmap bitmap)
 * 2、模糊的源图片是网络图片调用blurImageByUrl(String url)
 * 
 */
public class BlurImageAsyncHelper {
    protected static final String TAG = "BlurImageAsyncHelper";

    protected static final int BLUR_RADIUS_HONEYCOMB = 12;
    protected static final int BLUR_RADIUS = 32;

    /**
     * Set by the constructors and setBlurRadius; passed to StackBlurManager.process when the
     * worker reaches the blur step.
     */
    protected int mBlurRadius = BLUR_RADIUS;
    protected int mBlurRadiusLessHoneycomb = BLUR_RADIUS_HONEYCOMB;
    /**
     * Blurred when the url is empty, and passed to the network loader as its placeholder drawable.
     */
    protected int mDefaultImageResId = R.drawable.loading_img;
    protected boolean mShowOriginImageBeforeBlur = true; // 是否在模糊前展示原图先
    /**
     * Multiplied by 255 and truncated for the paint, so 1 draws the source fully opaque over white
     * and 0.5 gives an alpha of 127.
     */
    protected float mImageAlpha = 1; // 图片的透明程度，模糊图片

    /**
     * Holds only the latest task; cancelBlurTask clears it.
     */
    protected AsyncTask<Object, Bitmap, Object> mBlurImageAsyncTask;
    protected ImageView mImageView;
    /**
     * Null unless setSize is called; passed unchanged to the network loader.
     */
    protected Size mSize; // 加载网络图片的大小

    /**
     * The view must be non-null: the blur methods read its resources and set its image.
     */
    public BlurImageAsyncHelper(ImageView imageView, int blurRadius) {
        mImageView = imageView;
        mBlurRadius = blurRadius;
    }

    public BlurImageAsyncHelper(ImageView imageView) {
        mImageView = imageView;
        mBlurRadius = BLUR_RADIUS;
    }

    /**
     * 设置源图片，执行模糊操作
     */
    public void blurImageByBitmap(final Bitmap sourceBitmap) {
        if (sourceBitmap == null) {
            return;
        }

        // The source is shown right away, so the view has an image while the blur runs.
        if (mShowOriginImageBeforeBlur) {
            mImageView.setImageBitmap(sourceBitmap);
        }

        // The previous task is cancelled before the new one is stored; its onPostExecute then sees
        // isCancelled and cannot overwrite this result.
        cancelBlurTask();

        mBlurImageAsyncTask = new AsyncTask<Object, Bitmap, Object>() {
            @Override
            protected Bitmap doInBackground(Object... params) {
                // With no parameter the result is null, which onPostExecute ignores.
                Bitmap sourceBitmap = null;
                if (params.length > 0) {
                    sourceBitmap = (Bitmap) params[0];
                    try {
                        // 先铺白底再按透明度绘制源图片，之后模糊；失败时返回源图片
                        Bitmap bitmap =
                                Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                                    Bitmap.Config.RGB_565);// 去掉透明色通道
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        // The white fill is drawn first, so transparent areas of the source, and
                        // the alpha set below, blend toward white.
                        canvas.drawRect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), paint);
                        paint.setAlpha((int) (mImageAlpha * 255)); // 设置透明度
                        canvas.drawBitmap(sourceBitmap, 0f, 0f, paint);
                        // The radius is read here on the worker thread, so setBlurRadius called
                        // before this step still applies; if any step above throws, the unblurred
                        // source is returned.
                        sourceBitmap = new StackBlurManager(bitmap).process(mBlurRadius);
                    } catch (Exception e) {
                        LogCatLog.e(TAG, e);
                    }
                }

                return sourceBitmap;
            }

            @Override
            protected void onPostExecute(Object bitmap) {
                // A result that arrives after cancel is dropped, and the instanceof check also
                // rejects null.
                if (bitmap instanceof Bitmap && !isCancelled()) {
                    if (mImageView != null) {
                        mImageView.setImageBitmap((Bitmap) bitmap);
                    }
                }
            }
        };

        // The thread pool executor runs the blur in parallel with other AsyncTasks instead of
        // queuing it behind them on the serial default executor.
        mBlurImageAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sourceBitmap);
    }

    /**
     * 设置图片Id，执行模糊操作
     * @param resId
     */
    @SuppressWarnings("deprecation")
    public void blurImageByBitmapResId(int resId) {
        // Only drawables backed by a bitmap are blurred; any other drawable type is ignored
        // without a message.
        Drawable drawable = mImageView.getResources().getDrawable(resId);
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bDrawable = (BitmapDrawable) drawable;
            Bitmap sourceBitmap = bDrawable.getBitmap();
            blurImageByBitmap(sourceBitmap);
        }
    }

    /**
     * 设置图片url，执行模糊操作
     * URL为空会使用资源图片进行模糊操作
     * @param url
     */
    public void blurImageByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            blurImageByBitmapResId(mDefaultImageResId);
            return;
        }

        Drawable defaultDrawable = mImageView.getResources().getDrawable(mDefaultImageResId);
        IntlUtils.GetNetworkImageListener imageListener = new IntlUtils.GetNetworkImageListener() {
            @Override
            public void onFinished(Drawable bitmapDrawable, Bitmap bitmap) {
                // Blurs whatever bitmap the loader reports; a null bitmap is dropped by the null
                // check in blurImageByBitmap.
                blurImageByBitmap(bitmap);
            }
        };
        IntlUtils.getNetworkImageBitmap(url, mSize, defaultDrawable, "O2OIntl_common",
            imageListener);
    }

    /** 如果旧图片在模糊，取消掉 */
    public void cancelBlurTask() {
        // After a cancel the field is set to null, so a second call does nothing; cancel(true) may
        // also interrupt the worker thread.
        if (mBlurImageAsyncTask != null && !mBlurImageAsyncTask.isCancelled()) {
            mBlurImageAsyncTask.cancel(true);
            mBlurImageAsyncTask = null;
        }
    }

    /**
     * 设置模糊半径
     * @param blurRadius
     */
    public void setBlurRadius(int blurRadius) {
        mBlurRadius = blurRadius;
    }

    /**
     * 设置Honeycomb以下版本的模糊半径
     * @param honeycombBlurRadius
     */
    public void setBlurRadiusLessHoneycomb(int honeycombBlurRadius) {
        mBlurRadiusLessHoneycomb = honeycombBlurRadius;
    }

    /**
     * URL为空时用于模糊的资源图片，也是加载网络图片时的默认图片
     * @param defaultImageResId
     */
    public void setDefaultImageResId(int defaultImageResId) {
        mDefaultImageResId = defaultImageResId;
    }

    /**
     * 图片的透明程度，模糊图片
     * @param imageAlpha
     */
    public void setImageAlpha(float imageAlpha) {
        // Takes effect on the next blur; for example 0.8 times 255 gives an alpha of 204.
        mImageAlpha = imageAlpha;
    }

    /**
     * 是否在模糊前展示原图先
     * 
     * @param showOriginImageBeforeBlur
     */
    public void setShowOriginImageBeforeBlur(boolean showOriginImageBeforeBlur) {
        mShowOriginImageBeforeBlur = showOriginImageBeforeBlur;
    }

    /**
     * 通过源图片url进行模糊，加载图片的大小（像素）
     * 
     * @param width
     * @param height
     */
    public void setSize(int width, int height) {
        // Replaces any earlier size; only blurImageByUrl reads it.
        mSize = new Size(width, height);
    }

    /**
     * 通过源图片url进行模糊，加载图片的大小（像素）
     * @param size
     */
    public void setSize(Size size) {
        mSize = size;
    }
}
