/*
 * Drives picking one photo from the album and decoding a QR code from it. startSelectPic2 opens
 * the photo service with a single-select bundle and PhotoSelectCallback as listener, and that
 * callback calls executeDecodeQrImageFromPath, which hands the path to a DecodeQrTask on the scan
 * RPC executor. The task reports through resultListener, so setResultListener has to be called
 * before a pick for any result to arrive. The selecting flag makes further selections be ignored
 * while one is in flight, and cancelled stops a late result from being delivered.
 */
package com.alipay.mobile.scan.ui.ma;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.scan.ui.ScanPageCallback;
import com.alipay.phone.scancode.executor.ScanRpcExecutor;

/**
 * 选择相册图片
 */
public final class AlbumPicker
{
    public static ChangeQuickRedirect redirectTarget;
    
    /**
     * 是否已取消
     */
    volatile boolean cancelled;
    
    /** 管理器回调 */
    ScanPageCallback callback;
    
    /** 相册选择回调  */
    private PhotoSelectListener selectListener = new PhotoSelectCallback(this);
    
    /**
     * 扫码结果回调
     */
    ScanProcessListener resultListener;
    
    /**
     * 当前的Activity
     */
    private Activity activity;
    
    /** 是否正在选择 */
    boolean selecting;

    public AlbumPicker(ScanPageCallback tpl)
    {
        callback = tpl;
    }

    /**
     * 在后台解析指定路径图片中的二维码
     */
    void executeDecodeQrImageFromPath(String path)
    {
        if (PatchProxy.proxy(new Object[] { path }, this, redirectTarget, false, "executeDecodeQrImageFromPath(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported) return;

        // A null or empty path ends the pick here: result code 2 is set and scanning resumes when
        // a callback exists, and selecting is cleared so the next pick is accepted.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.setResultCode(2);
                callback.resumeScan();
            }
            selecting = false;
            return;
        }

        if (resultListener != null)
        {
            resultListener.onProcessing2();
        }

        // Decoding runs off the calling thread, and its result returns through
        // resultListener.processFinish2 from DecodeQrTask.
        ScanRpcExecutor.getInstance().execute(new DecodeQrTask(this, path));
    }

    public final void cancel()
    {
        cancelled = true;
    }

    public final void setActivity2(Activity activity)
    {
        if (PatchProxy.proxy(new Object[] { activity }, this, redirectTarget, false, "setActivity(android.app.Activity)", new Class[] { Activity.class }, Void.TYPE).isSupported) return;

        this.activity = activity;
        Logger.d("TMImageChoose", "The activity is " + this.activity);
    }

    public final void setResultListener(ScanProcessListener resultListener)
    {
        this.resultListener = resultListener;
    }

    public final void startSelectPic2()
    {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "startSelectPic()", new Class[0], Void.TYPE).isSupported) return;

        MicroApplicationContext msgr = AlipayApplication.getInstance().getMicroApplicationContext();
        PhotoService photoService = (PhotoService)msgr.getExtServiceByInterface(PhotoService.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("businessId", "10000007");
        bundle.putInt("maxSelect", 1);
        bundle.putBoolean("enableCamera", false);
        bundle.putBoolean("enablePreview", false);
        bundle.putInt("minPhotoSize", 0);
        // Without a registered photo service nothing opens and no selection callback fires.
        if (photoService != null) {
            photoService.selectPhoto(msgr.findTopRunningApp(), bundle, selectListener);
        }
    }
}
