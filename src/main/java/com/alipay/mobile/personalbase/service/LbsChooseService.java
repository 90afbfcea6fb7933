/*
 * Abstract service that starts a location choice. It reports back through ChooseCallback, either
 * with a bitmap, address and coordinates, or with the news that sharing stopped and whether the
 * user stopped it.
 */
package com.alipay.mobile.personalbase.service;

import android.graphics.Bitmap;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class LbsChooseService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ChooseCallback {
        void chooseResultOk(Bitmap bitmap, String address, double latitude, double longitude);

        void onLocationSharingStop(boolean byUser);
    }

    public abstract void chooseLbs(ChooseCallback chooseCallback);

    public abstract void removeCallback(ChooseCallback chooseCallback);
}
