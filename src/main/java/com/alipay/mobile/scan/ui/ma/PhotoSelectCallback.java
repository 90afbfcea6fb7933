package com.alipay.mobile.scan.ui.ma;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.phone.scancode.support.ScanMonitorReporter;

import java.util.List;

/**
 * 选择相册图片回调
 */
public final class PhotoSelectCallback
    implements PhotoSelectListener
{
    public static ChangeQuickRedirect redirectTarget;
    
    /**
     * 所属相册
     */
    final AlbumPicker owner;

    PhotoSelectCallback(AlbumPicker owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onPhotoSelected(List<PhotoInfo> list, Bundle bundle)
    {
        if (PatchProxy.proxy(new Object[] { list, bundle }, this, redirectTarget, false, "onPhotoSelected(java.util.List,android.os.Bundle)",
            new Class[] { List.class, Bundle.class }, Void.TYPE).isSupported) return;

        Logger.d("TMImageChoose", "onPhotoSelected");
        // selecting is set on the first delivery, so any delivery while it is still true is
        // ignored; it is cleared by the branches below or by DecodeQrTask once a result is
        // delivered.
        if (!owner.selecting) {
            owner.selecting = true;
            if ((list != null) && (list.size() > 0))
            {
                PhotoInfo photoInfo = list.get(0);
                if ((photoInfo != null) && (!TextUtils.isEmpty(photoInfo.getPhotoPath())))
                {
                    String photoPath = photoInfo.getPhotoPath();
                    try
                    {
                        owner.executeDecodeQrImageFromPath(photoPath.substring("file://".length()));
                    }
                    catch (Exception e) {
                        Logger.e("TMImageChoose", "executeDecodeQrImageFromPath error: " + e.getMessage());
                    }
                }
                else
                {
                    if (owner.callback != null) {
                        owner.callback.resumeScan();
                    }
                    owner.selecting = false;
                }
            } else {
                if (owner.callback != null) {
                    owner.callback.resumeScan();
                }
                owner.selecting = false;
            }
        }
    }

    @Override
    public final void onSelectCanceled()
    {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onSelectCanceled()", new Class[0], Void.TYPE).isSupported) return;

        // Unlike the empty-selection branches, cancelling sets result code -1 before resuming.
        ScanMonitorReporter.reportScanPicFail(12, "Recognize canceled from the main entry");
        if (owner.callback != null) {
            owner.callback.setResultCode(-1);
            owner.callback.resumeScan();
        }
    }
}
