package com.alipay.mobile.pubsvc.tmlife.presenter;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeBaseView;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeSettingView;
import com.alipay.publiccore.biz.service.impl.rpc.tmlife.TmLifeFacade;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowResponse;
import com.alipay.publiccore.client.tmlife.request.TmLifeQuerySettingsRequest;
import com.alipay.publiccore.client.tmlife.response.TmLifeQuerySettingsResponse;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads a TM-life app's settings and unfollows it, off the main thread; the results go to the
 * settings page (which posts them to the main thread itself). The last successful settings of
 * each app are kept for the process, so a page opened again shows them at once.
 */
public class TMLifeSettingPresenter extends TMLifeBasePresenter {

    private static final String TAG = "TMLifeSettingPresenter";

    private static final Map<String, TmLifeQuerySettingsResponse> cachedSettings =
            new ConcurrentHashMap<String, TmLifeQuerySettingsResponse>();

    private final TMLifeSettingView view;

    public TMLifeSettingPresenter(TMLifeBaseView view) {
        super(view);
        this.view = (TMLifeSettingView) view;
    }

    /** Shows the cached settings of publicId, if any, then loads them from the server. */
    public void loadAndShowCachedSettingInfo(String publicId) {
        TmLifeQuerySettingsResponse cached = publicId == null ? null : cachedSettings.get(publicId);
        if (cached != null) {
            view.showSettingInfo(cached);
        }
        loadSettings(publicId, cached != null);
    }

    /**
     * Loads the settings of publicId and hands the result, failed or not, to the page; shownBefore
     * tells whether the page already shows settings (it keeps them on a failure).
     */
    public void loadSettings(final String publicId, final boolean shownBefore) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TmLifeQuerySettingsResponse response = null;
                try {
                    TmLifeQuerySettingsRequest request = new TmLifeQuerySettingsRequest();
                    request.appId = publicId;
                    response = facade().querySettings(request);
                } catch (Exception e) {
                    LogCatUtil.error(TAG, "loadSettings", e);
                }
                if (response != null && response.success) {
                    cachedSettings.put(publicId, response);
                } else {
                    LogCatUtil.warn(TAG, "loadSettings failed (shown before: " + shownBefore + "): " + response);
                }
                view.showSettingInfo(response);
            }
        });
    }

    /** Unfollows publicId; the page closes itself on success. */
    public void unfollow(final String publicId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TmLifeDoUnFollowResponse response = null;
                try {
                    TmLifeDoUnFollowRequest request = new TmLifeDoUnFollowRequest();
                    request.appId = publicId;
                    response = facade().doUnFollow(request);
                } catch (Exception e) {
                    LogCatUtil.error(TAG, "unfollow", e);
                }
                if (response != null && response.success != null && response.success) {
                    cachedSettings.remove(publicId);
                }
                view.showUnfollowResult(response);
            }
        });
    }

    private static TmLifeFacade facade() {
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpcService.getRpcProxy(TmLifeFacade.class);
    }
}
