/*
 * Process-wide bitmap pool. acquireBitmap reconfigures the given bitmap in place when its
 * allocation fits, otherwise takes the smallest pooled bitmap of the same config that covers the
 * requested size, and otherwise allocates a new one. Returned bitmaps are kept through weak
 * references, so the pool does not stop them being collected.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.graphics.Bitmap;
import android.os.Build;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.asyncdisplay.nativecode.BitmapUtil;
import com.lorrezo.android.asyncdisplay.util.LG;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class BitmapManager
{
  private static final boolean DEBUG = false;
  private static final String TAG = "BitmapManager";
  private static BitmapManager sInstance = null;
  private List<WeakReference<Bitmap>> mBitmaps = new ArrayList<WeakReference<Bitmap>>();

  static BitmapManager getInstance()
  {
    synchronized (BitmapManager.class)
    {
      if (sInstance == null)
        sInstance = new BitmapManager();
      return sInstance;
    }
  }

  private BitmapManager()
  {
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  void destroy()
  {
    sInstance = null;
  }

  Bitmap acquireBitmap(Bitmap paramBitmap, int paramInt1, int paramInt2, Bitmap.Config paramConfig)
  {
    // Reuse the given bitmap in place when its allocation is large enough
    if ((paramBitmap != null) && (Build.VERSION.SDK_INT >= 19) && (paramInt1 * paramInt2 * BitmapUtil.getPixelSizeForBitmapConfig(paramConfig) <= paramBitmap.getAllocationByteCount()))
    {
      // reconfigure needs API 19 and is used only when width times height times bytes per pixel
      // fits in the existing allocation.
      paramBitmap.reconfigure(paramInt1, paramInt2, paramConfig);
      return paramBitmap;
    }
    int i = 0;
    Iterator<WeakReference<Bitmap>> localIterator = this.mBitmaps.iterator();
    WeakReference<Bitmap> localWeakReference = null;
    Bitmap localBitmap2 = null;
    while (localIterator.hasNext())
    {
      WeakReference<Bitmap> localWeakReference1 = localIterator.next();
      Bitmap localBitmap4 = localWeakReference1.get();
      // Collected bitmaps are pruned during the scan.
      if (localBitmap4 == null)
      {
        localIterator.remove();
        continue;
      }
      if (localBitmap4.getConfig() != paramConfig)
        continue;
      int j = localBitmap4.getWidth();
      int k = localBitmap4.getHeight();
      if ((j < paramInt1) || (k < paramInt2))
        continue;
      int m = j * k;
      // Keeps the smallest area among bitmaps at least as wide and tall as requested: for a
      // 100x100 request, 120x120 (14400) beats 200x100 (20000). The match is returned without
      // reconfiguring, so it can be larger than asked.
      if ((localWeakReference != null) && (m >= i))
        continue;
      i = m;
      localWeakReference = localWeakReference1;
      localBitmap2 = localBitmap4;
    }
    // The old bitmap is pooled only after the search, so it cannot be handed back for this same
    // request.
    if (paramBitmap != null)
      returnBitmap(paramBitmap);
    if (localWeakReference != null)
      this.mBitmaps.remove(localWeakReference);
    if (localBitmap2 != null)
      return localBitmap2;
    try
    {
      return Bitmap.createBitmap(paramInt1, paramInt2, paramConfig);
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      LG.e("BitmapManager", "Failed to createBitmap with width:" + paramInt1 + ", height:" + paramInt2);
      // The error is rethrown after logging, so callers still see the failure.
      throw localOutOfMemoryError;
    }
  }

  void returnBitmap(Bitmap paramBitmap)
  {
    this.mBitmaps.add(new WeakReference<Bitmap>(paramBitmap));
  }
}
