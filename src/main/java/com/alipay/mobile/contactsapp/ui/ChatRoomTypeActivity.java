/*
 * Shows a list of group-chat types taken from the locally cached "groupHome" stage of
 * AppManageService, and starts creating a chat room when the user taps one. init wires the adapter
 * and observer, then loadStages fills the shared apps list on the UI thread and asks the service
 * to refresh "groupStage". update() refills the same list when a matching change notification
 * arrives. A tap first checks real-name status. Row 0 opens combined chat-room setup; other rows
 * parse the app's "groupHome" extra into AppExtra and create the room directly or after an RPC
 * pre-check.
 */
package com.alipay.mobile.contactsapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.adapter.ChatRoomTypeAdapter;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcontactsdk.contact.model.AppExtra;
import com.alipay.mobileprod.biz.group.rpc.MobileGroupService;
import com.alipay.mobileprod.core.model.BaseRespVO;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 特色群列表
 */
@EActivity(resName = "layout_chatroom_type")
public class ChatRoomTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener, Observer {

    /**
     * 列表展示
     */
    @ViewById(resName = "groupTypeList")
    protected APListView typeListView;

    /**
     * Built over the same apps list object, so clearing and refilling apps and then calling
     * notifyDataSetChanged updates the rows.
     */
    private ChatRoomTypeAdapter adapter;

    /**
     * Shared by the adapter, onItemClick and the refresh Runnables; it is only changed inside
     * Runnables run on the UI thread.
     */
    private final List<App> apps = new ArrayList<App>();
    private AppManageService appManageService;

    /**
     * Either "onlyFriend" or the empty string; it is passed as "dataType" when row 0 opens
     * combined chat-room setup.
     */
    private String dataType;

    @AfterViews
    final protected void init() {
        // The adapter must exist before loadStages, because loadStages posts
        // typeListView.setAdapter(adapter).
        adapter = new ChatRoomTypeAdapter(apps, this);
        typeListView.setOnItemClickListener(this);
        // Must be assigned before loadStages, which calls getStageFromLocal and updateParentStages
        // on this service.
        appManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AppManageService.class.getName());
        //注册监听器
        appManageService.addObserver(this);
        loadStages();

        try {
            String onlyFriendFlag = SocialConfigManager.getInstance().getString("SOCIAL_ONLYFRIEND_GROUP", "");
            // For example, an empty or "1" flag gives "onlyFriend", while "0" gives "".
            dataType = (TextUtils.isEmpty(onlyFriendFlag) || TextUtils.equals("1", onlyFriendFlag)) ? "onlyFriend" : "";
        } catch (Exception e) {
            // If the config lookup fails, the value falls back to the same default as an empty
            // flag.
            dataType = "onlyFriend";
            LoggerFactory.getTraceLogger().warn("SocialSdk_PersonalBase", e);
        }
    }

    /**
     * Runs off the UI thread. A status of 100 or 101 continues to createChatRoom, any other status
     * toasts the server memo, and a null response does nothing. An RpcException dismisses the
     * dialog and is rethrown to the caller.
     */
    @Background
    protected void preCheckAndCreate(final App app, final AppExtra appExtra) {
        showProgressDialog(null);
        try {
            MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
            MobileGroupService groupRpc = rpcService.getRpcProxy(MobileGroupService.class);
            BaseRespVO checkResultVO = groupRpc.createGroupPreCheck(appExtra.bizType);
            dismissProgressDialog();
            if (checkResultVO != null
                    && (checkResultVO.getResultStatus() == 100
                    || checkResultVO.getResultStatus() == 101)) {
                //find biz success, continue operation.
                createChatRoom(app, appExtra);
            } else if (checkResultVO != null) {
                toast(checkResultVO.memo, Toast.LENGTH_SHORT);
            }
        } catch (RpcException e) {
            dismissProgressDialog();
            throw e;
        }
    }

    @SuppressWarnings("deprecation")
    @Background
    protected void loadStages() {
        //加载特色群首页
        final Stage stage = appManageService.getStageFromLocal("groupHome");
        // The list is only touched on the UI thread. setAdapter runs even when no cached stage
        // exists, so the list then shows whatever apps already holds.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (stage != null && stage.getApps() != null) {
                    apps.clear();
                    apps.addAll(stage.getApps());
                }
                typeListView.setAdapter(adapter);
            }
        });
        //发起特色群列表请求
        appManageService.updateParentStages(new String[]{"groupStage"});
    }


    @UiThread
    protected void createChatRoom(final App app, final AppExtra appExtra) {
        Bundle args = new Bundle();
        SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        args.putString("target_app_id", app.getAppId());
        args.putString("biz_type", appExtra.bizType);
        // mainType must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        args.putInt("extra_handle_type", Integer.valueOf(appExtra.mainType));
        args.putString("actionType", appExtra.actionType);
        args.putString("actionId", appExtra.actionId);
        args.putString("mode", appExtra.mode);
        args.putString("scheme", appExtra.toScheme());
        socialSdkContactService.setUpNewChatRoom(args, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消观察者
        appManageService.removeObserver(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        /**
         * 实名检查
         */
        UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
        String enterpriseConfig = SocialConfigManager.getInstance().getString("hide_group_realname_check", "");
        // The user passes if certified ("Y"), or if the "hide_group_realname_check" config is "Y",
        // which skips the check.
        boolean certifiedStatus = TextUtils.equals("Y", userInfo.getIsCertified()) || TextUtils.equals("Y", enterpriseConfig);
        if (!certifiedStatus) {
            // The confirm button starts certification through NameCertifyService if that service
            // is found; cancel only closes the dialog.
            alert(null, getString(R.string.create_group_unrealname), getString(R.string.make_up_realname), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    NameCertifyService authApp = (NameCertifyService) mApp.getMicroApplicationContext().findServiceByInterface(NameCertifyService.class.getName());
                    if (authApp != null) {
                        authApp.doCertify("Socialgroupchat", null);
                    }
                }
            }, getString(com.alipay.mobile.socialcontactsdk.R.string.cancel), null);
        } else {
            if (0 == position) {
                Bundle args = new Bundle();
                args.putString("dataType", dataType);
                SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
                // The callback returns false for every operation.
                socialSdkContactService.setupChatRoomFromCombined(args, new NextOpWithActionCallback() {
                    @Override
                    public boolean handleNextOperation(UserOperation userOp, Activity activity, SendNextAction nextAction) {
                        return false;
                    }
                });
            } else {
                // Row 0 is handled above, so rows are shifted by one; for example, position 3
                // reads apps.get(2).
                final App app = apps.get(position - 1);
                //parse onto pojo
                AppExtra appExtra = null;
                if (app != null) {
                    String jsonRaw = app.getExtraRaw("groupHome");
                    // If the app is null or the JSON parses to null, appExtra stays null and the
                    // tap does nothing.
                    appExtra = JSON.parseObject(jsonRaw, AppExtra.class);

                }
                // preCheck false creates the room at once; true first asks the server through
                // preCheckAndCreate.
                if (appExtra != null && !appExtra.preCheck) {
                    createChatRoom(app, appExtra);
                } else if (appExtra != null) {
                    preCheckAndCreate(app, appExtra);
                }
            }
        }
    }
    @Override
    public void update(Observable observable, final Object data) {
        if (data != null && data instanceof MemoryAppsChangeNotify) {
            MemoryAppsChangeNotify memoryAppsChangeNotify = (MemoryAppsChangeNotify) data;
            boolean canMakeGroup = TextUtils.equals(memoryAppsChangeNotify.getParentStageCode(), "groupStage");
            if (canMakeGroup) {
                LoggerFactory.getTraceLogger().info("SocialSdk_chat", "特色群展台收到更新通知");
                // Read on the notifying thread; only the list swap and the adapter refresh are
                // posted to the UI thread.
                final Stage stage = appManageService.getStageFromLocal("groupHome");
                //刷新数据
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (stage != null && stage.getApps() != null) {
                            apps.clear();
                            apps.addAll(stage.getApps());
                        }
                        //刷新
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

    }
}
