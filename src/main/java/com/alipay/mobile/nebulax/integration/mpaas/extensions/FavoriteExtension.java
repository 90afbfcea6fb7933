/*
 * Builds a favorite entry for the H5 page this extension is attached to, and submits favorite
 * lists to the favorite service. onFavorite first asks the page's share script for share content.
 * Content marked as meta goes straight to sendToFavorites; other content goes through the
 * card-share provider in getFavInfoFromRpc, which falls back to getFavFromDefault. sendToFavorites
 * turns initFavoritesData's result into a one-entry list and passes it, with shareParams, to the
 * caller's callback. The share fields and shareParams are instance state that onFavorite resets
 * and later callbacks read, so onFavorite must start each flow. addToFavorite is separate: it
 * waits up to three seconds for the service's asynchronous answer.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import android.os.Bundle;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.CardShareInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5CardShareProvider;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebulabiz.R;
import com.alipay.mobile.nebulabiz.provider.WalletCardShareProvider;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.integration.base.points.FavoritePoint;
import com.alipay.mobile.nebulax.integration.base.view.tabbar.TabBarUtils;
import com.alipay.mobile.nebulax.kernel.annotation.Remote;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;
import com.alipay.mobile.nebulax.kernel.node.NodeAware;
import com.alipay.mobile.personalbase.service.FavoriteService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * favorite extension
 */
public class FavoriteExtension implements FavoritePoint, NodeAware<Page> {
    private static String tag = "NebulaXInt.FavoriteExtension";

    /**
     * Created in onInitialized; while it is null, getFavInfoFromRpc skips the provider request and
     * uses default values.
     */
    private H5CardShareProvider cardShareProvider;
    /**
     * Recreated by each onFavorite call and filled by initFavoritesData with ucId, bizScenario and
     * url before it reaches the callback.
     */
    private JSONObject shareParams;
    /**
     * The share fields are cleared at the start of onFavorite and set from the share script's
     * reply; getFavFromDefault prefers them over page values when they are non-empty.
     */
    private String shareImgUrl;
    private String shareDesc;
    private String shareTitle;

    /**
     * Weak reference set through setNode, so the page can be collected while this extension still
     * exists; onFavorite does nothing once it is gone.
     */
    WeakReference<Page> pageRef;

    @Override
    public void onInitialized() {
        // The provider exists only from this point, so favorite flows that run before
        // initialization take the default path.
        cardShareProvider = new WalletCardShareProvider();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void setNode(WeakReference<Page> object) {
        this.pageRef = object;
    }

    @Override
    @Remote
    public FavoriteResult addToFavorite(List<Map<String, String>> favoritesList) {
        FavoriteResult result;
        // Looks the service up at call time.
        FavoriteService favoriteService = (FavoriteService) NebulaBiz.getExtServiceByInterface(FavoriteService.class.getName());
        result = new FavoriteResult();
        // The ConditionVariable does the waiting; the latch only records whether a callback has
        // already run, for example when the service answers synchronously.
        final ConditionVariable block = new ConditionVariable();
        final CountDownLatch mCountDownLatch = new CountDownLatch(1);
        result.success = false;
        final FavoriteResult finalResult = result;
        favoriteService.addToFavorite(new FavoriteService.OnAddFavoriteCallback() {
            @Override
            public void onAddFavoriteSuccess(FavoriteService.Info info) {
                // Both callbacks write into the same result object that the method returns, so a
                // late callback still changes it after the method has returned.
                finalResult.code = info.code;
                finalResult.info = info.info;
                finalResult.success = true;
                //唤醒
                block.open();
                mCountDownLatch.countDown();
            }

            @Override
            public void onAddFavoriteFail(FavoriteService.Info info) {
                finalResult.code = info.code;
                finalResult.info = info.info;
                finalResult.success = false;
                //唤醒
                block.open();
                mCountDownLatch.countDown();
            }
        }, favoritesList);

        // If a callback already fired, the count is 0 and the method does not wait. Otherwise
        // block waits up to 3000 ms and returns early when open() is called. After a timeout,
        // success stays false and code and info keep their defaults.
        if (mCountDownLatch.getCount() > 0) {
            //阻塞超时，默认三秒
            block.block(3 * 1000L);
        }
        return result;
    }


    @Override
    @ThreadType(ThreadType.Policy.URGENT)
    public void onFavorite(JSONObject params, OnFavoriteCallback callback) {
        NXLogger.d(tag, "process favorites menu event, param=" + params);
        // If the page was collected or is not an H5Page, the method returns without calling the
        // callback.
        Page page = pageRef.get();
        if (page != null && page instanceof H5Page) {
            final H5Page h5Page = (H5Page) page;
            // Clears share content from an earlier call so getFavFromDefault cannot reuse stale
            // values.
            shareImgUrl = null;
            shareDesc = null;
            shareTitle = null;

            if (h5Page.scriptbizLoadedAndBridgeLoaded()) {
                H5Log.d(tag, "begin share, share.js is ready");
                shareParams = new JSONObject();
                SendToViewCallback sendToViewCallback = new SendToViewCallback() {
                    @Override
                    public void onCallBack(SendToViewResult result) {
                        H5Log.d("H5ShareCallback", "getShare or getCollect from share.js");
                        JSONObject jsonObject = result.jsonObject;
                        // When the script returns nothing, a substitute is built. Its desc is the
                        // share URL, its title is the page title or a resource string when the
                        // title is empty, and fromMeta is false, so these values go to the RPC
                        // path as jsParam.
                        if (jsonObject == null) {
                            H5Log.d("H5ShareCallback", "getShare or getCollect from share.js but get nothing");
                            String shareDesc = h5Page.getShareUrl();
                            String shareTitle = TextUtils.isEmpty(h5Page.getTitle()) ? H5WalletWrapper.getNebulaResources().getString(com.alipay.mobile.nebula.R.string.h5_shareurl) : h5Page.getTitle();

                            jsonObject = new JSONObject();
                            jsonObject.put("imgUrl", "");
                            jsonObject.put("desc", shareDesc);
                            jsonObject.put("title", shareTitle);
                            jsonObject.put("link", null);
                            jsonObject.put("fromMeta", false);
                        }

                        // Defaults to false when the key is missing, which sends the content
                        // through the provider request.
                        boolean fromMeta = false;
                        if (jsonObject.containsKey("fromMeta")) {
                            fromMeta = jsonObject.getBoolean("fromMeta");
                        }

                        // These assignments set the instance fields. The locals with the same
                        // names exist only inside the null branch above.
                        shareImgUrl = jsonObject.getString("imgUrl");
                        shareDesc = jsonObject.getString("desc");
                        shareTitle = jsonObject.getString("title");

                        JSONObject jsParam = new JSONObject();
                        jsParam.put("title", shareTitle);
                        jsParam.put("desc", shareDesc);
                        jsParam.put("imgUrl", shareImgUrl);

                        // Meta content is used directly with fromPic false, so fav_* start params
                        // can still override it. The same content is also synced to the card-share
                        // provider under the share URL.
                        if (fromMeta) {
                            H5Log.d(tag, "begin share, get content from meta");
                            sendToFavorites(h5Page, shareImgUrl, shareDesc, shareTitle, false, callback);
                            cardShareProvider.syncAutoJsContent(h5Page.getShareUrl(), jsParam);
                        } else {
                            H5Log.d(tag, "begin share, get content from rpc");
                            getFavInfoFromRpc(h5Page, jsParam, callback);
                        }
                    }
                };

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("strict", true);
                // The reply arrives asynchronously in sendToViewCallback, so all later work
                // happens inside that callback.
                page.getNXView().getNebulaXBridge().sendToView(ViewCallContext.newBuilder().action("JSPlugin_AlipayH5Share").param(jsonObject).build(), sendToViewCallback);
            } else {
                H5Log.d(tag, "begin share, share.js is not ready");
                // shareParams must exist here as well, because initFavoritesData writes into it on
                // every path.
                shareParams = new JSONObject();
                getFavInfoFromRpc(h5Page, null, callback);
            }
        }
    }

    private String generateAlipayScheme(final H5Page h5Page, String url, String appId) {
        String alipayScheme = "";
        if (TextUtils.isEmpty(url)) {
            return alipayScheme;
        }
        if (url.startsWith("alipays")) {
            alipayScheme = url;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            String appIdTmp = appId;
            if (TextUtils.isEmpty(appIdTmp)) {
                // A fixed default app id is used when the caller passes none, which both
                // non-onlineHost branches of convertVirtualUrl do.
                appIdTmp = "20000067";
            }
            stringBuilder.append("alipays://platformapi/startapp?appId=");
            stringBuilder.append(appIdTmp);
            stringBuilder.append("&url=");
            stringBuilder.append(H5UrlHelper.encode(url));

            if (h5Page != null) {
                Bundle startParams = h5Page.getParams();
                String enableTabbar = H5Utils.getString(startParams, "enableTabBar");
                H5Log.d(tag, "generateAlipayScheme4Tabbar enableTabbar" + enableTabbar + ", url " + url);
                // "&enableTabBar=NO" is appended only when three conditions hold: the start params
                // have enableTabBar "YES", the url does not already mention enableTabBar, and
                // TabBarUtils returns -1 for this app id and url.
                if (TextUtils.equals("YES", enableTabbar) && !TextUtils.isEmpty(url)) {
                    if (!url.contains("enableTabBar")) {
                        int tabBarIndex = TabBarUtils.getTabIndex(appIdTmp, url, startParams);
                        if (-1 == tabBarIndex) {
                            stringBuilder.append("&enableTabBar=NO");
                        }
                    }
                }
            }
            alipayScheme = stringBuilder.toString();
        }
        return alipayScheme;
    }

    /**
     * 从rpc获取分享收藏信息
     */
    private void getFavInfoFromRpc(final H5Page h5Page, final JSONObject jsParam, final OnFavoriteCallback callback) {
        if (cardShareProvider != null) {
            // Requests card info for the page's share URL. jsParam is null when the share script
            // was not ready. The result arrives through one of the callback methods below.
            cardShareProvider.requestShareInfo(h5Page.getShareUrl(), new H5CardShareProvider.CardShareCallBack() {
                /**
                 * 显示loading
                 */
                public final void showLoading() {
                    if (h5Page != null) {
                        JSONObject jsonObject = new JSONObject();
                        // The delay value "0" asks for the loading indicator without waiting.
                        jsonObject.put("delay", "0");
                        h5Page.sendEvent("showLoading", jsonObject);
                    }
                }

                /**
                 * 隐藏loading
                 */
                public final void hideLoading() {
                    if (h5Page != null) {
                        h5Page.sendEvent("hideLoading", null);
                    }
                }

                /**
                 * 有card信息返回
                 */
                public final void onCardResult(final CardShareInfo cardShareInfo) {
                    H5Log.d(tag, "begin share, get content from rpc onCardResult");
                    // Posted to the main thread before building the entry. fromPic is true, so
                    // non-empty card values take precedence over the page's fav_* start params.
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (h5Page != null) {
                                sendToFavorites(h5Page, cardShareInfo.icon, cardShareInfo.desc, cardShareInfo.title, true, callback);
                            }
                        }
                    });
                }

                /**
                 * 无card信息
                 */
                public final void onNoneCardResult() {
                    H5Log.d(tag, "begin share, get content from rpc onNoneCardResult");
                    // With no card data, the default path runs on the main thread. It may still
                    // use share content saved earlier from the script.
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (h5Page != null) {
                                getFavFromDefault(h5Page, callback);
                            }
                        }
                    });
                }
            }, h5Page, jsParam);
        } else {
            H5Log.d(tag, "begin share, get content from rpc cardShareProvider == null");
            getFavFromDefault(h5Page, callback);
        }
    }

    /**
     * 使用默认值收藏
     */
    private void getFavFromDefault(H5Page h5Page, OnFavoriteCallback callback) {
        if (h5Page == null) {
            return;
        }

        // Precedence rules for the defaults. imgUrl is shareImgUrl or "". desc is shareDesc or the
        // share URL. title is shareTitle, then the page title, then a resource string. For
        // example, an empty shareTitle with page title "T" gives "T".
        String imgUrl = "";
        if (!TextUtils.isEmpty(shareImgUrl)) {
            imgUrl = shareImgUrl;
        }

        String desc = h5Page.getShareUrl();
        if (!TextUtils.isEmpty(shareDesc)) {
            desc = shareDesc;
        }

        String title = NebulaBiz.getResources().getString(R.string.favoriteurl);
        if (!TextUtils.isEmpty(h5Page.getTitle())) {
            title = h5Page.getTitle();
        }
        // use share title if possible
        if (!TextUtils.isEmpty(shareTitle)) {
            title = shareTitle;
        }
        sendToFavorites(h5Page, imgUrl, desc, title, false, callback);
    }

    /**
     * 收藏逻辑
     */
    private void sendToFavorites(H5Page h5Page, String imgUrl, String desc, String title, boolean fromPic, OnFavoriteCallback callback) {
        H5Log.d(tag, "*#sendToFavorites start#*");

        // This call must come before the callback because initFavoritesData also fills
        // shareParams, which the callback receives.
        FavoritesData favData = initFavoritesData(h5Page, imgUrl, desc, title, fromPic);
        // Each FavoritesData field maps to a key of the same name; the favorite consumer reads
        // these keys.
        Map<String, String> map = new HashMap<String, String>();
        map.put("identify", favData.identify);
        map.put("type", favData.type);
        map.put("title", favData.title);
        map.put("src", favData.src);
        map.put("desc", favData.desc);
        map.put("url", favData.url);
        map.put("thumb", favData.thumb);
        map.put("uid", favData.uid);
        map.put("logId", favData.logId);
        map.put("gid", favData.gid);
        map.put("fromSource", favData.fromSource);
        map.put("extra", favData.extra);

        H5Log.debug(tag, "identify:" + favData.identify + "--type:" + favData.type
                + "--title:" + favData.title + "--src:" + favData.src + "--desc:" + favData.desc
                + "--url:" + favData.url + "--thumb:" + favData.thumb + "--uid:" + favData.uid
                + "--logId:" + favData.logId + "--gid:" + favData.gid + "--fromSource:"
                + favData.fromSource + "--extra:" + favData.extra);

        List<Map<String, String>> favList = new ArrayList<Map<String, String>>();
        favList.add(map);
        // With a null callback, the entry is built and logged but goes nowhere.
        if (callback != null) {
            callback.onFavoriteData(favList, shareParams);
        }
        H5Log.debug(tag, "*#sendToFavorites over#*");
    }

    private FavoritesData initFavoritesData(H5Page h5Page, final String imgUrl, final String desc,
                                            final String title, boolean fromPic) {

        H5Log.d(tag, "##initFavoritesData start##");
        String userId = "";
        String logId = "";
        // Without a login provider, uid and logId default to empty strings unless fav_uid or
        // fav_logId is given.
        H5LoginProvider loginProvider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
        if (null != loginProvider) {
            userId = loginProvider.getUserId();
            logId = loginProvider.getLoginId();
        }

        FavoritesData favData = new FavoritesData();
        H5Log.d(tag, "##initFavoritesData 1##");
        // The default identify is the MD5 of the share URL, so the same URL gives the same
        // identify unless fav_identify overrides it.
        favData.identify = getStringValue(h5Page.getParams(), "fav_identify", H5SecurityUtil.getMD5(h5Page.getShareUrl()));
        favData.type = "LINK";
        // When the values come from card data (fromPic) and are non-empty, they win. Otherwise the
        // fav_* start param wins over the passed value. The same rule applies to desc and thumb.
        if (fromPic && !TextUtils.isEmpty(title)) {
            favData.title = title;
        } else {
            favData.title = getStringValue(h5Page.getParams(), "fav_title", title);
        }
        H5Log.d(tag, "##initFavoritesData 2##");
        favData.src = getStringValue(h5Page.getParams(), "fav_src", "");
        if (fromPic && !TextUtils.isEmpty(desc)) {
            favData.desc = desc;
        } else {
            favData.desc = getStringValue(h5Page.getParams(), "fav_desc", desc);
        }
        // Starts from the page's share URL and is then rewritten into an alipays scheme by
        // convertVirtualUrl.
        favData.url = h5Page.getShareUrl();
        // 对虚拟域名进行替换
        convertVirtualUrl(h5Page, favData);
        H5Log.d(tag, "##initFavoritesData 3## convertVirtualUrl " + favData.url);

        if (fromPic && !TextUtils.isEmpty(imgUrl)) {
            favData.thumb = imgUrl;
        } else {
            favData.thumb = getStringValue(h5Page.getParams(), "fav_thumb", imgUrl);
        }

        favData.uid = getStringValue(h5Page.getParams(), "fav_uid", userId);
        favData.logId = getStringValue(h5Page.getParams(), "fav_logId", logId);
        favData.gid = getStringValue(h5Page.getParams(), "fav_gid", "");
        favData.fromSource = getStringValue(h5Page.getParams(), "fav_fromSource", "H5container");
        favData.extra = getStringValue(h5Page.getParams(), "fav_extra", "");
        H5Log.d(tag, "##initFavoritesData 4##");

        // The start param bizScenario "HiChat" selects ucId "UC-H5-26" and keeps the scenario. Any
        // other value selects "UC-H5-25" with an empty scenario.
        String bizScenario = H5Utils.getString(h5Page.getParams(), "bizScenario");
        if (bizScenario.equals("HiChat")) {
            shareParams.put("ucId", "UC-H5-26");
            shareParams.put("bizScenario", "HiChat");
        } else {
            shareParams.put("ucId", "UC-H5-25");
            shareParams.put("bizScenario", "");
        }
        // shareParams carries the converted url, not the raw share URL.
        shareParams.put("url", favData.url);

        H5Log.d(tag, "**initFavoritesData over**");
        return favData;
    }

    /**
     * The page's own appId is used only when onlineHost is set and the url starts with it. Every
     * other case passes an empty appId, so generateAlipayScheme uses its default. An empty appId
     * start param also ends at that default.
     */
    private void convertVirtualUrl(H5Page h5Page, FavoritesData favData) {
        if (h5Page != null) {
            Bundle startParams = h5Page.getParams();
            String onlineHost = H5Utils.getString(startParams, "onlineHost", "");
            String appId = H5Utils.getString(startParams, "appId", "");
            if (!TextUtils.isEmpty(onlineHost)) {
                String urlTmp = favData.url;
                if (!TextUtils.isEmpty(urlTmp) && urlTmp.startsWith(onlineHost)) {
                    String alipayScheme = generateAlipayScheme(h5Page, urlTmp, appId);
                    H5Log.d(tag, "generateAlipayScheme result " + alipayScheme);
                    favData.url = alipayScheme;
                } else {
                    favData.url = generateAlipayScheme(h5Page, favData.url, "");
                }
            } else {
                favData.url = generateAlipayScheme(h5Page, favData.url, "");
            }
        } else {
            favData.url = generateAlipayScheme(h5Page, favData.url, "");
        }
    }


    /**
     * Returns the default when the bundle is null, the key is empty or missing, or the stored
     * value is empty. Values under these keys must be Strings, because the cast throws
     * ClassCastException for any other type.
     */
    private String getStringValue(Bundle startParams, String key, String object) {
        if (startParams == null || TextUtils.isEmpty(key) || !startParams.containsKey(key)) {
            return object;
        }
        String obj = (String) startParams.get(key);

        if (obj == null || TextUtils.isEmpty(obj)) {
            H5Log.d(tag, "get default key:" + key + ";value:" + object);
            return object;
        }

        return obj;
    }

    /**
     * Plain holder filled by initFavoritesData and copied field by field into the map in
     * sendToFavorites.
     */
    private class FavoritesData {
        String identify;
        String type;
        String title;
        String src;
        String desc;
        String url;
        String thumb;
        String uid;
        String logId;
        String gid;
        String fromSource;
        String extra;
    }

}
