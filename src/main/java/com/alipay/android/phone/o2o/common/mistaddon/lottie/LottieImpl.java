/*
 * Shows a Lottie animation inside a display node, loading it either from a downloaded zip or from
 * an app asset, depending on style values set through handleStyle before applyAttribute runs.
 * applyAttribute replays a reused view that already holds a composition. Otherwise, for a remote
 * URL, the zip is downloaded, unzipped on an IO executor into a per-URL folder under the app files
 * directory, and then loaded on the main thread. That load checks that the JSON and image paths
 * stay inside the folder, parses the JSON and plays it. Asset paths go through the view class's
 * weak composition cache instead. sessionId drops results from superseded loads, and each animator
 * callback is re-emitted as two display-node events.
 */
package com.alipay.android.phone.o2o.common.mistaddon.lottie;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.lottie.Cancellable;
import com.alipay.android.phone.lottie.ImageAssetDelegate;
import com.alipay.android.phone.lottie.LottieComposition;
import com.alipay.android.phone.lottie.LottieImageAsset;
import com.alipay.android.phone.lottie.OnCompositionLoadedListener;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.common.helper.ZipHelper;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as the view factory, the style sink and the animation listener for every view it
 * configures, so its fields hold the styles of the node currently being applied.
 */
public class LottieImpl extends AbsAddonStub implements O2OMistLottieView.LottieListener {
    public static final String TAG = "O2OMistLottieView";
    /**
     * When non-empty this takes precedence over filePath, which then becomes the path of the JSON
     * file relative to the unzipped folder.
     */
    private String remoteUrl;
    /**
     * Used as an asset file name when there is no remote URL, and as the JSON path inside the
     * unzip folder when there is one.
     */
    private String filePath;
    /**
     * Pending composition parse; cancelled at the start of each applyAttribute so an earlier parse
     * cannot set its composition on the view afterwards.
     */
    private Cancellable compositionTask;
    /**
     * Relative to the JSON file's folder for remote animations, and passed as the assets image
     * folder for local ones.
     */
    String imageFolder = "images";
    /**
     * Start time of the latest remote load; download callbacks carrying any other value are
     * ignored.
     */
    private long sessionId;

    private boolean loop = true;
    private boolean hardwareAcceleration = true;

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        O2OLog.getInstance().debug(TAG, " createView. ");
        return new O2OMistLottieView(context);
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        // Unrecognised keys are ignored, and the method returns false for every key, recognised or
        // not.
        if ("remote-url".equals(key)) {
            remoteUrl = String.valueOf(value);
        } else if ("file".equals(key)) {
            filePath = String.valueOf(value);
        } else if ("local-image-folder".equals(key)) {
            imageFolder = String.valueOf(value);
        } else if ("loop".equals(key)) {
            // A Boolean is used as is; anything else is parsed from its string form, so "TRUE"
            // gives true while "yes" or null gives false.
            loop = (value instanceof Boolean) ? (boolean) value : Boolean.parseBoolean(String.valueOf(value));
        } else if ("hardware-enable".equals(key)) {
            hardwareAcceleration = (value instanceof Boolean) ? (boolean) value : Boolean.parseBoolean(String.valueOf(value));
        }
        return false;
    }

    @Override
    public boolean handleAttribute(String name, Object val) {
        return false;
    }

    @Override
    public String[] eventNames() {
        // Every animator callback fires both the plain name and its "-once" name; this class
        // treats the two the same and leaves any difference to the display node.
        return new String[]{"on-start", "on-start-once", "on-end", "on-end-once", "on-cancel", "on-cancel-once",
                                   "on-repeat", "on-repeat-once"};
    }

    @Override
    public void applyAttribute(View target, DisplayAddonNode node) {
        // The target must be a view produced by createView.
        final O2OMistLottieView lottieView = ((O2OMistLottieView)target);

        if (compositionTask != null) {
            compositionTask.cancel();
            compositionTask = null;
        }

        // The tag prefers the remote URL, matching the key returned by getViewTypeKey.
        lottieView.setLottieTAG(!TextUtils.isEmpty(remoteUrl) ? remoteUrl : filePath);
        // A positive duration means this reused view already holds a composition, so only the
        // listener is rebound and playback restarted; loop and hardware settings are not reapplied
        // on this path.
        if (lottieView.getDuration() > 0) {
            lottieView.setLottieListener(LottieImpl.this);
            lottieView.playAnimation();
            O2OLog.getInstance().debug(TAG, " reUse "+ lottieView.getLottieTAG());
        } else {
            // 远程
            this.sessionId = System.currentTimeMillis();

            if (!TextUtils.isEmpty(remoteUrl)) {
                lottieView.setLottieTAG(remoteUrl);

                // 加载回调
                final OnLottieLoaded callback = new OnLottieLoaded() {
                    @Override
                    public void onLoad(long sessionId) {
                        // A newer applyAttribute overwrites the field, so an older download
                        // finishing late sees a different value and is skipped.
                        if (LottieImpl.this.sessionId == sessionId) {
                            try {
                                final File lottieUnzipDir = getLottieUnzipDir(remoteUrl);
                                final File lottieUnzipJsonFile = getLottieUnzipJsonFile(remoteUrl, filePath);
                                // Rejects a filePath such as "../x.json" whose canonical path
                                // resolves outside the unzip folder.
                                if (!isInsideDir(lottieUnzipDir, lottieUnzipJsonFile)) {
                                    O2OLog.getInstance().error(TAG, "json is outside lottie dir," + lottieUnzipJsonFile.getAbsolutePath());
                                    return;
                                }
                                if (!lottieUnzipJsonFile.exists()) {
                                    O2OLog.getInstance().debug(TAG, "json is not exist," + lottieUnzipJsonFile.getAbsolutePath());
                                    return;
                                }

                                // Images resolve to the JSON file's folder plus imageFolder plus
                                // the asset file name, for example <dir>/anim/images/img_0.png. A
                                // file outside the unzip folder, a decode failure or a null asset
                                // yields a null bitmap.
                                lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
                                    @Override
                                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                                        Bitmap bitmap = null;
                                        if (null != asset) {
                                            try {
                                                File imageFile = new File(lottieUnzipJsonFile.getParent() + File.separator + imageFolder + File.separator + asset.getFileName());
                                                if (isInsideDir(lottieUnzipDir, imageFile)) {
                                                    bitmap = BitmapFactory.decodeFile(imageFile.getPath());
                                                } else {
                                                    O2OLog.getInstance().error(TAG, "image is outside lottie dir," + imageFile.getAbsolutePath());
                                                }
                                            } catch (Exception e) {
                                                O2OLog.getInstance().error(TAG, e);
                                            }
                                        }
                                        return bitmap;
                                    }
                                });
                                final InputStream jsonIs = new FileInputStream(lottieUnzipJsonFile);
                                // Parsing is asynchronous; the handle is kept so the next
                                // applyAttribute can cancel it before the listener sets the
                                // composition.
                                compositionTask = LottieComposition.Factory.fromInputStream(lottieView.getContext(), jsonIs, new OnCompositionLoadedListener() {
                                    @Override
                                    public void onCompositionLoaded(LottieComposition composition) {
                                        O2OLog.getInstance().debug(TAG, "getLottieView onCompositionLoaded " + lottieView + "," + lottieView.isAnimating());
                                        lottieView.setComposition(composition);
                                        configureView(lottieView);
                                    }
                                });
                            } catch (Exception e) {
                                O2OLog.getInstance().error("Lottie View", e);
                            }
                        } else {
                            O2OLog.getInstance().error(TAG, "mSessionID invalid." + LottieImpl.this.sessionId + "," + sessionId);
                        }
                    }
                };

                // A local copy is captured so that this request's callback reports the session it
                // was started with, not whatever the field holds when the download ends.
                final long sessionId = this.sessionId;
                MultimediaFileService mms = (MultimediaFileService) AlipayUtils.getExtServiceByInterface(MultimediaFileService.class);
                mms.downLoad(remoteUrl, preloadLottieZipDownCallback(sessionId, callback), "O2O_HomePage");
            } else if (!TextUtils.isEmpty(filePath)) {
                lottieView.setLottieTAG(filePath);
                // Local animations load images from the asset folder named by imageFolder rather
                // than through a delegate.
                lottieView.setImageAssetsFolder(imageFolder);
                // The cache is keyed by the same filePath that the listener below stores under, so
                // a later node using the same asset skips parsing.
                LottieComposition composition = O2OMistLottieView.getLottieCompositionFromCache(filePath);
                if (composition != null) {
                    lottieView.setComposition(composition);
                    configureView(lottieView);
                } else {
                    try {
                        compositionTask = LottieComposition.Factory.fromAssetFileName(target.getContext(), filePath, new OnCompositionLoadedListener() {
                            @Override
                            public void onCompositionLoaded(LottieComposition composition) {
                                O2OMistLottieView.addLottieCache(filePath, composition);
                                lottieView.setComposition(composition);
                                configureView(lottieView);
                            }
                        });
                    } catch (IllegalStateException e) {
                        O2OLog.getInstance().error(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * The listener is set before playAnimation so the start callback reaches the display node.
     */
    final void configureView(O2OMistLottieView view) {
        view.loop(loop);
        view.setLottieListener(this);
        view.useHardwareAcceleration(hardwareAcceleration);
        view.playAnimation();
    }

    interface OnLottieLoaded {
        public void onLoad(long sessionId);
    }

    /**
     * Maps a URL to <files dir>/O2OHome_Lottie/<MD5Util.encrypt(url)>, or to null for a null or
     * empty URL. The same URL always gives the same folder, which lets the download callback skip
     * unzipping when it already exists.
     */
    public static File getLottieUnzipDir(String url) {
        String md5Dir = TextUtils.isEmpty(url) ? null : MD5Util.encrypt(url);
        return TextUtils.isEmpty(url) ? null : new File(AlipayApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "O2OHome_Lottie" + File.separator + md5Dir);
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. Appending the
     * separator stops a sibling such as "<dir>_preload" from matching "<dir>". A null argument
     * gives false, and resolution errors surface as IOException.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        if (dir == null || file == null) {
            return false;
        }
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Returns null when remoteUrl is empty; otherwise filePath is resolved relative to that URL's
     * unzip folder.
     */
    public static File getLottieUnzipJsonFile(final String remoteUrl, String filePath) {
        return TextUtils.isEmpty(remoteUrl) ? null : new File(getLottieUnzipDir(remoteUrl), filePath);
    }

    /**
     * Hops to the main looper because onLoad touches the view and starts parsing.
     */
    private static void postOnLoad(final OnLottieLoaded callback, final long sessionId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoad(sessionId);
            }
        });
    }

    /**
     * Only the finished and error callbacks have bodies; start and progress events are ignored.
     */
    private APFileDownCallback preloadLottieZipDownCallback(final long sessionId, final OnLottieLoaded callback) {
        return new APFileDownCallback() {
            @Override
            public void onDownloadStart(APMultimediaTaskModel aPMultimediaTaskModel) {

            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel aPMultimediaTaskModel, int cursor, long loadBytes, long total) {

            }

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel aPMultimediaTaskModel, int index, int count, long loadBytes, long total) {

            }

            @Override
            public void onDownloadError(APMultimediaTaskModel aPMultimediaTaskModel, APFileDownloadRsp fileResponse) {
                O2OLog.getInstance().error(TAG, "onDownloadError " + fileResponse);
            }

            @Override
            public void onDownloadFinished(final APMultimediaTaskModel aPMultimediaTaskModel, final APFileDownloadRsp fileResponse) {
                // Unzipping runs on the IO executor. onLoad, and the JSON open inside it, are then
                // posted to the main thread.
                TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class);
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only a response with retCode 0 and a request object continues; any other
                        // response ends here without calling onLoad.
                        if (fileResponse != null && fileResponse.getRetCode() == 0 && fileResponse.getFileReq() != null) {
                            // The folder is named from the response's cloud id, while onLoad
                            // derives it from remoteUrl, so the two must be the same string for
                            // onLoad to find the JSON.
                            final String fileUrl = fileResponse.getFileReq().getCloudId();
                            final String fileSavePath = fileResponse.getFileReq().getSavePath();

                            O2OLog.getInstance().debug(TAG, "preloadLottieZipDownCallback onDownloadFinished url:" + fileUrl + " path:" + fileSavePath);

                            if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileSavePath)) {
                                O2OLog.getInstance().error(TAG, "preloadLottieZipDownCallback param null " + fileUrl + " " + fileSavePath);
                                return;
                            }

                            try {
                                File lottieUnzipDir = getLottieUnzipDir(fileUrl);
                                // An existing final folder means an earlier unzip was completed
                                // and renamed, so it is reused without unzipping again.
                                if (lottieUnzipDir.exists()) {
                                    O2OLog.getInstance().debug(TAG, "preloadLottieZipDownCallback res already exist," + lottieUnzipDir.getPath());
                                    postOnLoad(callback, sessionId);
                                    return;
                                }
                                // unzip into a temporary folder first, then rename it to the final folder
                                File tempdir = new File(getLottieUnzipDir(fileUrl).getAbsolutePath() + "_preload");
                                boolean mkdirRet = tempdir.mkdirs();
                                O2OLog.getInstance().debug(TAG, "preloadLottieZipDownCallback mkdirRet=" + mkdirRet + " dir:" + tempdir.getAbsolutePath());
                                File zipFile = new File(fileSavePath);
                                FileInputStream fileInputStream = new FileInputStream(zipFile);
                                boolean unzip = ZipHelper.unZip(fileInputStream, tempdir.getAbsolutePath() + "" + File.separator);
                                O2OLog.getInstance().debug(TAG, "preloadLottieZipDownCallback unzip=" + unzip);
                                // A failed unzip returns without calling onLoad, so the view stays
                                // empty for this session.
                                if (!unzip) {
                                    return;
                                }
                                // The rename result is only logged and onLoad is posted either
                                // way; if the folder is missing, onLoad stops at its JSON
                                // existence check.
                                boolean rename = tempdir.renameTo(getLottieUnzipDir(fileUrl));
                                O2OLog.getInstance().debug(TAG, "preloadLottieZipDownCallback rename=" + rename);
                                postOnLoad(callback, sessionId);
                            } catch (Exception e) {
                                O2OLog.getInstance().error("preloadLottieZipDownCallback ", e);
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onAnimationStart(O2OMistLottieView lottieView, Animator animation) {
        getDisplayNode().triggerEvent(lottieView, "on-start", null);
        getDisplayNode().triggerEvent(lottieView, "on-start-once", null);
    }

    @Override
    public void onAnimationEnd(O2OMistLottieView lottieView, Animator animator) {
        getDisplayNode().triggerEvent(lottieView, "on-end", null);
        getDisplayNode().triggerEvent(lottieView, "on-end-once", null);
    }

    @Override
    public void onAnimationCancel(O2OMistLottieView lottieView, Animator animator) {
        getDisplayNode().triggerEvent(lottieView, "on-cancel", null);
        getDisplayNode().triggerEvent(lottieView, "on-cancel-once", null);
    }

    @Override
    public void onAnimationRepeat(O2OMistLottieView lottieView, Animator animator) {
        getDisplayNode().triggerEvent(lottieView, "on-repeat", null);
        getDisplayNode().triggerEvent(lottieView, "on-repeat-once", null);
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayNode) {
        // Uses the same prefixed string that the view stores as its tag, so views are grouped per
        // animation source, and a reused view normally already holds the matching composition.
        return O2OMistLottieView.makeTAG(!TextUtils.isEmpty(remoteUrl) ? remoteUrl : filePath);
    }
}
