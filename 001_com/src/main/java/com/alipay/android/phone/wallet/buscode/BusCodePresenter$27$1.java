package com.alipay.android.phone.wallet.buscode;

import android.graphics.Bitmap;

import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * This class is an inner class for anonymous class BusCodePresenter$27.
 *
 * @see BusCodePresenter$27
 */
final class BusCodePresenter$27$1 implements H5ImageListener {
    final BusCodePresenter$27 parent;

    BusCodePresenter$27$1(BusCodePresenter$27 listener) {
        this.parent = listener;
    }

    @Override
    public final void onImage(Bitmap bitmap) {
        // A null bitmap is dropped, so no card is shown when the network load fails. Other bitmaps
        // are handed to the main thread.
        if (bitmap != null) {
            H5Utils.runOnMain(new BusCodePresenter$27$1$1(this, bitmap));
        }
    }
}
