/*
 * Abstract service that routes a share of a list of objects plus a Bundle to one of three channels
 * chosen by CHANNEL_TYPE. IShareChannel is the matching per-channel share signature, and the
 * lifecycle hooks only log.
 */
package com.alipay.mobile.personalbase.service;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.ArrayList;

public abstract class ShareRouteService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum CHANNEL_TYPE {
        /**
         * Each channel carries an int code, 1, 2 or 4, which getValue reads and valueOf(int) maps
         * back.
         */
        SOCIAL_FEEDS(1),
        CIRCLE_FEEDS(2),
        SOCIAL_CHAT(4);
        
        public static ChangeQuickRedirect changeQuickRedirect;
        private int value;

        private CHANNEL_TYPE(int value) {
            this.value = 0;
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Overloads the enum's built-in valueOf(String). Any code other than 1, 2 or 4, for
         * example 3, returns null, so callers must check the result.
         */
        public static CHANNEL_TYPE valueOf(int value) {
            switch (value) {
                case 1:
                    return SOCIAL_FEEDS;
                case 2:
                    return CIRCLE_FEEDS;
                case 4:
                    return SOCIAL_CHAT;
                default:
                    return null;
            }
        }
    }

    /**
     * Takes the same list and Bundle as the abstract share below, but no channel.
     */
    public interface IShareChannel {
        void share(ArrayList<Object> arrayList, Bundle bundle);
    }

    public abstract void share(CHANNEL_TYPE channelType, ArrayList<Object> arrayList, Bundle bundle);

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "ShareRouteService onCreate");
        }
    }

    @Override
    public void onDestroy(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "ShareRouteService onDestroy");
        }
    }
}
