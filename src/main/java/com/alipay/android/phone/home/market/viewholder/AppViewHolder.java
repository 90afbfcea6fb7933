/*
 * Binds one AppItemInfo to a grid cell: it shows the app icon and title, switches the cell among
 * normal, edit and dragged looks, draws an ad corner label from the item's space info, and turns
 * clicks into app launches or local broadcasts. setItemInfo registers the holder as the item's
 * observer and applies the current state, so every look change goes through onViewStateChanged.
 * The appGroupMap from setEditAnimation is shared with the caller: an entry whose appId and
 * groupId match the bound item makes edit mode play editAnimation once, and onAnimationEnd removes
 * that entry. Each method first calls PatchProxy.proxy and returns at once when it reports
 * isSupported.
 */
package com.alipay.android.phone.home.market.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.home.ads.AdSpaceCodeEnum;
import com.alipay.android.phone.home.appgroup.SimpleSpaceObjectInfo;
import com.alipay.android.phone.home.manager.LauncherAppUtils;
import com.alipay.android.phone.home.market.adapters.ViewItems;
import com.alipay.android.phone.home.market.constants.AppEditState;
import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.itemdata.AppItemInfo;
import com.alipay.android.phone.home.market.itemdata.BaseItemInfo;
import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.home.util.HomeLogAgentUtil;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.util.HashMap;

public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, Animation.AnimationListener, BaseItemInfo.ViewStateObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private APRelativeLayout contentView;
    private APTextView nameView;
    private APImageView iconView;
    private APRelativeLayout bgView;
    private APFrameLayout iconContainer;
    /**
     * The currently bound item. Click, animation and ad-label code read it without a null check,
     * so they expect setItemInfo to have bound an item first.
     */
    private AppItemInfo itemInfo;
    /**
     * Null until the first bound item with space info needs an ad label. After that it is kept and
     * reused, shown or hidden, across later binds.
     */
    private APTextView adCornerView;
    /**
     * Display density factor. loadAdCornerInfo compares it with 1.5 to choose a smaller label text
     * size.
     */
    private float density;
    private Animation editAnimation;
    private APFrameLayout actionView;
    private APImageView actionIconView;
    private APImageView dashedBoxView;
    /**
     * position minus order, worked out in setItemInfo and sent with click logs. For example,
     * position 5 with order 4 gives 1.
     */
    private int itemIndex;

    private LauncherAppUtils launcherAppUtils;
    Context context;
    /**
     * Set while this holder's edit animation runs. It stops a second start, and it limits the map
     * removal in onAnimationEnd to runs this holder began.
     */
    private boolean animating = false;
    /**
     * Created on the constructing thread's Looper and passed to launchAppCore when an app is
     * launched.
     */
    protected final Handler handler = new Handler();

    private MultimediaImageService imageService;
    /**
     * Maps appId to groupId for apps whose edit animation is still pending. The caller's map is
     * stored as is and entries are removed from it here.
     */
    private HashMap<String, String> appGroupMap;

    /**
     * Built as groupId + "_" + position, so group "g" at position 3 gives "g_3". Passed to the
     * click log.
     */
    private String viewKey;

    @SuppressWarnings("static-access")
    public AppViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.imageService = (MultimediaImageService) AlipayApplication.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class
                .getName());
        this.launcherAppUtils = new LauncherAppUtils(context);
        this.iconContainer = (APFrameLayout) itemView.findViewById(R.id.app_info_view);
        this.iconView = (APImageView) itemView.findViewById(R.id.app_group_item_icon);
        this.nameView = (APTextView) itemView.findViewById(R.id.app_group_item_name);
        this.bgView = (APRelativeLayout) itemView.findViewById(R.id.app_group_item_bg);
        this.contentView = (APRelativeLayout) itemView.findViewById(R.id.app_group_item_content);
        this.actionView = (APFrameLayout) itemView.findViewById(R.id.app_group_item_action);
        this.actionIconView = (APImageView) itemView.findViewById(R.id.app_group_item_view);
        this.dashedBoxView = (APImageView) itemView.findViewById(R.id.app_group_dashedbox);
        // The action button starts hidden and sends its clicks to onClick. Edit state later makes
        // it visible.
        this.actionView.setVisibility(View.INVISIBLE);
        this.actionView.setOnClickListener(this);
        density = context.getResources().getDisplayMetrics().density;
    }

    private void setAdCornerInfoGone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setAdCornerInfoGone()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until loadAdCornerInfo has created the label.
        if (adCornerView != null) {
            adCornerView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores both references without copying. Removals made in onAnimationEnd therefore show up in
     * the caller's map.
     */
    public final void setEditAnimation(Animation editAnimation, HashMap<String, String> appGroupMap) {
        this.editAnimation = editAnimation;
        this.appGroupMap = appGroupMap;
    }

    public final void setItemInfo(ViewItems list, AppItemInfo appItemInfo) {
        if (PatchProxy.proxy(new Object[]{list, appItemInfo}, this, changeQuickRedirect, false, "setItemInfo(com.alipay.android.phone.home.market.adapters.ViewItems,com.alipay.android.phone.home.market.itemdata.AppItemInfo)", new Class[]{ViewItems.class, AppItemInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null item returns early and leaves the previous binding and look unchanged.
        if (appItemInfo == null) {
            return;
        }

        itemInfo = appItemInfo;
        itemIndex = itemInfo.position - itemInfo.order;
        viewKey = itemInfo.groupId + "_" + itemInfo.position;

        App app = itemInfo.app;
        // A slot without an app hides its container. The one exception is a slot in the home group
        // at position 1, or below 12 right after a filled slot, which shows only the dashed box.
        // For example, apps at 0..4 with position 5 empty shows a box, while position 6 empty
        // after an empty 5 stays hidden. The cast needs the previous list entry to be an
        // AppItemInfo.
        if (app == null) {
            this.iconContainer.setVisibility(View.INVISIBLE);
            if (AlipayHomeConstants.homeStageKey.equals(itemInfo.groupId) && (itemInfo.position == 1 || (itemInfo.position < 12 && ((AppItemInfo) list.get(itemInfo.position - 1)).app != null))) {
                this.iconContainer.setVisibility(View.VISIBLE);
                this.bgView.setVisibility(View.INVISIBLE);
                this.contentView.setVisibility(View.INVISIBLE);
                this.actionView.setVisibility(View.INVISIBLE);
                this.dashedBoxView.setVisibility(View.VISIBLE);
            }
            // This return skips observer registration, so later state changes do not reach
            // app-less slots.
            return;
        }

        this.iconContainer.setVisibility(View.VISIBLE);
        this.iconContainer.setTag(com.alipay.mobile.ui.R.id.performance_sdk_monitor_key, app.getAppId());
        // From here on, state changes on this item call onViewStateChanged on this holder.
        this.itemInfo.observer = this;
        this.loadIconImage(app);
        // Applies the current state at once, so a recycled view does not keep the last item's edit
        // or drag look.
        this.onViewStateChanged(itemInfo.state);
        TrackIntegrator.getInstance().tagViewEntityContentId(this.iconContainer, String.format("eapp.appId=%s", appItemInfo.appId));
        // The spm tag uses a 1-based position. Position 0 in group "g" is tagged
        // "a14.b556.c4163_g.1".
        TrackIntegrator.getInstance().tagViewSpm(this.iconContainer, "a14.b556.c4163_" + appItemInfo.groupId + "." + (appItemInfo.position + 1));
        LoggerFactory.getTraceLogger().debug("AppGroupViewHolder", "setItemInfo, groupId = " + appItemInfo.groupId
                + " ;appName = " + appItemInfo.title + ";app.getVersion = " + app.getVersion());
    }

    private void loadIconImage(App app) {
        if (PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, "loadIconImage(com.alipay.mobile.framework.service.ext.openplatform.app.App)", new Class[]{App.class}, Void.TYPE).isSupported) {
            return;
        }
        if (app == null) {
            return;
        }
        int localIconId = app.getLocalIconIdByStage(AlipayHomeConstants.marketStageKey);
        // The "RECENT_MORE" entry takes its local resource id directly and never reaches the image
        // service.
        if (app.getAppId().equals("RECENT_MORE")) {
            this.iconView.setImageResource(localIconId);
            return;
        }
        // isRemote decides whether a market-stage icon URL is read. Both branches request a 160 by
        // 160 image, with the stage's local drawable as the default.
        boolean isRemote = app.isIconRemote(AlipayHomeConstants.marketStageKey);
        Drawable defaultDrawable = app.getLocalDrawableByStage(AlipayHomeConstants.marketStageKey, null);
        if (!isRemote) {
            this.imageService.loadImage("", iconView, defaultDrawable, 160, 160, "wallet_home");
        } else {
            String iconUrl = app.getIconUrl(AlipayHomeConstants.marketStageKey);
            LoggerFactory.getTraceLogger().debug("AppGroupViewHolder", "----yuancheng loadImage, iconUrl = ---- " + iconUrl);
            this.imageService.loadImage(iconUrl, iconView, defaultDrawable, 160, 160, "wallet_home");
        }
    }

    /**
     * Reads this.itemInfo rather than a parameter, and always refreshes the title first. NORMAL
     * shows the full cell and reloads the ad label. EDIT shows a grey background, hides the label,
     * and shows the action button. DRAGGED hides only the background and content, leaving the
     * container and action button as they were.
     */
    @Override
    public void onViewStateChanged(ViewItemState newState) {
        if (PatchProxy.proxy(new Object[]{newState}, this, changeQuickRedirect, false, "onViewStateChanged(com.alipay.android.phone.home.market.constants.ViewItemState)", new Class[]{ViewItemState.class}, Void.TYPE).isSupported) {
            return;
        }
        AppItemInfo itemInfo = this.itemInfo;
        loadIconName(itemInfo);
        if (newState == ViewItemState.NORMAL) {
            this.iconContainer.setVisibility(View.VISIBLE);
            this.bgView.setVisibility(View.VISIBLE);
            this.bgView.setBackgroundResource(R.drawable.app_grid_background);
            this.contentView.setVisibility(View.VISIBLE);
            this.actionView.setVisibility(View.INVISIBLE);
            this.dashedBoxView.setVisibility(View.INVISIBLE);
            this.loadAdCornerInfo();
        } else if (newState == ViewItemState.EDIT) {
            // In edit mode the "RECENT_MORE" cell is hidden completely. The return skips the
            // action button and the animation.
            if (this.itemInfo != null && this.itemInfo.app != null && "RECENT_MORE".equals(this.itemInfo.appId)) {
                this.iconContainer.setVisibility(View.INVISIBLE);
                return;
            }
            this.iconContainer.setVisibility(View.VISIBLE);
            this.dashedBoxView.setVisibility(View.INVISIBLE);
            this.bgView.setVisibility(View.VISIBLE);
            this.bgView.setBackgroundColor(Color.parseColor("#F6F6F6"));
            this.contentView.setVisibility(View.VISIBLE);
            this.setAdCornerInfoGone();
            this.actionView.setVisibility(View.VISIBLE);
            // The icon and description are set only when appId is non-empty. Otherwise
            // actionIconView keeps whatever icon an earlier binding left on it.
            if (!TextUtils.isEmpty(this.itemInfo.appId)) {
                AppEditState state = this.itemInfo.getAppState();
                this.actionIconView.setImageResource(state.iconResId);
                setAccessibilityInfo(actionView, state);
            }
            // The animation plays only for an app listed in appGroupMap under this group, and only
            // if it is not already running here.
            if (this.isEditAnimationAvailable(itemInfo)) {
                LoggerFactory.getTraceLogger().debug("AppGroupViewHolder", "start animation, itemInfo groupId = " + this.itemInfo.groupId + " ;appName = " + this.itemInfo.title);
                if (this.editAnimation != null && !this.animating) {
                    this.animating = true;
                    // setAnimationListener replaces any earlier listener on this Animation object.
                    // If the same object is handed to several holders, only the latest one
                    // receives onAnimationEnd.
                    this.editAnimation.setAnimationListener(this);
                    this.actionIconView.startAnimation(editAnimation);
                }
            }
        } else if (newState == ViewItemState.DRAGGED) {
            this.bgView.setVisibility(View.INVISIBLE);
            this.contentView.setVisibility(View.INVISIBLE);
            this.setAdCornerInfoGone();
        }
    }

    /**
     * Each call installs a new delegate, replacing the previous one, so the spoken text follows
     * the latest state.
     */
    private void setAccessibilityInfo(final View view, final AppEditState state) {
        if (PatchProxy.proxy(new Object[]{view, state}, this, changeQuickRedirect, false, "setAccessibilityInfo(android.view.View,com.alipay.android.phone.home.market.constants.AppEditState)", new Class[]{View.class,AppEditState.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AppViewHolder$1(this, state));
    }

    private void loadIconName(AppItemInfo itemInfo) {
        if (PatchProxy.proxy(new Object[]{itemInfo}, this, changeQuickRedirect, false, "loadIconName(com.alipay.android.phone.home.market.itemdata.AppItemInfo)", new Class[]{AppItemInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        if (itemInfo == null) {
            return;
        }

        ViewGroup.LayoutParams params = this.nameView.getLayoutParams();
        // Resets the name width to the background size on every bind, so a recycled view does not
        // keep an old width.
        params.width = this.context.getResources().getDimensionPixelSize(R.dimen.app_group_item_bg_size);
        this.nameView.setLayoutParams(params);
        String appName = itemInfo.title;
        // A null title is shown as empty text rather than passed to setText.
        if (appName == null) {
            appName = "";
        }
        this.nameView.setText(appName);
    }

    private void loadAdCornerInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadAdCornerInfo()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        //get AdInfo Info
        SimpleSpaceObjectInfo spaceInfo = itemInfo.spaceInfo;
        LoggerFactory.getTraceLogger().debug("AdCorner", "appgroup-loadAdCornerInfo, appId = " + itemInfo.appId + " ;spaceObjectInfo = " + spaceInfo);
        // With space info, the label is created if needed, sized and shown. Without it, an
        // existing label is hidden.
        if (spaceInfo != null) {
            String adsMark = spaceInfo.getContent();
            LoggerFactory.getTraceLogger().print("AdCorner", "appgroup-loadAdCornerMark, adsID: " + spaceInfo.getObjectId());
            // Built once per holder and added to contentView above and to the right of the icon.
            // Later binds only change its text, size and visibility.
            if (adCornerView == null) {
                adCornerView = new APTextView(context);
                // The label starts hidden and is shown only at the end of this method, after its
                // text is set.
                adCornerView.setVisibility(View.GONE);
                //设置广告角标字体颜色
                adCornerView.setTextColor(context.getResources().getColor(R.color.appgroup_app_item_adcorner_textcolor));
                adCornerView.setSingleLine(true);
                adCornerView.setEllipsize(TextUtils.TruncateAt.END);
                //设置背景
                adCornerView.setBackgroundResource(R.drawable.adcorner);
                adCornerView.setGravity(Gravity.CENTER);
                adCornerView.setIncludeFontPadding(true);

                //缩放处理
                int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.app_item_adcorner_left_padding);
                int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.app_item_adcorner_bottom_padding);
                int cornerHeight = context.getResources().getDimensionPixelSize(R.dimen.app_item_adcorner_height);
                // paddingLeft is used for both left and right, giving even horizontal padding with
                // no top padding.
                adCornerView.setPadding(paddingLeft, 0, paddingLeft, paddingBottom);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, cornerHeight);
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.app_item_adcorner_left_margin);
                layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.app_item_adcorner_bottom_margin);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.app_group_item_icon);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.app_group_item_icon);
                //添加到容器里
                contentView.addView(adCornerView, layoutParams);
            }

            // Text size is 8dip by default and 6 for marks of four or more characters. For shorter
            // or null marks, 6 is used when density is exactly 1.5. A 3-character mark gives 6 at
            // density 1.5 and 8 at density 2.
            float textSize = 8; //8 is default
            if (adsMark != null && adsMark.length() >= 4) {
                textSize = 6;
            } else if (this.density == 1.5) {
                textSize = 6;
            }
            adCornerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            adCornerView.setText(adsMark);
            adCornerView.setVisibility(View.VISIBLE);
        } else {
            if (adCornerView != null) {
                adCornerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // A tap on the cell acts only in NORMAL state on a slot with an app. Taps in edit or drag
        // state do nothing here.
        if (v == itemView) {
            if (this.itemInfo.state == ViewItemState.NORMAL && this.itemInfo.app != null) {
                LoggerFactory.getTraceLogger().debug("AppGroupViewHolder", "onClick item view");
                // Whether the tap counts as an ad tap depends on the label's visibility at click
                // time, not on spaceInfo.
                boolean isAppAd = (adCornerView != null && adCornerView.getVisibility() == View.VISIBLE);

                doAppClickEvent(itemInfo, isAppAd);
                SpmLogUtil.gridClick2(itemInfo.appId, itemInfo.groupId, isAppAd, itemIndex);
            }
        } else if (v == actionView) {
            LoggerFactory.getTraceLogger().debug("AppGroupViewHolder", "onClick action view");
            final AppEditState state = this.itemInfo.getAppState();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BaseItemInfo", itemInfo);
            // Only TOADD and TODELETE send a broadcast, with the item under "BaseItemInfo". Any
            // other state sends nothing.
            if (state == AppEditState.TOADD || state == AppEditState.TODELETE) {
                String action = state == AppEditState.TOADD ? "add_app_item" : "remove_app_item";
                Intent intent = new Intent(action);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
            }
        }
    }

    /**
     * Steps run in this order: click log, ad feedback, launch, then spm log. Passing true for
     * isAppAd requires adCornerView to exist, because its text is read.
     */
    private void doAppClickEvent(AppItemInfo appItem, boolean isAppAd) {
        if (PatchProxy.proxy(new Object[]{appItem, Byte.valueOf(isAppAd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "doAppClickEvent(com.alipay.android.phone.home.market.itemdata.AppItemInfo,boolean)", new Class[]{AppItemInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (appItem == null || appItem.app == null) {
            return;
        }

        App app = appItem.app;
        HomeLogAgentUtil.HOME_APP_CLICK2(app, app.getAppVersion(), this.viewKey, appItem.groupId);

        //应用角标点击事件
        responseToAdMarkClicked(appItem);

        // When the tap counts as an ad tap, the label text is passed to the launch. Otherwise an
        // empty string is passed.
        String tinyRecommendStr = isAppAd ? adCornerView.getText().toString() : "";
        launcherAppUtils.launchAppCore(app, handler, AlipayHomeConstants.marketStageKey, tinyRecommendStr);
        SpmLogUtil.clickMaketApp2(app.getAppId(), appItem.groupId, itemIndex, isAppAd);
    }

    /**
     * Ad feedback is sent only when the space info belongs to the same appId as the item.
     * TextUtils.equals treats two nulls as equal. The service is looked up on every call.
     */
    private void responseToAdMarkClicked(AppItemInfo itemInfo) {
        if (PatchProxy.proxy(new Object[]{itemInfo}, this, changeQuickRedirect, false, "responseToAdMarkClicked(com.alipay.android.phone.home.market.itemdata.AppItemInfo)", new Class[]{AppItemInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        if (itemInfo == null) {
            return;
        }

        SimpleSpaceObjectInfo spaceInfo = itemInfo.spaceInfo;
        if (spaceInfo == null || !TextUtils.equals(spaceInfo.getAppId(), itemInfo.appId)) {
            LoggerFactory.getTraceLogger().debug("AdCorner", "appgroup responseToAd error click app:" + itemInfo.appId + ", groupId : " + itemInfo.groupId);
            return;
        }

        LoggerFactory.getTraceLogger().debug("AdCorner", "appgroup responseToAd normal click app:" + itemInfo.appId + ", groupId : " + itemInfo.groupId);
        AdvertisementService advertisementService = (AdvertisementService) AlipayApplication.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
        // Reports a "CLICK" for the APPICON ad space code with the space object's id.
        advertisementService.userFeedback(AdSpaceCodeEnum.APPICON.code, spaceInfo.getObjectId(), "CLICK");
    }

    /**
     * Always returns true, consuming the long press even when nothing is broadcast. The broadcast
     * goes out only for viewType 1 outside the home group.
     */
    @Override
    public boolean onLongClick(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onLongClick(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        LoggerFactory.getTraceLogger().debug("AppGroupViewHolder", "onLongClick");
        if (itemInfo.viewType == 1 && !TextUtils.equals(itemInfo.groupId, AlipayHomeConstants.homeStageKey)) {
            Intent intent = new Intent("long_click_item");
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
            //长按跳转日志
            SpmLogUtil.longClickEdit2();
        }

        return true;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, "onAnimationEnd(android.view.animation.Animation)", new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }

        LoggerFactory.getTraceLogger().debug("AppGroupViewHolder", "end animation, itemInfo groupId = " + itemInfo.groupId
                + " ;appName = " + this.itemInfo.title);
        // The entry is removed only for a run this holder started. After that,
        // isEditAnimationAvailable is false for the app, so later edit binds do not replay the
        // animation. The key comes from the item bound when the animation ends.
        if (this.animating) {
            this.appGroupMap.remove(this.itemInfo.appId);
            this.animating = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //nothing
    }

    /**
     * True only when the map holds the item's appId with a value equal to its groupId. A null or
     * empty map, or a null item, gives false. For example, {"A":"g1"} with app A in g1 gives true,
     * and A in g2 gives false.
     */
    private boolean isEditAnimationAvailable(AppItemInfo appItemInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appItemInfo}, this, changeQuickRedirect, false, "isEditAnimationAvailable(com.alipay.android.phone.home.market.itemdata.AppItemInfo)", new Class[]{AppItemInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        if (this.appGroupMap == null || this.appGroupMap.size() == 0 || appItemInfo == null) {
            return false;
        }

        if (!this.appGroupMap.containsKey(appItemInfo.appId)) {
            return false;
        }

        return TextUtils.equals(this.appGroupMap.get(appItemInfo.appId), appItemInfo.groupId);
    }
}
