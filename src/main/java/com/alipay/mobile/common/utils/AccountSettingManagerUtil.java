package com.alipay.mobile.common.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.AccountSettingItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The logged-in user's account settings (Taobao nick, real name, certification, gender ...) kept
 * in the user info: asked of the account setting server by key, each item that the server
 * answers with success written into the user info, which is stored again.
 */
public class AccountSettingManagerUtil {

    private static final String TAG = "AccountSettingManagerUtil";

    /** Told before the update starts and when it ends: 0 the user info is updated, else not. */
    public interface OnUserInfoUpdatedCallback {
        void beforeUpdateUserInfo();

        void onUserInfoUpdated(String accessToken, int resultStatus);
    }

    /** The account setting server (RPC facade). */
    public interface AccountSettingFacade {
        @OperationType("alipay.mobile.security.accoutsetting.getAccountSettingItems.pb")
        GetAccountSettingItemsResult getAccountSettingItems(GetAccountSettingItemsReq req);
    }

    public static class GetAccountSettingItemsReq {
        public List<String> accoutSettingItemKeys;
    }

    public static class GetAccountSettingItemsResult {
        public Boolean success;
        public String accessToken;
        public List<AccountSettingItem> accountSettingItems;
    }

    /**
     * Writes one answered item into the user info; an item the server did not answer with success,
     * or a key that is not an account setting of the user info, leaves it as it is.
     */
    public static void checkAndUpdateItem(UserInfo userInfo, Boolean success, String key, String value) {
        if (userInfo == null || key == null || success == null || !success) {
            return;
        }
        if ("TAOBAO_NICK".equals(key)) {
            userInfo.setTaobaoNick(value);
        } else if ("NAME".equals(key)) {
            userInfo.setRealName(value);
        } else if ("IS_CERTIFIED".equals(key)) {
            userInfo.setIsCertified(value);
        } else if ("REALNAME_STATUS".equals(key)) {
            userInfo.setRealNamed(value);
        } else if ("GENDER".equals(key)) {
            userInfo.setGender(value);
        }
    }

    /**
     * Asks the server for the given settings on the RPC pool and stores them in the user info;
     * the callback hears 0 when they are stored, 1 when the call or its answer failed.
     */
    public static void updateUserInfo(final OnUserInfoUpdatedCallback callback, final String... keys) {
        if (callback != null) {
            callback.beforeUpdateUserInfo();
        }
        final MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String accessToken = null;
                int resultStatus = 1;
                try {
                    RpcService rpcService = (RpcService) context.findServiceByInterface(RpcService.class.getName());
                    GetAccountSettingItemsReq req = new GetAccountSettingItemsReq();
                    req.accoutSettingItemKeys = new ArrayList<String>(Arrays.asList(keys));
                    GetAccountSettingItemsResult result = rpcService.getRpcProxy(AccountSettingFacade.class)
                            .getAccountSettingItems(req);
                    if (result != null && result.success != null && result.success) {
                        accessToken = result.accessToken;
                        AuthService authService = (AuthService) context.findServiceByInterface(AuthService.class.getName());
                        UserInfo userInfo = authService == null ? null : authService.getUserInfo();
                        if (userInfo != null) {
                            if (result.accountSettingItems != null) {
                                for (AccountSettingItem item : result.accountSettingItems) {
                                    if (item != null) {
                                        checkAndUpdateItem(userInfo, item.success, item.accoutSettingItemKey,
                                                item.accoutSettingItemValue);
                                    }
                                }
                            }
                            AccountService accountService = (AccountService) context.findServiceByInterface(AccountService.class.getName());
                            accountService.addUserInfo(userInfo);
                            resultStatus = 0;
                        }
                    }
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error(TAG, t);
                }
                if (callback != null) {
                    callback.onUserInfoUpdated(accessToken, resultStatus);
                }
            }
        };
        TaskScheduleService scheduleService = (TaskScheduleService) context.findServiceByInterface(TaskScheduleService.class.getName());
        ThreadPoolExecutor executor = scheduleService == null ? null
                : scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        if (executor != null) {
            executor.execute(task);
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "failed to obtain executors.");
            if (callback != null) {
                callback.onUserInfoUpdated(null, 1);
            }
        }
    }
}
