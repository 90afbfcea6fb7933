package com.alipay.android.phone.wallet.o2ointl.shopdetail.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Passes the shop detail page's data and its navigation card request to the native page on the
 * main thread. The actions are named after the callback's methods.
 */
public class ShopDetailH5Plugin extends H5SimplePlugin {

    public interface WebCompleteCallback {

        void onComplete(JSONObject jSONObject);

        void showShopNaviCard(JSONObject jSONObject);
    }

    public static final String WEB_COMPLETE = "webComplete";
    public static final String SHOW_SHOP_NAVI_CARD = "showShopNaviCard";

    WebCompleteCallback webCompleteCallback;

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(WEB_COMPLETE);
        filter.addAction(SHOW_SHOP_NAVI_CARD);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        final String action = event.getAction();
        if (!WEB_COMPLETE.equals(action) && !SHOW_SHOP_NAVI_CARD.equals(action)) {
            return false;
        }
        final JSONObject param = event.getParam();
        final WebCompleteCallback callback = webCompleteCallback;
        if (callback != null) {
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (WEB_COMPLETE.equals(action)) {
                        callback.onComplete(param);
                    } else {
                        callback.showShopNaviCard(param);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onInitialize(H5CoreNode node) {}

    @Override
    public void onRelease() {}

    public void setWebCompleteCallback(WebCompleteCallback webCompleteCallback) {
        this.webCompleteCallback = webCompleteCallback;
    }
}
