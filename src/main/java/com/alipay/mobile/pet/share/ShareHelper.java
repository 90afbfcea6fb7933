/*
 * Connects the 3D view's recording and screenshot callbacks to saving, user feedback and sharing.
 * A finished screenshot bitmap is written to a new JPEG file on ARTaskExecutor, while a finished
 * recording already carries its file path. Each success is posted to the main-thread handler,
 * which adds the file to the gallery, shows a toast and passes the path to the bound ShareView.
 * Tapping that view calls onShareListener, which builds a ShareModel and gives it to ShareManager.
 * Each failure path logs a code and posts a failure toast.
 */
package com.alipay.mobile.pet.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.scan.arplatform.monitor.BehaviourCallback;
import com.alipay.mobile.scan.arplatform.share.ShareManager;
import com.alipay.mobile.scan.arplatform.share.ShareModel;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.FileUtil;

import java.io.File;

public class ShareHelper implements Ant3DView.OnRecordListener, Ant3DView.OnScreenshotListener {

    private static final String TAG = "ShareHelper";

    private Context                context;
    private Handler                handler;
    private ShareView              shareView;
    /**
     * ShareView calls this when its thumbnail is tapped. Pictures and videos differ only in the
     * share type value and in whether the path goes into picPath or videoPath. Both use the same
     * share_content text.
     */
    private ShareView.OnShareListener onShareListener = new ShareView.OnShareListener() {
        @Override
        public void onShare(boolean isPic, final String path) {
            if (context == null) {
                return;
            }
            ShareModel model = null;
            if (isPic) {
                model = new ShareModel.Builder().shareType(1)
                        .content(context.getString(R.string.share_content)).picPath(path).build();
            } else {
                model = new ShareModel.Builder().shareType(2)
                        .content(context.getString(R.string.share_content)).videoPath(path).build();
            }
            ShareManager shareManager = new ShareManager();
            // The behaviour callback is empty, so any events ShareManager reports are ignored
            // here.
            shareManager.doShare(context, model, new BehaviourCallback() {
                @Override
                public void onBehaviour(String behaviour, Object... params) {

                }
            });
        }
    };

    public ShareHelper(Context context) {
        this.context = context;
        // The handler is bound to the main looper so that toasts and view updates posted from
        // background callbacks run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Call this before any recording or screenshot succeeds, because both success paths pass the
     * file path to this view.
     */
    public void bindView(ShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onError(final VideoRecordRsp errorResult) {
        handleRecordError(errorResult);
    }

    @Override
    public void onError(int errCode) {
        handleScreenShotError(errCode);
    }

    @Override
    public void onFinish(final Bitmap data) {
        // The JPEG is created and written as a task on ARTaskExecutor rather than inside the
        // callback. The result handlers then post back to the main thread.
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file = FileUtil.generateScreenShotFile(".jpg");
                // A file that can't be created and a write that fails report different codes.
                // Those codes are only logged, and the user sees the same failure toast either
                // way.
                if (file == null) {
                    handleScreenShotError(888);
                } else {
                    if (FileUtil.saveToFile(file, data)) {
                        handleScreenShotSuccess(file.getAbsolutePath());
                    } else {
                        handleScreenShotError(777);
                    }
                }
            }
        });

    }

    @Override
    public void onFinish(VideoRecordRsp response) {
        handleRecordSuccess(response);
    }

    private void handleRecordSuccess(final VideoRecordRsp response) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context == null || response == null) {
                    return;
                }
                //存相册
                FileUtil.addToGallery(context.getApplicationContext(), response.mPath);
                // The gallery step and the toast run even when mPath is null. Only the share
                // thumbnail below is skipped in that case.
                AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_ok, R.string.screencap_saved, Toast.LENGTH_SHORT).show();

                //显示分享按钮
                if (response.mPath != null) {
                    shareView.initShareView(false, response.mPath, onShareListener);
                }
            }
        });
    }

    private void handleRecordError(VideoRecordRsp errorResult) {
        // When no response object is given, errCode stays null and the log prints null instead of
        // failing.
        String errCode = null;
        if (errorResult != null) {
            errCode = errorResult.mErrCode + "";
        }
        Logger.d(TAG, "handleRecordError: errCode=" + errCode);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_false, R.string.save_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void handleScreenShotSuccess(final String imagePaths) {
        Logger.d(TAG, "handleScreenShotSuccess: path=" + imagePaths);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_ok, R.string.screenshot_saved, Toast.LENGTH_SHORT).show();
                    //存相册
                    FileUtil.addToGallery(context.getApplicationContext(), imagePaths);// 添加到相册
                    // Passing true makes ShareView decode the file as an image rather than extract
                    // a video frame.
                    shareView.initShareView(true, imagePaths, onShareListener);
                }
            }
        });
    }

    private void handleScreenShotError(int errCode) {
        Logger.d(TAG, "handleScreenShotError, errCode is " + errCode);
        handler.post(new Runnable() {
            @Override
            public void run() {
                AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_false, R.string.save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
