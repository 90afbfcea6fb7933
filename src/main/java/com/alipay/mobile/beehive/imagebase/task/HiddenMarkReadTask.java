/*
 * Extracts a hidden mark from a bitmap through the security component and reports it to an
 * IReadMarkListener. The caller must call setConfig after construction, because run validates the
 * bitmap and config first and reports code -100 when either is missing or unusable. run passes
 * both to decrypt and sends the recovered id bytes and threshold to onSuccess. A null result or
 * missing id gives -102, a SecException its own code, and any other exception -101.
 */
package com.alipay.mobile.beehive.imagebase.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.misc.ISecurityMarkComponent;
import com.alipay.mobile.beehive.imagebase.base.OperTask;
import com.alipay.mobile.beehive.imagebase.listeners.IReadMarkListener;
import com.alipay.mobile.beehive.imagebase.utils.LogUtils;

import java.util.HashMap;

/**
 * 图片隐水印读取Task
 */

public class HiddenMarkReadTask extends OperTask {

    private Bitmap mSrcBitmap;
    /**
     * Sent to decrypt under "config"; must be set through setConfig before run and must not be
     * empty.
     */
    private byte[] mConfig;
    private IReadMarkListener mOperListener;

    private static final String TAG = "HiddenMarkReadTask";

    public HiddenMarkReadTask(Context context, Bitmap bitmap, IReadMarkListener listener) {
        super(context);
        this.mSrcBitmap = bitmap;
        this.mOperListener = listener;
    }

    @Override
    public void run() {
        // A failed check has already called onFailed, so returning here avoids a second report.
        if (!checkParam()) {
            return;
        }

        try {
            long startTime = System.currentTimeMillis();
            SecurityGuardManager mng = SecurityGuardManager.getInstance(mContext);
            ISecurityMarkComponent component = mng.getInterface(ISecurityMarkComponent.class);
            HashMap<String, Object> params = new HashMap<>();
            params.put("Bitmap", mSrcBitmap);
            params.put("config", mConfig);

            // Reads the "Bitmap" and "config" keys, the same names the add task writes, so both
            // tasks must change together.
            HashMap<String, Object> map = component.decrypt(params);
            if (map != null) {
                byte[] id = (byte[]) map.get("id");
                // Kept boxed, so an absent "threshold" leaves rate null rather than throwing; the
                // log then shows "threshold=null".
                Float rate = (Float) map.get("threshold");
                LogUtils.d(TAG, "run, decrypt finished, threshold=" + rate + ", used "
                        + (System.currentTimeMillis() - startTime) + " ms");
                // Only the id decides success; a result map without it is returned whole through
                // onFailed with -102.
                if (id != null) {
                    if (mOperListener != null) {
                        mOperListener.onSuccess(id, rate, null);
                    }
                } else {
                    if (mOperListener != null) {
                        mOperListener.onFailed(-102, "result returned is null!", map);
                    }
                }
            } else {
                if (mOperListener != null) {
                    mOperListener.onFailed(-102, "result from decrypt is null!", null);
                }
            }
        } catch (SecException e) {
            LogUtils.e(TAG, e);
            if (mOperListener != null) {
                mOperListener.onFailed(e.getErrorCode(), e.getMessage(), e);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            if (mOperListener != null) {
                mOperListener.onFailed(-101, "exception occured!", e);
            }
        }
    }

    @Override
    public boolean isValid() {
        // Looser than checkParam: it does not reject a recycled bitmap or a zero-length config.
        return (mSrcBitmap != null) && (mConfig != null);
    }

    private boolean checkParam() {
        // A recycled bitmap is refused up front, since its pixels can no longer be read.
        if ((mSrcBitmap == null) || (mSrcBitmap.isRecycled())) {
            LogUtils.e(TAG, "checkParam, mSrcBitmap invalid, mSrcBitmap=" + mSrcBitmap);
            if (mOperListener != null) {
                mOperListener.onFailed(-100, "bitmap invalid!", null);
            }

            return false;
        }

        if ((mConfig == null) || (mConfig.length == 0)) {
            LogUtils.e(TAG, "checkParam, mConfig invalid, mConfig=" + mConfig);
            if (mOperListener != null) {
                mOperListener.onFailed(-100, "config invalid!", null);
            }
            return false;
        }

        return true;
    }

    public void setConfig(byte[] config) {
        this.mConfig = config;
    }
}
