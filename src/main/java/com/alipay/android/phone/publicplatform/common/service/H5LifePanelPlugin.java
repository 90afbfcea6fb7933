/*
 * Adds a follow bar to H5 pages for a public account, driven by values in the page's start
 * parameters. The bar shows only when the config switch is not "true", ppFollowBar is exactly "1",
 * and both ppPublicId and ppName are non-empty. When the page starts, the plugin fills the view
 * tagged "h5_custom_view" with a 60dp list item. The item shows the account name, the description,
 * the decoded icon and a button. If the user does not follow the account yet, the button sends a
 * follow request on a background executor and updates itself on the main thread; otherwise it
 * opens ppHomeUrl. A later title-bar transparency change only shows or hides that same container,
 * and handleEvent returns false on every path.
 */
package com.alipay.android.phone.publicplatform.common.service;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.antui.basic.AUProcessButton;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.publicsvc.common.R;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.AddFollowResult;

import java.net.URLDecoder;

public class H5LifePanelPlugin implements H5Plugin {
    private static final String TAG                                   = "H5LifePanelPlugin";
    /**
     * Config key read at the start of every handled event. The bar is off only when its value is
     * exactly "true"; any other value, null included, leaves it on.
     */
    private static final String P_DISABLE_PUBLICPLATFORM_H5FOLLOWBAR_ = "DISABLE_PUBLICPLATFORM_H5FOLLOWBAR";                // 不显示关注条开关
    private static final String P_TRUE_                                      = "true";
    /**
     * Gray text color for the "go" state set in toggleToGotoState, parsed once when the class
     * loads.
     */
    private static final int    sGotoLabelColor                             = Color.parseColor("#888888");

    @Override
    public void onRelease() {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // These two action strings are the only ones handleEvent branches on, so a rename must be
        // made here and there together.
        filter.addAction("h5PageStarted");
        filter.addAction("h5_titlebar_transstate_change");
    }

    /**
     * 处理事件
     */
    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        // Checked before the config switch, so a missing activity reports INVALID_PARAM through
        // the bridge even when the bar is disabled.
        if (event.getActivity() == null) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return false;
        }
        // 开关：不显示关注条
        if (P_TRUE_.equals(((ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName()))
                .getConfig(P_DISABLE_PUBLICPLATFORM_H5FOLLOWBAR_))) {
            // Disabled by config: neither action does anything, and no error is sent.
            return false;
        }
        // Page start is the only path that builds the bar; the transparency branch below only
        // changes an existing container's visibility.
        if ("h5PageStarted".equals(action)) {
            // H5页面创建
            H5CoreNode target = event.getTarget();
            if (target instanceof H5Page) {
                final H5Page h5Page = (H5Page)target;
                // Read now so the finished bar starts with the right visibility when it is set at
                // the end of the build.
                boolean ppTitleHidden = h5Page.isTransparentTitleState();
                final Bundle params = h5Page.getParams();
                if (params == null) {
                    LogCatLog.w(TAG, "invalid params!");
                    return false;
                }
                // Pages without a "url" parameter get no bar.
                if (TextUtils.isEmpty(params.getString("url"))) {
                    return false;
                }
                try {
                    // Only the exact string "1" enables the bar; anything else skips the whole try
                    // block and falls through to return false.
                    boolean hasLifePanel = "1".equals(params.getString("ppFollowBar"));
                    final String ppPublicId = params.getString("ppPublicId");
                    final String ppName = params.getString("ppName");
                    // ppSourceId is used twice: as FollowReq.sourceId on follow, and as the last
                    // argument of the icon loadImage call.
                    final String ppSourceId = params.getString("ppSourceId");
                    if (hasLifePanel) {// 显示生活面板
                        if (TextUtils.isEmpty(ppPublicId) || TextUtils.isEmpty(ppName)) {
                            return false;
                        }
                        String ppDesc = params.getString("ppDesc");
                        String ppIcon = params.getString("ppIcon");
                        final String ppHomeUrl = params.getString("ppHomeUrl");
                        // Stays empty if decoding fails, for example when ppIcon is null, because
                        // URLDecoder.decode throws on null. The image load below then gets an
                        // empty URL.
                        String publicIconUrl = "";
                        try {
                            // Percent-decodes the icon URL as UTF-8; for example "%2F" becomes "/"
                            // and "+" becomes a space.
                            publicIconUrl = URLDecoder.decode(ppIcon, "UTF-8");
                        } catch (Throwable th) {
                            LogCatLog.e(TAG, th);
                        }

                        final Activity activity = event.getActivity();
                        if (activity != null) {
                            View v = activity.findViewById(android.R.id.content);
                            if (v != null) {
                                // The tagged container must already exist under the content view;
                                // if it is missing, only an error is logged and no bar appears.
                                final ViewGroup customTitle = (ViewGroup)v.findViewWithTag("h5_custom_view");
                                if (customTitle != null) {
                                    // Clears earlier content, so a repeated page-start event
                                    // replaces the bar instead of adding a second one.
                                    customTitle.removeAllViews();
                                    final AUDoubleTitleListItem lifeView = new AUDoubleTitleListItem(
                                        activity);
                                    // Full width, and 60dp high converted to pixels for this
                                    // activity's density.
                                    lifeView.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(
                                            activity, 60)));
                                    customTitle.addView(lifeView);
                                    final PublicPlatformService publicPlatformService = (PublicPlatformService)AlipayApplication
                                        .getInstance().getMicroApplicationContext()
                                        .getExtServiceByInterface(PublicPlatformService.class.getName());

                                    // 设置左标题和左子标题
                                    lifeView.setLeftText(ppName);
                                    lifeView.setLeftSubText(ppDesc);
                                    // The brand logo appears only next to a non-empty description.
                                    // Its bounds must be set by hand because setCompoundDrawables
                                    // uses the drawable's bounds as given: 9.5dp wide, 12dp high,
                                    // 3.5dp gap.
                                    if (!TextUtils.isEmpty(ppDesc)) {
                                        Drawable lifeBrandLogo = ContextCompat.getDrawable(activity,
                                            R.drawable.life_brand_logo);
                                        lifeBrandLogo.setBounds(0, 0,
                                            DensityUtil.dip2px(activity, 9.5F),
                                            DensityUtil.dip2px(activity, 12));
                                        lifeView.getLeftSubTextView().setCompoundDrawables(
                                            lifeBrandLogo, null, null, null);
                                        lifeView.getLeftSubTextView().setCompoundDrawablePadding(
                                            DensityUtil.dip2px(activity, 3.5F));
                                    }
                                    lifeView.setRightType(17);
                                    lifeView.setClickable(true);

                                    // A tap anywhere on the row opens ppHomeUrl, the same target
                                    // as the button in its "go" state.
                                    lifeView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            gotoLifeHome(ppHomeUrl);
                                        }
                                    });

                                    final AUProcessButton followBtn = lifeView.getProcessButton();
                                    // The minimum width of 56dp is applied only when the item
                                    // supplies a process button.
                                    if (followBtn != null) {
                                        followBtn.setMinWidth(DensityUtil.dip2px(activity, 56));
                                    }
                                    // 查询关注关系
                                    if (publicPlatformService != null
                                        && publicPlatformService.isFollow(PublicServiceUtil.getUserId(),
                                            ppPublicId)) {
                                        // 已关注的话，直接显示去本地生活主页
                                        toggleToGotoState(followBtn, activity, ppHomeUrl);
                                    } else {
                                        // 未关注的话，显示关注按钮
                                        followBtn.setText(activity
                                            .getString(R.string.follow_label));
                                        // Follow flow: show progress, build a PUBLIC follow
                                        // request, run addFollow on the NORMAL executor off the UI
                                        // thread, then post the result back to the view.
                                        followBtn.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    // Progress starts before the request is built; every
                                                    // branch of the posted result handler calls
                                                    // stopProcess to end it.
                                                    followBtn.startProcess();
                                                    final FollowReq req = new FollowReq();
                                                    req.followObjectId = ppPublicId;
                                                    req.followType = "PUBLIC";
                                                    req.sourceId = ppSourceId;
                                                    // The scheduler is looked up on each tap rather than
                                                    // cached.
                                                    TaskScheduleService taskScheduleService = (TaskScheduleService)com.alipay.mobile.framework.AlipayApplication
                                                        .getInstance()
                                                        .getMicroApplicationContext()
                                                        .findServiceByInterface(
                                                            TaskScheduleService.class.getName());
                                                    // addFollow is a blocking service call, so it runs
                                                    // on the executor to keep it off the main thread.
                                                    taskScheduleService
                                                        .acquireExecutor(
                                                            TaskScheduleService.ScheduleType.NORMAL)
                                                        .execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Stays null when addFollow throws; the posted
                                                                // handler then takes its last branch and only stops
                                                                // the progress.
                                                                AddFollowResult followResult = null;
                                                                try {
                                                                    followResult = publicPlatformService
                                                                        .addFollow(req);
                                                                } catch (Throwable e) {
                                                                    LogCatLog.e(TAG, e);
                                                                }
                                                                // A final copy, because the inner Runnable can
                                                                // capture only final locals.
                                                                final AddFollowResult result = followResult;
                                                                // Posting through lifeView runs the button and toast
                                                                // updates on the main thread, where view changes
                                                                // must happen.
                                                                lifeView.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // Three outcomes. resultCode 200 shows resultMsg and
                                                                        // switches the button to "go". Any other result with
                                                                        // a message shows the message and keeps the follow
                                                                        // button. A null result or an empty message just
                                                                        // stops the progress.
                                                                        if (result != null
                                                                            && result.resultCode == 200) {
                                                                            // 关注成功
                                                                            followBtn
                                                                                .stopProcess();
                                                                            Toast.makeText(
                                                                                activity,
                                                                                result.resultMsg,
                                                                                Toast.LENGTH_SHORT)
                                                                                .show();
                                                                            // After a successful follow, the button's click
                                                                            // handler is replaced, so a second tap navigates
                                                                            // instead of following again.
                                                                            toggleToGotoState(
                                                                                followBtn,
                                                                                activity,
                                                                                ppHomeUrl);
                                                                        } else if (result != null
                                                                                   && !TextUtils
                                                                                       .isEmpty(result.resultMsg)) {
                                                                            followBtn
                                                                                .stopProcess();
                                                                            Toast.makeText(
                                                                                activity,
                                                                                result.resultMsg,
                                                                                Toast.LENGTH_SHORT)
                                                                                .show();
                                                                        } else {
                                                                            followBtn
                                                                                .stopProcess();
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        });
                                                } catch (Throwable th) {
                                                    // Errors while building or scheduling the request
                                                    // are logged and go no further.
                                                    LogCatLog.e(TAG, th);
                                                }
                                            }
                                        });

                                    }

                                    // 加载头像
                                    MultimediaImageService multimediaImageService = (MultimediaImageService)AlipayApplication
                                        .getInstance().getMicroApplicationContext()
                                        .findServiceByInterface(
                                            MultimediaImageService.class.getName());
                                    // The round image view is made visible and rounded before the
                                    // load, so the default icon drawable passed below has a round
                                    // slot to fill.
                                    AURoundImageView roundImageView = lifeView
                                        .getRoundLeftImageView();
                                    roundImageView.setRounded(true);
                                    roundImageView.setVisibility(View.VISIBLE);
                                    // Requests the icon at 39dp by 39dp, passing
                                    // public_platform_default_icon as the default drawable.
                                    multimediaImageService
                                        .loadImage(publicIconUrl, roundImageView, ContextCompat
                                            .getDrawable(activity,
                                                R.drawable.public_platform_default_icon),
                                            DensityUtil.dip2px(activity, 39.0F),
                                            DensityUtil.dip2px(activity, 39.0F), ppSourceId);
                                    // A transparent page title hides the whole bar; it shows again
                                    // through the transparency-change branch.
                                    customTitle.setVisibility(ppTitleHidden ? View.GONE
                                        : View.VISIBLE);
                                } else {
                                    LogCatLog.e(TAG, "can't find view with tag: h5_custom_view");
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Any failure while building the bar is logged and swallowed; the method still
                    // returns false.
                    LogCatLog.e(TAG, th);
                }
            } else {
                LogCatLog.w(TAG, "invalid target!");
            }
        } else if ("h5_titlebar_transstate_change".equals(action)) {
            // Applies the same checks as page start (H5Page target, params, url, ppFollowBar "1",
            // id and name), then only toggles visibility.
            H5CoreNode target = event.getTarget();
            if (target instanceof H5Page) {
                H5Page h5Page = (H5Page)target;
                final Bundle params = h5Page.getParams();
                if (params == null) {
                    LogCatLog.w(TAG, "invalid params!");
                    return false;
                }
                if (TextUtils.isEmpty(params.getString("url"))) {
                    return false;
                }
                try {
                    boolean hasLifePanel = "1".equals(params.getString("ppFollowBar"));
                    final String ppPublicId = params.getString("ppPublicId");
                    final String ppName = params.getString("ppName");
                    if (hasLifePanel) {// 显示生活面板
                        // Same requirement as page start, so a page that never got a bar also
                        // never has its container toggled here.
                        if (TextUtils.isEmpty(ppPublicId) || TextUtils.isEmpty(ppName)) {// 判空
                            return false;
                        }
                        final Activity activity = event.getActivity();
                        if (activity != null) {
                            // Read at event time, so the container follows the title's current
                            // transparency state.
                            boolean ppTitleHidden = h5Page.isTransparentTitleState();
                            View v = activity.findViewById(android.R.id.content);
                            if (v != null) {
                                final ViewGroup customTitle = (ViewGroup)v
                                    .findViewWithTag("h5_custom_view");
                                if (customTitle != null) {
                                    // The container is not rebuilt here; if it was never filled,
                                    // only the empty container's visibility changes.
                                    customTitle.setVisibility(ppTitleHidden ? View.GONE
                                        : View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Throwable th1) {
                    LogCatLog.e(TAG, th1);
                }
            }
        }
        // Every path returns false, whether or not a bar was built.
        return false;
    }

    /**
     * 拦截事件
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Never intercepts an event.
        return false;
    }

    @Override
    public void onInitialize(H5CoreNode node) {

    }

    /**
     * A null or empty URL does nothing; errors from JumpUtil are logged and not rethrown.
     */
    private void gotoLifeHome(String ppHomeUrl) {
        if (!TextUtils.isEmpty(ppHomeUrl)) {
            try {
                JumpUtil.startH5OrActivty(ppHomeUrl);
            } catch (Throwable th) {
                LogCatLog.e(TAG, th);
            }
        }
    }

    /**
     * Turns the button into a plain link: transparent background, goto_label text in gray at 15dp,
     * and a click that opens ppHomeUrl. It is used both when the account is already followed and
     * after a follow succeeds.
     */
    private void toggleToGotoState(AUProcessButton followBtn, final Activity activity,
                                   final String ppHomeUrl) {
        followBtn.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        followBtn.setText(activity.getString(R.string.goto_label));
        followBtn.setTextColor(sGotoLabelColor);
        followBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Replaces any follow listener already set, so the button can no longer send follow
        // requests.
        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLifeHome(ppHomeUrl);
            }
        });
    }

}
