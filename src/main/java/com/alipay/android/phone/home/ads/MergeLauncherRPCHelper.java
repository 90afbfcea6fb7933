/*
 * Sends one batched ad space request for the home screen and related tabs until the user logs out
 * or switches account. execute checks the static merged flag, builds the code list and sends it
 * through AdvertisementService. It then registers a local broadcast receiver that clears the flag
 * on logout or account switch, so the next execute sends again. The receiver is registered at most
 * once.
 */
package com.alipay.android.phone.home.ads;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.home.util.HomeTopSpaceUtil;
import com.alipay.android.phone.home.util.LbsHelper;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergeLauncherRPCHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private so MergeLauncherRPCHelper$2 can clear it.
     */
    static boolean merged = false;

    public static void execute() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "execute()", new Class[0], void.class).isSupported) {
            return;
        }
        try{
            // merged is set before sending, so a later call returns at once. It stays true even
            // when a step throws, and the exception is only logged.
            if (!merged) {//make sure mergeTab calls once
                merged = true;
                mergeTabLauncherRpc();
                registerLogoutReceiver();
            }
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error("Advertisement", "mergeTabLauncherRpc error:",e);
        }

    }

    /**
     * Kept apart from merged because merged is cleared on logout while the receiver stays
     * registered; this flag stops a later execute from adding a second receiver.
     */
    private static boolean logoutReceiverRegistered = false;

    private static final void registerLogoutReceiver() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "registerLogoutReceiver()", new Class[0], void.class).isSupported) {
            return;
        }
        if (logoutReceiverRegistered) {
            return;
        }
        logoutReceiverRegistered = true;
        BroadcastReceiver receiver = new MergeLauncherRPCHelper$2();

        // Registered with the local broadcast manager, so only broadcasts sent through it inside
        // the app reach the receiver.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.security.logout");
        intentFilter.addAction("com.alipay.security.login");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        LoggerFactory.getTraceLogger().info("Advertisement", "register logout for mhadMergedRPC");

    }

    private static final void mergeTabLauncherRpc() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "mergeTabLauncherRpc()", new Class[0], void.class).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().info("Advertisement", "mergeTabLauncherRpc start");
        // The list holds 10 or 11 codes: the configured top space code first when it is non-empty,
        // then five enum codes and five literal codes.
        List<String> spaceCodes = new ArrayList<String>();

        String code = HomeTopSpaceUtil.getTopSpaceConfig();
        if (!TextUtils.isEmpty(code)) {
            spaceCodes.add(code);
        }

        spaceCodes.add(AdSpaceCodeEnum.ALIPAY_HOME_DECORATION.code);
        spaceCodes.add(AdSpaceCodeEnum.ALIPAY_HOME_NOTICE.code);
        spaceCodes.add(AdSpaceCodeEnum.ALIPAY_HOME_ROTATION.code);
        spaceCodes.add(AdSpaceCodeEnum.SEARCHBAR_HOMEPAGE.code);
        spaceCodes.add(AdSpaceCodeEnum.APPICON.code);
        spaceCodes.add("friend_toptips_android");
        spaceCodes.add("wealth_toptips_android");
        spaceCodes.add("searchbar_friend");
        spaceCodes.add("searchbar_wealth");
        spaceCodes.add("wealth_home_appicon");

        // Extra request info is whatever LbsHelper adds to a fresh empty map.
        Map<String, String> extInfo = LbsHelper.getExtInfoLbs(new HashMap<String, String>());
        AdvertisementService adService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
        // Without the service nothing is sent, but merged stays true until a logout or account
        // switch clears it.
        if (adService == null) {
            LoggerFactory.getTraceLogger().error("Advertisement", "mergeTabLauncherRpc adService==null");
        } else {
            // Both callbacks only log; nothing here stores the returned SpaceInfo list.
            adService.batchGetSpaceInfoByCode(spaceCodes, extInfo, false, new AdvertisementService.IAdGetSpaceInfoCallBack() {
                @Override
                public void onSuccess(List<SpaceInfo> list) {
                    LoggerFactory.getTraceLogger().info("Advertisement", "mergeTabLauncherRpc callback success " + list);
                }

                @Override
                public void onFail(List<String> list) {
                    LoggerFactory.getTraceLogger().warn("Advertisement", "mergeTabLauncherRpc callback failed");
                }
            });
            LoggerFactory.getTraceLogger().info("Advertisement", "mergeTabLauncherRpc finish,"

                    + spaceCodes + " extInfo:" + extInfo);
        }
    }

}
