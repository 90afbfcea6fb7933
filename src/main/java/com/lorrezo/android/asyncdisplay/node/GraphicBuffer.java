/*
 * Holds an offscreen ARGB_8888 bitmap that it takes from and returns to a shared BitmapManager,
 * plus a Canvas over that bitmap. Code that writes to the buffer wraps its work in lockCanvas and
 * unlockCanvas, which hold the write lock and record the data id the content was drawn for. Code
 * that reads from it wraps draw in drawLock and drawUnlock, which hold the read lock, so several
 * draws can run at once but none overlaps a write. isValid(dataId) tells callers whether the
 * current pixels belong to the given data. release gives the bitmap back and zeroes the size.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.asyncdisplay.data.BindData;
import com.lorrezo.android.asyncdisplay.nativecode.Bitmaps;

import java.util.concurrent.locks.ReentrantReadWriteLock;

class GraphicBuffer {
    private static final String TAG = "GraphicBuffer";
    private static final boolean DEBUG = false;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private int mWidth;
    private int mHeight;
    /**
     * A value of -1 means no canvas save is outstanding; unlockCanvas restores the canvas only
     * when this is 0 or more.
     */
    private int mSavedCount = -1;
    /**
     * Id of the data last drawn, set only in unlockCanvas; it stays null until the first unlock.
     */
    private Object mDataId = null;
    private BitmapManager mBitmapManager = BitmapManager.getInstance();
    private ReentrantReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    private int mId = -1;
    private static int NEXT_ID = 0;

    GraphicBuffer(int width, int height) {
        setSize(width, height);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    boolean isValid(Object dataId) {
        return BindData.idEquals(mDataId, dataId) && isValid();
    }

    boolean isValid() {
        return mBitmap != null && mCanvas != null && mWidth > 0 && mHeight > 0;
    }

    private void setSize(int width, int height) {
        // An existing bitmap is reused when it is at least as large in both dimensions. For
        // example, a 200x100 bitmap asked for 150x80 is kept and only mWidth and mHeight change,
        // so the bitmap can be bigger than the logical size. A width or height of 0 or less leaves
        // everything unchanged.
        if (this.mWidth != width || this.mHeight != height) {
            if(width > 0 && height > 0) {
                // need assign new bitmap
                if (mBitmap == null || mBitmap.getWidth() < width || mBitmap.getHeight() < height) {
                    Bitmap bitmap = mBitmapManager.acquireBitmap(mBitmap, width, height, Bitmap.Config.ARGB_8888);
                    if (bitmap != null) {
                        mBitmap = bitmap;
                        mCanvas = onCreateCanvas(bitmap);
                    } else {
                        mBitmap = null;
                        mCanvas = null;
                    }
                }

                // If no bitmap could be acquired, the size is zeroed, so isValid() returns false.
                if (mBitmap == null) {
                    mHeight = 0;
                    mWidth = 0;
                } else {
                    mWidth = width;
                    mHeight = height;
                }
            }
        }
    }

    protected Canvas onCreateCanvas(Bitmap bitmap) {
        return new Canvas(bitmap);
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }

    Canvas lockCanvas() {
        return lockCanvas(null);
    }

    /**
     * Returns null without holding the lock when the buffer is not valid, so callers must skip
     * unlockCanvas in that case.
     */
    Canvas lockCanvas(Rect dirty) {
        Canvas retCanvas = null;
        mReadWriteLock.writeLock().lock(); // lock for real modify
        if (isValid()) {
            // The save count is recorded so that the clip applied below can be undone in
            // unlockCanvas.
            mSavedCount = mCanvas.save();
            if (dirty != null)
                mCanvas.clipRect(dirty);
            retCanvas = mCanvas;
        } else {
            mReadWriteLock.writeLock().unlock();
        }
        return retCanvas;
    }

    void unlockCanvas(Canvas canvas) {
        unlockCanvas(canvas, null);
    }

    void unlockCanvas(Canvas canvas, Object dataId) {
        // The canvas is restored and the data id stamped only for this buffer's own canvas with a
        // save outstanding. The write lock is released either way, so this must follow a
        // lockCanvas call that returned non-null. The one-argument overload stamps null as the id.
        if (canvas == mCanvas && mSavedCount >= 0) {
            mCanvas.restoreToCount(mSavedCount);
            mSavedCount = -1;
            mDataId = dataId;
        }
        mReadWriteLock.writeLock().unlock(); // for real modify
    }

    void release() {
        // The write lock keeps the bitmap from being returned while a lockCanvas holder or a
        // drawLock holder is using it.
        mReadWriteLock.writeLock().lock();
        onRelease();
        mReadWriteLock.writeLock().unlock();
    }

    protected void onRelease() {
        if (mBitmap != null) {
            mBitmapManager.returnBitmap(mBitmap);
            mBitmap = null;
        }
        mCanvas = null;
        mSavedCount = -1;
        mWidth = 0;
        mHeight = 0;
    }

    void copyTo(GraphicBuffer dst, Region dirty) {
        // Copies the pixels inside dirty from this buffer's bitmap into dst's bitmap.
        Bitmaps.copyBitmap(dst.mBitmap, mBitmap, dirty);
    }

    void drawLock() {
        mReadWriteLock.readLock().lock(); // lock for draw, allow parallel draw
    }

    void drawUnlock() {
        mReadWriteLock.readLock().unlock(); // unlock for draw
    }

    void draw(Canvas canvas, Rect src, Rect dst, Paint paint) {
        // Only the validity check is made here; the read lock is expected to be held through
        // drawLock.
        if (isValid()) {
            canvas.drawBitmap(mBitmap, src, dst, paint);
        }
    }

    @Override
    public String toString() {
        // The id comes from a static counter starting at 1 and is assigned on the first toString
        // call, so the numbers follow the order in which buffers are first printed.
        if(mId == -1) {
            mId = ++NEXT_ID;
        }
        return "GraphicBuffer #" + mId;
    }
}
