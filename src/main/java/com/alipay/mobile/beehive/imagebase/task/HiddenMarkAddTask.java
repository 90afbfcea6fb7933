/*
 * Embeds a hidden mark into a bitmap through the security component's mark interface and reports
 * the outcome to an IAddMarkListener. The constructor takes only the bitmap and listener, so
 * setToken and setConfig must be called before run. run first validates all three inputs and
 * reports code -100 on the first bad one. It then packs them into a parameter map, calls encrypt,
 * and hands the returned bitmap and quality to onSuccess. A null result or bitmap gives -102, a
 * SecException its own error code, and any other exception -101.
 */
package com.alipay.mobile.beehive.imagebase.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.misc.ISecurityMarkComponent;
import com.alipay.mobile.beehive.imagebase.base.OperTask;
import com.alipay.mobile.beehive.imagebase.listeners.IAddMarkListener;
import com.alipay.mobile.beehive.imagebase.utils.LogUtils;

import java.util.HashMap;

/**
 * 图片隐水印添加Task.
 */

public class HiddenMarkAddTask extends OperTask {

    private Bitmap mSrcBitmap;
    /**
     * Sent to encrypt under the key "id"; HiddenMarkReadTask gets the embedded value back under
     * that same key.
     */
    private byte[] mToken;
    private byte[] mConfig;
    private IAddMarkListener mOperListener;

    private static final String TAG = "HiddenMarkAddTask";

    /**
     * Token and config stay null here, so running without the setters fails validation with -100.
     */
    public HiddenMarkAddTask(Context context, Bitmap bitmap, IAddMarkListener listener) {
        super(context);
        this.mSrcBitmap = bitmap;
        this.mOperListener = listener;
    }

    @Override
    public void run() {
        // checkParam has already notified the listener on failure, so run only has to stop.
        if (!checkParam()) {
            return;
        }

        try {
            long startTime = System.currentTimeMillis();
            SecurityGuardManager mng = SecurityGuardManager.getInstance(mContext);
            ISecurityMarkComponent component = mng.getInterface(ISecurityMarkComponent.class);
            HashMap<String, Object> params = new HashMap<>();
            // The read task passes the same "Bitmap" and "config" keys to decrypt, so the names
            // must stay in step across both tasks.
            params.put("Bitmap", mSrcBitmap);
            params.put("id", mToken);
            params.put("config", mConfig);

            HashMap<String, Object> map = component.encrypt(params);
            if (map != null) {
                Bitmap bm = (Bitmap) map.get("Bitmap");
                // Unboxing to int throws NullPointerException if "quality" is absent, which lands
                // in the generic catch and reports -101.
                int quality = (Integer) map.get("quality");
                LogUtils.d(TAG, "run, encrypt finished, quality=" + quality + ", used "
                        + (System.currentTimeMillis() - startTime) + " ms");
                // Success depends only on the bitmap; the whole result map goes to onFailed so the
                // caller can inspect what did come back.
                if (bm != null) {
                    if (mOperListener != null) {
                        mOperListener.onSuccess(bm, quality, null);
                    }
                } else {
                    if (mOperListener != null) {
                        mOperListener.onFailed(-102, "Bitmap returned is null!", map);
                    }
                }
            } else {
                if (mOperListener != null){
                    mOperListener.onFailed(-102, "result from encrypt is null!", null);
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
        return (mSrcBitmap != null) && (mToken != null) && (mConfig != null);
    }

    /**
     * Checks run in order bitmap, token, config, and only the first failure is reported, e.g. a
     * recycled bitmap with an empty token yields just "bitmap invalid!".
     */
    private boolean checkParam() {
        if ((mSrcBitmap == null) || (mSrcBitmap.isRecycled())) {
            LogUtils.e(TAG, "checkParam, mSrcBitmap invalid, mSrcBitmap=" + mSrcBitmap);
            if (mOperListener != null) {
                mOperListener.onFailed(-100, "bitmap invalid!", null);
            }

            return false;
        }

        if ((mToken == null) || (mToken.length == 0)) {
            LogUtils.e(TAG, "checkParam, mTokenString invalid, mToken=" + mToken);
            if (mOperListener != null) {
                mOperListener.onFailed(-100, "token string invalid!", null);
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

    public void setToken(byte[] token) {
        this.mToken = token;
    }

    public void setConfig(byte[] config) {
        this.mConfig = config;
    }
}
