/*
 * Builds the Android views shown inside an advertising space from a SpaceInfo and its
 * SpaceObjectInfo entries, and drives one dialog flow. The entry points getBannerView,
 * getListView, getRotationView, getAnnouncementView, getNotifyView and getFullScreenH5 size the
 * space with getViewSize and hand objects to getItemView, which picks a builder by contentType
 * (TEXT, PIC, URL, HTML, BIRD_NEST, LOTTIE or POPBAR). Clicks run the object's actionUrl through
 * SpaceUtils, and clicks, closes and shows are reported as AdClick, AdClose or AdShow through
 * AdFeedbackManager. State shared across calls is the lazily cached image processor plus
 * AdHelper.pendingSessionId and AdvertisementServiceImpl.h5PageMap, which the H5 and Lottie
 * builders write.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.ITemplateClickCallback;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.biz.AdErrorReporter;
import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.biz.TemplateHelper;
import com.alipay.android.phone.businesscommon.advertisement.drawing.DrawItem;
import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.impl.adcontent.textimage.TextTemplateImageView;
import com.alipay.android.phone.businesscommon.advertisement.trigger.AdTrigger;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAnnouncementView;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAnnouncementView.UserBehaviorCallBack;
import com.alipay.android.phone.businesscommon.advertisement.ui.APNotifyView;
import com.alipay.android.phone.businesscommon.advertisement.ui.banner.AdBannerPagerAdapter;
import com.alipay.android.phone.businesscommon.advertisement.ui.banner.AdBannerView;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.RpcHelper2;
import com.alipay.android.phone.businesscommon.advertisement.util.ViewUtil2;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.lottie.LottieImageAsset;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectBehavior;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.basic.banner.BannerView;
import com.alipay.mobile.antui.basic.banner.BannerView.BannerItem;
import com.alipay.mobile.antui.basic.banner.BannerView.BannerItemClickListener;
import com.alipay.mobile.antui.basic.banner.BannerView.BannerPageSelectedListener;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.pop.AUPopBar;
import com.alipay.mobile.beehive.util.DisplayMetricsUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.ui.R;
import com.alipay.multimedia.widget.APMGifView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 展位内UI
 */
public final class AdContent {

    /**
     * Filled on the first successful lookup in decodeImageFile and reused afterwards; while a
     * lookup keeps failing it stays null, so the lookup is retried on the next decode.
     */
    private static MultimediaImageProcessor imageProcessor                  = null;
    /**
     * If an object's bizExtInfo contains this key, with any value, getWebViewByURL treats the URL
     * as an offline H5 package instead of loading it directly.
     */
    public static String                    offlineH5Key = "CDP_OFFLINE_H5";

    /**
     * dp转px
     */
    public static int dpToPx(Context context, double density) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 23 dp at density 2.625 is
        // 60.375 + 0.5 = 60.875, giving 60 px; at density 3 it is 69.5, giving 69 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (density * scale + 0.5f);
    }

    
    /**
     * Computes screen width times picHeight divided by picWidth through calcScaledWidth, which is
     * the pixel height of the picture when it is stretched to the screen width. Example: a 1080 px
     * screen with picWidth 750 and picHeight 300 gives 1080 * 300 / 750 = 432. The result is 0
     * when bizExtInfo is null, when either key is missing or not an integer (parseInt throws and
     * the catch swallows it), or when either dimension is 0.
     */
    private static int getPicScaledWidth(Context context, SpaceObjectInfo spaceObject) {
        int resultWidth = 0;
        if (spaceObject.bizExtInfo != null) {
            try {
                int picWidth = Integer.parseInt(spaceObject.bizExtInfo.get("picWidth"));
                int picHeight = Integer.parseInt(spaceObject.bizExtInfo.get("picHeight"));
                int scaledWidth = calcScaledWidth(context, picWidth, picHeight);
                resultWidth = scaledWidth;
            } catch (Exception e) {
                //ignore
            }    
           
        }
        
        return resultWidth; 
    }

    /**
     * 解码
     */
    static Bitmap decodeImageFile(File imageFile) {
        Bitmap mBitmap = null;
        try {
            // The processor service is looked up once. If the lookup returns null, the call on it
            // below throws, the catch logs the error and null is returned, and the field stays
            // null so the next call tries again.
            if (imageProcessor == null) {
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext();
                imageProcessor = (MultimediaImageProcessor) microApplicationContext
                    .findServiceByInterface(MultimediaImageProcessor.class.getName());
            }
            // Any Throwable, including decode failures and out-of-memory errors, is logged and
            // turned into a null result, so every caller has to cope with a null bitmap.
            mBitmap = imageProcessor.decodeBitmap(imageFile, new APDecodeOptions()).bitmap;
        } catch (Throwable e1) {
            LogUtil2.logError("decodeBitmap ", e1);
        }
        return mBitmap;
    }
    /**
     * 图片上加载关闭按钮
     */
    private static View getImageViewWithCloseBtn(final Activity activity,
                                                 final ImageView bannerImageView,
                                                 final String spaceCode, final String objectId) {
        // Wraps the banner image in a RelativeLayout with a 23 dp close icon, right-aligned and
        // vertically centred. The method returns null when the bundled close-icon asset cannot be
        // read, and getImgView then keeps the bare image.
        RelativeLayout relativeLayout = null;
        InputStream is = null;
        Drawable d = null;
        try {
            is = activity.getAssets().open("cdp/cdp_banner_close_btn.webp");
            d = Drawable.createFromStream(is, null);
        } catch (IOException e) {
        } finally {
            // The stream is closed whether or not decoding worked. An IOException while opening is
            // swallowed, which leaves d null and skips the wrapper.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil2.logWarning("AdContent.getImageViewWithCloseBtn error:" + e);
                }
            }
        }

        if (d != null) {
            relativeLayout = new RelativeLayout(activity);
            // A final alias, so the click listener can hide the very layout it belongs to.
            final RelativeLayout relativeLayoutRef = relativeLayout;
            ImageView closeImg = new ImageView(activity);
            closeImg.setScaleType(ScaleType.FIT_XY);
            closeImg.setImageDrawable(d);
            closeImg.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The view is hidden first, so the space disappears even if the parent
                    // bookkeeping below throws.
                    relativeLayoutRef.setVisibility(View.GONE);
                    try {
                        // When this layout sits in the LinearLayout wrapper that getBannerView
                        // builds, its grandparent is the APAdvertisementView. In that case the
                        // container's remembered SpaceInfo is cleared and its show listener is
                        // told the space is hidden. Otherwise the ad view is removed through
                        // AdHelper by space code. A layout with no parent makes the chained
                        // getParent() call throw, and the catch logs it.
                        boolean cdpParentView = relativeLayoutRef.getParent().getParent() instanceof APAdvertisementView;
                        if (cdpParentView) {
                            APAdvertisementView parent = (APAdvertisementView) relativeLayoutRef
                                .getParent().getParent();
                            parent.lastShowSpaceInfo = null;
                            if (parent.getOnShowNotify() != null) {
                                parent.getOnShowNotify().onShow(false);
                                LogUtil2.logMessage("OnShowNotify close:" + spaceCode + " "
                                                    + objectId);
                            }
                        }else{
                            AdHelper.removeAdView(activity, spaceCode);
                        }
                    } catch (Exception e) {
                        LogUtil2.logError(
                            "getImageViewWithCloseBtn onShowNotify callback error:" + spaceCode
                                    + " " + objectId, e);
                    }
                    // AdClose is reported in every case, after the container handling, even when
                    // that handling threw.
                    AdFeedbackManager.getInstance().feedbackByCode("AdClose", spaceCode, objectId);
                }
            });

            // The image fills the layout. The close icon is added second so that it draws on top
            // of the image.
            relativeLayout.addView(bannerImageView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            int imgWidth = dpToPx(activity, 23);
            LayoutParams lp = new LayoutParams(imgWidth, imgWidth);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.rightMargin = dpToPx(activity, 16);
            relativeLayout.addView(closeImg, lp);
        }
        return relativeLayout;
    }


    /**
     * 文案类型，构建展位View
     */
    static View getAnnouncementView(final Activity activity, final SpaceInfo spaceInfo) {
        // Returns null when the activity, the SpaceInfo or its object list is missing or empty.
        // Only the first object in the list is displayed.
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null
            || spaceInfo.spaceObjectList.isEmpty()) {
            return null;
        }
        APAnnouncementView apAnnouncementView = null;
        List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
        
        //CDP_SHOW_ANNOUNCEMENT_DIVIDER true显示分割线
        if (spaceObjectList != null && !spaceObjectList.isEmpty()) {
            final SpaceObjectInfo objectInfo = spaceObjectList.get(0);
            // The divider is shown only when CDP_SHOW_ANNOUNCEMENT_DIVIDER is exactly the string
            // "true".
            boolean showDivider = objectInfo.bizExtInfo != null && "true".equals(objectInfo.bizExtInfo.get("CDP_SHOW_ANNOUNCEMENT_DIVIDER"));
            
            apAnnouncementView = new APAnnouncementView(activity,showDivider);
            apAnnouncementView.setSpaceInfo(spaceInfo);
            apAnnouncementView.setAnnouncement(objectInfo.content);
            if (objectInfo.bizExtInfo != null &&!TextUtils.isEmpty(objectInfo.bizExtInfo.get("CDP_NOTICE_LEFT_ICONFONT_NAME"))) {
                apAnnouncementView.setLeftIcon(objectInfo.bizExtInfo.get("CDP_NOTICE_LEFT_ICONFONT_NAME"));
            }
            // The bitmask from getBehaviorFlags, together with its showTimes, sets the close
            // button, auto-close and jump behaviour of the announcement. The third argument is
            // passed as 0.
            BehaviorFlags flags = getBehaviorFlags(objectInfo);

            apAnnouncementView.setAnnouncementType(flags.flags, flags.showTimes, 0);
            // calcColor combines a #RRGGBB colour with an optional 0–1 alpha taken from
            // bizExtInfo, or falls back to the default. Color.parseColor throws
            // IllegalArgumentException on a malformed 7- or 9-character string, and nothing here
            // catches it.
            String textColor = calcColor(objectInfo.textColor, objectInfo.bizExtInfo,
                "CDP_TEXT_ALPHA", "#F76A24");

            apAnnouncementView.setTextColor(Color.parseColor(textColor));

            String strWidgetColor = calcColor(objectInfo.widgetColor, objectInfo.bizExtInfo,
                "CDP_WIDGET_ALPHA", "#F86E21");
            apAnnouncementView.setBtnColor(Color.parseColor(strWidgetColor));

            // strFgColor is built from objectInfo.bgColor and becomes the background. strbgColor
            // is built from objectInfo.fgColor.
            String strFgColor = calcColor(objectInfo.bgColor, objectInfo.bizExtInfo, "CDP_BG_ALPHA", "#FEFCEC");
            String strbgColor = calcColor(objectInfo.fgColor, objectInfo.bizExtInfo, "CDP_FG_ALPHA",
                "#FEF7D5");

            int bgColor = Color.parseColor(strFgColor);
            // Without an actionUrl both colours passed to setBackgroundColor are the background
            // colour. The fgColor-derived colour is used only when there is a target to jump to.
            int fgColor = bgColor;
            if(!StringUtils.isEmpty(objectInfo.actionUrl)){
                fgColor = Color.parseColor(strbgColor);
            }
                
            apAnnouncementView.setBackgroundColor(bgColor, fgColor);

            // A final alias, so the callback can reach the view's parent when it closes the
            // announcement.
            final APAnnouncementView announcementView = apAnnouncementView;
            apAnnouncementView.setCallBack(new UserBehaviorCallBack() {
                @Override
                public void onJump() {
                    SpaceUtils.executeSpaceAction(objectInfo.actionUrl);
                    AdFeedbackManager.getInstance().feedbackByCode("AdClick", spaceInfo.spaceCode,
                        objectInfo.objectId);
                }

                @Override
                public void onCloseButtonClick() {
                    // The close button passes clearData true, which also asks
                    // AdvertisementServiceImpl to remove the announcement stored for this space
                    // code. Auto-hide passes false, so the stored announcement is kept.
                    closeAnnouncement(true);
                    //点击叉叉事件，关闭消息通知
                    AdFeedbackManager.getInstance().feedbackByCode("AdClose", spaceInfo.spaceCode,
                        objectInfo.objectId);
                }
                
                private void closeAnnouncement(boolean clearData) {
                    // Only a direct APAdvertisementView parent is handled. With any other parent,
                    // nothing happens here beyond the caller's feedback.
                    boolean cdpParentView = announcementView.getParent() instanceof APAdvertisementView;
                    try {
                        if (cdpParentView) {
                            APAdvertisementView parent = (APAdvertisementView) announcementView.getParent();
                            parent.lastShowSpaceInfo = null;
                            if (parent.getOnShowNotify() != null) {
                                parent.getOnShowNotify().onShow(false);
                                LogUtil2.logMessage("OnShowNotify close:" + spaceInfo.spaceCode + " "
                                                    + objectInfo.objectId);
                            }
                            if(clearData){
                                AdvertisementServiceImpl advertisementServiceImpl = AdvertisementServiceImpl.getInstance();
                                if (advertisementServiceImpl != null) {
                                    advertisementServiceImpl.removeAnnouncement(spaceInfo.spaceCode);
                                }
                            }
                        }
                    } catch (Exception e1) {
                        LogUtil2.logError("onCloseButtonClick onShowNotify callback error:"
                                          + spaceInfo.spaceCode, e1);
                    }
                }

                @Override
                public void onAutoHide() {
                    closeAnnouncement(false);
                }
            });
        } else {
            LogUtil2.logMessage("getAnnouncementItem failed," + "spaceInfo:" + spaceObjectList);
        }
        return apAnnouncementView;
    }

    /**
     * Builds a banner from the first object only. The size comes from getViewSize unless that
     * object is a self-adapting URL or BIRD_NEST; in that case the defaults -1 and -2, which are
     * MATCH_PARENT and WRAP_CONTENT, make the banner fill the width and wrap its height. The item
     * view comes from getItemView and is wrapped in a vertical LinearLayout. Returns null on
     * missing input or when no item view can be built.
     */
    static View getBannerView(final Activity activity, final SpaceInfo spaceInfo, final APAdvertisementView apAdvertisementView, final Map<String, Bitmap> bitmapMap) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null
            || spaceInfo.spaceObjectList.isEmpty()) {
            return null;
        }
        /**
         * 可以支持动态高度
         */
        View view = null;
        List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
        if (spaceObjectList != null && !spaceObjectList.isEmpty()) {
            SpaceObjectInfo spaceObject = spaceObjectList.get(0);
            int viewWidth = -1;
            int viewHeight = -2;
           
            if (spaceObject.selfAdapt && (TextUtils.equals(spaceObject.contentType, "URL")
                    || TextUtils.equals(spaceObject.contentType, "BIRD_NEST"))) {
                //url类型并且自适应，宽度自适应，高度高度自适应
                LogUtil2.logMessage("AdContent.getBannerView code:" + spaceInfo.spaceCode
                                    + " height selfAdapt");
            } else {
                int[] viewSize = getViewSize(activity, spaceInfo);
                viewWidth = viewSize[0];
                viewHeight = viewSize[1];
                LogUtil2.logMessage("AdContent.getBannerView code:" + spaceInfo.spaceCode
                                    + " height:" + viewHeight + "px" + ", width: " + viewWidth
                                    + "px");
            }
            
            LinearLayout bannerLinearLayout = new LinearLayout(activity);
            bannerLinearLayout.setOrientation(LinearLayout.VERTICAL);
            if (TextUtils.equals(spaceObject.contentType, "URL")
                || TextUtils.equals(spaceObject.contentType, "HTML")
                || TextUtils.equals(spaceObject.contentType, "POPBAR")) {
                // H5 and pop-bar contents get a transparent wrapper. Every other type gets the
                // R.color.colorccc background behind it.
                bannerLinearLayout.setBackgroundColor(activity.getResources().getColor(
                    android.R.color.transparent));
            } else {
                bannerLinearLayout.setBackgroundColor(activity.getResources().getColor(
                    R.color.colorccc));
            }
            view = getItemView(activity, spaceInfo, spaceObject, false, apAdvertisementView, bitmapMap);
            if (view == null) {
                LogUtil2.logWarning("view==null " + spaceInfo.spaceCode);
                view = null;
            } else {
                
                LinearLayout.LayoutParams bannerLayoutParams = null;
                // INSIDE_TITLEBAR spaces ignore the computed size and wrap their content in both
                // directions.
                if (!"INSIDE_TITLEBAR".equals(spaceInfo.location)) {
                    bannerLayoutParams = new LinearLayout.LayoutParams(viewWidth,
                        viewHeight);
                } else {
                    bannerLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                /**
                 * 只有lottie的类型才出现需要通知lottie改变大小，其他通过model就知道
                 */
                if (view != null && TextUtils.equals(spaceObject.contentType, "LOTTIE")){
                    // For LOTTIE the layout params are stored as the view's tag.
                    // LottieLoadRunnable later reads them and sets their height from the animation
                    // bounds, which are known only after loading.
                    view.setTag(bannerLayoutParams);
                }
                // A pop bar is returned unwrapped. Every other view is returned inside the
                // LinearLayout wrapper.
                if(!(view instanceof AUPopBar)){
                    bannerLinearLayout.addView(view, bannerLayoutParams);
                    view = bannerLinearLayout;
                }
            }
        } else {
            view = null;
            LogUtil2.logMessage("getAnnouncementItem failed," + "spaceInfo:" + spaceObjectList);
        }
        return view;
    }

    /**
     * Chooses a builder by contentType. The checks are separate ifs, but the type strings differ,
     * so at most one builder runs, and an unknown type yields null. isList selects shortImgUrl
     * instead of hrefUrl for pictures. apAdvertisementView is used only by the LOTTIE path.
     */
    private static View getItemView(final Activity activity, final SpaceInfo spaceInfo,
                                    final SpaceObjectInfo objectInfo, boolean isList,final APAdvertisementView apAdvertisementView, final Map<String, Bitmap> bitmapMap) {
        View view = null;
        if (activity == null || objectInfo == null) {
            return null;
        }
        
        if (TextUtils.equals(objectInfo.contentType, "TEXT")) {
            view = getTextView(activity, spaceInfo.spaceCode, objectInfo, spaceInfo);
        }

        if (TextUtils.equals(objectInfo.contentType, "PIC")) {
            boolean closeBtnFlag = false;
            // A close button is requested only for BANNER multiStyle with a non-null behaviors
            // list. It is then added when some non-null behavior is CLOSE_AFTER_SHUT,
            // CLOSE_AFTER_CLOSE or CLOSE_EVERYDAY_CLOSE, or when the location is FLOATBOTTOM and
            // at least one behavior is non-null.
            if (objectInfo != null && spaceInfo != null && "BANNER".equals(spaceInfo.multiStyle)
                && objectInfo.behaviors != null) {
                for (SpaceObjectBehavior behavior : objectInfo.behaviors) {
                    if (behavior != null
                        && ("CLOSE_AFTER_SHUT".equals(behavior.behavior)
                            || "CLOSE_AFTER_CLOSE".equals(behavior.behavior)
                            || "CLOSE_EVERYDAY_CLOSE".equals(behavior.behavior) || "FLOATBOTTOM"
                                .equals(spaceInfo.location))) {
                        closeBtnFlag = true;
                        break;
                    }
                }
            }
            // Cells of a list layout use the short image URL; banners use hrefUrl.
            if (true == isList) {
                view = getImgView(activity, objectInfo.shortImgUrl, objectInfo, closeBtnFlag,
                    spaceInfo.spaceCode, bitmapMap);
            } else {
                view = getImgView(activity, objectInfo.hrefUrl, objectInfo, closeBtnFlag,
                    spaceInfo.spaceCode, bitmapMap);
            }
        }
        if (TextUtils.equals(objectInfo.contentType, "URL")) {
            // Exceptions from H5 page creation are logged and leave view null.
            try {
                view = getWebViewByURL(activity, objectInfo.content, objectInfo, spaceInfo, false);
            } catch (Exception e) {
                LogUtil2.logError("getListItem.url ", e);
            }
        }
        
        if(TextUtils.equals(objectInfo.contentType, "HTML")){
            String html = objectInfo.content;
            if (activity != null && html != null) {
                // HTML content is loaded as inline markup with a null base URL. The page is put in
                // h5PageMap under the content view's hashCode, held only through a WeakReference.
                H5Service h5Service = RpcHelper2.getExtService(H5Service.class);
                if (h5Service == null) {
                    LogUtil2.logWarning("H5service == null");
                    view = null;
                } else {
                    H5Bundle bundle = new H5Bundle();
                    Bundle bundleParam = new Bundle();
                    bundleParam.putString("bizType", "Advertisement");
                    bundleParam.putBoolean("enableScrollBar", false);
                    // A background of 0 is fully transparent ARGB, so the space behind the page
                    // shows through.
                    bundleParam.putInt("backgroundColor", 0);
                    //H5容器登录跳转可能存在循环登录问题
                    bundleParam.putBoolean("preventAutoLoginLoop", true);
                    // The current activity's app id is added only when SpaceUtils finds one.
                    String jumpAppId = SpaceUtils.getActivityAppId(activity);
                    if (!TextUtils.isEmpty(jumpAppId)) {
                        bundleParam.putString("appId", jumpAppId);
                    }
                    setH5ExtInfo(bundleParam, spaceInfo);
                    bundle.setParams(bundleParam);
                    H5Page page = h5Service.createPage(activity, bundle);
                    page.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    view = page.getContentView();
                    AdvertisementServiceImpl advertisementServiceImpl = AdvertisementServiceImpl.getInstance();
                    if (advertisementServiceImpl != null) {
                        advertisementServiceImpl.h5PageMap.put(view.hashCode(), new WeakReference<H5Page>(page));
                    }
                }
            }else{
                view = null;
            }
        }
       
        if (TextUtils.equals(objectInfo.contentType, "BIRD_NEST")) {
            //动态模板支持
            view = getBirdNestView(activity, spaceInfo, objectInfo);
        }
        // 动效类型
        if (TextUtils.equals(objectInfo.contentType, "LOTTIE")) {
            // The session id is the space code joined with the current time in milliseconds. The
            // empty LottieAnimationView is returned at once, and LottieLoadRunnable fills it on
            // the executor. When it finishes, it calls AdHelper.resumePending with this id, which
            // is stored in AdHelper.pendingSessionId after the task is submitted.
            String pendingSessionID = spaceInfo.spaceCode + "_" + System.currentTimeMillis();
            String lottieUrl = objectInfo.hrefUrl;
            LogUtil2.logMessage("getLottileView pendingSessionID:" + pendingSessionID);
            LottieAnimationView lottieAnimationView = new LottieAnimationView(activity);
            view = lottieAnimationView;
            AdExecutorService.getInstance().submitUrgentTask(
                new LottieLoadRunnable(objectInfo, activity, lottieAnimationView, apAdvertisementView, spaceInfo, pendingSessionID, lottieUrl));
            AdHelper.pendingSessionId = pendingSessionID;
        }
        
        if(TextUtils.equals(objectInfo.contentType, "POPBAR")){
            view = getPopBar(activity, spaceInfo, objectInfo, bitmapMap);
        }

        if (view != null) {
            // H5 pages, templates and pop bars get no whole-view click listener. For every other
            // type, a click runs the actionUrl if there is one and always reports AdClick.
            if (!TextUtils.equals(objectInfo.contentType, "URL")
                && !TextUtils.equals(objectInfo.contentType, "HTML")
                && !TextUtils.equals(objectInfo.contentType, "BIRD_NEST")
                && !TextUtils.equals(objectInfo.contentType, "POPBAR")) {
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LogUtil2.logMessage("listItem clicked!objectid:" + objectInfo.objectId);
                            if (!TextUtils.isEmpty(objectInfo.actionUrl)) {
                                SpaceUtils.executeSpaceAction(objectInfo.actionUrl);
                            }

                            AdFeedbackManager.getInstance().feedbackByCode("AdClick",
                                spaceInfo.spaceCode, objectInfo.objectId);
                        }
                    });
            }
            // Every view that was built gets an accessibility label from the object.
            SpaceUtils.setAccessibilityLabel(view, objectInfo);
        }
        
        return view;
    }
    /**
     * 图标类型，支持多行多列布局，获取展位View
     */
    static View getListView(final Activity activity, final SpaceInfo spaceInfo, final Map<String, Bitmap> bitmapMap) {
        // Lays the objects out in rows. With an odd count, the first object gets a full-width row
        // of viewWidth by viewHeight and the rest are paired; with an even count, all objects are
        // paired. Example: five objects give a full row for object 0, then rows (1,2) and (3,4);
        // four objects give rows (0,1) and (2,3).
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null
            || spaceInfo.spaceObjectList.size() == 0) {
            return null;
        }
        LinearLayout list = null;
        List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
        if (spaceObjectList != null && !spaceObjectList.isEmpty()) {
            int[] viewSize = getViewSize(activity, spaceInfo);
            int viewWidth = viewSize[0];
            int viewHeight = viewSize[1];
            LogUtil2.logMessage("AdContent.getList code:" + spaceInfo.spaceCode + " viewHeight: " + viewHeight + "px"
                                + ", viewWidth: " + viewWidth + "px");
            list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            // The #dddddd background shows through the 1 px gaps left between rows and cells.
            list.setBackgroundColor(Color.parseColor("#dddddd"));
            for (int i = 0; i < spaceObjectList.size(); i++) {
                // N行1列或者1行1列
                if (i == 0 && spaceObjectList.size() % 2 == 1) {
                    View item = getItemView(activity, spaceInfo, spaceObjectList.get(i), false, null, bitmapMap);
                    if (item == null) {
                        LogUtil2.logWarning("List:item == null"
                                            + spaceObjectList.get(i).contentType);
                        continue;
                    }
                    list.addView(item, new LinearLayout.LayoutParams(viewWidth, viewHeight));
                    // N行两列
                } else {
                    LinearLayout rowLayout = new LinearLayout(activity);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // A 1 px horizontal divider goes before every paired row, except when that row
                    // starts at index 0, which only happens with an even count.
                    if (i != 0) {
                        View divider = getDividerView(activity);
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        list.addView(divider, p);
                    }
                    for (int j = 0; j < 2; j++) {
                        // Each cell gets weight 1 in its horizontal row. A cell that cannot be
                        // built is skipped, and its partner then takes the whole row.
                        View item = getItemView(activity, spaceInfo, spaceObjectList.get(i + j), true, null, bitmapMap);
                        if (item == null) {
                            LogUtil2.logMessage("List:item == null"
                                                + spaceObjectList.get(i).contentType);
                            continue;
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, viewHeight, 1);
                        // A 1×1 px spacer before the second cell separates the two halves of the
                        // pair.
                        if (1 == j) {
                            View divider = new View(activity);
                            LinearLayout.LayoutParams dividerLayout = new LinearLayout.LayoutParams(
                                1, 1);
                            divider.setLayoutParams(dividerLayout);
                            rowLayout.addView(divider);
                        }
                        rowLayout.addView(item, params);
                    }
                    // Skips the partner the inner loop already used. Together with the for-loop's
                    // own increment, a paired row advances i by two.
                    i++;
                    list.addView(rowLayout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

            }
        }
        return list;
    }

    /**
     * 文案类型，T1
     */
    private static View getTextView(Activity activity, final String spaceCode,
                                    final SpaceObjectInfo objectInfo, SpaceInfo spaceInfo) {
        // Builds a plain text entry as an APAnnouncementView without a divider. It uses 16-size
        // text, end ellipsizing and a 16 horizontal margin, and hides the speaker icon.
        if (activity == null || objectInfo == null) {
            return null;
        }
        APAnnouncementView textView = new APAnnouncementView(activity,false);
        textView.setSpaceInfo(spaceInfo);
        BehaviorFlags flags = getBehaviorFlags(objectInfo);

        textView.setAnnouncementType(flags.flags, flags.showTimes, 0);

        textView.setAnnouncement(objectInfo.content);
        if (objectInfo.bizExtInfo != null &&!TextUtils.isEmpty(objectInfo.bizExtInfo.get("CDP_NOTICE_LEFT_ICONFONT_NAME"))) {
            textView.setLeftIcon(objectInfo.bizExtInfo.get("CDP_NOTICE_LEFT_ICONFONT_NAME"));
        }

        textView.setTextSize(16);
        try {
            // A missing or unparsable textColor falls back to #a5a5a5. The widget colour below
            // follows the same rule.
            if (!StringUtils.isEmpty(objectInfo.textColor)) {
                textView.setTextColor(Color.parseColor(objectInfo.textColor));
            } else {
                textView.setTextColor(Color.parseColor("#a5a5a5"));
            }
        } catch (Exception e) {
            textView.setTextColor(Color.parseColor("#a5a5a5"));
        }
        textView.setTextEllipsize(TruncateAt.END);
        textView.setHorizontalMargin(0, 16);
        try {
            if (!StringUtils.isEmpty(objectInfo.widgetColor)) {
                textView.setBtnColor(Color.parseColor(objectInfo.widgetColor));
            } else {
                textView.setBtnColor(Color.parseColor("#a5a5a5"));
            }
        } catch (Exception e) {
            textView.setBtnColor(Color.parseColor("#a5a5a5"));
        }
        // The defaults are a white background and #ececec as the second colour. An invalid colour
        // string is logged and keeps the default.
        int bgColor = Color.parseColor("#ffffff");
        int fgColor = Color.parseColor("#ececec");
        if (!StringUtils.isEmpty(objectInfo.bgColor)) {
            try {
                bgColor = Color.parseColor(objectInfo.bgColor);
            } catch (Exception e) {
                LogUtil2.logWarning("getTextView bgColor invalid:" + objectInfo.bgColor);
            }
        }

        if (!StringUtils.isEmpty(objectInfo.fgColor)) {
            try {
                fgColor = Color.parseColor(objectInfo.fgColor);
            } catch (Exception e) {
                LogUtil2.logWarning("getTextView fgColor invalid:" + objectInfo.fgColor);
            }
        }
        // Without an actionUrl the second colour is forced to equal the background.
        if(StringUtils.isEmpty(objectInfo.actionUrl)){
            fgColor = bgColor;
        }
        textView.setBackgroundColor(bgColor, fgColor);
        // INVISIBLE hides the speaker icon but keeps the space it takes up in the layout.
        textView.setSpeakerIconVisibility(View.INVISIBLE);
        textView.setCallBack(new UserBehaviorCallBack() {
            @Override
            public void onJump() {
                LogUtil2.logMessage("textView onJump!");
                if (!StringUtils.isEmpty(objectInfo.actionUrl)) {
                    SpaceUtils.executeSpaceAction(objectInfo.actionUrl);
                }
                AdFeedbackManager.getInstance().feedbackByCode("AdClick", spaceCode, objectInfo.objectId);
            }

            @Override
            public void onCloseButtonClick() {
                // Closing here only reports AdClose. Nothing is removed or cleared in this method.
                LogUtil2.logMessage("textView onCloseButtonClick!");
                AdFeedbackManager.getInstance().feedbackByCode("AdClose", spaceCode, objectInfo.objectId);
            }

            @Override
            public void onAutoHide() {
                LogUtil2.logMessage("textView onAutoHide!");
            }
        });

        return textView;
    }

    /**
     * 加载URL类型H5内容
     */
    private static View getWebViewByURL(Activity activity, String url, SpaceObjectInfo objectInfo, SpaceInfo spaceInfo, boolean fullScreen) {
        // Returns null when the activity or URL is null, when H5Service is unavailable, or when
        // createPage returns no page.
        View view = null;
        if (activity == null || url == null) {
            return null;
        }
        H5Service h5Service = RpcHelper2.getExtService(H5Service.class);
        if (h5Service == null) {
            LogUtil2.logWarning("H5Service == null,error in getWebViewByURL");
            return null;
        }
        
        boolean offlineH5 = false;
        // Offline mode depends only on the presence of the key, never on its value.
        if(objectInfo != null && objectInfo.bizExtInfo != null && objectInfo.bizExtInfo.containsKey(offlineH5Key)){
            offlineH5 = true;
        }
        H5Bundle bundle = new H5Bundle();
        Bundle bundleParam = new Bundle();
        bundleParam.putString("bizType", "Advertisement");
        // createPageSence is set when H5Utils identifies the host activity as an H5 activity. It
        // is removed again when extInfo marks the space as coming from the H5 component, that is,
        // when space_info_from_nbcomponent parses as true.
        if (H5Utils.isNebulaActivity(activity)){
            bundleParam.putString("createPageSence", "H5Activity");
        }

        if (spaceInfo.extInfo != null
            && spaceInfo.extInfo.containsKey("space_info_from_nbcomponent")
            && Boolean.valueOf(spaceInfo.extInfo.get("space_info_from_nbcomponent"))) {
            bundleParam.remove("createPageSence");
        }
        bundleParam.putBoolean("enableScrollBar", false);
        bundleParam.putInt("backgroundColor", 0);
        bundleParam.putString("spaceCode", spaceInfo.spaceCode);
        bundleParam.putString("objectId", objectInfo.objectId);
        //H5容器登录跳转可能存在循环登录问题
        bundleParam.putBoolean("preventAutoLoginLoop", true);
        // The token is objectId joined with the current time in milliseconds. The same token goes
        // into the bundle and to AdTrigger.registerH5Page.
        String cdpPageToken = objectInfo.objectId + "_" + System.currentTimeMillis();
        bundleParam.putString("cdpPageToken", cdpPageToken);
        
        String jumpAppId = SpaceUtils.getActivityAppId(activity);
        if (!TextUtils.isEmpty(jumpAppId)) {
            bundleParam.putString("appId", jumpAppId);
        }
        // Offline mode replaces any activity appId with the object's widgetId and passes the URL
        // in the bundle. loadUrl is then skipped below.
        if(offlineH5){
            bundleParam.putString("appId", objectInfo.widgetId);
            bundleParam.putString("url", url);
            LogUtil2.logMessage("offlineH5 id:"+objectInfo.widgetId+" url:"+url);
        }
        

        setH5ExtInfo(bundleParam, spaceInfo);
        bundle.setParams(bundleParam);
        // A URL containing CDPNotification=YES is always treated as full screen.
        if (!fullScreen && url.contains("CDPNotification=YES")) {
            fullScreen = true;
        }
        String pendingSessionId = spaceInfo.spaceCode + "_" + System.currentTimeMillis();
        // The page is registered with AdTrigger before it is created, under its own pending
        // session id.
        AdTrigger.registerH5Page(activity, url, spaceInfo.spaceCode, fullScreen, pendingSessionId,offlineH5,objectInfo.widgetId,cdpPageToken);
        H5Page h5Page = h5Service.createPage(activity, bundle);
        if (h5Page == null) {
            LogUtil2.logWarning("H5Page == null,error in getWebViewByURL");
        } else {
            if(!offlineH5){
                h5Page.loadUrl(url);
            }
            view = h5Page.getContentView();
            // The H5Page is kept both as the view tag and in h5PageMap under the view's hashCode,
            // so later code can get from the view back to its page.
            view.setTag(h5Page);
            // pendingSessionId is published only when page creation succeeded.
            AdHelper.pendingSessionId = pendingSessionId;
            AdvertisementServiceImpl advertisementServiceImpl = AdvertisementServiceImpl.getInstance();
            if (advertisementServiceImpl != null) {
                advertisementServiceImpl.h5PageMap.put(view.hashCode(),
                    new WeakReference<H5Page>(h5Page));
            }
        }

        return view;
    }

    /**
     * 加载图片
     */
    public static View getImgView(final Activity activity, String imgPath, SpaceObjectInfo spaceObject,
                                  final boolean isAddCloseBtn, final String spaceCode, final Map<String, Bitmap> bitmapMap) {
        View view = null;
        if (StringUtils.isEmpty(imgPath)) {
            LogUtil2.logWarning("imgPath is empty:" + imgPath);
            return view;
        }
        APMGifView imageView = null;
        // When bizExtInfo has layoutTextElements templates, a TextTemplateImageView draws the
        // parsed text items. Otherwise a plain APMGifView is used.
        if(TemplateHelper.hasLayoutTemplate(spaceObject)){
            String textTemploate = spaceObject.bizExtInfo.get("layoutTextElements");
            List<DrawItem> templates = TemplateHelper.parseTemplates(textTemploate);
            imageView = new TextTemplateImageView(activity,templates);
        }else{
            imageView = new APMGifView(activity);
        }
        view = imageView;
        imageView.setId(imageView.hashCode());
        imageView.setAdjustViewBounds(true);
        // FIT_XY stretches the image to whatever bounds the caller's layout params give.
        imageView.setScaleType(ScaleType.FIT_XY);
        InputStream is = null;
        // Paths starting with cdp/ are bundled assets. This branch never adds a close button.
        if (imgPath.startsWith("cdp/")) {
            LogUtil2.logMessage("use buildin image " + imgPath);
            try {
                is = activity.getAssets().open(imgPath);
                Drawable d = Drawable.createFromStream(is, null);
                imageView.setImageDrawable(d);
            } catch (IOException e) {
                 LogUtil2.logThrowable(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                    }
                }
            }
        } else {
            //网络加载用缓存路径
            try {
                // For network images, a bitmap already decoded into bitmapMap is used first.
                // Otherwise the downloaded file's path comes from SpaceUtils.resourcePathCache. A
                // marker key made of isGif_ plus hrefUrl in bitmapMap selects animated playback
                // from the file instead of decoding a still bitmap.
                if (bitmapMap != null && bitmapMap.get(imgPath) != null) {
                    imageView.setImageBitmap(bitmapMap.get(imgPath));
                    LogUtil2.logMessage("getImgView,use cache bitmap");
                } else {
                    String entry = SpaceUtils.resourcePathCache.get(imgPath);

                    // Any exception in this block ends the method with null. That includes new
                    // File(null) when no cached path exists for imgPath.
                    final File imageFile = new File(entry);
                    LogUtil2.logMessage("img localPath " + entry);
                    
                    if (bitmapMap.containsKey("isGif_" + spaceObject.hrefUrl)) {
                        imageView.init(entry);
                        imageView.startAnimation();
                        LogUtil2.logMessage("getImgView,isGif");
                    } else {
                        // decodeImageFile may return null, which leaves the image view empty but
                        // still returned.
                        Bitmap mBitmap = decodeImageFile(imageFile);
                        imageView.setImageBitmap(mBitmap);
                        LogUtil2.logWarning("getImgView,decode bitmap");
                    }
                }
            } catch (Exception e) {
                LogUtil2.logError("AdContent.getImgView error:", e);
                return null;
            }

            // If the close-button wrapper cannot be built because the icon asset failed to load,
            // the bare image view is kept.
            if (isAddCloseBtn) {
                View tmp = getImageViewWithCloseBtn(activity, imageView, spaceCode,
                    spaceObject.objectId);
                if (tmp != null) {
                    view = tmp;
                }
            }
        }

        return view;
    }

    public static View getDividerView(Context context) {
        // Returns null for a null context. The caller sets the divider's size through layout
        // params.
        if (context == null) {
            return null;
        }
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EDEDEE"));
        return divider;
    }

    /**
     * 标签处理
     */
    private static BehaviorFlags getBehaviorFlags(SpaceObjectInfo objectInfo) {
        // Builds the bitmask from the behaviors. 0x1 is ALWAYS, 0x2 covers the three close-button
        // behaviors, 0x4 is CLOSE_AFTER_MOMENT (with its showTimes), 0x8 is CLOSE_AFTER_JUMP and
        // 0x10 means an actionUrl is present. Behaviors OR together; for example, ALWAYS and
        // CLOSE_AFTER_JUMP with an actionUrl give 0x19.
        BehaviorFlags flags = new BehaviorFlags();

        if (objectInfo.behaviors != null && !objectInfo.behaviors.isEmpty()) {
            for (SpaceObjectBehavior behavior : objectInfo.behaviors) {
                if ("ALWAYS".equals(behavior.behavior)) {
                    // 无关闭按钮
                    flags.flags |= 0x00000001;
                } else if ("CLOSE_AFTER_SHUT".equals(behavior.behavior)
                           || "CLOSE_AFTER_CLOSE".equals(behavior.behavior)
                           || "CLOSE_EVERYDAY_CLOSE".equals(behavior.behavior)) {
                    // 有关闭按钮
                    flags.flags |= 0x00000002;
                } else if ("CLOSE_AFTER_JUMP".equals(behavior.behavior)) {
                    // 点击即关闭
                    flags.flags |= 0x00000008;
                } else if ("CLOSE_AFTER_MOMENT".equals(behavior.behavior)) {
                    // 指定时间后自动关闭
                    flags.flags |= 0x00000004;
                    // If several CLOSE_AFTER_MOMENT behaviors appear, the last one's showTimes
                    // wins.
                    flags.showTimes = behavior.showTimes;
                }
            }
            // The jump bit is checked only inside the non-empty branch. An object with an
            // actionUrl but no behaviors therefore gets flags 0.
            if (!TextUtils.isEmpty(objectInfo.actionUrl)) {
                // 有跳转地址
                flags.flags |= 0x00000010;
            }
        }
        return flags;
    }

    /**
     * Holds the bitmask and auto-close showTimes passed together to setAnnouncementType or
     * setType.
     */
    private static final class BehaviorFlags {
        int flags;
        int showTimes;
    }
    
    private static AUPopBar getPopBar(final Activity activity, final SpaceInfo spaceInfo,
                                      final SpaceObjectInfo objectInfo,
                                      final Map<String, Bitmap> bitmapMap) {
        if (spaceInfo == null || objectInfo == null) {
            LogUtil2.logErrorMessage("AdContent.getPopBar, invalid params: spaceInfo is null");
            return null;
        }
        
        Bitmap mBitmap = null;
        try {
            // Uses the same cache order as getImgView, keyed by hrefUrl. No local path, an
            // exception, or a bitmap that fails to decode all end with no pop bar: null is
            // returned and nothing is shown.
            if (bitmapMap != null && bitmapMap.get(objectInfo.hrefUrl) != null) {
                mBitmap = bitmapMap.get(objectInfo.hrefUrl);
                LogUtil2.logMessage("AdContent.getPopBar, use cache bitmap");
            } else {
                String localPath = SpaceUtils.resourcePathCache.get(objectInfo.hrefUrl);
                if (TextUtils.isEmpty(localPath)) {
                    return null;
                } else {
                    final File decodeFile = new File(localPath);
                    LogUtil2.logMessage("AdContent.getPopBar, img localPath = " + localPath);
                    mBitmap = decodeImageFile(decodeFile);
                    LogUtil2.logWarning("AdContent.getPopBar, use decode bitmap");
                }
            }
        } catch (Exception e) {
            LogUtil2.logError("AdContent.getPopBar error: ", e);
            return null;
        }
        View view = null;
        if (mBitmap == null) {
            LogUtil2.logErrorMessage("AdContent.getPopBar, no bitmap found, do not show AD");
        } else {
            final AUPopBar popbar = new AUPopBar(activity);
            popbar.getLeftImageView().setImageBitmap(mBitmap);
            
            // The right button label comes from CDP_DIALOG_ACTION_BTN_NAME when present. The
            // button gets a click handler only when actionUrl is non-empty, and the handler
            // reports AdClick before running the action.
            if (objectInfo.bizExtInfo != null && !TextUtils.isEmpty(objectInfo.bizExtInfo.get("CDP_DIALOG_ACTION_BTN_NAME"))) {
                popbar.setRightBottonText(objectInfo.bizExtInfo.get("CDP_DIALOG_ACTION_BTN_NAME"));
            }
            popbar.setTipsText(objectInfo.content);
            if(!TextUtils.isEmpty(objectInfo.actionUrl)){
                popbar.getRightBotton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil2.logInfo("AdContent.getPopBar, onClick popBar action button, actionUrl = "+objectInfo.actionUrl);
                        AdFeedbackManager.getInstance().feedbackByCode("AdClick", spaceInfo.spaceCode, objectInfo.objectId);
                        SpaceUtils.executeSpaceAction(objectInfo.actionUrl);
                    }
                });
            }
            // Cancel plays the pop bar's disappear action and reports AdClose.
            popbar.getCancleButton().setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    popbar.disappearAction();
                    AdFeedbackManager.getInstance().feedbackByCode("AdClose", spaceInfo.spaceCode, objectInfo.objectId);
                }
            });
            //指定时间后自动关闭
            if(objectInfo.behaviors != null){
                // Each CLOSE_AFTER_MOMENT behavior schedules disappearAction after showTimes
                // milliseconds, the unit View.postDelayed uses. Several such behaviors schedule
                // several callbacks.
                for(SpaceObjectBehavior objectBehavior : objectInfo.behaviors){
                    if(objectBehavior != null && objectBehavior.behavior.equals("CLOSE_AFTER_MOMENT")){
                        popbar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popbar.disappearAction();
                            }
                        }, objectBehavior.showTimes);
                    }
                }
            }
            view = popbar;
        }
        return (AUPopBar) view;
    }

    private static String calcColor(String color, Map<String, String> bizExtInfo, String alphaKey,
                                    String defVal) {
        // Returns an ARGB or RGB string for Color.parseColor. An empty colour falls back to defVal
        // before alpha handling, so the default can also receive the alpha.
        String result = defVal;
        String strColor = StringUtils.isEmpty(color) ? defVal : color;
        strColor = strColor.trim();
        // A 7-character #RRGGBB may get an alpha prefix, a 9-character #AARRGGBB passes through
        // unchanged, and any other length falls back to defVal.
        if (strColor.length() == 7) {
            if (bizExtInfo != null && bizExtInfo.get(alphaKey) != null) {
                String alpha = bizExtInfo.get(alphaKey);
                try {
                    // The alpha is a fraction of 255. Example: 0.5 gives round(127.5) = 128, which
                    // is "80", so "#F76A24" becomes "#80F76A24".
                    long intAlpha = Math.round(Double.parseDouble(alpha) * 255);
                    String operator = Long.toHexString(intAlpha);
                    if (operator.length() == 1) {
                        operator = "0" + operator;
                    } else if (operator.length() != 2) {
                        // Values above 1 give three hex digits (2 gives 510, which is "1fe"), and
                        // negatives give sixteen. Both are rejected, and the catch returns the
                        // colour without alpha.
                        throw new Exception("alpha length illeagle");
                    }
                    // An alpha of 0 becomes FF, so a zero alpha yields an opaque colour instead of
                    // an invisible one.
                    if ("00".equals(operator)) {
                        operator = "FF";
                    }
                    result = "#" + operator + strColor.substring(1);

                    result = result.toUpperCase();
                    LogUtil2.logMessage("calcColor argb " + result);
                } catch (Exception e) {
                    LogUtil2.logError("calcColor", e);
                    result = strColor;
                }
            } else {
                result = strColor;
            }
        } else if (strColor.length() == 9) {
            result = strColor;
        } else {
            result = defVal;
        }
        return result;
    }

    static void showDialog2(final Activity activity, final SpaceInfo spaceInfo,
                            final SpaceObjectInfo objectInfo) {
        // Requires bizExtInfo with at least one of the two button labels, plus non-empty content.
        // Otherwise nothing is shown.
        if (objectInfo.bizExtInfo == null || (TextUtils.isEmpty(objectInfo.bizExtInfo.get("CDP_DIALOG_ACTION_BTN_NAME")) 
                && TextUtils.isEmpty(objectInfo.bizExtInfo.get("CDP_CANCEL_ACTION_BTN_NAME")))|| TextUtils.isEmpty(objectInfo.content)) {
            LogUtil2.logWarning("showDialog param null");
            return;
        }

        String titleText = objectInfo.bizExtInfo.get("CDP_DIALOG_TITLE");
        String bodyText = objectInfo.content;
        String rightText = objectInfo.bizExtInfo.get("CDP_DIALOG_ACTION_BTN_NAME");
        final String actionUrl = objectInfo.actionUrl;
        String leftText = objectInfo.bizExtInfo.get("CDP_CANCEL_ACTION_BTN_NAME");
        // The overridden onBackPressed does nothing, so the dialog closes only through its
        // buttons. The trailing false is passed to AUNoticeDialog as is.
        final AUNoticeDialog dialog = new AUNoticeDialog(activity, titleText, bodyText, rightText, leftText, false) {
            @Override
            public void onBackPressed() {
                LogUtil2.logMessage("onBackPressed do nothing");
            }
        };
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
           
            @Override
            public void onClick() {
                LogUtil2.logMessage("showDialog:dialog click " + objectInfo.objectId);
                if (!TextUtils.isEmpty(actionUrl)) {
                    SpaceUtils.executeSpaceAction(actionUrl);
                }
                AdHelper.removeAdView(activity,spaceInfo.spaceCode);
                // A positive click with no actionUrl is reported as a close rather than a click.
                String feedbackType = TextUtils.isEmpty(actionUrl) ? "AdClose" : "AdClick";
                AdFeedbackManager.getInstance().feedbackByCode(feedbackType, spaceInfo.spaceCode, objectInfo.objectId);
            }
        });

        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                LogUtil2.logMessage("showDialog:dialog close " + objectInfo.objectId);
                AdHelper.removeAdView(activity, spaceInfo.spaceCode);
                AdFeedbackManager.getInstance().feedbackByCode("AdClose", spaceInfo.spaceCode, objectInfo.objectId);
            }
        });
        // Any existing view for the space is removed before queuing, and DialogManager decides
        // when showDialog runs. Showing stores a weak reference in AdHelper.dialogs under the
        // space code and only then reports AdShow. removeDialog removes the ad view again.
        AdHelper.removeAdView(activity, spaceInfo.spaceCode);
        DialogManager.DialogCallback callback = new DialogManager.DialogCallback() {
            @Override
            public void showDialog() {
                if (dialog != null) {
                    dialog.show();
                    
                    AdHelper.dialogs.put(spaceInfo.spaceCode, new WeakReference<>(dialog));
                    LogUtil2.logMessage("showDialog:dialog show " + objectInfo.objectId);
                    AdFeedbackManager.getInstance().feedbackByCode("AdShow", spaceInfo.spaceCode, objectInfo.objectId);
                }
            }
            @Override
            public void removeDialog() {
                AdHelper.removeAdView(activity, spaceInfo.spaceCode);
            }
        };
        DialogManager.showDialog(spaceInfo.spaceCode, activity, callback);
    }

    private static void setH5ExtInfo(Bundle bundleParam, SpaceInfo spaceInfo) {
        // Copies extLogInfo from the space's extInfo into the H5 bundle when the key exists, even
        // if its value is null.
        if (spaceInfo.extInfo != null && spaceInfo.extInfo.containsKey("extLogInfo")) {
            bundleParam.putString("extLogInfo", spaceInfo.extInfo.get("extLogInfo"));
            LogUtil2.logMessage("setH5ExtInfo:" + bundleParam.get("extLogInfo") + "  bundle:"
                                + bundleParam);
        }
    }
    

    /**
     * Returns {width, height}, either in pixels or as the layout constants -1 (MATCH_PARENT) and
     * -2 (WRAP_CONTENT). Missing input gives {-1, -2}, and the FULL location gives {-1, -1}.
     */
    public static int[] getViewSize(Context context, SpaceInfo spaceInfo) {
        int resultWidth = -1, resultHeight = 0;
        if (context == null || spaceInfo == null || spaceInfo.spaceObjectList == null
            || spaceInfo.spaceObjectList.size() == 0) {
            return new int[] { -1, -2 };
        }
        if("FULL".equalsIgnoreCase(spaceInfo.location)){
            return new int[] { -1, -1 };
        }else{
            int refPic = 0;
            int refImg = 0;
            int refU = 0;
            

            int maxExtHeight = 0;
            int maxExtHeightPX = 0;
            for (SpaceObjectInfo spaceObject : spaceInfo.spaceObjectList) {
                if (spaceObject == null) {
                    continue;
                }

                // contentHeight is in dp and is converted with dpToPx below.
                int contentHeight = spaceObject.contentHeight;
                
                //取最高的图片高度
                if (TextUtils.equals(spaceObject.contentType, "PIC")) {
                    // The first PIC replaces whatever non-picture objects set earlier, and after
                    // that only PIC heights count. Example: TEXT 50 then PIC 30 gives 30, and PIC
                    // 30 then TEXT 50 also gives 30.
                    if(refPic==0){
                        refPic = 1;
                        maxExtHeight = contentHeight;
                    }else if(contentHeight > maxExtHeight){
                        maxExtHeight = contentHeight;
                    }
                    
                    //contentHeight为0时按图片宽高计算
                    if(contentHeight==0){
                        // A PIC with contentHeight 0 contributes a pixel height derived from
                        // picWidth and picHeight. The largest such height is kept.
                        int tmpPixel = getPicScaledWidth(context,spaceObject);
                        if(tmpPixel > maxExtHeightPX){
                            maxExtHeightPX = tmpPixel;
                        }
                    }
                }else {
                    //非图片且没有图片时候，取最大的contentHeight
                    if(refPic==0 && contentHeight > maxExtHeight){
                        maxExtHeight = contentHeight;
                    }
                }
                if (!TextUtils.isEmpty(spaceObject.contentType)) {
                    
                    // refU marks H5 and pop-bar content and refImg marks picture and Lottie
                    // content. The width scaling below reads both.
                    switch (spaceObject.contentType) {

                        case "HTML":
                        case "URL" :
                        case "POPBAR":
                            refU = 1;
                            break;
                        case "PIC":
                        case "LOTTIE":
                            refImg = 1;
                            break;
                        
                        
                    }
                }

            }

            // Height precedence: the largest contentHeight in dp, then spaceInfo.height in dp,
            // then the picture-ratio height in px, then the largest type default from getHeight.
            if (maxExtHeight > 0) {
                resultHeight = dpToPx(context, maxExtHeight);
                LogUtil2.logMessage("AdContent.getViewSize code:" + spaceInfo.spaceCode
                        + "use maxContentHeight:" + maxExtHeight);
            } else if (spaceInfo.height > 0) {
                resultHeight = dpToPx(context, spaceInfo.height);
                LogUtil2.logMessage("AdContent.getViewSize code:" + spaceInfo.spaceCode
                                    + "use spaceInfo.Height:" + spaceInfo.height);
            } else if(refPic != 0 && maxExtHeightPX > 0){
                //按图片宽高计算的高度
                resultHeight = maxExtHeightPX;
                LogUtil2.logMessage("AdContent.getViewSize code:" + spaceInfo.spaceCode
                    + "use maxExtHeightPX:" + maxExtHeightPX+"px");
            }else {
                // Starts at -2, so objects that are only PIC or of unknown type leave
                // WRAP_CONTENT. Any TEXT raises the height to 44 dp in px, and any URL or HTML
                // raises it to 72 dp.
                resultHeight = -2;
                for (SpaceObjectInfo spaceObject : spaceInfo.spaceObjectList) {
                    if (spaceObject == null) {
                        continue;
                    }
                    int realHeight = getHeight(context, spaceObject);
                    resultHeight = realHeight > resultHeight ? realHeight : resultHeight;
                }
                
            }

            if (spaceInfo.extInfo != null
                && spaceInfo.extInfo.containsKey("space_info_picview_width")) {
                // The value must parse as an integer. parseInt throws otherwise, and nothing in
                // this method catches it.
                int insideExtWidth = Integer.parseInt(spaceInfo.extInfo
                    .get("space_info_picview_width"));

                if (insideExtWidth > 0) {
                    // The height is scaled by the ratio of the given width to the screen width,
                    // except inside the title bar or when the space has H5 or pop-bar content and
                    // no image. Example: 300 px height, 1080 px screen and 540 px width give 150.
                    // Heights that are not positive, such as WRAP_CONTENT, are left alone.
                    if (!TextUtils.equals(spaceInfo.location,
                        "INSIDE_TITLEBAR")
                        && (refImg != 0 || refU == 0)) {
                        if (resultHeight > 0) {
                            int preResultWidth = context.getResources().getDisplayMetrics().widthPixels;
                            LogUtil2.logMessage("AdContent.getViewSize code:" + spaceInfo.spaceCode + ", insideExtWidth: "
                                    + insideExtWidth + "px" + ", preResultHeight: " + resultHeight + "px" + ", preResultWidth: "
                                    + preResultWidth + "px");
                            resultHeight = resultHeight * insideExtWidth / preResultWidth;
                        }
                    }
                    // The width is applied whenever it is positive, even when the height was not
                    // scaled.
                    resultWidth = insideExtWidth;
                }
            }
            LogUtil2.logMessage("AdContent.getViewSize code:" + spaceInfo.spaceCode
                    + " use resultHeight:" + resultHeight + ", resultWidth: " + resultWidth);
        }

        return new int[] { resultWidth, resultHeight };
    }


    private static int getHeight(Context context, SpaceObjectInfo spaceObject) {
        // Gives the default height for one object's type: 44 dp for TEXT, 72 dp for URL or HTML,
        // and WRAP_CONTENT for anything else, including a missing type.
        if (context == null || spaceObject == null || TextUtils.isEmpty(spaceObject.contentType)) {
            return -2;
        }
        int viewHeight = -2;
        if (TextUtils.equals(spaceObject.contentType, "TEXT")) {
            viewHeight = dpToPx(context, 44);
        } else if (TextUtils.equals(spaceObject.contentType, "URL")||TextUtils.equals(spaceObject.contentType, "HTML")) {
            viewHeight = dpToPx(context, 72);
        } else if (TextUtils.equals(spaceObject.contentType, "PIC")) {
            viewHeight = -2;
        }
        return viewHeight;
    }

    /**
     * Integer arithmetic: screen width times avgWidth divided by avgHeight, or 0 when either value
     * is 0. Callers pass (width, height), so the result is screenWidth × height / width. Example:
     * a 1080 px screen with 750 and 300 gives 432.
     */
    static int calcScaledWidth(final Context context, final int avgHeight, final int avgWidth) {
        if(avgWidth == 0 || avgHeight == 0){
            return 0;
        }else{
            return  DisplayMetricsUtil.getWidthPixels(context) * avgWidth / avgHeight;
        }
    }

    static View getNotifyView(final Activity activity, final SpaceInfo spaceInfo) {
        final APNotifyView view = new APNotifyView(activity);
        // The space code is stored as the view's tag. An empty object list still returns a bare
        // notify view, hidden from accessibility.
        view.setTag(spaceInfo.spaceCode);
        if (spaceInfo == null || spaceInfo.spaceObjectList == null
            || spaceInfo.spaceObjectList.isEmpty()) {
            ViewUtil2.hideFromAccessibility(view);
            return view;
        }
        final SpaceObjectInfo objectInfo = spaceInfo.spaceObjectList.get(0);
        view.setContent(objectInfo.content);
        int bgColor = Color.parseColor("#801b1b11");
        int fgColor = Color.parseColor("#801b1b11");
        if (!StringUtils.isEmpty(objectInfo.bgColor)) {
            // Replacing # with #80 gives #RRGGBB a 0x80 alpha, so "#1b1b11" becomes "#801b1b11". A
            // colour that already has alpha becomes 11 characters, fails to parse, and keeps the
            // default.
            String oldColor = objectInfo.bgColor.replace("#", "#80");
            try {
                bgColor = Color.parseColor(oldColor);
            } catch (Exception e) {
                LogUtil2.logWarning("getNotifyView bgColor invalid:" + objectInfo.bgColor);
            }
        }

        if (!StringUtils.isEmpty(objectInfo.fgColor)) {
            try {
                fgColor = Color.parseColor(objectInfo.fgColor.replace("#", "#80"));
            } catch (Exception e) {
                LogUtil2.logWarning("getNotifyView fgColor invalid:" + objectInfo.fgColor);
            }
        }
        
        // The widget and text colours are passed on as strings, and only when they are non-empty.
        if (!StringUtils.isEmpty(objectInfo.widgetColor)) {
            view.setRightIconColor(objectInfo.widgetColor);
        }

        view.setBackgroundColor(bgColor, fgColor);
        
        if (!StringUtils.isEmpty(objectInfo.textColor)) {
            view.setContentColor(objectInfo.textColor);
        }
        BehaviorFlags flags = getBehaviorFlags(objectInfo);
        view.setType(flags.flags, flags.showTimes);

        view.setCallBack(new UserBehaviorCallBack() {
            @Override
            public void onJump() {
                SpaceUtils.executeSpaceAction(objectInfo.actionUrl);
                SpaceUtils.sendClickNotifyBroadcast(activity, spaceInfo.spaceCode, objectInfo.objectId, objectInfo.bizExtInfo);
                AdFeedbackManager.getInstance().feedbackByCode("AdClick", spaceInfo.spaceCode,
                    objectInfo.objectId);
            }

            @Override
            public void onCloseButtonClick() {
            	// 点击关闭并去计算下一条消息体
            	AdFeedbackManager.getInstance().userBehaviorFeedback("AdClose", null, spaceInfo.spaceCode,
                        objectInfo.objectId, false, null);
            	// After reporting the close with userBehaviorFeedback, checkHasMoreNotify runs on
            	// the executor rather than the calling thread.
            	AdExecutorService.getInstance().submitTask(new Runnable() {
                    
                    @Override
                    public void run() {
                        view.checkHasMoreNotify();
                    }
                });
            	
            }

            @Override
            public void onAutoHide() {
            }
        });

        // The view is hidden from accessibility on both return paths.
        ViewUtil2.hideFromAccessibility(view);
        return view;

    }
    
    private static View getBirdNestView(final Activity activity, final SpaceInfo spaceInfo,
                                        final SpaceObjectInfo objectInfo) {
        MicroApplicationContext microContext = LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext();
        DynamicTemplateService templateService = (DynamicTemplateService) microContext
            .findServiceByInterface(DynamicTemplateService.class.getName());
        // hrefUrl names the template passed to generateView. Without the template service or an
        // hrefUrl, no view is built.
        if (templateService == null || objectInfo == null
            || TextUtils.isEmpty(objectInfo.hrefUrl)) {
            LogUtil2.logWarning("getBirdNestView param null");
            return null;
        }
        try {
            // The template receives a JSON string holding only spaceCode and objectId.
            JSONObject param = new JSONObject();
            param.put("spaceCode", spaceInfo.spaceCode);
            param.put("objectId", objectInfo.objectId);
                
            
            String paramStr = param.toJSONString();
            LogUtil2.logMessage("getBirdNestView param " + paramStr);
            View view = templateService.generateView(objectInfo.hrefUrl, paramStr,
                new TElementEventHandler() {

                    @Override
                    public boolean onEvent(EventType type, String eventId, JSONObject param,
                                           Object target) {
                        if (param != null) {
                            LogUtil2.logMessage("birdnest " + "onEvent " + param);
                            // The template can ask for its own removal by sending an event whose
                            // nested param object has action cdpRemoveView. The removal through
                            // AdvertisementService and the AdClose feedback run as an urgent
                            // executor task. onEvent returns false for every event.
                            JSONObject pParam = param.getJSONObject("param");
                            if (pParam != null
                                && "cdpRemoveView".equals(pParam.getString("action"))) {
                                final String spaceCode = pParam.getString("spaceCode");
                                final String objectId = pParam.getString("objectId");
                                AdExecutorService.getInstance().submitUrgentTask(new Runnable() {

                                    @Override
                                    public void run() {
                                        LogUtil2.logMessage("birdnest.cdpRemoveView " + spaceCode
                                                            + " " + objectId);
                                        AdvertisementService ads = RpcHelper2
                                            .getExtService(AdvertisementService.class);
                                        if (ads == null) {
                                            LogUtil2.logWarning("advertisementService == null");
                                        } else {
                                            ads.removeAdviewBySpaceCode(spaceCode);
                                            AdFeedbackManager.getInstance().feedbackByCode(
                                                "AdClose", spaceCode, objectId);
                                        }
                                    }
                                    
                                });
                            }
                        }
                        return false;
                    }

                    @Override
                    public String onGetCustomAttr(Object target, String name) {
                        return null;
                    }

                    @Override
                    public boolean onAsyncEvent(EventType type, String eventId,
                                                ITemplateClickCallback callback) {
                        return false;
                    }
                }, null, activity, null, false, 0, null);
            // Exceptions from template generation are logged and give null.
            return view;
        } catch (Exception e) {
            LogUtil2.logError("getBirdNestView error", e);
        }
        return null;
    }

    /**
     * 轮播
     */
    static View getRotationView(final Activity activity, final SpaceInfo spaceInfo, final Map<String, Bitmap> bitmapMap) {
        // A null object list returns null, while an empty list still builds an empty banner.
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return null;
        }
        View bannerView = null;

        int[] viewSize = getViewSize(activity, spaceInfo);
        int viewWidth = viewSize[0];
        int viewHeight = viewSize[1];

        LogUtil2.logMessage("AdContent.getRotationView code:" + spaceInfo.spaceCode + " viewHeight: "
                            + viewHeight + "px" + ", viewWidth: " + viewWidth + "px");

        List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
        List<BannerItem> bannerItemList = new ArrayList<BannerItem>();
        // Every object becomes a BannerItem whatever its content type, and the object itself is
        // carried as the item's param.
        for (SpaceObjectInfo spaceObject : spaceObjectList) {
            BannerItem item = new BannerItem();
            item.id = spaceObject.objectId;
            item.imageUrl = spaceObject.hrefUrl;
            item.actionUrl = spaceObject.actionUrl;
            item.contentDesc = SpaceUtils.getAccessibilityLabel(spaceObject);
            item.param = spaceObject;
            bannerItemList.add(item);
        }
        //轮播时间 给的是秒，自适配用类需要毫秒
        final BannerView bannerView2 = new AdBannerView(activity, spaceInfo.rotationTime * 1000, spaceInfo);
        AdBannerPagerAdapter bannerPagerAdapter = new AdBannerPagerAdapter(bannerView2, bannerItemList, bitmapMap);
        bannerPagerAdapter.setItemClickListener(new BannerItemClickListener() {

            @Override
            public void onBannerAdClick(View v, int pos) {
                // Positions outside the current object list are ignored.
                if (pos < 0 || pos >= spaceInfo.spaceObjectList.size()) {
                    return;
                }
                SpaceObjectInfo spaceObject = spaceInfo.spaceObjectList.get(pos);
                if (spaceObject != null) {
                    SpaceUtils.executeSpaceAction(spaceObject.actionUrl);
                    AdFeedbackManager.getInstance().feedbackByCode("AdClick", spaceInfo.spaceCode, spaceObject.objectId);
                    LogUtil2.logMessage("Rotation clicked:" + spaceObject);
                }
            }
        });
        bannerView2.setAdapter(bannerPagerAdapter);

        bannerView2.setBannerPageSelectedListener(new BannerPageSelectedListener() {
            
            @Override
            public void onPageSelected(int position) {
                if (position < 0 || position >= spaceInfo.spaceObjectList.size()) {
                    return;
                }
                SpaceObjectInfo spaceObject = spaceInfo.spaceObjectList.get(position);
                if (spaceObject != null) {
                    try {
                        // AdShow for a page rotated into view is sent through feedbackRotationShow
                        // only when the banner's grandparent is an APAdvertisementView.
                        if (bannerView2.getParent() != null
                            && bannerView2.getParent().getParent() instanceof APAdvertisementView) {
                            APAdvertisementView rParentView = (APAdvertisementView) bannerView2
                                .getParent().getParent();
                            rParentView.feedbackRotationShow(spaceInfo.spaceCode,
                                spaceObject.objectId, "AdShow");
                        }
                    } catch (Exception e) {
                        LogUtil2.logThrowable(e);
                    }
                }
            }
        });

        bannerView = bannerView2;

        ViewUtil2.hideFromAccessibility(bannerView);

        // The same params object sizes the banner inside its RelativeLayout wrapper.
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        bannerView2.setLayoutParams(rParams);
        RelativeLayout rLayout = new RelativeLayout(activity);
        rLayout.addView(bannerView2, rParams);
        return rLayout;
    }

    /**
     * 预加载
     */
    static boolean preloadLottieImages(File jsonFile,Map<String, LottieImageAsset> lottieImageAssets,Map<String, Bitmap> preloadBitmaps){
        try {
            //是否预加载完成
            if (lottieImageAssets != null && !lottieImageAssets.isEmpty()) {
                for (Map.Entry<String, LottieImageAsset> entry : lottieImageAssets
                    .entrySet()) {
                    if (entry == null || entry.getValue() == null) {
                        continue;
                    }
                    String imageName = entry.getValue().getFileName();
                    // Each image is expected at images/<fileName> next to the JSON file.
                    String imageFilePath = jsonFile.getParent() + File.separator
                            + "images" + File.separator + imageName;
                    File imageFile = new File(imageFilePath);
                    if (!imageFile.exists()) {
                        LogUtil2.logErrorMessage("getLottileView image not exist,"
                                            + imageFile.getAbsolutePath());
                        AdErrorReporter.reportError("108",null,null);
                        // One missing image aborts the whole preload, reports error 108 and
                        // returns false, and the caller then rolls back.
                        return false;
                    }
                    Bitmap imageBitMap = AdContent.decodeImageFile(imageFile);
                    // A bitmap that fails to decode is simply left out. fetchBitmap later decodes
                    // it from disk.
                    if (imageBitMap != null) {
                        preloadBitmaps.put(imageName, imageBitMap);
                        
                        LogUtil2.logMessage("getLottileView preload:" + imageName);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil2.logThrowable(e);
            AdErrorReporter.reportError("108", "e", e.toString());
        }
        return false;
    }
    
    /**
     * 全屏加载静态页面H5
     */
    static View getFullScreenH5(final Activity activity, final SpaceInfo spaceInfo) {
        // Assumes spaceInfo has at least one object; only the first one is used.
        if(activity == null || activity.isFinishing()){
            LogUtil2.logWarning("getFullScreenH5 param null");
            return null;
        }
        SpaceObjectInfo objectInfo =  spaceInfo.spaceObjectList.get(0);
        if(objectInfo == null){
            LogUtil2.logWarning("getFullScreenH5 param null");
            return null;
        }else if(objectInfo.bizExtInfo != null && TextUtils.equals(objectInfo.bizExtInfo.get("startType"), "startApp")){
            LogUtil2.logMessage("getFullScreenH5 startApp");
            View fullView = new View(activity);
            return fullView;
        }else{
            View view = AdContent.getWebViewByURL(activity, objectInfo.content, objectInfo, spaceInfo, true);
            SpaceUtils.setAccessibilityLabel(view, objectInfo);
            return view;
        }
    }
}
