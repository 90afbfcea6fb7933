/*
 * Sets up an O2OMistLottieView to play an animation that is downloaded as a zip.
 * onAttributeApplied checks the network, then asks MultimediaFileService to download lottieUrl.
 * When the download finishes, an IO task unpacks the zip into a cache folder named by the MD5 of
 * the URL. The inner OnLottieLoaded then finds a .json file in that folder, parses it into a
 * LottieComposition and sets it on the view, loading images from the same folder. A time-based
 * session id drops results from earlier applies. Setters chain and must run, setView included,
 * before onAttributeApplied; subclasses call super first and then use lottieView.
 */
package com.alipay.android.phone.o2o.common.mistaddon.mayaview.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.lottie.Cancellable;
import com.alipay.android.phone.lottie.ImageAssetDelegate;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.lottie.LottieComposition;
import com.alipay.android.phone.lottie.LottieImageAsset;
import com.alipay.android.phone.lottie.OnCompositionLoadedListener;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.o2o.common.mistaddon.lottie.O2OMistLottieView;
import com.alipay.android.phone.o2o.common.mistaddon.mayaview.OnAttributeApplied;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.mobile.common.helper.ZipHelper;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LottieBasicConfig implements OnAttributeApplied {
    public static final String TYPE_TIME = "time";
    public static final String TYPE_SCROLL = "scroll";
    public static final String TYPE_GYRO = "gyro";
    public static final String TAG = "lottieImpl";

    /**
     * Read only by toString in this class.
     */
    private String type;
    String lottieUrl;
    private String imageUrl;
    /**
     * Read only by toString in this class.
     */
    private String loadingImage = "defaultLoadingImage";
    /**
     * True by default, so the animation is downloaded on any network unless a caller turns this
     * off.
     */
    private boolean support4G = true;
    private int screenWidth = CommonUtils.getScreenWidth();
    private int screenHeight = CommonUtils.getScreenHeight();
    /**
     * Start at the screen size and nothing in this class changes them; they size the static
     * fallback image in the 4G branch.
     */
    private int width = screenWidth;
    private int height = screenHeight;
    private boolean reverseAnimation;
    OnLottieDownLoadCallback callback;

    /**
     * lottieView is copied from mView on each apply and set to null when the view detaches, so
     * subclasses test it after calling super.
     */
    O2OMistLottieView lottieView;
    O2OMistLottieView mView;

    /**
     * Reset to the current time on each apply. onLoad compares it with the id captured when the
     * download started. For example, an apply at 1000 followed by a re-apply at 1500 means the
     * first download finishes with 1000 ≠ 1500 and is only logged.
     */
    long sessionId;

    /**
     * Holds the composition parse started by the last load so the next apply can cancel it.
     */
    Cancellable cancellable;

    public static LottieBasicConfig build() {
        return new LottieBasicConfig();
    }

    @Override
    public void onAttributeApplied(OnLottieDownLoadCallback callback) {
        // Both assignments come first because the download callbacks and onLoad below read
        // callback and lottieView.
        this.callback = callback;
        lottieView = mView;
        // shut down lottie animator when the view is detached from Window
        lottieView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (lottieView != null) {
                    O2OLog.getInstance().info(TAG, "lottie " + lottieView.hashCode() + " was attached into window");
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (lottieView != null) {
                    O2OLog.getInstance().info(TAG, "lottie" + lottieView.hashCode() + " was detached from window");
                    lottieView.clearAnimation();
                    lottieView = null;
                }
            }
        });

        // Cancels a parse from a previous apply so a late result cannot replace the composition of
        // this one.
        if (cancellable != null) {
            cancellable.cancel();
            cancellable = null;
        }

        Context context = lottieView.getContext();
        // Downloads unless support4G is false and the device is on 4G. For example,
        // support4G=false on 4G shows the static image from the else branch instead.
        if (support4G || !NetworkUtils.is4GMobileNetwork(context)) {
            this.sessionId = System.currentTimeMillis();
            final long currentSessionId = sessionId;
            // Runs on the IO executor after the zip has been unpacked, or directly if its folder
            // already existed.
            final OnLottieLoaded loaded =  new OnLottieLoaded() {
                @Override
                public void onLoad(long loadedSessionId) {
                    // A newer apply has replaced sessionId, so this load belongs to an old request
                    // and is skipped.
                    if(sessionId == loadedSessionId) {
                        final LottieAnimationView view = lottieView;
                        try {
                            String url = lottieUrl;
                            String json = "";
                            // Looks only at the top level of the cache folder and keeps the first
                            // .json file in listing order; nested folders are not searched.
                            File[] array = LottieBasicConfig.getCacheFile(lottieUrl).listFiles();
                            for (File file : array) {
                                if (!file.isDirectory()) {
                                    if (file.getName().endsWith(".json")) {
                                        json = file.getName();
                                        break;
                                    }
                                }
                            }
                            final File file;
                            if (TextUtils.isEmpty(url)) {
                                file = null;
                            } else {
                                file = new File(getCacheFile(url),
                                     json);
                            }
                            if (!file.exists()) {
                                O2OLog.getInstance().debug(TAG, "json is not exist," + file.getAbsolutePath());
                            } else {
                                // Image assets are resolved relative to the json's folder.
                                // isInsideDir rejects names such as "../x.png" that resolve
                                // outside it. Rejected names and decode errors both yield null.
                                view.setImageAssetDelegate(new ImageAssetDelegate() {
                                    @Override
                                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                                        try {
                                            File assetDir = file.getParentFile();
                                            File assetFile = new File(assetDir, asset.getFileName());
                                            if (isInsideDir(assetDir, assetFile)) {
                                                return BitmapFactory.decodeFile(assetFile.getAbsolutePath());
                                            }
                                        } catch (Exception e) {
                                            // a broken image asset is drawn as empty
                                        }
                                        return null;
                                    }
                                });
                                FileInputStream fileInputStream = new FileInputStream(file);
                                // The returned Cancellable is stored so the next apply can stop
                                // this parse; the result is set on the view captured at the start
                                // of onLoad.
                                cancellable = LottieComposition.Factory.fromInputStream(view.getContext(), fileInputStream,
                                        new OnCompositionLoadedListener() {
                                            @Override
                                            public void onCompositionLoaded(LottieComposition result) {
                                                view.setComposition(result);
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            O2OLog.getInstance().error("Lottie View", e);
                        }
                    }else {
                        O2OLog.getInstance().error(TAG, "mSessionID invalid." + sessionId + "," +loadedSessionId);
                    }
                }
            };


            MultimediaFileService multimediaFileService = (MultimediaFileService) AlipayUtils.getExtServiceByInterface(MultimediaFileService.class);
            // Progress callbacks are ignored; start and error are forwarded to the callback passed
            // to onAttributeApplied. "O2O_common" is the business tag also used for the static
            // image.
            multimediaFileService.downLoad(lottieUrl, new APFileDownCallback() {
                @Override
                public void onDownloadProgress(APMultimediaTaskModel aPMultimediaTaskModel, int i, long l, long l1) {

                }

                @Override
                public void onDownloadBatchProgress(APMultimediaTaskModel aPMultimediaTaskModel, int i, int i1, long l, long l1) {

                }

                @Override
                public void onDownloadError(APMultimediaTaskModel aPMultimediaTaskModel, final APFileDownloadRsp aPFileDownloadRsp) {
                    O2OLog.getInstance().error(TAG, "onDownloadError " + aPFileDownloadRsp);
                    LottieBasicConfig.this.callback.onLottieDownLoadFail();
                }

                @Override
                public void onDownloadStart(APMultimediaTaskModel aPMultimediaTaskModel) {
                    LottieBasicConfig.this.callback.onLottieDownLoadStart();
                }

                @Override
                public void onDownloadFinished(APMultimediaTaskModel aPMultimediaTaskModel, final APFileDownloadRsp rsp) {
                    TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class);
                    // Unpacking and parsing run on the IO executor rather than in the download
                    // callback.
                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                        @Override
                        public void run() {
                            // Only a zero return code with a request record goes on. The folder is
                            // keyed by the request's cloud id, while onLoad reads the folder for
                            // lottieUrl.
                            if (rsp != null && rsp.getRetCode() == 0) {
                                if (rsp.getFileReq() != null) {
                                    String url = rsp.getFileReq().getCloudId();
                                    String zipPath = rsp.getFileReq().getSavePath();
                                    O2OLog.getInstance().debug(TAG, "preloadLottieZipDownCallback onDownloadFinished url:" + url + " path:" + zipPath);
                                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(zipPath)) {
                                        O2OLog.getInstance().error(TAG, "preloadLottieZipDownCallback param null " + url + " " + zipPath);
                                    } else {
                                        try {
                                            File zipDir;
                                            File targetFile = getCacheFile(url);
                                            // An existing folder means an earlier download was
                                            // already unpacked, so it renders directly without
                                            // opening the zip.
                                            if (targetFile.exists())//已经存在，直接渲染
                                            {
                                                O2OLog.getInstance().debug(TAG, "preloadLottieZipDownCallback res already exist," + targetFile.getPath() + "    " + targetFile.getName());
                                                loaded.onLoad(currentSessionId);
                                            } else {
                                                // Unpacking goes into a sibling "_preload" folder
                                                // that is renamed into place afterwards, so the
                                                // final folder name appears only once extraction has
                                                // run. A failed unzip stops here; the rename result
                                                // is only logged.
                                                zipDir = new File(getCacheFile(url).getAbsolutePath() + "_preload");
                                                boolean mkdirRet = zipDir.mkdirs();
                                                O2OLog.getInstance().debug(TAG, "preloadLottieZipDownCallback mkdirRet=" + mkdirRet + " dir:" + zipDir.getAbsolutePath());
                                                File zipFile = new File(zipPath);
                                                boolean unzip = ZipHelper.unZip(new FileInputStream(zipFile), zipDir.getAbsolutePath() + File.separator);
                                                O2OLog.getInstance().debug(TAG, "preloadLottieZipDownCallback unzip=" + unzip);
                                                if (!unzip) {
                                                    return;
                                                }
                                                boolean rename = zipDir.renameTo(getCacheFile(url));
                                                O2OLog.getInstance().debug(TAG, "preloadLottieZipDownCallback rename=" + rename);
                                                loaded.onLoad(currentSessionId);
                                            }
                                        } catch (Exception e) {
                                            O2OLog.getInstance().error("preloadLottieZipDownCallback ", e);
                                        }
                                    }
                                }
                            }

                        }
                    });
                }
            },"O2O_common");


        } else {
            // on a 4G network without 4G support, show the static image instead of the animation
            ImageBrowserHelper.getInstance().bindImage(lottieView, imageUrl, R.drawable.default_imagelist_logo, this.width,
                    this.height, "O2O_common");
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. The appended separator stops a
     * sibling from matching: with dir /x/abc, the target /x/abc2/y does not start with "/x/abc/".
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Returns null for a null or empty url, otherwise filesDir/O2OHome_Lottie/<MD5 of url>. The
     * same URL always maps to the same folder, so unpacked files are reused across applies.
     */
    static File getCacheFile(String url) {
        File cacheFile = null;
        if (TextUtils.isEmpty(url)) {
        } else {
            String uniqueKey = MD5Util.encrypt(url);
            File filesDir = AlipayApplication.getInstance().getFilesDir();
            cacheFile = new File(
                    filesDir.getAbsolutePath() + File.separator + "O2OHome_Lottie" + File.separator +
                            uniqueKey);
        }
        return cacheFile;
    }

    /**
     * Each setter stores its value and returns this for chaining; values are read only when
     * onAttributeApplied runs.
     */
    public LottieBasicConfig setType(String type) {
        this.type = type;
        return this;
    }

    public LottieBasicConfig setLottieUrl(String lottieUrl) {
        this.lottieUrl = lottieUrl;
        return this;
    }

    public LottieBasicConfig setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public LottieBasicConfig setLoadingImage(String loadingImage) {
        this.loadingImage = loadingImage;
        return this;
    }

    public LottieBasicConfig setSupport4G(boolean support4G) {
        this.support4G = support4G;
        return this;
    }

    /**
     * Read only by toString in this class.
     */
    public LottieBasicConfig setReverseAnimation(boolean reverseAnimation) {
        this.reverseAnimation = reverseAnimation;
        return this;
    }

    /**
     * Must be called before onAttributeApplied, which copies this view into lottieView and uses it
     * straight away.
     */
    public LottieBasicConfig setView(O2OMistLottieView view) {
        this.mView = view;
        return this;
    }

    @Override
    public String toString() {
        return "LottieBasicConfig{" +
                "type='" + type + '\'' +
                ", lottieUrl='" + lottieUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", loadingImage='" + loadingImage + '\'' +
                ", isSupport4G=" + support4G +
                ", reverseAnimation=" + reverseAnimation +
                ", width=" + width +
                ", height=" + height +
                ", lottieView=" + lottieView +
                '}';
    }

    /**
     * Reports only the download start and a download error; nothing is reported when the animation
     * is ready.
     */
    public interface OnLottieDownLoadCallback {
        void onLottieDownLoadStart();
        void onLottieDownLoadFail();
    }

    /**
     * Receives the session id captured when the download was requested, so it can be compared with
     * the current one.
     */
    private interface OnLottieLoaded{
        void onLoad(long sessionId);
    }
}
