/*
 * Builds the home page drop-down menu from the app service's stage data: generateMenu keeps the
 * apps of one sub-stage and turns each into a HomeMenuItem. A built-in entry from menu_config.json
 * is used when the app id matches one; otherwise a stage entry carries the server title, icon URL
 * and scheme. Each MessagePopItem keeps its model and its badge state in externParam, and two
 * parallel lists share the click position as index. After the menu is shown, remote icons load and
 * badge info is queried asynchronously, and the menu is redrawn; handleItemClick later reads the
 * same externParam keys to run the entry, log the click and report badge clicks.
 */
package com.alipay.android.launcher.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.launcher.BusCodeUtil;
import com.alipay.android.launcher.TitleMenuButton;
import com.alipay.android.launcher.TitleMenuItem;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonbiz.image.ImageWorker;
import com.alipay.mobile.commonbiz.image.ImageWorkerCallback;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页menu生成器
 * <p>
 * 包含运营位菜单(依赖AppManageService)
 * 自研入口菜单(Scan,Payee,BusCode)
 */


public class HomeMenuGenerator {


    /**
     * Log tag for trace and logcat output throughout the generator.
     */
    private static String TAG = HomeMenuGenerator.class.getSimpleName();

    //自研入口下拉菜单父阶段码
    @NonNull private static String PARENT_STAGE_CODE = "homePagePlus";

    //自研入口下拉运营位阶段码
    @NonNull private static String STAGE_CODE = "homePagePlusSE1";


    //BusCode动态appId
    @NonNull private static String BUS_CODE_APP_ID = "200011235";


    @NonNull private static String PAYLOAD_KEY = "payload";

    //TitleMenuItem model key
    @NonNull private static String TITLE_MENU_ITEM_PAYLOAD_KEY = "HOME_TITLE_MENU_ITEM_PAYLOAD";

    //HomeMenuItem model key
    @NonNull static String MENU_ITEM_MODEL_KEY = "HOME_MENU_ITEM_MODEL_KEY";

    //首页下拉menu spm page id
    @NonNull static String SPM_PAGE_ID = "ALIPAYHOME";

    //BadgeInfo model key
    @NonNull static String BADGE_INFO_PAYLOAD_KEY = "HOME_MENU_BADGE_INFO_PAYLOAD";



    /**
     * 构造menu中的单个item
     */
    @Nullable
    private static MessagePopItem buildPopItem(@NonNull HomeMenuItem.BuildInMenuItem menuItem, @NonNull Context context) {
        // A BusCode entry is dropped entirely while its switch is off; the null return makes
        // generateMenu skip it.
        if (TextUtils.equals("BusCode", menuItem.name)) {
            if (!BusCodeUtil.checkBusCodeSwitch()) {
                return null;
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "homeTitle_BusCode_switch is open!");
            }
        }
        MessagePopItem shortCut = null;
        String className = menuItem.className;
        try {
            // The class named in the config must have a public constructor taking a Context. A
            // missing class, a missing constructor or a throwing constructor is caught below, and
            // the null result leaves the entry out. An object that is not a TitleMenuItem also
            // yields null.
            Class<?> clazz = Class.forName(className);
            Constructor constructor = clazz.getConstructor(new Class[]{Context.class});
            Object[] params = new Object[]{context};
            Object obj = constructor.newInstance(params);
            if (obj instanceof TitleMenuItem) {
                final TitleMenuItem item = (TitleMenuItem) obj;
                IconInfo iconInfo = new IconInfo();
                iconInfo.drawable = item.getIcon();
                // This is the same icon type value that loadMenuIcons sets when a remote image
                // replaces an icon.
                iconInfo.type = 3;
                shortCut = new MessagePopItem(iconInfo, item.getTitle());
                if (shortCut.externParam == null) {
                    shortCut.externParam = new HashMap<String, Object>();
                }
                // The spmKey for a built-in entry is its config name; stage entries use their app
                // id instead.
                shortCut.externParam.put("spmKey", menuItem.name);

                // Only the voiceAssistant and BusCode entries get a badge widget id; other
                // built-in entries carry none.
                if (TextUtils.equals("voiceAssistant", menuItem.name)) {
                    if (shortCut.externParam == null) {
                        shortCut.externParam = new HashMap<String, Object>();
                    }
                    //小助手入口配置红点
                    shortCut.externParam.put("badgeWidgetId", "90100000006");
                }

                if (TextUtils.equals("BusCode", menuItem.name)) {
                    if (shortCut.externParam == null) {
                        shortCut.externParam = new HashMap<String, Object>();
                    }
                    //乘车码入口配置红点
                    shortCut.externParam.put("badgeWidgetId", "90100000007");
                }
                // Keeping the instance lets handleItemClick call its onClick later without
                // building it again.
                shortCut.externParam.put(TITLE_MENU_ITEM_PAYLOAD_KEY, item);
            }

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("TitleMenuButton", e);
        }
        LoggerFactory.getTraceLogger().info(TAG, "load finished");
        return shortCut;
    }

    /**
     * 加载自研入口menu
     */
    @NonNull
    private static Map<String, HomeMenuItem.BuildInMenuItem> loadBuildInMenuItems(@NonNull Context context) {
        // Keys are the stage app ids for the four known names, so generateMenu can swap a stage
        // app for a native entry. Other names in the config are ignored, and a repeated name
        // overwrites the earlier entry.
        Map<String, HomeMenuItem.BuildInMenuItem> buildInMenuItemMap = new HashMap<>();
        List<HomeMenuItem.BuildInMenuItem> menuShortCuts = new ArrayList<>();
        try {
            final AssetManager am = context.getResources().getAssets();
            // The whole asset is read into memory and decoded with the platform default charset. A
            // missing asset or malformed JSON is caught below, and the map comes back empty, so
            // every stage app then becomes a stage item.
            byte[] menuInfo = readStream(am.open("menu_config.json"));
            List<HomeMenuItem.BuildInMenuItem> menuItems = JSON.parseArray(new String(menuInfo), HomeMenuItem.BuildInMenuItem.class);
            if (menuItems != null) {
                for (HomeMenuItem.BuildInMenuItem menuItem : menuItems) {
                    if ("Scan".equals(menuItem.name)) {
                        buildInMenuItemMap.put("10000007", menuItem);
                    } else if ("Payee".equals(menuItem.name)) {
                        buildInMenuItemMap.put("20000123", menuItem);
                    } else if ("BusCode".equals(menuItem.name)) {
                        buildInMenuItemMap.put("200011235", menuItem);
                    } else if ("voiceAssistant".equals(menuItem.name)) {
                        //小助手
                        buildInMenuItemMap.put("20000835", menuItem);
                    }
                }
            }

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("TitleMenuButton", e);
        }
        return buildInMenuItemMap;
    }

    /**
     * handle menu item clicked
     */
    static void handleItemClick(@NonNull MessagePopItem popItem, @NonNull HomeMenuItem menuItem, int position,
                                @Nullable TitleMenuButton.EventListener listener, @NonNull Context context) {
        // Built-in entries run their TitleMenuItem; every other item is a stage entry opened by
        // scheme or app id.
        if (menuItem.getmItemType() == HomeMenuItem.MENU_ITEM_TYPE_BUILDIN) {
            //自研入口，处理Scan，Payee等
            Object obj = popItem.externParam.get(TITLE_MENU_ITEM_PAYLOAD_KEY);
            if (popItem.externParam != null && obj != null && obj instanceof TitleMenuItem) {
                ((TitleMenuItem) obj).onClick();
                //spm
                String spmId = String.format("a14.b62.c16663.%d", Integer.valueOf(position + 1));
                Map<String, String> params = new HashMap<>();
                String appId = "";
                // The name-to-id mapping matches loadBuildInMenuItems; an unknown name is logged
                // with an empty appid.
                if (menuItem.getmBuildinItem() != null) {
                    HomeMenuItem.BuildInMenuItem buildInMenuItem = menuItem.getmBuildinItem();
                    if ("Scan".equals(buildInMenuItem.name)) {
                        //扫一扫
                        appId = "10000007";
                    } else if ("Payee".equals(buildInMenuItem.name)) {
                        //收钱
                        appId = "20000123";
                    } else if ("BusCode".equals(buildInMenuItem.name)) {
                        //乘车码
                        appId = "200011235";
                    } else if ("voiceAssistant".equals(buildInMenuItem.name)) {
                        //小助手
                        appId = "20000835";
                    }
                }
                params.put("appid", appId);
                // The badgeType key is set only by the badge callback in generateMenu, so this
                // records whether a badge was showing at click time.
                if (popItem.externParam.containsKey("badgeType")) {
                    params.put("haveRedDot", "Y");
                } else {
                    params.put("haveRedDot", "N");
                }
                SpmTracker.click(context, spmId, SPM_PAGE_ID, params);
            }

        } else {
            //运营位，处理Scheme
            String stageScheme = menuItem.getmStateApp().scheme;
            try {
                if (!StringUtils.isEmpty(stageScheme)) {
                    SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(SchemeService.class.getName());
                    if (null != schemeService) {
                        schemeService.process(Uri.parse(stageScheme));
                    }
                } else {
                    Bundle bundle = new Bundle();
                    AlipayApplication.getInstance().getMicroApplicationContext().startApp
                            ("20000001", menuItem.getmStateApp().appId, bundle);
                }
                String spmId = String.format("a14.b62.c16663.%d", Integer.valueOf(position + 1));
                Map<String, String> params = new HashMap<>();
                params.put("appid", menuItem.getmStateApp().appId);
                if (popItem.externParam.containsKey("badgeType")) {
                    params.put("haveRedDot", "Y");
                } else {
                    params.put("haveRedDot", "N");
                }
                SpmTracker.click(context, spmId, SPM_PAGE_ID, params);
            } catch (Exception e) {
                LogCatUtil.error(TAG, "handleMessageItemClick got error, result: -1", e);
            }

        }
        // Badge reporting runs only for items whose badge callback stored a BadgeInfo. If the
        // SDK's result returns the fast-dismiss flag as "true", the badge keys are removed at
        // once, so later redraws and the exposure log treat the item as having no dot.
        if (popItem.externParam != null && !popItem.externParam.containsKey(BADGE_INFO_PAYLOAD_KEY)) {

        } else {
            BadgeInfo modelBadgeInfo = (BadgeInfo) popItem.externParam.get(BADGE_INFO_PAYLOAD_KEY);
            if (modelBadgeInfo != null) {
                //report red dot action
                Map<String, String> clientParams = new HashMap<>();
                clientParams.put("FAST_RETURN_DISMISS_BADGE", "true");
                BadgeSDKService mBadgeSdkService = getBadgeSdkService();
                // The request's client params ask for the fast-dismiss answer, which is read back
                // from result.param.
                BadgeSDKService.ActionResult result = mBadgeSdkService.reportAction(BadgeSDKService.ACTION.CLICK, modelBadgeInfo, clientParams);
                boolean returnDismiss = false;
                if (result != null && result.param != null) {
                    returnDismiss = "true".equals(result.param.get("FAST_RETURN_DISMISS_BADGE"));
                }
                LoggerFactory.getTraceLogger().info(TAG, "badge reportAction fast?" + returnDismiss);
                if (returnDismiss) {
                    //sync remove
                    popItem.externParam.remove("badgeType");
                    popItem.externParam.remove("badgeText");
                }
            }
        }
        // The listener hears about the click last, after launching and badge reporting.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * 加载menu中的图标
     */
    private static void loadMenuIcons(List<HomeMenuItem> menuItems, final ArrayList<MessagePopItem> icons,
                                      @NonNull final AUFloatMenu menu, @NonNull Context context) {

        ImageWorker imageWorker = new ImageWorker(context);
        // Icons are loaded only when both lists are index-aligned; generateMenu builds them
        // together, so their sizes match.
        if (menuItems.size() == icons.size()) {
            for (int i = 0; i < icons.size(); i++) {
                HomeMenuItem menuItem = menuItems.get(i);
                final MessagePopItem popItem = icons.get(i);
                // Only stage entries with an icon URL load remotely. Built-in entries keep their
                // TitleMenuItem icon, and a failed load leaves the default drawable.
                if (menuItem.getmItemType() == HomeMenuItem.MENU_ITEM_TYPE_STAGE && !StringUtils.isEmpty(menuItem.getmStateApp().iconUrl)) {
                    final IconInfo iconInfo = popItem.icon;
                    imageWorker.loadImage(menuItem.getmStateApp().iconUrl, new ImageWorkerCallback() {
                        @Override
                        public final void onStart(String url) {

                        }

                        @Override
                        public final void onProgress(String url, double persent) {

                        }

                        @Override
                        public final void onSuccess(String url, BitmapDrawable bitmap) {
                            // This changes the IconInfo that the pop item already holds, and then
                            // the whole list is redrawn once for each image that arrives.
                            iconInfo.drawable = bitmap;
                            iconInfo.type = 3;
                            menu.refreshListView(icons);
                        }

                        @Override
                        public final void onCancel(String url) {

                        }

                        @Override
                        public final void onFailure(String url, int error, String msg) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. For a 2500-byte asset the reads
     * give 1024, 1024 and 452 bytes. Both streams are closed in the finally block.
     */
    private static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = null;
        try {
            outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            return outSteam.toByteArray();
        } finally {
            outSteam.close();
            if (inStream != null) {
                inStream.close();
            }
        }
    }


    /**
     * 生成menu
     *
     * @param listener click relative
     * @param popItems 空list，需要赋值
     */
    @Nullable
    public static AUFloatMenu generateMenu(@NonNull final Context context, @NonNull final View view, @Nullable final TitleMenuButton.EventListener listener,
                                           @NonNull final List<MessagePopItem> popItems) {
        // Stays null when the app service is absent, no stages come back, or no pop item can be
        // built.
        AUFloatMenu menu = null;
        final List<HomeMenuItem> menuItems = new ArrayList<>();

        AppManageService mAppManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AppManageService.class.getName());
        if (mAppManageService != null) {
            //获取服务窗阶段
            List<com.alipay.mobile.framework.service.ext.openplatform.app.Stage> stages = mAppManageService.getStagesCheckDisplay(PARENT_STAGE_CODE, true);
            mAppManageService.updateParentStages(new String[]{PARENT_STAGE_CODE});
            if (stages != null) {
                //获取自研入口menu
                Map<String, HomeMenuItem.BuildInMenuItem> result = loadBuildInMenuItems(context);
                for (com.alipay.mobile.framework.service.ext.openplatform.app.Stage stage : stages) {
                    // Only apps in the STAGE_CODE sub-stage become menu entries, in the order the
                    // service returns them.
                    if (STAGE_CODE.equals(stage.getStageCode())) {
                        for (com.alipay.mobile.framework.service.ext.openplatform.app.App app : stage.getApps()) {
                            if (app != null) {
                                String appId = app.getAppId();
                                app.getExtra(PARENT_STAGE_CODE);
                                // A matching app id replaces the server title, icon and scheme
                                // with the locally configured entry.
                                if (result.containsKey(appId)) {
                                    HomeMenuItem.BuildInMenuItem buildInMenuItem = result.get(appId);
                                    menuItems.add(new HomeMenuItem(buildInMenuItem));
                                } else {
                                    HomeMenuItem.StageMenuItem stageMenuItem = new HomeMenuItem.StageMenuItem();
                                    stageMenuItem.appId = appId;
                                    stageMenuItem.title = app.getName(PARENT_STAGE_CODE);
                                    stageMenuItem.iconUrl = app.getIconUrl(PARENT_STAGE_CODE);
                                    stageMenuItem.scheme = app.getStageSchemaUri(PARENT_STAGE_CODE);
                                    menuItems.add(new HomeMenuItem(stageMenuItem));
                                }
                            }

                        }
                    }
                }
            }

        }
        if (!menuItems.isEmpty()) {
            final ArrayList<MessagePopItem> shortCuts = new ArrayList<>();
            final List<HomeMenuItem> menuItems1 = new ArrayList<>();
            for (HomeMenuItem item : menuItems) {
                MessagePopItem popItem = null;
                // Items whose model half is null are skipped, and so are items for which
                // buildPopItem returned null.
                if (item.getmItemType() == HomeMenuItem.MENU_ITEM_TYPE_BUILDIN) {
                    if (item.getmBuildinItem() == null) {
                        continue;
                    }
                    popItem = buildPopItem(item.getmBuildinItem(), context);
                } else {
                    if (item.getmStateApp() == null) {
                        continue;
                    }
                    HomeMenuItem.StageMenuItem stageMenuItem = item.getmStateApp();
                    // A BusCode stage app never yields a pop item here. Since BUS_CODE_APP_ID is
                    // also a key in the built-in map, this branch is reached only when the config
                    // lacked a BusCode entry or failed to load.
                    if (BUS_CODE_APP_ID.equals(stageMenuItem.appId)) {
                        // BusCode运营位不生成菜单项
                        if (BusCodeUtil.checkBusCodeSwitch()) {
                            LoggerFactory.getTraceLogger().info(TAG, "homeTitle_BusCode_switch is open!");
                        }
                    } else {
                        popItem = new MessagePopItem();
                        popItem.title = stageMenuItem.title;
                        // The default drawable stays in place until loadMenuIcons swaps in the
                        // downloaded image.
                        popItem.icon = new IconInfo(context.getResources().getDrawable(R.drawable.menu_item_default));
                        popItem.externParam = new HashMap<String, Object>();
                        popItem.externParam.put("spmKey", stageMenuItem.appId);
                    }
                }
                if (popItem != null) {
                    // Storing the model lets the badge callback and the dismiss listener find the
                    // app id from the pop item alone.
                    popItem.externParam.put(MENU_ITEM_MODEL_KEY, item);
                    shortCuts.add(popItem);
                    // menuItems1 stays parallel to shortCuts, so a click position indexes both.
                    menuItems1.add(item);
                }

            }
            if (shortCuts.size() == 0) {

            } else {
                menu = new AUFloatMenu(context);
                final AUFloatMenu menuRef = menu;
                menu.setOnClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                        MessagePopItem popItem = shortCuts.get(position);
                        HomeMenuItem homeItem = menuItems1.get(position);
                        if (popItem != null && homeItem != null) {
                            handleItemClick(popItem, homeItem, position, listener, context);
                            menuRef.hideDrop();
                        }
                    }
                });

                // The menu shows before icons and badges arrive. popItems receives the same
                // objects, so the caller sees later changes to their externParam.
                menu.showDrop(view, shortCuts);
                popItems.clear();
                popItems.addAll(shortCuts);
                if (listener != null) {
                    listener.onClick();
                }
                loadMenuIcons(menuItems1, shortCuts, menu, context);

                final BadgeSDKService mBadgeSdkService = getBadgeSdkService();
                // This is a snapshot list of the same MessagePopItem objects, so badge keys
                // written through shortCuts are visible through it.
                final ArrayList<MessagePopItem> popItemsCopy = new ArrayList<>(shortCuts);
                if (mBadgeSdkService != null) {
                    mBadgeSdkService.queryBadgeInfo(new IBadgeSpaceInfoCallback() {
                        @Override public final String getSpaceCode() { return "BADGE_ALIPAY_HOME_PLUS";

                        }

                        @Override public final List<String> getValidWidgetIdList() {
                            return null;
                        }

                        @Override public final void localBadgeClickedToDismiss(BadgeRequest badgeRequest) {

                        }

                        @Override public final void onBadgeSpaceInfoUpdate(BadgeSpaceInfo badgeSpaceInfo) {
                            for (MessagePopItem popItem : shortCuts) {
                                Object obj = popItem.externParam.get(MENU_ITEM_MODEL_KEY);
                                if (obj == null || !(obj instanceof HomeMenuItem)) {
                                    continue;
                                } else {
                                    HomeMenuItem menuItem = (HomeMenuItem) obj;
                                    // Only stage entries get badges, looked up by app id. The
                                    // content "." becomes a red dot; any other content is shown as
                                    // text, so "3" gives msg_text with badgeText "3".
                                    if (menuItem.getmItemType() == HomeMenuItem.MENU_ITEM_TYPE_STAGE
                                            && menuItem.getmStateApp() != null && badgeSpaceInfo.badgeInfos != null) {
                                        BadgeInfo badgeInfo = badgeSpaceInfo.badgeInfos.get(menuItem.getmStateApp().appId);
                                        if (badgeInfo != null) {
                                            if (".".equals(badgeInfo.content)) {
                                                popItem.externParam.put("badgeType", "msg_redpoint");
                                            } else {
                                                popItem.externParam.put("badgeType", "msg_text");
                                                popItem.externParam.put("badgeText", badgeInfo.content);
                                            }

                                            popItem.externParam.put(BADGE_INFO_PAYLOAD_KEY, badgeInfo);
                                            // A SHOW action is reported for each badge applied to
                                            // an item.
                                            mBadgeSdkService.reportAction(BadgeSDKService.ACTION.SHOW, badgeInfo);
                                        }
                                    }
                                }
                            }

                            // The exposure logger is installed only once badge info arrives, so
                            // haveRedDot reflects the badges. Built-in items have no stage app and
                            // are logged without an appid.
                            menuRef.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override public void onDismiss(DialogInterface dialog) {
                                    int position = 0;
                                    for (MessagePopItem popItem : popItemsCopy) {
                                        if (popItem != null) {
                                            String spmId = String.format("a14.b62.c16663.%d", Integer.valueOf(position + 1));
                                            Map<String, String> params = new HashMap<>();
                                            if (popItem.externParam != null && popItem.externParam.containsKey(MENU_ITEM_MODEL_KEY)) {
                                                HomeMenuItem homeMenuItem = (HomeMenuItem) popItem.externParam.get(MENU_ITEM_MODEL_KEY);
                                                if (homeMenuItem.getmStateApp() != null) {
                                                    params.put("appid", homeMenuItem.getmStateApp().appId);
                                                }
                                                if (popItem.externParam.containsKey("badgeType")) {
                                                    params.put("haveRedDot", "Y");
                                                } else {
                                                    params.put("haveRedDot", "N");
                                                }
                                            }
                                            SpmTracker.expose(menuRef, spmId, SPM_PAGE_ID, params);
                                            // Position advances only for non-null items, keeping
                                            // spm indexes 1-based and contiguous.
                                            position++;
                                        }

                                    }
                                }
                            });
                            // Posted to the main looper; the menu is re-shown with the updated
                            // items only if it is still visible, so badges appear without
                            // reopening it.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override public void run() {
                                    if (menuRef != null && menuRef.isShowing()) {
                                        menuRef.showDrop(view, popItemsCopy);
                                    }
                                }
                            });

                        }
                    });
                }
            }
        }
        return menu;
    }

    /**
     * The service is looked up on every call; handleItemClick and generateMenu each fetch it.
     */
    public static BadgeSDKService getBadgeSdkService() {
        return MicroServiceUtil.getExtServiceByInterface(BadgeSDKService.class);
    }
}
