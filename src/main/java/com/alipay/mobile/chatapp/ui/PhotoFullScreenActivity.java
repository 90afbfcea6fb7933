/*
 * Full-screen viewer for a burn-after-reading picture message. onCreate reads the message item
 * from the intent and closes the page when the item or its picture path is missing. For a picture
 * received from the other side it also blocks screenshots and registers for countdown ticks.
 * afterViews hides the countdown views, sets up the progress bar and calls browsePhoto, which
 * shows a thumbnail and asks the image service for the full picture. Load callbacks reveal and
 * start the countdown, and each tick goes through handleCountDown. The page closes when time runs
 * out, the photo is tapped or back is pressed, and each of these exits returns the item through
 * returnData.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.antui.utils.ToolUtils;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.beehive.photo.view.PhotoView;
import com.alipay.mobile.beehive.photo.wrapper.ImageHelper;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.chat.util.SmallImageLruCache;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 阅后即焚图片浏览页面
 */
@EActivity(resName = "layout_photo_full_screen")
public class PhotoFullScreenActivity extends SocialBaseActivity implements FireModeTimeCountManager.FireModeCountDownObserver {

    /**
     * Patch hook checked at the top of every method here: when PatchProxy.proxy reports the call
     * as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //倒计时进度条
    @ViewById(resName = "progress_bar")
    protected APProgressBar progressBar;
    //剩余时间
    @ViewById(resName = "tv_left_time")
    protected APTextView leftTimeView;
    //大图加载进度条
    @ViewById(resName = "pb_loading")
    protected APProgressBar loadingBar;
    //图片view
    @ViewById(resName = "photo_view")
    protected PhotoView photoView;

    //阅后即焚图片路径
    String picPath;

    /**
     * Placeholder for the full-size load request. browsePhoto replaces the default_photo resource
     * with the thumbnail's drawable when a thumbnail was shown.
     */
    private Drawable defaultDrawable;

    //阅后即焚图片item
    ChatMsgWrapperItem chatMsgItem;

    //是否自己的阅后即焚图片
    boolean isSelf;

    /**
     * 图片加载服务
     */
    private MultimediaImageService imageService;

    /**
     * 缩略图大小
     */
    public static int thumbnailWidth;

    /**
     * Fills in chatMsgItem, picPath and isSelf, which afterViews, browsePhoto, handleCountDown and
     * returnData read later. When the intent, item or path is missing the page is finished
     * instead, and afterViews then returns early.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        // requestWindowFeature must come before any content is set; PhotoFullScreenActivity_ calls
        // setContentView only after this method returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        SocialLogger.info("SocialSdk_chatapp_fire", "阅后即焚图片页面");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        try {
            // returnData writes the item back under the same key, so the caller receives it under
            // the name it sent.
            chatMsgItem = (ChatMsgWrapperItem) intent.getSerializableExtra("fire_pic_item");
            if (chatMsgItem == null) {
                SocialLogger.error("SocialSdk_chatapp_fire", "图片item路径为空");
                finish();
                return;
            }
            picPath = chatMsgItem.chatMsgTemplateData.mImageMediaInfo.getI();
            // isSelf is true only for side 1. It decides screenshot blocking, countdown
            // registration, the notch adjustment and whether the countdown views are ever shown.
            isSelf = chatMsgItem.record.side == 1;
            if (TextUtils.isEmpty(picPath)) {
                SocialLogger.error("SocialSdk_chatapp_fire", "图片路径为空");
                finish();
                return;
            }
            if (!isSelf) {
                // FLAG_SECURE keeps this window out of screenshots and non-secure displays, for
                // pictures from the other side only.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
            // Any exception while reading the item is only logged and setup continues. isSelf
            // keeps the value it had when the exception was thrown, which is false if the
            // exception came before its assignment.
            SocialLogger.error("SocialSdk_chatapp_fire", e);
        }
        if (!isSelf) {
            // This registration pairs with the unregistration in onDestroy; both are guarded by
            // the same isSelf test, which is set only in onCreate.
            FireModeTimeCountManager.getInstance().registerObserver(this);
        }
        //缩略图的大小
        thumbnailWidth = PhotoUtil.reorderSize(PhotoUtil.dp2px(this, 125));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (!isSelf) {
            FireModeTimeCountManager.getInstance().unRegisterObserver(this);
        }
    }

    /**
     * 更新倒计时
     */
    @Override
    public final void onFireModeCountDownUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFireModeCountDownUpdate()", new Class[0], void.class).isSupported) {
            return;
        }
        // Goes through the overridable handleCountDown. In PhotoFullScreenActivity_ that override
        // moves the work to the UI thread and skips it once the page is finishing.
        handleCountDown();
    }

    @UiThread
    public void handleCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleCountDown()", new Class[0], void.class).isSupported) {
            return;
        }
        // Ticks that arrive before this item's countdown has started are ignored; the start
        // happens in PhotoFullScreenActivity$2$1 after the picture loads.
        if (!chatMsgItem.fireModeMsgState.startCount) {
            SocialLogger.info("SocialSdk_chatapp_fire", "计时尚未开始");
            return;
        }
        // Elapsed milliseconds are truncated to whole seconds before subtracting. For example,
        // with getTime 10 and 3,500 ms since startTime, 3500/1000 = 3 and leftTime = 7, which
        // shows as 7" with the bar at 7 of a max of 10.
        long disTime = System.currentTimeMillis() - chatMsgItem.fireModeMsgState.startTime;
        int leftTime = (int) (FireModeTimeCountManager.getTime(chatMsgItem) - disTime / 1000);
        if (leftTime <= 0) {
            SocialLogger.info("SocialSdk_chatapp_fire", "阅后即焚计时结束，退出页面");
            // At zero or below the page closes through onBackPressed, so the item is still
            // returned to the caller.
            onBackPressed();
        } else {
            leftTimeView.setText(leftTime + "\"");
            progressBar.setProgress(leftTime);
        }
    }

    @AfterViews
    public final void afterViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterViews()", new Class[0], void.class).isSupported) {
            return;
        }
        // onCreate finished the page (no item or no picture path): there is nothing to show.
        if (isFinishing()) {
            return;
        }
        // Both countdown views stay hidden until the full picture loads.
        // PhotoFullScreenActivity$2$1 shows them only for received pictures.
        progressBar.setVisibility(View.GONE);
        leftTimeView.setVisibility(View.GONE);

        try {
            //针对异形屏 且为对方消息的，需要下移进度条，以免被刘海遮挡住
            if (!isSelf && ToolUtils.isConcaveScreen(PhotoFullScreenActivity.this)) {
                // Moves the bar down by the status-bar height. This is done only for received
                // pictures, the only ones whose bar is shown.
                int statusBarHeight = AUStatusBarUtil.getStatusBarHeight(PhotoFullScreenActivity.this);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight, 0, 0);
                progressBar.setLayoutParams(layoutParams);
                SocialLogger.info("SocialSdk_chatapp_fire", "凹面屏，下移进度条");
            }
        } catch (Throwable t) {
            // A failure in the notch adjustment is only logged, and the bar keeps its layout
            // margins.
            SocialLogger.error("SocialSdk_chatapp_fire", t);
        }

        // The max equals the full countdown in seconds, so setProgress(leftTime) in
        // handleCountDown shrinks the bar as time passes.
        progressBar.setMax(FireModeTimeCountManager.getTime(chatMsgItem));
        imageService = (MultimediaImageService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        defaultDrawable = getResources().getDrawable(R.drawable.default_photo);

        // Tapping the picture closes the page the same way as back, so the item is returned.
        photoView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                onBackPressed();
            }
        });
        browsePhoto();
    }

    /**
     * 从服务中获取图片并显示出来
     */
    private void browsePhoto() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "browsePhoto()", new Class[0], void.class).isSupported) {
            return;
        }
        //显示默认图
        SmallImageLruCache cache = SmallImageLruCache.getInstance();
        // Records whether a thumbnail reached the photo view; this decides which placeholder the
        // full load gets.
        boolean photoLoadFromThumb = false;
        // Without the small-image cache no thumbnail is tried, and default_photo stays the
        // placeholder.
        if (cache != null) {
            String thumbnailPath = cache.getDiskCacheDir(picPath);
            //尝试加载缓存中的图片
            Bitmap bitmap = ImageHelper.loadThumbPhoto(new PhotoInfo(picPath), thumbnailWidth);
            if (bitmap != null) {
                SocialLogger.info("SocialSdk_chatapp_fire", "set photo view from cache image");
                photoView.setImageBitmap(bitmap);
                photoLoadFromThumb = true;
            } else {
                //否则使用本地缩略图
                if (!TextUtils.isEmpty(thumbnailPath)) {
                    SocialLogger.info("SocialSdk_chatapp_fire", "photo thumb path " + thumbnailPath);
                    try {
                        // Decode failures, including errors such as running out of memory, are
                        // caught as Throwable and leave bitmap null, which falls through to the
                        // default drawable.
                        bitmap = BitmapFactory.decodeFile(thumbnailPath);
                    } catch (Throwable e) {
                        SocialLogger.info("SocialSdk_chatapp_fire", "decode bitmap exception." + e.getMessage());
                    }

                    if (bitmap != null) {
                        SocialLogger.info("SocialSdk_chatapp_fire", "set photo view from local thumb path");
                        photoView.setImageBitmap(bitmap);
                        photoLoadFromThumb = true;
                    }
                }
            }
            if (!photoLoadFromThumb) {
                SocialLogger.info("SocialSdk_chatapp_fire", "cann`t find thumbnail,show default drawable");
            }
            // When a thumbnail is shown, the request carries that drawable instead of
            // default_photo.
            defaultDrawable = photoLoadFromThumb ? photoView.getDrawable() : defaultDrawable;
        }

        //加载原图
        APImageLoadRequest request = new APImageLoadRequest();
        request.callback = new PhotoFullScreenActivity$2(this);

        //设置加载参数
        request.path = picPath;
        request.width = 0;
        request.height = 0;
        request.imageView = photoView;
        request.defaultDrawable = defaultDrawable;
        // The custom displayer sets the final drawable on the main thread and ignores null
        // results.
        request.displayer = new PhotoFullScreenActivity$3(this);

        // Shown before loadImage so that a callback arriving immediately, which hides it, is not
        // overridden afterwards.
        loadingBar.setVisibility(View.VISIBLE);
        imageService.loadImage(request, MultiCleanTag.generateId("1", chatMsgItem.account.userId));
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onBackPressed()", new Class[0], void.class).isSupported) {
            return;
        }
        // The default back handling is not called, so every exit here goes through returnData and
        // ends with RESULT_OK.
        returnData();
    }

    private void returnData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "returnData()", new Class[0], void.class).isSupported) {
            return;
        }
        //退回数据
        Intent intent = new Intent();
        intent.putExtra("fire_pic_item", chatMsgItem);
        setResult(RESULT_OK, intent);
        finish();
    }

}
