/*
 * Receives the map screenshot requested by ConfirmClickListener, dismisses the progress dialog and
 * re-enables the confirm button. It then tries to cut the image to 223 by 125 dp and returns the
 * selected POI, position and bitmap to the fragment.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.graphics.Bitmap;

import com.alipay.android.phone.mobilecommon.multimedia.utils.FalconImageProxy;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.apmap.AdapterAMap.OnAdapterMapScreenShotListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

final class MapScreenShotCallback implements OnAdapterMapScreenShotListener {
    final ConfirmClickListener owner;

    MapScreenShotCallback(ConfirmClickListener confirmClickListener) {
        this.owner = confirmClickListener;
    }

    @Override
    public final void onMapScreenShot(Bitmap bitmap) {
        this.owner.fragment.mProgressDialog.dismiss();
        this.owner.fragment.titleBar.getRightButton().setEnabled(true);
        LoggerFactory.getTraceLogger().info("poiselect_PoiListFragment", "onMapScreenShot");
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap goes through lossless PNG bytes because cutImage_backgroud takes an input
            // stream; the dp sizes are converted to pixels using the application context's
            // density.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bitmap = FalconImageProxy.cutImage_backgroud(new ByteArrayInputStream(baos.toByteArray()), DensityUtil.dip2px(LauncherApplicationAgent.getInstance().getApplicationContext(), 223.0f), DensityUtil.dip2px(LauncherApplicationAgent.getInstance().getApplicationContext(), 125.0f));
        } catch (Throwable e) {
            // If compression or cutting throws, bitmap still holds the uncut screenshot, so a
            // result is still returned below.
            LoggerFactory.getTraceLogger().error("poiselect_PoiListFragment", e.getMessage());
        }
        this.owner.fragment.returnPoiAndFinish(this.owner.fragment.selectedItem, this.owner.fragment.selectedPosition, bitmap);
    }
}
