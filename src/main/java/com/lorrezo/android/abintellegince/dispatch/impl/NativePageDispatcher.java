/*
 * Opens a page inside a micro-application named by the URL host. The host is the app id: its
 * description supplies the class loader, and the launch owner is that app if it is found, else the
 * top running app. An empty path starts the app itself with the context params. Otherwise the path
 * is loaded as an activity class, with a fallback to treating it as an intent action when the
 * class is not found. The result is 200 on a launch and 404 otherwise.
 */
package com.lorrezo.android.abintellegince.dispatch.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.app.MicroApplication;
import com.lorrezo.android.abintellegince.model.PageDispathContext;
import com.lorrezo.android.abintellegince.utillhelp.PageRouterLogUtil;

public class NativePageDispatcher extends AbstractDispatcherProcessor {

    /**
     * Launching Context given by the factory; when it is null, activities are started through the
     * micro-application context instead. For result starts it is cast to Activity.
     */
    protected Context mCurrenntAppContext = null;

    public NativePageDispatcher() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public NativePageDispatcher(Context context) {
        mCurrenntAppContext = context;
    }

    @Override
    protected int doProcess(PageDispathContext pageDispathContext) {
        int result = 404;
        Uri uri = pageDispathContext.url;
        String hostAppId = uri.getHost();
        if (StringUtils.isEmpty(hostAppId)) {
            return result;
        } else {
            ApplicationDescription descriptor = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findDescriptionByAppId(hostAppId);
            // Fallback launch owner, replaced below by the app with the host id when one is found.
            MicroApplication app = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findTopRunningApp();
            MicroApplication specifyApp = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findAppById(hostAppId);
            if (specifyApp != null) {
                app = specifyApp;
            }
            // Both are needed, the description for its class loader and the app as the launch
            // owner; if either is missing the result is 404 and nothing is started.
            if (descriptor == null || app == null) {
                return result;
            }
            // Slashes are trimmed at both ends, so the path /com.example.Foo/ becomes
            // com.example.Foo and a bare / becomes empty.
            String type = uri.getPath();
            type = StringUtils.stripStart(type, "/");
            type = StringUtils.stripEnd(type, "/");
            if (StringUtils.isEmpty(type)) {
                try {
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .startApp(app.getAppId(), hostAppId, pageDispathContext.params);
                    result = 200;
                } catch (Throwable e) {
                    return result;
                }
            } else {
                try {
                    // Resolved with the target app's class loader. A ClassNotFoundException goes
                    // to the action fallback, while any other exception here leaves doProcess and
                    // is turned into 404 by process.
                    Class cls = descriptor.getClassLoader().loadClass(type);
                    Intent intent = new Intent();
                    intent.setClass(LauncherApplicationAgent.getInstance().getApplicationContext(), cls);
                    intent.putExtras(pageDispathContext.params);
                    // Added after the params so app_id overrides a params entry with the same key.
                    // A plain start is used unless params has startPageForResult set to true; in
                    // that case the request code comes from startPageForResultRequestCode and
                    // defaults to 0.
                    intent.putExtra("app_id", hostAppId);
                    // 强制走startPage的逻辑
                    if (!pageDispathContext.params.getBoolean("startPageForResult", false)) {
                        if (mCurrenntAppContext != null) {
                            mCurrenntAppContext.startActivity(intent);
                        } else {
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startActivity(app, intent);
                        }
                    } else {
                        // Needs mCurrenntAppContext to be an Activity; any other Context throws a
                        // ClassCastException, which process turns into 404.
                        if (mCurrenntAppContext != null) {
                            ((Activity) mCurrenntAppContext).startActivityForResult(intent, pageDispathContext.params
                                .getInt("startPageForResultRequestCode", 0));
                        } else {
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                .startActivityForResult(app, intent, pageDispathContext.params
                                    .getInt("startPageForResultRequestCode", 0));
                        }
                    }
                    result = 200;
                } catch (ClassNotFoundException e) {
                    try {
                        // Fallback: the same path is used as an intent action with the params but
                        // without app_id; a failure here is only logged, and the result stays 404.
                        Intent intent = new Intent();
                        intent.setAction(type);
                        intent.putExtras(pageDispathContext.params);
                        if (mCurrenntAppContext != null) {
                            mCurrenntAppContext.startActivity(intent);
                        } else {
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startActivity(app, intent);
                        }
                        result = 200;

                    } catch (Exception e2) {
                        PageRouterLogUtil.info("NativePageDispatcher", "jump wrong");
                    }

                }
                return result;
            }

        }
        return result;
    }

    @Override
    public String toString() {
        return "NativePageDispatcher";
    }

}
