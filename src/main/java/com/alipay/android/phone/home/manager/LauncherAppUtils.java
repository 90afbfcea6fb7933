/*
 * Routes a tap on a launcher app or home-grid item to the right target. launchAppCore branches on
 * the installer type. Independent apps first check their download, availability and upgrade state.
 * Every other type goes through checkAndlaunchApp, and H5, HCF and tiny apps also start a
 * download. When a Taobao account is required, bindTaobao runs the binding on the urgent executor
 * and posts the real launch back to the caller's Handler on success. The launch itself either
 * sends an "alipays:" scheme URI, with market parameters appended, to SchemeService, or builds a
 * Bundle for authAndLaunch or startApp.
 */
package com.alipay.android.phone.home.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.openplatform.R;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.AppInstallerTypeEnum;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.securitycommon.taobaobind.OnBindCaller;
import com.alipay.mobile.securitycommon.taobaobind.TaobaoBindService;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class LauncherAppUtils {

    /**
     * Field initializers run in textual order, so this lookup must stay above the two executor
     * fields that are taken from it.
     */
    private final TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(TaskScheduleService.class.getName());
    private final ThreadPoolExecutor ioExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
    /**
     * bindTaobao uses this executor to run the auth lookup and the bind RPC off the calling
     * thread.
     */
    private final ThreadPoolExecutor urgentExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);

    /**
     * Supplies the string resources for the upgrade dialog and is handed to TaobaoBindService when
     * binding.
     */
    private Context context;
    
    /**
     * updateApp uses this to show its alert, and updateApp and gotoAppDetail use it to start the
     * detail app.
     */
    MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();

    public LauncherAppUtils(Context context) {
        this.context = context;
    }

    public static String modifyStageSchemaUri(String stageSchemaUri, String appId, String marketAdContent) {
        if (!stageSchemaUri.contains("&marketStageAppId=")) {
            stageSchemaUri += "&marketStageAppId=" + appId;
        }
        if (!TextUtils.isEmpty(marketAdContent)) {
            stageSchemaUri += "&marketAdContent=" + marketAdContent;
        }
        return stageSchemaUri;
    }

    /**
     * Starts the target with an empty Bundle and no source app id. A load failure is logged and
     * not rethrown, so callers get no signal.
     */
    public static void jumpFromAlipayTabToApp(String target) {
        Bundle bundle = new Bundle();
        try {
            AlipayApplication.getInstance().getMicroApplicationContext()
                    .startApp(null, target, bundle);
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error(LauncherAppUtils.class.getSimpleName(), "HomeApp goto " + target + " error");
        }
    }

    /**
     * Same as jumpFromAlipayTabToApp, but passes the caller's Bundle through unchanged.
     */
    public static void jumpFromAlipayTabToAppWithParams(String target, Bundle bundle) {
        try {
            AlipayApplication.getInstance().getMicroApplicationContext()
                    .startApp(null, target, bundle);
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error(LauncherAppUtils.class.getSimpleName(), "HomeApp goto " + target + " error");
        }
    }

    /**
     * Passes appId as the source app and no parameters.
     */
    public static void jumpToAppWithParams(String appId, String target) {
        try {
            AlipayApplication.getInstance().getMicroApplicationContext()
                    .startApp(appId, target, null);
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error(LauncherAppUtils.class.getSimpleName(), "HomeApp goto " + target + " error");
        }
    }

    /**
     * Returns null for empty input or an encoding failure. modifyStageSchemaUri treats null as
     * empty, so the ad parameter is then simply left off.
     */
    private String getEncodeString(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return URLEncoder.encode(str, "utf-8");
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug(LauncherAppUtils.class.getSimpleName(), "getEncodeString error");
        }
        return null;
    }

    /**
     * H5, HCF and tiny apps are launched and then downloadApp is called right away, whatever the
     * launch did. Independent apps go through the state checks in launchIndependantApp. Native and
     * all other types are checked and launched directly.
     */
    public final void launchAppCore(App app, final Handler h, String marketStageKey, String marketAdContent) {

        AppInstallerTypeEnum appInstallerTypeEnum = app.getInstallerType();

        if (appInstallerTypeEnum == AppInstallerTypeEnum.H5App || appInstallerTypeEnum == AppInstallerTypeEnum.HCFApp || appInstallerTypeEnum == AppInstallerTypeEnum.tinyApp) {
            checkAndlaunchApp(app, h, marketStageKey, marketAdContent);
            h5appDownload(app);
        } else if (appInstallerTypeEnum == AppInstallerTypeEnum.independantApp) {
            launchIndependantApp(app, h, marketStageKey, marketAdContent);
        } else if (appInstallerTypeEnum == AppInstallerTypeEnum.nativeApp) {
            checkAndlaunchApp(app, h, marketStageKey, marketAdContent);
        } else {
            checkAndlaunchApp(app, h, marketStageKey, marketAdContent);
        }

    }

    public final void launchApp(App app, String marketStageKey, String marketAdContent) {

        if (!TextUtils.isEmpty(marketAdContent)) {
            LoggerFactory.getTraceLogger().debug(LauncherAppUtils.class.getSimpleName(), "marketAdContent:" + marketAdContent);
        }
        // The URI depends on the stage key, so different launcher stages can open the same app at
        // different entry points.
        String stageSchemaUri = app.getStageSchemaUri(marketStageKey);

        // Only an "alipays:" URI goes to the scheme service. An empty or other URI falls back to
        // launching the app with a Bundle.
        if (!TextUtils.isEmpty(stageSchemaUri) && stageSchemaUri.startsWith("alipays:")) {
            // The ad content is URL-encoded here because it becomes a query parameter of the
            // scheme URI.
            String uri = modifyStageSchemaUri(stageSchemaUri, app.getAppId(), getEncodeString(marketAdContent));
            Uri u = Uri.parse(uri);

            SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                    SchemeService.class.getName());

            schemeService.process(u);

        } else {
            // Inside a Bundle the ad content stays raw, since Bundle values need no URL escaping.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(marketAdContent)) {
                bundle.putString("marketAdContent", marketAdContent);
            }
            if (app.getInstallerType() == AppInstallerTypeEnum.nativeApp) {
                // For native apps, each extra entry for this stage is copied into the Bundle as a
                // string. An extra with the key "marketAdContent" would overwrite the value put
                // above. With an empty map, the app launches with only the ad content.
                if (!app.getExtra(marketStageKey).isEmpty()) {
                    Map<String, String> extraInfo = app.getExtra(marketStageKey);
                    for (Map.Entry<String, String> info : extraInfo.entrySet()) {
                        bundle.putString(info.getKey(), info.getValue());
                    }
                    app.authAndLaunch(bundle);
                } else {
                    app.authAndLaunch(bundle);
                }

            } else {
                // The channel tag is added only for H5 and tiny apps, not for HCF or other
                // non-native types.
                if (app.getInstallerType() == AppInstallerTypeEnum.H5App || app.getInstallerType() == AppInstallerTypeEnum.tinyApp) {
                    bundle.putString("chInfo", "ch_appcenter__chsub_9patch");
                }
                app.authAndLaunch(bundle);
            }
        }
    }

    /**
     * Decision table: downloading or not available opens the detail page; available but needing an
     * upgrade shows the upgrade dialog; available and current goes to checkAndlaunchApp. The
     * detail target always uses the same fixed app id and tag.
     */
    private void launchIndependantApp(App app, final Handler h, String marketStageKey, String marketAdContent) {

        boolean isDownloading = app.isDownloading();
        boolean isAvailable = app.isAvailable();
        boolean isUpgrade = app.isNeedUpgrade();

        if (isDownloading) {
            gotoAppDetail(app, "20000002", "10000111");
        } else {
            if (isAvailable) {
                if (isUpgrade) {
                    updateApp(app, marketStageKey, "20000002", "10000111");
                } else {
                    checkAndlaunchApp(app, h, marketStageKey, marketAdContent);
                }
            } else {
                gotoAppDetail(app, "20000002", "10000111");
            }
        }
    }
    
    /**
     * Shows an alert whose message is the app name followed by the new-version tip. The confirm
     * button starts appID/appTag on its detail target with ACTION set to UPGRADE. The dismiss
     * button has no listener, so it only closes the dialog.
     */
    private void updateApp(final App app,String marketStageKey, final String appID, final String appTag) {
        LoggerFactory.getTraceLogger().debug(LauncherAppUtils.class.getSimpleName(), "updateApp");
        microApplicationContext.Alert(null, app.getName(marketStageKey) + context.getResources().getString(R.string.appcenter_app_new_version_tips),
                context.getResources().getString(R.string.appcenter_app_update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("TARGET", "DETAIL");
                            bundle.putString("APP_ID", app.getAppId());
                            bundle.putString("ACTION", "UPGRADE");
                            microApplicationContext.startApp(appID, appTag, bundle);
                        } catch (AppLoadException e) {
                            LoggerFactory.getTraceLogger().error(LauncherAppUtils.class.getSimpleName(), e.getLocalizedMessage());
                        }
                    }
                }, context.getResources().getString(R.string.appcenter_app_dismiss), null);
    }

    private void h5appDownload(App app) {
        app.downloadApp();
    }

    /**
     * With binding required, the launch is asynchronous and happens only after a successful bind.
     * On failure, or with no logged-in user, nothing launches.
     */
    private void checkAndlaunchApp(App app, final Handler h, String marketStageKey, String marketAdContent) {
        boolean needTaobaoAccount = BindTaobaoHelper.checkNeedTaobaoAccount(app);
        if (needTaobaoAccount) {
            bindTaobao(context, app, h, marketStageKey, marketAdContent);
        } else {
            launchApp(app, marketStageKey, marketAdContent);
        }
    }

    /**
     * A null app is ignored. A non-empty page URL is preferred and handed to the scheme service.
     * Otherwise the detail target of appID/appTag is started with the app's id.
     */
    private void gotoAppDetail(App app, String appID, String appTag) {
        if (app != null) {
            if (app.getAppInfo().getPageUrl() != null && app.getAppInfo().getPageUrl().length() > 0) {
                SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                        SchemeService.class.getName());
                Uri u = Uri.parse(app.getAppInfo().getPageUrl());
                schemeService.process(u);
            } else {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("TARGET", "DETAIL");
                    bundle.putString("APP_ID", app.getAppId());
                    microApplicationContext.startApp(appID, appTag, bundle);
                } catch (AppLoadException e) {
                    LoggerFactory.getTraceLogger().error(LauncherAppUtils.class.getSimpleName(), e.getLocalizedMessage());
                }

            }
        }
    }

    /**
     * Grid items carry their own Taobao flag. The stage key passed is empty because launchGridApp
     * never reads one.
     */
    public final void launchHomeGridCore(HomeGridAppItem item, Handler h, String marketAdContent) {
        if (item.needTaobaoAcount) {
            bindTaobao(context, item, h, "", marketAdContent);
        } else {
            launchGridApp(item,marketAdContent);
        }
    }

    /**
     * Three paths: an "alipays:" jumpScheme goes to the scheme service with market parameters; an
     * independent app is looked up and sent through launchIndependantApp; anything else is started
     * by id with the ad content and channel tag.
     */
    public final void launchGridApp(HomeGridAppItem item, String marketAdContent) {
        if (!TextUtils.isEmpty(marketAdContent)) {
            LoggerFactory.getTraceLogger().debug(LauncherAppUtils.class.getSimpleName(), "marketAdContent:" + marketAdContent);
        }
        String stageSchemaUri = item.jumpScheme;

        if (!TextUtils.isEmpty(stageSchemaUri) && stageSchemaUri.startsWith("alipays:")) {
            String uri = modifyStageSchemaUri(stageSchemaUri, item.appId, getEncodeString(marketAdContent));
            Uri u = Uri.parse(uri);

            SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                    SchemeService.class.getName());

            schemeService.process(u);

        } else if(TextUtils.equals(AppInstallerTypeEnum.independantApp.name(), item.installerType)){
        	AppManageService ams = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                    AppManageService.class.getName());
            App appInfo =  ams.getAppById(item.appId);
            // If the id is unknown, nothing happens. The new Handler binds to the calling thread's
            // Looper, so this branch must run on a thread that has one, such as the main thread,
            // or the Handler constructor throws.
            if(appInfo != null)
            	launchIndependantApp(appInfo, new Handler(), AlipayHomeConstants.marketStageKey, marketAdContent);
        }else{
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(marketAdContent)) {
                bundle.putString("marketAdContent", marketAdContent);
            }
            bundle.putString("chInfo", "ch_appcenter__chsub_9patch");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000001", item.appId, bundle);
        }
    }

    // Binds the Taobao account in the background, then launches the app or grid item on the handler's thread.
    private void bindTaobao(final Context context, final Object app, final Handler h, final String marketStageKey, final String marketAdContent) {
        // The task runs on the urgent executor, so the auth lookup and the bind RPC never block
        // the caller's thread.
        urgentExecutor.execute(new Runnable() {

            @Override
            public void run() {

                AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .getExtServiceByInterface(AuthService.class.getName());

                // Binding needs a logged-in user with a non-empty id. Without one, the task ends
                // silently and no launch follows.
                if (authService != null && authService.getUserInfo() != null
                        && !TextUtils.isEmpty(authService.getUserInfo().getUserId())) {

                    Bundle bundle = new Bundle();
                    bundle.putString("userId", authService.getUserInfo().getUserId());
                    bundle.putBoolean("weakNetwork", true);

                    LogCatLog.d("LauncherAppUtils","start bindTaobao!");

                    // The bind takes the user id and the weakNetwork flag from the Bundle built
                    // above, and reports back through the OnBindCaller callbacks.
                    TaobaoBindService taobaoBindService = TaobaoBindService.getInstance(context);
                    taobaoBindService.alipayBindTaobao(bundle, new OnBindCaller() {
                        @Override
                        public void onPreRpc() {
                        }

                        @Override
                        public void onPostRpc() {
                        }

                        @Override
                        public void onBindSuccess(final Bundle bundle) {

                            LogCatLog.d("LauncherAppUtils","bindTaobao success!");

                            // The launch is posted to h so it runs on the Handler's thread rather
                            // than the executor or callback thread.
                            h.post(new Runnable() {
                                public void run() {
                                    // The target is passed as Object so that apps and grid items
                                    // share this method; it is dispatched by runtime type, and any
                                    // other type is ignored.
                                    if (app instanceof App) {
                                        launchApp((App) app, marketStageKey, marketAdContent);
                                    } else if (app instanceof HomeGridAppItem) {
                                        launchGridApp((HomeGridAppItem) app, marketAdContent);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onBindError(final Bundle bundle) {
                            LogCatLog.d("LauncherAppUtils","bindTaobao error!");

                        }
                    });
                }

            }
        });
    }
}
