/*
 * Abstract external service through which callers start real-time location sharing with a
 * callback, push updated points for the avatar list, and read back the current callback.
 * Subclasses supply all three, while the create and destroy hooks here do nothing.
 */
package com.alipay.mobile.legotoolkit.rtsharelocation.service;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.legotoolkit.rtsharelocation.api.RTShareLocationCallBack;

public abstract class RTShareLocationService extends ExternalService {
    public static final String SUBSCRIBE_NAME_REFRESH_SHARE_USERS = "REFRESH_SHARE_USERS";

    @Override
    protected void onCreate(Bundle intent) {

    }

    @Override
    protected void onDestroy(Bundle intent) {
    }

    /**
     * 分享位置
     * @param rtShareLocationCallBack 实时位置分享信息回调
     */
    public abstract void shareLocation(Bundle info, RTShareLocationCallBack rtShareLocationCallBack);

    /**
     * 更新头像列表的点
     */
    public abstract void updateShareMapPoints(Bundle info);

    /**
     * 获取分享地点回调
     */
    public abstract RTShareLocationCallBack getRTShareLocationCallBack();
}
