/*
 * Decides per app whether a mini-program request or page load must first pass a server-side
 * limit-control RPC, and returns a redirect URL when the server refuses it. startAppLimitControl
 * fetches the app's rules (a limit-all flag and a list of URI patterns) on a background thread. It
 * stores them in an in-memory map and in a serialized file under the files directory;
 * readFromDiskFile prefers the map and falls back to the file. shouldInterceptNetRequest matches a
 * URL against those rules and, on a match, runs a blocking RPC through doPreRpcCheck. Plugin
 * registration is skipped once a volatile flag is set.
 */
package com.alipay.mobile.tinyappservice.limitcontrol;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappservice.settings.AppConfig;
import com.alipay.superapi.mobilegw.model.EntryStringString;
import com.alipay.superapi.mobilegw.model.MapStringString;
import com.alipay.superapi.mobilegw.model.MiniappCheckRequestPB;
import com.alipay.superapi.mobilegw.model.MiniappCheckResultPB;
import com.alipay.superapi.mobilegw.openapi.MiniappControlService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class TinyAppLimitController {
    private static final String TAG = TinyAppLimitController.class.getSimpleName();
    private static final String LIMIT_CONTROL_CONFIG_NAME = "limit_control_cfg";
    private static final String LIMIT_ALL_URI = "limitAllUri";
    private static final String LIMIT_URI_LIST = "limitUriList";
    public static final String LIMIT_CONTROL_TAG = "limitControlTag";

    /**
     * Rule objects keyed by appId, filled by writeToDiskFile and by successful file reads; no
     * entry is removed anywhere in this class.
     */
    private ConcurrentHashMap<String, JSONObject> mLimitControlDataMap = new ConcurrentHashMap<>();
    /**
     * Set after the plugin is registered, so later registerLimitControlPlugin calls return early.
     */
    private volatile boolean mPluginRegistered;

    /**
     * Holder class defers creating the singleton until getInstance first touches it, and class
     * initialization runs only once.
     */
    private static final class SingletonHolder {
        private static final TinyAppLimitController instance = new TinyAppLimitController();
    }

    private TinyAppLimitController() {
    }

    public static TinyAppLimitController getInstance() {

        return SingletonHolder.instance;
    }

    /**
     * Returns the server result, or null if looking up the service, building the proxy or the call
     * itself throws. isSpecAppOpenning marks the app-start rule fetch, which passes a null url and
     * gets no timeout set here.
     */
    private MiniappCheckResultPB doLimitControlRpc(String appId, String url, boolean isSpecAppOpenning) {
        MiniappCheckResultPB resultPB = null;
        try {
            RpcService rpcService = H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniappControlService checkService = rpcService.getRpcProxy(MiniappControlService.class);
            // Checks made for single requests get a fixed timeout
            if (!isSpecAppOpenning) {
                rpcService.getRpcInvokeContext(checkService).setTimeout(3000L);
            }
            MiniappCheckRequestPB requestPB = new MiniappCheckRequestPB();
            requestPB.appId = appId;
            requestPB.isSpecAppOpenning = isSpecAppOpenning;
            requestPB.url = url;

            resultPB = checkService.miniappCheck(requestPB);
            H5Log.d(TAG, "doLimitControlRpc...r: " + resultPB);
        } catch (Throwable e) {
            H5Log.e(TAG, "doLimitControlRpc...e:" + e);
        }
        return resultPB;
    }

    /**
     * Maps the RPC result to a redirect URL: null when the call failed, canPass is missing or
     * canPass is true; resultPB.redirectUrl, which may itself be null, only when canPass is false.
     */
    private String doPreRpcCheck(String appId, String url) {
        String result = null;
        MiniappCheckResultPB resultPB = doLimitControlRpc(appId, url, false);
        if (resultPB == null) {
            H5Log.e(TAG, "appStartControl...resultPB is null");
        } else {
            Boolean canPass = resultPB.canPass;
            if (canPass == null) {
                return result;
            }
            if (!canPass) {
                result = resultPB.redirectUrl;
            }
        }
        return result;
    }

    /**
     * For example, appId 2021 gives the file name 2021_limit_control_cfg.
     */
    private String getLimitControlConfigFileName(String appId) {

        return appId + "_" + LIMIT_CONTROL_CONFIG_NAME;
    }

    /**
     * Returns the nebulaInstallApps directory, with trailing slash, under the files dir, or an
     * empty string if the context lookup throws; the directory is the same for every appId.
     */
    private String getLimitControlDiskCacheDir(String appId) {
        String path = "";
        try {
            path = H5Utils.getContext().getFilesDir().getAbsolutePath() + "/nebulaInstallApps/";
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
        return path;
    }

    /**
     * An empty result means the directory could not be resolved, which readFromDiskFile treats as
     * no cached file.
     */
    private String getLimitControlDiskCachePath(String appId) {
        String result = "";
        String dirPath = getLimitControlDiskCacheDir(appId);
        if (!TextUtils.isEmpty(dirPath)) {
            result = dirPath + getLimitControlConfigFileName(appId);
        }

        return result;
    }

    /**
     * Overwrites any earlier file for this appId. mLimitControlDataMap is updated here as well,
     * since readFromDiskFile returns an entry already held in memory before it looks at disk.
     */
    private void writeToDiskFile(String appId, JSONObject limitControlData) {
        String dirPath = getLimitControlDiskCacheDir(appId);
        if (TextUtils.isEmpty(dirPath) || limitControlData == null) {
            return;
        }
        mLimitControlDataMap.put(appId, limitControlData);
        try {
            File file = new File(dirPath);
            // The mkdirs result is ignored; if the directory is still missing, opening the stream
            // below throws and is only logged, and the map entry set above stays.
            file.mkdirs();
        } catch (Throwable e) {
            H5Log.e(TAG, "writeToDiskFile...mkdir e: " + e);
        }

        ObjectOutputStream oos = null;
        try {
            File cacheFile = new File(dirPath, getLimitControlConfigFileName(appId));
            // Java serialization of the JSONObject; readFromDiskFile reads it back with
            // ObjectInputStream and casts it to JSONObject.
            oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
            oos.writeObject(limitControlData);
        } catch (Throwable e) {
            H5Log.e(TAG, "writeToDiskFile...e: " + e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Throwable e) {
                    H5Log.e(TAG, "writeToDiskFile...close : " + e);
                }
            }
        }
    }

    /**
     * 从内存读取或磁盘读取
     *
     * @param appId
     * @return
     */
    private JSONObject readFromDiskFile(String appId) {
        JSONObject result = null;
        if (TextUtils.isEmpty(appId)) {
            return result;
        }
        // A map hit skips the file, so rules written earlier in this process take precedence over
        // the disk copy.
        result = mLimitControlDataMap.get(appId);
        if (result != null) {
            return result;
        }
        String filePath = getLimitControlDiskCachePath(appId);
        if (TextUtils.isEmpty(filePath)) {
            return result;
        }
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            result = (JSONObject) ois.readObject();
            // Later calls for this appId are then answered from the map without touching the file.
            mLimitControlDataMap.put(appId, result);
        } catch (Throwable e) {
            H5Log.e(TAG, "readFromDiskFile...e: " + e);
            result = null;
        } finally {
            // Closing ois also closes the wrapped fis, so fis is closed directly only when the
            // ObjectInputStream was never built.
            if (ois != null) {
                try {
                    ois.close();
                } catch (Throwable e) {
                    H5Log.e(TAG, "readFromDiskFile...close : " + e);
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable e) {
                    H5Log.e(TAG, "readFromDiskFile...close : " + e);
                }
            }
        }
        return result;
    }

    private boolean shouldUrlNeedPreRpcCheck(String appId, String url) {
        boolean result = false;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appId)) {
            return result;
        }
        JSONObject limitControlData = readFromDiskFile(appId);
        if (limitControlData == null) {
            result = false;
        } else {
            String limitAll = limitControlData.getString(LIMIT_ALL_URI);
            if ("true".equalsIgnoreCase(limitAll)) {
                result = true;
            } else {
                JSONArray jsonArray = limitControlData.getJSONArray(LIMIT_URI_LIST);
                if (jsonArray != null) {
                    for (int i = 0, length = jsonArray.size(); i < length; i++) {
                        try {
                            Uri uri = Uri.parse(jsonArray.getString(i));
                            if (uri != null && H5PatternHelper.matchRegex(uri.getScheme() + "://" + uri.getAuthority() + uri.getPath(), url)) {
                                result = true;
                                break;
                            }
                        } catch (Throwable e) {
                            H5Log.e(TAG, "shouldUrlNeedPreRpcCheck...e:" + e);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * app是否开启端侧限流
     *
     * @param appId
     * @return
     */
    public boolean isLimitControlOpened(String appId) {

        // A null set means no app is opened.
        Set<String> openedAppIds = AppConfig.getInstance().openedAppIds;
        return openedAppIds == null ? false : openedAppIds.contains(appId);
    }

    /**
     * 注册端侧限流插件
     *
     * @param param
     */
    public void registerLimitControlPlugin(Bundle param) {
        // After the first registration every call returns here; the plugin rechecks
        // isLimitControlOpened for each event, so apps that are not opened pass through it.
        if (mPluginRegistered) {
            return;
        }
        String appId = TinyappUtils.getAppId(param);
        // Registration waits for an opened app, so a process that never starts one never adds the
        // plugin.
        if (!TextUtils.isEmpty(appId) && isLimitControlOpened(appId)) {
            Nebula.getService().getPluginManager().register(new TinyLimitControlPlugin());
            mPluginRegistered = true;
            H5Log.d(TAG, "registerLimitControlPlugin");
        }
    }

    /**
     * 判断是否拦截该请求，并返回重定向地址
     *
     * @param appId
     * @param url
     * @return
     */
    public String shouldInterceptNetRequest(String appId, String url) {
        // Null means no check was needed or the server let the URL pass; otherwise the redirect
        // URL. The RPC runs on the calling thread, and the plugin calls this from a background
        // executor.
        String result = null;
        boolean needPreRpcCheck = shouldUrlNeedPreRpcCheck(appId, url);
        if (needPreRpcCheck) {
            H5Log.d(TAG, "shouldInterceptNetRequest...appId: " + appId + ", url: " + url);
            result = doPreRpcCheck(appId, url);
        }

        return result;
    }

    /**
     * 开始限流账户级配置同步
     *
     * @param appId
     */
    public void startAppLimitControl(final String appId) {
        // Runs off the main thread because it makes a network RPC.
        H5Utils.runNotOnMain("URGENT", new Runnable() {
            @Override
            public void run() {
                if (!isLimitControlOpened(appId)) {
                    return;
                }
                H5Log.d(TAG, "startAppLimitControl..." + appId);
                try {
                    // An app already present in the micro-application context (kept alive) is
                    // skipped, so its existing cached rules stay unchanged.
                    if (LauncherApplicationAgent.getInstance().getMicroApplicationContext().findAppById(appId) != null) {
                        H5Log.d(TAG, "startAppLimitControl...from keep alive");
                        return;
                    } else {
                        MiniappCheckResultPB resultPB = doLimitControlRpc(appId, null, true);
                        if (resultPB == null) {
                            H5Log.e(TAG, "startAppLimitControl...resultPB is null");
                            return;
                        }

                        // For this fetch the result's extInfo is read as the rule set, not
                        // canPass.
                        MapStringString extInfo = resultPB.extInfo;
                        if (extInfo != null) {
                            List<EntryStringString> list = extInfo.entries;
                            if (list != null) {
                                JSONObject limitControlData = new JSONObject();
                                // Only the two known keys are copied; limitUriList arrives as a
                                // JSON array string and is parsed, and a parse error jumps to the
                                // outer catch, so nothing is written.
                                for (EntryStringString e : list) {
                                    if (LIMIT_ALL_URI.equals(e.key)) {
                                        limitControlData.put(LIMIT_ALL_URI, e.value);
                                    } else if (LIMIT_URI_LIST.equals(e.key)) {
                                        limitControlData.put(LIMIT_URI_LIST, JSONArray.parseArray(e.value));
                                    }
                                }
                                // An empty rule object keeps any earlier rules in memory and on
                                // disk; for example, extInfo holding only unrelated keys changes
                                // nothing.
                                if (!limitControlData.isEmpty()) {
                                    writeToDiskFile(appId, limitControlData);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    H5Log.e(TAG, "startAppLimitControl...e:" + e);
                }

            }
        });
    }

}
