/*
 * Shows the safebox's shared photo list in a full-screen pager and handles the pager's long-press
 * menu. onCreate reads the list from the SafeBoxState singleton and finishes at once if it is null
 * or empty. Otherwise it hands one photo group and a settings bundle to the PhotoBrowseView, then
 * registers the pager listener. Choosing "save" downloads the cloud file and then decrypts it to a
 * new local path. "saveWatermark" sends the shown bitmap to the image edit service, and "delete"
 * passes the photo to the album callback held in SafeBoxState. Toasts and dialog dismissal from
 * the background callbacks go through runOnUiThread, and onSaveFailed is the shared failure exit.
 */
package com.alipay.mobile.safebox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APDecryptCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.beehive.imageedit.service.ImageEditService;
import com.alipay.mobile.beehive.imageedit.service.InImageEditListener;
import com.alipay.mobile.beehive.photo.data.PhotoGroup;
import com.alipay.mobile.beehive.photo.ui.PhotoBrowseView;
import com.alipay.mobile.beehive.photo.ui.PhotoPagerListener;
import com.alipay.mobile.beehive.photo.view.PhotoPreview;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.safebox.callback.PhotoCallback;
import com.alipay.mobile.safebox.util.PhotoUtil;
import com.alipay.mobile.safebox.util.SafeBoxState;
import com.alipay.mobile.securitybiz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaBrowserActivity extends SafeboxBaseActivity {
    /**
     * Bound from the layout in onCreate before the empty-list check, so it is set even when the
     * activity finishes early; the lifecycle overrides below call it without a null check.
     */
    protected PhotoBrowseView photoBrowseView;
    /**
     * The same list object that SafeBoxState holds, so buildPhotoGroups' setLoadOrigin calls
     * change the shared PhotoInfo objects too.
     */
    private List<PhotoInfo> photoInfos;
    /**
     * The preview the last menu click came from; the saveWatermark branch reads its drawable.
     */
    private PhotoPreview currentPreview;

    /**
     * Of these callbacks, only the three-argument onMenuClicked does any work; the others are
     * empty or return false, which leaves the event to the browse view.
     */
    private PhotoPagerListener.V4 pagerListener = new PhotoPagerListener.V4() {
        @Override
        public void onPageScrolledAcross(int i, int i1, String from, String to) {

        }

        @Override
        public void onPageSelected(int currentPageIndex, int totalSize, String from) {
        }

        @Override
        public void onPageClicked() {
        }

        @Override
        public void onPageSelected(int currentPageIndex, PhotoInfo photoInfo) {
        }

        @Override
        public boolean onPageLongClicked(String s, int i) {
            return false;
        }

        @Override
        public boolean onMenuClicked(PhotoMenu photoMenu) {
            return false;
        }

        @Override
        public boolean onMenuClicked(PhotoMenu photoMenu, PhotoInfo photoInfo, PhotoPreview preview) {
            // Stored on every menu click, including one with an empty tag that returns false just
            // below.
            currentPreview = preview;
            String tag = photoMenu.tag;
            if(TextUtils.isEmpty(tag)) {
                return false;
            }
            // The save branch returns true whatever the outcome and reports failures only through
            // toasts.
            if("save".equals(tag)) {
                LoggerFactory.getTraceLogger().debug("safebox", "save");
                if(photoInfo == null) {
                    onSaveFailed();
                    LoggerFactory.getTraceLogger().debug("safebox", "save photoinfo is null");
                } else if(PhotoUtil.isLocalPath(photoInfo.getPhotoPath())) {
                    toast(getString(R.string.safebox_no_need_save), Toast.LENGTH_LONG);
                } else if(photoInfo != null) {
                    // The download request carries these extras, and the decrypt step later reads
                    // their "filekey" entry.
                    final Bundle bundle = photoInfo.bizExtraParams;
                    if(bundle == null) {
                        LoggerFactory.getTraceLogger().debug("safebox", "save extraBundle is null");
                        onSaveFailed();
                    } else {
                        // For a non-local photo, the photo path itself serves as the cloud id.
                        final String cloudId = photoInfo.getPhotoPath();
                        MultimediaFileService fileService = (MultimediaFileService) mMicroApplicationContext.
                                getExtServiceByInterface(MultimediaFileService.class.getName());
                        APFileReq fileReq = new APFileReq();
                        fileReq.setCloudId(cloudId);
                        fileReq.setBundle(bundle);
                        // The dialog opened here closes only through the success runnable or
                        // onSaveFailed, so every exit from the callback chain must reach one of
                        // them.
                        showProgressDialog(null, false, null);
                        fileService.downLoad(fileReq, new APFileDownCallback() {
                            @Override
                            public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                                LoggerFactory.getTraceLogger().debug("safebox", "download finish");
                                // The photo and its bundle are checked again inside the callback,
                                // and any miss ends in onSaveFailed.
                                if(photoInfo == null) {
                                    onSaveFailed();
                                    return;
                                }
                                final Bundle bundle = photoInfo.bizExtraParams;
                                if(bundle == null) {
                                    onSaveFailed();
                                    return;
                                }
                                // An empty path from createPhotoPath stops the save before
                                // decryption starts.
                                final String savePath = PhotoUtil.createPhotoPath();
                                if(TextUtils.isEmpty(savePath)) {
                                    onSaveFailed();
                                    return;
                                }

                                LoggerFactory.getTraceLogger().debug("safebox", "savePath:" + savePath);
                                String cloudId = photoInfo.getPhotoPath();
                                // The decrypt request pairs the same cloud id with the bundle's
                                // "filekey" and writes the plain file to savePath under business
                                // id "cif_box".
                                String fileKey = bundle.getString("filekey");
                                MultimediaFileService multimediaFileService = (MultimediaFileService) mMicroApplicationContext.getExtServiceByInterface(MultimediaFileService.class.getName());
                                APDecryptReq apDecryptReq = new APDecryptReq();
                                apDecryptReq.businessId = "cif_box";
                                apDecryptReq.cloudId = cloudId;
                                apDecryptReq.destFilePath = savePath;
                                apDecryptReq.fileKey = fileKey;
                                multimediaFileService.decryptFile(apDecryptReq, new APDecryptCallback() {
                                    @Override
                                    public void onDecryptFinish(APDecryptRsp apDecryptRsp) {
                                        LoggerFactory.getTraceLogger().debug("safebox", "decrypt result code:" + apDecryptRsp.result);
                                        // A result of 0 means success: the media scanner is told
                                        // about savePath, then the success toast and dialog
                                        // dismissal are posted to the UI thread. Any other code
                                        // goes to onSaveFailed.
                                        if (apDecryptRsp.result == 0) {
                                            PhotoUtil.notifyMediaScanner(savePath);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    toast(getString(R.string.safebox_save_success), Toast.LENGTH_LONG);
                                                    dismissProgressDialog();
                                                }
                                            });
                                        } else {
                                            onSaveFailed();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                                // A null response is logged as "error", and onSaveFailed then
                                // closes the progress dialog.
                                LoggerFactory.getTraceLogger().debug("safebox", "download error:" + (apFileDownloadRsp != null ? apFileDownloadRsp.getMsg() : "error"));
                                onSaveFailed();
                            }

                            @Override
                            public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                                LoggerFactory.getTraceLogger().debug("safebox", "download start");
                            }

                            @Override
                            public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l1) {
                                LoggerFactory.getTraceLogger().debug("safebox", "download progress");
                            }

                            @Override
                            public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, int i1, long l, long l1) {
                                LoggerFactory.getTraceLogger().debug("safebox", "download batch progress");
                            }
                        }, "cif_box");
                    }
                }
                // The click is tracked as soon as the download is requested, so it is logged
                // whether or not the save later succeeds.
                trackClick("a278.b2824.c6362.d10906");
                return true;
            }
            if("saveWatermark".equals(tag)) {
                LoggerFactory.getTraceLogger().debug("safebox", "editImg");
                if(currentPreview == null) {
                    LoggerFactory.getTraceLogger().debug("safebox", "editImg preview is null");
                } else {
                    // The drawable is cast to BitmapDrawable without a type check, so the preview
                    // must show a bitmap drawable. A null drawable skips the edit silently.
                    Drawable drawable = currentPreview.getPhotoView().getDrawable();
                    if(drawable != null) {
                        Bitmap bitmap = Bitmap.createBitmap(((BitmapDrawable) drawable).getBitmap());
                        ImageEditService editService = (ImageEditService) findServiceByInterface(ImageEditService.class.getName());
                        Map<String, Object> params = new HashMap<>();
                        // The edit types and watermark text go into a map that the edit service
                        // reads, and the result comes back through imageEditListener.
                        params.put("editTypes", new String[]{"text", "disableScreenshot", "watermarkText"});
                        params.put("watermarkText", getResources().getString(R.string.safebox_save_watermark_text));
                        params.put("bitmap", bitmap);
                        editService.editImageUseIn(params, imageEditListener);
                    }
                }
                trackClick("a278.b2824.c6362.d10907");
                return true;
            }
            // Delete hands the photo to the album callback and falls through to return false,
            // unlike save and saveWatermark. The menu entry exists only outside multi-select mode.
            if("delete".equals(tag)) {
                LoggerFactory.getTraceLogger().debug("safebox", "delete");
                PhotoCallback photoCallback = SafeBoxState.getInstance().albumInfo;
                if(photoCallback != null)
                {
                    photoCallback.onPhotoSelected(photoInfo);
                }
                trackClick("a278.b2824.c6362.d10908");
            }
            return false;
        }
    };

    /**
     * Wraps the whole list in one PhotoGroup, which onCreate selects with group index 0. Each
     * photo is first set to load its original; a null list still gives one group whose list is
     * null.
     */
    @SuppressWarnings("deprecation")
    private ArrayList<PhotoGroup> buildPhotoGroups() {
        if(photoInfos != null) {
            for(PhotoInfo photoInfo: photoInfos) {
                photoInfo.setLoadOrigin(true);
            }
        }
        ArrayList<PhotoGroup> photoGroups = new ArrayList<>();
        PhotoGroup photoGroup = new PhotoGroup();
        photoGroup.setPhotoInfoList(photoInfos);
        photoGroups.add(photoGroup);
        return photoGroups;
    }

    /**
     * Back is forwarded to the browse view and then tracked. super.onBackPressed is not called, so
     * leaving the screen depends on what backPressed does.
     */
    @Override
    public void onBackPressed() {
        if(photoBrowseView != null) {
            photoBrowseView.backPressed();
        }
        trackClick("a278.b2824.c6362.d10904");
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        spmId = "a278.b2824";
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //并让状态栏消失(全屏)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.safebox_fullscreen_browse_activity);
        photoBrowseView = (PhotoBrowseView) findViewById(R.id.safebox_photo_browser);

        // The photos come from shared state, not from the intent, so callers must fill
        // SafeBoxState.photos before starting this activity.
        photoInfos = SafeBoxState.getInstance().photos;
        if(photoInfos == null || photoInfos.size() == 0) {
            LoggerFactory.getTraceLogger().debug("safebox", "MediaBrowser list is null");
            finish();
            return;
        }
        photoBrowseView.setActivity(this);
        int startPos = 0;
        // If reading the extra throws, the exception is logged and the browser opens at position
        // 0, the same as when the extra is missing.
        try {
            startPos = getIntent().getIntExtra("mediaBrowseStartPosition", 0);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("safebox", "photobrowseview:" + e);
        }
        // Browse-view settings: no origin selection and no grid, a full-screen preview with a text
        // indicator, a start position of startPos and business id "cif_box".
        Bundle bundle = new Bundle();
        bundle.putBoolean("enableSelectOrigin", false);
        bundle.putBoolean("enableGridGroup", false);
        bundle.putBoolean("showOrigin", true);
        bundle.putBoolean("fullscreenPreview", true);
        bundle.putBoolean("showTextIndicator", true);
        bundle.putBoolean("VIDEO_PLAY_FINISH_HINT", true);
        bundle.putBoolean("ENABLE_AUTO_DOWNLOAD_IN_MOBILE_NETWORK", true);
        bundle.putInt("previewPosition", startPos);
        bundle.putString("businessId","cif_box");

        ArrayList<PhotoMenu> menuList = new ArrayList<PhotoMenu>();
        PhotoMenu menu1 = new PhotoMenu(getString(R.string.safebox_save), "save");
        PhotoMenu menu2 = new PhotoMenu(getString(R.string.safebox_save_watermark), "saveWatermark");
        PhotoMenu menu3 = new PhotoMenu(getString(R.string.safebox_delete), "delete");
        menuList.add(menu1);
        menuList.add(menu2);
        // In multi-select mode the delete entry is left out, so the menu shows only save and
        // watermark.
        boolean isMutiSelect = SafeBoxState.getInstance().multiMode;
        if(!isMutiSelect) {
            menuList.add(menu3);
        }
        bundle.putParcelableArrayList("longClickMenu", menuList);


        ArrayList<PhotoGroup> photoGroups = buildPhotoGroups();

        // Index 0 selects the single group built above; the listener is attached after the groups
        // are set.
        photoBrowseView.setPhotoGroups(photoGroups, 0, bundle);
        photoBrowseView.setPhotoPagerListener(pagerListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the browse view add its own state to the bundle the framework saves.
        photoBrowseView.saveInstanceState(getIntent(), outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        photoBrowseView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        photoBrowseView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the activity reference given to the browse view in onCreate.
        photoBrowseView.setActivity(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        photoBrowseView.newIntent(intent);
    }

    /**
     * The common exit for every failed save step. It can be called from any thread because it
     * posts the failure toast and the dialog dismissal to the UI thread.
     */
    final void onSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast(getString(R.string.safebox_save_fail), Toast.LENGTH_LONG);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Shows a success toast only when success is true and a result path is present; failures are
     * only logged.
     */
    InImageEditListener imageEditListener = new InImageEditListener() {
        @Override
        public void onResult(boolean success, String resultFilePath, Bitmap resultBmp, Map<String, Object> info) {
            LoggerFactory.getTraceLogger().debug("safebox", "edit result:" + success);
            if(success && !TextUtils.isEmpty(resultFilePath)) {
                toast(getString(R.string.safebox_save_success), Toast.LENGTH_SHORT);
            }
        }
    };
}
