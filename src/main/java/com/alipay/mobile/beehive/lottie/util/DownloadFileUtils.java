package com.alipay.mobile.beehive.lottie.util;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.mobile.beehive.util.Logger;
import com.alipay.mobile.common.helper.ZipHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Fetches the lottie player's files: an animation package by its cloud (django) id, downloaded
 * through the multimedia file service and unzipped into the app's cache (one folder per id), or a
 * file by its url. The answer comes to a WrapResponseListener as a stream or an error text.
 */
public class DownloadFileUtils {
    private static final String TAG = "DownloadFileUtils";
    private static final String BIZ_ID = "beehive_lottie";

    /**
     * Hears a fetched file: onSuccess with its content, or onError with why it failed. As an
     * offline package's content listener, an absent response (or one without data) is an error.
     */
    public abstract static class WrapResponseListener implements H5ContentProvider.ResponseListen {
        public abstract void onSuccess(InputStream is);

        public abstract void onError(String error);

        @Override
        public void onGetResponse(WebResourceResponse response) {
            if (response == null || response.getData() == null) {
                onError("response is null.");
            } else {
                onSuccess(response.getData());
            }
        }
    }

    private static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    private static MultimediaFileService getFileService() {
        return (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaFileService.class.getName());
    }

    /** The folder an animation package of this id is unzipped into. */
    public static File getLottieUnzipDir(String djangoId) {
        return new File(new File(getContext().getCacheDir(), "lottie"), djangoId);
    }

    /**
     * Downloads the package of this cloud id (on the calling thread) into the cache; null when
     * there is no file service or the download failed.
     */
    public static APFileDownloadRsp loadMeidaSync(String djangoId, String bizType) {
        MultimediaFileService service = getFileService();
        if (service == null) {
            Logger.e(TAG, "loadMeidaSync: no file service");
            return null;
        }
        APFileReq req = new APFileReq();
        req.setCloudId(djangoId);
        req.setBizType(bizType);
        req.setBusinessId(BIZ_ID);
        req.setSavePath(new File(new File(getContext().getCacheDir(), "lottie"), djangoId + ".zip").getAbsolutePath());
        req.setSync(true);
        APFileDownloadRsp rsp = service.downLoadSync(req, null, BIZ_ID);
        if (rsp == null || rsp.getRetCode() != APFileDownloadRsp.CODE_SUCCESS || rsp.getFileReq() == null) {
            Logger.e(TAG, "loadMeidaSync: download failed, " + (rsp == null ? null : rsp.getMsg()));
            return null;
        }
        return rsp;
    }

    /** Unzips a downloaded package into its id's folder; whether that worked. */
    public static boolean unzipLottieSync(String djangoId, String zipPath) {
        File dir = getLottieUnzipDir(djangoId);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        return ZipHelper.unZip(zipPath, dir.getAbsolutePath());
    }

    /** Downloads the file at the url and hands its content to the listener. */
    public static void getFileFromUrl(String url, final WrapResponseListener listener) {
        MultimediaFileService service = getFileService();
        if (service == null) {
            listener.onError("no file service.");
            return;
        }
        service.downLoad(url, new APFileDownCallback() {
            @Override
            public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
                try {
                    listener.onSuccess(new FileInputStream(rsp.getFileReq().getSavePath()));
                } catch (Exception e) {
                    listener.onError(e.toString());
                }
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
                listener.onError(rsp == null ? "download failed." : rsp.getMsg());
            }
        }, BIZ_ID);
    }
}
