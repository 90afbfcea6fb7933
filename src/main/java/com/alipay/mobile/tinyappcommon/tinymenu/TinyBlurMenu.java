/*
 * Builds and runs the pop-up menu and the title-bar right-hand buttons for a tiny-app page.
 * requestRpc fetches a menu JSON string: from a cache in SharedPreferences, over RPC, or from a
 * built-in default, and hands it to a listener. init stores that string and parses it on a
 * background executor into mMenusList. init then switches to the main thread to create the
 * TinyMenuPopupWindow, the back-to-home text and the TitleBarRightButtonView. Each showMenu call
 * first edits mMenusList through a fixed chain of checks driven by service switches, page extras
 * and favorite state, then shows the panel. Clicks are handed to the web page as bridge events or
 * as a loaded javascript: URL. A local broadcast receiver and an intercept plugin keep the
 * favorite state, badges and visibility in sync while the page runs. onRelease sets isRelease,
 * which every pending callback checks.
 */
package com.alipay.mobile.tinyappcommon.tinymenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.antui.pop.AUPopTipItemView;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5NavMenuItem;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.tinyapp.R;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.api.TinyAppMixActionService;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappcommon.dynamicpanel.H5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.tinymenu.corner.CornerMarkingData;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappcommon.view.TitleBarRightButtonView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.RelativeLayout;
import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;
import com.alipay.mobile.nebula.provider.H5TinyAppProvider;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.tinyappcommon.TinyAppLoggerUtils;
import com.alipay.mobile.tinyappcommon.h5plugin.TinyAppMiniServicePlugin;
import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;
import com.alipay.mobile.tinyappcommon.storage.TinyAppStorage;
import java.util.Stack;
import android.content.DialogInterface;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.tinyappcommon.utils.Callback;
import android.os.Bundle;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.tinyappcommon.mainprocess.MainProcessRequest;
import com.alipay.mobile.tinyappcommon.tinymenu.corner.CornerMarkingDataProvider;
import com.alipay.mobile.tinyappcommon.utils.ipc.TinyAppIpcUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.alipay.mobile.tinyappcommon.view.RecentUseTinyAppView;
import android.graphics.Bitmap;
import android.widget.PopupWindow;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.tinyappcommon.utils.graphics.TinyAppImageUtils;
import android.util.Base64;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import java.util.HashMap;
import java.util.Map;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.tinyappcommon.remotedebug.TinyAppRemoteDebugInterceptorImpl;

public class TinyBlurMenu implements IH5TinyPopMenu{
    /**
     * Page-extra key under which setPage stores this instance; queryFavoriteStatus reads the same
     * key from the top page so it can update that page's menu.
     */
    private static final String POP_MENU_EXTRA_KEY = "POP_MENU_EXTRA_KEY";
    // 关于
    public static final String ABOUT_ID = "1001";
    public static final String ABOUT_MENU_NAME = "关于";
    // 分享
    public static final String SHARE_ID = "1002";
    // 添加到桌面
    public static final String ADD_TO_DESKTOP_ID = "1004";
    public static final String ADD_TO_DESKTOP_MENU_NAME = "添加到桌面";
    // 收藏
    public static final String FAVORITE_ID = "1005";
    // 关闭性能监控面板
    public static final String CLOSE_PERFORMANCE_PANEL = "关闭性能监控面板";
    // 打开性能监控面板
    public static final String OPEN_PERFORMANCE_PANEL = "打开性能监控面板";
    // 取消收藏
    public static final String CANCEL_FAVORITE_ID = "1011";
    // 我的消息
    public static final String MESSAGE_ID = "1012";
    // 意见反馈
    public static final String FEEDBACK_ID = "1013";
    // 支付宝首页
    public static final String BACK_TO_ALIPAY_HOME_ID = "1014";
    public static final String BACK_TO_ALIPAY_HOME_MENU_NAME = "支付宝首页";
    // 官方反馈
    public static final String OFFICIAL_FEEDBACK_ID = "1015";
    // 我的收藏的小程序
    public static final String MY_FAVORITE_TINY_APP = "1016";
    /**
     * Mid of the back-to-home item; the click handler sends the onBackHomeClick event for it
     * instead of running the item's JS.
     */
    public static final String BACK_TO_HOME_ID = "BACK_TO_HOME";
    public static final String OPEN_VCONSOLE = "打开调试";
    public static final String OPEN_VCONSOLE_ID = "OPEN_VCONSOLE_ID";
    public static final String CLOSE_VCONSOLE = "关闭调试";
    public static final String CLOSE_VCONSOLE_ID = "CLOSE_VCONSOLE_ID";
    public static final String OPEN_PERFORMANCE_ID = "OPEN_PERFORMANCE_ID";
    public static final String CLOSE_PERFORMANCE_ID = "CLOSE_PERFORMANCE_ID";
    /**
     * Same cap of three that showDeveloperCustomMenu applies locally when it appends developer
     * custom items.
     */
    private static final int MAX_DEVELOPER_MENU = 3;
    private static final String BACK_TO_HOME  = "返回首页";
    private static final String FAVORITE = "收藏";
    private static final String CANCEL_FAVORITE = "取消收藏";
    private static final String TAG = "TinyBlurMenu";
    /**
     * Patch hook passed to PatchProxy.proxy at the top of many methods; when the proxy result
     * reports isSupported, the method returns at once, or returns the proxy's result, without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String ON_SHARE_EVENT = "onShare";
    private static final String BACK_TO_HOME_ACTION = "onBackHomeClick";
    private static final String OPTION_MENU_ID = "OPTION_MENU";
    /**
     * Read from the options.param.publicId of the 1012 item in parseRpcData, which runs on a
     * background executor; queryLifeCycleMessage only sends a query when this is non-empty.
     */
    private volatile String publicId;
    /**
     * The app fields are written by requestRpc on an IO thread and read by parseRpcData and
     * replacePlaceholderInMenu to fill the {%APP_ICON%}, {%APP_NAME%} and {%APP_DESC%}
     * placeholders; volatile because the writer and readers run on different threads.
     */
    private volatile String appIcon; // 应用图标url
    private volatile String appName; // 应用名称
    private volatile String appDesc; // 应用标语
    /**
     * Set from developer.appDeveloper in the parsed config and passed to the panel on each show.
     */
    private volatile String tinyDesc; // 应用描述
    /**
     * Set in init from the page params; for a mini service it holds the parent app id, otherwise
     * the web-view tag or the appId param.
     */
    private String mAppId;
    private H5Page h5Page;
    private Typeface mTinyAppIconFont;
    private Context mContext;
    private TinyMenuPopupWindow mMenuPanel;
    private TextView mBackToHomeTitleBar; // 返回首页左上角
    /**
     * Built from developer.menu in the parsed config; handed to the panel as the about entry.
     */
    private volatile TinyMenuItemData miniAbout;// 小程序关于数据
    /**
     * Only set for mini services, where it holds the service's own appId; getRealAppId prefers it
     * for the debug and performance-panel settings.
     */
    private String mServiceAppId;
    /**
     * List from the page extra "setCustomPopMenu" as of the last show; the click handler matches a
     * clicked item's mid against each entry's "name" to find its index.
     */
    private List<JSONObject> developerCustomMenu = new ArrayList<>();
    /**
     * Replaced wholesale by initMenu and again by the parsed result in init, then edited in place
     * by each showMenu pass; panel item views carry their index into this list as a tag, so the
     * click handler reads entries by position.
     */
    private List<TinyMenuItemData> mMenusList = new ArrayList<>();                     // 弹窗菜单数据列表
    /**
     * The 1005 item from the config, kept so the favorite entry can be re-inserted with the
     * config's own action and callback after it was removed.
     */
    public TinyMenuItemData mFavoriteJsInvokeModel;// 接入方的收藏按钮
    /**
     * Corner-marking data from CornerMarkingDataProvider, pushed to both the panel and the title
     * bar by updateCornerMarking.
     */
    private List<CornerMarkingData> mCornerMarkings = new ArrayList<>();
    /**
     * H5 navigation items set through setH5MenuList; addH5MenuList turns them into menu entries on
     * each show.
     */
    private List<H5NavMenuItem> menuItemList;// from h5 page menu
    /**
     * The config string passed to init; when it is non-empty the About, host-home and
     * add-to-desktop items come only from the config and are not built here.
     */
    private String menuStr;
    /**
     * Insertion index for the favorite or cancel-favorite item; -1 means no index is known yet and
     * the item goes to position 0.
     */
    private int mFavoritePosition = -1;
    /**
     * Set by the h5PagePause and h5PageResume events; the delayed favorite tip is skipped while it
     * is true.
     */
    private boolean isPaused = false;// 弹窗菜单界面是否处于onPause状态
    /**
     * Becomes true once checkDebugAndPerformanceVisible sees a session with one page; nothing
     * resets it. registerExitSessionInterceptor acts only when it is true.
     */
    private boolean isFirstPage = false;
    private AUPopTipItemView favoritePopupTips; // 收藏按钮气泡提示
    /**
     * Gate for queryFavoriteStatus: true lets a query be submitted; the RPC runnable clears it
     * when it starts and sets it back after it finishes.
     */
    private boolean isQueryingFavorite = true;
    /**
     * Written from the RPC thread and the main thread, hence volatile; it decides whether the
     * favorite or the cancel-favorite item is shown.
     */
    private volatile boolean isFavorite = false;// 当前小程序首页是否被收藏过
    /**
     * Set only by onRelease; receivers, posted runnables and callbacks check it before touching
     * views.
     */
    private volatile boolean isRelease = false;  // 是否销毁标志位
    /**
     * Set before a lifecycle query started on page resume and cleared inside that query's
     * main-thread callback, so resumes do not stack queries.
     */
    private volatile boolean isQueryingLifeCycleFromResume = false;  // 是否通过resume查询生命周期
    /**
     * True after showOptionMenu, setOptionMenu or setOptionMenuItem events; while set,
     * controlTitleBarFavorite hides the title-bar favorite button.
     */
    private boolean isShowOptionMenu = false;// 是否显示自定义菜单
    /**
     * Set by the showBackHome event; init applies the back-to-home title logic only when it is
     * already true.
     */
    private boolean isShowBackHome = false;// 是否显示返回首页按钮
    /**
     * Re-entry guard for asyncShowMenu; it is cleared when the panel is dismissed or when the menu
     * could not be shown.
     */
    private boolean isShowMenu = false;// 是否显示异步菜单

    // 从H5Page 获取的菜单项数据
    private boolean mH5ShowOptionMenu = false;
    /**
     * Both H5 flags are only ever set to true; in H5-to-tiny mode the option button sends an
     * optionMenu event only when the page showed the option menu without the text flag.
     */
    private boolean mH5OptionMenuTextFlag = false;

    /**
     * Created in showCustomRightView and nulled in onRelease; every use checks it for null because
     * page events can arrive before or after that window.
     */
    private TitleBarRightButtonView rightButtonView;

    /**
     * Local broadcast manager obtained in the constructor when an application context exists;
     * onRelease unregisters the receiver through it.
     */
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Handles two local broadcasts and ignores any whose appId differs from mAppId.
     */
    private BroadcastReceiver mTinyPopMenuReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (intent != null) {
                try {
                    String e = intent.getAction();
                    // Favorite change made elsewhere: store the new state, flip the title-bar
                    // icon, and if the panel is open, swap the favorite and cancel items in place.
                    if (TextUtils.equals("broadcast_tiny_app_favorite", e)) {
                        boolean isFavorite = intent.getBooleanExtra("isFavorite", false);
                        String fid = intent.getStringExtra("appId");
                        String action = intent.getStringExtra("action");

                        if (TextUtils.equals(fid, TinyBlurMenu.this.mAppId)) {
                            if (!TinyBlurMenu.this.isRelease) {
                                TinyBlurMenu.this.isFavorite = isFavorite;
                                if (TinyBlurMenu.this.rightButtonView != null && TinyBlurMenu.this.rightButtonView.isShowTitleBarFavorite()) {
                                    TinyBlurMenu.this.rightButtonView.switchFavoriteIconFont(TinyBlurMenu.this.isFavorite);
                                }

                                if (TinyBlurMenu.this.mMenuPanel != null && TinyBlurMenu.this.mMenuPanel.isShowing() && TinyBlurMenu.this.mMenusList != null) {
                                    // Captures where the 1005 item sits before
                                    // shouldShowFavoriteMenuItem may remove it, so the replacement
                                    // goes into the same slot.
                                    int favoritPosition = TinyBlurMenu.this.mMenusList.indexOf(new TinyMenuItemData(null, null, null, "1005"));
                                    if (favoritPosition >= 0 && favoritPosition < TinyBlurMenu.this.mMenusList.size()) {
                                        TinyBlurMenu.this.mFavoritePosition = favoritPosition;
                                    }
                                    // Rebuilds the favorite/cancel entry in mMenusList before the
                                    // panel redraws that row from the list.
                                    TinyBlurMenu.this.shouldShowFavoriteMenuItem();
                                    TinyBlurMenu.this.mMenuPanel.updateFavoriteMenuItem(TinyBlurMenu.this.isFavorite, TinyBlurMenu.this.mMenusList);
                                }
                            }
                        }
                    } else if (TextUtils.equals("hide_title_bar_back_to_home", e)) {
                        // Despite the action name, controlTitleBarBackToHome re-checks every
                        // condition and may show or hide the title-bar button.
                        String taskId = intent.getStringExtra("appId");
                        if (TextUtils.equals(taskId, TinyBlurMenu.this.mAppId)) {
                            try {
                                TinyBlurMenu.this.controlTitleBarBackToHome();
                            } catch (Throwable throwable) {
                                H5Log.e(TAG, throwable);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    H5Log.e(TAG, throwable);
                }

            }
        }
    };

    /**
     * Shared click handler for panel items; each item view's Integer tag is its index in
     * mMenusList.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            // Any menu click clears the title-bar badge.
            if (TinyBlurMenu.this.rightButtonView != null) {
                TinyBlurMenu.this.rightButtonView.dismissBadgeView();
            }

            if (view != null) {
                Object tag = view.getTag();
                if (tag instanceof Integer) {
                    int index = (Integer) tag;
                    TinyMenuItemData jsInvokeModel = null;
                    // An out-of-range tag, for example after the list was rebuilt, leaves the
                    // model null and the click is only logged.
                    if (index >= 0 && index < TinyBlurMenu.this.mMenusList.size()) {
                        jsInvokeModel = TinyBlurMenu.this.mMenusList.get(index);
                    }

                    if (jsInvokeModel == null) {
                        H5Log.e(TinyBlurMenu.TAG, "jsInvokeModel==null");
                        return;
                    }

                    String jsInvokeMid = jsInvokeModel.getMid();
                    // Back-to-home uses no JS from the item; it sends the onBackHomeClick event
                    // through the bridge.
                    if ("BACK_TO_HOME".equals(jsInvokeMid)) {
                        // 点击返回首页
                        if (TinyBlurMenu.this.h5Page == null || TinyBlurMenu.this.h5Page.getBridge() == null) {
                            return;
                        }
                        TinyBlurMenu.this.h5Page.getBridge().sendDataWarpToWeb("onBackHomeClick", null, null);
                    } else if ("1002".equals(jsInvokeMid)) {
                        // 点击分享
                        if (H5Utils.canTransferH5ToTiny(mAppId)) {
                            // In H5-to-tiny mode sharing goes through a shareTinyAppMsg page event
                            // carrying the page URL; otherwise native share is used only when
                            // allowed and the item's action is "startShare", and any other share
                            // item runs its own JS.
                            JSONObject shareParam = new JSONObject();
                            shareParam.put("page", getAppUrl());
                            if (h5Page != null) h5Page.sendEvent("shareTinyAppMsg", shareParam);
                        } else {
                            if (TinyBlurMenu.this.isCanUseNativeShare() && TextUtils.equals(jsInvokeModel.action, "startShare")) {
                                TinyBlurMenu.this.doNativeShareAction();
                            } else {
                                TinyBlurMenu.this.generateNativeJsApiInvoke(jsInvokeModel);
                            }
                        }
                    } else if ("optionMenu".equals(jsInvokeMid)) {
                        // 点击小程序自定义菜单
                        try {
                            // optionMenu items carry JSON params built in addH5MenuList, {name,
                            // tag, title, popMenuType, data:{fromMenu:true,index:0}}, which are
                            // parsed back and sent as the optionMenu event.
                            if (TinyBlurMenu.this.h5Page != null && TinyBlurMenu.this.h5Page.getBridge() != null) {
                                TinyBlurMenu.this.h5Page.getBridge().sendToWeb("optionMenu", JSONObject.parseObject(jsInvokeModel.getParams()), null);
                            }
                        } catch (Throwable e) {
                            H5Log.e(TAG, "optionMenu error...e="+e);
                        }
                    } else {
                        // 开发者自定义菜单
                        if (TinyBlurMenu.this.developerCustomMenu != null && !TinyBlurMenu.this.developerCustomMenu.isEmpty()) {
                            // Developer custom items use their name as mid; the first entry whose
                            // name matches sends customPopMenuClicked with its position and
                            // returns, skipping the log below. Example: entries [A, B] with B
                            // clicked sends {data:{index:1}}.
                            if (TinyBlurMenu.this.h5Page != null) {
                                int jsonObject = TinyBlurMenu.this.developerCustomMenu.size();

                                for (int jsonObject1 = 0; jsonObject1 < jsonObject; ++jsonObject1) {
                                    // Names are compared exactly as the page supplied them, before
                                    // the menu label is shortened, so a long name still matches.
                                    boolean index1 = TextUtils.equals(H5Utils.getString(TinyBlurMenu.this.developerCustomMenu.get(jsonObject1), "name"), jsInvokeModel.getMid());
                                    if (index1) {
                                        JSONObject param = new JSONObject();
                                        JSONObject data = new JSONObject();
                                        data.put("index", Integer.valueOf(jsonObject1));
                                        param.put("data", data);
                                        if (TinyBlurMenu.this.h5Page.getBridge() != null) {
                                            TinyBlurMenu.this.h5Page.getBridge().sendToWeb("customPopMenuClicked", param, null);
                                        }
                                        return;
                                    }
                                }
                            }
                        }

                        // Cancel favorite: drop the cancel item and clear the flag locally now;
                        // the item's own JS, run further down, performs the actual cancel call.
                        if ("1011".equals(jsInvokeMid)) {
                            TinyBlurMenu.this.removeCancelFavoriteMenuItem();
                            TinyBlurMenu.this.isFavorite = false;
                            if (TinyBlurMenu.this.rightButtonView != null && TinyBlurMenu.this.rightButtonView.isShowTitleBarFavorite()) {
                                TinyBlurMenu.this.rightButtonView.switchFavoriteIconFont(TinyBlurMenu.this.isFavorite);
                            }
                        } else if ("1005".equals(jsInvokeMid)) {
                            // Favorite: remember the slot the item occupied so
                            // shouldShowFavoriteMenuItem later inserts the cancel item at the same
                            // index.
                            TinyBlurMenu.this.mFavoritePosition = TinyBlurMenu.this.removeFavoriteMenuItem();
                            TinyBlurMenu.this.isFavorite = true;
                            if (TinyBlurMenu.this.rightButtonView != null && TinyBlurMenu.this.rightButtonView.isShowTitleBarFavorite()) {
                                TinyBlurMenu.this.rightButtonView.switchFavoriteIconFont(TinyBlurMenu.this.isFavorite);
                            }
                        } else if ("1012".equals(jsInvokeMid)) {
                            // Messages item: hide its badge at once, and store the click time only
                            // when the badge was still showing.
                            final AUBadgeView mMessagePoint = (AUBadgeView) view.findViewById(R.id.menu_item_badge);
                            if (mMessagePoint != null && mMessagePoint.getVisibility() != View.GONE) {
                                mMessagePoint.setVisibility(View.GONE);
                                // SharedPreferences commit is synchronous disk I/O, so it runs on
                                // the IO executor and not on the main thread.
                                H5Utils.runNotOnMain("IO", new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        try {
                                            long e = System.currentTimeMillis();
                                            String mHostAppId = TinyAppParamUtils.getHostAppId(h5Page);
                                            String mHostUserId = TinyappUtils.getUserId();
                                            if (!TextUtils.isEmpty(mHostAppId) && !TextUtils.isEmpty(mHostUserId)) {
                                                // Key userId_hostAppId_messageLatestClickTime in the
                                                // preference file userId_hostAppId; the value is the
                                                // click time in milliseconds as a string.
                                                String key = mHostUserId + "_" + mHostAppId + "_messageLatestClickTime";
                                                String latestClickTime = String.valueOf(e);
                                                if (!TextUtils.isEmpty(latestClickTime)) {
                                                    // 保存上一次点击消息时间
                                                    SharedPreferences pref = H5Utils.getContext().getSharedPreferences(mHostUserId + "_" + mHostAppId, Context.MODE_PRIVATE);
                                                    if (pref != null) {
                                                        SharedPreferences.Editor editor = pref.edit();
                                                        if (editor != null) {
                                                            editor.putString(key, latestClickTime).commit();
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Throwable throwable) {
                                            H5Log.e("TinyBlurMenu", throwable);
                                        }

                                    }
                                });
                            }
                        }

                        // Every item that reaches this point, favorite and cancel included, still
                        // runs its own JS through the web view.
                        TinyBlurMenu.this.generateNativeJsApiInvoke(jsInvokeModel);
                    }

                    // Logging runs for every item except developer custom items, which return
                    // earlier, and back-to-home when the page or bridge is missing.
                    TinyBlurMenu.this.doMonitorLog(jsInvokeModel);
                }
            }
        }
    };
    /**
     * Source of the remote switches, such as the favorite, share, about, desktop and recent-app
     * switches; it may be null, and each use checks for that.
     */
    private TinyAppMixActionService mMixActionService = TinyAppService.get().getMixActionService();
    private H5EventInterceptPlugin mH5Plugin;
    /**
     * Null until initTitleBarTheme derives it from the page's titleBarColor or a theme switch sets
     * it; null leaves text colors unchanged.
     */
    private H5TinyPopMenu.TitleBarTheme titleBarTheme = null;
    /**
     * RPC operation used when the cached menu is missing or stale.
     */
    private static final String MENU_RPC_OPERATION = "alipay.openservice.mini.config.queryConfig";
    private static final String BLUR_MENU_REQUEST_EVENT = "tiny_blur_menu_request_rpc";
    /**
     * Formats filled with userId and appId: the preference file name, the cached menu key (the
     * same key initMenu writes) and the last-RPC-time key, whose value is milliseconds as a
     * string.
     */
    private static final String BLUR_MENU_REQUEST_SP = "%s_%s";
    private static final String BLUR_MENU_REQUEST_RPC_KEY = "%s_%s_menu";
    private static final String BLUR_MENU_REQUEST_RPC_UPDATE_TIME = "%s_%s_menuUpdateTime";
    /**
     * Milliseconds to wait before the cached or built-in menu is handed to the listener on the
     * main thread.
     */
    private static final int DELAY = 50;
    /**
     * 1000*60*60*24 = 86,400,000 ms, one day; the cache lifetime used when there is no mix action
     * service.
     */
    private static final long DEFAULT_UPDATE_TIME = 1000 * 60 * 60 *24;

    /**
     * Registers one receiver under two filters; LocalBroadcastManager.unregisterReceiver in
     * onRelease removes both registrations at once.
     */
    public TinyBlurMenu() {
        if (H5Utils.getContext() != null) {
            mBroadcastManager = LocalBroadcastManager.getInstance(H5Utils.getContext());
            if (mBroadcastManager != null && mTinyPopMenuReceiver != null) {
                // Without an application context nothing is registered, so broadcasts never reach
                // this instance.
                mBroadcastManager.registerReceiver(mTinyPopMenuReceiver, new IntentFilter("broadcast_tiny_app_favorite"));
                mBroadcastManager.registerReceiver(mTinyPopMenuReceiver, new IntentFilter("hide_title_bar_back_to_home"));
            }
        }

        // The plugin is only created here; requestRpc registers it on the page.
        mH5Plugin = new H5EventInterceptPlugin();
    }

    /**
     * add cancel favorite menu item
     */
    private void addCancelFavoriteMenuItem(int position) {
        // Inserts a cancel-favorite item (mid 1011) that calls cancelKeepFavorite and shows a
        // toast for the result; callers pass mFavoritePosition or 0.
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "addCancelFavoriteMenuItem(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Negative positions are ignored; valid positions are 0..size, and size appends.
        if (position < 0) {
            //invalid position, just return.
            return;
        }
        try {
            // Example: with 3 items, position 3 appends and position 4 adds nothing.
            if (position <= mMenusList.size()) {
                String iconName = "取消收藏";
                String jsInvokeName = "{method: 'cancelKeepFavorite', param: {bizType: 'MINI_APP_TITLEBAR'}}";
                String jsInvokeVarName = "function(result) {" +
                        "if ('success' in result) {" +
                        "if (result.success) {" +
                        "AlipayJSBridge.call('toast', {content: '已取消收藏'});" +
                        "} else {" +
                        "AlipayJSBridge.call('toast', {content: result.resultMsg});" +
                        "}" +
                        "} else {" +
                        "AlipayJSBridge.call('toast', {content: '取消收藏失败'});" +
                        "}" +
                        "}";
                TinyMenuItemData jsInvokeModel = new TinyMenuItemData("internalAPI", jsInvokeName, jsInvokeVarName, "1011");
                jsInvokeModel.menuName = iconName;
                mMenusList.add(position, jsInvokeModel);
            }
        } catch (Throwable throwable) {
            H5Log.e(TAG, throwable);
        }
    }

    /**
     * Inserts the favorite item at position, with the same 0..size range rule as
     * addCancelFavoriteMenuItem.
     */
    private void addFavoriteMenuItem(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "addFavoriteMenuItem(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (position < 0) {
            //invalid position, just return.
            return;
        }
        try {
            if (position <= mMenusList.size()) {
                // Reuses the config's 1005 model when there is one; otherwise builds a default
                // that calls add2Favorite with a toast callback.
                if (mFavoriteJsInvokeModel != null) {
                    mMenusList.add(position, mFavoriteJsInvokeModel);
                } else {
                    String iconName = "收藏";
                    String jsInvokeName = "{method: 'add2Favorite', param: {bizType: 'MINI_APP_TITLEBAR'}}";
                    String jsInvokeVarName = "function(result) {" +
                            "if ('success' in result) {" +
                            "if (result.success) {" +
                            "AlipayJSBridge.call('toast', {content: '收藏成功，可在小程序收藏中查看'});" +
                            "} else {" +
                            "AlipayJSBridge.call('toast', {content: result.resultMsg});" +
                            "}" +
                            "} else {" +
                            "AlipayJSBridge.call('toast', {content: '收藏失败，请稍后再试'});" +
                            "}" +
                            "}";
                    TinyMenuItemData jsInvokeModel = new TinyMenuItemData("internalAPI", jsInvokeName, jsInvokeVarName, "1005");
                    jsInvokeModel.menuName = iconName;
                    mMenusList.add(position, jsInvokeModel);
                }
            }
        } catch (Throwable throwable) {
            H5Log.e(TAG, throwable);
        }

    }

    /**
     * Appends H5 navigation items, but only in H5-to-tiny mode; this runs on every show, and the
     * name check stops repeats.
     */
    private void addH5MenuList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "addH5MenuList()", new Class[0], Void.TYPE).isSupported) {
            if (menuItemList != null && !menuItemList.isEmpty()) {
                // 接入H5方式
                if (!H5Utils.canTransferH5ToTiny(mAppId)) {
                    H5Log.d(TAG, "addH5MenuList...transfer h5 to tiny not open");
                } else {
                    // Items with no name are skipped, and an item whose name matches an existing
                    // menuName is not added again.
                    Iterator iterator = menuItemList.iterator();
                    while (iterator.hasNext()) {
                        H5NavMenuItem item = (H5NavMenuItem) iterator.next();
                        if (item != null && !TextUtils.isEmpty(item.name)) {
                            JSONObject params = new JSONObject();
                            params.put("name", item.name);
                            params.put("tag", item.tag);
                            params.put("title", item.name);
                            params.put("popMenuType", "popmenu");

                            // 已存在同名菜单项则不再添加
                            boolean isExist = false;
                            Iterator tinyMenuItemIterator = mMenusList.iterator();

                            while (tinyMenuItemIterator.hasNext()) {
                                TinyMenuItemData itemData = (TinyMenuItemData) tinyMenuItemIterator.next();
                                if (itemData != null && TextUtils.equals(itemData.menuName, item.name)) {
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist) {
                                TinyMenuItemData menuItem;
                                String action;
                                String mid;
                                // A tag of "optionMenu" gives mid and action "optionMenu", which
                                // the click handler sends as a page event; other items use action
                                // h5ToolbarMenuBt with their name as mid.
                                if ("optionMenu".equals(item.tag)) {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("fromMenu", true);
                                    jsonObject1.put("index", 0);
                                    params.put("data", jsonObject1);
                                    action = mid = "optionMenu";
                                } else {
                                    action = "h5ToolbarMenuBt";
                                    mid = item.name;
                                }


                                // Params are stored as JSON text and parsed again on click.
                                menuItem = new TinyMenuItemData(action, params.toJSONString(), null, mid);
                                menuItem.menuName = item.name;
                                menuItem.h5MenuIcon = item.icon;
                                // Appended at the end, after the items already placed by the
                                // earlier checks in showMenu.
                                mMenusList.add(menuItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the menu only when the context is an Activity and it is not already showing.
     * isShowMenu is cleared on dismiss, or when the menu could not be shown.
     */
    private void asyncShowMenu() {
        // Opening only makes sense on an Activity context because the panel is a window.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "asyncShowMenu()", new Class[0], Void.TYPE).isSupported) {
            if (this.mContext instanceof Activity) {
                if (!this.isShowMenu) {
                    this.isShowMenu = true;
                    this.showMenu();
                    // showMenu builds nothing when the panel or list is missing, so the guard is
                    // dropped at once to let the next tap retry.
                    if (this.mMenuPanel == null || this.mMenusList == null) {
                        this.isShowMenu = false;
                    }
                }
            }
        }
    }


    /**
     * Appends the host home item (mid 1014, action startApp) only when there is no config menu and
     * H5-to-tiny mode is off; the contains check keeps a single copy across shows.
     */
    private void checkShowBackToAlipayHomeMenuItem(){

        if (!TextUtils.isEmpty(menuStr)) {
            return;
        }

        if (H5Utils.canTransferH5ToTiny(mAppId)) {

            return;
        }

        boolean shouldAdd = !mMenusList.contains(new TinyMenuItemData("","","", "1014"));

        if(shouldAdd){
            // add the menu item in java
            TinyMenuItemData menuItemData = new TinyMenuItemData();
            menuItemData.menuName = "支付宝首页";
            menuItemData.mid = "1014";
            menuItemData.action =  "startApp";
            menuItemData.callback = "function(){}";
            menuItemData.params = "{ appId: '20000001', param: { actionType: '20000002'}, closeCurrentApp: false }";
            mMenusList.add(menuItemData);
        }
    }

    /**
     * 检查是否可以展示关于菜单
     */
    private void checkCanShowAboutMenuItem() {
        // Without the mix action service nothing changes, and an About item from the config stays.
        if(mMixActionService == null){
            return;
        }
        // The service switch is checked before the config check, so it can also remove a
        // config-supplied About item.
        if (!mMixActionService.allowedShowAboutMenu(mAppId)){
            removeAboutMenuItem();
            return;
        }

        // With a config menu the About item comes only from the config and is not added here.
        if (!TextUtils.isEmpty(menuStr)) {
            return;
        }

        if (H5Utils.canTransferH5ToTiny(mAppId)) {

            return;
        }

        boolean shouldAdd = !mMenusList.contains(new TinyMenuItemData(null,null,null, "1001"));

        if(shouldAdd){
            // add the menu item in java
            TinyMenuItemData menuItemData = new TinyMenuItemData();
            menuItemData.menuName = "关于";
            menuItemData.mid = "1001";
            menuItemData.action =  "startApp";
            menuItemData.callback = "function(){}";
            // Placeholders for app id, package nick and scene are filled from the current page
            // before the item is stored.
            menuItemData.params = replacePlaceholderInMenu("{ appId: '66666718', param: { url: '/www/detail.html', tinyAppId: '{%APP_ID%}', tinyAppVersion: '{%APP_PACKAGE_NICK%}', tinyAppScene: '{%APP_SCENE%}', appClearTop: false }, closeCurrentApp: false }");
            mMenusList.add(menuItemData);
        }

    }


    /**
     * 检查是否可以展示分享菜单
     */
    private void checkCanShowShareMenuItem() {
        // Removes the share item (1002) when the service forbids it; mini services keep it only
        // when the page extra showShareMenu is Boolean true.
        try{
            if(mMixActionService!=null &&
                    !mMixActionService.allowedShowShareMenu(mAppId)){
                removeShareMenuItem();
                return;
            }

            // Mini services return here, so the rules below for regular apps never apply to them.
            if(TinyAppMiniServicePlugin.appIsMiniService(h5Page)){
                Object showShareMenuExtra = h5Page == null ? null : h5Page.getExtra("showShareMenu");
                boolean showShareMenu = showShareMenuExtra instanceof Boolean && (Boolean) showShareMenuExtra;

                if(showShareMenu){
                    H5Log.d("TinyBlurMenu", "checkCanShowShareMenuItem..mini service show share");
                }else{
                    H5Log.d("TinyBlurMenu", "checkCanShowShareMenuItem..mini service does not show share");
                    removeShareMenuItem();
                }

                return;
            }
            H5SimpleRpcProvider h5SimpleRpcProvider = (H5SimpleRpcProvider) H5Utils.getProvider(H5SimpleRpcProvider.class.getName());
            // Without an RPC provider or page the share item is left as it is.
            if(h5SimpleRpcProvider == null || h5Page == null){
                return;
            }

            // Removed when showShareMenu is explicitly false or when H5-to-tiny mode is on; a
            // missing extra keeps the item.
            Object showShareMenu = h5Page.getExtra("showShareMenu");
            if (showShareMenu instanceof Boolean && !(Boolean) showShareMenu
                    || H5Utils.canTransferH5ToTiny(mAppId)){
                H5Log.d("TinyBlurMenu", "checkCanShowShareMenuItem...DONOT show share menu");
                removeShareMenuItem();
            }

        }catch (Throwable e){
            H5Log.e("TinyBlurMenu", "checkCanShowShareMenuItem..e="+e);
        }
    }

    /**
     *  判断当前是否需要显示Debug 和性能监控菜单
     * */
    private void checkDebugAndPerformanceVisible(){
        // Run once from init; restores a vConsole toggle and performance panel saved as visible,
        // but only on the session's first page.
        if(h5Page == null){
            return;
        }

        try{
            // A session stack of size one marks the first page; isFirstPage is never set back to
            // false here.
            Stack<H5Page> h5Pages = h5Page.getSession().getPages();
            if (h5Pages!=null && h5Pages.size()==1){
                H5Log.d("TinyBlurMenu", "checkDebugAndPerformanceVisible is First Page");
                isFirstPage = true;
            }

            // 如果是远程调试模式，则不显示Debug和性能按钮
            if (isFirstPage && !"true".equalsIgnoreCase(H5Utils.getString(h5Page.getParams(), "isRemoteDebug"))){
                checkToggleButtonVisible();
                checkPerformancePanelVisible();
            }

        }catch (Throwable e){
            H5Log.e("TinyBlurMenu", "checkDebugAndPerformanceVisible...e=" + e);
        }

    }

    /**
     * Re-opens the performance panel after 510 ms when storage says it was left open for
     * getRealAppId.
     */
    private void checkPerformancePanelVisible() {
        boolean performancePanelVisible = H5SharedPreferenceStorage.getInstance().getPerformancePanelVisible(getRealAppId());
        H5Log.d("TinyBlurMenu", "checkPerformancePanelVisible...state="+performancePanelVisible);
        if(performancePanelVisible){
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The action name is loaded as bridge JS; the mid is null because this call
                    // does not come from a menu item.
                    generateNativeJsApiInvoke(new TinyMenuItemData("showPerformancePanel", "{}",null, null));
                }
            }, 510L);
        }
    }

    /**
     * Re-shows the vConsole toggle button after 10 ms, but only on debug versions.
     */
    private void checkToggleButtonVisible() {
        boolean vConsoleVisible = H5SharedPreferenceStorage.getInstance().getVConsoleVisible(getRealAppId());
        H5Log.d("TinyBlurMenu", "checkToggleButtonVisible...state="+vConsoleVisible);
        if(vConsoleVisible && TinyappUtils.isDebugVersion(h5Page)){
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    generateNativeJsApiInvoke(new TinyMenuItemData("showToggleButton", null,null, null));
                }
            }, 10L);
        }

    }

    /**
     * 生成Debug和性能配置的菜单
     * */
    private void configDebugMenu(){
        // Both debug entries are built only when shouldShowDebugMenu holds; otherwise any entries
        // from an earlier pass are left in place.
        if(shouldShowDebugMenu()){
            configDebugPanelMenu();
            configPerformancePanelMenu();
        }
    }

    /**
     * Removes both vConsole items, then appends the one for the opposite of the stored state, so
     * the list holds one of the pair and it moves to the end on each show.
     */
    private void configDebugPanelMenu() {
        boolean vConsoleVisible = H5SharedPreferenceStorage.getInstance().getVConsoleVisible(getRealAppId());
        H5Log.d("TinyBlurMenu", "show debug menu...vconsole="+vConsoleVisible);
        if(vConsoleVisible){
            //移除原有的开启调试、关闭调试菜单
            mMenusList.remove(new TinyMenuItemData("", "", "", "OPEN_VCONSOLE_ID"));
            // Stored visible means the menu offers "关闭调试", which calls shouldShowConsoleBtn with
            // showBtn false; otherwise it offers "打开调试" with showBtn true.
            mMenusList.remove(new TinyMenuItemData("", "", "", "CLOSE_VCONSOLE_ID"));
            // 添加关闭调试菜单
            TinyMenuItemData menuItemData = new TinyMenuItemData("shouldShowConsoleBtn", "{showBtn: false}",null, "CLOSE_VCONSOLE_ID");
            menuItemData.menuName = "关闭调试";
            mMenusList.add(menuItemData);
        }else{

            // The templates use null or empty fields, which does not matter because only the mid
            // is needed to find the item.
            mMenusList.remove(new TinyMenuItemData(null, null, null, "CLOSE_VCONSOLE_ID"));
            mMenusList.remove(new TinyMenuItemData("", "", "", "OPEN_VCONSOLE_ID"));

            TinyMenuItemData menuItemData = new TinyMenuItemData("shouldShowConsoleBtn", "{showBtn: true}",null, "OPEN_VCONSOLE_ID");
            menuItemData.menuName = "打开调试";
            mMenusList.add(menuItemData);
        }
    }

    /**
     * Same swap pattern for the performance panel: a stored-visible state appends the hide item,
     * otherwise the show item.
     */
    private void configPerformancePanelMenu() {
        boolean performancePanelVisible = H5SharedPreferenceStorage.getInstance().getPerformancePanelVisible(getRealAppId());
        if(performancePanelVisible){
            mMenusList.remove(new TinyMenuItemData(null,null, null, "OPEN_PERFORMANCE_ID"));
            mMenusList.remove(new TinyMenuItemData(null, null, null, "CLOSE_PERFORMANCE_ID"));
            TinyMenuItemData menuItemData = new TinyMenuItemData("hidePerformancePanel", "{}",null, "CLOSE_PERFORMANCE_ID");
            menuItemData.menuName = "关闭性能监控面板";
            mMenusList.add(menuItemData);

        }else{
            mMenusList.remove(new TinyMenuItemData(null,null, null, "CLOSE_PERFORMANCE_ID"));
            mMenusList.remove(new TinyMenuItemData(null, null, null, "OPEN_PERFORMANCE_ID"));
            TinyMenuItemData menuItemData = new TinyMenuItemData("showPerformancePanel", "{}", null,"OPEN_PERFORMANCE_ID");
            menuItemData.menuName = "打开性能监控面板";
            mMenusList.add(menuItemData);
        }
    }


    /**
     * 控制是否显示回到首页按钮
     */
    private void controlTitleBarBackToHome() {
        // Each check below hides the title-bar back-to-home button and stops; the button is shown
        // only when all of them pass.
        if(isRelease){
            return;
        }

        // 使用老的体验，则不显示回首页按钮
        if(mMixActionService!=null){
            // The old menu style, as the service reports it for the host app, never shows the
            // button.
            String hostAppId = TinyAppParamUtils.getHostAppId(h5Page);
            if(mMixActionService.isUseOldMenuStyle(hostAppId)){
                hideBackToHomeTitleBar();
                return;
            }
        }

        // Mini services never show it.
        if(h5Page!=null && TinyAppMiniServicePlugin.appIsMiniService(h5Page)){
            hideBackToHomeTitleBar();
            return;
        }

        // The page extra showBackToHomeTitleBar set to Boolean false hides it; a missing extra
        // does not.
        if(h5Page!=null &&
                h5Page.getExtra("showBackToHomeTitleBar") instanceof  Boolean &&
                !(boolean)h5Page.getExtra("showBackToHomeTitleBar")){
            hideBackToHomeTitleBar();
            return;
        }

        // 判断是否需要展示回到首页
        if(!TinyAppStorage.getInstance().getShouldShowBackToHomeInTitleBar(mAppId)){
            // Hidden when storage does not allow the button for this app.
            hideBackToHomeTitleBar();
            return;
        }

        // Needs both the page and the title TextView found in init; otherwise nothing changes.
        if (h5Page != null && mBackToHomeTitleBar != null){

            H5TitleView h5TitleView = h5Page.getH5TitleBar();
            // The nav views are looked up in the title bar's content view each time, because their
            // visibility changes at runtime.
            View rootTitleView = h5TitleView != null ? h5TitleView.getContentView() : null;
            if (rootTitleView != null) {
                View backBtn = rootTitleView.findViewById(com.alipay.mobile.nebula.R.id.h5_tv_nav_back);
                View closeBtn = rootTitleView.findViewById(com.alipay.mobile.nebula.R.id.h5_nav_close);

                // 只有返回和关闭按钮都存在且都不可见时才显示回首页
                boolean show_back_home = backBtn != null && backBtn.getVisibility() != View.VISIBLE
                        && closeBtn != null && closeBtn.getVisibility() != View.VISIBLE;

                // Any visible back or close button, or a missing one, hides the home button.
                if (!show_back_home) {
                    if(mBackToHomeTitleBar != null){
                        mBackToHomeTitleBar.setVisibility(View.GONE);
                    }
                }

                // Only acts on the change to visible, so the styling, listener and exposure log
                // run once per appearance.
                if(show_back_home && mBackToHomeTitleBar.getVisibility() != View.VISIBLE){
                    if(mTinyAppIconFont==null && mContext!=null) {
                        try{
                            // The icon font is loaded lazily and cached; a failure is only logged
                            // and the text keeps the default typeface.
                            mTinyAppIconFont = TypefaceCache.getTypeface(mContext, "tinyfont", "tinyfont/iconfont.ttf");
                            if(mTinyAppIconFont!=null) {
                                mBackToHomeTitleBar.setTypeface(mTinyAppIconFont);
                            }
                        }catch (Throwable e){
                            H5Log.e("TinyBlurMenu", "iconfont failed");
                        }

                    }
                    // A white theme gives white text, a blue theme gives rgb(30,144,230), and a
                    // null theme keeps the current color.
                    if(titleBarTheme == H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_WHITE){
                        mBackToHomeTitleBar.setTextColor(Color.WHITE);
                    } else if(titleBarTheme == H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_BLUE){
                        mBackToHomeTitleBar.setTextColor(Color.rgb(30, 144, 230));
                    }
                    if(mContext!=null) {
                        Resources resources = mContext.getResources();
                        if(resources!=null){
                            String backToHomeDesc = resources.getString(R.string.tiny_back_to_home);
                            mBackToHomeTitleBar.setContentDescription(backToHomeDesc);
                        }
                    }

                    // Exposure is logged only when the button becomes visible.
                    mBackToHomeTitleBar.setVisibility(View.VISIBLE);
                    TinyAppLoggerUtils.markSpmExpose(mContext,"a192.b5743.c20485.d37321","appId",mAppId);

                    // The title layout's margins are set to zero while the button shows;
                    // hideBackToHomeTitleBar restores the 16dp left margin.
                    RelativeLayout relativeLayout = (RelativeLayout) rootTitleView.findViewById(com.alipay.mobile.nebula.R.id.h5_rl_title);
                    if (null != relativeLayout) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                        if (null != params) {
                            params.setMargins(0, 0, 0, 0);
                        }
                    }

                    // Same onBackHomeClick event as the back-to-home menu item, plus a click log.
                    mBackToHomeTitleBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(h5Page!=null && h5Page.getBridge()!=null){
                                h5Page.getBridge().sendDataWarpToWeb("onBackHomeClick", null, null);
                            }
                            TinyAppLoggerUtils.markSpmBehavor("a192.b5743.c20485.d37321","appId",mAppId);
                        }
                    });
                }

            }

        }
    }

    /**
     * 设置右侧的收藏按钮
     * */
    private void controlTitleBarFavorite() {
        // Sets the title-bar favorite button from the option-menu state, the service switches and
        // the page and storage settings.
        if (rightButtonView == null || isRelease) {
            return;
        }
        // A page option menu takes the slot, so the favorite button is hidden.
        if (isShowOptionMenu) {
            rightButtonView.setFavoriteBtnVisibility(View.GONE);
        } else {

            String hostAppId = TinyAppParamUtils.getHostAppId(h5Page);
            boolean shouldShowFavorite = true; // 默认为显示
            if(mMixActionService!=null){
                // Shown by default when there is no service; with a service it is shown only in
                // the new style with the bar-favorite switch on. When this is false the visibility
                // is left unchanged.
                shouldShowFavorite =  !(mMixActionService.isUseOldMenuStyle(hostAppId) ||
                        !mMixActionService.isShowBarFavorite(hostAppId));
            }

            // Visible is applied first and the hide rules below can override it, so a later hide
            // always wins.
            if (shouldShowFavorite) {
                rightButtonView.setFavoriteBtnVisibility(View.VISIBLE);
            }

            // 如果要求隐藏收藏按钮，也隐藏掉
            if(h5Page!=null && (h5Page.getExtra("showFavoriteMenu") instanceof  Boolean && !(boolean)h5Page.getExtra("showFavoriteMenu")
                    || !TinyAppStorage.getInstance().getShouldShowFavorite(hostAppId))){
                // Hidden when the page extra showFavoriteMenu is false or storage disallows
                // favorite for the host app.
                if(rightButtonView!=null){
                    rightButtonView.setFavoriteBtnVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 打印打开监控性能面板，vConsole，调试菜单的日志
     */
    private void doMonitorLog(TinyMenuItemData menuItemData) {
        // Logs the click, then, for debug and performance items only, writes a behaviour log.
        if (menuItemData == null) {
            return;
        }

        // The click log runs for every item; markSpmBehavor ignores mids it does not know.
        markSpmBehavor(menuItemData);

        try {

            String bizType = "";
            String seedId = null;
            // Only the vConsole and performance ids set a seed; others stop at the empty-seed
            // check below.
            if ("OPEN_VCONSOLE_ID".equals(menuItemData.getMid()) || "CLOSE_VCONSOLE_ID".equals(menuItemData.getMid())) {
                bizType = "debug";
                seedId = "TINY_APP_ASSIST_PANEL";
            } else if ("OPEN_PERFORMANCE_ID".equals(menuItemData.getMid()) || "CLOSE_PERFORMANCE_ID".equals(menuItemData.getMid())) {
                bizType = "performance";
                seedId = "TINY_APP_ASSIST_PANEL";
            }


            if(TextUtils.isEmpty(seedId)){
                H5Log.d("TinyBlurMenu", "doMonitorLog.. seedId is null");
            }else {
                H5LogProvider h5LogProvider = (H5LogProvider) H5Utils.getH5ProviderManager().getProvider(H5LogProvider.class.getName());

                if (h5LogProvider != null) {

                    // Example: appId X, debug item, scene S gives "appId=X^panel=debug^scene=S".
                    String otherDetails = "appId=" + mAppId;

                    otherDetails = otherDetails + "^";
                    if(!TextUtils.isEmpty(bizType)){
                        otherDetails = otherDetails + "panel=" + bizType;
                        otherDetails = otherDetails + "^";
                    }

                    String scene = TinyappUtils.getScene(h5Page);

                    otherDetails = otherDetails + "scene=" + scene;

                    // Only the seed and the details string are filled in the logger call.
                    h5LogProvider.h5BehaviorLogger("H5behavior",
                            seedId,null,null, null, null, null,null, null,otherDetails,null, 0, "", null);

                }
            }
        }catch (Throwable e){
            H5Log.e("TinyBlurMenu", "doMonitorLog..."+(e));
        }

    }

    /**
     * 触发调用Native的分享逻辑
     * */
    private void doNativeShareAction(){
        // Native share: collect share data from the tiny-app provider, or start from an empty
        // object, add useNativeShare=true, and send it as the onShare event.
        if(h5Page==null){
            return;
        }

        // A missing provider or null data still sends onShare, carrying only the useNativeShare
        // flag.
        H5TinyAppProvider h5TinyAppProvider = (H5TinyAppProvider) Nebula.getProviderManager().getProvider(H5TinyAppProvider.class.getName());
        JSONObject shareMap = null;
        if(h5TinyAppProvider!=null){
            shareMap = h5TinyAppProvider.handlerOnShareData(h5Page);
        }

        if(shareMap==null){
            shareMap = new JSONObject();
        }

        shareMap.put("useNativeShare",true);
        if (h5Page.getBridge() != null) {
            h5Page.getBridge().sendDataWarpToWeb("onShare", shareMap, null);
        }

    }

    /**
     * Only stores the context; the views are built later in init's main-thread step.
     */
    private void initView(Context context) {
        mContext = context;
    }

    private void initTitleBarTheme() {
        // Derives the theme once from the titleBarColor page param; a theme already set is kept.
        if (h5Page == null) {
            return;
        }
        if (titleBarTheme == null) {
            // A missing param reads as black, which leaves the theme null.
            int titleBarColor = H5Utils.getInt(h5Page.getParams(), "titleBarColor", Color.BLACK);
            // OR-ing in full alpha makes 0xFFFFFF and 0xFFFFFFFF both compare equal to white.
            // Example: 0x1E90E6 becomes 0xFF1E90E6, which is neither black nor white, so the theme
            // is white.
            titleBarColor |= 0xFF000000;
            // A white bar gets blue icons; any other non-black color gets white icons.
            if (titleBarColor == Color.BLACK) {
                // black keeps the theme unset
            } else if (titleBarColor == Color.WHITE) {
                titleBarTheme = H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_BLUE;
            } else{
                titleBarTheme = H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_WHITE;
            }
        }
    }

    /**
     * update favorite, because something in this page will change favorite status.
     */
    private void handlePageResume() {
        // Runs on the main thread after h5PageResume, because the page may have changed the
        // favorite and message state while it was hidden.
        if(mMenusList != null){
            H5Log.e("TinyBlurMenu","pageResume for update favorite and lifecycle");
            // The favorite is re-queried only when the service exists, the panel exists, the bar
            // favorite is on or the panel is open, and the title bar shows favorite.
            if(mMixActionService!=null && mMenuPanel!=null && (mMixActionService.isShowBarFavorite(mAppId) || mMenuPanel.isShowMenu())
                    && rightButtonView != null && rightButtonView.isShowTitleBarFavorite()){
                queryFavoriteStatus(h5Page);
            }

            // Skipped while an earlier resume query is still waiting for its callback.
            if(!isQueryingLifeCycleFromResume){
                isQueryingLifeCycleFromResume = true;
                // The callback may run off the main thread, so the result is posted to the main
                // thread before touching the list or views.
                queryLifeCycleMessage(new Callback<JSONObject>() {
                    @Override
                    public void callback(final JSONObject lifeCycleInfo) {
                        H5Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // A null result or a released menu leaves the list and badges
                                // unchanged, but the guard flag is still cleared below.
                                if (lifeCycleInfo != null && mMenusList != null && !isRelease) {
                                    for(TinyMenuItemData itemData : mMenusList) {
                                        if (itemData != null) {
                                            // Only the first 1012 item takes the unread badge
                                            // type, count and latest message time.
                                            if (TextUtils.equals(itemData.getMid(), "1012")) {
                                                itemData.badgeType = H5Utils.getInt(lifeCycleInfo, "badgeType");
                                                itemData.messageCount = H5Utils.getInt(lifeCycleInfo, "unreadCount");
                                                itemData.latestMsgTime = H5Utils.getLong(lifeCycleInfo, "latestMsgTime");
                                                break;
                                            }
                                        }
                                    }
                                    if (mMenuPanel != null && mMenuPanel.isShowing()) {
                                        mMenuPanel.updateMessageMenuItem(mMenusList);
                                    }

                                    // The title-bar badge is updated only when the service exists
                                    // and reports the new menu style.
                                    if (rightButtonView != null) {
                                        if (mMixActionService != null) {
                                            if (!mMixActionService.isUseOldMenuStyle(mAppId)) {
                                                rightButtonView.setBadgeData(lifeCycleInfo);
                                            }
                                        }
                                    }
                                }
                                // Cleared after the work, inside the posted runnable, so the next
                                // resume can query again.
                                isQueryingLifeCycleFromResume = false;
                            }
                        });
                    }
                });

            }
        }

        // Re-applies the hide rules for the title-bar favorite, since page extras or storage may
        // have changed while paused.
        if (h5Page != null) {
            Object showFavoriteExtra = h5Page.getExtra("showFavoriteMenu");
            if ((showFavoriteExtra instanceof Boolean && !((boolean) showFavoriteExtra)
                    || !TinyAppStorage.getInstance().getShouldShowFavorite(mAppId)) &&
                    rightButtonView != null) {
                rightButtonView.setFavoriteBtnVisibility(View.GONE);
            }
        }
    }

    private void hideBackToHomeTitleBar() {
        // Acts only when the button is visible, so repeated calls do nothing.
        if (mBackToHomeTitleBar != null && h5Page != null && mBackToHomeTitleBar.getVisibility() == View.VISIBLE) {
            mBackToHomeTitleBar.setVisibility(View.GONE);
            H5TitleView h5TitleBar = h5Page.getH5TitleBar();
            if (h5TitleBar != null && h5TitleBar.getContentView() != null) {
                RelativeLayout titleLayout = (RelativeLayout) h5TitleBar.getContentView()
                        .findViewById(com.alipay.mobile.nebula.R.id.h5_rl_title);
                if (titleLayout != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                    if (layoutParams != null && mContext != null) {
                        // Restores the 16dp left margin removed when the button was shown; it
                        // needs a context to convert dp to px.
                        layoutParams.setMargins(H5DimensionUtil.dip2px(mContext, 16.0F), 0, 0, 0);
                    }
                }
            }
        }
    }

    private void initMenu(final H5Page h5Page, final String menu) {
        // Clears the list; init later replaces it again with the parsed result on the main thread.
        mMenusList = new ArrayList<>();
        // The stored string is what init's background step parses and what later checks treat as
        // "config present".
        this.menuStr = menu;
        // Requires a non-null menu, because the StringBuilder constructor throws on null.
        final StringBuilder sb = new StringBuilder(menu);
        // Writes the menu to the cache key that requestRpc reads (userId_appId_menu in file
        // userId_appId), off the main thread because commit writes to disk.
        H5Utils.runNotOnMain("IO", new Runnable() {
            @Override
            public void run() {
                try {
                    String appId = TinyAppParamUtils.getHostAppId(h5Page);
                    String userId = TinyappUtils.getUserId();
                    // Nothing is cached when the menu, user id or host app id is empty.
                    if (!TextUtils.isEmpty(menu) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appId) && sb != null) {
                        SharedPreferences share = H5Utils.getContext().getSharedPreferences(
                                userId + "_" + appId, Context.MODE_PRIVATE);
                        if (share != null) {
                            SharedPreferences.Editor edit = share.edit();
                            if (edit != null) {
                                edit.putString(userId + "_" + appId + "_menu", sb.toString()).commit();
                            }
                        }

                    }
                } catch (Throwable throwable) {
                    H5Log.e("TinyBlurMenu", throwable);
                }
            }
        });
    }

    /**
     * internal show menu
     */
    private void internalShowMenu(List<TinyMenuFunctionModel> recentUseTinyAppList){
        // Requires page, panel, list, context, app id and a live instance; otherwise the guard
        // flag is cleared and nothing shows.
        if(h5Page!=null && mMenuPanel!=null && mMenusList!=null && mContext!=null
                && !TextUtils.isEmpty(mAppId) && !isRelease){
            // A null recent-app list becomes empty so the panel always gets a list.
            if(recentUseTinyAppList==null){
                recentUseTinyAppList = new ArrayList<TinyMenuFunctionModel>();
            }
            // The panel receives the current list object, so later edits to mMenusList are what
            // updateFavoriteMenuItem and updateMessageMenuItem redraw.
            mMenuPanel.setCurrentAppId(mAppId);
            mMenuPanel.setH5Page(h5Page);
            mMenuPanel.setMenus(mMenusList);
            mMenuPanel.setTinyAppDesc(tinyDesc);
            mMenuPanel.setMiniAbout(miniAbout);
            mMenuPanel.setRecentUseTinyAppList(recentUseTinyAppList);
            mMenuPanel.setMenuClickListener(onClickListener);
            if(mMixActionService!=null){
                mMenuPanel.isShowRecentUseTinyAppArea(mMixActionService.isShowRecentAppAreaInMenu(mAppId));
            }
            // Each time the panel shows, it refreshes the favorite state and the message badge for
            // the 1012 item.
            mMenuPanel.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    queryFavoriteStatus(h5Page);
                    queryLifeCycleMessage(new Callback<JSONObject>() {
                        @Override
                        public void callback(final JSONObject lifeCycleInfo) {
                            // Posted with a 100 ms delay; the panel row is redrawn only if the
                            // panel is still showing and the menu not released.
                            H5Utils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (lifeCycleInfo != null && !isRelease && mMenusList != null) {
                                        for(TinyMenuItemData itemData : mMenusList){
                                            if(itemData != null) {
                                                if (TextUtils.equals(itemData.getMid(), "1012")) {
                                                    itemData.badgeType = H5Utils.getInt(lifeCycleInfo, "badgeType");
                                                    itemData.messageCount = H5Utils.getInt(lifeCycleInfo, "unreadCount");
                                                    itemData.latestMsgTime = H5Utils.getLong(lifeCycleInfo, "latestMsgTime");
                                                    break;
                                                }
                                            }
                                        }
                                        if(!isRelease && mMenuPanel!=null && mMenuPanel.isShowing()) {
                                            mMenuPanel.updateMessageMenuItem(mMenusList);
                                        }
                                    }
                                }
                            }, 100L);
                        }
                    });
                }
            });
            // Dismissal is the normal path that lets asyncShowMenu open the panel again.
            mMenuPanel.setOnMenuWindowDismissListener(new TinyMenuPopupWindow.OnMenuWindowDismissListener() {
                @Override
                public void onDismiss(TinyMenuPopupWindow window) {
                    isShowMenu = false;
                }
            });
            mMenuPanel.showMenu(mContext);
        } else {
            // Clearing here keeps a failed show from blocking every later tap.
            isShowMenu = false;
        }
    }

    /**
     * is can use native share
     */
    private boolean isCanUseNativeShare(){
        // Native share needs an appx version at or above 1.7.4 (versionCompare below zero means
        // older) and the service switch on; with no service it is always allowed.
        if(mMixActionService!=null){
            String localVersion = TinyAppStorage.getInstance().getAppxVersion(mAppId);
            int versionCompareResult = TinyappUtils.versionCompare(localVersion,"1.7.4");
            if(versionCompareResult<0){
                return false;
            }
            if(!mMixActionService.isUseNativeShareSwitch()){
                return false;
            }
        }

        // Reached when there is no service, or when both the version and the switch checks pass.
        return true;
    }

    /**
     * get top h5page
     */
    private H5Page getTopH5Page(){
        // Returns null when the service cannot be found or the lookup throws.
        H5Page topH5Page = null;
        try {
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(H5Service.class.getName());
            if(h5Service == null){
                H5Log.d("TinyBlurMenu", "getTopH5Page ");
                return topH5Page;
            }
            // This top page can differ from h5Page; queryFavoriteStatus uses it to update the
            // visible menu instance.
            topH5Page = h5Service.getTopH5PageForTiny();

        } catch (Throwable throwable) {
            H5Log.d("TinyBlurMenu", "getTopH5Page...e:" + throwable);
        }
        return topH5Page;
    }

    private String getRealAppId(){
        // For mini services the service's own id keys the debug and performance settings;
        // otherwise the app id does.
        return TextUtils.isEmpty(mServiceAppId)? mAppId : mServiceAppId;
    }

    /**
     * recently used tiny apps, without the current one
     */
    private JSONArray getRecentUseTinyAppList(){
        if(mMixActionService == null){
            return null;
        }
        // Null without a service; otherwise the service's recent list filtered through
        // RecentUseTinyAppFilter with the current app id.
        return RecentUseTinyAppFilter.filter(mMixActionService.getRecentUserTinyAppList(), mAppId);
    }

    private String getAppUrl(){
        // Falls back from the page URL to the "url" param, and finally to an empty string.
        String url = "";
        if(h5Page!= null){
            url = h5Page.getUrl();
            if(TextUtils.isEmpty(url)){
                url = H5Utils.getString(h5Page.getParams(), "url");
            }
        }
        return url;
    }

    /**
     * corner markings contains favourite
     *
     */
    private boolean isCornerMarkingContainsFavoriteItem(){
        // A corner marking with mid 1005 lets queryFavoriteStatus query the favorite state even
        // when the service disallows the favorite menu.
        boolean contain = false;
        if(mCornerMarkings!=null){
            for(CornerMarkingData eachItem : mCornerMarkings){
                if("1005".equals(eachItem.mid)){ // mid='1005'
                    contain = true;
                    break;
                }
            }
        }
        return contain;
    }

    private void generateNativeJsApiInvoke(TinyMenuItemData menuData){
        // Action, params and callback are pasted as raw JS source, so params must be a JS object
        // literal or "{}" and callback a function or null. Example: shouldShowConsoleBtn,
        // "{showBtn: true}", null becomes call('shouldShowConsoleBtn', {showBtn: true}, null).
        try {
            if(h5Page!=null){
                String finalInvoke = String.format("javascript:(function(){function tinyApp_presetPopMenu_ready(callback){if(window.AlipayJSBridge){callback&&callback();}else{document.addEventListener('AlipayJSBridgeReady',callback,false);}}tinyApp_presetPopMenu_ready(AlipayJSBridge.call('%s', %s, %s));})();",
                        menuData.getAction(), menuData.getParams(), menuData.getCallback());
                H5Log.d("TinyBlurMenu", "generateNativeJsApiInvoke finalInvoke " + finalInvoke);
                // Nothing runs when the page has no web view.
                if(h5Page!=null && h5Page.getWebView()!=null){
                    h5Page.getWebView().loadUrl(finalInvoke);
                }
            }
        } catch (Throwable throwable) {
            H5Log.e("TinyBlurMenu", throwable);
        }
    }

    private String getPagePathFromUrl(String url){
        // Returns "" for an empty URL; with no '#' the whole URL is the path.
        String pagePath = ""; // url maybe null
        if(TextUtils.isEmpty(url)){
            return pagePath;
        }

        // Takes the text after '#', cut at "?$" when present. Example: "index.html#pages/a?$x=1"
        // gives "pages/a".
        int id = url.indexOf("#");
        if (id != -1) {
            int fromIndex = id + 1;
            int paramsIndex = url.indexOf("?$", fromIndex);
            if (paramsIndex != -1) {
                pagePath = url.substring(fromIndex, paramsIndex);
            } else {
                pagePath = url.substring(fromIndex);
            }
        }else{
            pagePath = url;
        }
        return pagePath;
    }

    private void markSpmBehavor(TinyMenuItemData menuData){
        try {
            // Maps known mids to fixed log codes; any other mid, developer custom items for
            // example, is not logged.
            String spm = null;
            if("1005".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d23119";
            }
            else if("BACK_TO_HOME".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d25586";
            }
            else if("1001".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d23114";
            }
            else if("1004".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d23120";
            }
            else if("1002".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d23118";
            }
            else if("1012".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d37333";
            }
            else if("1015".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d37334";
            }
            else if("OPTION_MENU".equals(menuData.getMid())){
                spm = "a192.b5743.c20485.d37319";
            }
            else if("1014".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d37335";
            }
            else if("1011".equals(menuData.getMid())){
                spm = "a192.b5743.c12614.d40051";
            }

            if(!TextUtils.isEmpty(spm)){
                TinyAppLoggerUtils.markSpmBehavor(spm, "appId", mAppId);
            }
        } catch (Throwable throwable) {
            H5Log.e("TinyBlurMenu", "markSpmBehavor..." + throwable);
        }
    }

    private List<TinyMenuItemData> parseRpcData(String menuStr, String appId) {
        // Runs on the NORMAL executor from init; it fills placeholders, parses the config JSON,
        // records the about, favorite and publicId details, and returns the item list.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{menuStr, appId}, this, changeQuickRedirect, false, "parseRpcData(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // An empty list comes back when the app provider is missing or the JSON has no
        // result.menus.
        List<TinyMenuItemData> datas = new ArrayList<TinyMenuItemData>();
        H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        if (h5AppProvider == null) {
            return datas;
        }
        // The page params supply url, appVersion and package_nick; an empty Bundle is used when
        // there is no page.
        Bundle params = new Bundle();
        if (h5Page != null) {
            params = h5Page.getParams();
        }

        // Side effect: storage's current app id is set before parsing.
        TinyAppStorage.getInstance().setCurrentAppId(appId);

        // The page URL falls back to the "url" param, and then to "" so replace never gets null
        // for it.
        String currentPageUrl = h5Page != null ? h5Page.getUrl() : "";
        if (TextUtils.isEmpty(currentPageUrl)) {
            currentPageUrl = H5Utils.getString(params, "url");
        }

        // Empty values become "" so the replace calls below get no null app id, name, desc or
        // icon; these also write back to the shared fields.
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
        // Scene depends on app id and version; null becomes "".
        String scene = h5AppProvider.getScene(appId, H5Utils.getString(params, "appVersion"));
        if (TextUtils.isEmpty(scene)) {
            scene = "";
        }

        // Example: "{%APP_URL%}" becomes the page path only, without host or query (see
        // getPagePathFromUrl).
        if (!TextUtils.isEmpty(menuStr)) {
            menuStr = menuStr.replace("{%APP_ID%}", appId)
                    .replace("{%APP_NAME%}", appName)
                    .replace("{%APP_ICON%}", appIcon)
                    .replace("{%APP_DESC%}", appDesc)
                    .replace("{%APP_URL%}", getPagePathFromUrl(currentPageUrl))
                    .replace("{%APP_PACKAGE_NICK%}", H5Utils.getString(params, "package_nick"))
                    .replace("{%APP_SCENE%}", scene);
        }

        H5Log.d("TinyBlurMenu", "menuStr is " + menuStr);
        // Expected shape: {result:{developer:{appDeveloper, menu:{action,options,callback,mid}},
        // menus:[{name,action,options,callback,mid,menuIconUrl}]}}.
        JSONObject result = H5Utils.parseObject(menuStr);

        // Corner markings are refreshed from the same parsed JSON, even when it is null.
        refreshCornerMarking(appId, result);

        if (result != null) {
            // The "result" object holds the developer info and the menus array.
            JSONObject menusList = result.getJSONObject("result");
            if (menusList != null) {
                JSONObject developerInfo = menusList.getJSONObject("developer");
                if (developerInfo != null) {
                    // The developer name is shown by the panel as the app description.
                    tinyDesc = H5Utils.getString(developerInfo, "appDeveloper");

                    // The developer menu, when present, becomes the about entry handed to the
                    // panel.
                    JSONObject miniAboutMenu = H5Utils.getJSONObject(developerInfo, "menu", null);
                    if (miniAboutMenu != null) {
                        String jsContent = miniAboutMenu.getString("action");
                        String param = miniAboutMenu.getString("options");
                        String callback = miniAboutMenu.getString("callback");
                        String tag = miniAboutMenu.getString("mid");
                        miniAbout = new TinyMenuItemData(jsContent, param, callback, tag);
                    }
                }

                // An empty or missing menus array leaves the list empty and mFavoritePosition
                // unchanged.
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

                            // Options are read twice: as text for the item's params and as an
                            // object to reach param.publicId.
                            JSONObject jsObject = object.getJSONObject("options");

                            // Item order follows the config array, which fixes where later checks
                            // insert or append items.
                            TinyMenuItemData bean = new TinyMenuItemData(jsContent, param, callback, tag);
                            bean.menuName = menuName;
                            bean.iconUrl = menuIconUrl;
                            datas.add(bean);

                            // mid "1005" marks the favorite item; "1012" carries the publicId in its options
                            if ("1005".equals(tag)) {
                                // Kept so the favorite can be re-inserted with the config's
                                // definition after a cancel.
                                mFavoriteJsInvokeModel = bean;
                            } else if ("1012".equals(tag)) {
                                if (jsObject != null) {
                                    // publicId comes from options.param.publicId of the messages
                                    // item.
                                    JSONObject param1 = jsObject.getJSONObject("param");
                                    if (param1 != null) {
                                        publicId = param1.getString("publicId");
                                    }
                                }
                            }
                        }
                    }

                    // Records where the config put the favorite so later swaps reuse that slot.
                    int favoritePos = datas.indexOf(new TinyMenuItemData("", "", "", "1005"));
                    if (favoritePos >= 0 && favoritePos < datas.size()) {
                        mFavoritePosition = favoritePos;
                    }
                }
            }
        }
        return datas;
    }

    private void queryFavoriteStatus(final H5Page h5Page) {
        // Queries the favorite state on the RPC executor and, when it changed, updates the visible
        // menu on the main thread.
        if (PatchProxy.proxy(new Object[]{h5Page}, this, changeQuickRedirect, false, "queryFavoriteStatus(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, void.class).isSupported) {
            return;
        }
        try {
            // Without an RPC provider there is no query.
            H5SimpleRpcProvider h5SimpleRpcProvider = (H5SimpleRpcProvider) H5Utils.getProvider(H5SimpleRpcProvider.class.getName());
            if (h5SimpleRpcProvider == null) {
                return;
            }
            // The service switch stops the query unless a corner marking mentions the favorite.
            if (mMixActionService != null && !mMixActionService.allowedShowFavoriteMenu(mAppId) && !isCornerMarkingContainsFavoriteItem()) {
                return;
            }
            if (h5Page == null) {
                return;
            }
            // An explicit showFavoriteMenu=false on the page stops the query.
            Object showmenu = h5Page.getExtra("showFavoriteMenu");
            if (showmenu != null && showmenu instanceof Boolean) {
                if (!(Boolean) showmenu) {
                    H5Log.d("TinyBlurMenu", "checkCanShowFavoriteMenuItem...DONOT show favorite menu");
                    return;
                }
            }

            // Storage disallowing favorite, or H5-to-tiny mode, also stops it.
            if (!TinyAppStorage.getInstance().getShouldShowFavorite(mAppId)) {
                return;
            }
            if (H5Utils.canTransferH5ToTiny(mAppId)) {
                return;
            }
        } catch (Throwable e) {
            H5Log.e("TinyBlurMenu", e);
        }
        // A Throwable during the checks above is logged and the query still goes ahead; the flag
        // only stops a new submission while an earlier runnable has not started yet.
        if (isQueryingFavorite) {
            H5Utils.getExecutor("RPC").execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                        return;
                    }
                    // Cleared as the runnable starts and set back at its end, including when the
                    // bundle reports failure.
                    isQueryingFavorite = false;
                    if (isRelease) {
                        return;
                    }
                    if (mMixActionService != null) {
                        // The state changes only when the result says success and differs from the
                        // current flag.
                        Bundle bundle = mMixActionService.isTinyAppFavorite(h5Page);
                        final boolean isFavoriteNew = H5Utils.getBoolean(bundle, "isFavorite", false);
                        boolean resultSuccess = H5Utils.getBoolean(bundle, "success", false);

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
                                        // The visible page's own menu instance is updated when it
                                        // is registered under the extra key; this instance is
                                        // updated only when there is no top page.
                                        H5Page topPage = getTopH5Page();
                                        if (topPage != null) {
                                            final TinyBlurMenu menu = (TinyBlurMenu) topPage.getExtra("POP_MENU_EXTRA_KEY");
                                            if (menu != null) {
                                                menu.updateFavorite();
                                            }
                                        } else {
                                            updateFavorite();
                                        }
                                        // Logs the title-bar favorite exposure for the new state:
                                        // the favorite code when not favorited, the cancel code
                                        // when favorited.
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
                    // Also reached when there is no service, so the gate reopens in that case too.
                    isQueryingFavorite = true;
                }
            });
        }
    }

    private void queryLifeCycleMessage(Callback<JSONObject> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "queryLifeCycleMessage(com.alipay.mobile.tinyappcommon.utils.Callback)", new Class[]{Callback.class}, void.class).isSupported) {
            return;
        }
        // With an empty user id the callback is never called.
        String userId = TinyappUtils.getUserId();
        JSONObject param = new JSONObject();
        // Without a publicId the callback gets an empty object right away on the calling thread.
        if (!TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(publicId)) {
                param.put("publicId", publicId);
                param.put("userId", userId);
                // Asks the main process with publicId and userId; the result arrives through
                // callback.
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

    private void refreshCornerMarking(String appId, JSONObject result) {
        if (PatchProxy.proxy(new Object[]{appId, result}, this, changeQuickRedirect, false, "refreshCornerMarking(java.lang.String,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        // The provider delivers the markings through the callback; a null list keeps the previous
        // markings.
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
                    // New markings replace the old list and are pushed to the panel and the title
                    // bar.
                    mCornerMarkings = datas;
                    updateCornerMarking();
                }
            }
        });
    }

    private void registerExitSessionInterceptor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerExitSessionInterceptor()", new Class[0], void.class).isSupported) {
            return;
        }
        // Only the session's first page registers the exit interceptor, and only after
        // checkDebugAndPerformanceVisible has set isFirstPage.
        if (!isFirstPage) {
            return;
        }
        if (h5Page == null) {
            return;
        }

        // onlyOptionMenu=yes (case-insensitive) counts only in H5-to-tiny mode.
        boolean isOnlyOptionMenu = "yes".equalsIgnoreCase(H5Utils.getString(h5Page.getParams(), "onlyOptionMenu")) && H5Utils.canTransferH5ToTiny(mAppId);

        // A mini service opened with nbsource=debug also registers it.
        boolean isRemotDebug = TinyAppMiniServicePlugin.appIsMiniService(h5Page) && "debug".equalsIgnoreCase(H5Utils.getString(h5Page.getParams(), "nbsource"));
        isOnlyOptionMenu = isOnlyOptionMenu || isRemotDebug;
        if (!isOnlyOptionMenu) {
            return;
        }

        H5Session session = h5Page.getSession();
        if (session != null) {
            try {
                H5Log.d("TinyBlurMenu", "registerExitSessionInterceptor...");
                // The plugin class is loaded by name through reflection; if it cannot be found or
                // created, the error is only logged.
                H5Plugin plugin = (H5Plugin) Class.forName("com.alipay.mobile.tinyappservice.h5plugin.TinyAppExitSessionInterceptPlugin").newInstance();
                session.getPluginManager().register(plugin);
            } catch (Exception e) {
                H5Log.e("TinyBlurMenu", "init...registerPlugin error");
            }
        }
    }

    private void registerPlugins(H5Page h5Page) {
        if (PatchProxy.proxy(new Object[]{h5Page}, this, changeQuickRedirect, false, "registerPlugins(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, void.class).isSupported) {
            return;
        }
        // The intercept plugin is registered once per requestRpc call on the given page.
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
        // Removes every About item found, whether from the config or built here.
        mMenusList.remove(new TinyMenuItemData(null, null, null, "1001"));
    }

    private void removeAddToDesktopMenuItemIfNeed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeAddToDesktopMenuItemIfNeed()", new Class[0], void.class).isSupported) {
            return;
        }
        // Removes the desktop item (1004) for mini services, when not allowed, or in H5-to-tiny
        // mode; otherwise adds a built one only when there is no config menu and no 1004 item yet.
        if (TinyAppMiniServicePlugin.appIsMiniService(h5Page) || !shouldShowAddToDesktopMenuItem() || H5Utils.canTransferH5ToTiny(mAppId)) {
            mMenusList.remove(new TinyMenuItemData(null, null, null, "1004"));
        } else {
            if (!TextUtils.isEmpty(menuStr) || TinyAppMiniServicePlugin.appIsMiniService(h5Page) || H5Utils.canTransferH5ToTiny(mAppId)) {
                return;
            }
            // A desktop item that is already present is left as it is, which keeps one copy across
            // shows.
            if (mMenusList.contains(new TinyMenuItemData(null, null, null, "1004"))) {
                return;
            }
            // The template calls setShortCut with the app id, name and icon and the
            // chInfo=app_desktop parameter.
            TinyMenuItemData template = new TinyMenuItemData();
            template.action = "setShortCut";
            // Callback: on non-iPhone agents, the first attempt stores tip{appId}=1 in user
            // storage and shows an alert; later attempts show a toast for error 6 (shortcut
            // exists), error 7 (cancelled) or success.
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
            // Placeholders are filled from the current page and app fields when the item is built.
            template.params = replacePlaceholderInMenu("{ appId: '{%APP_ID%}', appName: '{%APP_NAME%}', iconBitmap: '{%APP_ICON%}', params: { customParams: 'chInfo=app_desktop' } }");
            mMenusList.add(template);
        }
    }

    private void removeCancelFavoriteMenuItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeCancelFavoriteMenuItem()", new Class[0], void.class).isSupported) {
            return;
        }
        // Removes the cancel-favorite item if present.
        mMenusList.remove(new TinyMenuItemData(null, null, null, "1011"));
    }

    private int removeFavoriteMenuItem() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeFavoriteMenuItem()", new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Returns the index before removal, or -1 when absent, so callers can reinsert at the same
        // slot.
        int position = mMenusList.indexOf(new TinyMenuItemData(null, null, null, "1005"));
        mMenusList.remove(new TinyMenuItemData(null, null, null, "1005"));
        return position;
    }

    private void removeShareMenuItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "removeShareMenuItem()", new Class[0], void.class).isSupported) {
            return;
        }
        // Removes the share item if present.
        mMenusList.remove(new TinyMenuItemData(null, null, null, "1002"));
    }

    private String replacePlaceholderInMenu(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "replacePlaceholderInMenu(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // Fills the same placeholders as parseRpcData, using mAppId and the shared app fields.
            H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
            Bundle params = null;
            String currentPageUrl = "";
            if (h5Page != null) {
                params = h5Page.getParams();
                currentPageUrl = h5Page.getUrl();
            }

            // The page URL falls back to the "url" param; an empty page path comes back when both
            // are missing.
            if (TextUtils.isEmpty(currentPageUrl)) {
                currentPageUrl = H5Utils.getString(params, "url");
            }
            // The scene is "" when there is no app provider.
            String scene = h5AppProvider != null ? h5AppProvider.getScene(mAppId, H5Utils.getString(params, "appVersion")) : "";
            // These values are not replaced with "" as in parseRpcData; if one is null, replace
            // throws, the error is logged, and the string comes back with only the earlier
            // placeholders filled.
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

    private boolean shouldShowAddToDesktopMenuItem() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldShowAddToDesktopMenuItem()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean isShowAdd2Desktop = false;
        // Without an RPC provider the desktop item is never shown.
        if (H5Utils.getProvider(H5SimpleRpcProvider.class.getName()) == null) {
            return false;
        }
        // Shown only when the service allows it, a page exists, showDesktopMenu is not explicitly
        // false, and storage allows it.
        if (this.mMixActionService != null && !this.mMixActionService.allowedShowAddToDesktopMenu(this.mAppId)) {
            isShowAdd2Desktop = false;
        } else if (this.h5Page == null) {
            isShowAdd2Desktop = false;
        } else {
            Object showDesktopMenu = this.h5Page.getExtra("showDesktopMenu");
            if ((showDesktopMenu instanceof Boolean) && !((Boolean) showDesktopMenu).booleanValue()) {
                H5Log.d("TinyBlurMenu", "checkCanShowAddToDesktopMenuItem...DONOT show add2desktop menu");
            } else {
                // Storage makes the final decision once the other checks pass.
                isShowAdd2Desktop = TinyAppStorage.getInstance().getShouldShowAdd2Desktop(this.mAppId);
            }
        }
        return isShowAdd2Desktop;
    }

    /**
     * 返回首页菜单的判断
     * 当前应用不是小服务，并且没配置showBackToHomeBackMenu为false
     */
    private void shouldShowBackToHome() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldShowBackToHome()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Applies only to regular apps with a page; mini services are left unchanged.
        if (this.h5Page != null && !TinyAppMiniServicePlugin.appIsMiniService(this.h5Page)) {
            // showBackToHomeBackMenu=false removes the item and wins over showBackToHomepage.
            Object showBackToHome = this.h5Page.getExtra("showBackToHomeBackMenu");
            if ((showBackToHome instanceof Boolean) && !((Boolean) showBackToHome).booleanValue()) {
                H5Log.d("TinyBlurMenu", "checkCanShowBackToHomeItem...DONOT show back to home menu");
                this.mMenusList.remove(new TinyMenuItemData("", "", "", "BACK_TO_HOME"));
                return;
            }
            // Only an explicit true for showBackToHomepage adds the item.
            Object showBackToHome2 = this.h5Page.getExtra("showBackToHomepage");
            if ((showBackToHome2 instanceof Boolean) && ((Boolean) showBackToHome2).booleanValue()) {
                showBackToHome();
            }
        }
    }

    private void showBackToHome() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showBackToHome()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.mMenusList.contains(new TinyMenuItemData("", "", "", "BACK_TO_HOME"))) {
            // Its action text never runs as JS, because the click handler treats mid BACK_TO_HOME
            // as a bridge event.
            TinyMenuItemData model = new TinyMenuItemData("返回首页", null, null, "BACK_TO_HOME");
            model.menuName = "返回首页";
            this.mMenusList.add(model);
        }
    }

    private void shouldShowFavoriteMenuItem() {
        // Without an RPC provider the favorite entries are left as they are.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldShowFavoriteMenuItem()", new Class[0], Void.TYPE).isSupported && H5Utils.getProvider(H5SimpleRpcProvider.class.getName()) != null) {
            // A service that disallows the favorite menu removes both favorite and cancel items.
            if (this.mMixActionService != null && !this.mMixActionService.allowedShowFavoriteMenu(this.mAppId)) {
                removeFavoriteMenuItem();
                removeCancelFavoriteMenuItem();
            } else if (this.h5Page != null) {
                // When the title bar already shows a favorite button, the menu drops both items to
                // avoid a duplicate.
                if (this.rightButtonView != null && this.rightButtonView.isShowTitleBarFavorite()) {
                    H5Log.d("TinyBlurMenu", "title bar has show favorite...DONOT show favorite menu");
                    removeFavoriteMenuItem();
                    removeCancelFavoriteMenuItem();
                    return;
                }
                // showFavoriteMenu=false removes both items and hides the title-bar button as well
                // (8 is View.GONE).
                Object showFavoriteMenu = this.h5Page.getExtra("showFavoriteMenu");
                if ((showFavoriteMenu instanceof Boolean) && !((Boolean) showFavoriteMenu).booleanValue()) {
                    H5Log.d("TinyBlurMenu", "checkCanShowFavoriteMenuItem...DONOT show favorite menu");
                    removeFavoriteMenuItem();
                    removeCancelFavoriteMenuItem();
                    if (this.rightButtonView != null) {
                        this.rightButtonView.setFavoriteBtnVisibility(8);
                    }
                } else if (!TinyAppStorage.getInstance().getShouldShowFavorite(this.mAppId) || H5Utils.canTransferH5ToTiny(this.mAppId)) {
                    // Storage disallowing, or H5-to-tiny mode, removes both items and hides the
                    // title-bar button.
                    removeFavoriteMenuItem();
                    removeCancelFavoriteMenuItem();
                    if (this.rightButtonView != null) {
                        this.rightButtonView.setFavoriteBtnVisibility(8);
                    }
                } else {
                    // Keeps exactly one of the pair: not favorited means a favorite item at the
                    // remembered slot or 0.
                    if (!this.isFavorite && !this.mMenusList.contains(new TinyMenuItemData("", "", "", "1005"))) {
                        removeCancelFavoriteMenuItem();
                        if (this.mFavoritePosition >= 0) {
                            addFavoriteMenuItem(this.mFavoritePosition);
                        } else {
                            addFavoriteMenuItem(0);
                        }
                    }
                    // Favorited means a cancel item there. Example: [1001,1005,1002] with slot 1
                    // becomes [1001,1011,1002].
                    if (this.isFavorite && !this.mMenusList.contains(new TinyMenuItemData("", "", "", "1011"))) {
                        removeFavoriteMenuItem();
                        if (this.mFavoritePosition >= 0) {
                            addCancelFavoriteMenuItem(this.mFavoritePosition);
                        } else {
                            addCancelFavoriteMenuItem(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘画右上角的自定义布局
     */
    private void showCustomRightView(final Context context, final ViewGroup optionContainer) {
        // Replaces the container's content with a TitleBarRightButtonView, wires its option,
        // close, long-press and favorite actions, sets favorite visibility, and loads the badge.
        if (PatchProxy.proxy(new Object[] { context, optionContainer }, this, changeQuickRedirect, false, "showCustomRightView(android.content.Context,android.view.ViewGroup)", new Class[] { Context.class, ViewGroup.class }, Void.TYPE).isSupported || context == null || optionContainer == null) {
            return;
        }
        // Existing children are hidden, not removed, so the new view is the only visible one.
        for (int i = 0; i < optionContainer.getChildCount(); i++) {
            View view = optionContainer.getChildAt(i);
            if (view != null) {
                view.setVisibility(8);
            }
        }
        // The theme must exist before the view is built, because the constructor takes it.
        initTitleBarTheme();
        H5Log.d("TinyBlurMenu", "init..optionContainer=" + optionContainer);
        this.rightButtonView = new TitleBarRightButtonView(context, this.titleBarTheme);
        this.rightButtonView.setH5Page(this.h5Page);
        this.rightButtonView.setAppId(this.mAppId);
        // Option-button tap: clear the badge and store the click time, then open the panel or send
        // an optionMenu event.
        this.rightButtonView.setOptionMenuOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
                    // The click time is stored only when a badge was showing.
                    if (TinyBlurMenu.this.rightButtonView != null && TinyBlurMenu.this.rightButtonView.isBadgeViewShow()) {
                        TinyBlurMenu.this.rightButtonView.dismissBadgeView();
                        // 记录右上角菜单按钮的最近点击时间
                        H5Utils.runNotOnMain("IO", new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    try {
                                        long time = System.currentTimeMillis();
                                        String hostAppId = TinyAppParamUtils.getHostAppId(TinyBlurMenu.this.h5Page);
                                        String userId = TinyappUtils.getUserId();
                                        if (!TextUtils.isEmpty(hostAppId) && !TextUtils.isEmpty(userId)) {
                                            // Key userId_hostAppId_titleBarOptionLatestClickTime
                                            // in the userId_hostAppId file; mode 0 is
                                            // MODE_PRIVATE.
                                            String key = userId + "_" + hostAppId + "_titleBarOptionLatestClickTime";
                                            String clickVal = String.valueOf(time);
                                            if (!TextUtils.isEmpty(clickVal)) {
                                                SharedPreferences sp = H5Utils.getContext().getSharedPreferences(userId + "_" + hostAppId, 0);
                                                if (sp != null) {
                                                    SharedPreferences.Editor editor = sp.edit();
                                                    if (editor != null) {
                                                        editor.putString(key, clickVal).commit();
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Throwable t) {
                                        H5Log.e("TinyBlurMenu", t);
                                    }
                                }
                            }
                        });
                    }
                    // In H5-to-tiny mode, a page option menu shown without the text flag gets an
                    // optionMenu event with data {fromMenu:true,index:0} instead of the panel.
                    if (H5Utils.canTransferH5ToTiny(TinyBlurMenu.this.mAppId)) {
                        if (!TinyBlurMenu.this.mH5OptionMenuTextFlag && TinyBlurMenu.this.mH5ShowOptionMenu) {
                            JSONObject param = new JSONObject();
                            param.put("fromMenu", true);
                            param.put("index", 0);
                            JSONObject data = new JSONObject();
                            data.put("data", param);
                            if (!(TinyBlurMenu.this.h5Page == null || TinyBlurMenu.this.h5Page.getBridge() == null)) {
                                TinyBlurMenu.this.h5Page.getBridge().sendToWeb("optionMenu", data, null);
                            }
                        } else {
                            TinyBlurMenu.this.asyncShowMenu();
                        }
                    } else {
                        TinyBlurMenu.this.asyncShowMenu();
                    }
                    H5Log.d("TinyBlurMenu", "OptionMenuClick");
                }
            }
        });
        // Close tap exits the session and logs the tap.
        this.rightButtonView.setCloseButtonOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
                    if (TinyBlurMenu.this.h5Page != null) {
                        TinyBlurMenu.this.h5Page.sendEvent("exitSession", null);
                    }
                    TinyAppLoggerUtils.markSpmBehavor("a192.b5743.c20485.d37320", "appId", TinyBlurMenu.this.mAppId);
                }
            }
        });
        // Long press on close shows recent apps when there is no service or its switch allows it;
        // otherwise it exits the session like a tap. It always returns true, which consumes the
        // long press.
        this.rightButtonView.setCloseButtonOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, "onLongClick(android.view.View)", new Class[] { View.class }, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                // The recent list is built on the URGENT executor and shown on the main thread.
                if (TinyBlurMenu.this.mMixActionService == null || TinyBlurMenu.this.mMixActionService.shouldLongLickShowPanel()) {
                    H5Utils.getExecutor("URGENT").execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                JSONArray recentUseList = null;
                                try {
                                    recentUseList = TinyBlurMenu.this.getRecentUseTinyAppList();
                                    // A list of one entry or fewer shows nothing.
                                    if (recentUseList == null || recentUseList.size() <= 1) {
                                        H5Log.d("TinyBlurMenu", "recent use list is empty");
                                        return;
                                    }
                                } catch (Throwable t) {
                                    H5Log.e("TinyBlurMenu", t);
                                    return;
                                }
                                final JSONArray finalRecentUseList = recentUseList;
                                H5Utils.runOnMain(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        // The page, container, context, app id and live state are
                                        // checked again on the main thread, because the menu may
                                        // have been released meanwhile.
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && TinyBlurMenu.this.h5Page != null && optionContainer != null && context != null && !TextUtils.isEmpty(TinyBlurMenu.this.mAppId) && !TinyBlurMenu.this.isRelease) {
                                            RecentUseTinyAppView recentUseTinyAppView = new RecentUseTinyAppView(context, finalRecentUseList);
                                            recentUseTinyAppView.tinyAppId = TinyBlurMenu.this.mAppId;
                                            recentUseTinyAppView.h5Page = TinyBlurMenu.this.h5Page;
                                            recentUseTinyAppView.show(optionContainer);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    return true;
                }
                if (TinyBlurMenu.this.h5Page != null) {
                    TinyBlurMenu.this.h5Page.sendEvent("exitSession", null);
                }
                return true;
            }
        });
        // Favorite tap toggles right away: it runs the add or cancel JS and flips isFavorite
        // before any result comes back.
        this.rightButtonView.setFavoriteButtonClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
                    // Adding uses the config's favorite definition when present, or the same
                    // default that addFavoriteMenuItem builds.
                    if (!TinyBlurMenu.this.isFavorite) {
                        TinyAppLoggerUtils.markSpmBehavor("a192.b5743.c20485.d37318", "appId", TinyBlurMenu.this.mAppId);
                        if (TinyBlurMenu.this.mFavoriteJsInvokeModel != null) {
                            TinyBlurMenu.this.generateNativeJsApiInvoke(TinyBlurMenu.this.mFavoriteJsInvokeModel);
                        } else {
                            TinyBlurMenu.this.generateNativeJsApiInvoke(new TinyMenuItemData("internalAPI", "{method: 'add2Favorite', param: {bizType: 'MINI_APP_TITLEBAR'}}", "function(result) {if ('success' in result) {if (result.success) {AlipayJSBridge.call('toast', {content: '收藏成功，可在小程序收藏中查看'});} else {AlipayJSBridge.call('toast', {content: result.resultMsg});}} else {AlipayJSBridge.call('toast', {content: '收藏失败，请稍后再试'});}}", "1005"));
                        }
                        // The flag changes right away, so the icon flips even if the JS call later
                        // fails.
                        TinyBlurMenu.this.isFavorite = true;
                    } else {
                        TinyAppLoggerUtils.markSpmBehavor("a192.b5743.c20485.d38379", "appId", TinyBlurMenu.this.mAppId);
                        TinyBlurMenu.this.generateNativeJsApiInvoke(new TinyMenuItemData("internalAPI", "{method: 'cancelKeepFavorite', param: {bizType: 'MINI_APP_TITLEBAR'}}", "function(result) {if ('success' in result) {if (result.success) {AlipayJSBridge.call('toast', {content: '已取消收藏'});} else {AlipayJSBridge.call('toast', {content: result.resultMsg});}} else {AlipayJSBridge.call('toast', {content: '取消收藏失败'});}}", "1011"));
                        TinyBlurMenu.this.isFavorite = false;
                    }
                    if (TinyBlurMenu.this.rightButtonView != null) {
                        TinyBlurMenu.this.rightButtonView.switchFavoriteIconFont(TinyBlurMenu.this.isFavorite);
                    }
                }
            }
        });
        // Margins are dp times density. Example: density 3 gives a 36 px left and a 6 px right
        // margin.
        float density = TinyappUtils.getDensity(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -1);
        // 16 is Gravity.CENTER_VERTICAL; -2 and -1 are WRAP_CONTENT and MATCH_PARENT.
        layoutParams.gravity = 16;
        layoutParams.leftMargin = (int) (12.0f * density);
        layoutParams.rightMargin = (int) (2.0f * density);
        optionContainer.addView(this.rightButtonView, layoutParams);
        // The tags let other code find the view and this owning menu.
        this.rightButtonView.setTag(H5TinyPopMenu.TAG_VIEW);
        this.rightButtonView.setTag(H5TinyPopMenu.TAG_VIEW_KEY, this);
        // This local holds the host app id, which keys the style and bar-favorite switches.
        String publicId = TinyAppParamUtils.getHostAppId(this.h5Page);
        boolean isFavoriteBtnCanShow = false;
        // Starts visible only with a service, no option menu, the new style and the bar-favorite
        // switch; the checks below can only hide it.
        if (this.mMixActionService != null && !this.isShowOptionMenu && !this.mMixActionService.isUseOldMenuStyle(publicId) && this.mMixActionService.isShowBarFavorite(publicId)) {
            isFavoriteBtnCanShow = true;
        }
        // 0 is View.VISIBLE and 8 is View.GONE.
        this.rightButtonView.setFavoriteBtnVisibility(isFavoriteBtnCanShow ? 0 : 8);
        try {
            // Without an RPC provider the favorite cannot work, so the button is hidden.
            if (H5Utils.getProvider(H5SimpleRpcProvider.class.getName()) == null && this.rightButtonView != null) {
                this.rightButtonView.setFavoriteBtnVisibility(8);
            }
            // Hidden when the service disallows the favorite menu for this app.
            if (!(this.mMixActionService == null || this.mMixActionService.allowedShowFavoriteMenu(this.mAppId) || this.rightButtonView == null)) {
                this.rightButtonView.setFavoriteBtnVisibility(8);
            }
            if (this.h5Page == null) {
                return;
            }
            // Same hide rules as the menu: showFavoriteMenu=false, storage disallowing, or
            // H5-to-tiny mode.
            Object showFavoriteMenu = this.h5Page.getExtra("showFavoriteMenu");
            if ((showFavoriteMenu instanceof Boolean) && !((Boolean) showFavoriteMenu).booleanValue() && this.rightButtonView != null) {
                this.rightButtonView.setFavoriteBtnVisibility(8);
            }
            if ((!TinyAppStorage.getInstance().getShouldShowFavorite(this.mAppId) || H5Utils.canTransferH5ToTiny(this.mAppId)) && this.rightButtonView != null) {
                this.rightButtonView.setFavoriteBtnVisibility(8);
            }
        } catch (Throwable e) {
            H5Log.e("TinyBlurMenu", e);
        }
        // Loads the message badge off the main thread; it is applied on the main thread only in
        // the new style and while the menu is alive.
        H5Utils.runNotOnMain("IO", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && TinyBlurMenu.this.mMixActionService != null) {
                    TinyBlurMenu.this.queryLifeCycleMessage(new Callback<JSONObject>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void callback(final JSONObject lifeCycleInfo) {
                            if (!PatchProxy.proxy(new Object[] { lifeCycleInfo }, this, changeQuickRedirect, false, "callback(com.alibaba.fastjson.JSONObject)", new Class[] { JSONObject.class }, Void.TYPE).isSupported) {
                                H5Utils.runOnMain(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !TinyBlurMenu.this.isRelease && TinyBlurMenu.this.rightButtonView != null && TinyBlurMenu.this.mMixActionService != null && !TinyBlurMenu.this.mMixActionService.isUseOldMenuStyle(TinyBlurMenu.this.mAppId) && lifeCycleInfo != null) {
                                            TinyBlurMenu.this.rightButtonView.setBadgeData(lifeCycleInfo);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        // Pushes any markings already received, now that the title-bar view exists.
        updateCornerMarking();
    }


    @SuppressWarnings("unchecked")
    private void showDeveloperCustomMenu() {
        // Reads the developer's custom items from the page extra on every show and replaces the
        // ones added last time.
        try {
            if (h5Page != null) {
                List<JSONObject> tmpCustomMenus = developerCustomMenu;
                // The extra is cast without a check; a value of another type throws and is logged
                // by the catch below.
                developerCustomMenu = (List<JSONObject>) h5Page.getExtra("setCustomPopMenu");
                if (developerCustomMenu != null && !developerCustomMenu.isEmpty()) {
                    // Earlier items are removed by name only when the new list is non-empty;
                    // lastIndexOf removes the copy appended last.
                    if (tmpCustomMenus != null && tmpCustomMenus.size() > 0) {
                        for (JSONObject jsonObject : tmpCustomMenus) {
                            String name = H5Utils.getString(jsonObject, "name");
                            int index = mMenusList.lastIndexOf(new TinyMenuItemData("", "", "", name));
                            if (index >= 0 && index < mMenusList.size()) {
                                mMenusList.remove(index);
                            }
                        }
                    }
                    // Appends at most three entries, in the developer's order.
                    int count = 0;
                    int limitDeveloperMenu = 3;
                    int tmpDeveloperCustomMenus = developerCustomMenu.size();
                    while (count < limitDeveloperMenu && count < tmpDeveloperCustomMenus) {
                        JSONObject jsonObject = developerCustomMenu.get(count);
                        String name = H5Utils.getString(jsonObject, "name");
                        String menuIconUrl = H5Utils.getString(jsonObject, "menuIconUrl");
                        TinyMenuItemData sourceData = new TinyMenuItemData("", "", "", name);
                        // Names longer than six characters show the first five plus "...".
                        // Example: "ABCDEFGH" shows "ABCDE..."; a six-character name stays whole.
                        if (!TextUtils.isEmpty(name) && name.length() > 6) {
                            sourceData.menuName = name.substring(0, 5) + "...";
                        } else {
                            sourceData.menuName = name;
                        }
                        sourceData.iconUrl = menuIconUrl;
                        // The mid keeps the full name so the click handler can still match it.
                        mMenusList.add(sourceData);
                        count++;
                    }
                }
            }
        } catch (Throwable e) {
            H5Log.e("TinyBlurMenu", e);
        }
    }

    /**
     * 显示气泡提示
     */
    private void showFavoritePopupWindow() {
        // Shows the favorite tip only when the host app name and icon are known.
        String appId = TinyAppParamUtils.getHostAppId(h5Page);
        String appName = TinyappUtils.getAppName(appId, h5Page);
        String appIcon = TinyappUtils.getAppIcon(appId, h5Page);
        if (appName != null && appIcon != null) {
            TinyAppImageUtils.loadImage(appIcon, new H5ImageListener() {
                @Override
                public void onImage(final Bitmap bitmap) {
                    // After the icon loads, the tip waits 3000 ms and is dropped if the menu was
                    // released or the page paused meanwhile.
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (isRelease || isPaused) {
                                return;
                            }
                            showPopUpTips(bitmap);

                        }
                    }, 3000);
                }
            });
        }
    }

    /**
     * 显示气泡tips
     *
     * @param bitmap
     */
    private void showPopUpTips(Bitmap bitmap) {
        // Needs a context and the title-bar view.
        if (mContext == null || rightButtonView == null) {
            return;
        }
        // The tip points at the title-bar favorite button, so it is shown only while that button
        // is displayed.
        if (rightButtonView.isShowTitleBarFavorite()) {
            final AUIconView menuFavorite = rightButtonView.getFavorite();
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(-2, -2);
            favoritePopupTips = new AUPopTipItemView(mContext);
            favoritePopupTips.setLayoutParams(iconParams);
            favoritePopupTips.getLeftIcon().setVisibility(View.VISIBLE);
            if (bitmap != null) {
                favoritePopupTips.getLeftIcon().setImageBitmap(bitmap);
            } else {
                favoritePopupTips.getLeftIcon().setImageResource(R.drawable.failed);
            }
            favoritePopupTips.getLeftIcon().setBackgroundColor(Color.WHITE);
            favoritePopupTips.setTitleAndContent("收藏小程序", "下次使用更便捷");
            favoritePopupTips.setTriangleLeftMargin(200);
            favoritePopupTips.setTriangleVisible(1);
            favoritePopupTips.setVisibility(View.VISIBLE);
            final PopupWindow popupWindow = new PopupWindow(favoritePopupTips,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // The content is measured unspecified to learn its width before it is shown.
            int iconWidth = menuFavorite.getMeasuredWidth();
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popViewWidth = popupWindow.getContentView().getMeasuredWidth();
            // The arrow sits at the tip's middle, and the x offset centers the tip under the icon.
            // Example: tip 300, icon 60 gives -150+30 = -120 px, and 15 px down.
            favoritePopupTips.setTriangleLeftMargin(popViewWidth / 2);
            try {
                //收藏按钮已附加到窗口时才显示
                if (menuFavorite.getWindowToken() != null) {
                    // showAsDropDown needs the anchor attached to a window; otherwise no tip is
                    // shown.
                    popupWindow.showAsDropDown(menuFavorite, -1 * (popViewWidth / 2) + iconWidth / 2, 15);
                    // The tip closes itself after 3000 ms unless the menu was released.
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (isRelease) {
                                return;
                            }
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                                H5Log.e("TinyBlurMenu", e);
                            }

                        }
                    }, 3000);

                }

            } catch (Exception e) {
                H5Log.e("TinyBlurMenu", e);
            }
        }
    }

    /***
     * 显示菜单，需要时附带最近使用的小程序列表
     */
    private void showPopMenu() {
        // With the recent-app area on, the list is loaded on the URGENT executor before the panel
        // is shown on the main thread.
        boolean showExternalTiny = mMixActionService != null ? mMixActionService.isShowRecentAppAreaInMenu(mAppId) : false;
        if (showExternalTiny) {
            // A failure while loading leaves null, and internalShowMenu turns that into an empty
            // list.
            H5Utils.getExecutor("URGENT").execute(new Runnable() {
                @Override
                public void run() {
                    List<TinyMenuFunctionModel> recentUseApps = null;
                    try {
                        recentUseApps = TinyMenuFunctionModel.transfer(getRecentUseTinyAppList());
                    } catch (Throwable e) {
                        H5Log.e("TinyBlurMenu", e);
                    }
                    final List<TinyMenuFunctionModel> finalRecentUseApps = recentUseApps;
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            internalShowMenu(finalRecentUseApps);
                        }
                    });
                }
            });
        } else {
            // Without recent apps the panel is shown directly on the main thread, or posted there.
            if (H5Utils.isMain()) {
                internalShowMenu(null);
            } else {
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        internalShowMenu(null);
                    }
                });
            }
        }
    }

    /**
     * 切换到蓝色主题
     */
    @Override
    public void onSwitchToBlueTheme() {
        // Recolors the right-hand view and, if shown, the home button text.
        titleBarTheme = H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_BLUE;
        if (rightButtonView != null) {
            rightButtonView.switchTheme(titleBarTheme);
        }
        if (mBackToHomeTitleBar != null && mBackToHomeTitleBar.getVisibility() == View.VISIBLE) {
            mBackToHomeTitleBar.setTextColor(Color.rgb(30, 144, 230));
        }
    }

    /**
     * 切换到白色主题
     */
    @Override
    public void onSwitchToWhiteTheme() {
        // Same as the blue switch, with white text.
        titleBarTheme = H5TinyPopMenu.TitleBarTheme.TITLE_BAR_THEME_WHITE;
        if (rightButtonView != null) {
            rightButtonView.switchTheme(titleBarTheme);
        }
        if (mBackToHomeTitleBar != null && mBackToHomeTitleBar.getVisibility() == View.VISIBLE) {
            mBackToHomeTitleBar.setTextColor(Color.WHITE);
        }
    }

    private void updateCornerMarking() {
        // Does nothing until the panel or the title-bar view exists; init and showCustomRightView
        // call it again once they do.
        if (mMenuPanel == null && rightButtonView == null) {
            return;
        }
        // Posted to the main thread because the provider callback can arrive on any thread.
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mMenuPanel != null) {
                    mMenuPanel.updateCornerMarking(mCornerMarkings);
                }
                if (rightButtonView != null) {
                    rightButtonView.updateCornerMarking(mCornerMarkings);
                }
            }
        });
    }


    public void fireShareEvent(H5Event event, H5BridgeContext context) {
        // Runs the share item for an event aimed at this page; a missing page or list, or another
        // target, gets UNKNOWN_ERROR.
        if (h5Page == null || mMenusList == null) {
            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            return;
        }
        // Only the page this menu belongs to can trigger its share.
        if (h5Page.equals(event.getTarget())) {
            Iterator<TinyMenuItemData> it = mMenusList.iterator();
            while (it.hasNext()) {
                TinyMenuItemData tinyMenuItemData = it.next();
                // The first 1002 item is used; if none exists, no action runs and no error is
                // sent.
                if ("1002".equals(tinyMenuItemData.getMid())) {
                    // Unlike the click path, there is no H5-to-tiny branch and no check of the
                    // item's action here.
                    if (isCanUseNativeShare()) {
                        doNativeShareAction();
                    } else {
                        generateNativeJsApiInvoke(tinyMenuItemData);
                    }
                    // Logged like a menu click.
                    doMonitorLog(tinyMenuItemData);
                    break;
                }
            }
        } else {
            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
        }
    }

    @Override
    public void init(final H5Page page, String menu, final Context context, final ViewGroup optionContainer) {
        // Order matters: initMenu stores menuStr, which the background parse reads; setPage
        // registers this instance on the page.
        initMenu(page, menu);
        initView(context);
        setPage(page);
        // A mini service uses its parent's id as mAppId and keeps its own as mServiceAppId; other
        // apps prefer the web-view tag over appId.
        String tmpAppId = null;
        if (page != null && page.getParams() != null) {
            Bundle params = page.getParams();
            if (TinyAppMiniServicePlugin.appIsMiniService(page)) {
                tmpAppId = H5Utils.getString(params, "parentAppId");
                mServiceAppId = H5Utils.getString(params, "appId");
            } else {
                tmpAppId = H5Utils.getString(params, "MINI-PROGRAM-WEB-VIEW-TAG");
                if (TextUtils.isEmpty(tmpAppId)) {
                    tmpAppId = H5Utils.getString(params, "appId");
                }
            }
            mAppId = tmpAppId;
        }
        // Captured for the background work; it stays null when the page or params are missing.
        final String finalAppId = tmpAppId;
        // Parsing runs off the main thread; all view work is posted back to the main thread.
        H5Utils.getExecutor("NORMAL").execute(new Runnable() {
            @Override
            public void run() {
                List<TinyMenuItemData> tmpMenuLists = new ArrayList<>();
                if (page != null && page.getParams() != null) {
                    try {
                        // A missing config or a parse error gives an empty list, not a failure.
                        if (!TextUtils.isEmpty(menuStr)) {
                            tmpMenuLists = parseRpcData(menuStr, finalAppId);
                        } else {
                            tmpMenuLists = new ArrayList<>();
                        }
                    } catch (Throwable e) {
                        H5Log.e("TinyBlurMenu", e);
                        tmpMenuLists = new ArrayList<>();
                    }
                }
                final List<TinyMenuItemData> finalMenuList = tmpMenuLists;
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (page != null && page.getParams() != null) {
                            // Restores saved debug and performance panels; this also sets
                            // isFirstPage, which the interceptor check that follows relies on.
                            checkDebugAndPerformanceVisible();
                        }
                        registerExitSessionInterceptor();
                        // The parsed list replaces the empty one set by initMenu, discarding any
                        // entries added to it in between.
                        mMenusList = finalMenuList;
                        if (mMenusList == null) {
                            mMenusList = new ArrayList<>();
                        }

                        if (page != null && mContext != null) {
                            // The panel exists only from here on, so showMenu and asyncShowMenu do
                            // nothing before this step runs.
                            mMenuPanel = new TinyMenuPopupWindow(mContext);

                            updateCornerMarking();

                            // used for title back home
                            try {
                                // Locates the title bar's back-to-home TextView, sets its icon
                                // font and text, and applies the back-home rules if showBackHome
                                // already arrived.
                                H5TitleView titleView = page.getH5TitleBar();
                                if (titleView != null && titleView.getContentView() != null) {
                                    mBackToHomeTitleBar = (TextView) titleView
                                            .getContentView().findViewById(com.alipay.mobile.nebula.R.id.h5_tv_nav_back_to_home);
                                    if (mBackToHomeTitleBar != null) {
                                        try {
                                            if (mTinyAppIconFont == null) {
                                                mTinyAppIconFont = TypefaceCache.getTypeface(mContext, "tinyfont", "tinyfont/iconfont.ttf");
                                                if (mTinyAppIconFont != null) {
                                                    mBackToHomeTitleBar.setTypeface(mTinyAppIconFont);
                                                }
                                            }
                                        } catch (Throwable e) {
                                            // iconfont file failed
                                            H5Log.e("TinyBlurMenu", "iconfont failed");
                                        }

                                        Resources resources = mContext.getResources();
                                        if (resources != null) {
                                            mBackToHomeTitleBar.setText(resources.getText(R.string.bar_back_to_home));
                                        }
                                        if (isShowBackHome) {
                                            try {
                                                controlTitleBarBackToHome();
                                            } catch (Throwable e) {
                                                H5Log.e("TinyBlurMenu", e);
                                            }
                                        }
                                    }

                                }
                            } catch (Throwable e) {
                                H5Log.e("TinyBlurMenu", e);
                            }

                        }
                        // Builds the right-hand buttons even when the page is null.
                        showCustomRightView(context, optionContainer);
                        // The favorite state is queried at start only when the bar-favorite switch
                        // is on.
                        if (mMixActionService != null && mMixActionService.isShowBarFavorite(mAppId)) {
                            queryFavoriteStatus(page);
                        }
                    }
                });
                // Decides on the favorite tip off the main thread, and only for the page that is
                // on top.
                H5Utils.runNotOnMain("IO", new Runnable() {
                    @Override
                    public void run() {
                        if (page != getTopH5Page()) {
                            return;
                        }
                        String userId = TinyappUtils.getUserId();
                        if (!TextUtils.isEmpty(finalAppId) && !TextUtils.isEmpty(userId)) {
                            // The service decides whether this user and app should see the tip.
                            boolean allowShow = mMixActionService != null && mMixActionService.shouldAllowShowFavoriteTips(userId, finalAppId);
                            if (allowShow) {
                                H5Utils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFavoritePopupWindow();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRelease() {
        // Unregisters both broadcast filters, closes the panel without animation, and drops view,
        // page and context references.
        if (mBroadcastManager != null && mTinyPopMenuReceiver != null) {
            mBroadcastManager.unregisterReceiver(mTinyPopMenuReceiver);
        }
        if (mMenuPanel != null && mMenuPanel.isShowing()) {
            mMenuPanel.doDismissWithAnimation(false);
        }
        // Set before the references are cleared; pending callbacks check it and stop.
        isRelease = true;
        mMenuPanel = null;
        h5Page = null;
        favoritePopupTips = null;
        rightButtonView = null;
        mContext = null;
    }

    // Handles the menu request: loads the cached menu content and its update time, decides
    // whether to refresh it over RPC, and delivers the menu to the listener.
    @Override
    public void requestRpc(final H5SimpleRpcListener h5SimpleRpcListener, final H5Page h5Page, Context context) {

        // Flow: register the page plugin, then on IO: read the cached menu and its time, and
        // either return the fresh cache, send the RPC, or use the built-in menu when there is no
        // RPC provider.
        if (PatchProxy.proxy(new Object[]{h5SimpleRpcListener, h5Page, context}, this, changeQuickRedirect, false, "requestRpc(com.alipay.mobile.nebula.callback.H5SimpleRpcListener,com.alipay.mobile.h5container.api.H5Page,android.content.Context)", new Class[]{H5SimpleRpcListener.class, H5Page.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Registering here lets the plugin see page events from the first request onward.
        registerPlugins(h5Page);

        H5Utils.runNotOnMain("IO", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // The host app id keys the cache; it may be empty, which is logged as an event.
                final String appId = TinyAppParamUtils.getHostAppId(h5Page);
                final String userId = TinyappUtils.getUserId();
                try {
                    if(TextUtils.isEmpty(appId)) {
                        // Record an event when the host app id is missing
                        Map<String, String> tag = new HashMap<>();
                        tag.put("userId", userId);
                        tag.put("tiny_app_url", getAppUrl());
                        TinyAppLoggerUtils.markEvent(BLUR_MENU_REQUEST_EVENT, "TINY-APP-201812041130", tag);
                    }
                } catch (Throwable thr) {
                    H5Log.e(TAG, thr);
                }

                // These fields feed the placeholder filling in parseRpcData and
                // replacePlaceholderInMenu.
                appName = TinyappUtils.getAppName(appId, h5Page);
                appDesc = TinyappUtils.getAppDesc(appId, h5Page);
                appIcon = TinyappUtils.getAppIcon(appId, h5Page);

                H5SimpleRpcProvider h5SimpleRpcProvider = (H5SimpleRpcProvider) H5Utils.getProvider(H5SimpleRpcProvider.class.getName());
                if (h5SimpleRpcProvider != null) {

                    SharedPreferences prefs = null;
                    String key = null;

                    String rpcRestData = "";
                    // The cached menu is read only with both ids; otherwise it stays "" and the
                    // RPC is sent.
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userId) && (prefs = H5Utils.getContext().getSharedPreferences(String.format(BLUR_MENU_REQUEST_SP, userId, appId), Context.MODE_PRIVATE)) != null) {
                        key = String.format(BLUR_MENU_REQUEST_RPC_KEY, userId, appId);
                        rpcRestData = prefs.getString(key, "");
                    }

                    // Defaults to stale, so a missing, zero or unparsable timestamp forces the
                    // RPC.
                    boolean dateOut = true;
                    try {
                        String updateTime = "0";
                        long currentTime = 0l;
                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appId) && (prefs = H5Utils.getContext().getSharedPreferences(String.format(BLUR_MENU_REQUEST_SP, userId, appId), Context.MODE_PRIVATE)) != null) {
                            key = String.format(BLUR_MENU_REQUEST_RPC_UPDATE_TIME, userId, appId);
                            updateTime = prefs.getString(key, "");
                        }
                        if (!TextUtils.isEmpty(updateTime)) {
                            currentTime = Long.parseLong(updateTime);
                        }
                        if (currentTime > 0l) {
                            long newTime = System.currentTimeMillis();
                            // Example: interval 86,400,000 ms and the last RPC 10 hours ago
                            // (36,000,000 ms) gives fresh, so the cache is used.
                            long timeInverse = newTime - currentTime;
                            // The cached menu is stale once the update interval has elapsed
                            dateOut = timeInverse >= ((mMixActionService != null) ? mMixActionService.getTinyMenuUpdateInterval(appId) : DEFAULT_UPDATE_TIME);
                        }
                    } catch (Throwable e) {
                        H5Log.e(TAG, e);
                    }

                    // Uses the cache only when it is non-empty and fresh.
                    if (!TextUtils.isEmpty(rpcRestData) && !dateOut) {
                        final String finalRespData = rpcRestData;
                        // The listener is called on the main thread after DELAY ms, and its
                        // exceptions are only logged.
                        H5Utils.runOnMain(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }

                                try {
                                    h5SimpleRpcListener.onSuccess(finalRespData);
                                } catch (Throwable e) {
                                    H5Log.d(TAG, "requestRpc ..." + "e=" + e);
                                }
                            }
                        }, DELAY);
                    } else {
                        // The request asks for the popMenu config of appId; the response goes
                        // straight to the caller's listener.
                        String rpcData = "[{\"appId\":\"" + appId + "\",\"method\":\"h5data\",\"params\":{\"rgn\":\"popMenu_config_popmenu-h5data\"}}]";
                        h5SimpleRpcProvider.sendSimpleRpc(MENU_RPC_OPERATION, rpcData, null, true, null, null, false, h5Page, h5SimpleRpcListener);
                        // The timestamp is written as soon as the request is sent, before any
                        // response arrives.
                        try {
                            String updateTime = String.valueOf(System.currentTimeMillis());
                            if (!TextUtils.isEmpty(updateTime) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appId)) {

                                prefs = H5Utils.getContext().getSharedPreferences(String.format(BLUR_MENU_REQUEST_SP, userId, appId), Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = null;
                                if ((prefs != null) && (editor = prefs.edit()) != null) {
                                    editor.putString(String.format(BLUR_MENU_REQUEST_RPC_UPDATE_TIME, userId, appId), updateTime).commit();
                                }
                            }
                        } catch (Throwable thr) {
                            H5Log.e(TAG, thr);
                        }
                    }
                } else {
                    try {
                        // With no RPC provider a built-in menu, kept as Base64 text, is decoded
                        // and delivered like a cached response.
                        byte[] menuData = Base64.decode("eyJyZXN1bHQiOnsibWVudXMiOlt7ImFjdGlvbiI6InN0YXJ0QXBwIiwiY2FsbGJhY2siOiJmdW5jdGlvbigpe30iLCJpY29uIjoiaHR0cHM6Ly96b3MuYWxpcGF5b2JqZWN0cy5jb20vY21zbW5nL2Ntcy9pbWFnZXMvaXpmZmVhYTYvYTIwMzkwNDktMzAwNy00YTA0LTllYjItNTY2ZjZjMDg4NTI5LnBuZyIsIm1pZCI6IjEwMDEiLCJuYW1lIjoi5YWz5LqOIiwib3B0aW9ucyI6IntcbiAgYXBwSWQ6ICc2NjY2NjcxOCcsXG4gIHBhcmFtOiB7XG4gICAgdXJsOiAnL3d3dy9kZXRhaWwuaHRtbCcsXG4gICAgdGlueUFwcElkOiAneyVBUFBfSUQlfScsXG4gICAgdGlueUFwcFZlcnNpb246ICd7JUFQUF9QQUNLQUdFX05JQ0slfScsIFxuICAgIHRpbnlBcHBTY2VuZTogJ3slQVBQX1NDRU5FJX0nLFxuICAgIGFwcENsZWFyVG9wOiBmYWxzZVxuICB9LFxuICBjbG9zZUN1cnJlbnRBcHA6IGZhbHNlXG59In0seyJhY3Rpb24iOiJzdGFydFNoYXJlIiwiY2FsbGJhY2siOiJmdW5jdGlvbihyZXMpe1xuICB2YXIgbXNnPXJlc1tcIm1lc3NhZ2VcIl18fFwiXCI7XG4gIGlmKG1zZy5pbmRleE9mKCdjYW5jZWxlZCcpPj0wKXtyZXR1cm47fVxuICB2YXIgZW5hYmxlVGFiQmFyID0gQWxpcGF5SlNCcmlkZ2Uuc3RhcnR1cFBhcmFtcy5lbmFibGVUYWJCYXIgPT09IHRydWUgfHwgIEFsaXBheUpTQnJpZGdlLnN0YXJ0dXBQYXJhbXMuZW5hYmxlVGFiQmFyID09PSAnWUVTJyA/ICcmZW5hYmxlVGFiQmFyPVlFUycgOiAnJztcbiAgdmFyIHNjaGVtYSA9ICdhbGlwYXlzOi8vcGxhdGZvcm1hcGkvc3RhcnRhcHA/YXBwSWQ9eyVBUFBfSUQlfScgKyBlbmFibGVUYWJCYXI7XG4gIHZhciBocmVmID0gJ3slQVBQX1VSTCV9JztcbiAgdmFyIHN1cHBvcnRBbmRyb2lkU25hcHNob3QgPSAoY29tcGFyZUFsaXBheVZlcnNpb24oJzEwLjEuMCcpID4gLTEpOyBcbiAgdmFyIGlzQW5kcm9pZCA9IC9hbmRyb2lkL2kudGVzdCh3aW5kb3cubmF2aWdhdG9yLnVzZXJBZ2VudCk7XG4gIHZhciBvcHRzID0ge1xuICAgIG5hbWU6IHJlcy5jaGFubmVsTmFtZSxcbiAgICBwYXJhbToge1xuICAgICAgY29udGVudFR5cGU6ICd1cmwnLFxuICAgICAgdGl0bGU6ICd7JUFQUF9OQU1FJX0nLFxuICAgICAgY29udGVudDogJ3slQVBQX0RFU0MlfScgfHwgJ+aUr+S7mOWuneWwj+eoi+W6jy17JUFQUF9OQU1FJX0nLFxuICAgICAgaW1hZ2VVcmw6ICd7JUFQUF9JQ09OJX0nLFxuICAgICAgaWNvblVybDogJ3slQVBQX0lDT04lfScsXG4gICAgICB1cmw6IGhyZWZcbiAgICB9XG4gIH07XG5cbiAgaWYgKHJlcy5jaGFubmVsTmFtZSA9PT0gJ1dlaXhpbicgfHwgXG4gICAgICByZXMuY2hhbm5lbE5hbWUgPT09ICdRUScgfHwgXG4gICAgICByZXMuY2hhbm5lbE5hbWUgPT09ICdXZWl4aW5UaW1lTGluZScgfHwgXG4gICAgICByZXMuY2hhbm5lbE5hbWUgPT09ICdRUVpvbmUnKSB7XG4gICAgb3B0cyA9IHtcbiAgICAgIG5hbWU6IHJlcy5jaGFubmVsTmFtZSxcbiAgICAgIHBhcmFtOiAge1xuICAgICAgICB0aXRsZTogJ3slQVBQX05BTUUlfScsXG4gICAgICAgIGNvbnRlbnQ6ICd7JUFQUF9ERVNDJX0nIHx8ICfmlK/ku5jlrp3lsI/nqIvluo8teyVBUFBfTkFNRSV9JyxcbiAgICAgICAgdXJsOiAnJyxcbiAgICAgICAgaW1hZ2VVcmw6ICd7JUFQUF9JQ09OJX0nLFxuICAgICAgICBvdGhlclBhcmFtczoge1xuICAgICAgICAgIGJpelR5cGU6ICdDT01NT05fQ09ORklHJyxcbiAgICAgICAgICBzaGFyZVRpdGxlOiAnJyxcbiAgICAgICAgICBpY29uVVJMOiAneyVBUFBfSUNPTiV9JyxcbiAgICAgICAgICBidG4xOiAn5Y+W5raIJyxcbiAgICAgICAgICBidG4xQTogJycsXG4gICAgICAgICAgYnRuMjogJ+WOu+eci+eciycsXG4gICAgICAgICAgYnRuMkE6ICdhbGlwYXlzOi8vcGxhdGZvcm1hcGkvc3RhcnRhcHA/YXBwSWQ9eyVBUFBfSUQlfSZ1cmw9JytlbmNvZGVVUklDb21wb25lbnQoaHJlZiksXG4gICAgICAgICAgcHJlQ29udGVudDogJyPlkLHlj6Pku6Qj6ZW/5oyJ5aSN5Yi25q2k5p2h5raI5oGv77yM5omT5byA5pSv5LuY5a6d5Y2z5Y+v5L2/55SoW3slQVBQX05BTUUlfV3lsI/nqIvluo8nLFxuICAgICAgICAgIGVuZENvbnRlbnQ6ICcnXG4gICAgICAgIH1cbiAgICAgIH1cbiAgICB9O1xuICB9XG4gIGlmIChyZXMuY2hhbm5lbE5hbWUgPT09ICdBTFBUaW1lTGluZScgJiYgJ3slQVBQX0RFU0MlfScpIHtcbiAgICBvcHRzLnBhcmFtLnRpdGxlICs9ICcgLSB7JUFQUF9ERVNDJX0nXG4gIH1cbiAgaWYgKHJlcy5jaGFubmVsTmFtZSA9PT0gJ0FMUENvbnRhY3QnICYmICghaXNBbmRyb2lkIHx8IChpc0FuZHJvaWQgJiYgc3VwcG9ydEFuZHJvaWRTbmFwc2hvdCkpKSB7XG4gICAgb3B0cyA9IHtcbiAgICAgIG5hbWU6IHJlcy5jaGFubmVsTmFtZSxcbiAgICAgIHBhcmFtOiB7XG4gICAgICAgIGNvbnRlbnRUeXBlOiAndGlueUFwcCcsIFxuICAgICAgICB0aXRsZTogJ3slQVBQX05BTUUlfScsXG4gICAgICAgIGNvbnRlbnQ6ICd7JUFQUF9ERVNDJX0nIHx8ICfmlK/ku5jlrp3lsI/nqIvluo8teyVBUFBfTkFNRSV9JyxcbiAgICAgICAgdXJsOiBocmVmLFxuICAgICAgICBvdGhlclBhcmFtczoge1xuICAgICAgICAgIGFwcE5hbWU6J3slQVBQX05BTUUlfScsXG4gICAgICAgICAgYXBwSWNvbjoneyVBUFBfSUNPTiV9JyxcbiAgICAgICAgICBhcHBUeXBlOiflsI/nqIvluo8nXG4gICAgICAgIH0gXG4gICAgICB9XG4gICAgfTtcbiAgICBBbGlwYXlKU0JyaWRnZS5jYWxsKCdzbmFwc2hvdCcsIHtcbiAgICAgIHJhbmdlOiBpc0FuZHJvaWQgPyAnZW1iZWR2aWV3JyA6ICdzY3JlZW4nLFxuICAgICAgZGF0YVR5cGU6ICdmaWxlVVJMJyxcbiAgICAgIHNhdmVUb0dhbGxlcnk6IGZhbHNlXG4gICAgfSwgZnVuY3Rpb24gKHJlc3VsdCkge1xuICAgICAgY29uc29sZS5sb2coJ3NuYXBzaG90Pj4+Pj4gJywgcmVzdWx0KTtcbiAgICAgIGlmKHJlc3VsdC5maWxlVVJMKSB7XG4gICAgICAgIEFsaXBheUpTQnJpZGdlLmNhbGwoJ3VwbG9hZEltYWdlJywge1xuICAgICAgICAgIGRhdGE6IHJlc3VsdC5maWxlVVJMLCAvLyBiYXNlNjTnvJbnoIHov4fnmoTlm77niYflrZfoioLmtYEg5oiWIOWbvueJh+eahOaWh+S7tlVSTOKAnGZpbGU6Ly94eHh44oCdXG4gICAgICAgICAgZGF0YVR5cGU6ICdmaWxlVVJMJywgXG4gICAgICAgICAgY29tcHJlc3M6IDMsXG4gICAgICAgICAgYnVzaW5lc3M6IFwibXVsdGlNZWRpYVwiIC8vIOWPr+mAie+8jCDpu5jorqTkuLrigJxOZWJ1bGFCaXrigJ1cbiAgICAgICAgfSwgZnVuY3Rpb24gKHJlc3VsdCkge1xuICAgICAgICAgIGNvbnNvbGUubG9nKCd1cGxvYWRJbWFnZT4+Pj4+ICcsIHJlc3VsdCk7XG4gICAgICAgICAgaWYocmVzdWx0Lm11bHRpbWVkaWFJRCkge1xuICAgICAgICAgICAgb3B0cy5wYXJhbS5pY29uVXJsID0gcmVzdWx0Lm11bHRpbWVkaWFJRDtcbiAgICAgICAgICB9IFxuICAgICAgICAgIHNoYXJlVG9DaGFubmVsKCk7XG4gICAgICAgIH0pO1xuICAgICAgfSBlbHNlIHtcbiAgICAgICAgc2hhcmVUb0NoYW5uZWwoKTtcbiAgICAgIH1cbiAgICB9KTtcbiAgfSBlbHNlIHtcbiAgICBzaGFyZVRvQ2hhbm5lbCgpO1xuICB9XG4gIGZ1bmN0aW9uIHNoYXJlVG9DaGFubmVsKCkge1xuICAgIGNvbnNvbGUubG9nKCdvcHRzPj4+PicsIG9wdHMpO1xuICAgIEFsaXBheUpTQnJpZGdlLmNhbGwoJ3NoYXJlVG9DaGFubmVsJywgb3B0cyAsIGZ1bmN0aW9uKHNoYXJlUmVzdWx0KXtcbiAgICAgIHZhciBldnQgPSBkb2N1bWVudC5jcmVhdGVFdmVudCgnRXZlbnRzJyk7XG4gICAgICBldnQuaW5pdEV2ZW50KCdhZnRlclNoYXJlJywgZmFsc2UsIHRydWUpO1xuICAgICAgZXZ0LmRhdGEgPSBzaGFyZVJlc3VsdCB8fCB7fTtcbiAgICAgIGRvY3VtZW50LmRpc3BhdGNoRXZlbnQoZXZ0KTtcbiAgICB9KTtcbiAgfVxuICBmdW5jdGlvbiBjb21wYXJlQWxpcGF5VmVyc2lvbih0YXJnZXRWZXJzaW9uKSB7XG4gICAgdmFyIHZlciA9IG5hdmlnYXRvci51c2VyQWdlbnQubWF0Y2goL0FsaXBheUNsaWVudFxcLyhbXFxkLl0rKSAvaSkgfHwgW107XG4gICAgdmFyIHRhciA9IHRhcmdldFZlcnNpb24uc3BsaXQoJy4nKTtcbiAgICB2YXIgcmVzdWx0ID0gMDtcbiAgICBpZiAodmVyWzFdKSB7XG4gICAgICB2ZXIgPSB2ZXJbMV0uc3BsaXQoJy4nKTtcbiAgICB9XG5cbiAgICBmb3IgKHZhciBfdiwgX3QsIGkgPSAwOyBpIDwgMzsgaSsrKSB7XG4gICAgICBfdiA9IHZlcltpXSB8fCAwO1xuICAgICAgX3QgPSB0YXJbaV0gfHwgMDtcblxuICAgICAgaWYgKCtfdCA8ICtfdikge1xuICAgICAgICByZXN1bHQgPSAxO1xuICAgICAgICBicmVhaztcbiAgICAgIH0gZWxzZSBpZiAoK190ID4gK192KSB7XG4gICAgICAgIHJlc3VsdCA9IC0xO1xuICAgICAgICBicmVhaztcbiAgICAgIH1cbiAgICB9XG4gICAgcmV0dXJuIHJlc3VsdDtcbiAgfVxufSIsImljb24iOiJodHRwczovL3pvcy5hbGlwYXlvYmplY3RzLmNvbS9jbXNtbmcvY21zL2ltYWdlcy9pemZmZXZjYy9kOGRjNDY5Yi1iOGU4LTQ4MmUtOTg0NC03NjIwMmJlZTU0MDQucG5nIiwibWlkIjoiMTAwMiIsIm5hbWUiOiLliIbkuqsiLCJvcHRpb25zIjoie1xuICBiaXpUeXBlOiAnSDVBcHBfREQnLFxuICBzZW5kRXZlbnQ6dHJ1ZSxcbiAgb25seVNlbGVjdENoYW5uZWw6IFtcbiAgICAnV2VpYm8nLFxuICAgICdBTFBDb250YWN0JyxcbiAgICAnQUxQVGltZUxpbmUnLFxuICAgICdTTVMnLFxuICAgICdXZWl4aW4nLFxuICAgICdXZWl4aW5UaW1lTGluZScsXG4gICAgJ1FRJyxcbiAgICAnUVFab25lJyxcbiAgICAnRGluZ1RhbGtTZXNzaW9uJ1xuICBdXG59In1dfSwic3VjY2VzcyI6dHJ1ZX0=", Base64.NO_WRAP);
                        // new String(bytes) uses the platform default charset, which is UTF-8 on
                        // Android.
                        final String finalmenuData = new String(menuData);
                        H5Utils.runOnMain(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }

                                if (null != h5SimpleRpcListener) {
                                    try {
                                        h5SimpleRpcListener.onSuccess(finalmenuData);
                                    } catch (Throwable ex) {
                                        H5Log.d(TAG, "requestRpc e=" + ex);
                                    }
                                }
                            }
                        }, DELAY);
                    } catch (Throwable e) {
                        H5Log.e(TAG, e);
                    }
                }
            }
        });
    }


    /**
     * Watches page events registered in onPrepare and updates menu state; each branch runs its
     * view work on the main thread, posting to it when needed.
     */
    private class H5EventInterceptPlugin extends H5SimplePlugin {
        @Override
        public boolean interceptEvent(H5Event event, H5BridgeContext context) {
            // Without a page, event or app id it only defers to the superclass.
            if (h5Page == null || event == null || TextUtils.isEmpty(mAppId)) {
                return super.interceptEvent(event, context);
            }

            String actionName = event.getAction();
            // Resume clears the paused flag before refreshing the favorite and badges.
            if (TextUtils.equals(actionName, "h5PageResume")) {
                isPaused = false;

                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            handlePageResume();
                        }
                    });
                } else {
                    handlePageResume();
                }

            } else if ("showFavoriteMenu".equals(actionName)) {

                // Re-applies the title-bar favorite rules and the icon state.
                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            controlTitleBarFavorite();
                            if (rightButtonView != null) {
                                rightButtonView.switchFavoriteIconFont(isFavorite);
                            }
                        }
                    });
                } else {
                    controlTitleBarFavorite();
                    if (rightButtonView != null) {
                        rightButtonView.switchFavoriteIconFont(isFavorite);
                    }
                }
            } else if ("hideFavoriteMenu".equals(actionName)) {
                // Hiding the favorite only touches the title-bar button; menu items change on the
                // next show.
                if(!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (rightButtonView!=null) {
                                rightButtonView.setFavoriteBtnVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    if(rightButtonView!=null) {
                        rightButtonView.setFavoriteBtnVisibility(View.GONE);;
                    }
                }
            } else if("hideOptionMenuItem".equals(actionName)) {
                // Only the name "favorite" is handled; other names are ignored here.
                JSONObject param = event.getParam();
                final String name = H5Utils.getString(param, "name");

                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals("favorite", name)) {
                                if (rightButtonView != null) {
                                    rightButtonView.setFavoriteBtnVisibility(View.GONE);;
                                }
                            }
                        }
                    });
                } else {
                    if (TextUtils.equals("favorite", name) && rightButtonView != null) {
                        rightButtonView.setFavoriteBtnVisibility(View.GONE);
                    }
                }
            } else if ("showOptionMenu".equals(actionName) || "setOptionMenu".equals(actionName)
                    || "setOptionMenuItem".equals(actionName)) {

                // Any option-menu setup hides the title-bar favorite through
                // controlTitleBarFavorite.
                isShowOptionMenu = true;
                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            controlTitleBarFavorite();
                        }
                    });
                } else {
                    controlTitleBarFavorite();
                }
            } else if ("hideOptionMenu".equals(actionName)) {
                // Clearing the flag lets the favorite button return if the other rules allow it.
                isShowOptionMenu = false;
                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            controlTitleBarFavorite();
                        }
                    });
                } else {
                    controlTitleBarFavorite();
                }
            } else if ("showBackHome".equals(actionName)) {
                // Records the request first so init still applies it if the title view is not
                // ready yet.
                isShowBackHome = true;
                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                controlTitleBarBackToHome();
                            }catch (Throwable e){
                                H5Log.e("TinyBlurMenu", e);
                            }
                        }
                    });
                } else {
                    try {
                        controlTitleBarBackToHome();
                    }catch (Throwable e){
                        H5Log.e("TinyBlurMenu", e);
                    }
                }
            } else if ("h5PagePause".equals(actionName)) {
                // Pausing blocks the delayed tip and closes an open panel without animation.
                isPaused = true;
                if (!H5Utils.isMain()) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if ((mMenuPanel != null) && mMenuPanel.isShowing()) {
                                mMenuPanel.doDismissWithAnimation(false);
                            }
                        }
                    });
                } else {
                    if ((mMenuPanel != null) && mMenuPanel.isShowing()) {
                        mMenuPanel.doDismissWithAnimation(false);
                    }
                }
            }
            // Events are observed, not handled; the superclass's result is returned.
            return super.interceptEvent(event, context);
        }

        @Override
        public void onPrepare(H5EventFilter filter) {
            // Only these actions reach interceptEvent.
            super.onPrepare(filter);
            filter.addAction("h5PageResume");
            filter.addAction("h5PagePause");
            filter.addAction("showFavoriteMenu");
            filter.addAction("hideFavoriteMenu");
            filter.addAction("hideOptionMenuItem");
            filter.addAction("showOptionMenu");
            filter.addAction("setOptionMenu");
            filter.addAction("setOptionMenuItem");
            filter.addAction("hideOptionMenu");
            filter.addAction("showBackHome");
        }
    }

    @Override
    public void setH5MenuList(List<H5NavMenuItem> menuItemlist, boolean isShowMenu) {
        // Stores the H5 navigation items for the next addH5MenuList pass.
        if (PatchProxy.proxy(new Object[]{menuItemlist, new Byte(isShowMenu ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "setH5MenuList(java.util.List,boolean)",
                new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        H5Log.d("TinyBlurMenu", "setH5MenuList...");
        this.menuItemList = menuItemlist;

        // The caller can ask for the menu to open right away through the re-entry guard.
        if(isShowMenu) {
            asyncShowMenu();
        }
    }

    @Override
    public void setH5OptionMenuTextFlag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setH5OptionMenuTextFlag()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        H5Log.d("TinyBlurMenu", "setH5OptionMenuTextFlag");
        // Only set, never cleared; the option-button tap reads it in H5-to-tiny mode.
        mH5OptionMenuTextFlag = true;
    }

    @Override
    public void setH5ShowOptionMenuFlag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setH5ShowOptionMenuFlag()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        H5Log.d("TinyBlurMenu", "setH5ShowOptionMenuFlag");
        // Only set, never cleared; read by the same option-button branch.
        mH5ShowOptionMenu = true;
    }

    public void setPage(H5Page page) {
        if (PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false,
                "setPage(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null page clears the reference without touching any extra.
        this.h5Page = page;
        if (h5Page != null) {
            // Stored so queryFavoriteStatus can update the instance belonging to the top page.
            h5Page.setExtra("POP_MENU_EXTRA_KEY", this);
        }
    }


    /**
     * 是否展示调试面板菜单入口
     */
    public boolean shouldShowDebugMenu() {
        // Debug entries need a debug version, the assistant panel switch, and no live remote-debug
        // connection for getRealAppId.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldShowDebugMenu()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (TinyappUtils.isDebugVersion(h5Page) && H5SharedPreferenceStorage.getInstance().getAssistantPanelSwitch() && !TinyAppRemoteDebugInterceptorImpl.getInstance().isRemoteDebugConnected(getRealAppId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * show the optionMenu
     */
    @Override
    public void showMenu() {
        // Returns early when the panel reports its menu already showing.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showMenu()", new Class[0], Void.TYPE).isSupported || (mMenuPanel != null && mMenuPanel.isShowMenu())) {
            return;
        }
        // Without the panel or list nothing is built, and only the click log runs.
        if (!(mMenuPanel == null || mMenusList == null)) {
            // Fixed order: favorite, desktop, share, about and host home adjust or append first,
            // then back-to-home, H5 items, debug items and developer items append in turn, so this
            // order sets the item order.
            shouldShowFavoriteMenuItem();
            removeAddToDesktopMenuItemIfNeed();
            checkCanShowShareMenuItem();
            checkCanShowAboutMenuItem();
            checkShowBackToAlipayHomeMenuItem();
            shouldShowBackToHome();
            addH5MenuList();
            configDebugMenu();
            showDeveloperCustomMenu();
            // Shows the edited list, possibly after loading recent apps in the background.
            showPopMenu();
        }

        // Logs the option-menu tap whenever the early return above was not taken, even if nothing
        // was shown.
        markSpmBehavor(new TinyMenuItemData(null, null, null, "OPTION_MENU"));
    }


    /**
     * update the favorite icon and text
     */
    public void updateFavorite() {
        // Called on the top page's instance after a favorite query changed the state.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateFavorite()", new Class[0],
                Void.TYPE).isSupported) {
            return;
        }

        // When the panel is open, records the favorite slot, swaps the entry, and redraws the row.
        if ((mMenuPanel != null) && mMenuPanel.isShowing() && !isRelease) {
            int favoriteIndex = mMenusList.indexOf(new TinyMenuItemData(null, null, null,
                    "1005"));
            if ((favoriteIndex >= 0) && (favoriteIndex < mMenusList.size())) {
                mFavoritePosition = favoriteIndex;
            }
            shouldShowFavoriteMenuItem();
            mMenuPanel.updateFavoriteMenuItem(isFavorite, mMenusList);
        }

        //title bar的favorite按钮处理
        if ((rightButtonView != null) && rightButtonView.isShowTitleBarFavorite() && !isRelease) {
            rightButtonView.switchFavoriteIconFont(isFavorite);
        } else if (rightButtonView != null) {
            rightButtonView.setFavoriteStatus(isFavorite);
        }

    }
}
