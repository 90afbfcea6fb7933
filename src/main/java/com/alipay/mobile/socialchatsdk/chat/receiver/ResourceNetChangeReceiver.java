package com.alipay.mobile.socialchatsdk.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.socialchatsdk.chat.processer.ChatResourceProcesser;

/**
 * 网络变化广播：刷新预下载资源用的wifi状态（ChatResourceProcesser注册）
 */
public class ResourceNetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ChatResourceProcesser.netChange();
    }
}
