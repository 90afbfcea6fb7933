/*
 * Binds one home-grid app entry to a cell view and handles taps on it. setApp stores the item and
 * position, then fills in the background, name, icon, optional ad corner label, time-limit label
 * and blue dot, and registers the holder as the layout's cache helper. A click logs tracking
 * events according to gridStyle, reports an ad click when a matching corner label is visible, and
 * then launches the app. A long click offers a dialog that opens the app market in edit mode.
 * State set while binding, such as the ad corner's visibility and text, is read again by click
 * handling and by getJsonStr2, so a bind must come before either.
 */
package com.alipay.android.phone.home.homegrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.home.ads.AdSpaceCodeEnum;
import com.alipay.android.phone.home.appgroup.SimpleSpaceObjectInfo;
import com.alipay.android.phone.home.cache.GridAppJumpModel;
import com.alipay.android.phone.home.manager.LauncherAppUtils;
import com.alipay.android.phone.home.market.AppMarketActivity;
import com.alipay.android.phone.home.util.HomeTextConfig;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.openplatform.R;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.screenadpt.AUScreenAdaptTool;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenPlatformHomeService;
import com.alipay.mobile.monitor.track.TrackIntegrator;

public class HomeGridRecylerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, AppItemRelativeLayout.HomeGridCacheHelper {

    /**
     * Checked by PatchProxy.proxy at the top of each method. When the returned result is
     * supported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * 0 is the home grid style. HomeWidgetStageRecyclerAdapter sets 1, which selects the gray
     * background, skips view tagging, uses a different click tracking path and ignores long
     * clicks.
     */
    int gridStyle =0;
    /**
     * Created on the thread that builds the holder, and handed to launchHomeGridCore on every
     * launch.
     */
    private final Handler handler = new Handler();
    private RelativeLayout appContainer;
    private AppItemRelativeLayout itemLayout;
    private ImageView iconView;
    private TextView nameView;

    /**
     * Created lazily by loadAdCornerMark the first time ad content exists, then reused and only
     * shown or hidden on later binds. It stays null while this holder has never had ad content.
     */
    private TextView adCornerView;
    /**
     * Ad data read by loadAdCornerMark, responseToAdMarkClicked and getJsonStr2. Nothing in this
     * class assigns it.
     */
    SimpleSpaceObjectInfo spaceObjectInfo;
    /**
     * Screen density, cached once here for the ad label's text size choice.
     */
    private float density;

    private View blueDotView;
    private MultimediaImageService imageService;
    private AppManageService appManageService;
    private HomeGridAppItem appItem;
    private Context context;
    private LauncherAppUtils launcherUtils;
    /**
     * Adapter position from the last bind. It forms the tracking suffix (position + 1), is passed
     * to the log calls and becomes jumpType in getJsonStr2.
     */
    private int appPosition;
    private String logTag = "HomeGridRecylerViewHolder";
    private TextView limitTextView;
    private OpenPlatformHomeService homeService;

    public HomeGridRecylerViewHolder(AppItemRelativeLayout itemView, Context mContext) {
        super(itemView);
        itemLayout = itemView;
        context = mContext;
        iconView = (ImageView) itemView.findViewById(R.id.app_icon);
        nameView = (TextView) itemView.findViewById(R.id.app_text);
        appContainer = (RelativeLayout)itemView.findViewById(R.id.home_app_view);
        blueDotView = itemView.findViewById(R.id.iv_blue_dot);
        limitTextView = (TextView) itemView.findViewById(R.id.limit_app_text);
        // Service lookups can return null. Later code checks imageService, appManageService and
        // homeService for null before using them.
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
        appManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AppManageService.class.getName());
        homeService = (OpenPlatformHomeService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(OpenPlatformHomeService.class.getName());
        launcherUtils = new LauncherAppUtils(mContext);
        density = mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Caps the name width while the blue dot shows so the text leaves room around it. For example,
     * with an unmeasured container on a 1080 px wide screen at density 2, width = 1080 / 4 = 270
     * and the margin is 11.5 dp = 23 px, so the max width is 270 - 2 * 23 = 224 px.
     */
    private void adjustTextViewMaxWidth(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{(byte) (isShow ? 1 : 0)}, this, quickRedirect, false, "adjustTextViewMaxWidth(boolean)", new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow){
            int width = appContainer.getMeasuredWidth();
            // Before the first layout pass the measured width is 0, so a quarter of the screen
            // width stands in for one cell.
            if (width <= 0) {
                // use average
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                width = dm.widthPixels / 4;
            }
            if (width > 0) {
                int margin = DensityUtil.dip2px(context, 11.5f);
                nameView.setMaxWidth(width - margin*2);
            }
        } else {
            // Removes the cap so that a reused holder does not keep a limit from an earlier bind
            // that had the dot.
            nameView.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    /**
     * Serializes the current binding into a GridAppJumpModel for the cache helper. enabled becomes
     * true only while the ad corner is visible, and jumpType carries the position.
     */
    @Override
    public final String getJsonStr2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "getJsonStr()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String jsonStr = null;
        GridAppJumpModel gridAppJumpModel = new GridAppJumpModel();
        gridAppJumpModel.gridAppItem = appItem;
        if (adCornerView != null && adCornerView.getVisibility() == View.VISIBLE) {
            gridAppJumpModel.enabled = true;
        }
        // The label text is copied whenever the view exists, even while it is hidden. enabled is
        // what tells whether the label is currently shown.
        if (adCornerView != null)
            gridAppJumpModel.jumpUrl = adCornerView.getText().toString();
        gridAppJumpModel.jumpType = appPosition;
        gridAppJumpModel.spaceObjectInfo = spaceObjectInfo;

        // If serialization fails, the error is logged and null is returned.
        try {
            jsonStr =  JSONObject.toJSONString(gridAppJumpModel);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTag, "getJsonStr got jsonToString error", e);
        }
        return jsonStr;
    }

    /**
     * Entry point for binding. It stores the item and position first, because every loader below
     * and later click handling read those fields.
     */
    public final void setApp(HomeGridAppItem item, int position) {
        if (!PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, quickRedirect, false, "setApp(com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem,int)", new Class[]{HomeGridAppItem.class, Integer.TYPE}, Void.TYPE).isSupported) {
            appItem = item;
            appPosition = position;
            if (item == null) {
                // INVISIBLE keeps the cell's space in the grid. The other views keep whatever the
                // previous bind left in them.
                appContainer.setVisibility(View.INVISIBLE);
            } else {
                appContainer.setVisibility(View.VISIBLE);
                appContainer.setTag(com.alipay.mobile.ui.R.id.performance_sdk_monitor_key, item.appId);
                // loadAdCornerMark must run before loadTimeLimitApp, because the time-limit
                // exposure log reads the corner's visibility.
                adjustVisualStyle();
                loadIconName();
                loadIconImage();
                loadAdCornerMark();
                loadTimeLimitApp();
                // Only style 0 tags views for tracking. For example, position 0 gives the suffix
                // ".1".
                if (gridStyle == 0) {
                    TrackIntegrator.getInstance().tagViewEntityContentId(appContainer, String.format("eapp.appId=%s", item.appId));
                    TrackIntegrator.getInstance().tagViewSpm(appContainer, "a14.b62.c588." + (position + 1));
                }

                // With no homeService the dot is always hidden. Either way the name width is
                // adjusted to match the dot.
                if(homeService != null && homeService.needHomeAppTag(item.appId)){
                    LogCatUtil.debug(logTag, "blue dot, appid:" + item.appId + item.appName);
                    blueDotView.setVisibility(View.VISIBLE);
                    adjustTextViewMaxWidth(true);
                }else{
                    LogCatUtil.debug(logTag, "no blue dot, " + item.appId + item.appName + "reason: " + (homeService == null? "null" : "service said no"));
                    blueDotView.setVisibility(View.GONE);
                    adjustTextViewMaxWidth(false);
                }
            }
            // Registration happens even for a null item. In that case getScheme2 returns "" and
            // getJsonStr2 serializes a null item.
            itemLayout.setCacheHelper(this);
        }
    }

    /**
     * Returns the bound app id, or "" when nothing is bound.
     */
    @Override
    public final String getScheme2() {
        if (appItem == null) {
            return "";
        } else {
            return appItem.appId;
        }
    }

    /**
     * Picks the gray background for style 1 and the default one otherwise.
     */
    private void adjustVisualStyle() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "adjustVisualStyle()", new Class[0], Void.TYPE).isSupported) {
            int backgrountId = R.drawable.home_apps_item_background;
            if (gridStyle == 1) {
                backgrountId = R.drawable.home_apps_item_bk_gray;
            }
            try{
                appContainer.setBackgroundResource(backgrountId);
            }catch (Exception ex){
                LoggerFactory.getTraceLogger().error(logTag, "setBackgroundResource error");
                appContainer.setBackgroundDrawable(AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-openplatformhome").getDrawable(backgrountId));
            }
        }
    }

    /**
     * Relies on appItem being non-null, which holds because setApp calls it only in its non-null
     * branch. The label shows only when this app id equals the service's time-limit app.
     */
    private void loadTimeLimitApp() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "loadTimeLimitApp()", new Class[0], Void.TYPE).isSupported) {
            if (appManageService != null && TextUtils.equals(appItem.appId, appManageService.getTimeLimitApp())) {
                String timeLimitDesc = HomeTextConfig.getTimeLimitDesc();
                // An empty configured text leaves the label's existing text unchanged, but the
                // label is still shown.
                if ( !TextUtils.isEmpty(timeLimitDesc) ){
                    limitTextView.setText(timeLimitDesc);
                }
                limitTextView.setVisibility(View.VISIBLE);
                boolean hasAdMark = adCornerView != null && adCornerView.getVisibility() == View.VISIBLE;
                SpmLogUtil.exposureLimitedApp2(appItem.appId, appPosition, hasAdMark);
            } else {
                limitTextView.setVisibility(View.GONE);
            }
        }
    }

    private void loadIconName() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "loadIconName()", new Class[0], Void.TYPE).isSupported) {
            if (appItem != null) {
                String title = appItem.appName;
                nameView.setText(title);
            }
        }
    }

    /**
     * Chooses between a local drawable and a remote URL. The default icon is used as the
     * placeholder and fallback, and a valid localDrawableId replaces it.
     */
    private void loadIconImage() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "loadIconImage()", new Class[0], Void.TYPE).isSupported) {
            if (appItem != null) {
                // These two app ids always use localDrawableId directly, with no image service
                // call.
                if (appItem.appId.equals("20000081") || appItem.appId.equals("10000111")) {
                    iconView.setImageResource(appItem.localDrawableId);
                } else {
                    boolean isRemote = appItem.isIconRemote;
                    Drawable defIcon = AlipayApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.grid_app_default);
                    // -1 marks "no local drawable". A failed lookup is logged, and the generic
                    // default icon is kept.
                    if (appItem.localDrawableId != -1) {
                        try {
                            defIcon = AlipayApplication.getInstance().getApplicationContext().getResources().getDrawable(appItem.localDrawableId);
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().debug(logTag, "----getLocalDrawable error ---- ");
                        }
                    }

                    // true when the local/default icon is used instead of the remote url
                    isRemote = (!isRemote || imageService == null) ? true : false;
                    // With no service the drawable is set at once. Otherwise the service is called
                    // with an empty URL and the chosen drawable.
                    if (isRemote) {
                        if (imageService == null) {
                            iconView.setImageDrawable(defIcon);
                        } else {
                            imageService.loadImage("", iconView, defIcon, 160, 160, "wallet_home");
                        }
                    } else {
                        // Only reached when the item is remote and imageService is non-null, so
                        // the dereference below cannot hit a null service.
                        String iconUrl = appItem.appIconUrl;
                        LoggerFactory.getTraceLogger().debug(logTag, "----yuancheng loadImage, iconUrl = ---- " + iconUrl);
                        imageService.loadImage( iconUrl, iconView, defIcon, 160, 160, "wallet_home");
                    }
                }
            }
        }
    }

    /**
     * Shows the ad text as a small label at the icon's top-right when spaceObjectInfo has
     * non-empty content, and hides it otherwise.
     */
    private void loadAdCornerMark() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "loadAdCornerMark()", new Class[0], Void.TYPE).isSupported) {
            if (appItem != null) {
                SimpleSpaceObjectInfo adCornerObjectInfo = spaceObjectInfo;
                LoggerFactory.getTraceLogger().print("AdCorner", "home-loadAdCornerMark, appId = " + appItem.appId + "; SpaceObjectInfo = " + adCornerObjectInfo);
                if (adCornerObjectInfo != null && !TextUtils.isEmpty(adCornerObjectInfo.getContent())) {
                    LoggerFactory.getTraceLogger().print("AdCorner", "home-loadAdCornerMark, adsID: " + adCornerObjectInfo.getObjectId());
                    // The label is built and added to appContainer only once per holder. Later
                    // binds only update its text, size and visibility.
                    if (adCornerView == null) {
                        adCornerView = new AUTextView(context);
                        adCornerView.setVisibility(View.GONE);
                        adCornerView.setTextColor(context.getResources().getColor(R.color.appgroup_app_item_adcorner_textcolor));
                        adCornerView.setBackgroundResource(R.drawable.adcorner);
                        adCornerView.setGravity(Gravity.CENTER);
                        adCornerView.setIncludeFontPadding(true);
                        adCornerView.setSingleLine(true);
                        adCornerView.setEllipsize(TextUtils.TruncateAt.END);
                        int paddingLeft = AUScreenAdaptTool.getApFromDimen(context, R.dimen.app_item_adcorner_left_padding);
                        int paddingBottom = AUScreenAdaptTool.getApFromDimen(context, R.dimen.app_item_adcorner_bottom_padding);
                        int height = AUScreenAdaptTool.getApFromDimen(context, R.dimen.app_item_adcorner_height);
                        adCornerView.setPadding(paddingLeft, 0, paddingLeft, paddingBottom);
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
                        p.leftMargin = AUScreenAdaptTool.getApFromDimen(context, R.dimen.app_item_adcorner_left_margin);
                        p.bottomMargin = AUScreenAdaptTool.getApFromDimen(context, R.dimen.app_item_adcorner_bottom_margin);
                        // Together, ABOVE and RIGHT_OF the icon place the label at the icon's
                        // upper-right corner.
                        p.addRule(RelativeLayout.ABOVE, R.id.app_icon);
                        p.addRule(RelativeLayout.RIGHT_OF, R.id.app_icon);
                        appContainer.addView(adCornerView, p);
                    }
                    String adCornerText = adCornerObjectInfo.getContent();

                    float textSize;
                    // Longer texts use a smaller size. For example, "Hot" (3 chars) at density 2
                    // gets 8 dp, at density exactly 1.5 it gets 6 dp, and any 4-character text
                    // gets 6 dp.
                    if (adCornerText.length() >= 4) {
                        textSize = 6;
                    } else {
                        if (density == 1.5) {
                            textSize = 6;
                        } else {
                            textSize = 8;
                        }
                    }
                    adCornerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    adCornerView.setText(adCornerText);
                    adCornerView.setVisibility(View.VISIBLE);
                } else if (adCornerView != null) {
                    adCornerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reacts only to taps on the holder's root view. doAppClickEvent runs before the blue dot is
     * hidden, so its log records whether the dot was showing at tap time.
     */
    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            if (v == itemView) {
                LoggerFactory.getTraceLogger().debug(logTag, "onClick home item view");
                doAppClickEvent();

                if (homeService != null && appItem != null) {
                    // Tells the service the tag was seen, and hides the dot locally so the cell
                    // updates at once.
                    homeService.clearHomeAppTag(appItem.appId);

                    if (blueDotView != null && blueDotView.getVisibility() != View.GONE) {
                        blueDotView.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Logs the click by style, then launches the app. The order of these steps matters because
     * later steps read state captured earlier.
     */
    private void doAppClickEvent() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "doAppClickEvent()", new Class[0], Void.TYPE).isSupported) {
            if (appItem != null) {
                String url = "";
                // Captured before launching. The same flag is passed to every log call and decides
                // whether the label text becomes the launch URL.
                boolean hasAdMark = adCornerView != null && adCornerView.getVisibility() == View.VISIBLE;
                if (gridStyle == 0) {
                    if (TextUtils.equals(appItem.appId, "20000081")) {
                        SpmLogUtil.homeGridAllAppClick2(hasAdMark);
                    } else {
                        SpmLogUtil.homeGridClick2(appItem.appId, appPosition, hasAdMark);
                    }
                    boolean needBlueDot = blueDotView.getVisibility() == View.VISIBLE;
                    SpmLogUtil.spmHomeGridClick2(appItem.appId, appPosition, hasAdMark, needBlueDot);

                    if (appManageService != null && TextUtils.equals(appItem.appId, appManageService.getTimeLimitApp())) {
                        SpmLogUtil.clickLimitedApp2(appItem.appId, appPosition, hasAdMark);
                    }

                } else {
                    // Style 1 uses a single SpmTracker click with the "c21816" segment and
                    // position + 1. For example, position 2 gives suffix ".3".
                    SpmTracker.click(appContainer, "a14.b62.c21816." + (appPosition + 1), "ALIPAYHOME");
                }

                // This app id is started directly through the framework, with no ad feedback and
                // no launcherUtils.
                if (TextUtils.equals(appItem.appId, "20000081")) {
                    MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                    microApplicationContext.startApp(null, "20000081", null);
                } else {
                    // 需要先响应广告监测再启动app
                    responseToAdMarkClicked();
                    // With no visible label, url stays "".
                    if (hasAdMark) {
                        url = adCornerView.getText().toString();
                    }
                    LoggerFactory.getTraceLogger().debug(logTag, "clickApp:" + appItem.appId + "," + appItem.appName);
                    launcherUtils.launchHomeGridCore(appItem, handler, url);
                }
            }
        }
    }

    /**
     * Sends a CLICK feedback for the APPICON ad space, but only while the label is visible and the
     * ad's app id matches the bound app.
     */
    private void responseToAdMarkClicked() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "responseToAdMarkClicked()", new Class[0], Void.TYPE).isSupported) {
            if (appItem != null && adCornerView != null && adCornerView.getVisibility() == View.VISIBLE) {
                // A mismatch between the ad's app id and the bound app is only logged, and no
                // feedback is sent.
                if (spaceObjectInfo != null && TextUtils.equals(spaceObjectInfo.getAppId(), appItem.appId)) {
                    LoggerFactory.getTraceLogger().debug("AdCorner", "home responseToAd normal click app:" + appItem.appId);
                    MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                    AdvertisementService advertisementService = (AdvertisementService)microApplicationContext.getExtServiceByInterface(AdvertisementService.class.getName());
                    advertisementService.userFeedback(AdSpaceCodeEnum.APPICON.code, spaceObjectInfo.getObjectId(), "CLICK");
                } else {
                    LoggerFactory.getTraceLogger().debug("AdCorner", "home responseToAd error click app:" + appItem.appId);
                }
            }
        }
    }

    /**
     * Always returns true, so the long press is consumed and no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, "onLongClick(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
            // Style 1, no bound item, or app id "20000081" ends here without showing the dialog.
            if (appItem == null || gridStyle == 1) {
                return true;
            } else if (TextUtils.equals(appItem.appId, "20000081")) {
                return true;
            }
            LoggerFactory.getTraceLogger().debug(logTag, "onLongClick");
            APNoticePopDialog mDialog = new APNoticePopDialog(
                    context, "", context.getString(R.string.app_longclick_tip),
                    context.getString(R.string.go_edit),
                    context.getString(R.string.security_cancel));
            mDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                public static ChangeQuickRedirect quickRedirect;
                @Override
                public void onClick() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                        // Opens AppMarketActivity with editMode "1" and a source marker, started
                        // under the app found by id "20000001".
                        Intent intent = new Intent(context, AppMarketActivity.class);
                        intent.putExtra("editMode", "1");
                        intent.putExtra("home_monitorSource", "home_to_edit");
                        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                        microApplicationContext.startActivity(
                                microApplicationContext.findAppById("20000001"), intent);
                    }
                }
            });
            mDialog.show();

        return true;
    }
}
