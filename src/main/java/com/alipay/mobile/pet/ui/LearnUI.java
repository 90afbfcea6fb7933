/*
 * Runs a pet "learn" screen that captures the camera view inside a scan frame, sends it to a
 * server and shows the result. A tap on the learn button takes the current camera frame and crops
 * it to the scan rectangle, turns the crop into a bitmap, then compresses and uploads it through
 * the multimedia image service. The returned cloud id and the pet id go to the learn RPC. Success,
 * failure or a result tap move a three-state UI (RESET, LOADING, FINISHED) through updateUI. The
 * requestProcessing flag is shared by these steps, and setParams must run before show so the pet
 * id and tip text are in place.
 */
package com.alipay.mobile.pet.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.distinguishprod.common.service.pet.api.ARPetRpcService;
import com.alipay.distinguishprod.common.service.pet.model.PropModelPB;
import com.alipay.distinguishprod.common.service.pet.request.LearnReqPB;
import com.alipay.distinguishprod.common.service.pet.response.LearnRespPB;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.iconfont.util.UIPropUtil;
import com.alipay.mobile.antui.utils.AULottieFileUtils;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.pet.scan.CameraFrameInstance;
import com.alipay.mobile.pet.util.BuryPoint;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.pet.util.MemoryCacheStorage;
import com.alipay.mobile.pet.util.PetUtils;
import com.alipay.mobile.pet.widget.PropObtainDialog;
import com.alipay.mobile.pet.widget.ScanAnimationView;
import com.alipay.mobile.pet.widget.ScanResultView;
import com.alipay.mobile.pet.widget.TipsView;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.android.phone.falcon.util.compress.ARBitmapCompress;
import com.alipay.android.phone.falcon.util.compress.ARBitmapCompressCallback;

import java.io.ByteArrayOutputStream;

/**
 * Handles the back and learn buttons as their click listener; the result view's continue button
 * and the scan animation get their own listeners.
 */
public class LearnUI implements View.OnClickListener {
    private static final String TAG = "LearnUI";
    /**
     * The three screen states used by updateUI: RESET shows the controls, LOADING hides them while
     * a request runs, and FINISHED shows the result.
     */
    private static final int RESET = 0;
    private static final int LOADING = 1;
    private static final int FINISHED = 2;
    private View contentView;
    private Context context;
    private ViewGroup parent;
    private View backBtn;
    private View learnBtn;
    private TipsView tipsView;
    private TextView loadingText;
    private ScanAnimationView scanAnimationView;
    private ScanResultView scanResultView;
    private PropModelPB obtainedPropModel;
    private String ownedGiftTip;
    /**
     * Holds the last state passed to updateUI; handleBackPressed reads it to choose between
     * returning to RESET and leaving the screen.
     */
    private int state = RESET;
    private String exploreTipsText;
    private TextView exploreTips;
    private String petId;
    /**
     * Blocks a second request in performLearning; it is set true when a request starts and cleared
     * only in handleLearnSuccess and handleLearnFail.
     */
    private volatile boolean requestProcessing = false;
    private boolean guideLearning;
    private LottieAnimationView loadingView;

    /**
     * Defaults to 90 until updateCameraInfo replaces it; it is passed both to getRectInPic and to
     * createBitmapFromRgb.
     */
    private int cameraOrientation = 90;

    /**
     * Turns every '#' into a line break, so "a#b" becomes "a" and "b" on two lines; null or empty
     * text is returned as is.
     */
    private static String fixLineBreak(String text){
        if(!TextUtils.isEmpty(text) && text.contains("#")){
            return text.replace("#","\n");
        }
        return text;
    }

    private ViewGroup.LayoutParams getContentViewLayoutParams(){
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public LearnUI(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    /**
     * Returns true only when nothing is stored under this user's key, that is, on this user's
     * first visit.
     */
    private boolean getGuideLearning(){
        final String guideLearningKey = AlipayUtils.getCurUserId() + "getGuideLearningExplore";
        String getValue = PetUtils.getStringFromSp(context, guideLearningKey, null);
        return TextUtils.isEmpty(getValue);
    }

    /**
     * Stores "true" under the same per-user key, so every later getGuideLearning call returns
     * false.
     */
    private void setGuideLearning(){
        final String guideLearningKey = AlipayUtils.getCurUserId() + "getGuideLearningExplore";
        PetUtils.putStringToSp(context, guideLearningKey, "true");
    }

    /**
     * Builds the view tree once; show calls it only while contentView is still null.
     */
    private void init(){
        contentView = LayoutInflater.from(context).inflate(
                R.layout.ui_learn, parent, false);


        parent.addView(contentView, getContentViewLayoutParams());

        learnBtn = contentView.findViewById(R.id.learn_btn);
        backBtn = contentView.findViewById(R.id.back_btn);
        scanResultView = ((ScanResultView) contentView.findViewById(R.id.scan_result_view));
        scanAnimationView = ((ScanAnimationView) contentView.findViewById(R.id.scan_animation));
        tipsView = ((TipsView) contentView.findViewById(R.id.learn_btn_tips));
        exploreTips = ((TextView) contentView.findViewById(R.id.explore_tips));

        loadingText = (TextView) contentView.findViewById(R.id.loading_text);
        loadingView = (LottieAnimationView) contentView.findViewById(R.id.loading);
        loadingView.setAnimation(AULottieFileUtils.getLoadingAnimation(context, -1));
        loadingView.loop(true);
        backBtn.setOnClickListener(this);
        learnBtn.setOnClickListener(this);

        // Puts the loading text 27dp below the scan rectangle; with a rect top of 300 and height
        // of 600 px the margin is 900 px plus 27dp.
        Rect rect = scanAnimationView.getRect();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingText.getLayoutParams();
        layoutParams.topMargin = rect.top + rect.height() + UIPropUtil.convertDipToPx(context, 27);
        loadingText.setLayoutParams(layoutParams);

        // Tip text from setParams replaces the layout's text, with '#' turned into line breaks;
        // empty text leaves the layout's text in place.
        if(!TextUtils.isEmpty(exploreTipsText)){
            exploreTipsText = fixLineBreak(exploreTipsText);
            exploreTips.setText(exploreTipsText);
        }

        // Posted because exploreTips has no measured height until layout has run.
        exploreTips.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = scanAnimationView.getRect();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) exploreTips.getLayoutParams();
                // Centers the tip in the space above the scan rectangle; with a rect top of 400
                // and a tip height of 100 the margin is 150. A non-positive result keeps the
                // layout's margin.
                int topMargin = (rect.top - exploreTips.getHeight()) / 2;
                if(topMargin > 0) {
                    layoutParams.topMargin = topMargin;
                }
                exploreTips.setLayoutParams(layoutParams);
            }
        });
        scanAnimationView.setScanResultView(scanResultView);
        // The continue button on a shown result goes back to RESET so the user can try again.
        scanResultView.setContinueBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateUI(RESET);
            }
        });

        // Aligns the result view with the rectangle the scan animation ends on.
        scanResultView.updateScanRect(scanAnimationView.getFinalRect());

        // The flag is stored as soon as the tips are shown, so each user id sees them only on the
        // first visit.
        if(getGuideLearning()){
            setGuideLearning();
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(context.getString(R.string.explore_tips), context.getString(R.string.explore_tips2));
            BuryPoint.exposeExploreTips();
        }
    }

    /**
     * Records the state and switches visibility. RESET never shows tipsView again once LOADING has
     * hidden it. FINISHED leaves the back and learn buttons hidden from LOADING, and it keeps
     * result clicks disabled until the animation listener sees phase 2 end.
     */
    private void updateUI(int state){
        this.state = state;
        switch (state){
            case RESET:
                loadingText.setVisibility(View.GONE);
                scanResultView.setVisibility(View.GONE);
                backBtn.setVisibility(View.VISIBLE);
                learnBtn.setVisibility(View.VISIBLE);
                exploreTips.setVisibility(View.VISIBLE);
                // This may be a learnGuideTip that handleLearnSuccess stored, not the original tip
                // from setParams.
                exploreTips.setText(exploreTipsText);
                // Phase 0 resets the animation; phase 1 is set once the captured bitmap is ready
                // and phase 2 when the result arrives.
                scanAnimationView.setPhase(0);
                BuryPoint.exposeExploreBtn();
                break;
            case LOADING:
                loadingText.setVisibility(View.VISIBLE);
                tipsView.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                learnBtn.setVisibility(View.GONE);
                exploreTips.setVisibility(View.GONE);
                break;
            case FINISHED:
                loadingText.setVisibility(View.GONE);
                scanResultView.disableClick();
                scanResultView.setVisibility(View.VISIBLE);
                scanAnimationView.setPhase(2);
                // Attached here so the end of phase 2 can enable the result and open the prop
                // dialog.
                scanAnimationView.setAnimationListener(scanAnimationListener);
                break;
        }
    }



    /**
     * Starts capture and upload off the UI thread. It returns early while a request is pending or
     * petId is empty; onClick has already switched the UI to LOADING by then.
     */
    private void performLearning() {
        if(requestProcessing){
            Logger.d(TAG, "performLearning, previous request is still processing!");
            return;
        }
        if(TextUtils.isEmpty(petId)){
            Logger.d(TAG, "performLearning, pet == null");
            return;
        }
        Logger.d(TAG, "performLearning");
        requestProcessing = true;

        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The locked frame must be unlocked on every path: the decode-failure path unlocks
                // before its return, and every other path reaches the unlock at the end of run.
                final CameraFrameInstance.Frame frame = CameraFrameInstance.getInstance().lockCurrentFrame();
                if(frame.bytes != null){
                    // 从原始帧图像中裁剪出识别框的感兴趣区域
                    Rect rectInScreen = scanAnimationView.getRect();
                    // The 800x800 size is passed to getRectInPic together with the parent and
                    // frame sizes and the orientation to map the screen rectangle into frame
                    // coordinates.
                    final int scanResultWidth = 800;
                    final int scanResultHeight = 800;
                    Rect rectInPic = PetUtils.getRectInPic(rectInScreen, scanResultWidth, scanResultHeight,
                            parent.getWidth(), parent.getHeight(), frame.width, frame.height, cameraOrientation);

                    long current = 0;

                    // 解码 yuv 到 rgb
                    int[] rgb = null;
                    try {
                        current = System.currentTimeMillis();
                        // Only the mapped region is decoded, and any exception is logged and
                        // treated the same as a null result.
                        rgb = PetUtils.decodeYuv2Rgb(frame.bytes, rectInPic, frame.width, frame.height);
                        Logger.d(TAG, "decodeYuv2Rgb cost " + (System.currentTimeMillis() - current));
                    } catch (Exception e) {
                        Logger.e(TAG, "Failed to decode yuv to rgb", e);
                    }

                    // Decode failure releases the frame first and then reports failure on the UI
                    // thread.
                    if (rgb == null) {
                        CameraFrameInstance.getInstance().unlock();
                        postLearnFail();
                        return;
                    }
                    // 生成 rgb bitmap
                    current = System.currentTimeMillis();
                    // The unscaled bitmap is the one shown in the scan animation; only the resized
                    // copy is compressed and uploaded.
                    final Bitmap tmpBitmap = PetUtils.createBitmapFromRgb(rgb, rectInPic.right, rectInPic.bottom, cameraOrientation);
                    final Bitmap bitmap;
                    // 上传前缩放到 600x600
                    final boolean needResize = tmpBitmap.getWidth() != 600 || tmpBitmap.getHeight() != 600;
                    if(needResize){
                        bitmap = PetUtils.resizeBitmap(tmpBitmap, 600, 600);
                    } else {
                        bitmap = tmpBitmap;
                    }

                    Logger.d(TAG, "createBitmapFromRgb cost " + (System.currentTimeMillis() - current));

                    // View changes must run on the UI thread, so the captured image and phase 1
                    // are posted through the view.
                    scanAnimationView.post(new Runnable() {
                        @Override
                        public void run() {
                            scanAnimationView.setCenterBitmap(tmpBitmap);
                            scanAnimationView.setPhase(1);
                        }
                    });

                    // 压缩
                    Logger.d(TAG, "Before Compressing Bitmap: the length is " + rgb.length);
                    // Either callback uploads something: on success the compressed bytes, and on
                    // error a JPEG of the same bitmap at quality 90.
                    ARBitmapCompress.compressImage(bitmap, new ARBitmapCompressCallback() {
                        @Override
                        public void onSucc(byte[] bytes) {
                            Logger.d(TAG, "After Compressing Bitmap: Result is success, " + bytes +
                                    ", the length is " + bytes.length);
                            uploadBmpBytesToDjango(bytes);

                        }

                        @Override
                        public void onError(int error) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                            byte[] bytes = baos.toByteArray();
                            Logger.d(TAG, "After Compressing Bitmap: Result is failed, " + bytes
                                    + ", the length is " + bytes.length);
                            uploadBmpBytesToDjango(bytes);
                        }
                    });
                } else {
                    // No frame bytes means no capture, so failure is reported; the frame is still
                    // unlocked below.
                    postLearnFail();
                }
                CameraFrameInstance.getInstance().unlock();
            }
        });
    }

    /**
     * handleLearnFail changes views, so it is posted to the UI thread; the null response selects
     * the generic error text.
     */
    private void postLearnFail() {
        scanAnimationView.post(new Runnable() {
            @Override
            public void run() {
                handleLearnFail(null);
            }
        });
    }

    /**
     * Uploads the image bytes under the "pet" tag; only onSuccess and onError carry on the flow,
     * and the other callbacks are left empty.
     */
    private void uploadBmpBytesToDjango(byte[] bytes) {
        MultimediaImageService imageService = MicroServiceUtil.getExtServiceByInterface(
                MultimediaImageService.class);
        if (imageService != null) {
            imageService.uploadImage(bytes, new APImageUploadCallback() {
                @Override
                public void onCompressSucc(Drawable drawable) {
                }

                @Override
                public void onStartUpload(APMultimediaTaskModel apMultimediaTaskModel) {
                }

                @Override
                public void onProcess(APMultimediaTaskModel apMultimediaTaskModel, int i) {
                }

                @Override
                public void onSuccess(APImageUploadRsp apImageUploadRsp) {
                    Logger.d(TAG, "upload image success");
                    // The cloud id from the upload's task status becomes the djangoId of the learn
                    // request.
                    String cloudId = apImageUploadRsp.getTaskStatus().getCloudId();
                    learnRpc(petId, cloudId, guideLearning);
                }

                @Override
                public void onError(APImageUploadRsp apImageUploadRsp, final Exception e) {
                    Logger.d(TAG, "upload image failed: " + e);
                    // Upload errors take the same path as a capture failure, posted to the UI
                    // thread with no response.
                    scanAnimationView.post(new Runnable() {
                        @Override
                        public void run() {
                            handleLearnFail(null);
                        }
                    });
                }
            }, "pet");
        }
    }

    /**
     * Runs the learn RPC with a background config. execute builds the request from the pet id,
     * cloud id and guide flag. An exception leads to a null failure and a generic toast, a fail
     * response to a toast of its resultView, and a success to handleLearnSuccess.
     */
    private void learnRpc(final String pet, final String cloudId, final boolean guideLearning) {
        RpcRunConfig config = RpcRunConfig.createBackgroundConfig();
        new RpcRunner(config,
                new RpcRunnable<LearnRespPB>() {
                    @Override
                    public LearnRespPB execute(Object... args) {
                        ARPetRpcService arPetRpcService = MicroServiceUtil.getServiceByInterface(
                                RpcService.class).getRpcProxy(ARPetRpcService.class);
                        LearnReqPB learnReqPB = new LearnReqPB();
                        learnReqPB.petId = pet;
                        learnReqPB.djangoId = cloudId;
                        learnReqPB.guideLearning = guideLearning;
                        Logger.d(TAG, "The rpc request is " + learnReqPB);
                        LearnRespPB learnRespPB = arPetRpcService.learn(learnReqPB);
                        return learnRespPB;
                    }
                },
                new RpcSubscriber<LearnRespPB>() {
                    @Override
                    public void onException(Exception e, RpcTask task) {
                        super.onException(e, task);
                        Logger.e(TAG, "Learn Rpc exception", e);
                        handleLearnFail(null);
                    }

                    @Override
                    public void onFail(LearnRespPB response) {
                        super.onFail(response);
                        Logger.d(TAG, "Learn Rpc fail: " + response);
                        handleLearnFail(response);
                    }

                    @Override
                    public void onSuccess(LearnRespPB response) {
                        super.onSuccess(response);
                        handleLearnSuccess(response);
                        Logger.d(TAG, "Learn Rpc success: " + response);
                    }
                }).start();
    }

    /**
     * Keeps only the first obtained prop for the dialog, and obtaining any prop clears the cached
     * prop groups and sets the new-prop flag. A non-empty learnGuideTip replaces the tip that the
     * next RESET shows. The state moves to FINISHED before the result data is set.
     */
    private void handleLearnSuccess(final LearnRespPB response){
        Logger.d(TAG, "handleLearnSuccess");
        requestProcessing = false;
        if(response.propsObtained != null && response.propsObtained.size() > 0) {
            MemoryCacheStorage.updatePropGroups(null);
            MemoryCacheStorage.setNewPropFlag();
            obtainedPropModel = response.propsObtained.get(0);
        } else {
            obtainedPropModel = null;
        }
        ownedGiftTip = response.ownedGiftTip;

        if(!TextUtils.isEmpty(response.learnGuideTip)){
            exploreTipsText = fixLineBreak(response.learnGuideTip);
        }
        updateUI(FINISHED);
        scanResultView.setData(response);
        BuryPoint.exposeExploreResult(response.name);
    }

    /**
     * Clears the request flag and returns to RESET. The toast shows the server's resultView when
     * there is a response and a local string otherwise; a response with resultCode "14401" also
     * fires the powerNotEnough bury point.
     */
    private void handleLearnFail(final LearnRespPB response){
        Logger.d(TAG, "handleLearnFail");
        requestProcessing = false;
        updateUI(RESET);
        String errText;
        if(response != null){
            errText = response.resultView;
        } else {
            errText = context.getString(R.string.explore_exception_tips);
        }
        AUToast.makeToast(context, 0, errText, 0).show();
        if (response != null && "14401".equals(response.resultCode)) {
            BuryPoint.powerNotEnough();
        }
    }

    /**
     * Builds the UI only on the first call; later calls just log the start event again.
     */
    public void show(){
        if (contentView == null){
            init();
        }
        BuryPoint.logExploreStart(contentView);
    }

    /**
     * Reads "petId", "learnFlag" and "learnTip"; the tip is used only if this runs before the
     * first show, while the pet id and flag are read when learning starts.
     */
    public void setParams(Bundle bundle){
        petId = bundle.getString("petId");
        guideLearning = bundle.getBoolean("learnFlag");
        exploreTipsText = bundle.getString("learnTip");
    }

    /**
     * Logs the end event and destroys the shared camera frame instance; contentView stays attached
     * to the parent.
     */
    public void destroy(){
        BuryPoint.logExploreEnd(contentView);
        CameraFrameInstance.destroyInstance();
    }

    /**
     * Needs show to have run first, because init is where loadingView is assigned.
     */
    public void hideLoadingView(){
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows the looping loading animation set up in init and starts it; like hideLoadingView it
     * needs init to have run.
     */
    public void showLoadingView(){
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
    }

    /**
     * Takes effect on the next capture, where it is used both for the rectangle mapping and for
     * the bitmap rotation.
     */
    public void updateCameraInfo(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns false before show has built the view, so the caller handles back itself. Otherwise
     * back from FINISHED returns to RESET, any other state leaves as the back button does, and the
     * press is reported as handled.
     */
    public boolean handleBackPressed() {
        if (contentView != null) {
            if (FINISHED == state) {
                updateUI(RESET);
            } else {
                destroy();
                if (listener != null) {
                    listener.onBackClick();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The learn button switches to LOADING before performLearning runs its own checks.
     */
    @Override
    public void onClick(View v) {
        if (R.id.back_btn == v.getId()) {
            destroy();
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (R.id.learn_btn == v.getId()) {
            updateUI(LOADING);
            performLearning();
            BuryPoint.clickExplore();
        }
    }

    private Listener listener;

    /**
     * The only callback to the host, called when the user leaves by the back button or by a back
     * press outside FINISHED.
     */
    interface Listener {
        void onBackClick();
    }

    /**
     * Reacts only to the end of phase 2: it enables result clicks and, if a prop was obtained,
     * shows the prop dialog at the animation's final rectangle.
     */
    private ScanAnimationView.AnimationListener scanAnimationListener = new ScanAnimationView.AnimationListener() {
        @Override
        public void onAnimationEnd(int phase) {
            if (2 == phase) {
                scanResultView.enableClick();
                if(obtainedPropModel != null) {
                    PropObtainDialog dialog = new PropObtainDialog(context, ownedGiftTip, obtainedPropModel);
                    dialog.setRect(scanAnimationView.getFinalRect());
                    dialog.show();
                }
            }
        }

        @Override
        public void onAnimationBegin(int phase) {

        }
    };
}
