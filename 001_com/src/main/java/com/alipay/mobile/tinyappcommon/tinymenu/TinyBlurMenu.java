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

public class TinyBlurMenu implements IH5TinyPopMenu{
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
    public static final String BACK_TO_HOME_ID = "BACK_TO_HOME";
    public static final String OPEN_VCONSOLE = "打开调试";
    public static final String OPEN_VCONSOLE_ID = "OPEN_VCONSOLE_ID";
    public static final String CLOSE_VCONSOLE = "关闭调试";
    public static final String CLOSE_VCONSOLE_ID = "CLOSE_VCONSOLE_ID";
    public static final String OPEN_PERFORMANCE_ID = "OPEN_PERFORMANCE_ID";
    public static final String CLOSE_PERFORMANCE_ID = "CLOSE_PERFORMANCE_ID";
    private static final int MAX_DEVELOPER_MENU = 3;
    private static final String BACK_TO_HOME  = "返回首页";
    private static final String FAVORITE = "收藏";
    private static final String CANCEL_FAVORITE = "取消收藏";
    private static final String TAG = "TinyBlurMenu";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String ON_SHARE_EVENT = "onShare";
    private static final String BACK_TO_HOME_ACTION = "onBackHomeClick";
    private static final String OPTION_MENU_ID = "OPTION_MENU";
    private volatile String publicId;
    private volatile String appIcon; // 应用图标url
    private volatile String appName; // 应用名称
    private volatile String appDesc; // 应用标语
    private volatile String tinyDesc; // 应用描述
    private String mAppId;
    private H5Page h5Page;
    private Typeface mTinyAppIconFont;
    private Context mContext;
    private TinyMenuPopupWindow mMenuPanel;
    private TextView mBackToHomeTitleBar; // 返回首页左上角
    private volatile TinyMenuItemData miniAbout;// 小程序关于数据
    private String mServiceAppId;
    private List<JSONObject> developerCustomMenu = new ArrayList<>();
    private List<TinyMenuItemData> mMenusList = new ArrayList<>();                     // 弹窗菜单数据列表
    public TinyMenuItemData mFavoriteJsInvokeModel;// 接入方的收藏按钮
    private List<CornerMarkingData> mCornerMarkings = new ArrayList<>();
    private List<H5NavMenuItem> menuItemList;// from h5 page menu
    private String menuStr;
    /**
     * A value of -1 means the favorite slot is not known; the add methods ignore negative
     * positions.
     */
    private int mFavoritePosition = -1;
    private boolean isPaused = false;// 弹窗菜单界面是否处于onPause状态
    private boolean isFirstPage = false;
    private AUPopTipItemView favoritePopupTips; // 收藏按钮气泡提示
    private boolean isQueryingFavorite = true;
    private volatile boolean isFavorite = false;// 当前小程序首页是否被收藏过
    private volatile boolean isRelease = false;  // 是否销毁标志位
    private volatile boolean isQueryingLifeCycleFromResume = false;  // 是否通过resume查询生命周期
    private boolean isShowOptionMenu = false;// 是否显示自定义菜单
    private boolean isShowBackHome = false;// 是否显示返回首页按钮
    private boolean isShowMenu = false;// 是否显示异步菜单

    // 从H5Page 获取的菜单项数据
    private boolean mH5ShowOptionMenu = false;
    private boolean mH5OptionMenuTextFlag = false;

    private TitleBarRightButtonView rightButtonView;

    private LocalBroadcastManager mBroadcastManager;
    private BroadcastReceiver mTinyPopMenuReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onReceive(Context context, Intent intent) {
            // When a patch reports that it handles this method, the patched code runs instead and
            // this body returns at once. Every method here opens with the same guard.
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (intent != null) {
                try {
                    String e = intent.getAction();
                    if (TextUtils.equals("broadcast_tiny_app_favorite", e)) {
                        boolean isFavorite = intent.getBooleanExtra("isFavorite", false);
                        String fid = intent.getStringExtra("appId");
                        String action = intent.getStringExtra("action");

                        // Broadcasts carry an appId, and only those for this menu's app are acted
                        // on. After release the favorite state is left untouched.
                        if (TextUtils.equals(fid, TinyBlurMenu.this.mAppId)) {
                            if (!TinyBlurMenu.this.isRelease) {
                                TinyBlurMenu.this.isFavorite = isFavorite;
                                if (TinyBlurMenu.this.rightButtonView != null && TinyBlurMenu.this.rightButtonView.isShowTitleBarFavorite()) {
                                    TinyBlurMenu.this.rightButtonView.switchFavoriteIconFont(TinyBlurMenu.this.isFavorite);
                                }

                                // The menu rows are refreshed only while the panel is showing;
                                // otherwise only isFavorite and the title bar icon change, and the
                                // menu picks up the state when it is next built.
                                if (TinyBlurMenu.this.mMenuPanel != null && TinyBlurMenu.this.mMenuPanel.isShowing() && TinyBlurMenu.this.mMenusList != null) {
                                    // The favorite entry is looked up with a probe that carries
                                    // only the mid "1005", so this depends on
                                    // TinyMenuItemData.equals matching on mid alone; a miss gives
                                    // -1 and leaves mFavoritePosition at its previous value.
                                    int favoritPosition = TinyBlurMenu.this.mMenusList.indexOf(new TinyMenuItemData(null, null, null, "1005"));
                                    if (favoritPosition >= 0 && favoritPosition < TinyBlurMenu.this.mMenusList.size()) {
                                        TinyBlurMenu.this.mFavoritePosition = favoritPosition;
                                    }
                                    TinyBlurMenu.this.shouldShowFavoriteMenuItem();
                                    TinyBlurMenu.this.mMenuPanel.updateFavoriteMenuItem(TinyBlurMenu.this.isFavorite, TinyBlurMenu.this.mMenusList);
                                }
                            }
                        }
                    } else if (TextUtils.equals("hide_title_bar_back_to_home", e)) {
                        String taskId = intent.getStringExtra("appId");
                        if (TextUtils.equals(taskId, TinyBlurMenu.this.mAppId)) {
                            try {
                                // Errors from hiding the back-to-home button are caught here, so
                                // they do not fall through to the outer catch.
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

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            // Any click on a menu item clears the title bar badge first, even when the index turns
            // out to be invalid.
            if (TinyBlurMenu.this.rightButtonView != null) {
                TinyBlurMenu.this.rightButtonView.dismissBadgeView();
            }

            if (view != null) {
                Object tag = view.getTag();
                // The view tag is the item's index in mMenusList. Non-Integer tags are ignored,
                // and an out-of-range index is logged and dropped, so the list must not change
                // order between rendering and click.
                if (tag instanceof Integer) {
                    int index = (Integer) tag;
                    TinyMenuItemData jsInvokeModel = null;
                    if (index >= 0 && index < TinyBlurMenu.this.mMenusList.size()) {
                        jsInvokeModel = TinyBlurMenu.this.mMenusList.get(index);
                    }

                    if (jsInvokeModel == null) {
                        H5Log.e(TinyBlurMenu.TAG, "jsInvokeModel==null");
                        return;
                    }

                    String jsInvokeMid = jsInvokeModel.getMid();
                    if ("BACK_TO_HOME".equals(jsInvokeMid)) {
                        // 点击返回首页
                        if (TinyBlurMenu.this.h5Page == null || TinyBlurMenu.this.h5Page.getBridge() == null) {
                            // Without a page or bridge the click is dropped, and doMonitorLog is
                            // skipped as well.
                            return;
                        }
                        TinyBlurMenu.this.h5Page.getBridge().sendDataWarpToWeb("onBackHomeClick", null, null);
                    } else if ("1002".equals(jsInvokeMid)) {
                        // 点击分享
                        if (H5Utils.canTransferH5ToTiny(mAppId)) {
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
                            if (TinyBlurMenu.this.h5Page != null && TinyBlurMenu.this.h5Page.getBridge() != null) {
                                // Item params are parsed as JSON here; bad JSON or a bridge error
                                // is caught and logged, so the click has no effect.
                                TinyBlurMenu.this.h5Page.getBridge().sendToWeb("optionMenu", JSONObject.parseObject(jsInvokeModel.getParams()), null);
                            }
                        } catch (Throwable e) {
                            H5Log.e(TAG, "optionMenu error...e="+e);
                        }
                    } else {
                        // 开发者自定义菜单
                        if (TinyBlurMenu.this.developerCustomMenu != null && !TinyBlurMenu.this.developerCustomMenu.isEmpty()) {
                            if (TinyBlurMenu.this.h5Page != null) {
                                int jsonObject = TinyBlurMenu.this.developerCustomMenu.size();

                                for (int jsonObject1 = 0; jsonObject1 < jsonObject; ++jsonObject1) {
                                    // Developer menus are matched by their "name" against the
                                    // item's mid, and the index sent to the page is the position
                                    // in developerCustomMenu, not in mMenusList. The first match
                                    // returns at once, so doMonitorLog is not reached for these
                                    // clicks.
                                    boolean index1 = TextUtils.equals(H5Utils.getString((JSONObject) TinyBlurMenu.this.developerCustomMenu.get(jsonObject1), "name"), jsInvokeModel.getMid());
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

                        // The local favorite state and the title bar icon change before the
                        // cancelKeepFavorite call is issued by generateNativeJsApiInvoke below;
                        // the call's result callback only shows a toast and does not roll this
                        // back.
                        if ("1011".equals(jsInvokeMid)) {
                            TinyBlurMenu.this.removeCancelFavoriteMenuItem();
                            TinyBlurMenu.this.isFavorite = false;
                            if (TinyBlurMenu.this.rightButtonView != null && TinyBlurMenu.this.rightButtonView.isShowTitleBarFavorite()) {
                                TinyBlurMenu.this.rightButtonView.switchFavoriteIconFont(TinyBlurMenu.this.isFavorite);
                            }
                        } else if ("1005".equals(jsInvokeMid)) {
                            // Whatever removeFavoriteMenuItem returns is kept in
                            // mFavoritePosition, so the item's slot is remembered across the
                            // switch; a negative value later makes addCancelFavoriteMenuItem and
                            // addFavoriteMenuItem do nothing.
                            TinyBlurMenu.this.mFavoritePosition = TinyBlurMenu.this.removeFavoriteMenuItem();
                            TinyBlurMenu.this.isFavorite = true;
                            if (TinyBlurMenu.this.rightButtonView != null && TinyBlurMenu.this.rightButtonView.isShowTitleBarFavorite()) {
                                TinyBlurMenu.this.rightButtonView.switchFavoriteIconFont(TinyBlurMenu.this.isFavorite);
                            }
                        } else if ("1012".equals(jsInvokeMid)) {
                            final AUBadgeView mMessagePoint = (AUBadgeView) view.findViewById(R.id.menu_item_badge);
                            // The badge is hidden and the click time is saved only when the badge
                            // was visible, so repeat clicks do not rewrite the time.
                            if (mMessagePoint != null && mMessagePoint.getVisibility() != View.GONE) {
                                mMessagePoint.setVisibility(View.GONE);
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
                                                // For example, user "u1" and host app "h1" write key
                                                // "u1_h1_messageLatestClickTime" into the
                                                // preferences file "u1_h1", with the current epoch
                                                // millis stored as a string. Nothing is saved if
                                                // either id is empty.
                                                String key = mHostUserId + "_" + mHostAppId + "_messageLatestClickTime";
                                                String latestClickTime = String.valueOf(e);
                                                if (!TextUtils.isEmpty(latestClickTime)) {
                                                    // 保存上一次点击消息时间
                                                    SharedPreferences pref = H5Utils.getContext().getSharedPreferences(mHostUserId + "_" + mHostAppId, Context.MODE_PRIVATE);
                                                    if (pref != null) {
                                                        SharedPreferences.Editor editor = pref.edit();
                                                        if (editor != null) {
                                                            // commit() is synchronous, which is acceptable here
                                                            // because this runs on the IO thread, not on the
                                                            // main thread.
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

                        TinyBlurMenu.this.generateNativeJsApiInvoke(jsInvokeModel);
                    }

                    TinyBlurMenu.this.doMonitorLog(jsInvokeModel);
                }
            }
        }
    };
    /**
     * This field initializer runs before the constructor body, so the mix action service is
     * fetched even when there is no context.
     */
    private TinyAppMixActionService mMixActionService = TinyAppService.get().getMixActionService();
    private H5EventInterceptPlugin mH5Plugin;
    private H5TinyPopMenu.TitleBarTheme titleBarTheme = null;

    /**
     * The receiver is registered when the object is created, not when the menu is shown, so
     * favorite changes and back-to-home hiding are received even before the panel first opens. It
     * listens for two actions through one receiver.
     */
    public TinyBlurMenu() {
        if (H5Utils.getContext() != null) {
            mBroadcastManager = LocalBroadcastManager.getInstance(H5Utils.getContext());
            if (mBroadcastManager != null && mTinyPopMenuReceiver != null) {
                mBroadcastManager.registerReceiver(mTinyPopMenuReceiver, new IntentFilter("broadcast_tiny_app_favorite"));
                mBroadcastManager.registerReceiver(mTinyPopMenuReceiver, new IntentFilter("hide_title_bar_back_to_home"));
            }
        }

        mH5Plugin = new H5EventInterceptPlugin();
    }

    /**
     * add cancel favorite menu item
     */
    private void addCancelFavoriteMenuItem(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "addCancelFavoriteMenuItem(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (position < 0) {
            //invalid position, just return.
            return;
        }
        try {
            if (position <= mMenusList.size()) {
                String iconName = "取消收藏";
                // The method text and the result callback are JS source that is passed through as
                // strings. A result without a "success" field is treated as a failure.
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
     * Same position rules as addCancelFavoriteMenuItem. A favorite model supplied by the host is
     * inserted instead of the built-in one, and the same instance is reused each time.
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
     * Appends the page's H5 menu items to the end of the popup list, only when H5-to-tiny transfer
     * is enabled for this app. Items with an empty name are skipped.
     */
    private void addH5MenuList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "addH5MenuList()", new Class[0], Void.TYPE).isSupported) {
            if (menuItemList != null && !menuItemList.isEmpty()) {
                // 接入H5方式
                if (!H5Utils.canTransferH5ToTiny(mAppId)) {
                    H5Log.d(TAG, "addH5MenuList...transfer h5 to tiny not open");
                } else {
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
                                // Duplicates are detected by display name against everything
                                // already in the list, including items added earlier in this loop,
                                // so only the first of several same-named items is kept.
                                if (itemData != null && TextUtils.equals(itemData.menuName, item.name)) {
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist) {
                                TinyMenuItemData menuItem;
                                String action;
                                String mid;
                                // An item tagged "optionMenu" is sent back to the page as an
                                // optionMenu event with data {fromMenu: true, index: 0}. Any other
                                // item gets action "h5ToolbarMenuBt" and uses its name as mid,
                                // which is how the click handler tells them apart.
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


                                menuItem = new TinyMenuItemData(action, params.toJSONString(), null, mid);
                                menuItem.menuName = item.name;
                                menuItem.h5MenuIcon = item.icon;
                                mMenusList.add(menuItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the menu at most once per instance, and only when the context is an Activity. Nothing
     * here resets isShowMenu, so later calls do nothing.
     */
    private void asyncShowMenu() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "asyncShowMenu()", new Class[0], Void.TYPE).isSupported) {
            if (this.mContext instanceof Activity) {
                if (!this.isShowMenu) {
                    this.isShowMenu = true;
                    this.showMenu();
                }
            }
        }
    }
}
