/*
 * Shows the settings screen for a one-to-one chat and applies each setting the user changes.
 * afterViews reads the contact from the launching intent and loads the DAOs and services. It then
 * fills the header and switches and attaches a listener to each row. The pin and do-not-disturb
 * switches call the server on a background thread and report the result back through
 * showSwitchItemOnUiThread, which also turns the switch back on. A content observer, registered at
 * the end of afterViews and removed in onDestroy, redraws the header whenever the contact's
 * account record changes, so contactAccount can be replaced while the screen is open.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.bgselector.PicturePickActivity;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialchatsdk.chat.util.SecurityReportHelper;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MultiMediaMessageInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ShareLBS;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobilerelation.biz.shared.req.SetConfigReq;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@EActivity(resName = "single_chat_info_activity")
public class PersonalChatInfoUIActivity extends ChatInfoUIBaseActivity {
    
    /**
     * Tag for every trace and error log written by this screen.
     */
    static final String logTag = PersonalChatInfoUIActivity.class.getSimpleName();

    @ViewById(resName = "single_chat_info_title_bar")
    protected APTitleBar titleBar;

    @ViewById(resName = "user_icon")
    protected APImageView userIcon;

    @ViewById(resName = "lbs")
    protected APImageView lbsIcon;

    @ViewById(resName = "add_user_icon")
    protected APImageView addUserIcon;

    @ViewById(resName = "user_name")
    protected APTextView userNameView;

    @ViewById(resName = "sastick_TableView")
    protected SpecialSpecAUSwitchListItem stickSwitch;

    @ViewById(resName = "bother_TableView")
    protected SpecialSpecAUSwitchListItem disturbSwitch;

    @ViewById(resName = "chat_image_TableView")
    protected SpecialSpecAUSingleTitleListItem chatImageItem;

    @ViewById(resName = "backup_TableView")
    protected SpecialSpecAUSingleTitleListItem backupItem;

    @ViewById(resName = "clear_TableView")
    protected SpecialSpecAUSingleTitleListItem clearItem;

    @ViewById(resName = "report_TableView")
    protected SpecialSpecAUSingleTitleListItem reportItem;

    @ViewById(resName = "search_TableView")
    protected SpecialSpecAUSingleTitleListItem searchItem;

    @ViewById(resName = "transferRecord_TableView")
    protected SpecialSpecAUSingleTitleListItem transferRecordItem;

    /**
     * Looked up in afterViews before initView runs, because the avatar click, the pin switch and
     * the add-member button all call it.
     */
    protected SocialSdkContactService contactService;
    protected ContactDataRelationDaoOp relationDao;
    protected RecentSessionDaoOp recentSessionDao;

    /**
     * Read from the intent extra "aliaccount" in afterViews; the content observer may later
     * replace it with a fresh copy from the account DAO.
     */
    protected ContactAccount contactAccount;

    /**
     * Pin state taken from the contact when the screen opens; initView shows it on the pin switch.
     */
    protected boolean topState = false;

    /**
     * Kept so onDestroy can unregister the same observer that afterViews registered.
     */
    private DataSetNotificationService notificationService;

    /**
     * Id of the logged-in user. It is passed to the click logs and compared with the contact id to
     * hide the report row on a chat with oneself.
     */
    String currentUserId;
    /**
     * Points to this activity; botherMessage uses it to post the title-bar update from its
     * background thread.
     */
    private BaseActivity activity;

    /**
     * The same "1" is passed as the chat type or user type to the backup, pin, search, background
     * and clear calls below.
     */
    @Override
    public final String getChatType() {
        return "1";
    }

    @Override
    public final String getChatId() {
        return contactAccount.userId;
    }

    @Override
    public final List<MultiMediaMessageInfo> getMultiMediaMessageInfo() {
        // The message DAO is cached per contact, keyed by the contact's user id, so it only covers
        // this chat's messages.
        ChatMsgDaoOp chatMsgDao = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, contactAccount.userId);
        return chatMsgDao.getAllMultiMediaMsgInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the startActivityForResult call in onStartSetBg; any other
        // request, a cancelled result or missing data goes to the base class.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            LoggerFactory.getTraceLogger().info(logTag, "RESULT_OK");
            String type;
            String textColor;
            try {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String uri = bundle.getString("imgUri");
                    LoggerFactory.getTraceLogger().info(logTag, "uri = " + uri);
                    type = bundle.getString("srcType");
                    LoggerFactory.getTraceLogger().info(logTag, "type = " + type);
                    textColor = bundle.getString("textColor");

                    // Saving needs both a picture uri and a source type, while textColor may be
                    // null; if either is missing, nothing is saved and the screen stays open.
                    if (uri != null && !TextUtils.isEmpty(type)) {
                        relationDao.saveChatBackup(contactAccount.userId, "1", type, uri, textColor);
                        // The screen closes once the new background is saved.
                        finish();
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(logTag, e);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @UiThread
    public void onStartSetBg(String imgId) {
        // Called by startSetBg with the current background image id, or an empty string when none
        // exists; the picker's answer comes back to onActivityResult with request code 0.
        final Intent intent = new Intent();
        intent.setClass(this, PicturePickActivity.class);
        intent.putExtra("IMAGEID", imgId);
        intent.putExtra("USERTYPE", "1");
        mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when afterViews finished early because no contact could be read, so there is
        // nothing to unregister.
        if (notificationService != null) {
            notificationService.unregisterContentObserver(contentObserver);
        }
    }

    @Background
    public void operateRecentSession(boolean isTop) {
        try {
            if (null != contactService.markFriendOrGroupTop(1, contactAccount.userId, isTop)) {
                showSwitchItemOnUiThread(stickSwitch, !isTop);
            } else {
                showSwitchItemOnUiThread(stickSwitch, isTop);
            }
        } catch (RpcException e) {
            // On an RPC failure the switch is reset and re-enabled before the exception is
            // rethrown.
            showSwitchItemOnUiThread(stickSwitch, !isTop);
            throw e;
        }
    }

    @AfterViews
    public final void afterViews() {
        // Runs once the injected views exist. The contact must be resolved before anything else,
        // because every later step reads contactAccount.
        this.currentUserId = BaseHelperUtil.obtainUserId();
        activity = this;
        Intent intent = getIntent();
        if (intent != null) {
            contactAccount = null;
            try {
                Serializable serializableExtra = intent.getSerializableExtra("aliaccount");
                // A missing extra or one of the wrong type leaves contactAccount null, because the
                // cast error is swallowed, and the null check below then closes the screen.
                contactAccount = (ContactAccount) serializableExtra;
            } catch (Exception e) {
            }
            if (contactAccount == null) {
                finish();
                return;
            }
        }

        relationDao = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
        recentSessionDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);

        // Must be set before initView, which applies topState to the pin switch.
        topState = contactAccount.isTop;

        contactService = (SocialSdkContactService) mApp.getMicroApplicationContext()
                .findServiceByInterface(SocialSdkContactService.class.getName());

        initView();


        stickSwitch.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each listener acts only when switching is false. Otherwise the change was not
                // made by the user, and it is only logged without calling the server.
                if (!switching) {
                    LogAgentUtil.logFriStickSwitch(currentUserId, isChecked);
                    stickSwitch.setSwitchEnabled(false);
                    operateRecentSession(isChecked);
                } else {
                    SocialLogger.info("SocialSdk_PersonalBase", "mSastickSpecSwitchItem非用户点击触发了onCheckedChanged ");
                }
            }

        });
        // Both switches get their first state before their listeners are attached, so setting it
        // does not start a server call.
        setSwitchItemStatus(disturbSwitch, contactAccount.notDisturb);
        disturbSwitch.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!switching) {
                    LogAgentUtil.logFriDisturbSwitch(currentUserId, isChecked);
                    disturbSwitch.setSwitchEnabled(false);
                    botherMessage(isChecked);
                } else {
                    SocialLogger.info("SocialSdk_PersonalBase", "mBotherSpecSwitchItem非用户点击触发了onCheckedChanged ");
                }
            }
        });

        chatImageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAgentUtil.logFriPictureClick(currentUserId);
                browserImage();
            }
        });

        searchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAgentUtil.logSearchContentClick("1");
                try {
                    // 启动chatRecord搜索页面
                    Bundle startAppParam = new Bundle();
                    startAppParam.putString("target", "chatmsg");
                    // The search page gets this chat's table name; for user id "u1" it becomes
                    // "personal_chat_u1".
                    startAppParam.putString("tableName", "personal_chat_" + contactAccount.userId);
                    startAppParam.putString("needHistory", "true");
                    startAppParam.putString("appClearTop", "false");
                    mApp.getMicroApplicationContext().startApp("20000167", "20001003", startAppParam);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(logTag, e);
                }
            }
        });

        backupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAgentUtil.logFriBackdropClick(currentUserId);
                startSetBg();

            }
        });

        clearItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogAgentUtil.logFriEmptyRecordClick(currentUserId);
                String text = PersonalChatInfoUIActivity.this.getString(R.string.single_chat_info_clear_log, contactAccount.displayName);
                showClearDialog(text);
            }
        });
        // 空间resId可见性
        if (TextUtils.equals(currentUserId, contactAccount.userId)) {
            reportItem.setVisibility(View.GONE);
        } else {
            reportItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogAgentUtil.logFriAccusationClick(currentUserId);
                    SecurityReportHelper securityReportHelper = new SecurityReportHelper(PersonalChatInfoUIActivity.this);
                    securityReportHelper.getSecurityReportToken(contactAccount.userId, "1", "", "", contactAccount.userId, "SNSPrivateChat", "complain_SNSPrivateChat");
                }
            });
        }

        transferRecordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpmLogger.spmClick("a21.b331.c2930.d4147", null, null, null, null);
                // Goes to the transfer record list filtered to transfers with this contact.
                goTransferRecordPage();
            }
        });

        // initLBS
        initLBSInfo(contactAccount.userId);

        notificationService = (DataSetNotificationService) mApp.getMicroApplicationContext()
                .findServiceByInterface(DataSetNotificationService.class.getName());
        // Passing true also delivers changes under this contact's account uri to the observer.
        notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account/" + contactAccount.userId), true, contentObserver);
        // Called last, after the name view and location icon are in their final state.
        accessibilitySet();
    }



    /**
     * Sets the first state of the header and switches. Pin and do-not-disturb are only shown when
     * the contact is a friend.
     */
    private void initView() {
        if (contactAccount.isMyFriend()) {
            stickSwitch.setVisibility(View.VISIBLE);
            disturbSwitch.setVisibility(View.VISIBLE);
            chatImageItem.setItemPositionStyle(18);
        } else {
            stickSwitch.setVisibility(View.GONE);
            disturbSwitch.setVisibility(View.GONE);
            chatImageItem.setItemPositionStyle(16);
        }

        // Both switches are reset to off, and the pin switch then gets topState. Do-not-disturb
        // gets its real value later in afterViews.
        setSwitchItemStatus(stickSwitch, false);
        setSwitchItemStatus(disturbSwitch, false);

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle param = new Bundle();
                param.putSerializable("key_aliaccount", contactAccount);
                contactService.openPersonalProfilePage(param);
            }
        });

        // 1.设置名
        // 2.设置头像
        // 3.设置状态
        setNameIcon();
        addUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newChatroomDefault();
            }
        });
        setSwitchItemStatus(stickSwitch, topState);

        // The title shows a no-disturb icon at its end while the contact is muted; passing 0 for
        // every side removes all drawables.
        if (contactAccount.notDisturb) {
            titleBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_no_disturb, 0);
        } else {
            titleBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @UiThread
    public void setNameIcon() {
        MultimediaImageService imageService = (MultimediaImageService) mApp.getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        // The contact_account_icon drawable is passed to the icon loader with the head image url
        // and user id.
        SocialCommonUtils.loadUserIcon(imageService, contactAccount.headImageUrl, userIcon, getResources().getDrawable(R.drawable.contact_account_icon),
                contactAccount.userId);

        userNameView.setText(contactAccount.getDisplayName());
        // The avatar is read out as the contact's name, since accessibilitySet hides the name text
        // view from accessibility services.
        userIcon.setContentDescription(contactAccount.getDisplayName());
        if (contactAccount.isMyFriend()) {
            stickSwitch.setVisibility(View.VISIBLE);
            disturbSwitch.setVisibility(View.VISIBLE);
            chatImageItem.setItemPositionStyle(18);
        } else {
            stickSwitch.setVisibility(View.GONE);
            disturbSwitch.setVisibility(View.GONE);
            chatImageItem.setItemPositionStyle(16);
        }
    }

    @UiThread
    public void showSwitchItemOnUiThread(final SpecialSpecAUSwitchListItem switchItemView, final boolean isSuccess) {
        setSwitchItemStatus(switchItemView, isSuccess);
        switchItemView.setSwitchEnabled(true);
    }

    @Background
    public void botherMessage(final boolean disturb) {
        final AlipayRelationManageService alipayRelationManageService =
                ((RpcService) mApp.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipayRelationManageService.class);
        SetConfigReq setConfigReq = new SetConfigReq();
        setConfigReq.targetUserId = contactAccount.userId;
        setConfigReq.alipayAccount = contactAccount.account;
        setConfigReq.switchStatus = disturb;
        setConfigReq.switchName = "refuseDisturb";
        try {

            BaseResult setConfigResult = alipayRelationManageService.setFriendConfig(setConfigReq);

            // Only a non-null result with code 100 counts as success. The switch then keeps the
            // new value, the title icon is redrawn and the local account record is updated.
            if (null != setConfigResult && setConfigResult.resultCode == 100) {
                showSwitchItemOnUiThread(disturbSwitch, disturb);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (disturb) {
                            titleBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_no_disturb, 0);
                        } else {
                            titleBar.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                });
                // 更新db
                aliAccountDao.updateCertainFriendStatus(contactAccount.userId, "notDisturb", disturb);
            }else{
                // Any other code, or a null result, flips the switch back and shows the server's
                // resultDesc, which is null when there was no result.
                showSwitchItemOnUiThread(disturbSwitch, !disturb);
                processErr(null != setConfigResult ? setConfigResult.resultDesc : null);
            }
        } catch (RpcException e) {
            // The switch is reset before the RPC exception is rethrown, so it never stays
            // disabled.
            showSwitchItemOnUiThread(disturbSwitch, !disturb);
            throw e;
        }
    }

    /**
     * Shows the message in a dialog with a single confirm button that only closes it.
     */
    private void processErr(String resultDesc) {
        alert(null, resultDesc, getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, null, null);
    }

    @Background
    public void startSetBg() {
        if (null != relationDao) {
            String imgId = "";
            DataRelation chatbg = relationDao.queryChatBackup(contactAccount.userId, "1");
            if (null != chatbg) {
                imgId = chatbg.data4;
            }
            // An empty image id also counts as not found, so a chat entry with an empty data4
            // still falls back to the global background.
            if (TextUtils.isEmpty(imgId)) {
                DataRelation globalbg = relationDao.queryGlobalChatBg();
                if (null != globalbg) {
                    imgId = globalbg.data4;
                }
            }
            onStartSetBg(imgId);
        }
    }

    public final void newChatroomDefault() {
        // 用于拼装聊天室数据
        final ArrayList<String> originUser = new ArrayList<String>();
        final Bundle param = new Bundle();
        // 去掉自己
        if(!BaseHelperUtil.obtainUserId().equals(contactAccount.userId)){
            originUser.add(contactAccount.userId);
        }
        param.putStringArrayList("extra_origin_user", originUser);
        param.putString("dataType", "onlyFriend");
        param.putBoolean("need_show_header", false);
        contactService.setupChatRoomFromCombined(param, new NextOpWithActionCallback() {
            @Override
            public boolean handleNextOperation(UserOperation userOpId, Activity activity2, SendNextAction sendNextAction) {
                // The screen only closes when the user goes to the next step in the picker;
                // returning false is what this callback passes back.
                if (userOpId == UserOperation.GO_NEXT_CLICK) {
                    PersonalChatInfoUIActivity.this.finish();
                }
                return false;
            }
        });
    }

    @Background
    public void clearMsgLog() {
        showProgressDialog(PersonalChatInfoUIActivity.this.getString(R.string.please_wait));
        ChatMsgDaoOp chatMsgDao = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, contactAccount.userId);
        chatMsgDao.deleteAllMsgs();
        recentSessionDao.updateRecentForClearMsg(contactAccount.userId, "1");

        dismissProgressDialog();
    }

    @UiThread
    public void showClearDialog(String msg) {
        alert(null, msg, getString(R.string.single_chat_info_clear_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearMsgLog();
            }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Opens the transfer record app with this contact's id as the filter and this app's id as the
     * source.
     */
    private void goTransferRecordPage() {
        Bundle startParam = new Bundle();
        startParam.putString("actionType", "toBillLWList");
        startParam.putString("sourceId", mApp.getAppId());
        startParam.putString("contactType", "p2pTransfer");
        startParam.putString("contactId", contactAccount.userId);
        AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000003", startParam);
    }

    /**
     * Fires on changes under the uri registered in afterViews. It replaces contactAccount with the
     * stored record and redraws name, icon and switch visibility.
     */
    public DataContentObserver contentObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            // A null lookup, for example after the account was removed, keeps the old
            // contactAccount and leaves the header as it is.
            if (aliAccountDao.getAccountById(contactAccount.userId) != null) {
                contactAccount = aliAccountDao.getAccountById(contactAccount.userId);
                setNameIcon();
            }
        }
    };



    /**
     * The icon is shown only when the stored state exists, its operation is "enable" in any letter
     * case, and the chat id is in the sharing user list.
     */
    private void initLBSInfo(String chatId) {
        String chatState = LbsInfoUtil.getChatLBSState(this, chatId, "1");
        boolean isMatched = false;
        if (!TextUtils.isEmpty(chatState)) {
            // The stored state is JSON, parsed with fastjson into a SyncLBSModel. For example,
            // operation "ENABLE" with a user list holding chatId makes the icon visible.
            SyncLBSModel sinfo = JSON.parseObject(chatState, SyncLBSModel.class);
            if ("enable".equalsIgnoreCase(sinfo.command.operation)) {
                // 计算此用户是否正在分享位置
                isMatched = isSharingLocation(sinfo, chatId);

                if (isMatched) {
                    lbsIcon.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the hidden icon still keeps its space in the
                    // header layout.
                    lbsIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                lbsIcon.setVisibility(View.INVISIBLE);
            }

        } else {
            lbsIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Returns true on the first list entry whose userId equals the given id; a null list or no
     * match gives false.
     */
    private boolean isSharingLocation(SyncLBSModel lbsModel, String userId) {
        if (lbsModel.userList != null) {
            for (ShareLBS sl : lbsModel.userList) {
                if (userId.equals(sl.userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * NO_HIDE_DESCENDANTS hides the name view and the location icon, with all their children, from
     * accessibility services. Any exception is only logged.
     */
    private void accessibilitySet() {
        try {
            ViewCompat.setImportantForAccessibility(userNameView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            ViewCompat.setImportantForAccessibility(lbsIcon, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        } catch (Exception e) {
            SocialLogger.error(logTag, e);
        }
    }
}
