package com.alipay.mobile.alipassapp.api;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Makes the dynamic codes (barcode or QR code that change over time) of a pass's operations.
 * Each code is known by the tag of the view that shows it: its text as shown, its text before
 * the separators are added, the code itself and its image.
 */
public abstract class CreateDynamicCodeService extends ExternalService {

    public abstract String getAltText(Object tag);

    public abstract String getAltTextBeforeAddSpilt(Object tag);

    public abstract String getGeneratedDynamicCode(Object tag);

    public abstract Bitmap getBitmap(Object tag);
}
