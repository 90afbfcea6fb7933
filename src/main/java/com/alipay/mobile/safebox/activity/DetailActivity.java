/*
 * Lets the user create or edit a single safebox record, made of a title, body text, a limited
 * number of photos and an optional tag, and saves it encrypted over RPC. The "createContentType"
 * intent extra picks the start: 0 plain text, 1 opens the album picker at once, 2 takes a
 * just-captured photo from SafeBoxState, and 3 loads an existing record by id. Three photo lists
 * are kept in step: selectedPhotos holds local photos waiting to upload, capturedPhotos holds
 * camera shots whose files are deleted in onDestroy, and displayPhotos is what the grid shows,
 * mixing local paths with cloud ids of stored images. Saving runs on an RPC executor in order: a
 * pre-check returns file keys, each selected photo uploads with its key while a CountDownLatch
 * waits up to two minutes, then saveRecord encrypts and submits the record. onAction2 drains that
 * latch and cancels running uploads.
 */
package com.alipay.mobile.safebox.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.alipay.mobile.beehive.capture.service.CaptureListener;
import com.alipay.mobile.beehive.capture.service.CaptureService;
import com.alipay.mobile.beehive.capture.utils.OtherUtils;
import com.alipay.mobile.beehive.photo.util.CommonUtils;
import com.alipay.mobile.beehive.photo.view.PhotoGridMatchLayout;
import com.alipay.mobile.beehive.service.BrowsePhotoAsListListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.RapidSurveyService;
import com.alipay.mobile.safebox.callback.PhotoCallback;
import com.alipay.mobile.safebox.callback.SilentAccessibilityDelegate;
import com.alipay.mobile.safebox.expandableselector.TagSelector;
import com.alipay.mobile.safebox.expandableselector.TagSelectorListener;
import com.alipay.mobile.safebox.model.SafeBoxTag;
import com.alipay.mobile.safebox.model.SafeboxFileKey;
import com.alipay.mobile.safebox.model.SafeboxImage;
import com.alipay.mobile.safebox.model.SafeboxRecord;
import com.alipay.mobile.safebox.util.CryptoUtil;
import com.alipay.mobile.safebox.util.KeyboardUtil;
import com.alipay.mobile.safebox.util.PhotoUtil;
import com.alipay.mobile.safebox.util.SafeBoxState;
import com.alipay.mobile.safebox.util.TokenGenerator;
import com.alipay.mobile.safebox.view.RetryLayout;
import com.alipay.mobile.safebox.view.SaveLoadingView;
import com.alipay.mobile.securitybiz.R;
import com.alipay.safebox.common.service.facade.SafeboxRecordQueryServiceFacade;
import com.alipay.safebox.common.service.facade.SafeboxRecordServiceFacade;
import com.alipay.safebox.common.service.facade.SafeboxUserQueryServiceFacade;
import com.alipay.safebox.common.service.facade.request.PreCheckUploadReqPB;
import com.alipay.safebox.common.service.facade.request.QuerySafeboxRecordReqPB;
import com.alipay.safebox.common.service.facade.request.SaveSafeboxRecordReqPB;
import com.alipay.safebox.common.service.facade.result.PreCheckUploadResultPB;
import com.alipay.safebox.common.service.facade.result.SafeboxBaseResultPB;
import com.alipay.safebox.common.service.facade.result.SafeboxRecordQueryResultPB;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DetailActivity extends SafeboxBaseActivity {
    /**
     * Title bar whose right button acts as the save button; its enabled state is driven by
     * updateSaveButton, disableSaveButton and the tag listener.
     */
    private AUTitleBar titleBar4;
    private ScrollView scrollView;

    EditText titleEditText;
    EditText contentEditText;
    private HorizontalScrollView tagScrollView;

    /**
     * Character caps enforced by MaxLengthFilter on the title and content fields; input past a cap
     * is truncated and a toast is shown.
     */
    private static final int MAX_TITLE_LENGTH = 15;
    private static final int MAX_CONTENT_LENGTH = 800;

    private PhotoGridMatchLayout photoLayout;

    private FrameLayout cameraButton;
    private FrameLayout albumButton;
    private RelativeLayout toolbar;
    private View containerView;
    /**
     * Overlay showing decrypt and encrypt progress; the listener set in onCreate finishes the
     * activity when it reports its loading animation finished.
     */
    SaveLoadingView loadingView;

    /**
     * Mode read from the intent in onCreate, defaulting to 0; 3 means an existing record is being
     * edited, which also makes updateSaveButton always leave save enabled.
     */
    private int contentType;

    /**
     * Incremented from upload success callbacks, possibly off the main thread, and compared with
     * selectedPhotos.size() after the latch wait to decide whether saveRecord runs.
     */
    AtomicInteger uploadSuccessCount = new AtomicInteger();
    /**
     * Keys decrypted from the pre-check result, matched by index to selectedPhotos: photo i
     * uploads with key i.
     */
    List<SafeboxFileKey> fileKeys = new ArrayList<>();
    /**
     * Local photos, from the album or the camera, that the next save will upload; its size also
     * drives remainingPhotoSlots and the pre-check image count.
     */
    List<PhotoInfo> selectedPhotos = new ArrayList<>();
    /**
     * Images sent as the record's image list: successful uploads marked "S", plus stored images
     * marked "D" that saveRecord copies in.
     */
    List<SafeboxImage> uploadedImages = new ArrayList<>();
    /**
     * Grid content; stored images appear here with their cloud id as path, local photos with a
     * file path, and isLocalPath tells them apart.
     */
    List<PhotoInfo> displayPhotos = new ArrayList<>();
    /**
     * Camera shots; they get HIGH upload quality, are left out of SafeBoxState.selectedPhotos
     * after a save, and have their files deleted in onDestroy.
     */
    private List<PhotoInfo> capturedPhotos = new ArrayList<>();
    /**
     * Token attached to the record on save; it is regenerated in the finally block of every save
     * RPC, so each attempt carries a new one.
     */
    private String editToken;

    private String recordId;
    /**
     * Null until a record is loaded in mode 3 or the save button is pressed; once non-null,
     * initFocus no longer pops up the keyboard.
     */
    SafeboxRecord record;
    private TagSelector tagSelector;
    private boolean saveEnabled;
    /**
     * Set by the tag listener; onBackPressed leaves without a confirmation dialog only when both
     * this and saveEnabled are false.
     */
    private boolean tagSelected;
    /**
     * Set when the user opens the album or camera from the toolbar buttons; afterwards cancelling
     * the album picker no longer closes the activity.
     */
    private boolean pickerOpened;
    /**
     * Tasks returned by uploadImage, kept so cancelUploads can cancel each one by task id.
     */
    List<APMultimediaTaskModel> uploadTasks = new ArrayList<>();
    /**
     * True until the first picker cancellation; with pickerOpened false it lets the auto-opened
     * picker of mode 1 close this screen when cancelled.
     */
    private boolean backPending = true;
    /**
     * Tap debounce for the save button; it is cleared 500 ms after a tap rather than when the save
     * ends.
     */
    boolean saving = false;

    /**
     * Main-looper handler used to move upload progress updates and the save debounce reset onto
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by onAction2 and cleared on each save tap; the save worker checks it after the pre-check
     * and after the uploads to skip further work and toasts.
     */
    boolean inBackground;
    private MultimediaImageService multimediaService;
    /**
     * Created per save round with one count per selected photo; every success or error callback
     * counts it down once, and onAction2 drains it.
     */
    CountDownLatch uploadLatch;
    /**
     * Overall upload percentage, 0 to 100, recomputed in each progress callback.
     */
    int uploadProgress;
    /**
     * Error code of the most recent failed upload, read to choose the failure toast and reset to
     * null afterwards.
     */
    APImageRetMsg.RETCODE uploadErrorCode;
    /**
     * Taken from the picker result bundle key "useOriginPhoto" (default true); album photos upload
     * at ORIGINAL quality when true and HIGH otherwise.
     */
    private boolean useOriginal = true;
    /**
     * Shown when the record query throws an RpcException; its button runs queryRecord again and
     * hides the layout.
     */
    private RetryLayout retryLayout;

    /**
     * Starts one asynchronous upload of photoInfo using the file key and token issued by the
     * pre-check, under the current album id as session. The callback feeds three shared pieces of
     * state: uploadProgress for the loading view, uploadedImages and uploadSuccessCount on
     * success, and uploadErrorCode on error. Success and error each count uploadLatch down once,
     * which is what lets the save worker blocked in await continue. i is this photo's position and
     * total the photo count, used to split the progress bar into equal shares.
     */
    final void uploadPhoto(final PhotoInfo photoInfo, final SafeboxFileKey fileKey, final CountDownLatch uploadLatch, int i, final int total) {
        LoggerFactory.getTraceLogger().debug("safebox", "upLoadImg start");
        APImageUpRequest request = new APImageUpRequest();
        request.path = photoInfo.getPhotoPath();
        APImageUploadOption option = new APImageUploadOption();
        option.fileKey = fileKey.getFileKey();
        option.fileKeyToken = fileKey.getFileKeyToken();
        // The album id from SafeBoxState is the same session value every RPC in this activity
        // sends as bizSessionId.
        option.bizSessionID = SafeBoxState.getInstance().albumId;
        boolean pic = false;
        // A photo counts as captured when its path equals the path of an entry in capturedPhotos;
        // entries with a null or empty path are skipped.
        for (PhotoInfo info : capturedPhotos) {
            if (info == null || TextUtils.isEmpty(info.getPhotoPath())) {
                continue;
            }
            if (info.getPhotoPath().equals(photoInfo.getPhotoPath())) {
                LoggerFactory.getTraceLogger().debug("safebox", "upLoadImg capture");
                option.setQua(APImageUploadOption.QUALITITY.HIGH);
                pic = true;
                break;
            }
        }
        if (!pic) {
            if (useOriginal) {
                // 相册原图
                LoggerFactory.getTraceLogger().debug("safebox", "upLoadImg origin");
                option.setQua(APImageUploadOption.QUALITITY.ORIGINAL);
            } else {
                LoggerFactory.getTraceLogger().debug("safebox", "upLoadImg middle");
                option.setQua(APImageUploadOption.QUALITITY.HIGH);
            }
        }
        request.option = option;
        option.bizType = "cif_box";
        // Each photo owns an equal integer share of 100. With total 2, photo i=1 starts at 100/2*1
        // = 50; with total 3 the share is 33, so photo i=2 starts at 66.
        final int baseProgress = 100 / total * i;
        request.callback = new APImageUploadCallback() {

            @Override
            public void onCompressSucc(Drawable mdrawable) {
                LoggerFactory.getTraceLogger().debug("safebox", "onCompressSucc");
            }

            @Override
            public void onProcess(APMultimediaTaskModel apMultiMediaTaskModel, int progress) {
                LoggerFactory.getTraceLogger().debug("safebox", "onProcess:" + progress);
                // Adds this photo's own progress scaled to its share. Example: total 2, i=1,
                // progress 40 gives 50 + 40/2 = 70.
                uploadProgress = baseProgress + progress / total;
                // The view update is posted through mainHandler so it runs on the main looper,
                // whichever thread delivers the callback.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.updateProgress(uploadProgress);
                    }
                });
            }

            @Override
            public void onStartUpload(APMultimediaTaskModel apMultiMediaTaskModel) {
                LoggerFactory.getTraceLogger().debug("safebox", "onStartUpload");

            }

            @Override
            public void onSuccess(APImageUploadRsp mapImageUploadRsp) {
                LoggerFactory.getTraceLogger().debug("safebox", "onSuccess");
                // The cloud id becomes the image fid; when the record is loaded later, queryRecord
                // uses that fid as the PhotoInfo path, so stored images are not local paths.
                String id = mapImageUploadRsp.getTaskStatus().getCloudId();
                long size = mapImageUploadRsp.getTaskStatus().getTotalSize();
                LoggerFactory.getTraceLogger().debug("safebox", "onSuccess id:" + " size:" + size);
                SafeboxImage image = new SafeboxImage();
                image.setImageFid(id);
                // "S" marks an image uploaded in this round; the next save round's pre-check path
                // removes "S" entries from the record's image list before uploading again.
                image.setStatus("S");
                image.setFileKey(fileKey.getFileKey());
                LoggerFactory.getTraceLogger().debug("safebox", "upload width:" + photoInfo.getPhotoWidth() + " height:" + photoInfo.getPhotoHeight());
                image.setImageWidth(photoInfo.getPhotoWidth());
                image.setImageHeight(photoInfo.getPhotoHeight());
                // The image is added and counted before countDown, so the worker returning from
                // await sees it in uploadedImages and in the success count.
                uploadedImages.add(image);
                uploadSuccessCount.getAndIncrement();
                uploadLatch.countDown();
            }

            @Override
            public void onError(APImageUploadRsp mapImageUploadRsp, Exception arg1) {
                LoggerFactory.getTraceLogger().debug("safebox", "onError:" + arg1 + " rsp:" + mapImageUploadRsp.getRetmsg().getCode() + " msg:" + mapImageUploadRsp.getRetmsg().getMsg());
                // Only the last error is kept; with several failures the final one decides which
                // toast the save worker shows.
                uploadErrorCode = mapImageUploadRsp.getRetmsg().getCode();
                uploadLatch.countDown();
            }
        };
        // The returned task is kept so cancelUploads can cancel it when the activity goes to the
        // background.
        if (multimediaService != null) {
            APMultimediaTaskModel uploadTasksIf = multimediaService.uploadImage(request, "apm-demo");
            uploadTasks.add(uploadTasksIf);
        }
    }

    /**
     * True when some captured photo has the same non-null path as photoInfo; the save worker uses
     * it to keep camera shots out of the album selection remembered in SafeBoxState.
     */
    private boolean isCapturedPhoto(PhotoInfo photoInfo) {
        if (photoInfo == null)
            return false;
        if (capturedPhotos == null) {
            return false;
        }
        for (PhotoInfo info : capturedPhotos) {
            if (info.getPhotoPath() != null && info.getPhotoPath().equals(photoInfo.getPhotoPath()))
                return true;
        }
        return false;
    }

    public static boolean isLocalPath(String p) {
        return !TextUtils.isEmpty(p) && (p.startsWith(File.separator) || p.startsWith("file://"));
    }

    /**
     * Shares displayPhotos through the SafeBoxState singleton before starting MediaBrowserActivity
     * at the tapped position, so the browser gets the same list the grid shows.
     */
    private void fullScreenBrowserPhoto(int position) {
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), MediaBrowserActivity.class);
        intent.putExtra("mediaBrowseStartPosition", position);
        SafeBoxState.getInstance().photos = displayPhotos;
        mApp.getMicroApplicationContext().startActivity(mApp, intent);
    }

    /**
     * Opens the album picker when remainingPhotoSlots is above zero, otherwise shows the per-round
     * limit notice. The current selectedPhotos go to the picker, and the result first passes the
     * total-count check against SafeBoxState.selectedCount; if it passes, album picks in
     * selectedPhotos are replaced by the result while camera shots stay. Cancelling may finish the
     * activity, see backPending.
     */
    private void openPhotoSelector() {
        int num = remainingPhotoSlots();
        if (num <= 0) {
            // The hint is formatted with 2, the same fixed per-round cap that remainingPhotoSlots
            // starts from.
            showNoticeDialog("", getString(R.string.safebox_selected_max_hint, 2), 0);
        } else {
            PhotoService extServiceByInterface = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());

            if (extServiceByInterface == null) {
                LoggerFactory.getTraceLogger().warn("safebox", "selectPhoto photoService is null");
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("enableCamera", false);
                bundle.putBoolean("enablePreview", true);
                // This false is later overwritten by the second put of "enableSelectOrigin" below,
                // since a Bundle keeps only the last value per key.
                bundle.putBoolean("enableSelectOrigin", false);
                bundle.putString("finishText", getString(R.string.safebox_album_finish));
                bundle.putBoolean("PHOTO_SELECT_CONTAIN_VIDEO", false);
                bundle.putInt("minPhotoSize", 0);
                int max = remainingPhotoSlots();
                LoggerFactory.getTraceLogger().debug("safebox", "max selected:" + max);
                // The picker's selection cap is the fixed 2, the same per-round limit
                // remainingPhotoSlots starts from.
                bundle.putInt("maxSelect", 2);
                bundle.putString("maxSelectMsg", getString(R.string.safebox_selected_max_hint, 2));
                bundle.putString("businessId", "cif_box");
                bundle.putBoolean("useOriginPhoto", true);
                bundle.putBoolean("enableSelectOrigin", true);
                LoggerFactory.getTraceLogger().debug("safebox", "selected size:" + selectedPhotos.size());
                extServiceByInterface.selectPhotoWithExtraInfoKept(mApp, selectedPhotos, bundle, new PhotoSelectListener() {
                    @Override
                    public void onPhotoSelected(List<PhotoInfo> res, Bundle bundle) {
                        LoggerFactory.getTraceLogger().debug("safebox", "selected size:" + res.size());
                        if (res != null) {
                            for (int i = 0; i < res.size(); i++) {
                                LoggerFactory.getTraceLogger().debug("safebox", "selected w:" + res.get(i).getPhotoWidth());
                                LoggerFactory.getTraceLogger().debug("safebox", "selected h:" + res.get(i).getPhotoHeight());
                                PhotoInfo info = res.get(i);
                                // Photos reported with zero width or height are measured from the
                                // file, so the dimensions stored by uploadPhoto's success callback
                                // are filled in.
                                if (info.getPhotoWidth() == 0 || info.getPhotoHeight() == 0) {
                                    int[] wh = PhotoUtil.getImageSize(DetailActivity.this, info.getPhotoPath());
                                    info.setPhotoWidth(wh[0]);
                                    info.setPhotoHeight(wh[1]);
                                    LoggerFactory.getTraceLogger().debug("safebox", "selected after w:" + res.get(i).getPhotoWidth());
                                    LoggerFactory.getTraceLogger().debug("safebox", "selected after h:" + res.get(i).getPhotoHeight());
                                }
                            }
                        }
                        // 限制总个数
                        LoggerFactory.getTraceLogger().debug("safebox", "selected photo w:" + res.size());
                        boolean exceed = false;
                        // Total-count check. If the grid already holds SafeBoxState.selectedCount
                        // entries, the pick is rejected. Otherwise currentLocal ends as the count
                        // of non-local entries, and adding the result count must stay within the
                        // cap. Example: cap 9, grid with 5 stored and 2 local, 3 picked: 7 - 2 =
                        // 5, 5 + 3 = 8, accepted.
                        if (displayPhotos.size() >= SafeBoxState.getInstance().selectedCount) {
                            showNoticeDialog("", getString(R.string.safebox_record_img_uplimit), 0);
                            exceed = true;
                        } else {
                            int currentLocal = displayPhotos.size();
                            for (int i = displayPhotos.size() - 1; i >= 0; i--) {
                                if (isLocalPath(displayPhotos.get(i).getPhotoPath()))
                                    --currentLocal;
                            }
                            int selectedCount = 0;
                            if (res != null)
                                selectedCount = res.size();
                            int afterSelect = currentLocal + selectedCount;
                            if (afterSelect > SafeBoxState.getInstance().selectedCount) {
                                showNoticeDialog("", getString(R.string.safebox_record_img_uplimit), 0);
                                exceed = true;
                            }
                        }
                        if (!exceed) {
                            // Album picks are dropped and the incoming result takes their place,
                            // while entries flagged as just taken by the camera are kept.
                            for (int i = selectedPhotos.size() - 1; i >= 0; i--) {
                                if (!selectedPhotos.get(i).isPicCurrentlyTaked()) {
                                    // 清除所有非拍照
                                    selectedPhotos.remove(i);
                                }
                            }
                            selectedPhotos.addAll(res);
                            // Local entries are removed from the grid and re-added from
                            // selectedPhotos, so the grid lists stored images first and local
                            // photos after them.
                            for (int i = displayPhotos.size() - 1; i >= 0; i--) {
                                if (isLocalPath(displayPhotos.get(i).getPhotoPath())) {
                                    displayPhotos.remove(i); // 清空本地path, 重新生成
                                }
                            }
                            displayPhotos.addAll(selectedPhotos);
                            // The result bundle's origin flag decides upload quality for album
                            // photos in uploadPhoto.
                            useOriginal = bundle.getBoolean("useOriginPhoto", true);
                            LoggerFactory.getTraceLogger().debug("safebox", "isOrigin:" + useOriginal);

                            refreshPhotoGrid();
                            updateSaveButton();
                            // 选中之后滚动
                            scrollToBottom();
                        }
                        // Runs whether or not the pick was rejected, so focus is reset after every
                        // return from the picker.
                        initFocus();
                    }

                    @Override
                    public void onSelectCanceled() {
                        // Finishes only when no picker was opened from the toolbar and this is the
                        // first cancel; backPending then turns false, so later cancels keep the
                        // activity.
                        clearFocuses();
                        if (backPending && !pickerOpened) {
                            finish();
                        }
                        backPending = false;
                    }
                });
            }
        }
    }

    /**
     * Loads the record for recordId on an RPC executor thread and fills the screen from it. It
     * returns quietly when a service, the proxy or the executor is missing. On success the JSON is
     * AES-decrypted and parsed into record, then the fields, photo grid and tag selector are
     * filled on the UI thread. A failed result hides the animation and passes its code and
     * description to handleLoginError; an RpcException hides it, shows the retry layout and is
     * rethrown on the worker.
     */
    private void queryRecord() {
        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        final RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        if (scheduleService == null || rpcService == null)
            return;
        final SafeboxRecordQueryServiceFacade queryServiceFacade = rpcService.getRpcProxy(SafeboxRecordQueryServiceFacade.class);
        if (queryServiceFacade == null) {
            return;
        }
        ThreadPoolExecutor threadPoolExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        if (threadPoolExecutor != null) {
            // The decrypt animation starts only once an executor exists, so it is always paired
            // with the work below that hides or finishes it.
            loadingView.decrypt();
            threadPoolExecutor.execute(new Runnable() {
                                           @Override
                                           public void run() {
                                               try {
                                                   LoggerFactory.getTraceLogger().debug("safebox", "query");
                                                   QuerySafeboxRecordReqPB req = new QuerySafeboxRecordReqPB();
                                                   req.bizSessionId = SafeBoxState.getInstance().albumId;
                                                   req.recordId = recordId;
                                                   SafeboxRecordQueryResultPB res = queryServiceFacade.querySafeboxRecord(req);
                                                   LoggerFactory.getTraceLogger().debug("safebox", "detail query res:");
                                                   if (res.success) {
                                                       String decrypt = CryptoUtil.decryptAes(res.encryptSafeboxRecordJson);
                                                       LoggerFactory.getTraceLogger().debug("safebox", "detail parse:");
                                                       SafeboxRecord r = JSON.parseObject(decrypt, SafeboxRecord.class);
                                                       if (r != null) {
                                                           // record is set on the worker before the UI runnable
                                                           // is posted, and the runnable reads it from there.
                                                           record = r;
                                                           runOnUiThread(new Runnable() {
                                                               @Override
                                                               public void run() {
                                                                   titleEditText.setText(record.getTitle());
                                                                   contentEditText.setText(record.getTextContent());
                                                                   // setText fires the text watchers, which call
                                                                   // updateSaveButton and, in mode 3, always enable
                                                                   // save; disabling afterwards keeps save off until
                                                                   // the user actually changes something.
                                                                   disableSaveButton();
                                                                   List<SafeboxImage> imgs = record.getSafeboxImages();
                                                                   displayPhotos.clear();
                                                                   if (imgs != null) {
                                                                       for (SafeboxImage img : imgs) {
                                                                           // Stored images are shown with their cloud fid as
                                                                           // path, which isLocalPath rejects, so delete
                                                                           // handlers treat them as remote and mark them "D".
                                                                           PhotoInfo photoInfo = new PhotoInfo(img.getImageFid());
                                                                           Bundle b = new Bundle();
                                                                           // 中台返回是KB单位
                                                                           photoInfo.setPhotoSize(img.getImageSize() * 1024);
                                                                           LoggerFactory.getTraceLogger().info("safebox", "safebox height:" + img.getImageHeight());
                                                                           photoInfo.setPhotoHeight(img.getImageHeight());
                                                                           photoInfo.setPhotoWidth(img.getImageWidth());
                                                                           LoggerFactory.getTraceLogger().info("safebox", "photoinfo height:" + photoInfo.getPhotoHeight());
                                                                           // The extras carry the file key, album session id
                                                                           // and image id; onDismiss later rewrites the session
                                                                           // id with the current album id.
                                                                           b.putString("filekey", img.getFileKey());
                                                                           b.putString("ssid", SafeBoxState.getInstance().albumId);
                                                                           b.putString("refid", img.getImageId());
                                                                           photoInfo.bizExtraParams = b;
                                                                           displayPhotos.add(photoInfo);
                                                                       }
                                                                   }
                                                                   refreshPhotoGrid();
                                                                   // The tag selector is set up only after the record
                                                                   // is known, so the record's saved tag can be
                                                                   // preselected.
                                                                   setupTagSelector();
                                                               }
                                                           });
                                                       }
                                                       // decryptSuccess is posted after any successful
                                                       // result, even when parsing produced no record and
                                                       // the fields stay empty.
                                                       runOnUiThread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               loadingView.decryptSuccess();
                                                           }
                                                       });
                                                   } else {
                                                       runOnUiThread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               loadingView.hideDecrypt();
                                                           }
                                                       });
                                                       handleLoginError(res.resultCode, res.resultDesc, 0);
                                                   }
                                               } catch (RpcException e) {
                                                   LoggerFactory.getTraceLogger().debug("safebox", "detail query e:" + e);
                                                   runOnUiThread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           loadingView.hideDecrypt();
                                                       }
                                                   });
                                                   runOnUiThread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           retryLayout.setVisibility(View.VISIBLE);
                                                       }
                                                   });
                                                   // The exception is rethrown only after both UI
                                                   // updates are posted, so the loading state is
                                                   // cleared and the retry layout is queued first.
                                                   throw e;
                                               }
                                           }
                                       }

            );
        }
    }

    /**
     * Builds the encrypted save request from the on-screen text, the image list and the tag, and
     * submits it on an RPC executor. It runs either straight from the save click when there are no
     * local photos, or from the upload worker after every upload succeeded. Stored images marked
     * "D" are merged into uploadedImages so one list carries both new uploads and deletions. On
     * success it sets SafeBoxState.dirty, remembers the album picks in SafeBoxState.selectedPhotos
     * and tells the loading view the encryption finished; on failure it hides the loading view.
     */
    final void saveRecord() {
        record.setTitle(titleEditText.getText().toString());
        record.setTextContent(contentEditText.getText().toString());

        String saveInfoJson = null;
        if (record != null) {
            List<SafeboxImage> images = record.getSafeboxImages();
            if (images == null) {
                images = new ArrayList<>();
            }
            // Only "D" entries of the record's image list are copied; its other entries are not
            // added to uploadedImages.
            for (int i = 0; i < images.size(); i++) {
                if ("D".equals(images.get(i).getStatus()))
                    uploadedImages.add(images.get(i));
            }
            if (uploadedImages != null) {
                for (SafeboxImage img : uploadedImages) {
                    if ("S".equals(img.getStatus()))
                        LoggerFactory.getTraceLogger().debug("safebox", "build width:" + img.getImageWidth() + " height:" + img.getImageHeight());
                }
            }
            // The record's image list is replaced by uploadedImages, which after the copy above
            // holds new "S" uploads and "D" deletions.
            record.setSafeboxImageInfos(uploadedImages);
            record.setRecordEditToken(editToken);
            String tags = "";
            // The tag is empty when the selector was never set up, which is the case in modes 1
            // and 2 because setupTagSelector runs only for modes 0 and 3.
            if (tagSelector != null)
                tags = tagSelector.getTag();
            record.setTagIds(tags);
            String json = JSON.toJSONString(record);
            LoggerFactory.getTraceLogger().debug("safebox", "build Save info:");
            // The record is serialized with fastjson and then AES-encrypted, the same scheme
            // queryRecord reverses on load.
            saveInfoJson = CryptoUtil.encryptAes(json);
        }
        final String encrypt = saveInfoJson;
        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        if (scheduleService == null || rpcService == null)
            return;
        final SafeboxRecordServiceFacade recordServiceFacade = rpcService.getRpcProxy(SafeboxRecordServiceFacade.class);
        if (recordServiceFacade == null) {
            return;
        }
        ThreadPoolExecutor threadPoolExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        if (threadPoolExecutor != null) {
            threadPoolExecutor.execute(new Runnable() {
                                           @Override
                                           public void run() {
                                               try {
                                                   SaveSafeboxRecordReqPB req = new SaveSafeboxRecordReqPB();
                                                   req.bizSessionId = SafeBoxState.getInstance().albumId;
                                                   req.encryptSafeboxRecordInfoJson = encrypt;
                                                   LoggerFactory.getTraceLogger().debug("safebox", "saveRpc req:");
                                                   SafeboxBaseResultPB res = recordServiceFacade.saveSafeboxRecord(req);
                                                   LoggerFactory.getTraceLogger().debug("safebox", "saveRpc:");
                                                   if (res.success) {
                                                       // dirty is set in the shared state after a
                                                       // successful save.
                                                       SafeBoxState.getInstance().dirty = true;
                                                       // Album picks are remembered in SafeBoxState without
                                                       // the camera shots, which isCapturedPhoto filters
                                                       // out.
                                                       List<PhotoInfo> src = new ArrayList<>();
                                                       if (selectedPhotos != null) {
                                                           for (int i = 0; i < selectedPhotos.size(); i++) {
                                                               PhotoInfo info = selectedPhotos.get(i);
                                                               if (info != null && !isCapturedPhoto(info)) {
                                                                   src.add(info);
                                                               }
                                                           }
                                                       }
                                                       SafeBoxState.getInstance().selectedPhotos = src;
                                                       runOnUiThread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               // The listener set in onCreate finishes the activity
                                                               // once the loading view reports its animation
                                                               // finished.
                                                               loadingView.encryptFinish();
                                                           }
                                                       });
                                                   } else {
                                                       // hideEncryptLoading posts to the UI thread itself,
                                                       // so it can be called from this worker.
                                                       hideEncryptLoading();
                                                       handleLoginError(res.resultCode, res.resultDesc, 0);
                                                   }
                                               } catch (RpcException e) {
                                                   LoggerFactory.getTraceLogger().debug("safebox", "saveRpc exception:" + e);
                                                   hideEncryptLoading();
                                                   throw e;
                                               } finally {
                                                   // Runs after success, failure and exception alike,
                                                   // so the next save attempt always sends a different
                                                   // token.
                                                   editToken = TokenGenerator.generate();
                                               }
                                           }
                                       }

            );
        }
    }

    /**
     * Per-round slot count: 2 minus the number of selected local photos, floored at 0. Example: 1
     * selected gives 1, 3 selected gives 0; a null list leaves 2.
     */
    private int remainingPhotoSlots() {
        int num = 2;
        if (selectedPhotos != null) {
            num -= selectedPhotos.size();
            if (num < 0)
                num = 0;
            LoggerFactory.getTraceLogger().debug("safebox", "getSelectablePhotoNum:" + num);

        }
        return num;
    }

    /**
     * Pushes displayPhotos to the grid; with an empty or null list the grid turns INVISIBLE, which
     * keeps its layout space, otherwise it becomes VISIBLE.
     */
    final void refreshPhotoGrid() {
        photoLayout.setImagesData(displayPhotos, "cif_box", null);
        if (displayPhotos == null || displayPhotos.size() == 0) {
            photoLayout.setVisibility(View.INVISIBLE);
        } else {
            photoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps hideEncrypt in runOnUiThread so the worker threads of the pre-check and save RPCs can
     * call it.
     */
    final void hideEncryptLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.hideEncrypt();
            }
        });
    }

    /**
     * Listener for a list photo browser: finishing the browse adopts its photo list, taps open the
     * full-screen browser, long presses are not consumed, and deletes remove the photo from the
     * right list.
     */
    BrowsePhotoAsListListener browseListener = new BrowsePhotoAsListListener() {
        @Override
        public void onBrowseFinish(List<PhotoInfo> previewPhotoInfos, List<PhotoInfo> prevPhotos) {
            // prevPhotos becomes the grid list, and selectedPhotos is rebuilt from its local
            // entries so both lists agree again.
            displayPhotos = prevPhotos;
            selectedPhotos.clear();
            for (PhotoInfo b : displayPhotos) {
                if (isLocalPath(b.getPhotoPath())) {
                    selectedPhotos.add(b);
                }
                // Entries flagged as just taken are appended to capturedPhotos, so their files are
                // also deleted in onDestroy.
                if (b.isPicCurrentlyTaked()) {
                    capturedPhotos.add(b);
                }
            }
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                updateSaveButton();
            }
            // The grid refresh and scroll go through runOnUiThread, so they run on the UI thread
            // whatever thread calls onBrowseFinish.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshPhotoGrid();
                    scrollToBottom();
                }
            });
        }

        @Override
        public boolean onPhotoClick(Activity activity, View view, List<PhotoInfo> list, int i) {
            if (displayPhotos == null || displayPhotos.size() == 0) {
                LoggerFactory.getTraceLogger().debug("safebox", "fullScreenBrowserPhoto list is null");
                // Returning true marks the click handled even when there is nothing to browse.
                return true;
            }
            fullScreenBrowserPhoto(i);
            return true;
        }

        @Override
        public boolean onPhotoLongClick(Activity activity, View view, List<PhotoInfo> list, int i) {
            view.getTag();
            LoggerFactory.getTraceLogger().debug("Detail", "i:" + i + " list:" + list);
            return false;
        }

        // Deletes one photo. A local path removes its first match from selectedPhotos; a remote
        // path marks every stored image with that fid "D", which saveRecord then sends as a
        // deletion and the pre-check subtracts from the capacity. Then the first matching grid
        // entry is removed and the grid refreshed. A null photo or empty path returns at once.
        @Override
        public void onPhotoDelete(Activity activity, List<PhotoInfo> list, PhotoInfo photoInfo) {
            if (photoInfo == null) {
                return;
            }
            String path = photoInfo.getPhotoPath();
            if (TextUtils.isEmpty(path)) {
                LoggerFactory.getTraceLogger().debug("safebox", "delete path is null:");
                return;
            }
            if (isLocalPath(path)) {
                LoggerFactory.getTraceLogger().debug("safebox", "delete local size:" + selectedPhotos.size());
                for (int i = selectedPhotos.size() - 1; i >= 0; i--) {
                    if (path.equals(selectedPhotos.get(i).getPhotoPath())) {
                        selectedPhotos.remove(i);
                        break;
                    }
                }

                LoggerFactory.getTraceLogger().debug("safebox", "delete local2 size:" + selectedPhotos.size());

            } else {
                List<SafeboxImage> imgs = record.getSafeboxImages();
                // If the record has no image list the method returns here, before the grid entry
                // is removed.
                if (imgs == null)
                    return;
                for (SafeboxImage img : imgs) {
                    if (path.equals(img.getImageFid())) {
                        img.setStatus("D");
                    }
                }
                updateSaveButton();
            }
            LoggerFactory.getTraceLogger().debug("safebox", "delete display img size:" + displayPhotos.size());
            for (int i = displayPhotos.size() - 1; i >= 0; i--) {
                if (path.equals(displayPhotos.get(i).getPhotoPath())) {
                    displayPhotos.remove(i);
                    break;
                }
            }
            LoggerFactory.getTraceLogger().debug("safebox", "delete display img2 size:" + displayPhotos.size());

            refreshPhotoGrid();
        }
    };

    /**
     * Enables save first, so any path that returns early leaves it enabled. In mode 3 it stays
     * enabled; otherwise it turns off only when title, content and selected photos are all empty.
     * Example: empty title and content with one camera photo keeps save enabled.
     */
    private void updateSaveButton() {
        saveEnabled = true;
        titleBar4.setRightButtonEnabled(true);
        if (contentType == 3)
            return;
        String title = titleEditText.getText().toString();
        String content = contentEditText.getText().toString();
        int imgCount = selectedPhotos == null ? 0 : selectedPhotos.size();
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && imgCount == 0) {
            saveEnabled = false;
            titleBar4.setRightButtonEnabled(false);
        } else {
            saveEnabled = true;
            titleBar4.setRightButtonEnabled(true);
        }
    }

    /**
     * Turns save off both in the flag that onBackPressed reads and on the title bar button.
     */
    final void disableSaveButton() {
        saveEnabled = false;
        titleBar4.setRightButtonEnabled(false);
    }

    /**
     * New photos are added at the end of the grid, so scrolling to the bottom brings them into
     * view.
     */
    private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    @Override
    public final void onDismiss() {
        if (contentType == 3) {
            if (record == null) {
                queryRecord();
            } else {
                if (displayPhotos != null) {
                    for (int i = 0; i < displayPhotos.size(); i++) {
                        PhotoInfo info = displayPhotos.get(i);
                        Bundle b = info.bizExtraParams;
                        if (b != null) {
                            b.putString("ssid", SafeBoxState.getInstance().albumId);
                            info.bizExtraParams = b;
                        }
                    }
                    photoLayout.setImagesData(displayPhotos, "cif_box", null);
                }
            }
        }
    }

    @Override
    public final void onAction2() {
        super.onAction2();
        LoggerFactory.getTraceLogger().debug("safebox", "onBackground detail:");
        inBackground = true;
        if (uploadLatch != null) {
            long count = uploadLatch.getCount();
            while (count > 0) {
                uploadLatch.countDown();
                --count;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.hideLoading();
            }
        });
        cancelUploads();
    }

    /**
     * Walks the task list from the end, cancelling each task by id when the service exists and
     * removing it either way, so the list is empty afterwards.
     */
    private synchronized void cancelUploads() {
        LoggerFactory.getTraceLogger().debug("safebox", "cancel upload");
        for (int i = uploadTasks.size() - 1; i >= 0; i--) {
            if (multimediaService != null) {
                multimediaService.cancelUp(uploadTasks.get(i).getTaskId());
            }
            uploadTasks.remove(i);
        }
    }

    /**
     * Maps contentType to the RecordType tracking value: 0 gives "1", 1 gives "3", 2 gives "2", 3
     * and anything else give "0". In mode 3 it also reloads recordId from the intent as a side
     * effect.
     */
    private HashMap<String, String> buildTrackParams() {
        HashMap<String, String> param = new HashMap<>();
        String type = "0";
        // 0, 纯文本; 1, 图片; 2, 拍照; 3, 编辑
        if (contentType == 0)
            type = "1";
        else if (contentType == 1)
            type = "3";
        else if (contentType == 2)
            type = "2";
        else if (contentType == 3) {
            recordId = getIntent().getStringExtra("recordId");
            type = "0";
        }
        param.put("RecordType", type);
        return param;
    }

    @Override
    protected final void trackClick(String v) {
        super.trackClickWithParams(v, buildTrackParams());
    }

    @Override
    protected final void trackPagePause() {
        SpmTracker.onPagePause(this, spmId, "BAOXIAN", buildTrackParams());
    }

    @Override
    public void onBackPressed() {
        KeyboardUtil.hideKeyboard(this, titleEditText);
        KeyboardUtil.hideKeyboard(this, contentEditText);
        if (loadingView.isLoading()) {
            return;
        }
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            updateSaveButton();
        }
        if (record != null) {
            List<SafeboxImage> imgs = record.getSafeboxImages();
            if (imgs != null) {
                for (SafeboxImage img : imgs) {
                    if ("D".equals(img.getStatus())) {
                        updateSaveButton();
                        break;
                    }
                }
            }
        }
        // saveEnabled and tagSelected hold the state as last set by updateSaveButton,
        // disableSaveButton and the tag listener.
        if (!saveEnabled && !tagSelected) {
            trackClick("a278.b2816.c6354.d10856");
            super.onBackPressed();
            return;
        }
        String title = getString(R.string.safebox_detail_back_title);
        String leave = getString(R.string.safebox_detail_back_leave);
        String stay = getString(R.string.safebox_detail_back_cancel);
        if (mApp != null) {
            ConfigService configService = (ConfigService) mApp.getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                // The config value must be JSON with "title", "cancelText" and "confirmText"; a
                // parse error is logged and the resource texts stay.
                String config = configService.getConfig("CFG_APSB_QUIT_TEXT");
                if (!TextUtils.isEmpty(config)) {
                    JSONObject json = null;
                    try {
                        json = JSON.parseObject(config);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("safebox", e);
                    }
                    if (json != null) {
                        title = json.getString("title");
                        stay = json.getString("cancelText");
                        leave = json.getString("confirmText");
                        // Any missing or empty field sends all three texts back to the resources.
                        // Example: a config without "confirmText" uses all three default strings.
                        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(stay) || TextUtils.isEmpty(leave)) {
                            title = getString(R.string.safebox_detail_back_title);
                            leave = getString(R.string.safebox_detail_back_leave);
                            stay = getString(R.string.safebox_detail_back_cancel);
                        }
                    }
                }
            }
        }
        final AUNoticeDialog auNoticeDialog = new AUNoticeDialog(this, "", title, stay, leave, true);
        // The negative action leaves. With the survey service present, the activity finishes only
        // when the survey result is non-null and its code is neither 101 nor 102; without the
        // service it finishes at once.
        auNoticeDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                RapidSurveyService rapidsurveyService = (RapidSurveyService) mApp.getMicroApplicationContext()
                        .findServiceByInterface(RapidSurveyService.class.getName());
                if (rapidsurveyService != null) {
                    rapidsurveyService.questionInProcess("885eec1f-ff5c-4c79-924e-0c87079a8e2f", DetailActivity.this, new RapidSurveyCallback() {
                                @Override
                                public void onResult(RapidSurveyResult result) {
                                    if (result != null) {
                                        if (101 != result.code && 102 != result.code) {
                                            trackClick("a278.b2816.c6354.d10874");
                                            finish();
                                        }
                                    }
                                }
                            }
                    );
                } else {
                    trackClick("a278.b2816.c6354.d10874");
                    finish();
                }
            }
        });

        // The positive action only tracks the click; the activity stays open.
        auNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                trackClick("a278.b2816.c6354.d10873");
            }
        });
        auNoticeDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // spmId is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        spmId = "a278.b2816";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safebox_detail_activity);
        tagScrollView = (HorizontalScrollView) findViewById(R.id.tag_layout);
        multimediaService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());

        titleBar4 = (AUTitleBar) findViewById(R.id.safebox_titlebar);
        toolbar = (RelativeLayout) findViewById(R.id.safebox_detail_toolbar);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Save starts disabled; the text watchers turn it on as the user types.
        disableSaveButton();
        titleEditText = (EditText) findViewById(R.id.detail_title);
        // Keeps the field's current typeface and only adds bold.
        titleEditText.setTypeface(titleEditText.getTypeface(), Typeface.BOLD);
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                LoggerFactory.getTraceLogger().debug("safebox", "title onTextChanged");
                // Every change to the title re-checks whether there is anything to save.
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        contentEditText = (EditText) findViewById(R.id.detail_content);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                LoggerFactory.getTraceLogger().debug("safebox", "content onTextChanged");
                // Every change to the content re-checks whether there is anything to save.
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        titleEditText.setAccessibilityDelegate(new SilentAccessibilityDelegate());
        contentEditText.setAccessibilityDelegate(new SilentAccessibilityDelegate());

        // Each field gets its own MaxLengthFilter with its cap and toast text; setFilters replaces
        // any filters the field had.
        titleEditText.setFilters(new InputFilter[]{new MaxLengthFilter(MAX_TITLE_LENGTH, getString(R.string.safebox_detail_title_max_toast))});
        contentEditText.setFilters(new InputFilter[]{new MaxLengthFilter(MAX_CONTENT_LENGTH, getString(R.string.safebox_detail_content_max_toast))});

        photoLayout = (PhotoGridMatchLayout) findViewById(R.id.detail_photo_layout);
        // Grid thumbnails are cropped around their centre.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(CutScaleType.REGION_CROP_CENTER_CENTER).build();
        photoLayout.setOptions(options);
        photoLayout.setDefaultDrawableID(R.drawable.default_photo_bg);
        // Save click. It debounces taps, clears focus and keyboard, and refuses an empty title.
        // Then it shows the encrypt animation and creates the record if needed. With no local
        // photos it saves at once; otherwise a worker runs the pre-check, uploads each photo with
        // its key, waits on the latch and saves only when every upload succeeded.
        titleBar4.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saving) {
                    LoggerFactory.getTraceLogger().debug("safebox", "save has click");
                    return;
                }
                uploadProgress = 0;
                saving = true;
                // saving returns to false after 500 ms, so only taps within half a second of the
                // last accepted one are dropped.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saving = false;
                    }
                }, 500);
                trackClick("a278.b2816.c6354.d10855");

                inBackground = false;
                contentEditText.clearFocus();
                titleEditText.clearFocus();
                KeyboardUtil.hideKeyboard(DetailActivity.this, contentEditText);
                KeyboardUtil.hideKeyboard(DetailActivity.this, titleEditText);
                // An empty title blocks saving even when content or photos exist; the dialog's
                // button reopens the keyboard on the title.
                if (TextUtils.isEmpty(titleEditText.getText().toString())) {
                    String titleAlert = getString(R.string.safebox_detail_empty_title_alert_title);
                    String hint = getString(R.string.safebox_detail_i_know_hint);
                    AUNoticeDialog auNoticeDialog = new AUNoticeDialog(DetailActivity.this, titleAlert, "",
                            hint, null, true);
                    auNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            KeyboardUtil.showKeyboard(DetailActivity.this, titleEditText);
                            trackClick("a278.b2816.c6354.d10872");
                        }

                    });
                    auNoticeDialog.show();
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.encrypt();
                    }
                });
                // A new record is created here for new content so saveRecord has an object to
                // fill.
                if (record == null) {
                    record = new SafeboxRecord();
                }
                // With no local photos there is nothing to upload, so the pre-check and uploads
                // are skipped.
                if (selectedPhotos == null || selectedPhotos.size() == 0) {
                    saveRecord();
                    return;
                }

                TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                if (scheduleService == null || rpcService == null)
                    return;
                final SafeboxUserQueryServiceFacade userQueryServiceFacade = rpcService.getRpcProxy(SafeboxUserQueryServiceFacade.class);
                if (userQueryServiceFacade == null) {
                    return;
                }
                ThreadPoolExecutor threadPoolExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
                if (threadPoolExecutor != null) {
                    threadPoolExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PreCheckUploadReqPB req = new PreCheckUploadReqPB();
                                req.bizSessionId = SafeBoxState.getInstance().albumId;
                                req.imageCount = selectedPhotos.size();
                                // Net capacity in KB: added photos are summed at bytes/1024 each,
                                // stored images marked "D" are subtracted in KB. Example: photos
                                // of 2048000 and 1024000 bytes give 2000 + 1000 = 3000; one
                                // deleted 500 KB image leaves 2500.
                                long total = 0;
                                // 添加的KB
                                for (int i = 0; i < selectedPhotos.size(); i++) {
                                    total += selectedPhotos.get(i).getPhotoSize() / 1024;
                                }
                                // 删除的KB
                                List<SafeboxImage> imgs = record.getSafeboxImages();
                                if (imgs != null) {
                                    for (int i = 0; i < imgs.size(); i++) {
                                        if ("D".equals(imgs.get(i).getStatus())) {
                                            total -= imgs.get(i).getImageSize();
                                        }
                                    }
                                }
                                req.increaseCapacity = (int) total;
                                LoggerFactory.getTraceLogger().debug("safebox", "preCheck:" + total);
                                PreCheckUploadResultPB res = userQueryServiceFacade.preCheckUpload(req);
                                LoggerFactory.getTraceLogger().debug("safebox", "preCheck res:");
                                // If the activity went to the background during the pre-check RPC,
                                // the result is dropped; onAction2 has already hidden the loading
                                // view.
                                if (!inBackground) {
                                    if (res.success) {
                                        // An empty key list ends the save here with only the
                                        // loading view hidden.
                                        if (TextUtils.isEmpty(res.encryptFileKeysJson)) {
                                            hideEncryptLoading();
                                        } else {
                                            fileKeys.clear();
                                            String fileKeysJson = CryptoUtil.decryptAes(res.encryptFileKeysJson);
                                            try {
                                                // fileKeys is replaced by the parsed list; the clear
                                                // above only empties the previous list object.
                                                fileKeys = JSON.parseObject(fileKeysJson, new TypeReference<List<SafeboxFileKey>>() {
                                                });
                                            } catch (Exception e) {
                                                LoggerFactory.getTraceLogger().error("safebox", e);
                                                // On parse failure the save ends here and no
                                                // upload starts.
                                                toast("数据解密失败", Toast.LENGTH_LONG);
                                                hideEncryptLoading();
                                                return;
                                            }

                                            LoggerFactory.getTraceLogger().debug("safebox", "uploadImg");
                                            // Per-round state is reset so counts and images from
                                            // an earlier attempt do not mix into this one.
                                            uploadTasks.clear();
                                            uploadedImages.clear();
                                            uploadSuccessCount.set(0);
                                            // "S" entries are removed from the list returned by
                                            // getSafeboxImages; a null list is replaced by an
                                            // empty one that nothing else reads.
                                            List<SafeboxImage> savedImages = record.getSafeboxImages();
                                            if (savedImages == null) {
                                                savedImages = new ArrayList<>();
                                            }
                                            // 清除状态为S的
                                            for (int i = savedImages.size() - 1; i >= 0; i--) {
                                                if ("S".equals(savedImages.get(i).getStatus()))
                                                    savedImages.remove(i);
                                            }
                                            // One latch count per selected photo; photo i uploads
                                            // only when key i exists in the decrypted list.
                                            uploadLatch = new CountDownLatch(selectedPhotos.size());
                                            for (int i = 0; i < selectedPhotos.size(); i++) {
                                                if (i >= 0 && fileKeys != null && i < fileKeys.size())
                                                    uploadPhoto(selectedPhotos.get(i), fileKeys.get(i), uploadLatch, i, selectedPhotos.size());
                                            }
                                            try {
                                                // Waits at most 120 seconds; it returns earlier once
                                                // every upload has reported or onAction2 has drained
                                                // the latch.
                                                uploadLatch.await(2 * 60, TimeUnit.SECONDS);
                                                LoggerFactory.getTraceLogger().debug("safebox", "upload result:" + uploadSuccessCount.get());
                                                // The record is saved only when every selected photo
                                                // succeeded. Example: with 2 photos and 1 success,
                                                // the loading view is hidden and an error toast
                                                // shown.
                                                if (uploadSuccessCount.get() == selectedPhotos.size())
                                                    saveRecord();
                                                else {
                                                    hideEncryptLoading();
                                                    if (!inBackground) {
                                                        // The toast follows the last error code; a null
                                                        // code, such as when the wait ended with no error
                                                        // reported, falls through to the generic multimedia
                                                        // message.
                                                        if (APImageRetMsg.RETCODE.CURRENT_LIMIT.equals(uploadErrorCode)) {
                                                            toast(getString(R.string.safebox_upload_too_large), Toast.LENGTH_SHORT);
                                                        } else if (APImageRetMsg.RETCODE.FILE_NOT_EXIST.equals(uploadErrorCode)) {
                                                            toast(getString(R.string.safebox_upload_file_not_exist), Toast.LENGTH_SHORT);
                                                        } else
                                                            toast(getString(R.string.safebox_upload_multimedia_error), Toast.LENGTH_SHORT);
                                                    }
                                                    // Cleared so the next round's toast is not based on
                                                    // this round's error.
                                                    uploadErrorCode = null;
                                                }
                                            } catch (InterruptedException e) {
                                                LoggerFactory.getTraceLogger().debug("safebox", "uploadImg interrupted e:" + e);
                                                hideEncryptLoading();
                                            }
                                        }
                                    } else {
                                        hideEncryptLoading();
                                        handleLoginError(res.resultCode, res.resultDesc, 0);
                                    }
                                }
                            } catch (RpcException e) {
                                LoggerFactory.getTraceLogger().debug("safebox", "preCheck e:" + e);
                                hideEncryptLoading();
                                // The exception is rethrown on the worker after the loading view
                                // has been told to hide.
                                throw e;
                            }
                        }
                    });
                }
            }

        });
        albumButton = (FrameLayout) findViewById(R.id.detail_choose_album);
        // Album button: the same total-count check as the picker result, but with nothing picked
        // yet, so only the non-local count is compared with the cap. Example: a cap of 9 with 9
        // grid entries is rejected by the first branch.
        albumButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trackClick("a278.b2816.c6354.d10858");
                boolean exceed = false;
                if (displayPhotos.size() >= SafeBoxState.getInstance().selectedCount) {
                    showNoticeDialog("", getString(R.string.safebox_record_img_uplimit), 0);
                    exceed = true;
                } else {
                    int currentLocal = displayPhotos.size();
                    for (int i = displayPhotos.size() - 1; i >= 0; i--) {
                        if (isLocalPath(displayPhotos.get(i).getPhotoPath()))
                            --currentLocal;
                    }
                    int selectedCount = 0;
                    int afterSelect = currentLocal + selectedCount;
                    if (afterSelect > SafeBoxState.getInstance().selectedCount) {
                        showNoticeDialog("", getString(R.string.safebox_record_img_uplimit), 0);
                        exceed = true;
                    }
                }
                if (!exceed) {
                    // Marks a toolbar-opened picker, so a later cancel does not finish the
                    // activity.
                    pickerOpened = true;
                    openPhotoSelector();
                }
            }
        });
        cameraButton = (FrameLayout) findViewById(R.id.detail_choose_camera);
        // Camera button: the total-count check, then the per-round slot check, then a capture
        // whose result arrives through captureListener.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("a278.b2816.c6354.d10857");
                boolean exceed = false;
                if (displayPhotos.size() >= SafeBoxState.getInstance().selectedCount) {
                    showNoticeDialog("", getString(R.string.safebox_record_img_uplimit), 0);
                    exceed = true;
                } else {
                    int currentLocal = displayPhotos.size();
                    for (int i = displayPhotos.size() - 1; i >= 0; i--) {
                        if (isLocalPath(displayPhotos.get(i).getPhotoPath()))
                            --currentLocal;
                    }
                    if (currentLocal > SafeBoxState.getInstance().selectedCount) {
                        showNoticeDialog("", getString(R.string.safebox_record_img_uplimit), 0);
                        exceed = true;
                    }
                }
                if (!exceed) {
                    pickerOpened = true;
                    int num = remainingPhotoSlots();
                    if (num <= 0) {
                        showNoticeDialog("", getString(R.string.safebox_selected_max_hint, 2), 0);
                    } else {
                        CaptureService service = (CaptureService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(CaptureService.class.getName());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("FINISH_AFTER_CALLBACK", true);
                        bundle.putBoolean("ENABLE_SET_BEAUTY", false);
                        bundle.putBoolean("ENABLE_SET_FILTER", false);
                        bundle.putBoolean("ENABLE_SET_WATER_MARK", false);
                        // Captures go to the app's private directory; their paths enter
                        // capturedPhotos and the files are deleted in onDestroy.
                        bundle.putBoolean("saveFileToPrivateDirectory", true);
                        bundle.putInt("CAPTURE_MODE", 2);
                        service.capture(mApp, captureListener, "cif_box", bundle);
                    }
                }
            }
        });
        loadingView = (SaveLoadingView) findViewById(R.id.save_loading_view);
        containerView = findViewById(R.id.view_container);
        // The loading overlay blurs the content container behind it.
        loadingView.setBlurredView(containerView);
        loadingView.setLoadingAnimationListener(new SaveLoadingView.LoadingAnimationListener() {
            @Override
            public void onLoadingFinished() {
                // Closes the screen when the loading view reports its animation finished, as
                // signalled after a successful save.
                finish();
            }
        });
        // A cancelled capture only clears focus. A taken photo is converted, flagged as just taken
        // (which keeps it through the album picker's pruning) and added to all three lists before
        // the grid and save button are refreshed.
        captureListener = new CaptureListener() {
            @Override
            public void onAction(boolean cancel, MediaInfo mediaModel) {
                LoggerFactory.getTraceLogger().debug("safebox", "capture:");
                clearFocuses();
                if (cancel) {
                    LoggerFactory.getTraceLogger().debug("safebox", "capture cancel:");
                } else {
                    PhotoInfo captureInfo = CommonUtils.covertMediaInfo2PhotoInfo(mediaModel);
                    captureInfo.setIsPicCurrentlyTaked(true);
                    capturedPhotos.add(captureInfo);
                    selectedPhotos.add(captureInfo);
                    displayPhotos.add(captureInfo);
                    refreshPhotoGrid();
                    updateSaveButton();
                    scrollToBottom();
                    initFocus();
                }
            }
        };
        // A grid tap opens the full-screen browser at that position; long presses do nothing.
        photoLayout.setOnItemClickListener(new PhotoGridMatchLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, boolean isSelected, PhotoGridMatchLayout photoGridLayout) {
                if (displayPhotos == null || displayPhotos.size() == 0) {
                    LoggerFactory.getTraceLogger().debug("safebox", "fullScreenBrowserPhoto list is null");
                    return;
                }
                fullScreenBrowserPhoto(position);

            }

            @Override
            public void onItemLongClick(int position, View v, boolean isSelected, PhotoGridMatchLayout photoGridLayout) {

            }
        });

        // First edit token; saveRecord's finally block replaces it after each attempt.
        editToken = TokenGenerator.generate();
        // Delete callback published through SafeBoxState.albumInfo. It follows the same rules as
        // onPhotoDelete, but also re-checks the save button on every exit, including a null photo
        // or an empty path. onDestroy resets albumInfo only when PhotoService is found.
        SafeBoxState.getInstance().albumInfo = new PhotoCallback() {

            @Override
            public void onPhotoSelected(PhotoInfo photoInfo) {
                LoggerFactory.getTraceLogger().debug("safebox", "photoinfo delete");
                if (photoInfo == null) {
                    updateSaveButton();
                    return;
                }
                String path = photoInfo.getPhotoPath();
                if (TextUtils.isEmpty(path)) {
                    LoggerFactory.getTraceLogger().debug("safebox", "delete path is null:");
                    updateSaveButton();
                    return;
                }
                // Local paths are removed from selectedPhotos only; stored images are marked "D"
                // in the record so the next save deletes them.
                if (isLocalPath(path)) {
                    LoggerFactory.getTraceLogger().debug("safebox", "delete local size:" + selectedPhotos.size());
                    for (int i = selectedPhotos.size() - 1; i >= 0; i--) {
                        if (path.equals(selectedPhotos.get(i).getPhotoPath())) {
                            selectedPhotos.remove(i);
                            break;
                        }
                    }

                    LoggerFactory.getTraceLogger().debug("safebox", "delete local2 size:" + selectedPhotos.size());

                } else {
                    List<SafeboxImage> imgs = record.getSafeboxImages();
                    if (imgs == null) {
                        updateSaveButton();
                        return;
                    }
                    for (SafeboxImage img : imgs) {
                        if (path.equals(img.getImageFid())) {
                            img.setStatus("D");
                        }
                    }
                    updateSaveButton();
                }
                LoggerFactory.getTraceLogger().debug("safebox", "delete display img size:" + displayPhotos.size());
                for (int i = displayPhotos.size() - 1; i >= 0; i--) {
                    if (path.equals(displayPhotos.get(i).getPhotoPath())) {
                        displayPhotos.remove(i);
                        break;
                    }
                }
                LoggerFactory.getTraceLogger().debug("safebox", "delete display img2 size:" + displayPhotos.size());

                refreshPhotoGrid();
                // Save is re-checked once more after the grid entry is gone.
                updateSaveButton();
            }
        };
        retryLayout = (RetryLayout) findViewById(R.id.retry_layout);
        // Retry reruns the query and hides the retry layout right away; a new failure shows it
        // again.
        retryLayout.getRetryBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryRecord();
                retryLayout.setVisibility(RelativeLayout.GONE);
            }
        });

        try {
            // A missing extra gives mode 0, plain text.
            contentType = getIntent().getIntExtra("createContentType", 0);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("safebox", "initContent:" + e);
        }
        // In multiMode the screen is read-only: the save button and photo toolbar are hidden and
        // neither text field can take focus.
        if (SafeBoxState.getInstance().multiMode) {
            titleBar4.getRightButton().setVisibility(View.GONE);
            titleEditText.setFocusable(false);
            titleEditText.setFocusableInTouchMode(false);
            contentEditText.setFocusable(false);
            contentEditText.setFocusableInTouchMode(false);
            toolbar.setVisibility(View.GONE);
        }
        // Mode dispatch: 0 shows tags and the keyboard, 1 opens the album picker, 2 adopts the
        // captured photo, and 3 loads the record, whose tag selector is set up after loading.
        if (contentType == 0) {
            setupTagSelector();
            initFocus();
        } else if (contentType == 1) {
            openPhotoSelector();
        } else if (contentType == 2) {
            // The shared photo is cleared once taken, so it is not picked up again later.
            PhotoInfo info = SafeBoxState.getInstance().currentPhoto;
            SafeBoxState.getInstance().currentPhoto = null;
            if (info != null) {
                capturedPhotos.add(info);
                selectedPhotos.add(info);
                displayPhotos.add(info);
                refreshPhotoGrid();
                updateSaveButton();
                // 选中之后滚动
                scrollToBottom();
                initFocus();
            }
        } else if (contentType == 3) {
            recordId = getIntent().getStringExtra("recordId");
            queryRecord();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoService extServiceByInterface = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());

        if (extServiceByInterface == null) {
            LoggerFactory.getTraceLogger().warn("safebox", "selectPhoto photoService is null");
        } else {
            extServiceByInterface.destroy(null);
            for (PhotoInfo info : capturedPhotos) {
                String path = info.getPhotoPath();
                if (TextUtils.isEmpty(path)) {
                    LoggerFactory.getTraceLogger().debug("safebox", "deleteImage called when path is Empty.");
                    continue;
                }
                BackgroundExecutor.execute(new DeleteImageTask(path));
            }
            SafeBoxState.getInstance().albumInfo = null;
        }
    }

    /**
     * Deletes one captured image file off the main thread. The absolute path is resolved once, in
     * the constructor; run deletes the file if it exists and then has the media scanner rescan
     * that path, whether or not the delete succeeded.
     */
    static final class DeleteImageTask implements Runnable {

        public DeleteImageTask(String path) {
            this.filePath = OtherUtils.getAbsPath(path);
        }

        @Override
        public final void run() {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.delete()) {
                    // delete success.
                    LoggerFactory.getTraceLogger().debug("safebox", "Delete image success.");
                } else {
                    LoggerFactory.getTraceLogger().debug("safebox", "Delete image failed.");
                }

                // The rescan runs after both a successful and a failed delete.
                OtherUtils.scanMediaFile(filePath);
            }
        }

        private String filePath;
    }

    /**
     * 最大长度限定
     *
     */
    private final class MaxLengthFilter implements InputFilter {

        /**
         * Cap in characters for the field this filter is attached to.
         */
        private int maxLength;
        private String toastText;

        public MaxLengthFilter(int maxLength, String toastText) {
            this.maxLength = maxLength;
            this.toastText = toastText;
        }

        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int destLen = dest.length();
            int sourceLen = end - start;
            int limitLen = maxLength - (destLen - (dend - dstart));
            // The toast appears whenever input is cut short or dropped, before the return value is
            // chosen.
            if (limitLen < sourceLen) {
                toast(toastText, Toast.LENGTH_SHORT);
            }
            if (limitLen <= 0) {
                return "";
            }
            if (limitLen >= sourceLen) {
                return null;
            }
            return source.subSequence(start, start + limitLen);
        }
    }

    /**
     * Set in onCreate and passed to the capture service by the camera button.
     */
    private CaptureListener captureListener;

    /**
     * Makes initFocus show the keyboard at most once in this activity's life.
     */
    private boolean initialFocusDone;

    /**
     * Clears focus from both fields; the keyboard opens on the title only for a new record, before
     * any record exists, and only the first time.
     */
    private void initFocus() {
        clearFocuses();
        if (record == null && !initialFocusDone) {
            KeyboardUtil.showKeyboard(this, titleEditText);
        }
        initialFocusDone = true;
    }

    /**
     * Clears focus from both text fields.
     */
    private void clearFocuses() {
        titleEditText.clearFocus();
        contentEditText.clearFocus();
    }

    /**
     * Binds the tag selector to its scroll view and listener, then shows the shared tag list. For
     * a loaded record the first id in its comma-separated tagIds is preselected. Example: "t2,t5"
     * preselects the index whose tag id is "t2", or -1 when none matches. With no tags the
     * selector is hidden.
     */
    final void setupTagSelector() {
        tagSelector = (TagSelector) findViewById(R.id.tag_expandableselector);
        tagSelector.setScrollView(tagScrollView);
        tagSelector.setTagListener(new TagSelectorListener() {
            @Override
            public void onTagSelected() {
                // Choosing a tag enables save whenever the title is non-empty, without the other
                // checks of updateSaveButton.
                tagSelected = true;
                String title = titleEditText.getText().toString();
                if (!TextUtils.isEmpty(title)) {
                    titleBar4.setRightButtonEnabled(true);
                }
                trackClick("a278.b2816.c6354.d30246");
            }

            @Override
            public void onTagCleared() {
                // Clearing the tag disables save only when updateSaveButton had left it off.
                tagSelected = false;
                if (!saveEnabled) {
                    titleBar4.setRightButtonEnabled(false);
                }
                trackClick("a278.b2816.c6354.d30246");
            }
        });
        List<SafeBoxTag> tags = SafeBoxState.getInstance().tags;
        if (tags != null && !tags.isEmpty()) {
            if (record == null) {
                tagSelector.setVisibility(View.VISIBLE);
                tagSelector.showItems(tags, -1);
            } else {
                String tagId = record.getTagIds();
                if (!TextUtils.isEmpty(tagId)) {
                    String[] tagsStr = tagId.split(",");
                    String tag_common = null;
                    if (tagsStr != null && tagsStr.length > 0) {
                        tag_common = tagsStr[0];
                    }
                    tagSelector.setVisibility(View.VISIBLE);
                    int target = -1;
                    for (int i = 0; i < tags.size(); i++) {
                        if (tag_common.equals(tags.get(i).getTagId())) {
                            target = i;
                            break;
                        }
                    }
                    tagSelector.showItems(tags, target);
                } else {
                    tagSelector.setVisibility(View.VISIBLE);
                    tagSelector.showItems(tags, -1);
                }
            }
        } else {
            tagSelector.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(this, titleEditText);
        KeyboardUtil.hideKeyboard(this, contentEditText);
        titleEditText.clearFocus();
        contentEditText.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
