package com.alipay.android.phone.wallet.minizxing;

/**
 * How a code is put on its view: a bitmap of the view's size, a drawable that scales, or a
 * bitmap of the whole requested size.
 */
public enum DrawCoreTypes {
    DrawCoreType_Bitmap,
    DrawCoreType_Drawable,
    DrawCoreType_FullBitmap
}
