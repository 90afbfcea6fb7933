/*
 * Shows a marketing mask image full-screen in its own activity and closes it on a tap, a
 * close-button press, an image load failure or a MessageCloseMask route message. onCreate reads
 * the launch extras, makes the image square, widens the close button, wires the click handlers and
 * starts the image load. DownloadCallback reveals the views only once the image arrives, sets the
 * shared O2oMaskRequest flags, and for non-channel masks posts MessageShowMask to O2oMaskLorrezo.
 * onDestroy unsubscribes, resets mIsMaskOpened and, for non-channel masks, clears the pending
 * space info.
 */
package com.alipay.android.phone.discovery.o2ohome.Marketing;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 展示营销mask的activity
 */
public class O2oMaskActivity extends O2oBaseActivity implements IRouteCallback {
    /**
     * Route tag under which this activity subscribes to MessageCloseMask. The closeMask methods of
     * O2oMaskChannel and O2oMaskLorrezo post to this same tag.
     */
    public static final String TAG = "O2oMaskActivity";

    /**
     * Intent extra keys that O2oMaskChannel and O2oMaskLorrezo fill and onCreate reads back. They
     * are non-final statics, so the launching and reading sides must see the same values.
     */
    public static String str_spaceCode = "spaceCode";          //String spaceCode
    public static String str_objectId = "objectId";            //String maskId
    public static String str_maskImgUrl = "maskImgUrl";        //String 图片链接
    public static String str_actionUrl = "actionUrl";          //String 点击跳转链接
    public static String bool_channelMask = "channelMask";     //boolean 是否是渠道库mask
    public static String bool_closeViaButton = "closeViaButton";     //boolean 是否关闭按钮控制

    private String spaceCode;
    /**
     * objectId and actionUrl are read later by the click listeners and DownloadCallback, and
     * onRouteMessage blanks them before finishing.
     */
    String objectId;
    private String maskImgUrl;
    String actionUrl;
    /**
     * True for masks launched by O2oMaskChannel: these skip the MessageShowMask post after loading
     * and keep the space info on destroy.
     */
    private boolean channelMask = false;
    /**
     * When true, tapping the background does nothing, and only the close image closes the mask.
     */
    private boolean closeViaButton = false;

    private ImageView closeImage;
    private ImageView maskImage;

    @Override
    public boolean isTrackPage() {
        return false;
    }

    @Override
    public String getPageSpmId() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off window animations so the overlay appears without a transition; finish() does
        // the same for the exit.
        getWindow().setWindowAnimations(R.style.ActivityNoAnimation);//去掉过度动画

        O2OLog.getInstance().info("o2omask", TAG + " onCreate");

        // If the layout cannot be inflated, the mask logs the error and finishes before
        // subscribing or reading extras.
        try{
            setContentView(R.layout.o2o_mask);
        } catch (Exception e){
            O2OLog.getInstance().error("o2omask", e);
            finish();
            return;
        }

        Class[] classList = new Class[]{MessageCloseMask.class};
        // The loop body runs once and subscribes this instance to MessageCloseMask under TAG.
        // onDestroy removes it with the same class and tag.
        for( int i = 0; i <= 0; i++ ){
            RouteManager.getInstance().subscribe(classList[0], TAG, this);
        }

        final Intent intent = getIntent();
        // Without an intent, every field keeps its default: null strings and both flags false.
        if (intent != null) {
            spaceCode = intent.getStringExtra(str_spaceCode);
            objectId = intent.getStringExtra(str_objectId);
            maskImgUrl = intent.getStringExtra(str_maskImgUrl);
            actionUrl = intent.getStringExtra(str_actionUrl);
            channelMask = intent.getBooleanExtra(bool_channelMask, false);
            closeViaButton = intent.getBooleanExtra(bool_closeViaButton, false);
        }

        try {
            final RelativeLayout maskLayout = (RelativeLayout)this.findViewById( R.id.Layout_mask );
            // The background closes the mask only when closeViaButton is false, and it reports the
            // close with false, where the close button reports true.
            if( !closeViaButton ){
                maskLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        O2oMaskUtils.spmCloseMask(objectId, false);
                        getTrackPageName();
                    }
                });
            }

            closeImage = (ImageView)this.findViewById( R.id.image_close );
            //图片正方形显示
            maskImage = (ImageView)this.findViewById( R.id.imageView_mask );
            // The image side is the shorter display dimension, so a 1080x1920 display gives a
            // 1080x1080 image.
            ViewGroup.LayoutParams params = maskImage.getLayoutParams();
            Display disp = getWindowManager().getDefaultDisplay();
            params.width = Math.min(disp.getWidth(),disp.getHeight());
            params.height = params.width;
            maskImage.setLayoutParams(params);

            maskImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // isFastClick filters rapid repeat taps so actionUrl is not opened twice. An
                    // accepted tap reports the click, opens the URL, then finishes the mask.
                    if( !CommonUtils.isFastClick() ){
                        O2oMaskUtils.spmClickMask(objectId);
                        AlipayUtils.executeUrl(actionUrl);
                        getTrackPageName();
                    }
                }
            });

            //关闭按钮占据大片区域
            params = closeImage.getLayoutParams();
            // The close image is made half the display width, e.g. 540 px on a 1080 px wide
            // display, which gives a large tap area.
            params.width = disp.getWidth()/2;
            closeImage.setLayoutParams(params);

            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    O2oMaskUtils.spmCloseMask(objectId, true);
                    getTrackPageName();
                }
            });

            MultimediaImageService mis = (MultimediaImageService) AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
            // With no image service or no image URL there is nothing to show, so the mask finishes
            // at once.
            if( mis == null || StringUtils.isEmpty(maskImgUrl)){
                getTrackPageName();
            } else{
                // No cropping scale, no placeholder while loading, and GIF detection on. The image
                // and close views become visible only in onSucc.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .imageScaleType(CutScaleType.NONE)
                        .showImageOnLoading(null)
                        .detectedGif(true)
                        .build();
                mis.loadImage(maskImgUrl, maskImage, options, new DownloadCallback(),
                        "O2O_HomePage");
            }

            SpmMonitorWrap.setViewSpmTag("a13.b42.c141", maskLayout);
            SpmMonitorWrap.setViewSpmTag("a13.b42.c141.d220", maskImage);
            SpmMonitorWrap.setViewSpmTag("a13.b42.c141.d246", closeImage);
        } catch (Exception e) {
            // Any failure while wiring the views, such as a view that findViewById does not find,
            // finishes the mask so it cannot stay over the screen.
            getTrackPageName();
            O2OLog.getInstance().error("o2omask",
                    TAG + " can not found Resource,please check Application context", e);
        }
    }

    @Override
    protected void onDestroy(){
        // Mirrors the subscription in onCreate, with the same message class and TAG.
        Class[] classList = new Class[]{MessageCloseMask.class};
        for( int i = 0; i <= 0; i++ ){
            RouteManager.getInstance().unSubscribe(classList[0], TAG, this);
        }

        super.onDestroy();
        // Clearing the shared flag lets a later displayMask or setMask call show a mask again.
        O2oMaskRequest.getInstance().mIsMaskOpened = false;

        // Only non-channel masks clear the pending space info; channel masks leave it untouched.
        if( !channelMask ){
            O2oMaskRequest.getInstance().clearSpaceInfo();
        }

        O2OLog.getInstance().info("o2omask", TAG + " onDestroy");
    }

    @Override
    public void onRouteMessage(Object message) {
        // 收到关闭消息时关闭蒙层
        if( message instanceof MessageCloseMask ){
            // Blanks the mask data and the button-only flag, then finishes the activity.
            spaceCode = "";
            objectId = "";
            actionUrl = "";
            maskImgUrl = "";

            closeViaButton = false;
            getTrackPageName();
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition(0, 0) is called after super.finish() so that closing plays no
        // exit animation.
        super.finish();
        // 关闭时不使用切换动画
        overridePendingTransition(0, 0);
    }

    /**
     * The back key is ignored. The mask closes only through taps, a close message or a load
     * failure.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Finishes the activity. The isFinishing check lets the several close paths call it repeatedly
     * without finishing twice.
     */
    final void getTrackPageName() {
        if( !isFinishing() ){
            finish();
        }
    }

    class DownloadCallback implements APImageDownLoadCallback {
        /**
         * Set at construction, which happens at the loadImage call, so the duration covers the
         * whole download.
         */
        private long startTime = 0;
        public DownloadCallback(){
            startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onSucc(final APImageDownloadRsp apImageDownloadRsp) {
            long duration = SystemClock.elapsedRealtime() - startTime;
            // Loads of 3000 ms or more are logged and reported with their duration; for example,
            // 3500 ms is sent as "3500".
            if( duration >= 3000L ){
                O2OLog.getInstance().info("o2omask", maskImgUrl + ", O2oMaskActivity download timeout: "+ duration);
                O2oMaskUtils.monitorMaskImgDownload(objectId, "Y", String.valueOf(duration), "2");
            }

            if (O2oMaskActivity.this == null || O2oMaskActivity.this.isFinishing()) {
                return;
            }

            // View changes and the notifications are posted through runOnUiThread, so the
            // callback's own thread does not matter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    O2OLog.getInstance().info("o2omask", spaceCode + " O2oMaskActivity show " + O2oMaskActivity.this.objectId);
                    closeImage.setVisibility(View.VISIBLE);
                    maskImage.setVisibility(View.VISIBLE);
                    //进行监控
                    O2oMaskRequest.getInstance().mIsMaskOpened = true;
                    // Both shared flags are set only after a successful load, so a failed load
                    // never marks the mask as shown.
                    O2oMaskRequest.getInstance().mLimitShowMask = true;
                    O2oMaskUtils.spmExposeMask(objectId, false);

                    // Only non-channel masks notify O2oMaskLorrezo, which then sends feedback and
                    // clears the space info.
                    if( !channelMask ){
                        RouteManager.getInstance().post(new MessageShowMask(spaceCode, objectId, false), O2oMaskLorrezo.TAG);
                    }
                }
            });
        }

        @Override
        public void onError(final APImageDownloadRsp apImageDownloadRsp, Exception e) {
            // errRet stays null when there is no response or no retmsg, and only the log line uses
            // it.
            String errRet = null;
            if( apImageDownloadRsp != null && apImageDownloadRsp.getRetmsg() != null ){
                errRet = apImageDownloadRsp.getRetmsg().getMsg();
            }
            O2OLog.getInstance().info("o2omask", maskImgUrl + ", O2oMaskActivity download error: "+ errRet);
            if (O2oMaskActivity.this == null || O2oMaskActivity.this.isFinishing()) {
                return;
            }

            // 加载不到图片，就马上删除，避免占据屏幕
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A mask whose image failed to load is finished at once so that it does not
                    // cover the screen.
                    getTrackPageName();
                }
            });
        }

        @Override
        public void onProcess(String url, int process) {
        }
    }
}
