package com.alipay.mobile.tinyappcommon.tinymenu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.TinyAppLoggerUtils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.mainprocess.MainProcessRequest;
import com.alipay.mobile.tinyappcommon.api.TinyAppMixActionService;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappcommon.h5plugin.TinyAppMiniServicePlugin;
import com.alipay.mobile.tinyappcommon.storage.TinyAppStorage;
import com.alipay.mobile.tinyappcommon.tinymenu.corner.CornerMarkingData;
import com.alipay.mobile.tinyappcommon.tinymenu.corner.CornerMarkingDataProvider;
import com.alipay.mobile.tinyappcommon.utils.Callback;
import com.alipay.mobile.tinyappcommon.utils.ipc.TinyAppIpcUtils;
import com.alipay.mobile.tinyappcommon.view.TitleBarRightButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu for a tiny app page. It builds its items from a menu JSON string, tracks favorite
 * state and corner markings, and adds or removes built-in items by their mid. Each method first
 * asks PatchProxy; when the result reports isSupported, that result is used in place of the method
 * body.
 */
public class TinyBlurMenu implements IH5TinyPopMenu {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String mAppId;
    private String menuStr;
    private volatile String appName;
    private volatile String appDesc;
    private volatile String appIcon;
    private volatile String tinyDesc;
    private volatile String publicId;

    private H5Page h5Page;
    public TinyMenuItemData mFavoriteJsInvokeModel;
    private volatile TinyMenuItemData miniAbout;
    private Context mContext;
    private TitleBarRightButtonView rightButtonView;
    private H5EventInterceptPlugin mH5Plugin;
    /**
     * Stays -1 until parseRpcData finds an item with mid "1005". It is not reset when a later
     * parse finds none.
     */
    private int mFavoritePosition = -1;
    private boolean isFirstPage = false;
    /**
     * Cleared while a favorite query runs on the RPC executor and set back when it ends, so calls
     * arriving meanwhile start no second query.
     */
    private boolean isQueryingFavorite = true;
    /**
     * Written on the RPC executor and read on the main thread, hence volatile.
     */
    private volatile boolean isFavorite = false;
    private volatile boolean isRelease = false;
    private TinyAppMixActionService mMixActionService = TinyAppService.get().getMixActionService();
    private List<TinyMenuItemData> mMenusList = new ArrayList<TinyMenuItemData>();
    private List<CornerMarkingData> mCornerMarkings = new ArrayList<CornerMarkingData>();

    private List<TinyMenuItemData> parseRpcData(String menuStr, String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{menuStr, appId}, this, changeQuickRedirect, false, "parseRpcData(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<TinyMenuItemData> datas = new ArrayList<TinyMenuItemData>();
        H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        if (h5AppProvider == null) {
            return datas;
        }
        Bundle params = new Bundle();
        if (h5Page != null) {
            params = h5Page.getParams();
        }

        // Side effect on shared storage: the current app id is set even when the provider is
        // present but the menu string is empty.
        TinyAppStorage.getInstance().setCurrentAppId(appId);

        String currentPageUrl = h5Page != null ? h5Page.getUrl() : "";
        if (TextUtils.isEmpty(currentPageUrl)) {
            currentPageUrl = H5Utils.getString(params, "url");
        }

        // Placeholder values must not be null, since String.replace throws on a null replacement.
        // Note that appName, appDesc and appIcon are fields, so this also rewrites them to "" for
        // later readers.
        if (TextUtils.isEmpty(appId)) {
            appId = "";
        }
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }
        if (TextUtils.isEmpty(appDesc)) {
            appDesc = "";
        }
        if (TextUtils.isEmpty(appIcon)) {
            appIcon = "";
        }
        if (TextUtils.isEmpty(currentPageUrl)) {
            currentPageUrl = "";
        }
        String scene = h5AppProvider.getScene(appId, H5Utils.getString(params, "appVersion"));
        if (TextUtils.isEmpty(scene)) {
            scene = "";
        }

        if (!TextUtils.isEmpty(menuStr)) {
            // Substitution happens on the raw JSON text before parsing. A value containing quotes
            // or backslashes therefore changes the JSON structure.
            menuStr = menuStr.replace("{%APP_ID%}", appId)
                    .replace("{%APP_NAME%}", appName)
                    .replace("{%APP_ICON%}", appIcon)
                    .replace("{%APP_DESC%}", appDesc)
                    .replace("{%APP_URL%}", getPagePathFromUrl(currentPageUrl))
                    .replace("{%APP_PACKAGE_NICK%}", H5Utils.getString(params, "package_nick"))
                    .replace("{%APP_SCENE%}", scene);
        }

        H5Log.d("TinyBlurMenu", "menuStr is " + menuStr);
        JSONObject result = H5Utils.parseObject(menuStr);

        // Runs even when parsing failed and result is null, so the provider sees the same input
        // either way.
        refreshCornerMarking(appId, result);

        if (result != null) {
            JSONObject menusList = result.getJSONObject("result");
            if (menusList != null) {
                JSONObject developerInfo = menusList.getJSONObject("developer");
                if (developerInfo != null) {
                    tinyDesc = H5Utils.getString(developerInfo, "appDeveloper");

                    JSONObject miniAboutMenu = H5Utils.getJSONObject(developerInfo, "menu", null);
                    if (miniAboutMenu != null) {
                        String jsContent = miniAboutMenu.getString("action");
                        String param = miniAboutMenu.getString("options");
                        String callback = miniAboutMenu.getString("callback");
                        String tag = miniAboutMenu.getString("mid");
                        miniAbout = new TinyMenuItemData(jsContent, param, callback, tag);
                    }
                }

                JSONArray menulist = menusList.getJSONArray("menus");
                if (menulist != null && !menulist.isEmpty()) {
                    for (int i = 0; i < menulist.size(); i++) {
                        JSONObject object = menulist.getJSONObject(i);
                        if (object != null) {
                            String menuName = object.getString("name");
                            String jsContent = object.getString("action");
                            String param = object.getString("options");
                            String callback = object.getString("callback");
                            String tag = object.getString("mid");
                            String menuIconUrl = object.getString("menuIconUrl");

                            // The same "options" key is read twice: as a string for the item
                            // params, and as an object so publicId can be dug out.
                            JSONObject jsObject = object.getJSONObject("options");

                            TinyMenuItemData bean = new TinyMenuItemData(jsContent, param, callback, tag);
                            bean.menuName = menuName;
                            bean.iconUrl = menuIconUrl;
                            datas.add(bean);

                            // mid "1005" marks the favorite item; "1012" carries the publicId in its options
                            if ("1005".equals(tag)) {
                                mFavoriteJsInvokeModel = bean;
                            } else if ("1012".equals(tag)) {
                                if (jsObject != null) {
                                    JSONObject param1 = jsObject.getJSONObject("param");
                                    if (param1 != null) {
                                        // With several "1012" items, the last one's publicId wins.
                                        publicId = param1.getString("publicId");
                                    }
                                }
                            }
                        }
                    }

                    // Works only if TinyMenuItemData equality ignores everything but mid. With two
                    // "1005" items, this picks the first, while mFavoriteJsInvokeModel holds the
                    // last. The bounds test cannot fail for an indexOf result of 0 or more.
                    int favoritePos = datas.indexOf(new TinyMenuItemData("", "", "", "1005"));
                    if (favoritePos >= 0 && favoritePos < datas.size()) {
                        mFavoritePosition = favoritePos;
                    }
                }
            }
        }
        return datas;
    }

    /**
     * Asks whether the app is a favorite and, when the answer changed, refreshes the favorite item
     * on the main thread. Any gate that returns early skips the query. A Throwable inside the
     * gates is only logged, and the query still runs.
     */
    private void queryFavoriteStatus(final H5Page h5Page) {
        if (PatchProxy.proxy(new Object[]{h5Page}, this, changeQuickRedirect, false, "queryFavoriteStatus(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, void.class).isSupported) {
            return;
        }
        try {
            H5SimpleRpcProvider h5SimpleRpcProvider = (H5SimpleRpcProvider) H5Utils.getProvider(H5SimpleRpcProvider.class.getName());
            if (h5SimpleRpcProvider == null) {
                return;
            }
            // Skipped only when the service forbids the favorite item and no corner marking refers
            // to it. Either one alone keeps the query going.
            if (mMixActionService != null && !mMixActionService.allowedShowFavoriteMenu(mAppId) && !isCornerMarkingContainsFavoriteItem()) {
                return;
            }
            if (h5Page == null) {
                return;
            }
            Object showmenu = h5Page.getExtra("showFavoriteMenu");
            // Only an explicit Boolean false hides the item. A missing or non-Boolean extra lets
            // the query proceed.
            if (showmenu != null && showmenu instanceof Boolean) {
                if (!(Boolean) showmenu) {
                    H5Log.d("TinyBlurMenu", "checkCanShowFavoriteMenuItem...DONOT show favorite menu");
                    return;
                }
            }

            if (!TinyAppStorage.getInstance().getShouldShowFavorite(mAppId)) {
                return;
            }
            if (H5Utils.canTransferH5ToTiny(mAppId)) {
                return;
            }
        } catch (Throwable e) {
            H5Log.e("TinyBlurMenu", e);
        }
        if (isQueryingFavorite) {
            H5Utils.getExecutor("RPC").execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        return;
                    }
                    // If the menu is released here, the flag stays false, so no later call on this
                    // instance queries again.
                    isQueryingFavorite = false;
                    if (isRelease) {
                        return;
                    }
                    if (mMixActionService != null) {
                        Bundle bundle = mMixActionService.isTinyAppFavorite(h5Page);
                        final boolean isFavoriteNew = H5Utils.getBoolean(bundle, "isFavorite", false);
                        boolean resultSuccess = H5Utils.getBoolean(bundle, "success", false);

                        // The main thread is only touched on a successful reply that differs from
                        // the cached value. A failed reply leaves isFavorite as it was.
                        if (resultSuccess && isFavorite != isFavoriteNew) {
                            isFavorite = isFavoriteNew;

                            H5Utils.runOnMain(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                                        return;
                                    }
                                    try {
                                        // The instance stored on the top page is updated, not
                                        // necessarily this one. If a top page exists but has no
                                        // menu stored, nothing is updated.
                                        H5Page topPage = getTopH5Page();
                                        if (topPage != null) {
                                            final TinyBlurMenu menu = (TinyBlurMenu) topPage.getExtra("POP_MENU_EXTRA_KEY");
                                            if (menu != null) {
                                                menu.updateFavorite();
                                            }
                                        } else {
                                            updateFavorite();
                                        }
                                        // Which exposure event is logged follows the new state of
                                        // this instance's isFavorite.
                                        if (rightButtonView != null && rightButtonView.isShowTitleBarFavorite()) {
                                            if (!isFavorite) {
                                                TinyAppLoggerUtils.markSpmExpose(mContext,
                                                        "a192.b5743.c20485.d37318",
                                                        "appId", mAppId);
                                            } else {
                                                TinyAppLoggerUtils.markSpmExpose(mContext,
                                                        "a192.b5743.c20485.d38379",
                                                        "appId", mAppId);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        H5Log.e("TinyBlurMenu", e);
                                    }
                                }
                            });
                        }
                    }
                    isQueryingFavorite = true;
                }
            });
        }
    }

    /**
     * The callback is never invoked when there is no user id. With a user id but no publicId, it
     * gets an empty object on the calling thread. Otherwise the request runs synchronously in the
     * main process.
     */
    private void queryLifeCycleMessage(Callback<JSONObject> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "queryLifeCycleMessage(com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{Callback.class}, void.class).isSupported) {
            return;
        }
        String userId = TinyappUtils.getUserId();
        JSONObject param = new JSONObject();
        if (!TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(publicId)) {
                param.put("publicId", publicId);
                param.put("userId", userId);
                TinyAppIpcUtils.runOnMainProcess(
                        new MainProcessRequest()
                                .setParam(param)
                                .setAsync(false)
                                .setCallback(callback));
            } else {
                callback.callback(new JSONObject());
            }
        }
    }

    /**
     * The provider may answer asynchronously. A null list keeps the previous markings instead of
     * clearing them.
     */
    private void refreshCornerMarking(String appId, JSONObject result) {
        if (PatchProxy.proxy(new Object[]{appId, result}, this, changeQuickRedirect, false, "refreshCornerMarking(java.lang.String,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        CornerMarkingDataProvider provider = new CornerMarkingDataProvider();
        provider.getData(appId, result, new Callback<List<CornerMarkingData>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(List<CornerMarkingData> datas) {
                if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, "callback(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
                    return;
                }
                if (datas == null) {
                    H5Log.d("TinyBlurMenu", "initCornerMarking callback null");
                } else {
                    // The list is replaced by reference and not copied.
                    mCornerMarkings = datas;
                    updateCornerMarking();
                }
            }
        });
    }

    /**
     * Only for the first page, and only when the page asks for option-menu-only mode and may be
     * transferred to tiny, or when it is a mini service opened with nbsource=debug.
     */
    private void registerExitSessionInterceptor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerExitSessionInterceptor()", new Class[0], void.class).isSupported) {
            return;
        }
        if (!isFirstPage) {
            return;
        }
        if (h5Page == null) {
            return;
        }

        boolean isOnlyOptionMenu = "yes".equalsIgnoreCase(H5Utils.getString(h5Page.getParams(), "onlyOptionMenu")) && H5Utils.canTransferH5ToTiny(mAppId);

        boolean isRemotDebug = TinyAppMiniServicePlugin.appIsMiniService(h5Page) && "debug".equalsIgnoreCase(H5Utils.getString(h5Page.getParams(), "nbsource"));
        isOnlyOptionMenu = isOnlyOptionMenu || isRemotDebug;
        if (!isOnlyOptionMenu) {
            return;
        }

        H5Session session = h5Page.getSession();
        if (session != null) {
            try {
                H5Log.d("TinyBlurMenu", "registerExitSessionInterceptor...");
                // The plugin is loaded by class name. If it cannot be found or created, that is
                // logged and the session runs without it.
                H5Plugin plugin = (H5Plugin) Class.forName("com.alipay.mobile.tinyappservice.h5plugin.TinyAppExitSessionInterceptPlugin").newInstance();
                session.getPluginManager().register(plugin);
            } catch (Exception e) {
                H5Log.e("TinyBlurMenu", "init...registerPlugin error");
            }
        }
    }

    /**
     * The parameter shadows the h5Page field; only the argument is used.
     */
    private void registerPlugins(H5Page h5Page) {
        if (PatchProxy.proxy(new Object[]{h5Page}, this, changeQuickRedirect, false, "registerPlugins(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, void.class).isSupported) {
            return;
        }
        if (h5Page == null || h5Page.getPluginManager() == null) {
            return;
        }
        if (mH5Plugin != null) {
            h5Page.getPluginManager().register(mH5Plugin);
        }
    }

    private void removeAboutMenuItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeAboutMenuItem()", new Class[0], void.class).isSupported) {
            return;
        }
        // Like the other remove helpers, this drops only the first item whose mid matches.
        mMenusList.remove(new TinyMenuItemData(null, null, null, "1001"));
    }

    private void removeAddToDesktopMenuItemIfNeed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeAddToDesktopMenuItemIfNeed()", new Class[0], void.class).isSupported) {
            return;
        }
        // For a mini service, when not allowed, or when transferable, any "1004" item is removed.
        // Otherwise a built-in one is added, but only when there was no menu string and no "1004"
        // item is present yet.
        if (TinyAppMiniServicePlugin.appIsMiniService(h5Page) || !shouldShowAddToDesktopMenuItem() || H5Utils.canTransferH5ToTiny(mAppId)) {
            mMenusList.remove(new TinyMenuItemData(null, null, null, "1004"));
        } else {
            if (!TextUtils.isEmpty(menuStr) || TinyAppMiniServicePlugin.appIsMiniService(h5Page) || H5Utils.canTransferH5ToTiny(mAppId)) {
                return;
            }
            if (mMenusList.contains(new TinyMenuItemData(null, null, null, "1004"))) {
                return;
            }
            TinyMenuItemData template = new TinyMenuItemData();
            template.action = "setShortCut";
            // Placeholders are filled at build time from the current fields. A later change of app
            // name or icon does not reach this item.
            template.callback = replacePlaceholderInMenu(
                    "function (res) {\n" +
                            "  var tipKey = 'tip{%APP_ID%}'\n" +
                            "  if (navigator.userAgent && navigator.userAgent.indexOf('iPhone') < 0) {\n" +
                            "    AlipayJSBridge.call('getAPDataStorage', {\n" +
                            "      type: \"user\",\n" +
                            "      business: \"setShortCut\",\n" +
                            "      key: tipKey,\n" +
                            "    }, function (result) {\n" +
                            "      if (result.data != '1') {\n" +
                            "        AlipayJSBridge.call('setAPDataStorage', {\n" +
                            "          type: \"user\",\n" +
                            "          business: \"setShortCut\",\n" +
                            "          key: tipKey,\n" +
                            "          value: '1'\n" +
                            "        }, function (result) {\n" +
                            "        });\n" +
                            "        AlipayJSBridge.call('alert', {\n" +
                            "          title: '提示',\n" +
                            "          message: '已尝试添加到桌面，如果在桌面未能找到该小程序的图标，请检查系统权限设置中是否开启了“创建桌面快捷方式”功能 ',\n" +
                            "          button: '确定'\n" +
                            "        }, function (e) {\n" +
                            "        });\n" +
                            "      } else {\n" +
                            "        if (res && res.error == 6) {\n" +
                            "          AlipayJSBridge.call('toast', {\n" +
                            "            content: '{%APP_NAME%}快捷方式已存在',\n" +
                            "            duration: 2000\n" +
                            "          }, function () {\n" +
                            "\n" +
                            "          });\n" +
                            "        } else if (res && res.error == 7) {\n" +
                            "          AlipayJSBridge.call('toast', {\n" +
                            "            content: '已取消添加',\n" +
                            "            duration: 2000\n" +
                            "          }, function () {\n" +
                            "\n" +
                            "          });\n" +
                            "        } else if (res && res.success) {\n" +
                            "          AlipayJSBridge.call('toast', {\n" +
                            "            content: '已添加',\n" +
                            "            duration: 2000\n" +
                            "          }, function () {\n" +
                            "\n" +
                            "          });\n" +
                            "        }\n" +
                            "      }\n" +
                            "    });\n" +
                            "  }\n" +
                            "}\n");
            template.mid = "1004";
            template.menuName = "添加到桌面";
            template.params = replacePlaceholderInMenu("{ appId: '{%APP_ID%}', appName: '{%APP_NAME%}', iconBitmap: '{%APP_ICON%}', params: { customParams: 'chInfo=app_desktop' } }");
            mMenusList.add(template);
        }
    }

    private void removeCancelFavoriteMenuItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeCancelFavoriteMenuItem()", new Class[0], void.class).isSupported) {
            return;
        }
        mMenusList.remove(new TinyMenuItemData(null, null, null, "1011"));
    }

    /**
     * Returns the index the favorite item had before removal, or -1 if absent, so a caller can
     * re-insert it in the same slot.
     */
    private int removeFavoriteMenuItem() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeFavoriteMenuItem()", new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int position = mMenusList.indexOf(new TinyMenuItemData(null, null, null, "1005"));
        mMenusList.remove(new TinyMenuItemData(null, null, null, "1005"));
        return position;
    }

    private void removeShareMenuItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeShareMenuItem()", new Class[0], void.class).isSupported) {
            return;
        }
        mMenusList.remove(new TinyMenuItemData(null, null, null, "1002"));
    }

    /**
     * Unlike parseRpcData, null values are not normalized here. If mAppId, appName, appIcon or
     * appDesc is null, replace throws, and the catch returns the string with only the earlier
     * replacements done. For example, with appName null, {%APP_ID%} is filled but {%APP_NAME%} and
     * everything after it stay as they are.
     */
    private String replacePlaceholderInMenu(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "replacePlaceholderInMenu(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
            Bundle params = null;
            String currentPageUrl = "";
            if (h5Page != null) {
                params = h5Page.getParams();
                currentPageUrl = h5Page.getUrl();
            }

            if (TextUtils.isEmpty(currentPageUrl)) {
                currentPageUrl = H5Utils.getString(params, "url");
            }
            // With no app provider, the scene is substituted as an empty string.
            String scene = h5AppProvider != null ? h5AppProvider.getScene(mAppId, H5Utils.getString(params, "appVersion")) : "";
            str = str.replace("{%APP_ID%}", mAppId);
            str = str.replace("{%APP_NAME%}", appName);
            str = str.replace("{%APP_ICON%}", appIcon);
            str = str.replace("{%APP_DESC%}", appDesc);
            str = str.replace("{%APP_URL%}", getPagePathFromUrl(currentPageUrl));
            str = str.replace("{%APP_PACKAGE_NICK%}", H5Utils.getString(params, "package_nick"));
            str = str.replace("{%APP_SCENE%}", scene);
        } catch (Throwable t) {
            H5Log.e("TinyBlurMenu", t);
        }
        return str;
    }
}
