/*
 * Decides whether an app may be put on the home stage, starts the fixed app "20001123" with an
 * "addAppToHome" scene to do the adding, stores per-user, per-app add times and counters in
 * AddHomeConfig preferences, and builds add-to-home view components. onCreate must run first: it
 * creates the JS handler and the shared NewHomeAppTag, then on an urgent background task registers
 * the tag's receiver for app data change broadcasts, loads tags for the current user and reads the
 * home max show count. The tag methods all go through that one homeAppTag, and onDestroy
 * unregisters its receiver.
 */
package com.alipay.mobile.openplatform.biz;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.service.JsApiHandler;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenPlatformHomeService;
import com.alipay.mobile.framework.service.ext.openplatform.ui.AddToHomeComponent;
import com.alipay.mobile.openplatform.biz.home.AddHomeConfig;
import com.alipay.mobile.openplatform.biz.home.AddHomeProcessor;
import com.alipay.mobile.openplatform.biz.home.NewHomeAppTag;
import com.alipay.mobile.openplatform.biz.home.jsapi.HomeJsHandler;
import com.alipay.mobile.openplatform.biz.home.task.TaskExecutor;
import com.alipay.mobile.openplatform.biz.home.task.TaskRunnable;
import com.alipay.mobile.openplatform.biz.home.utils.AddToHomePermissionUtil;
import com.alipay.mobile.openplatform.biz.home.utils.SpmLogUtil;
import com.alipay.mobile.openplatform.biz.home.utils.VariableHolder;
import com.alipay.mobile.openplatform.biz.ui.AddToHomeView;

import java.util.List;

public class OpenPlatformHomeServiceImpl extends OpenPlatformHomeService {
    private final String TAG = "OpenPlatformHomeServiceImpl";
    private JsApiHandler jsApiHandler;
    private NewHomeAppTag homeAppTag;

    public OpenPlatformHomeServiceImpl() {
    }

    @Override
    public boolean addAppToHomeStage(String appId) {
        // An empty id or a failed permission check returns false before anything is launched or
        // recorded.
        if (TextUtils.isEmpty(appId) || !AddToHomePermissionUtil.canAddToHome(appId)) {
            return false;
        }

        // The launch happens before the bookkeeping, and its result is not checked.
        addAppToHomeStageForInside(appId);

        // 更新配置：该app上次添加桌面的时间，被删除组件的次数
        AddHomeConfig config = AddHomeConfig.getInstance();
        // Both preference keys are prefixed with this user id and the app id, so the values are
        // kept per user and per app.
        String userId = VariableHolder.getUserId8();
        // When preferences is null the app is still launched and true is returned, but nothing is
        // recorded.
        if (config.preferences != null) {
            SharedPreferences.Editor editor = config.preferences.edit();
            // 上次添加桌面的时间
            editor.putLong(userId + "_" + appId + "_key_last_add_home_time", System.currentTimeMillis());
            editor.apply();
            // 被删除组件的次数
            int deleteCount = config.getDeleteComponentCount(userId, appId);
            // The stored count becomes the previous count plus one, so 2 becomes 3.
            editor.putInt(userId + "_" + appId + "_key_delete_component_count", deleteCount + 1);
            editor.apply();
            LogCatLog.d("AddHomeConfig", "update add time success");
        }

        return true;
    }

    @Override
    public boolean addAppToHomeStageForInside(String appId) {
        Bundle bundle = new Bundle();
        String scene = "addAppToHome";
        bundle.putString("scene", scene);
        bundle.putString("targetAppId", appId);

        // This always returns true, whatever the launch does.
        AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20001123", bundle);

        return true;
    }

    @Override
    public boolean canAppAddToHomeStageWithAppId(String appId) {
        if (!AddToHomePermissionUtil.canAddToHome(appId)) {
            return false;
        }

        // Both the permission utility and AddHomeProcessor must allow the app for this to be true.
        return AddHomeProcessor.canAddToHome(appId);
    }

    @Override
    public void clearHomeAppTag(String appId) {
        NewHomeAppTag tag = homeAppTag;
        // The map is changed under the tag's lock, and the sync runs only after the lock is
        // released.
        synchronized (tag.lock) {
            // 已有标记的app改为删除状态
            if (tag.appTags.containsKey(appId)) {
                // Only apps that already have a tag are marked "del"; unknown ids leave the map
                // unchanged.
                tag.appTags.put(appId, "del");
            }
        }
        tag.syncHomeAppTags();
    }

    @Override
    public void deleteComponentLog(String appId) {
        String userId = VariableHolder.getUserId8();
        AddHomeConfig.getInstance().recordComponentDeleted(userId, appId);
    }

    @Override
    public AddToHomeComponent getAddHomeComponent(String appId, Context context) {
        // Any failed check gives null, so callers must handle a missing component.
        if (TextUtils.isEmpty(appId) || !AddToHomePermissionUtil.canAddComponent(appId)
                || !AddHomeProcessor.canAddToHome(appId)) {
            return null;
        }

        AddToHomeView component = new AddToHomeView(context);
        component.setAppId(appId);

        // 组件曝光spm日志
        SpmLogUtil.logComponentExposure(appId);

        return component;
    }

    @Override
    public AddToHomeComponent getAddHomeComponent(String appId, Context context, int style) {
        // The style is set only on a non-null component; null is passed straight through.
        AddToHomeComponent component = getAddHomeComponent(appId, context);
        if (component != null) {
            component.setStyle(style);
        }
        return component;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        jsApiHandler = new HomeJsHandler();
        homeAppTag = new NewHomeAppTag();

        // homeAppTag is assigned before this task runs, so tag calls made just after onCreate can
        // see a tag that is not yet initialised for the current user.
        TaskExecutor.executeUrgent(new TaskRunnable(TAG) {
            @Override
            protected final void runTask() {
                // 监听应用数据变化的广播
                NewHomeAppTag tag = homeAppTag;
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.alipay.mobile.intent.action.APPDATACHANGED");
                LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext())
                        .registerReceiver(tag.dataChangeReceiver, filter);
                homeAppTag.initForCurrentUser();

                // 初始化在桌面最多显示的个数
                if (ServiceHelper.openplatformAdapterService() != null) {
                    // Without the adapter service, homeMaxShowNum keeps its earlier value.
                    VariableHolder.homeMaxShowNum = ServiceHelper.openplatformAdapterService().getAppHomeMaxShowNum();
                }
            }
        });
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        if (homeAppTag != null) {
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext())
                    .unregisterReceiver(homeAppTag.dataChangeReceiver);
        }
    }

    @Override
    public JsApiHandler getJsApiHandler() {
        return jsApiHandler;
    }

    @Override
    public boolean needHomeAppTag(String appId) {
        boolean need = false;
        NewHomeAppTag tag = homeAppTag;
        if (!TextUtils.isEmpty(appId) && tag.appTags.containsKey(appId)) {
            // Stale tag data starts a sync and this call returns false. Only on a later call with
            // valid data does an app tagged "add" give true.
            if (!tag.isTagDataValid()) {
                tag.syncHomeAppTags();
            } else {
                need = TextUtils.equals("add", (String) tag.appTags.get(appId));
            }
        }
        return need;
    }

    @Override
    public void refreshHomeData(List<String> list, int type) {
        // Type 0 refreshes the tags with the flag false and type 1 with the flag true. Type 2
        // reloads them for the current user, and any other value does nothing.
        switch (type) {
            case 0:
                homeAppTag.refreshHomeAppTags(list, false);
                break;
            case 1: // 数据保存后刷新
                homeAppTag.refreshHomeAppTags(list, true);
                break;
            case 2: // 载入时刷新
                homeAppTag.initForCurrentUser();
                break;
            default:
                break;
        }
    }

    @Override
    public void verifyHomeAppTagAfterSave(List<String> list) {
        // This is the same as refreshHomeData with type 1.
        refreshHomeData(list, 1);
    }
}
