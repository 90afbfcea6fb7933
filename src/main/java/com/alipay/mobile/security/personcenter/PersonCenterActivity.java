/*
 * Shows a settings-style list built from the app manager's stages under the parent code
 * "PersonalCenter", and each row launches its app when tapped. loadStages fetches the stages on an
 * IO executor and rebuilds the rows on the UI thread, registering each row in itemViews by app id.
 * updateViews and loadAvatar then look rows up there and fill in certification, account, nickname
 * and avatar from the current UserInfo. User data is refreshed through AccountSettingManagerUtil,
 * whose callback toggles userInfoUpdating and redraws on success. A tapped row records a
 * RESUME_TYPE so the next onResume refreshes only what that page could have changed, and the
 * activity rebuilds the list whenever the app manager reports a change to the "PersonalCenter"
 * stages.
 */
package com.alipay.mobile.security.personcenter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.namecertify.service.NameCertifyCallback;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.AccountSettingManagerUtil;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.security.securitycommon.SecurityUtil;
import com.alipay.mobile.securitybiz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements Observer so that AppManageService can push stage-change notices into update().
 */
public class PersonCenterActivity extends BaseActivity implements ActivityStatusBarSupport, Observer {

    private APTitleBar titleBar = null;
    private LinearLayout itemsContainer = null;
    private AppManageService appManageService;

    //资料区域
    private APRoundAngleImageView avatarImage = null;
    /**
     * Latest user data read from authService, replaced on every resume that is not skipped and
     * after every successful update; updateViews, loadAvatar and the profile row's click handler
     * all read it, and they do nothing while it is null.
     */
    UserInfo userInfo = null;
    private AuthService authService;

    /**
     * Row views keyed by app id, filled while the list is built; updateViews and loadAvatar find
     * the certification, account, nickname and avatar rows here, and a repeated app id keeps only
     * the last row built.
     */
    private Map<String, AUSingleTitleListItem> itemViews = new ConcurrentHashMap<String, AUSingleTitleListItem>();
    private Map<String, String> stringCache = new ConcurrentHashMap<String, String>();
    /**
     * True between beforeUpdateUserInfo and onUserInfoUpdated; while set, onResume returns early
     * without reloading userInfo or consuming resumeType.
     */
    private AtomicBoolean userInfoUpdating = new AtomicBoolean(false);
    /**
     * Set by a row click just before leaving for another page, and consumed by the next onResume
     * that is not skipped, which then resets it to FIRST.
     */
    RESUME_TYPE resumeType = RESUME_TYPE.FIRST;
    /**
     * Written on the IO thread under stagesLock; the UI runnable reads the field when it runs, so
     * it renders whichever list was stored last.
     */
    private List<Stage> stages;
    /**
     * Serialises loads so that each fetch, assignment and post to the UI thread happens as one
     * step.
     */
    private Object stagesLock = new Object();
    BadgeSDKService badgeService;
    /**
     * Badge data for the invite row, stored by the badge callback (possibly null) and passed back
     * to the badge service on show and on click.
     */
    BadgeInfo inviteBadgeInfo;
    /**
     * Red-point view attached to the invite row; it is hidden on click and shown once badge data
     * arrives.
     */
    View inviteGiftView;

    SchemeService schemeService;
    private MultimediaImageService imageService;

    @Override
    public int getStatusBarColor() {
        return -14974254;
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);

        // Services are looked up before updateUserInfo runs because its callback reads
        // authService; if authService were still null, a successful update would skip the redraw.
        this.schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        this.authService = (AuthService) mApp.getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        this.imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        this.badgeService = (BadgeSDKService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(BadgeSDKService.class.getName());
        //获取最新的个人信息
        AccountSettingManagerUtil.updateUserInfo(userInfoUpdatedCallback, "TAOBAO_NICK", "NAME", "IS_CERTIFIED", "REALNAME_STATUS", "GENDER");

        this.itemsContainer = (LinearLayout) findViewById(R.id.items_container);
        titleBar = (APTitleBar) findViewById(R.id.titleBar);
        titleBar.changeBlue();

        appManageService = (AppManageService) this.getExtServiceByInterface(AppManageService.class.getName());
        // Asks the app manager to refresh the "PersonalCenter" stages and then registers for its
        // change notices; update() reloads the list when a notice arrives, while loadStages below
        // fetches the current stages straight away.
        appManageService.updateParentStages(new String[]{"PersonalCenter"});
        appManageService.addObserver(this);

        // 加载stages
        this.loadStages();

        SpmTracker.onPageCreate(this, "a199.b2255");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
        // Stops stage-change notices so update() no longer starts loads for this destroyed
        // activity, and clearing itemViews drops the row references.
        this.appManageService.removeObserver(this);
        this.itemViews.clear();
        this.stringCache.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a199.b2255", "common", null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SpmTracker.onPageResume(this, "a199.b2255");
        // While an update is in flight the method returns before reloading userInfo, so resumeType
        // is not reset and the exposure below is not sent; the pending type is handled on a later
        // resume, and the in-flight callback redraws on success.
        if (this.userInfoUpdating.get()) {
            LoggerFactory.getTraceLogger().info("PersonCenterActivity", "resume when userinfo is undating");
            return;
        }
        // Reloaded on every resume that gets past the check above, because the page the user
        // returns from may have changed the account data.
        userInfo = this.authService.getUserInfo();

        // Each resume type refreshes only what its page could change: the Taobao nickname, the
        // avatar (drawn from the just-reloaded userInfo without a server call), or the name and
        // certification fields.
        if (resumeType != null && resumeType == RESUME_TYPE.FROM_TAOBAO_NIKENAME) {
            //获取最新的淘宝昵称
            AccountSettingManagerUtil.updateUserInfo(userInfoUpdatedCallback, "TAOBAO_NICK");
            LoggerFactory.getTraceLogger().info("PersonCenterActivity", "resume from taobao nickname");

        } else if (resumeType != null && resumeType == RESUME_TYPE.FROM_PERSON_PAGE) {
            this.loadAvatar();
        } else if (resumeType != null && resumeType == RESUME_TYPE.FROM_IDENTIFY) {
            //获取最新的实名信息
            AccountSettingManagerUtil.updateUserInfo(userInfoUpdatedCallback, "NAME", "IS_CERTIFIED", "REALNAME_STATUS", "GENDER");
        }

        // Reset after dispatch, so a plain resume, such as returning from a row whose click sets
        // no type, does no extra refresh.
        resumeType = RESUME_TYPE.FIRST;

        // Exposure is logged on every resume that is not skipped by the update check.
        SpmTracker.expose(this, "a199.b2255.c19141", "common");
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only change notices for the "PersonalCenter" parent stage trigger a reload; any other
        // observed data is ignored.
        if (data instanceof MemoryAppsChangeNotify) {
            if ("PersonalCenter".equals(((MemoryAppsChangeNotify) data).getParentStageCode())) {
                this.loadStages();
            }
        }
    }

    /**
     * Fetches the stages off the main thread, then rebuilds every row on the UI thread and ends
     * with updateViews so the new rows show the current user data. Nothing happens when
     * TaskScheduleService is missing, and a null stage list leaves the current rows in place,
     * whereas an empty list clears them.
     */
    private void loadStages() {
        TaskScheduleService schedule =
                (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (schedule != null) {
            schedule.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (stagesLock) {
                        // The fetch, the assignment and the post all happen under stagesLock, so
                        // overlapping loads store and post their lists one at a time.
                        stages = appManageService.getStages("PersonalCenter");

                        if (stages != null) {
                            // The rebuild is posted to the UI thread because the views can only be
                            // changed there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final List<Stage> stages = PersonCenterActivity.this.stages;
                                    if (null != itemsContainer) {
                                        // Rows are rebuilt from scratch: the old views are dropped
                                        // before the stage list is walked.
                                        itemsContainer.removeAllViews();
                                        if (null != stages && !stages.isEmpty()) {
                                            for (int groupIndex = 0; groupIndex < stages.size(); groupIndex++) {
                                                // Each app of each stage becomes one row, so row
                                                // order follows stage order first and then app order
                                                // within the stage.
                                                List<App> apps = stages.get(groupIndex).getApps();
                                                for (int appIndex = 0; appIndex < apps.size(); appIndex++) {
                                                    final App app = apps.get(appIndex);
                                                    // The row is inflated without being attached and is
                                                    // added to itemsContainer only at the end of this
                                                    // loop body, after its params, listener and extras
                                                    // are set.
                                                    ViewGroup itemView = (ViewGroup) getLayoutInflater().inflate(R.layout.view_personcenter_item, itemsContainer, false);
                                                    AUSingleTitleListItem item = (AUSingleTitleListItem) itemView.findViewById(R.id.list_item);
                                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                                    // The first row of every group after the first gets
                                                    // a top margin that separates the groups; for groups
                                                    // [A, B] and [C], only C gets it.
                                                    if (appIndex == 0 && groupIndex > 0) {
                                                        params.topMargin = getResources().getDimensionPixelSize(R.dimen.default_row_margin);
                                                    }
                                                    item.setArrowVisibility(true);
                                                    item.setLeftText(app.getName("PersonalCenter"));
                                                    // The row type follows the row's place in its group:
                                                    // a group of one gets 16, and in a group of three
                                                    // the rows get 17, 19 and 18 (first, middle, last).
                                                    int icount = apps.size();
                                                    if (icount == 1) {
                                                        item.setType(16);
                                                    } else {
                                                        if (appIndex == 0) {
                                                            item.setType(17);
                                                        } else if (appIndex == icount - 1) {
                                                            item.setType(18);
                                                        } else {
                                                            item.setType(19);
                                                        }
                                                    }
                                                    // This row only displays the secured logon id that
                                                    // updateViews sets, so it gets no arrow and no click
                                                    // listener.
                                                    if ("20000308".equals(app.getAppId())) {
                                                        //不跳转，
                                                        item.setClickable(false);
                                                        item.setArrowVisibility(false);
                                                    } else {
                                                        // Indexes are shifted to 1-based for the click
                                                        // tracking id; the third row of the second group is
                                                        // logged as a199.b2255.c4998_2.3.
                                                        final int groupIdx = groupIndex + 1;
                                                        final int appIdx = appIndex + 1;
                                                        if (item != null && app != null) {
                                                            item.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    if (app != null) {
                                                                        // This check is not exclusive: the row also falls
                                                                        // through to the generic launch below, and the
                                                                        // recorded type makes the next resume re-fetch only
                                                                        // TAOBAO_NICK.
                                                                        if ("20000710".equals(app.getAppId())) {
                                                                            resumeType = RESUME_TYPE.FROM_TAOBAO_NIKENAME;
                                                                        }
                                                                        if ("20000186".equals(app.getAppId())) {
                                                                            // Without user data the click is ignored entirely,
                                                                            // including the click log at the end.
                                                                            if (userInfo == null) {
                                                                                return;
                                                                            }
                                                                            resumeType = RESUME_TYPE.FROM_PERSON_PAGE;

                                                                            // The profile page is opened through the scheme
                                                                            // service, with the current user's id and logon id
                                                                            // placed in the URI.
                                                                            String uri = "alipays://platformapi/startapp?appId=" + "20000186"
                                                                                    + "&actionType=profile&userId=" + userInfo.getUserId()
                                                                                    + "&source=by_wealthhome&loginId=" + userInfo.getLogonId() + "&skipAuth=true";
                                                                            schemeService.process(Uri.parse(uri));
                                                                        } else if ("20000038".equals(app.getAppId())) {
                                                                            // The certify callback is empty; the new name and
                                                                            // certification state are fetched on the next resume
                                                                            // through FROM_IDENTIFY.
                                                                            resumeType = RESUME_TYPE.FROM_IDENTIFY;
                                                                            NameCertifyService nameCertifyService = (NameCertifyService) mApp.getMicroApplicationContext().getExtServiceByInterface(NameCertifyService.class.getName());
                                                                            if (nameCertifyService != null) {
                                                                                Bundle params = new Bundle();
                                                                                params.putString("bizCode", "mobile_certify");
                                                                                LoggerFactory.getTraceLogger().info("PersonCenterActivity", "go namecertify");
                                                                                nameCertifyService.doCertify(params, new NameCertifyCallback() {
                                                                                    @Override
                                                                                    public void onResult(boolean success, boolean abort, String result, Bundle info) {

                                                                                    }
                                                                                });
                                                                            }
                                                                        } else {

                                                                            // The invite row reports the click to the badge
                                                                            // service and hides its red point, then continues
                                                                            // into the generic launch that follows.
                                                                            if ("68687133".equals(app.getAppId())) {
                                                                                if (null != badgeService && null != inviteBadgeInfo) {
                                                                                    badgeService.reportAction(BadgeSDKService.ACTION.CLICK, inviteBadgeInfo);
                                                                                }
                                                                                if (inviteGiftView != null) {
                                                                                    inviteGiftView.setVisibility(View.GONE);
                                                                                }
                                                                                SpmTracker.click(this, "a199.b2255.c19141.d34686", "common");
                                                                            }
                                                                            // Launch order: an http URI opens as a micro app, an
                                                                            // alipays URI goes to the scheme service with
                                                                            // &skipAuth=true appended, and an empty or other URI
                                                                            // falls back to authAndLaunch.
                                                                            String schemeUri = app.getStageSchemaUri("PersonalCenter");
                                                                            if (!TextUtils.isEmpty(schemeUri) && (schemeUri.startsWith("http") || schemeUri.startsWith("alipays"))) {
                                                                                if (schemeUri.startsWith("http")) {
                                                                                    SecurityUtil.startMicroApp(mApp, schemeUri);
                                                                                } else {
                                                                                    schemeService.process(Uri.parse(schemeUri + "&skipAuth=true"));
                                                                                }
                                                                            } else {
                                                                                // The Bundle stays null when the app has no extras,
                                                                                // so authAndLaunch then receives null rather than an
                                                                                // empty Bundle.
                                                                                Bundle params = null;
                                                                                Map<String, String> extras = app.getExtra("PersonalCenter");
                                                                                if (extras.size() != 0) {
                                                                                    params = new Bundle();
                                                                                    for (String key : extras.keySet()) {
                                                                                        // 将服务返回的参数全部设置到params
                                                                                        params.putString(key, extras.get(key));
                                                                                    }
                                                                                }
                                                                                app.authAndLaunch(params);
                                                                            }
                                                                        }

                                                                        // Every click that reaches this point is logged with
                                                                        // the row's app id, whichever branch launched it.
                                                                        String sid = String.format("a199.b2255.c4998_%d.%d", groupIdx, appIdx);
                                                                        Map<String, String> args = new HashMap<String, String>();
                                                                        args.put("appid", app.getAppId());
                                                                        SpmTracker.click(this, sid, "common", args);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }


                                                    // The profile row gets an avatar view on its right
                                                    // and a taller height; avatarImage points at this
                                                    // view, which loadAvatar fills later through
                                                    // updateViews.
                                                    if ("20000186".equals(app.getAppId())) {
                                                        //个人资料增加头像
                                                        View view = View.inflate(PersonCenterActivity.this, R.layout.view_person_center_avatar, null);
                                                        avatarImage = (APRoundAngleImageView) view.findViewById(R.id.person_center_avatar_img);
                                                        item.addRightView(view);
                                                        params.height = getResources().getDimensionPixelSize(R.dimen.person_center_avatar_row_height);
                                                    }

                                                    // The certification row starts with no right image
                                                    // but with the icon size set, ready for the icon
                                                    // updateViews picks from gender and certification
                                                    // state.
                                                    if ("20000038".equals(app.getAppId())) {
                                                        item.setRightImage((Drawable) null);
                                                        ImageView img = item.getRightImageView();
                                                        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                                                        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.person_center_identify_icon_height);
                                                        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.person_center_identify_icon_width);
                                                        img.setLayoutParams(layoutParams);
                                                    }

                                                    // The QR row gets a fixed square icon, and its size
                                                    // is set before the drawable.
                                                    if ("20000085".equals(app.getAppId())) {
                                                        item.setRightImage((Drawable) null);
                                                        ImageView img = item.getRightImageView();
                                                        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                                                        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.person_center_qrcode_icon_size);
                                                        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.person_center_qrcode_icon_size);
                                                        img.setLayoutParams(layoutParams);
                                                        item.setRightImage(R.drawable.person_center_qrcode);
                                                    }

                                                    if ("20000710".equals(app.getAppId())) {

                                                    }

                                                    // The invite row gets a red-point view and then asks
                                                    // the badge service for its badge; the view is
                                                    // filled and shown only when badge data arrives.
                                                    if ("68687133".equals(app.getAppId())) {
                                                        PersonCenterActivity.this.inviteGiftView = View.inflate(PersonCenterActivity.this, R.layout.view_person_invite_gift_red_point, null);
                                                        item.addRightViewAssit(inviteGiftView);
                                                        if (null != badgeService) {
                                                            badgeService.queryBadgeInfo(new IBadgeSpaceInfoCallback() {
                                                                @Override
                                                                public String getSpaceCode() {
                                                                    return "PROFILE_POINT";
                                                                }

                                                                @Override
                                                                public List<String> getValidWidgetIdList() {
                                                                    List<String> list = new ArrayList<String>();
                                                                    list.add("90100000013");
                                                                    return list;
                                                                }

                                                                @Override
                                                                public void onBadgeSpaceInfoUpdate(final BadgeSpaceInfo spaceInfo) {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (spaceInfo != null) {
                                                                                Map<String, BadgeInfo> badgeInfoMap = spaceInfo.badgeInfos;
                                                                                if (badgeInfoMap != null) {
                                                                                    BadgeInfo badgeInfo = badgeInfoMap.get("90100000013");
                                                                                    PersonCenterActivity.this.inviteBadgeInfo = badgeInfo;
                                                                                    if (badgeInfo != null) {
                                                                                        String badgeContent = badgeInfo.content;
                                                                                        Map<String, String> badgeInfoExt = badgeInfo.extInfo;
                                                                                        String subTitle = null;
                                                                                        String imgUrl = null;
                                                                                        if (badgeInfoExt != null) {
                                                                                            subTitle = badgeInfoExt.get("subtitle");
                                                                                            imgUrl = badgeInfoExt.get("url");
                                                                                        }
                                                                                        if (inviteGiftView != null) {
                                                                                            TextView redText = (TextView) inviteGiftView.findViewById(R.id.red_text);
                                                                                            ImageView redImg = (ImageView) inviteGiftView.findViewById(R.id.red_img);
                                                                                            BadgeView badgeView = (BadgeView) inviteGiftView.findViewById(R.id.red_point);
                                                                                            if (redText != null && redImg != null && badgeView != null) {
                                                                                                badgeService.updateView(badgeView, badgeInfo);
                                                                                                // The subtitle and image from extInfo are used only
                                                                                                // when the badge content is empty or just ".";
                                                                                                // otherwise only updateView renders the badge.
                                                                                                if (TextUtils.isEmpty(badgeContent) || ".".equals(badgeContent)) {
                                                                                                    if (!TextUtils.isEmpty(subTitle)) {
                                                                                                        redText.setText(subTitle);
                                                                                                    }
                                                                                                    if (!TextUtils.isEmpty(imgUrl)) {
                                                                                                        MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
                                                                                                        imageService.loadImage(imgUrl, redImg,null, "invite_gift");
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            // The view is shown and the exposure and SHOW report
                                                                                            // are sent whenever badge data for the widget
                                                                                            // exists, even if one of the inner views was not
                                                                                            // found.
                                                                                            inviteGiftView.setVisibility(View.VISIBLE);
                                                                                            SpmTracker.expose(PersonCenterActivity.this, "a199.b2255.c19141.d34686", "common");
                                                                                            if (null != badgeService && null != inviteBadgeInfo) {

                                                                                                badgeService.reportAction(BadgeSDKService.ACTION.SHOW, inviteBadgeInfo);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    });

                                                                    LoggerFactory.getTraceLogger().debug("PersonCenterActivity", "onBadgeSpaceInfoUpdate:" + spaceInfo);
                                                                }

                                                                @Override
                                                                public void localBadgeClickedToDismiss(BadgeRequest request) {
                                                                    // Only logged; nothing on the row changes here.
                                                                    LoggerFactory.getTraceLogger().debug("PersonCenterActivity", "localBadgeClickedToDismiss:" + request.toString());
                                                                }
                                                            });
                                                        }
                                                    }

                                                    // params is applied to the inner list item and
                                                    // carries the group margin and, for the profile row,
                                                    // the taller height.
                                                    item.setLayoutParams(params);
                                                    // Registering each row by app id lets updateViews
                                                    // and loadAvatar find rows without walking the
                                                    // container.
                                                    itemViews.put(app.getAppId(), item);
                                                    itemsContainer.addView(itemView);
                                                }
                                            }
                                        }


                                        // Called after every rebuild, including an empty one, so
                                        // data already held in userInfo appears on the new rows.
                                        updateViews();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }


    /**
     * Shared by all updateUserInfo calls in this activity; beforeUpdateUserInfo and
     * onUserInfoUpdated bracket each update through userInfoUpdating.
     */
    private AccountSettingManagerUtil.OnUserInfoUpdatedCallback userInfoUpdatedCallback = new AccountSettingManagerUtil.OnUserInfoUpdatedCallback() {
        @Override
        public void beforeUpdateUserInfo() {
            userInfoUpdating.set(true);
        }

        @Override
        public void onUserInfoUpdated(String wealthNode, int errorCode) {
            userInfoUpdating.set(false);
            // A non-zero errorCode only clears the busy flag: userInfo is not reloaded and the
            // rows keep their old data.
            if (errorCode == 0 && authService != null) {
                userInfo = authService.getUserInfo();
                updateViews();
            }
        }
    };

    /**
     * Does nothing while userInfo is null; otherwise it posts the work to the UI thread, so it can
     * be called from any thread, and any row missing from itemViews is skipped.
     */
    private void updateViews() {
        if (userInfo != null) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    //加载头像
                    loadAvatar();

                    //实名
                    AUSingleTitleListItem item = itemViews.get("20000038");
                    if (userInfo != null && item != null) {
                        // A certified user shows the user name, or the logon id when the name is
                        // empty, and an icon chosen by gender: "f" and "m" get their own icons,
                        // and any other value, including null, gets the unknown icon.
                        if (userInfo.isCertifyStatusOK()) {

                            //用户已实名
                            item.setRightText(TextUtils.isEmpty(userInfo.getUserName()) ? userInfo.getLogonId() : userInfo.getUserName());

                            String usexType = userInfo.getGender();

                            if ("f".equals(usexType)) {
                                item.setRightImage(R.drawable.realname_woman);
                            } else if ("m".equals(usexType)) {
                                item.setRightImage(R.drawable.realname_man);
                            } else {
                                item.setRightImage(R.drawable.realname_unknown);
                            }
                        } else {
                            item.setRightImage(R.drawable.realname_no);
                        }
                    }

                    //账号
                    item = itemViews.get("20000308");
                    if (userInfo != null && item != null) {
                        item.setRightText(userInfo.getSecuredLogonId());
                    }
                    //淘宝昵称
                    item = itemViews.get("20000710");
                    if (userInfo != null && item != null) {
                        item.setRightText(userInfo.getTaobaoNick());
                    }
                }
            });
        }
    }

    /**
     * Fills avatarImage only when user data and the profile row both exist: an empty avatar URL
     * gets the unset-avatar drawable, otherwise the URL is loaded through the image service with
     * the avatar drawable passed along. Both callers run it on the UI thread.
     */
    private void loadAvatar() {
        if (userInfo != null) {
            AUSingleTitleListItem item = itemViews.get("20000186");
            if (item != null) {
                String portraitUrl = userInfo.getUserAvatar();
                if (TextUtils.isEmpty(portraitUrl)) {
                    if (avatarImage != null) {
                        avatarImage.setImageResource(R.drawable.unset_avatar);
                    }
                } else {
                    if (imageService != null) {
                        imageService.loadImage(portraitUrl, avatarImage, getResources().getDrawable(R.drawable.avatar), "security_long");
                    }
                }
            }
        }
    }

    /**
     * Records which page a row click left for, so onResume knows what to refresh; FIRST means no
     * targeted refresh.
     */
    static enum RESUME_TYPE {
        FIRST, FROM_PERSON_PAGE, FROM_IDENTIFY, FROM_TAOBAO_NIKENAME
    }
}
