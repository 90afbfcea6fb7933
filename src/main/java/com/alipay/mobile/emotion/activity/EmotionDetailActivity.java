/*
 * Shows the detail screen for one emotion package and drives its download and install. Startup
 * reads the package id or brief record from the intent, shows any cached detail, and requests
 * fresh detail over RPC. The download button either starts the file transfer or first deducts
 * score through a second RPC. File callbacks broadcast progress, error, install and cancel
 * messages through the shared handler bus, and this screen's own handlers turn them into button
 * states 0 to 4 using the packageId field. Handlers are registered after the first RPC starts and
 * removed by category in onDestroy.
 */
package com.alipay.mobile.emotion.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.emotion.handle.msg.HandlerAdapter;
import com.alipay.mobile.emotion.handle.msg.HandlerFactory;
import com.alipay.mobile.emotion.handle.msg.HandlerMessage;
import com.alipay.mobile.emotion.handle.msg.MessageUtil;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.model.PanelInfo;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.EmoiDownloadStatusMgr;
import com.alipay.mobile.emotion.util.EmoiDownloader;
import com.alipay.mobile.emotion.util.EmotionMakerHelper;
import com.alipay.mobile.emotion.util.EmotionPackageDownloadHelper;
import com.alipay.mobile.emotion.util.EmotionRpcServiceBiz;
import com.alipay.mobile.emotion.util.ExchangeHelper;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.emotion.util.StorageHelper;
import com.alipay.mobile.emotion.view.ChartletEmotionPanel;
import com.alipay.mobile.emotion.view.NoAutoScrollView;
import com.alipay.mobile.emotion.widget.AddPackageCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobilechat.biz.emotion.rpc.pb.resp.DecScoreEmotionPackageRespPB;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageDetailResp;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageDetailVO;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity(resName = "emotion_detail_activity")
public class EmotionDetailActivity extends BaseActivity {

    /**
     * Starts as the intent's "packageId" extra and is replaced by the brief record's id when no
     * cached detail exists. It is the key for message filtering, the cache and download progress.
     */
    private String packageId;

    /**
     * True when the brief record's id starts with "EmjMaker_". Such packages use the local id for
     * install checks and their own model list, hide the share button, and pass a converted id to
     * the detail RPC.
     */
    private boolean hasPrefix;

    /**
     * Detail filled from cache or RPC. It stays null until then, and the download and share clicks
     * do nothing while it is null.
     */
    private EmotionPackageDetailVO mResult;

    /**
     * Thumbnails shown in the grid. They come from the detail response, or from the local data
     * manager for prefixed packages.
     */
    private List<EmotionModelVO> mEmotionDetailModelVO;

    /**
     * Comes from the intent's "toEmotionDetailID" extra. Its getState() of 0 is the case where the
     * button shows the off-sale state (3).
     */
    private EmotionPackageBriefVO mEmotionPackageBriefVO;

    private MultimediaFileService fileService;
    private MultimediaImageService imageService;

    private SocialSdkChatService mSocialSdkChatService;

    /**
     * Stays null until initMessageHandler runs, which keeps the handlers from being registered
     * twice and tells onDestroy whether there is anything to unregister.
     */
    private HandlerFactory mHandlerFactory;

    @ViewById(resName = "emotion_detail_thumbnail")
    protected APFrameLayout thumbnailLayout;

    @ViewById(resName = "emotion_detail_submit_button")
    protected APButton mDownloadBtn;

    @ViewById(resName = "emotion_detail_forword_button")
    protected APButton mForwordBtn;

    @ViewById(resName = "titleBar")
    protected APTitleBar mAPTitleBar;

    @ViewById(resName = "emoi_download_progress")
    protected APProgressBar mAPProgressBar;

    @ViewById(resName = "emoi_download_progress_info")
    protected APLinearLayout emoiDownloadProgressInfo;

    @ViewById(resName = "emoi_download_cancel")
    protected APImageView emoiDownloadCancel;

    @ViewById(resName = "scroll_view")
    protected NoAutoScrollView mNoAutoScrollView;

    @ViewById(resName = "emtion_detail_big_icon")
    protected APImageView mBigIconIV;

    @ViewById(resName = "emotion_detail_name")
    protected APTextView mPackageNameTV;

    @ViewById(resName = "emotion_detail_use_fee")
    protected APTextView mUseFeeTV;

    @ViewById(resName = "emotion_detail_desciption")
    protected APTextView mDesciptionTV;

    @ViewById(resName = "emotion_detail_use_limit")
    protected APTextView mUseLimitTV;

    @ViewById(resName = "emotion_detail_copyright")
    protected APTextView mCopyrightTV;

    @ViewById(resName = "declare_service")
    protected APTextView mDeclareServiceTV;

    @AfterViews
    protected void init() {
        // The intent must be read first, because the exit check and every later step depend on
        // packageId and the brief record.
        initParam();

        if(StringUtils.isEmpty(packageId) && mEmotionPackageBriefVO == null) {
            // Without an id or a brief record there is nothing to load, so the screen closes at
            // once.
            finish();
        } else {
            if (mEmotionPackageBriefVO != null) {
                String packageId = mEmotionPackageBriefVO.getPackageId();
                if (packageId != null && packageId.startsWith("EmjMaker_")) {
                    hasPrefix = true;
                }
            }

            // Listeners and title are set before any data arrives. Clicks check mResult, so they
            // are inert until a load succeeds.
            initContent();

            // Services must exist before updateListView, which loads the banner through
            // imageService, and before any click that downloads through fileService.
            initService();

            EmotionPackageDetailResp cachedContent = loadCache();
            // Cached detail is shown at once. A null cache leaves mResult null and the
            // brief-record fallback below fills the screen.
            updateListView(cachedContent);

            if(mResult == null) {
                if (mEmotionPackageBriefVO != null) {
                    updateListViewByBriefVO(mEmotionPackageBriefVO);
                    // Replacing the field here makes message filtering, the RPC id and the
                    // progress key all use the brief record's id.
                    packageId = mEmotionPackageBriefVO.getPackageId();
                }
            }

            if (hasPrefix) {

                // Prefixed packages are converted to the server-side id for the request. saveCache
                // and the message filters still use the unconverted packageId field.
                runRpc(EmotionMakerHelper.getRemotePackageId(packageId));

            } else {

                runRpc(packageId);

            }
            initMessageHandler();

        }

    }

    /**
     * Each handler matches the message's "packageId" against this screen's field and ignores other
     * packages. All are registered under this class name as the category, so one
     * unregistByCategory call removes them all.
     */
    private void initMessageHandler() {
        if(mHandlerFactory == null) {
            mHandlerFactory = HandlerFactory.getInstance();
            final String category = getClass().getName();
            mHandlerFactory.regist("dwd:progressupdate", new HandlerAdapter(category) {
                @Override
                public void onMessage(Map<String, Object> context, Bundle arg1) {
                    String packageId = (String) context.get("packageId");
                    // The progress value is a percentage, so the bar's max is reset to 100 before
                    // it is applied.
                    int progress = (Integer) context.get("progress");
                    if (EmotionDetailActivity.this.packageId.equals(packageId)) {
                        mAPProgressBar.setMax(100);
                        mAPProgressBar.setProgress(progress);
                    }
                }
            });

            mHandlerFactory.regist("com.alipay.emotion.message.install", new HandlerAdapter(category) {
                @Override
                public void onMessage(Map<String, Object> context, Bundle arg1) {
                    String packageId = (String) context.get("packageId");
                    if (EmotionDetailActivity.this.packageId.equals(packageId)) {
                        changeDownLoadBtnStatus(2);
                    }
                }
            });

            mHandlerFactory.regist("com.alipay.emotion.message.cancel.download", new HandlerAdapter(category) {
                @Override
                public void onMessage(Map<String, Object> context, Bundle arg1) {
                    String packageId = (String) context.get("packageId");
                    if (EmotionDetailActivity.this.packageId.equals(packageId)) {
                        // A cancelled download returns to the off-sale state when the brief record
                        // says state 0. Otherwise the normal download button is shown again.
                        if (mEmotionPackageBriefVO != null && mEmotionPackageBriefVO.getState() == 0 ) {
                            changeDownLoadBtnStatus(3);
                        } else  {
                            changeDownLoadBtnStatus(0);
                        }
                    }
                }
            });
            mHandlerFactory.regist("emotion:download:error", new HandlerAdapter(category) {
                @Override
                public void onMessage(Map<String, Object> context, Bundle arg1) {
                    String packageId = (String) context.get("packageId");
                    if (EmotionDetailActivity.this.packageId.equals(packageId)) {
                        changeDownLoadBtnStatus(4);
                    }
                }
            });
        }
    }

    private void initParam() {
        // Either extra may be absent. init only requires one of the two.
        packageId = getIntent().getStringExtra("packageId");
        mEmotionPackageBriefVO = (EmotionPackageBriefVO) getIntent().getSerializableExtra("toEmotionDetailID");
    }

    /**
     * 初始化服务
     */
    private void initService() {
        // All three services are looked up by interface name from the micro application context.
        fileService = (MultimediaFileService)
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName());
        mSocialSdkChatService = (SocialSdkChatService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(SocialSdkChatService.class.getName());
        imageService = (MultimediaImageService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());

    }

    /**
     * Sets the title from the brief record when there is one, then wires the download, forward,
     * cancel, share and declaration clicks.
     */
    private void initContent() {
        if (mEmotionPackageBriefVO != null) {
            mAPTitleBar.setTitleText(mEmotionPackageBriefVO.getName());
        }else {
            mAPTitleBar.setTitleText(getString(R.string.detail_title));
        }

        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (mResult != null) {
                // Scored packages not yet exchanged need confirmation and a score deduction first.
                // Otherwise the download starts at once.
                if(hasScore(mResult) && !ExchangeHelper.getInstence().isExchanged(mResult.packageId)) {
                    // The confirm text is formatted with the package's score.
                    AUNoticeDialog auNoticeDialog = new AUNoticeDialog(EmotionDetailActivity.this, null, String.format(getString(R.string.score_download_confirm), mResult.score),
                            getString(R.string.comfirm), getString(R.string.cancel), true);
                    auNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            // Switching to state 1 right after confirmation shows progress during
                            // the deduction RPC and hides the button, which blocks a second tap.
                            changeDownLoadBtnStatus(1);
                            //扣除积分
                            RpcExcutor<DecScoreEmotionPackageRespPB> task = new RpcExcutor<DecScoreEmotionPackageRespPB>(){

                                @Override
                                public DecScoreEmotionPackageRespPB excute(Object... args) {
                                    return EmotionRpcServiceBiz.getInstance().decScoreEmotionPackage(mResult.packageId);
                                }

                                @Override
                                public void onRpcException(RpcException e, Object... args) {
                                    super.onRpcException(e, args);
                                    resetDownloadBtn();
                                }

                                @Override
                                public void onNetworkError(RpcException e, Object... args) {
                                    super.onNetworkError(e, args);
                                    resetDownloadBtn();
                                }

                                @Override
                                public void onException(Exception e, Object... args) {
                                    super.onException(e, args);
                                    resetDownloadBtn();
                                }

                                @Override
                                public void onRpcFinish(final DecScoreEmotionPackageRespPB result, Object... args) {
                                    // A duplicate-exchange result code counts as already paid, so
                                    // it takes the same path as success and the package is
                                    // downloaded.
                                    if(result != null && (result.success || "DUPRECATE_EXCHANGE_ORDER".equals(result.resultCode))) {
                                        if("DUPRECATE_EXCHANGE_ORDER".equals(result.resultCode)) {
                                            // RPC callbacks are not assumed to be on the UI
                                            // thread, so toasts and button changes are posted with
                                            // runOnUiThread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SimpleToast.makeToast(EmotionDetailActivity.this, 0,
                                                            result.resultDesc, 1).show();
                                                }
                                            });
                                        }
                                        // Recording the exchange first means the button shows
                                        // "download" rather than "exchange" from now on, and later
                                        // taps skip the score dialog.
                                        ExchangeHelper.getInstence().add(mResult.packageId);
                                        downloadFile(mResult);
                                    } else if(result != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SimpleToast.makeToast(EmotionDetailActivity.this, 0,
                                                        result.resultDesc, 1).show();
                                                changeDownLoadBtnStatus(0);
                                            }
                                        });

                                    } else {
                                        resetDownloadBtn();
                                    }
                                }

                                // Shared by the exception callbacks and the null-result case. The
                                // button returns to state 0, and the state-0 branch relabels it
                                // "exchange" while the package is still not exchanged.
                                public void resetDownloadBtn() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            changeDownLoadBtnStatus(0);
                                        }
                                    });
                                }
                            };
                            // No progress dialog or network error view is shown, because the
                            // state-1 progress bar already shows that work is in progress.
                            task.setShowProgressDialog(false);
                            task.setShowNetworkErrorView(false);
                            task.start();

                        }
                    });
                    auNoticeDialog.show();
                } else {
                    changeDownLoadBtnStatus(1);
                    downloadFile(mResult);
                }
            }
            }
        });

        mForwordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The forward share sends the package id with fixed type and act values.
                bundle.putInt("shareType", 256);
                bundle.putString("act", "emotion");
                bundle.putString("packageId", packageId);
                mSocialSdkChatService.shareMessage(bundle, null, null);
            }
        });

        emoiDownloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });


        mAPTitleBar.getGenericButton().setContentDescription(getString(R.string.share));

        // The title-bar share works only once detail is loaded. It builds a card from the detail's
        // name, icon and full description, plus a deep link that opens this detail page for the
        // package id.
        mAPTitleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mResult != null) {

                    SocialSdkChatService socialSdkChatService = (SocialSdkChatService)mApp.getMicroApplicationContext().getExtServiceByInterface(SocialSdkChatService.class.getName());
                    ShareModel shareModel = new ShareModel();
                    shareModel.setTitle(mResult.name);
                    shareModel.setThumb(mResult.iconFid);
                    shareModel.setType(3);
                    shareModel.setTemplateCode(1001);
                    shareModel.setDescription(mResult.fullDesc);
                    shareModel.setBizMemo(getString(R.string.share_title) + mResult.name);
                    shareModel.setUrl("alipays://platformapi/startapp?appId=20000999&path=detail&launchMode=present&packageId=" + mResult.packageId);
                    socialSdkChatService.shareMessage(shareModel, true, null, null);
                }
            }
        });

        mAPTitleBar.setGenericButtonIconResource(R.drawable.icon_share_selector);
        // Prefixed packages cannot be shared, so the share button is hidden for them.
        mAPTitleBar.setGenericButtonVisiable(hasPrefix ? false : true);

        mDeclareServiceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The declaration link opens only when the detail has a non-empty declareUrl.
                if (mResult != null && !StringUtils.isEmpty(mResult.declareUrl)) {
                    JumpUtil.startH5OrActivty(mResult.declareUrl);
                }
            }
        });
    }

    private void showAlertDialog() {
        // Asks for confirmation before cancelling. Only the confirm button has a listener, and it
        // calls cancelAddPackage.
        alert("", getString(R.string.cancel_download), getString(R.string.cancel), null, getString(R.string.comfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        cancelAddPackage();
                    }
                });

    }

    /**
     * Acts only when a brief VO or loaded detail exists, since the download task is looked up by
     * its packageFid. It cancels any running transfer, clears the tracked progress and broadcasts a
     * cancel message so the button resets.
     */
    private void cancelAddPackage() {
        EmotionPackageBriefVO briefVO = mEmotionPackageBriefVO != null ? mEmotionPackageBriefVO : mResult;
        if (briefVO != null) {
            APMultimediaTaskModel task = fileService.getLoadTaskStatusByCloudId(briefVO.getPackageFid());
            if (task != null ) {
                fileService.cancelLoad(task.getTaskId());
            }
            // Dropping the tracked entry means a later renderDownLoadBtn no longer finds this
            // package downloading.
            EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(briefVO.getPackageId());
            notifyDownloadStatus(briefVO.getPackageId(), EmoiDownloader.DownloadStatus.Cancel);

        }
    }

    /**
     * Reads the cached JSON detail under "cache_emotion_detail" plus the id, using the brief
     * record's id when packageId is empty. An empty string or a parse failure returns null, and
     * the parse failure is logged.
     */
    private EmotionPackageDetailResp loadCache() {
        String cache = CacheHelper.getString("cache_emotion_detail" + (StringUtils.isEmpty(packageId) ? mEmotionPackageBriefVO.packageId : packageId));
        if(!StringUtils.isEmpty(cache)) {
            try {
                EmotionPackageDetailResp emotionPackageDetailResp = JSON.parseObject(cache, new TypeReference<EmotionPackageDetailResp>(){});
                return emotionPackageDetailResp;
            } catch (Exception e) {
                LogCatLog.w(getClass().getName(), e);
            }
        }
        return null;
    }

    /**
     * Fetches detail for the given id, which may be the converted remote id. A successful response
     * updates the screen and refreshes the cache. A failed one shows its resultDesc. A null
     * response changes nothing and leaves any cached view in place.
     */
    private void runRpc(final String packageId) {
        RpcExcutor<EmotionPackageDetailResp> task = new RpcExcutor<EmotionPackageDetailResp>(this, mAPTitleBar){
            @Override
            public EmotionPackageDetailResp excute(Object... args) {
                EmotionPackageDetailResp packageDetail = EmotionRpcServiceBiz.getInstance().getEmotionPackageDetail(packageId, false);
                return packageDetail;
            }

            @Override
            public void onRpcFinish(EmotionPackageDetailResp rs, Object... args) {
                if (rs != null && rs.success) {
                    updateListView(rs);
                    saveCache(rs);
                } else if(rs != null) {
                    toast(rs.resultDesc, Toast.LENGTH_SHORT);
                }
            }
        };

        task.setShowProgressDialog(true);
        task.setShowNetworkErrorView(false);
        task.start();
    }

    private void saveCache(EmotionPackageDetailResp resp) {
        // The key uses the packageId field, not the id sent to the RPC, so loadCache finds it on
        // the next visit.
        CacheHelper.setString("cache_emotion_detail" + packageId, JSONObject.toJSONString(resp));
    }

    @UiThread
    protected void updateListView(EmotionPackageDetailResp response){
        if(response != null && response.emotionPackageDetailVOs != null){
            mResult = response.emotionPackageDetailVOs;

            mPackageNameTV.setText(mResult.name);
            // Fee text: a positive score shows the formatted score string with its last two
            // characters shrunk. Otherwise a price of exactly "0.00" shows the free label and any
            // other price is shown as it is. For example, "6.00" is displayed unchanged.
            mUseFeeTV.setText(hasScore(response.emotionPackageDetailVOs) ? createPriceText(String.format(getResources().getString(R.string.score_download), response.emotionPackageDetailVOs.score)) : "0.00"
                    .equals(mResult.price) ? getString(R.string.free) : mResult.price);
            mDesciptionTV.setText(mResult.fullDesc);

            mUseLimitTV.setText(getString(R.string.live_time) + " " + mResult.timeLimit);
            mCopyrightTV.setText(Html.fromHtml(mResult.copyright + "&nbsp;&copy;&nbsp;" + mResult.author));
            mDeclareServiceTV.setText(mResult.declare);
            // Prefixed packages are installed under their local id, so that id is used both for
            // the button state and for the model list lookup.
            String portPackage = hasPrefix ? packageId : mResult.packageId;
            renderDownLoadBtn(portPackage);

            // The banner is requested at 360 by 180 dp, converted to pixels for this device.
            imageService.loadImage(mResult.bannerFid, mBigIconIV, DensityUtil.dip2px(this, 360), DensityUtil.dip2px(this, 180), "social_emotion");

            if(hasPrefix) {
                mEmotionDetailModelVO = EmotionDataManager.getInstence().getEmoiDetailModelList(portPackage);
            } else {
                if (response != null && response.emotionPackageDetailVOs != null) {
                    mEmotionDetailModelVO = response.emotionPackageDetailVOs.emotions;
                }
            }

            // When there are no models, the grid is not rebuilt and keeps whatever it showed
            // before.
            if(mEmotionDetailModelVO != null) {
                initGridView();
            }

            // Badge: GIF and scored gives the combined icon, GIF alone the GIF icon, scored alone
            // the VIP icon. With neither, no drawable is set here, so any earlier one stays.
            if(isGif() && hasScore(response.emotionPackageDetailVOs)) {
                mPackageNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_emoji_all), null);
            } else if(isGif()) {
                mPackageNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_gif), null);
            } else if(hasScore(response.emotionPackageDetailVOs)) {
                mPackageNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_emoji_vip), null);
            }

            mPackageNameTV.setCompoundDrawablePadding(DensityUtil.dip2px(this, 6));
        }
    }

    /**
     * Only the first emotion's hasGif flag decides this. An empty or null list counts as not GIF.
     */
    private boolean isGif(){
        return mEmotionDetailModelVO != null && !mEmotionDetailModelVO.isEmpty() && mEmotionDetailModelVO.get(0).hasGif;
    }

    /**
     * A null record, a null score or a score of zero or less all count as no score.
     */
    private boolean hasScore(EmotionPackageDetailVO packageDetailVO) {
        return packageDetailVO != null && packageDetailVO.score != null && packageDetailVO.score > 0;
    }

    /**
     * Shrinks the last two characters to 58% size. For a 9-character string, characters 7 and 8
     * get the span. The string needs at least two characters, or the span start is negative.
     */
    private CharSequence createPriceText(String price) {
        SpannableString spannableString = new SpannableString(price);
        spannableString.setSpan(new RelativeSizeSpan(0.58f), spannableString.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void initGridView() {
        // Earlier panels are removed so that a second updateListView call does not stack a
        // duplicate grid.
        thumbnailLayout.removeAllViews();
        PanelInfo panelInfo = new PanelInfo();
        // The grid uses 4 columns of 85 by 85 dp cells, and the scroll view is passed in so the
        // panel can handle touch conflicts with it.
        panelInfo.mGridViewColumnHeight = DensityUtil.dip2px(this, 85);
        panelInfo.mGridViewColumnWidth = DensityUtil.dip2px(this, 85);
        panelInfo.mGridViewNumColumns = 4;
        ChartletEmotionPanel panel = new ChartletEmotionPanel(this);
        panel.setInterceptableView(mNoAutoScrollView);
        panel.setEmotionItems(mEmotionDetailModelVO);
        panel.setShowShortCut(false);
        panel.initEmotionPanel(panelInfo);
        thumbnailLayout.addView(panel);
    }

    /**
     * Downloads the package archive into the emotion root folder as "<packageId>.zip". One params
     * map is reused by the progress and error callbacks, and each put overwrites the previous
     * values.
     */
    private void downloadFile(final EmotionPackageBriefVO briefVO) {
        APFileReq request = new APFileReq();
        request.setCloudId(briefVO.packageFid);

        request.setSavePath(MagicZipFileReader.getEmotionRootFolderPath(briefVO.packageId) + File.separator + briefVO.packageId + ".zip");
        final Map<String, Object> params = new HashMap<String, Object>();
        fileService.downLoad(request, new APFileDownCallback() {

            @Override
            public void onDownloadStart(APMultimediaTaskModel task) {
                // Registering progress 0 at start makes renderDownLoadBtn show state 1 if the
                // screen is reopened during the download.
                EmoiDownloadStatusMgr.getInstance().addEmoiDownloader(packageId, 0);
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel task,
                                        APFileDownloadRsp rsp) {
                // 下载错误处理
                params.put("packageId", briefVO.packageId);
                HandlerMessage handlerMessage = new HandlerMessage("emotion:download:error", params);
                MessageUtil.sendMessage(handlerMessage);
                // Tracking is dropped after the error broadcast, so the error handler shows state
                // 4 and a later render does not show progress.
                EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(packageId);
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel task,
                                           APFileDownloadRsp response) {
                // The finished archive is installed in an AsyncTask, so the data manager work runs
                // off the UI thread.
                AddEmotionAsyncTask task0 = new AddEmotionAsyncTask();
                task0.execute(briefVO);
            }

            @Override
            public void onDownloadBatchProgress(
                    APMultimediaTaskModel task, int index, int total,
                    long transferedSize, long totalSize) {
            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel task,
                                           int progress, long transferedSize, long totalSize) {
                params.put("packageId", briefVO.packageId);
                params.put("progress", progress);
                // The latest percentage is stored as well as broadcast, so
                // changeDownLoadBtnStatus(1) can restore it for a newly opened screen.
                EmoiDownloadStatusMgr.getInstance().addEmoiDownloader(packageId, progress);
                HandlerMessage handlerMessage = new HandlerMessage("dwd:progressupdate", params);
                MessageUtil.sendMessage(handlerMessage);
            }
        }, "social_emotion");
    }

    /**
     * Hands the downloaded package to the data manager off the UI thread. Its callbacks post back
     * to the UI thread, and the empty hooks do nothing.
     */
    private class AddEmotionAsyncTask extends AsyncTask<EmotionPackageBriefVO, Integer, EmotionPackageBriefVO> {

        @Override
        public void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected EmotionPackageBriefVO doInBackground(final EmotionPackageBriefVO... model) {
            EmotionDataManager.getInstence().addEmotionPackage(model[0], new AddPackageCallback() {
                @Override
                public void onFail(final String failDesc) {
                    // Failure reuses cancelAddPackage, which cancels the transfer, clears the
                    // tracking and broadcasts cancel to reset the button, and then shows the
                    // failure text.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelAddPackage();
                            Toast.makeText(EmotionDetailActivity.this, failDesc, Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success runs the purchase task for the package id, clears the
                            // tracking, and broadcasts install so the button switches to state 2.
                            new EmotionPackageDownloadHelper.PurchaseEmotionPackageTask().execute(model[0].getPackageId());
                            EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(packageId);
                            // For this one fixed package id, a stored flag is set as well.
                            if ("1788303168490637619".equals(packageId)) {
                                StorageHelper.setString("KEY_BUILD_IN_FLAG", "true");
                            }
                            notifyDownloadStatus(model[0].getPackageId(), EmoiDownloader.DownloadStatus.Success);
                        }
                    });
                }
            });

            // The result is returned at once and onPostExecute ignores it. Completion is reported
            // only through the callbacks.
            return model[0];
        }

        @Override
        protected void onPostExecute(EmotionPackageBriefVO briefVO){

        }

    }

    /**
     * Only Success and Cancel send a message. Any other status sends nothing.
     */
    private void notifyDownloadStatus(String packageId, EmoiDownloader.DownloadStatus status) {
        Map<String, Object> params = new HashMap<String, Object>();

        switch (status) {
            case Success:
                params.put("packageId", packageId);
                HandlerMessage handlerMessage = new HandlerMessage("com.alipay.emotion.message.install", params);
                MessageUtil.sendMessage(handlerMessage);
                break;
            case Cancel:
                params.put("packageId", packageId);
                HandlerMessage cancelMessage = new HandlerMessage("com.alipay.emotion.message.cancel.download", params);
                MessageUtil.sendMessage(cancelMessage);
                break;
        }
    }

    /**
     * Checks in priority order. Installed wins over an active download, which wins over the
     * off-sale state of the brief record, and the default is state 0.
     */
    private void renderDownLoadBtn(String packageId){
        if(EmotionDataManager.getInstence().hasEmotionPackage(packageId)){
            changeDownLoadBtnStatus(2);
        }else if(true == EmoiDownloadStatusMgr.getInstance().isContainEmoiDownload(packageId)) {
            changeDownLoadBtnStatus(1);
        }else if(mEmotionPackageBriefVO != null && mEmotionPackageBriefVO.getState() == 0 ) {
            changeDownLoadBtnStatus(3);
        }else{
            changeDownLoadBtnStatus(0);
        }
    }

    private void changeDownLoadBtnStatus(int status){
        // Every control is hidden first so that each state shows only its own controls. A status
        // outside 0 to 4 leaves all of them hidden.
        mForwordBtn.setVisibility(View.GONE);
        mDownloadBtn.setVisibility(View.GONE);
        emoiDownloadProgressInfo.setVisibility(View.GONE);
        emoiDownloadCancel.setVisibility(View.GONE);
        mAPProgressBar.setVisibility(View.GONE);


        switch (status){
            case 0:
                //可下载或兑换
                boolean isScoreEmotion = hasScore(mResult) && !ExchangeHelper.getInstence().isExchanged(mResult.packageId);
                mDownloadBtn.setText(isScoreEmotion ? getResources().getString(R.string.exchange) : getResources().getString(R.string.download));
                mDownloadBtn.setClickable(true);
                mDownloadBtn.setEnabled(true);
                mDownloadBtn.setVisibility(View.VISIBLE);
                break;
            case 1:
                emoiDownloadProgressInfo.setVisibility(View.VISIBLE);
                emoiDownloadCancel.setVisibility(View.VISIBLE);
                mAPProgressBar.setVisibility(View.VISIBLE);
                mAPProgressBar.setMax(100);
                // Progress is read from the shared status manager using the packageId field, so a
                // reopened screen resumes at the stored percentage.
                int progress = EmoiDownloadStatusMgr.getInstance().getEmoiDownloader(packageId);
                mAPProgressBar.setProgress(progress);
                break;
            case 2:
                //已下载
                mForwordBtn.setVisibility(View.VISIBLE);
                break;
            case 3:
                //下架，不能下载
                mDownloadBtn.setText(getResources().getString(R.string.saleout));
                mDownloadBtn.setClickable(false);
                mDownloadBtn.setEnabled(false);
                mDownloadBtn.setVisibility(View.VISIBLE);
                break;
            case 4:
                // State 4 shows the error toast and then restores an enabled "download" button for
                // a retry.
                Toast.makeText(EmotionDetailActivity.this, getResources().getString(R.string.download_error_tips), Toast.LENGTH_SHORT).show();
                mDownloadBtn.setText(getResources().getString(R.string.download));
                mDownloadBtn.setClickable(true);
                mDownloadBtn.setEnabled(true);
                mDownloadBtn.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Fallback when there is no cached detail. Only the name and a "no time limit" label are
     * shown, and the button state is worked out from the brief record's id.
     */
    @UiThread
    protected void updateListViewByBriefVO(EmotionPackageBriefVO emotionInfo) {
        mPackageNameTV.setText(emotionInfo.name);
        mUseLimitTV.setText(getString(R.string.no_live_time));
        renderDownLoadBtn(emotionInfo.packageId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the handlers stops them from calling into this activity after it is destroyed.
        unregisterMessageHandler();
    }

    private void unregisterMessageHandler() {
        if(mHandlerFactory != null) {
            mHandlerFactory.unregistByCategory(getClass().getName());
        }
    }
}
