/*
 * Shows the settings page for one community: on creation it reads a cached query response for the
 * community id in the intent, fills the header (logo, name, summary, account owner) and builds the
 * setting rows from the response's config items. Row clicks and switch toggles go out through the
 * presenter, the protobuf RPC proxy or other app services. Results come back through the
 * ExitCommunityCallback methods, or through saveConfig's failure runnable, on the UI thread.
 * queryResp, communityId and community are set once in initViews and read by later handlers;
 * saveConfig and the nickname callback write back into queryResp so finish can hand the current
 * nickname to the caller. The intent can instead open straight into the nickname dialog, in which
 * case cancelling it ends the page.
 */
package com.alipay.mobile.group.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.beehive.template.view.TipPopView;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.framework.service.ext.ShortCutService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.group.R;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.db.table.GroupBox;
import com.alipay.mobile.group.proguard.community.FriendTabUpdater;
import com.alipay.mobile.group.proguard.community.GroupBoxManager;
import com.alipay.mobile.group.proguard.memberview.ExitCommunityCallback;
import com.alipay.mobile.group.proguard.presenter.GroupSettingPresenter;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.CardQueue;
import com.alipay.mobile.group.util.EditNickNameDialog;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.KeyboardUtil;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;
import com.alipay.mobilecommunity.common.service.rpc.model.ConfigItem;
import com.alipay.mobilecommunity.common.service.rpc.model.Dict;
import com.alipay.mobilecommunity.common.service.rpc.req.EditNickNameReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ExitCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.req.SaveConfigReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.ExitCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.SaveConfigResp;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The layout is bound by resource name and the view fields below are injected before initViews
 * runs. The page also serves as the ExitCommunityCallback whose methods update it after presenter
 * work; those methods are annotated to run on the UI thread.
 */
@EActivity(resName = "activity_group_setting")
public class GroupSettingActivity extends BaseActivity
    implements ExitCommunityCallback {

    /**
     * Starts from the titleBarRedPoint extra. onWindowFocusChanged shows the shortcut tooltip only
     * while this is true and then clears it on the first focus gain, so the tip appears at most
     * once per page instance.
     */
    private boolean showTip = true;
    /**
     * Point badge on the topicManage row. It exists only when that row is built while
     * topicRedPoint is true, so code that clears it checks for null.
     */
    private BadgeView topicBadgeView;
    /**
     * Taken from the titleBarTopicRedPoint extra. It decides whether the topicManage row gets a
     * badge, is set to false when that row is clicked, and is passed back to the caller in finish.
     */
    private boolean topicRedPoint;

    @ViewById(resName = "titlebar")
    APTitleBar titleBar;
    @ViewById(resName = "group_avatar")
    APImageView avatarView;
    @ViewById(resName = "group_intro_ll")
    APLinearLayout introLayout;
    @ViewById(resName = "group_intro")
    APTextView introText;
    @ViewById(resName = "group_name")
    APTextView nameText;
    @ViewById(resName = "dynamic_setting_area")
    APLinearLayout settingContainer;
    @ViewById(resName = "group_guide_link")
    APTextView guideLink;
    @ViewById(resName = "account_owner")
    AUSingleTitleListItem accountOwnerItem;
    @ViewById(resName = "short_cut")
    APTextView shortCutText;

    /**
     * Cached community query found by id in initViews. Header, rows and nickname are read from it.
     * saveConfig and the nickname callback change it in place and then call
     * invalidCachedSerializedSize so its cached size is recomputed.
     */
    QueryCommunityResp queryResp;
    /**
     * Taken from the response's baseInfo rather than from the intent. It is used as the id in
     * every request, shortcut, share link and log entry made after initViews.
     */
    String communityId;
    Community community;
    private String logoUrl;

    /**
     * Groups digits by thousands for the member count; for example 12345 is shown as "12,345" and
     * 7 as "7".
     */
    private final static DecimalFormat memberFormat = new DecimalFormat(",###,##0");

    /**
     * Created in initViews only when the app is a GroupApp. It supplies the IO executor and sends
     * the nickname edit and exit requests.
     */
    GroupSettingPresenter presenter;
    TipPopView tipPopView;
    /**
     * Protobuf RPC proxy used by saveConfig. initViews ends the page when the proxy is null, so a
     * built page always has one.
     */
    private CommunityHybridPbRpc pbRpc;

    /**
     * Row that shows the nickname. It is kept so the nickname result can update its right text in
     * place instead of rebuilding all rows.
     */
    private APTableView nickItem;
    /**
     * True when the intent's path extra is "nickNameEdit". The page then opens the nickname dialog
     * at once, and cancelling that dialog finishes the page.
     */
    private boolean isNickEditMode = false;

    APPopMenu popMenu;
    private BadgeView badgeView;
    /**
     * The editNickname config item from queryResp. The nickname callback writes the new name into
     * its value so the cached response matches the row.
     */
    private ConfigItem nickConfigItem = null;
    /**
     * Backs popMenu. Items are dispatched by their type, not their position: type 1 shares the
     * community and type 0 opens the complaint flow.
     */
    final ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
    /**
     * Count on the dmPreference badge: 1 shows a point and 0 hides it. Any switch toggle sets it
     * back to 0.
     */
    private int badgeCount = 0;
    /**
     * Source tag from the intent. It is only passed to the page-open log entry.
     */
    private String sourceId;

    /**
     * Runs once after view injection. It validates the host app and intent, reads the cached
     * query, optionally opens the nickname dialog, then fills the header, menu, shortcut text and
     * rows. If the app is not a GroupApp, or no usable response or RPC proxy is available, the
     * page finishes.
     */
    @AfterViews
    final void initViews(){
        if(!(mApp instanceof GroupApp)) {
            LogCatUtil.error("GroupSettingActivity", "current mApp is not GroupApp, so finish");
            finish();
        } else {
            // The activity is passed both as the context and as the callback, so presenter results
            // reach the ExitCommunityCallback methods further down.
            presenter = new GroupSettingPresenter(this, this, (GroupApp)mApp);
            Intent intent = getIntent();
            if(intent == null) {
                finish();
            }
            // The id may come as "communityId" or, when that is empty, as "groupId". Both forms
            // open the same page.
            String intentCommunityId = intent.getStringExtra("communityId");
            if (TextUtils.isEmpty(intentCommunityId)) {
                intentCommunityId = intent.getStringExtra("groupId");
            }
            if(!TextUtils.isEmpty(intentCommunityId)) {
                // The response is only looked up in CardQueue, with no network call here. If
                // nothing is cached for this id, queryResp stays null and the page later finishes.
                queryResp = CardQueue.getQueryResp(intentCommunityId);
            }
            String scene_name_in_group = intent.getStringExtra("nickName");
            String mode = intent.getStringExtra("title");
            String desc = intent.getStringExtra("desc");
            // Both red-point flags default to false when the extras are missing.
            showTip = intent.getBooleanExtra("titleBarRedPoint",false);
            topicRedPoint = intent.getBooleanExtra("titleBarTopicRedPoint",false);
            sourceId = intent.getStringExtra("sourceId");
            isNickEditMode = "nickNameEdit".equals(intent.getStringExtra("path"));
            // In nick-edit mode the dialog uses the title, nickName and desc extras. Its cancel
            // runnable finishes the page, so backing out of the dialog also leaves this screen.
            if(isNickEditMode) {
                //jump to edit nick page directly. only this case here
                showEditNickDialog(intentCommunityId, mode, scene_name_in_group, resolveNoticeText(desc), new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
                // Without a cached response only the dialog matters. The header views are hidden
                // and setup stops here, so no rows, menu or tracking are built. With a response,
                // setup continues and the full page sits behind the dialog.
                if ((queryResp == null) || (queryResp.baseInfo == null)) {
                    introLayout.setVisibility(View.GONE);
                    guideLink.setVisibility(View.GONE);
                    avatarView.setVisibility(View.GONE);
                    return;
                }
            }

            // The RPC proxy is fetched before the guard below so that a missing proxy also ends
            // the page.
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
            pbRpc = rpcService.getPBRpcProxy(CommunityHybridPbRpc.class);
            // All three are needed: baseInfo feeds the header and ids, and pbRpc is needed by
            // saveConfig. If any is missing, the else branch at the end finishes the page.
            if((queryResp != null) && (queryResp.baseInfo != null) && (pbRpc != null)) {
                community = queryResp.baseInfo;
                communityId = community.communityId;
                logoUrl = community.logoUrl;
                String title = community.title;
                // hasJoined is a Boolean, so a null value counts as not joined and hides the
                // settings rows. The rows are still built into the hidden container.
                settingContainer.setVisibility(queryResp.hasJoined != null && queryResp.hasJoined == true ? View.VISIBLE : View.GONE);
                introText.setText(community.summary==null? "" : community.summary);

                titleBar.setGenericButtonVisiable(false);

                // 如果获取失败image为null则显示默认头像
                MultimediaImageService multimediaImageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
                // Loads the logo at 160 by 160. The default logo drawable is shown when loading
                // fails.
                multimediaImageService.loadImage(logoUrl, avatarView,getResources().getDrawable(R.drawable.group_default_logo),160, 160, "wallet_group");
                nameText.setText(title);

                // The more menu is only offered to joined or subscribed users; for anyone else the
                // title bar button stays hidden from the call above.
                if (Boolean.TRUE.equals(queryResp.hasJoined) || Boolean.TRUE.equals(queryResp.subscribed)) {
                    try {
                        PopMenuItem item = new PopMenuItem(getString(R.string.share_message), R.drawable.share);
                        item.setType(1);
                        menuItems.add(item);
                        item = new PopMenuItem(getString(R.string.complain_to_alipay), R.drawable.report_menu);
                        item.setType(0);
                        menuItems.add(item);
                        // The menu is built from menuItems as it stands here; items added later
                        // would not change indexes already passed to onItemClick.
                        popMenu = new APPopMenu(this, menuItems);
                        popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                try {
                                    // Reads the type of the clicked entry, so reordering menuItems
                                    // does not change which action runs.
                                    int type = menuItems.get(index).getType();
                                    if (type == 0) {
                                        // MessageFormat puts the community id in the {0} slot of
                                        // the complaint link before it is opened through JumpUtil.
                                        JumpUtil.startH5OrActivty(MessageFormat.format("https://securityassistant.example/flow/enterFlow.htm?flowId=complain_QUANZI&complainScene=complain&complainSubScene=QUANZI&complainTargetId={0}", communityId));
                                    } else if (type == 1) {
                                        String userId = "";
                                        AuthService mAuthService = (AuthService) AlipayApplication
                                                .getInstance().getMicroApplicationContext()
                                                .getExtServiceByInterface(AuthService.class.getName());
                                        // userId stays empty when nobody is logged in. The share
                                        // token action then carries an empty fromUserId.
                                        if (mAuthService.isLogin() && mAuthService.getUserInfo() != null) {
                                            userId = mAuthService.getUserInfo().getUserId();
                                        }
                                        CommonShareService shareService = MicroServiceUtil.getExtServiceByInterface(CommonShareService.class);
                                        if (shareService != null) {
                                            ShareContent content = new ShareContent();
                                            content.setContent(community.summary);
                                            content.setContentType("url");
                                            content.setTitle(community.title);
                                            if(community.logoUrl != null && !community.logoUrl.startsWith("http:") && !community.logoUrl.startsWith("https:") && !community.logoUrl.startsWith("alipays://")) {
                                                content.setImgUrl(String.format("https://image-cdn.example/rest/1.0/image?fileIds=%s&zoom=original", community.logoUrl));
                                            } else {
                                                content.setImgUrl(community.logoUrl);
                                            }
                                            // The share link always opens the community homepage
                                            // with this community's id as groupId.
                                            content.setUrl(String.format("alipays://platformapi/startapp?appId=20000943&%s=%s&%s=%s&startMultApp=YES&appClearTop=false", "path", "homepage", "groupId", community.communityId));

                                            HashMap<String, Object> extraInfo = new HashMap<String, Object>();
                                            extraInfo.put("bizType", "MY_CIRCLES");
                                            extraInfo.put("shareTitle", GroupSettingActivity.this.getString(R.string.share_token_title));
                                            extraInfo.put("title", community.title);
                                            extraInfo.put("desc", GroupSettingActivity.this.getString(R.string.share_token_desc));
                                            extraInfo.put("icon", community.logoUrl);
                                            extraInfo.put("btn1", GroupSettingActivity.this.getString(R.string.share_token_cancel));
                                            extraInfo.put("btn1A", "");
                                            extraInfo.put("btn2", GroupSettingActivity.this.getString(R.string.share_token_ok));
                                            // The confirm button of the share token opens the same
                                            // homepage, adding the sharing user and
                                            // sourceId=shareToken so the target page can tell
                                            // where the visit came from.
                                            String action = "alipays://platformapi/startapp?appId=20000943&path=homepage&groupId=" + communityId + "&fromUserId=" + userId;
                                            extraInfo.put("btn2A", action + "&sourceId=shareToken");
                                            try {
                                                LauncherApplicationAgent mLauncherApplicationAgent = LauncherApplicationAgent.getInstance();
                                                MicroApplicationContext context = mLauncherApplicationAgent.getMicroApplicationContext();
                                                if (context != null) {
                                                    ConfigService configService = (ConfigService) context.getExtServiceByInterface(ConfigService.class.getName());
                                                    // Three cases for the lead text: a null config uses
                                                    // the built-in default with the title appended; an
                                                    // empty value or "0" adds no preContent or
                                                    // endContent; any other value is used with
                                                    // Group_Name replaced by the title. For example,
                                                    // "Join Group_Name now" with the title "Runners"
                                                    // becomes "Join Runners now".
                                                    String str = configService.getConfig("club_custom_sharetoken_precontent");
                                                    if (str == null) {//if null
                                                        extraInfo.put("preContent", "#吱口令#长按复制此条消息，打开示例钱包加入" + community.title);//default
                                                        extraInfo.put("endContent", "");
                                                    } else if (str.isEmpty() || str.equals("0")) {//no add precontent
                                                    } else {
                                                        if (str.contains("Group_Name")) {
                                                            str = str.replace("Group_Name", community.title);
                                                        }
                                                        extraInfo.put("preContent", str);//config
                                                        extraInfo.put("endContent", "");
                                                    }
                                                }

                                            } catch (Exception ex) {
                                                // A failure while reading the config only skips the
                                                // lead text. The share itself still goes ahead with
                                                // the remaining extra info.
                                                LogCatLog.e("GroupSettingActivity", ex);
                                            }
                                            content.setExtraInfo(extraInfo);
                                            // The title bar's generic button is passed to the
                                            // share service as the anchor view.
                                            shareService.share(GroupSettingActivity.this, titleBar.getGenericButton(), null, content, "20000943_share_group", null);
                                            try {
                                                String communityIdT = communityId;
                                                try {
                                                    Behavor behavor = new Behavor();
                                                    behavor.setSeedID("a24.b83.c217.d274");
                                                    behavor.setUserCaseID("quanzi88888");
                                                    behavor.setBehaviourPro("Group");
                                                    behavor.setParam1(communityIdT);
                                                    LoggerFactory.getBehavorLogger().click(behavor);
                                                } catch (Throwable e) {
                                                    LogCatUtil.error("TrackIntegrator", e);
                                                }
                                            } catch (Throwable e) {
                                                LogCatLog.e("GroupSettingActivity", e);
                                            }
                                        }
                                    }
                                } catch(Throwable e) {
                                    LogCatLog.e("GroupSettingActivity", e);
                                }
                            }
                        });

                        titleBar.setGenericButtonVisiable(true);
                        titleBar.setGenericButtonIconResource(R.drawable.more_btn_selector);
                        titleBar.setGenericButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same button toggles the menu: a second tap while it is
                                // showing dismisses it.
                                if (popMenu.getPopWindow().isShowing()) {
                                    popMenu.dismiss();
                                } else {
                                    popMenu.showAsDropDownRight(v);
                                }
                            }
                        });
                    } catch(Throwable e) {
                        LogCatLog.e("GroupSettingActivity", e);
                    }
                }

                // The shortcut text view may be missing from the layout, so the shortcut text,
                // tooltip and exposure log are all skipped when it is null.
                if(shortCutText != null) {
                    SpannableString spanText = new SpannableString(getResources().getString(R.string.short_cut));
                    // Only the text from index 7 to the end is colored, so the first seven
                    // characters of the string resource keep the default color.
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#108EE9")), 7, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    shortCutText.setText(spanText);
                    shortCutText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogCatLog.d("GroupSettingActivity", "add short cut");
                            addShortCut();
                        }
                    });
                    // The tooltip is created here but shown only from onWindowFocusChanged.
                    // Tapping it both dismisses it and installs the shortcut.
                    tipPopView = new TipPopView(this);
                    tipPopView.setTipClickedListener(new TipPopView.OnToolTipClickedListener() {
                        @Override
                        public void onToolTipClicked(final View tipView) {
                            tipPopView.dismiss();
                            addShortCut();
                        }
                    });

                    String communityIdT = communityId;
                    try {
                        Behavor behavor = new Behavor();
                        behavor.setSeedID("a24.b409.c1040.d13692");
                        behavor.setUserCaseID("quanzi88888");
                        behavor.setBehaviourPro("Group");
                        behavor.addExtParam("community_id", communityIdT);
                        LoggerFactory.getBehavorLogger().event("exposure", behavor);
                    } catch (Throwable e) {
                        LogCatUtil.error("TrackIntegrator", e);
                    }
                }

                // The owner row is filled before the rows are built. The page-open log uses the
                // intent id and sourceId, not the id from the response.
                refreshAccountOwner(queryResp);
                buildConfigItems(queryResp);
                String communityIdT = intentCommunityId;
                String sourceIdT = this.sourceId;
                try {
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("a24.b409");
                    behavor.setUserCaseID("quanzi88888");
                    behavor.setBehaviourPro("Group");
                    behavor.setParam1(communityIdT);
                    behavor.setParam2(sourceIdT);
                    LoggerFactory.getBehavorLogger().openPage(behavor);
                } catch (Throwable e) {
                    LogCatUtil.error("TrackIntegrator", e);
                }
            } else {
                // Reached when the response, its baseInfo or the RPC proxy is missing. The page
                // finishes without building anything.
                finish();
            }
        }
    }

    /**
     * Installs a home screen shortcut that opens this community's homepage with sourceId
     * "shortCut". The icon is copied from whatever the avatar view is currently showing, so it is
     * the loaded logo or the default logo. This assumes initViews has set community and the avatar
     * has a drawable.
     */
    private void addShortCut() {
        ShortCutService shortCutService = (ShortCutService) AlipayApplication
            .getInstance().getMicroApplicationContext()
            .findServiceByInterface(ShortCutService.class.getName());
        ShortCutService.SCInfo scInfo = new ShortCutService.SCInfo();
        scInfo.shortcutType = 1;
        scInfo.shortcutUniqueId = communityId;
        scInfo.appId = "20000943";
        scInfo.title = community.title;
        scInfo.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;

        // The drawable is drawn into a new bitmap at its intrinsic size. RGB_565 is chosen only
        // for fully opaque drawables, and ARGB_8888 for all others so transparency is kept.
        Drawable drawable = avatarView.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; without them the drawable would paint into an empty
        // rectangle and the icon would be blank.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        scInfo.iconBitmap = bitmap;

        Map<String, String> params = new HashMap<String, String>();
        params.put("path", "homepage");
        params.put("groupId", communityId);
        params.put("sourceId", "shortCut");
        scInfo.params = params;
        // No confirmation dialog is requested, only result toasts, so a tap installs at once.
        scInfo.needConfirmDialog = false;
        scInfo.needTipToasts = true;

        try {
            // The callback logs a click for any result, success or not. An exception from the
            // service is only logged.
            shortCutService.installShortcut(scInfo, new ShortCutService.SCCallback() {
                @Override
                public void onShortcutResult(ShortCutService.SCResult result) {
                    String communityIdT = communityId;
                    try {
                        Behavor behavor = new Behavor();
                        behavor.setSeedID("a24.b409.c1040.d13692");
                        behavor.setUserCaseID("quanzi88888");
                        behavor.setBehaviourPro("Group");
                        behavor.addExtParam("community_id", communityIdT);
                        LoggerFactory.getBehavorLogger().click(behavor);
                    } catch (Throwable e) {
                        LogCatUtil.error("TrackIntegrator", e);
                    }
                }
            });
        } catch (Exception ex) {
            LogCatLog.e("GroupSettingActivity", ex);
        }
    }

    /**
     * Fills the account owner row from the response's extDict entries. merchantType "0" shows the
     * personal-account label; "1" shows merchantName, or hides the row when the name is empty; any
     * other or missing type hides the row. A null response leaves the row as it is.
     */
    private void refreshAccountOwner(QueryCommunityResp queryResp) {
        if (queryResp != null) {
            String merchantTypeValue = null;
            String merchantNameValue = null;
            if (queryResp.extDict != null) {
                // When a key appears more than once, the last entry wins.
                for (Dict d : queryResp.extDict) {
                    if ("merchantType".equals(d.key)) {
                        merchantTypeValue = d.value;
                    } else if ("merchantName".equals(d.key)) {
                        merchantNameValue = d.value;
                    }
                }
            }
            if ("0".equals(merchantTypeValue)) {
                accountOwnerItem.setRightText(getString(R.string.account_personal));
            } else if ("1".equals(merchantTypeValue)) {
                if (!TextUtils.isEmpty(merchantNameValue)) {
                    accountOwnerItem.setRightText(merchantNameValue);
                } else {
                    accountOwnerItem.setVisibility(View.GONE);
                }
            } else {
                accountOwnerItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns queryResp.configItems into views in list order. Native items are matched by key,
     * "switch" items save through saveConfig, "link" items open their action, and a "divider" only
     * adds spacing to the row before it. Unknown types or keys produce no view. The whole build is
     * wrapped in a catch, so a failure stops the build and keeps the rows added so far.
     */
    private void buildConfigItems(final QueryCommunityResp queryResp) {
        try{
            final String communityId = queryResp.baseInfo.communityId;
            // Clearing first lets the method run again without stacking duplicate rows.
            settingContainer.removeAllViews();
            if((queryResp != null) && (queryResp.configItems != null)
                && (!queryResp.configItems.isEmpty())) {
                final int size = queryResp.configItems.size();
                // kept across iterations so that a divider can adjust the previous item
                View configComp = null;
                for (int i = 0; i < size; i++) {
                    final ConfigItem item = queryResp.configItems.get(i);
                    if(item != null) {
                        // Native items have fixed behaviour chosen by key; their title and value
                        // only feed the labels.
                        if("native".equals(item.type)) {
                            if("memberList".equals(item.key)) {
                                APTableView memListItem = createTableItem(item, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openMemberList();
                                    }
                                });
                                try {
                                    // The value is the member count as text. For example "1250"
                                    // shows "1,250", while "0", "-1" or an empty value hides the
                                    // right text with INVISIBLE, which keeps the row height. A
                                    // value that does not parse is only logged.
                                    String numStr = item.value;
                                    if(!TextUtils.isEmpty(numStr)) {
                                        final int number = Integer.parseInt(numStr);
                                        if((number == 0) || (number == -1)) {
                                            memListItem.getRightTextView().setVisibility(View.INVISIBLE);
                                        } else {
                                            memListItem.setRightText(memberFormat.format(number));
                                        }
                                    } else {
                                        memListItem.getRightTextView().setVisibility(View.INVISIBLE);
                                    }
                                } catch(Throwable e) {
                                    LogCatLog.e("GroupSettingActivity", e);
                                }
                                configComp = memListItem;
                                applyClickable(configComp, item);
                            } else if("editNickname".equals(item.key)) {
                                // The reference is kept so a nickname result can update the item's
                                // value in place.
                                nickConfigItem = item;//保存引用
                                final String cidT = communityId;
                                APTableView nickItemT = createTableItem(item, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The nickname shown in the dialog is read from queryResp
                                        // when clicked, so it reflects earlier edits. The null
                                        // cancel runnable keeps the page open after the dialog
                                        // closes.
                                        showEditNickDialog(cidT, getString(R.string.group_edit_nick_title), queryResp.nickName, resolveNoticeText(null), null);//null表示修改完成后不关闭当前页
                                    }
                                });
                                nickItem = nickItemT;//因为修改后本地更新引用，故缓存该对象
                                configComp = nickItemT;
                                applyClickable(configComp, item);
                            } else if("qrCode".equals(item.key)) {
                                configComp = createTableItem(item, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openQrCode();
                                    }
                                });
                                applyClickable(configComp, item);
                            } else if("stick".equals(item.key)) {
                                // The pinned state comes from the local GroupBox store, not from
                                // the config value; the switch is off when no box exists for this
                                // community.
                                GroupBox groupBox = GroupBoxManager.getInstance()
                                    .queryBox(GroupSettingActivity.this.communityId);
                                boolean top = (groupBox != null) && groupBox.top;
                                AUSwitchListItem topItem = createSwitchItem(item);
                                topItem.setSwitchStatus(top);
                                topItem.setVisibility(View.VISIBLE);
                                applySwitchEnabled(topItem, item);
                                topItem.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                                        // Without a presenter the switch changes on screen only.
                                        // Otherwise the pin is stored on the IO executor, off the
                                        // UI thread.
                                        if (presenter != null){
                                            presenter.getIoExecutor().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    GroupBoxManager.getInstance().top(queryResp, b);
                                                    if (b){
                                                        FriendTabUpdater friendTabUpdater = FriendTabUpdater.getInstance();
                                                        try {
                                                            // When pinning turns on, a friend tab entry is
                                                            // created only if the query for it finds none, so
                                                            // repeated pins do not add entries.
                                                            if (friendTabUpdater.queryTab("67", "20000943group") == null) {
                                                                friendTabUpdater.updateTabStatus(GroupUtil.getStringResource(R.string.life_group_for_friendTab),
                                                                        "20000943group", null, 0, "point");
                                                            }
                                                        } catch (Throwable e) {
                                                            LogCatLog.e("FriendTabUpdate.class", e);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                                configComp = topItem;
                            } else if("quitCommunity".equals(item.key)) {
                                // 退出社群
                                APButton btn = (APButton)LayoutInflater.from(this).inflate(R.layout.quit_community_btn, settingContainer, false);
                                if(!TextUtils.isEmpty(item.title)) {
                                    btn.setText(item.title);
                                }
                                btn.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        final GroupSettingActivity activity = GroupSettingActivity.this;
                                        AuthService mAuthService = (AuthService) AlipayApplication
                                                .getInstance().getMicroApplicationContext()
                                                .getExtServiceByInterface(AuthService.class.getName());
                                        // If no user is logged in, the tap does nothing.
                                        if (mAuthService.isLogin() && mAuthService.getUserInfo() != null) {
                                            String userId = mAuthService.getUserInfo().getUserId();
                                            // The creator gets a notice instead of the exit
                                            // confirmation, so a community is never left by its
                                            // creator through this button.
                                            if (TextUtils.equals(userId, activity.queryResp.baseInfo.createUserId)) {
                                                activity.alert(null,
                                                        activity.getString(R.string.can_not_delete),
                                                        activity.getString(R.string.confirm),
                                                        null, null, null);
                                            } else {
                                                // 退出群
                                                activity.alert(null,
                                                        activity.getString(R.string.delete_and_exit_group),
                                                        activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Confirming sends the exit request through the
                                                                // presenter. The result arrives later through the
                                                                // callback methods.
                                                                ExitCommunityReq req = new ExitCommunityReq();
                                                                req.communityId = activity.communityId;
                                                                activity.presenter.exitCommunity(req);
                                                            }
                                                        }, activity.getString(R.string.cancel), null);
                                            }
                                        }
                                    }
                                });
                                configComp = btn;
                                applyClickable(configComp, item);
                            } else {
                                configComp = null;
                            }
                        } else if("divider".equals(item.type)) {
                            // The divider adds 20dp below the row built just before it. A divider
                            // that follows another divider or an unknown item does nothing,
                            // because configComp is null then.
                            if(configComp != null) {
                                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) configComp.getLayoutParams();
                                if(ll != null) {
                                    ll.bottomMargin = DensityUtil.dip2px(this, 20);
                                    configComp.setLayoutParams(ll);
                                }
                                configComp = null;//refresh previous item
                            }
                        } else if("switch".equals(item.type)) {
                            AUSwitchListItem stickItem = createSwitchItem(item);
                            configComp = stickItem;
                            stickItem.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
                                // Set only while the failure runnable flips the switch back.
                                // setChecked fires this listener again, and the flag stops that
                                // second call from saving the reverted value.
                                private boolean reverting = false;

                                @Override
                                public void onCheckedChanged(final CompoundButton sw, final boolean b) {
                                    if (reverting) {
                                        return;
                                    }
                                    // The switch state maps to "1" for on and "0" for off, the
                                    // same values createSwitchItem reads back from item.value.
                                    String value = b ? "1" : "0";
                                    // The save runs in the background and the switch keeps its new
                                    // position meanwhile. The runnable below is only run when the
                                    // save fails or throws.
                                    saveConfig(item.key, value, new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The failure callback sets the switch's checked
                                                // state back to the opposite of what the user chose. It
                                                // runs on the UI thread through runOnUi, both when
                                                // the server rejects the change and when the call
                                                // throws.
                                                reverting = true;
                                                try {
                                                    sw.setChecked(!b);
                                                } finally {
                                                    reverting = false;
                                                }
                                            } catch (Throwable throwable) {
                                                LogCatUtil.error("GroupSettingActivity", throwable);
                                            }
                                        }
                                    });
                                    // Any switch toggle clears the point badge made for the
                                    // dmPreference row, if that badge exists and is showing.
                                    if (badgeView != null && badgeCount >0) {
                                        badgeCount = 0;
                                        badgeView.setStyleAndMsgCount(BadgeStyle.POINT, badgeCount);
                                    }
                                }
                            });
                            applySwitchEnabled(stickItem, item);
                        } else if("link".equals(item.type)) {
                            // The topicManage link gets a two-line row with a possible badge. Any
                            // other link becomes a plain table row that only opens item.action.
                            if ("topicManage".equals(item.key)) {
                                OnClickListener linkL = new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            JumpUtil.startH5OrActivty(item.action);
                                            if ("topicManage".equals(item.key)) {
                                                // A flag is stored under the user id plus "topic",
                                                // and the badge is cleared on screen.
                                                GroupUtil.setFlag(GroupUtil.getLoggedInUserId() + "topic");
                                                if (topicBadgeView != null && topicRedPoint) {
                                                    topicRedPoint = false;
                                                    topicBadgeView.setStyleAndMsgCount(BadgeStyle.POINT, 0);
                                                }
                                                try {
                                                    Behavor behavor = new Behavor();
                                                    behavor.setSeedID("a24.b5605.c12268.d22400");
                                                    behavor.setUserCaseID("quanzi88888");
                                                    behavor.setBehaviourPro("Group");
                                                    behavor.addExtParam("community_id", communityId);
                                                    LoggerFactory.getBehavorLogger().click(behavor);
                                                } catch (Throwable e) {
                                                    LogCatUtil.error("TrackIntegrator", e);
                                                }
                                            }
                                        } catch (Throwable e) {
                                            LogCatLog.e("GroupSettingActivity", e);
                                        }
                                    }
                                };

                                final AUDoubleTitleListItem item1 = new AUDoubleTitleListItem(this);
                                configComp = item1;
                                item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                item1.setLeftText(item.title == null ? "" : item.title);
                                item1.setRightText(item.value == null ? "" : item.value);
                                // restText attaches the click listener and badge, and logs the
                                // row's exposure.
                                restText(linkL, item1, item);
                            } else {
                                APTableView linkTableItem = createTableItem(item, new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            JumpUtil.startH5OrActivty(item.action);
                                        } catch (Throwable e) {
                                            LogCatLog.e("GroupSettingActivity", e);
                                        }
                                    }
                                });
                                configComp = linkTableItem;
                                applyClickable(configComp, item);
                            }
                        } else {
                            configComp = null;
                        }
                        // Only the view built from index 0 gets 20dp of top space. If the first
                        // item is a divider or an unknown type, no row gets that margin.
                        if(i == 0 && configComp != null) {
                            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) configComp.getLayoutParams();
                            if(ll != null) {
                                ll.topMargin = DensityUtil.dip2px(this, 20);
                                configComp.setLayoutParams(ll);
                            }
                        }
                        // Dividers and unknown items leave configComp null, so they never add a
                        // view of their own.
                        if(configComp != null) {
                            settingContainer.addView(configComp);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Reached on any failure during the build. Rows already added stay in the container
            // and the rest are skipped.
            LogCatLog.e("GroupSettingActivity", e);
        }
    }

    /**
     * Finishes a topicManage row: sets its click listener, adds a point badge to the arrow when
     * topicRedPoint is set, and logs one exposure event for the row.
     */
    private void restText(final View.OnClickListener linkL, final AUDoubleTitleListItem item1, final ConfigItem item) {
        item1.setOnClickListener(linkL);
        if ("topicManage".equals(item.key) && topicRedPoint) {
            topicBadgeView = new BadgeView(this);
            topicBadgeView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
            item1.attachFlagToArrow(topicBadgeView);
        }
        String communityId = this.communityId;
        try {
            Behavor behavor = new Behavor();
            behavor.setSeedID("a24.b5605.c12268");
            behavor.setUserCaseID("quanzi88888");
            behavor.setBehaviourPro("Group");
            behavor.addExtParam("community_id", communityId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        } catch (Throwable e) {
            LogCatUtil.error("TrackIntegrator", e);
        }
    }

    /**
     * Picks the dialog tip: the given text if it is non-empty, else the community's
     * nicknameNoticeText, else null. A null result makes showEditNickDialog fall back to its own
     * default tip.
     */
    private String resolveNoticeText(String nicknameNoticeText) {
        String noticeText = nicknameNoticeText;
        if(TextUtils.isEmpty(noticeText)) {
            if((queryResp != null) && (queryResp.baseInfo != null) && !TextUtils.isEmpty(
                queryResp.baseInfo.nicknameNoticeText)) {
                noticeText = queryResp.baseInfo.nicknameNoticeText;
            } else {
                noticeText = null;
            }
        }
        return noticeText;
    }

    /**
     * Static because it uses no page state; it only opens the fixed guide link, and any failure is
     * logged.
     */
    @Click(resName = "group_guide_link")
    static void onGuideLinkClick() {
        try {
            JumpUtil.startH5OrActivty("https://render.example/p/f/fd-iw4yohvv/index.html");
        } catch(Throwable e) {
            LogCatLog.e("GroupSettingActivity", e);
        }
    }

    /**
     * Builds a 48dp switch row from a config item. The switch is on only when the value is exactly
     * "1"; "0", null or anything else leaves it off. A dmPreference item also gets a point badge.
     */
    @NonNull
    private AUSwitchListItem createSwitchItem(ConfigItem item) {
        AUSwitchListItem stickItem = new AUSwitchListItem(this);
        stickItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 48.0f)));
        stickItem.setItemPositionStyle(16);
        stickItem.setLeftText(item.title == null ? "" : item.title);

        if ("dmPreference".equals(item.key)) {
            String userId = GroupUtil.getLoggedInUserId();
            // The badge shows, with a count of 1, unless the user's stored preference string is
            // "1". When it shows, GroupUtil.setFlag is called for the user.
            badgeCount = "1".equals(GroupUtil.getStringPreference(userId)) ? 0 : 1;
            badgeView = new BadgeView(this);
            badgeView.setStyleAndMsgCount(BadgeStyle.POINT, badgeCount);
            stickItem.attachFlagToArrow(badgeView);
            if (badgeCount > 0) {
                GroupUtil.setFlag(userId);
            }
        }

        boolean switchOn = false;
        if ("0".equals(item.value)) {
            switchOn = false;
        } else if ("1".equals(item.value)){
            switchOn = true;
        }
        stickItem.setVisibility(View.VISIBLE);
        stickItem.setSwitchStatus(switchOn);
        return stickItem;
    }

    /**
     * Builds a plain row with the item title on the left and its value on the right; a null title
     * or value becomes an empty string. An editNickname item with an empty value shows the user's
     * default nickname instead.
     */
    @NonNull
    private APTableView createTableItem(ConfigItem item, OnClickListener l) {
        APTableView linkTableItem = new APTableView(this);
        linkTableItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linkTableItem.setLeftText(item.title==null ? "" : item.title);
        if("editNickname".equals(item.key)) {
            linkTableItem.setRightText(TextUtils.isEmpty(item.value) ? GroupSettingActivity.getDefaultNickname() : item.value);
        } else {
            linkTableItem.setRightText(item.value==null ? "" : item.value);
        }
        linkTableItem.setArrowType(32);
        linkTableItem.setOnClickListener(l);
        return linkTableItem;
    }

    /**
     * Applies the item's editable flag: "1" makes the view clickable and shows a table row's
     * arrow, and "0" makes it unclickable and removes the arrow. A null or other value leaves the
     * view as it was built, so it stays clickable.
     */
    private static final void applyClickable(View v, ConfigItem item) {
        try {
            if((v != null) && (item != null) && (item.editable != null)) {
                if("1".equals(item.editable)) {
                    v.setClickable(true);
                    if(v instanceof APTableView) {
                        ((APTableView) v).setArrowImageVisibility(View.VISIBLE);
                    }
                } else if("0".equals(item.editable)) {
                    v.setClickable(false);
                    if(v instanceof APTableView) {
                        ((APTableView) v).setArrowImageVisibility(View.GONE);
                    }
                }
            }
        } catch(Throwable e) {
            LogCatLog.e("GroupSettingActivity", e);
        }
    }

    /**
     * The same rule for switch rows: "1" enables the switch and "0" disables it. Any other value
     * leaves the default.
     */
    private static final void applySwitchEnabled(AUSwitchListItem v, ConfigItem item) {
        try {
            if((v != null) && (item != null) && (item.editable != null)) {
                if("1".equals(item.editable)) {
                    v.setSwitchEnabled(true);
                } else if("0".equals(item.editable)) {
                    v.setSwitchEnabled(false);
                }
            }
        } catch(Throwable e) {
            LogCatLog.e("GroupSettingActivity", e);
        }
    }

    /**
     * 发请求保存配置项，并更新到缓存
     * 成功失败均不主动关闭当前页，调用者决定失败时是否显示/关闭
     */
    @Background
    void saveConfig(String key, final String value, Runnable failedNotice) {
        // Runs on a background thread, so the blocking RPC stays off the UI thread. The failure
        // runnable is posted through runOnUi. A null response does nothing, so the UI is neither
        // reverted nor updated in that case.
        SaveConfigReq req = new SaveConfigReq();
        req.key     = key;
        req.value   = value;
        req.communityId = communityId;
        try {
            SaveConfigResp resp = pbRpc.saveConfig(req);
            if(resp != null) {
                // Only the status "100" counts as success. On any other status the server memo is
                // toasted and the runnable reverts the control.
                boolean success = "100".equals(resp.resultStatus);
                if(!success) {
                    toast(resp.memo, Toast.LENGTH_SHORT);
                }
                if(!success && (failedNotice != null)) {
                    runOnUi(failedNotice);
                }
                if(success) {
                    String communityIdT = communityId;
                    // The save is logged only when both the key and the community id are present.
                    if (key != null && communityIdT != null) {
                        try {
                            Behavor behavor = new Behavor();
                            behavor.setSeedID("a24.b409.c1043");
                            behavor.setUserCaseID("quanzi88888");
                            behavor.setBehaviourPro("Group");
                            behavor.setParam1(communityIdT);
                            behavor.setParam2(key);
                            behavor.setParam3(value);
                            LoggerFactory.getBehavorLogger().click(behavor);
                        } catch (Throwable e) {
                            LogCatUtil.error("TrackIntegrator", e);
                        }
                    }
                    //更新本地缓存中的值
                    if((queryResp != null) && (queryResp.configItems != null)) {
                        // Only the first config item with a matching key is updated.
                        // invalidCachedSerializedSize is called afterwards because the response's
                        // value changed.
                        final int itemSize = queryResp.configItems.size();
                        for(int ii=0; ii<itemSize; ++ii) {
                            final ConfigItem curr = queryResp.configItems.get(ii);
                            if(TextUtils.equals(curr.key, key)) {
                                curr.value = value;
                                break;
                            }
                        }
                        queryResp.invalidCachedSerializedSize();
                    }
                    //notify group box
                    if("disturb".equals(key) && presenter != null) {
                        // For the "disturb" key the local GroupBox store is told about the new
                        // no-disturb state, where "1" means on. This runs through the presenter's
                        // executor and then the GroupBoxManager executor.
                        presenter.getIoExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                GroupBoxManager groupBoxManager = GroupBoxManager.getInstance();
                                String communityId = GroupSettingActivity.this.communityId;
                                boolean noDisturb = "1".equals(value);
                                if(!TextUtils.isEmpty(communityId)) {
                                    groupBoxManager.getExecutor().execute(
                                        groupBoxManager.new DisturbRunnable(communityId, noDisturb));
                                }
                            }
                        });
                    }
                }
            }
        } catch(Throwable e) {
            // A thrown call also reverts the control before the error is thrown again to the
            // background runner.
            if(failedNotice != null) {
                runOnUi(failedNotice);
            }
            throw e;
        }
    }

    /**
     * The UI thread annotation means the runnable always runs on the main thread, whichever thread
     * calls this. That is what lets saveConfig touch views.
     */
    @UiThread
    public void runOnUi(Runnable runnable) {
        runnable.run();
    }

    /**
     * show nick edit dialog for GroupSettingActivity page
     */
    final void showEditNickDialog(final String communityId, String dialogTitle, String nickText, String tip, final Runnable cancelListener) {
        // Confirming shows a progress dialog, sends the new nickname through the presenter, hides
        // the keyboard and closes the dialog. The progress dialog is dismissed later in the
        // nickname callback.
        final EditNickNameDialog.NickNameListener nListener = new EditNickNameDialog.NickNameListener() {
            @Override
            public void onNickNameConfirmed(final String nickName, Dialog dialog, EditText et) {
                // 添加Waiting...
                showProgressDialog(null);
                EditNickNameReq model = new EditNickNameReq();
                model.communityId = communityId;
                model.nickName = nickName;
                presenter.editNickName(model);
                KeyboardUtil.hideKeyboard(GroupSettingActivity.this, et);
                dialog.cancel();
            }
        };

        // Empty arguments fall back in turn: the title to the default title string, the nickname
        // to queryResp's nickname, and the tip to the default tip string.
        if(TextUtils.isEmpty(dialogTitle)) {
            dialogTitle = getString(R.string.group_edit_nick_title);
        }
        if(TextUtils.isEmpty(nickText) && (queryResp != null)) {
            nickText = queryResp.nickName;
        }
        if(TextUtils.isEmpty(tip)) {
            tip = getString(R.string.group_edit_nick_tip);
        }
        try {
            // The compiled pattern is handed to the text watcher below together with the input and
            // the count view.
            Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            // The dialog is shown before its content view is set. Any exception while building it
            // is only logged, so the dialog may be left partly set up.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            LayoutInflater factory = LayoutInflater.from(this);
            View v = factory.inflate(com.alipay.mobile.group.R.layout.layout_group_dialog, null);
            View rl = v.findViewById(com.alipay.mobile.group.R.id.rl_whole);
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)rl.getLayoutParams();
            // With a tip present, the dialog body is fixed at 280 by 220 dp so there is room for
            // the tip line.
            if(!TextUtils.isEmpty(tip)) {
                ll.width = DensityUtil.dip2px(this, 280);
                ll.height = DensityUtil.dip2px(this, 220);
            }
            rl.setLayoutParams(ll);

            dialog.getWindow().setContentView(v);

            final Button btnCancel = (Button) v.findViewById(com.alipay.mobile.group.R.id.cancel);
            final TextView title = (TextView) v.findViewById(com.alipay.mobile.group.R.id.title);
            title.setText(dialogTitle);
            final EditText et = (EditText) v.findViewById(com.alipay.mobile.group.R.id.et_input);
            et.requestFocus();
            // The window asks for the soft keyboard, and the toggle call forces it open so typing
            // can start at once.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            final TextView tipText = (TextView) v.findViewById(com.alipay.mobile.group.R.id.input_tip);
            if (!TextUtils.isEmpty(tip)) {
                tipText.setText(tip);
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.GONE);
            }
            //未到字符上限时，不显示剩余字符数目
            final TextView requiredText = (TextView) v.findViewById(com.alipay.mobile.group.R.id.tv_left_count);

            // 限制输入框的字符数目
            InputFilter[] filters = {new InputFilter.LengthFilter(28)};
            // The filter limits input to 28 characters. The remaining-count view starts at "27"
            // but is hidden, and the text watcher controls it afterwards.
            et.setFilters(filters);
            requiredText.setText("27");
            //低调显示 免得软键盘上面跳来跳去
            requiredText.setVisibility(View.GONE);
            if (nickText != null) {
                et.setText(nickText);
                // The cursor is put at the end of the nickname, capped at position 27. For
                // example, a 10-character nickname puts the cursor at 10 and a 40-character one
                // puts it at 27.
                int max = nickText.length() > 27 ? 27 : nickText.length();
                et.setSelection(max);
            }
            // Outside taps do not close the dialog, so only the buttons or, when a cancel runnable
            // is given, the key listener close it.
            dialog.setCanceledOnTouchOutside(false);
            if(cancelListener != null) {
                dialog.setOnKeyListener(new EditNickNameDialog.DialogKeyListener(dialog, cancelListener));
            }
            // The watcher applies the pattern and updates the count view as the user types.
            et.addTextChangedListener(new EditNickNameDialog.TextLimitWatcher(emojiPattern, et, requiredText));
            // The cancel button also gets the cancel runnable, so in nick-edit mode cancelling
            // finishes the page.
            btnCancel.setOnClickListener(new EditNickNameDialog.CancelClickListener(this, et, dialog, cancelListener));

            final Button btnConfirm = (Button) v.findViewById(com.alipay.mobile.group.R.id.confirm);
            // The confirm listener passes the entered text to nListener, which sends the request.
            btnConfirm.setOnClickListener(new EditNickNameDialog.ConfirmClickListener(nListener, et, dialog, this));
            BehaviorTracker.logClick("a24.b83.c217.d275", communityId);
        } catch(Throwable e) {
            LogCatLog.e("GroupSettingActivity", e);
        }
    }

    /**
     * Receives the saved nickname after an edit. An empty memo is replaced by the account's
     * default nickname. The value is written into the cached config item, queryResp and the
     * nickname row. Any failure, such as a missing nickname row, is only logged.
     */
    @Override
    @UiThread
    public void onExitRequested(String resultMemo) {
        try{
            dismissProgressDialog();
            // The config item is only changed when the memo is not null, while queryResp always
            // takes the resolved name.
            if(nickConfigItem != null) {
                if(resultMemo != null) {
                    nickConfigItem.value = resultMemo;
                }
            }
            queryResp.nickName = ((!TextUtils.isEmpty(resultMemo))) ? resultMemo : getDefaultNickname();
            queryResp.invalidCachedSerializedSize();
            nickItem.setRightText(queryResp.nickName);
        } catch(Throwable e) {
            LogCatLog.e("GroupSettingActivity", e);
        }
    }

    /**
     * Closes the progress dialog and toasts the memo only when it is non-empty.
     */
    @Override
    @UiThread
    public void onExitFinished(String resultMemo) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(resultMemo)) {
            toast(resultMemo, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Toasts the memo of an exit response. It assumes the response is not null.
     */
    @Override
    @UiThread
    public void onExitCommunityResult(ExitCommunityResp resp) {
        toast(resp.memo, Toast.LENGTH_SHORT);
    }

    /**
     * Leaves the community locally: it broadcasts a refresh for the group chats tab and a quit
     * notice carrying the community id, then finishes this page and destroys the whole micro app.
     */
    @Override
    @UiThread
    public void onExitFailed() {

        //刷新“我的群聊”tab页
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.alipay.mobile.android.main.publichome.remove"));
        //通知首页发现data有修改
        Intent intent = new Intent("NEBULANOTIFY_QuitClubNotification");
        intent.putExtra("communityId", communityId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        dismissProgressDialog();
        finish();
        // An empty bundle is passed when the app is destroyed.
        Bundle bundle = new Bundle();
        mApp.destroy(bundle);
    }

    /**
     * Opens the logo in a full-screen photo viewer, with the avatar's current image as the
     * thumbnail. Nothing happens when there is no logo URL.
     */
    @Click(resName = "group_avatar")
    final void onAvatarClick() {
        PhotoService ps = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(PhotoService.class.getName());
        if(!TextUtils.isEmpty(logoUrl)) {
            // Removes the "_160X160" size suffix to ask for the full-size image. The change is
            // stored back into logoUrl, so later taps reuse the stripped URL.
            logoUrl = logoUrl.replaceAll("_160X160", "");
            PhotoInfo info = new PhotoInfo(logoUrl);
            info.setThumbHeight(160);
            info.setThumbWidth(160);
            info.setThumb(avatarView.getDrawable());
            List<PhotoInfo> photos = new ArrayList<PhotoInfo>(1);
            photos.add(info);
            Bundle params = new Bundle();

            List<PhotoMenu> photoMenuItems = new ArrayList<PhotoMenu>();
            photoMenuItems.add(new PhotoMenu(getString(R.string.group_save_photo), "save"));
            // The long-press menu has a single save entry.
            params.putSerializable("longClickMenu", (Serializable)photoMenuItems);
            // Tapping the preview closes it, and the viewer is forced to full screen.
            params.putBoolean("previewClickExit", true);
            params.putBoolean("forceFullScreenPreview", true);
            ps.browsePhoto(mApp, photos, params, null);
        }
    }

    /**
     * Opens the member list with the community's title, the user's nickname, the member limit text
     * and the logo. It needs community and queryResp from initViews.
     */
    final void openMemberList() {
        Intent intent = new Intent(this, GroupMemberActivity.class);
        intent.putExtra("communityId", communityId);
        intent.putExtra("sceneName", community.title);
        intent.putExtra("MY_SCENE_NAME", queryResp.nickName);
        intent.putExtra("memberLimitText", queryResp.baseInfo.memberLimitText);
        intent.putExtra("logoUrl", queryResp.baseInfo.logoUrl);
        mMicroApplicationContext.startActivity(mApp, intent);
        BehaviorTracker.logClick("a24.b83.c217.d497", communityId);
    }

    /**
     * Opens the QR code page with the community id, title and logo URL, then logs the click.
     */
    final void openQrCode() {
        Intent intent = new Intent(this, GroupQrCodeActivity_.class);
        intent.putExtra("key_group_id", communityId);
        intent.putExtra("key_group_name", community.title);
        intent.putExtra("key_group_icon", community.logoUrl);
        mMicroApplicationContext.startActivity(mApp, intent);
        BehaviorTracker.logClick("a24.b83.c217.d276", communityId);
    }

    /**
     * Returns the logged-in user's nick, or the show name when the nick is empty. It returns null
     * when the auth service or user info is missing.
     */
    private static String getDefaultNickname() {
        AuthService authService = MicroServiceUtil.getExtServiceByInterface(AuthService.class);
        if (authService != null && authService.getUserInfo() != null) {
            String name = authService.getUserInfo().getNick();
            if(StringUtils.isEmpty(name)) {
                name = authService.getUserInfo().getShowName();
            }
            return name;
        }
        return null;
    }

    /**
     * Before closing, returns the current nickname and topic red point flag to the caller, so
     * edits made here show up there. Without a response no result is set.
     */
    @Override
    public void finish() {
        if (queryResp != null) {
            Intent intent = new Intent();
            intent.putExtra("NICK_NAME_IN_GROUP", queryResp.nickName);
            intent.putExtra("titleBarTopicRedPoint", topicRedPoint);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Ends the page timing that onResume started, tagged with the community id.
     */
    @Override
    protected void onPause() {
        super.onPause();
        String communityId = this.communityId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("community_id", communityId);
        TrackIntegrator.getInstance().logPageEndWithSpmId("a24.b5605",
                this, "Group", params);
    }

    /**
     * Starts page timing on every resume. onPause ends it, so each visible period is logged once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //record the spm id of the current page
        TrackIntegrator.getInstance().logPageStartWithSpmId("a24.b5605",
                this);
    }

    /**
     * On the first focus gain, and only while showTip is true and the page is not finishing, shows
     * the shortcut tip under the name and stores a flag for this user and community.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus) {
            if(showTip && !isFinishing()) {
                SpannableString spanText = new SpannableString(getResources().getString(R.string.short_cut_tips));
                // Text from index 16 onward is colored.
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#108EE9")), 16, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (tipPopView != null) {
                    tipPopView.showTipView(nameText, 3, spanText);
                }
                GroupUtil.setFlag(GroupUtil.getLoggedInUserId() + communityId);
            }
            // Cleared on every focus gain, shown or not, so later focus changes never show the tip
            // again.
            showTip = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
