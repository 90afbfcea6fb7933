package com.alipay.android.launcher.service;

/**
 * {@link LauncherServiceV2} 的使用示例
 *
 */

public class WonderfulService extends LauncherServiceV2 {

    private final static int NOTIFICATION_ID = 168816991;

    @Override
    public Class<? extends InnerService> innerServiceClass() {
        return InnerService.class;
    }

    @Override
    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    public static class InnerService extends LauncherServiceV2.InnerService {

    }
}
