/*
 * Shows a full preview of one sticker passed in through intent extras and lets the user act on it.
 * init reads the extras, sizes the preview view, then picks a path. Custom stickers render from
 * the saved custom model, a cloud file id or a local path, and get a title-bar menu to forward or
 * save. Package stickers render from the unpacked package image or the file id, then fetch package
 * details by RPC. That result reaches updateListView, which fills the package row and points the
 * button at the package detail screen or the sticker maker app. Views must be bound before init
 * runs, because initParam already resizes the GIF view.
 */
package com.alipay.mobile.emotion.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.util.EmotionMakerHelper;
import com.alipay.mobile.emotion.util.EmotionRpcServiceBiz;
import com.alipay.mobile.emotion.util.FileTypeUtil;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.emotion.widget.CustomEmoGIfLoader;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ShareResultCallback;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageDetailResp;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageDetailVO;
import com.alipay.multimedia.widget.APMGifView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;

/**
 * Binds the emotion_preview_activity layout; the ViewById fields below are filled from the
 * matching view ids before init runs.
 */
@EActivity(resName = "emotion_preview_activity")
public class EmotionPreviewActivity extends BaseActivity {

    @ViewById(resName = "titleBar")
    protected APTitleBar     mAPTitleBar;

    @ViewById(resName = "btn_emoi")
    protected APButton       mDownloadBtn;

    @ViewById(resName = "gif_view")
    protected APMGifView     mGifView;

    @ViewById(resName = "img_emoi_icon")
    protected APImageView    mIconIV;

    @ViewById(resName = "line")
    protected APImageView    mLine;

    @ViewById(resName = "emoi_package_name")
    protected APTextView     mNameTV;

    @ViewById(resName = "ll_packageInfo")
    protected APRelativeLayout packageInfoLayout;

    private MultimediaFileService fileService;
    private MultimediaImageService imageService;
    /**
     * Raw package id from the intent; when it carries the maker prefix, the RPC uses the id from
     * EmotionMakerHelper.getRemotePackageId instead.
     */
    private String                packageId;
    private String                emotionId;
    /**
     * Cloud file id of the sticker; used to download or load it, and sent as emotionFid when
     * forwarding.
     */
    private String                fid;
    private String                localPath;
    /**
     * Preview size in pixels, either parsed from the intent extras or the 120dp default; also
     * passed to the sticker loadImage calls and to CustomEmoGIfLoader.
     */
    private int                   emotionWidth;
    private int                   emotionHeight;
    /**
     * Parsed from a string extra: Boolean.valueOf gives true only for "true" in any letter case,
     * so "1" or "yes" count as false.
     */
    private boolean               hasGif;
    /**
     * True only when the maker feature is online and packageId starts with EmjMaker_; it switches
     * the RPC id, the button text and the button target.
     */
    private boolean               hasPrefix;
    private APPopMenu             popMenu;
    /**
     * Entries shared with the pop menu; index 0 is always forward, and index 1 is the save entry
     * while it is present.
     */
    private ArrayList<PopMenuItem> itemList         = new ArrayList<PopMenuItem>();
    /**
     * Locally stored model for this sticker, if any; a non-null value hides the save entry and
     * supplies the localPath used when forwarding.
     */
    private EmotionModelVO        localEmotionModelVO;


    @AfterViews
    protected void init() {
        // Must run first: the render methods below depend on the extras and on the preview size it
        // sets.
        initParam();
        fileService = (MultimediaFileService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName());
        imageService = (MultimediaImageService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        // Without a package id there is nothing to render or look up, so the screen closes at
        // once.
        if (StringUtils.isEmpty(packageId)) {
            finish();
        }else{
            if(EmotionMakerHelper.isMakerOnline() && packageId.startsWith("EmjMaker_"))
                hasPrefix = true;
            // Package row and divider stay hidden until package details arrive; custom stickers
            // never request them, so for those the row stays hidden.
            packageInfoLayout.setVisibility(View.INVISIBLE);
            mLine.setVisibility(View.INVISIBLE);
            if (CustomEmotionDataManager.isCustomEmotion(packageId)) {
                renderCustomEmotion();
            }else{
                renderCharletEmotion();
            }
        }
    }

    private void initParam(){
        packageId = this.getIntent().getStringExtra("packageId");
        emotionId = this.getIntent().getStringExtra("emotionId");
        fid = this.getIntent().getStringExtra("fid");
        localPath = this.getIntent().getStringExtra("localPath");
        String hasGifStr = this.getIntent().getStringExtra("hasGif");
        if (StringUtils.isEmpty(hasGifStr)) {
            hasGif = false;
        }else{
            hasGif = Boolean.valueOf(hasGifStr);
        }
        String emotionWidthStr = this.getIntent().getStringExtra("emotionWidth");
        String emotionHeightStr = this.getIntent().getStringExtra("emotionHeight");
        // Both sizes must be present to be used; if either is missing, both fall back to 120dp
        // converted to pixels, e.g. 240 px on a density-2 screen.
        if (!StringUtils.isEmpty(emotionWidthStr) && !StringUtils.isEmpty(emotionHeightStr)) {
            emotionWidth = Integer.parseInt(emotionWidthStr);
            emotionHeight = Integer.parseInt(emotionHeightStr);
        }else{
            emotionWidth  = DensityUtil.dip2px(LauncherApplicationAgent.getInstance().getApplicationContext(), 120f);
            emotionHeight = DensityUtil.dip2px(LauncherApplicationAgent.getInstance().getApplicationContext(), 120f);
        }
        // Applied now so every later render path draws into a view of this size.
        setGifImageViewSize(emotionWidth, emotionHeight);
    }

    /***
     * 渲染资源
     */
    private void renderByFid(){
        // A GIF is downloaded as a file so the GIF view can play it; a still image is loaded
        // straight into the same view at the preview size.
        if (hasGif) {
            downloadFile(fid);
        }else{
            imageService.loadImage(fid, mGifView, emotionWidth, emotionHeight, "social_emotion");
        }
    }

    private void renderByLocalPath(){
        // Local GIFs play from the path directly; still images go through the image service at the
        // preview size.
        if (hasGif) {
            mGifView.init(localPath);
            mGifView.startAnimation();
        }else{
            imageService.loadImage(localPath, mGifView, emotionWidth, emotionHeight, "social_emotion");
        }
    }

    private void renderCharletEmotion(){
        // The local copy is used only when both the stored model and the unpacked image file
        // exist; the model's own hasGif then decides how to show it, while the fid fallback relies
        // on the hasGif extra.
        localEmotionModelVO = EmotionDataManager.getInstence().getEmotionModelVO(packageId, emotionId);
        File imgFile = MagicZipFileReader.getImgFilePath(packageId, emotionId);
        if (localEmotionModelVO != null && imgFile.exists()) {
            if (localEmotionModelVO.hasGif) {
                mGifView.init(imgFile.getAbsolutePath());
                mGifView.startAnimation();
            }else{
                imageService.loadImage(imgFile.getAbsolutePath(), mGifView, emotionWidth, emotionHeight, "social_emotion");
            }
        }else{
            renderByFid();
        }
        // Package details are requested whichever source the image came from.
        if (hasPrefix) {
            runRpc(EmotionMakerHelper.getRemotePackageId(packageId));
        }else{
            runRpc(packageId);
        }
    }

    private void renderCustomEmotion(){
        // Source order is stored custom model, then cloud fid, then local path; with none of them
        // the method returns early, so no image is shown and the title-bar menu is never built.
        localEmotionModelVO = CustomEmotionDataManager.getInstence().getCustomEmotion(emotionId);
        if (localEmotionModelVO != null) {
            CustomEmoGIfLoader.load(localEmotionModelVO, mGifView, false, emotionWidth, emotionHeight);
        }else if(!TextUtils.isEmpty(fid)){
            renderByFid();
        }else{
            if (TextUtils.isEmpty(localPath)) {
                return;
            }
            renderByLocalPath();
        }

        itemList.add(new PopMenuItem(getString(R.string.forward), null));
        // Save is offered only when the sticker is not already stored; then the list holds two
        // entries, so positions 0 and 1 map to forward and save.
        if (localEmotionModelVO == null) {
            itemList.add(new PopMenuItem(getString(R.string.add_emotion), null));
        }
        popMenu = new APPopMenu(this, itemList);

        popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        //转发
                        sendEmotion();
                        break;
                    case 1:
                        //收藏
                        if (TextUtils.isEmpty(fid) && !TextUtils.isEmpty(localPath)) {
                            //手机里的图片
                            EmotionModelVO model = new EmotionModelVO();
                            // A picture from the phone (no fid, only a local path) becomes a new
                            // custom model built from the current extras.
                            model.packageId = packageId;
                            model.localPath = localPath;
                            model.emotionId = emotionId;
                            model.hasGif = hasGif;
                            // Already-saved pictures and ones without an emotionId leave the
                            // switch here, so no toast, menu refresh or event log happens.
                            if (CustomEmotionDataManager.getInstence().hasCustomEmotion(model)
                                    || StringUtils.isEmpty(model.emotionId)) {
                                break;
                            }
                            // GIFs are queued with gifPreviewIndex 1 and uploaded as files; other
                            // images are queued and uploaded as images.
                            if (FileTypeUtil.isGif(model.localPath)) {
                                model.gifPreviewIndex = 1;
                                CustomEmotionDataManager.getInstence().addToAddList(model);
                                //先上传文件
                                CustomEmotionDataManager.getInstence().uploadFile(model);
                            }else{
                                CustomEmotionDataManager.getInstence().addToAddList(model);
                                CustomEmotionDataManager.getInstence().uploadImage(model);
                            }
                            // Hands the updated custom list to EmotionDataManager after the new
                            // item was queued.
                            EmotionDataManager.getInstence().setCustomEmotionModelVOList( CustomEmotionDataManager.getInstence().getShowCustomEmotionList(false), true);
                        }else{
                        	// Remote stickers: a GIF is added by its fid, passed both as id and as
                        	// source, while a still image is added with the drawable currently
                        	// shown in the preview.
                        	if(hasGif) {
                        		CustomEmotionDataManager.getInstence().addGifCustomEmotion(packageId, emotionId, fid, hasGif, fid); //通过url添加动图
                        	} else {
                        		CustomEmotionDataManager.getInstence().addCustomEmotion(packageId, emotionId, fid, hasGif, mGifView.getDrawable());  //远端图片
                        	}
                        }

                        toast(getString(R.string.saved), 0);
                        // After a save the menu shrinks to forward alone, so the same sticker
                        // cannot be saved twice from this screen.
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                itemList.clear();
                                itemList.add(new PopMenuItem(getString(R.string.forward), null));
                                popMenu.refreshPopMenu(itemList);
                            }
                        });
                        // Logs a behaviour event for the save, using fixed id values.
                        Behavor behavor = new Behavor();
                        behavor.setBehaviourPro("MyStickers");
                        behavor.setAppID("20000167");
                        behavor.setUserCaseID("UC-SJJR-150909-02");
                        behavor.setSeedID("saveExpression2");
                        LoggerFactory.getBehavorLogger().event("event", behavor);
                        break;
                    default:
                        break;
                }
            }
        });

        mAPTitleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is set only after popMenu is built, so popMenu is non-null here.
                popMenu.showAsDropDownRight(v);
            }
        });
        mAPTitleBar.setGenericButtonIconResource(R.drawable.icon_more_selector);
        mAPTitleBar.setGenericButtonVisiable(true);
    }

    /**
     * Called for each package detail received; maker stickers open the maker app, and others open
     * the package detail screen with the RPC's package object.
     */
    private void setOnClickListener(final EmotionPackageBriefVO emotionPackageBriefItem) {
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPrefix) {
                    gotoEmjMaker();
                }else{
                    gotoDetail(emotionPackageBriefItem);
                }
            }
        });
    }

    /**
     * Downloads the cloud file as an image for the social_emotion business; only the finish and
     * error callbacks do anything.
     */
    private void downloadFile(String fid) {
        APFileReq req = new APFileReq();
        req.setCloudId(fid);
        req.setType("image");
        fileService.downLoad(req, new APFileDownCallback() {
            @Override
            public void onDownloadStart(APMultimediaTaskModel task) {
            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel task, int progress, long trans, long total) {
            }

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel task, int index, int count, long totalTrans, long total) {
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel task, final APFileDownloadRsp download) {
                // Plays from the path the file service saved the download to, on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGifView.init(download.getFileReq().getSavePath());
                        mGifView.startAnimation();
                    }
                });
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp download) {
                // On failure only the message is logged, so the preview stays empty.
                LogCatLog.e("AAA", download.getMsg());
            }
        }, "social_emotion");
    }

    /**
     * Runs on the UI thread because it is reached from the RPC finish callback; a null detail
     * leaves the row hidden and the button without a listener.
     */
    @UiThread
    protected void updateListView(EmotionPackageDetailVO  emotionPackageDetailVO) {
        if (emotionPackageDetailVO != null) {
            renderPackageInfo(emotionPackageDetailVO);
            setOnClickListener(emotionPackageDetailVO);
        }
    }

    private void renderPackageInfo(EmotionPackageDetailVO  emotionPackageDetailVO) {
        packageInfoLayout.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        // The package icon loads at its own size, unlike the sticker previews.
        imageService.loadImage(emotionPackageDetailVO.iconFid, mIconIV, null, "social_emotion");
        mNameTV.setText(emotionPackageDetailVO.name);
        if (hasPrefix) {
            mDownloadBtn.setText(getString(R.string.goto_maker));
        }else{
            // A price of "0.00" shows the free label; any other price string is shown as it is.
            mDownloadBtn.setText("0.00".equals(emotionPackageDetailVO.price) ? getString(R.string.free) : emotionPackageDetailVO.price);
        }
        // A positive score overrides the text set above with the score-download label, e.g. the
        // format filled with 50, and adds the VIP icon after the name.
        if (emotionPackageDetailVO.score != null && emotionPackageDetailVO.score > 0) {
            mDownloadBtn.setText(String.format(getResources().getString(R.string.score_download), emotionPackageDetailVO.score));
            mNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_emoji_vip, 0);
            mNameTV.setCompoundDrawablePadding(DensityUtil.dip2px(this, 2f));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing on stop means that leaving this screen, for the share, detail or maker jump,
        // ends it instead of keeping it in the back stack.
        finish();
    }

    protected void sendEmotion() {
        // Gets the chat service from the app context and hands it the sticker as a Bundle to
        // share.
        SocialSdkChatService chatService = (SocialSdkChatService) mApp.getMicroApplicationContext().getExtServiceByInterface(SocialSdkChatService.class.getName());
        Bundle params = new Bundle();
        params.putString("emotionFid", fid);
        params.putString("packageId", packageId);
        params.putString("emotionId", emotionId);
        params.putBoolean("hasGif", hasGif);
        // A stored model's path wins over the localPath extra; with neither, no localPath key is
        // put.
        if (localEmotionModelVO != null) {
            params.putString("localPath", localEmotionModelVO.localPath);
        } else if (!TextUtils.isEmpty(localPath)) {
            params.putString("localPath", localPath);
        }
        // Only custom stickers send a size, and only when the preview currently holds a
        // BitmapDrawable, using its intrinsic pixel size.
        if (CustomEmotionDataManager.isCustomEmotion(packageId)) {
            //只有自定义的表情传递emotionWidth emotionHeight
            Drawable drawable = mGifView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                params.putInt("emotionWidth", drawable.getIntrinsicWidth());
                params.putInt("emotionHeight", drawable.getIntrinsicHeight());
            }
        }
        chatService.shareEmotion(params, new ShareResultCallback() {
            @Override
            public void onShareSucceed(String packageName, String userMsg) {
                // Only a successful share shows a toast; a cancel does nothing.
                toast(getString(R.string.sent), 0);
            }

            @Override
            public void onShareCanceled() {

            }
        }, null);
    }

    /**
     * Reuses the view's existing layout params when present, so the parent-specific params type
     * and its other fields are kept; otherwise it creates plain ones.
     */
    private void setGifImageViewSize(int width, int height) {
        ViewGroup.LayoutParams params = mGifView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams( width, height);
        }else{
            params.height = height;
            params.width = width;
        }
        mGifView.setLayoutParams(params);
    }

    /**
     * Fetches package details with no progress dialog and no network error view, so a failed
     * request leaves the package row hidden without notice.
     */
    private void runRpc(final String packageId) {
        RpcExcutor<EmotionPackageDetailResp> rpcExcutor = new RpcExcutor<EmotionPackageDetailResp>(this,
                mAPTitleBar) {
            @Override
            public EmotionPackageDetailResp excute(Object... objs) {
                EmotionRpcServiceBiz emotionRpcServiceBiz = EmotionRpcServiceBiz.getInstance();
                return emotionRpcServiceBiz.getEmotionPackageDetail(packageId, false);
            }

            @Override
            public void onRpcFinish(EmotionPackageDetailResp resp, Object... objs) {
                // Only a successful response that carries a detail object updates the screen.
                if (resp != null && resp.success && resp.emotionPackageDetailVOs != null) {
                    updateListView(resp.emotionPackageDetailVOs);
                }
            }
        };
        rpcExcutor.setShowProgressDialog(false);
        rpcExcutor.setShowNetworkErrorView(false);
        rpcExcutor.start();
    }

    /**
     * Passes the package object as a Serializable extra under toEmotionDetailID for the detail
     * screen.
     */
    private void gotoDetail(EmotionPackageBriefVO emotionPackageBriefItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("toEmotionDetailID", emotionPackageBriefItem);
        JumpUtil.startActivity(bundle, EmotionDetailActivity_.class);
    }

    /**
     * Opens the maker app by its app id with actionType emotionCapture; a load failure is only
     * logged.
     */
    private void gotoEmjMaker(){
        try {
            Bundle bundle = new Bundle();
            bundle.putString("actionType", "emotionCapture");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20001073", bundle);
        } catch (AppLoadException e) {
            LogCatLog.e(EmotionPreviewActivity.class.getSimpleName(), e);
        }
    }
}
