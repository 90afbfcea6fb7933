/*
 * Routes a card share request to a channel-specific handler that is loaded at runtime. share
 * checks its input, gets the handler class from loadChannelClass, then creates an instance with
 * the no-argument constructor and reflectively calls its public share(ArrayList, Bundle) method.
 * loadChannelClass maps each of the three known channel types to a class name and a bundle name,
 * loads that bundle through the launcher's bundle context and loads the class from the bundle's
 * class loader. A failure at any step is logged and nothing is shared.
 */
package com.alipay.mobile.socialcardsdk.api.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.BundleContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.ShareRouteService;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ShareRouteServiceImpl extends ShareRouteService {

    /**
     * 分享路由服务实现。根据当前channel获取响应的实现类并实例化，反射调用实体share()方法，传入参数。
     * @param channelType 当前要分享卡片到目标面板的类型
     * @param cardList 分享卡片内容
     * @param params  分享卡片所需其它参数
    */
    @Override
    public void share(CHANNEL_TYPE channelType,ArrayList<Object> cardList, Bundle params) {

        // A null channel or list, or an empty list, ends the call with nothing shared. A null
        // params is replaced by an empty Bundle, because its runtime class is needed for the
        // method lookup below.
        if ( channelType == null || cardList == null || cardList.size() <= 0 ) {
            return;
        }

        if ( params == null ) {
            params = new Bundle();
        }

        SocialLogger.info("casd", "channelType: "+channelType.ordinal());

        try {
            Class clazz = loadChannelClass(channelType);
            if ( clazz == null ) {
                SocialLogger.info("casd","Get share channel class unsuccessfully.");
                return;
            }
            // The method is found by the exact runtime classes of the arguments, ArrayList and
            // Bundle. A handler whose share method declares other parameter types, such as List,
            // is not found, and the error is logged.
            Method shareMethod = clazz.getMethod("share", (Class<?>) cardList.getClass(), (Class<?>) params.getClass());
            shareMethod.invoke(clazz.newInstance(), cardList, params);

        } catch (Exception e) {
            SocialLogger.error("casd", e);
        }
    }

    /**
     * 根据不同的频道type获取class
     */
    private static Class loadChannelClass( CHANNEL_TYPE channelType ) {
        Class clazz = null;
        String serviceName = null;
        String bundleName = null;
        BundleContext bundleContext = LauncherApplicationAgent.getInstance().getBundleContext();
        if ( channelType == CHANNEL_TYPE.SOCIAL_FEEDS ) {
            serviceName = "com.alipay.mobile.socialcardsdk.biz.service.SocialCardShareServiceImpl";
        }
        else if ( channelType == CHANNEL_TYPE.SOCIAL_CHAT ) {
            serviceName = "com.alipay.mobile.socialchatsdk.chat.processer.ChatShareRoute";
        }
        else if ( channelType == CHANNEL_TYPE.CIRCLE_FEEDS ) {
            serviceName = "com.alipay.mobile.group.GroupServiceImpl";
        }
        SocialLogger.info("casd", "className: "+serviceName);

        // A channel other than these three leaves both names null, so the isEmpty check below
        // skips loading and the method returns null.
        if (channelType == CHANNEL_TYPE.SOCIAL_FEEDS) {
            bundleName = "android-phone-wallet-socialcardsdk";
        } else if (channelType == CHANNEL_TYPE.SOCIAL_CHAT) {
            bundleName = "android-phone-wallet-socialchatsdk";
        } else if (channelType == CHANNEL_TYPE.CIRCLE_FEEDS) {
            bundleName = "android-phone-wallet-group";
        }

        SocialLogger.info("casd", "bundleName: "+bundleName);

        try {
            if ( TextUtils.isEmpty(bundleName) == false ) {
                bundleContext.loadBundle(bundleName);
                ClassLoader classLoader = bundleContext.findClassLoaderByBundleName(bundleName);
                if ( classLoader != null ) {
                    clazz = classLoader.loadClass(serviceName);
                }
            }
        } catch (Throwable e) {
            SocialLogger.error("casd", "Failed to load bundle:" + e);
        }

        return clazz;
    }
}
