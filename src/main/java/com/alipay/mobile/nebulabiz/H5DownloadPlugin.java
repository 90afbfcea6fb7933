/*
 * Handles web-page requests to download a file or an app package, asks the user before downloading
 * where needed, and installs a finished .apk through a file-provider content URI. handleEvent
 * receives the "h5PageDownload" or "downloadApp" action and calls handleDownload. handleDownload
 * validates the parameters and stores the page, URL, params and activity in fields. It then either
 * installs a cached package or goes through showAlertDialog and showRealDownloadDialog to
 * startDownload. The download service reports back through the DownloadCallback methods on this
 * same instance, which read those shared fields. Downloaded .apk paths are recorded per page and
 * deleted on IO threads when interceptEvent sees "h5PageClose".
 */
package com.alipay.mobile.nebulabiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.file.ZExternalFile;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.download.DownloadCallback;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5NebulaFileProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebulabiz.process.handler.H5ProcessUtil;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugin is its own DownloadCallback, so the callbacks read whatever page, URL and bridge
 * context the most recent handleDownload or handleEvent call stored.
 */
public class H5DownloadPlugin extends H5SimplePlugin implements DownloadCallback {
    public static final String TAG = "H5DownloadPlugin";
    public static final String DOWNLOAD_APP = "downloadApp";
    /**
     * Every method first passes its arguments and this field to PatchProxy.proxy; when the result
     * reports isSupported, the method returns that result, or returns at once, instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept in fields so the dialog listeners can dismiss them and onRelease can cancel any dialog
     * still showing.
     */
    private AUNoticeDialog downloadDialog;
    private AUNoticeDialog installDialog;

    // key (page hash code)
    // value (downloaded apk paths to delete after the page is closed)
    private Map<String, List<String>> downloadApkUrlMap = new ConcurrentHashMap<String, List<String>>();
    /**
     * Replaced on every handled event and then used by the download callbacks to send results
     * back, so it always refers to the latest caller.
     */
    private H5BridgeContext mBridgeContext;
    /**
     * Set in handleDownload; used as the toast host, as the target of download events, and through
     * its hashCode as the key for apk paths to delete on close.
     */
    private H5Page mH5Page;
    /**
     * Held weakly so the plugin does not keep a closed activity alive; onFinish shows the install
     * dialog only while the referent still exists.
     */
    private WeakReference<Activity> mWeakRefActivity;
    /**
     * Updated only when a config provider exists and the page URL is non-empty; otherwise it keeps
     * its previous value. It decides whether a dialog can be skipped, which dialog texts appear,
     * whether a cached apk is reused, and whether installing needs a confirmation dialog.
     */
    private boolean isAliDomains;
    /**
     * This is the same object as the event parameters, so the status values written into it later
     * also change what was sent with the event.
     */
    private JSONObject params;
    /**
     * The URL of the latest download request; startDownload downloads from it and onFinish reports
     * it back.
     */
    private String url;

    /**
     * Resolves a "downloads" external-storage location for the given package name from the
     * application context and returns its absolute path. isApkAvailable and the cached-install
     * path both use it, so they look in the same folder.
     */
    private String getDownloadDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDownloadDir()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            ZExternalFile file = new ZExternalFile(LauncherApplicationAgent.getInstance().getApplicationContext(),
                    "com.alipay.android.phone.openplatform", "downloads");
            H5Log.d(TAG, "getDownloadDir " + file.getAbsolutePath());
            return file.getAbsolutePath();
        }
    }

    /**
     * Returns true only when a file named apkFileName exists in the download folder and its MD5
     * equals the md5 given by the page. A missing file returns false without hashing anything.
     */
    private boolean isApkAvailable(String apkFileName, String md5) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apkFileName, md5}, this, changeQuickRedirect, false, "isApkAvailable(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            boolean result = false;
            String root = getDownloadDir();
            File apkFile = new File(root, apkFileName);
            if (apkFile.exists()) {
                if (TextUtils.equals(md5, H5FileUtil.getFileMD5(apkFile.getAbsolutePath()))) {
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * Opens the system package installer for a downloaded file. The intent is started from the
     * application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed. The file
     * goes through the content URI from H5NebulaFileProvider with a read grant so the installer
     * can open it. When the provider or the URI is missing, nothing is launched. An
     * ActivityNotFoundException is logged and not rethrown.
     */
    private void processInstallApk(String apkFilePath) {
        if (PatchProxy.proxy(new Object[]{apkFilePath}, this, changeQuickRedirect, false, "processInstallApk(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        H5Log.d(TAG, "apk path " + apkFilePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        H5NebulaFileProvider fileProvider= (H5NebulaFileProvider) H5Utils.getProvider(H5NebulaFileProvider.class.getName());
        if (fileProvider == null){
            H5Log.e(TAG,"H5NebulaFileProvider == null, return");
            return;
        }
        Uri uri = fileProvider.getUriForFile(new File(apkFilePath));
        H5Log.d(TAG, "uri : " + uri);
        if (uri != null) {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                LauncherApplicationAgent.getInstance().getApplicationContext().startActivity(intent);
            } catch (ActivityNotFoundException e){
                H5Log.e(TAG, "exception detail", e);
            }
        }
    }

    /**
     * Chooses how to confirm a download from the network type. On Wi-Fi with isAliDomains and
     * preventAlert both true, the download starts with no dialog. On Wi-Fi otherwise, a dialog is
     * built with the whetherdownload text and isWifi true. On any other network, a dialog is built
     * with the wifidownload text and isWifi false. For example, Wi-Fi with preventAlert true but
     * isAliDomains false still shows a dialog.
     */
    private void showAlertDialog(final H5Page h5Page, final Activity activity, final String fileName, final boolean isFromJsapi, boolean preventAlert) {
        if (PatchProxy.proxy(new Object[]{h5Page, activity, fileName, new Byte(isFromJsapi ? (byte) 1 : (byte) 0), new Byte(preventAlert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "showAlertDialog(com.alipay.mobile.h5container.api.H5Page,android.app.Activity,java.lang.String,boolean,boolean)", new Class[]{H5Page.class, Activity.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        H5NetworkUtil.Network currentNetwork = H5NetworkUtil.getInstance().getNetworkType();
        if (currentNetwork == H5NetworkUtil.Network.NETWORK_WIFI) {
            if (isAliDomains && preventAlert) {
                H5Log.d(TAG, "preventAlert true");
                startDownload(fileName);
            } else {
                // The message is the resource text followed by fileName and a question mark;
                // showRealDownloadDialog replaces it when isAliDomains is false.
                showRealDownloadDialog(h5Page, activity, fileName, NebulaBiz.getResources().getString(R.string.whetherdownload) + fileName + "?", isFromJsapi, true);
            }
        } else {
            showRealDownloadDialog(h5Page, activity, fileName, NebulaBiz.getResources().getString(R.string.wifidownload) + fileName + "?", isFromJsapi, false);
        }
    }

    /**
     * show real download.
     *
     * @param h5Page
     * @param activity
     * @param fileName
     * @param downLoadName text
     * @param isFromJsapi  is from jsapi to download
     * @param isWifi       is wifi status
     */
    private void showRealDownloadDialog(final H5Page h5Page, final Activity activity, final String fileName, String downLoadName, final boolean isFromJsapi, boolean isWifi) {
        // The title and message start as the download text and downLoadName. When isAliDomains is
        // false, both are replaced by warning texts that include fileName, and off Wi-Fi the
        // not-wifi warning is put in front of them.
        if (PatchProxy.proxy(new Object[]{h5Page, activity, fileName, downLoadName, new Byte(isFromJsapi ? (byte) 1 : (byte) 0), new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "showRealDownloadDialog(com.alipay.mobile.h5container.api.H5Page,android.app.Activity,java.lang.String,java.lang.String,boolean,boolean)", new Class[]{H5Page.class, Activity.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String title = NebulaBiz.getResources().getString(R.string.download);
        String msg = downLoadName;
        if (!isAliDomains) {
            title = NebulaBiz.getResources().getString(R.string.h5_download_warn_title);
            if (isWifi) {
                msg = NebulaBiz.getResources().getString(R.string.h5_download_warn, fileName);
            } else {
                msg = NebulaBiz.getResources().getString(R.string.h5_download_warn_not_wifi)
                        + NebulaBiz.getResources().getString(R.string.h5_download_warn, fileName);
            }
        }
        // The dialog is stored in the field so the listeners below and onRelease can reach it; any
        // earlier dialog reference is overwritten.
        downloadDialog = new AUNoticeDialog(activity,
                title,
                msg,
                NebulaBiz.getResources().getString(R.string.ok),
                NebulaBiz.getResources().getString(R.string.cancel), false);
        // Both buttons call dismiss, so this listener runs after OK as well as after Cancel.
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Each listener class keeps its own changeQuickRedirect and runs the same PatchProxy
            // check as the outer methods.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                H5Log.d(TAG, "showRealDownloadDialog dialog dismissed.");
                // isFromJsapi carries handleDownload's isDownloadApp flag, so this only runs for
                // "h5PageDownload". A page whose back-forward list is null or has size 0 is exited
                // once the dialog closes.
                if (!isFromJsapi) {
                    if (h5Page != null && h5Page.getWebView() != null) {
                        APWebBackForwardList bl = h5Page.getWebView().copyBackForwardList();
                        if (bl == null || bl.getSize() == 0) {
                            h5Page.exitPage();
                        }
                    }
                }
            }
        });
        downloadDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                H5Log.d(TAG, "showRealDownloadDialog user cancel download from dialog");
                downloadDialog.dismiss();
            }
        });
        downloadDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                H5Log.d(TAG, "showRealDownloadDialog user start download from dialog");
                // The download starts before the dismiss, so the dismiss listener may exit the
                // page after the request has already been handed off.
                startDownload(fileName);
                downloadDialog.dismiss();
            }
        });
        downloadDialog.show();
    }

    /**
     * Shows the start toast and hands the file name, the stored url and the page's appId to
     * H5ProcessUtil.download, with this object as the callback. It reads mH5Page and url, so
     * handleDownload must have set both first.
     */
    private void startDownload(String fileName) {
        if (PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, "startDownload(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.startdownload), Toast.LENGTH_SHORT, mH5Page);
        String appId = H5Utils.getString(mH5Page.getParams(), "appId");
        H5ProcessUtil.download(fileName, url, this, appId);
    }

    /**
     * Reads the request, rejects an unsafe file name, stores the request state in fields, and then
     * installs a matching cached apk, shows the confirmation flow, or shows a toast if the URL is
     * already downloading.
     */
    public void handleDownload(H5Event event, boolean isDownloadApp) {
        if (PatchProxy.proxy(new Object[]{event, new Byte(isDownloadApp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "handleDownload(com.alipay.mobile.h5container.api.H5Event,boolean)", new Class[]{H5Event.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject param = event.getParam();
        boolean preventAlert = H5Utils.getBoolean(param, "preventAlert", false);
        String fileUrl = H5Utils.getString(param, "url");
        // "downloadApp" requests take the URL from "downloadUrl" and ignore "url".
        if (isDownloadApp) {
            fileUrl = H5Utils.getString(param, "downloadUrl");
        }
        String fileName = H5Utils.getString(param, "fileName");
        // The file name is checked before anything else because later it is joined onto the
        // download folder path. A failure sends a failed result only when a bridge context exists;
        // otherwise the call just returns.
        if (!H5SecurityUtil.pathSecurityCheck(fileName)) {
            if (mBridgeContext != null) {
                JSONObject result = new JSONObject();
                result.put("errorMsg", "fileName is illegal");
                result.put("status", "failed");
                mBridgeContext.sendBridgeResult(result);
            }
            return;
        }
        String md5 = H5Utils.getString(param, "md5");
        // An empty URL ends the call with no result and no event.
        if (!TextUtils.isEmpty(fileUrl)) {
            // These fields are stored before the activity and page checks below, so a request that
            // returns early still replaces the state of earlier requests.
            url = fileUrl;
            params = param;
            final H5Page h5Page = (H5Page) event.getTarget();
            mH5Page = h5Page;
            H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (configProvider != null && mH5Page != null && !TextUtils.isEmpty(mH5Page.getUrl())) {
                isAliDomains = configProvider.isAliDomains(mH5Page.getUrl());
            }

            Activity activity = event.getActivity();
            // A missing or finishing activity cannot host a dialog, so the request stops here
            // without a result.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (h5Page == null) {
                return;
            }
            mWeakRefActivity = new WeakReference<Activity>(activity);
            H5Log.d(TAG, "handleDownload fileurl " + fileUrl + " pageUrl" + h5Page.getUrl() + " fileName " + fileName + " isAliDomains " + isAliDomains);
            // A second request for a URL that is still downloading only shows the downloading
            // toast.
            if (H5ProcessUtil.isDownloading(fileUrl)) {
                NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT, mH5Page);
                H5Log.d(TAG, "file downloading!");
                return;
            }

            // Reusing a cached file is limited to isAliDomains pages whose file name and md5
            // match. For example, fileName "a.apk" with a matching hash installs getDownloadDir()
            // + "/a.apk" directly, with no dialog and no event.
            if (isAliDomains && isApkAvailable(fileName, md5)) {
                H5Log.d(TAG, "file already downloaded!");
                processInstallApk(getDownloadDir() + "/" + fileName);
            } else {
                showAlertDialog(h5Page, activity, fileName, isDownloadApp, preventAlert);
                // The "fileDownload" status event is sent as soon as the confirmation step begins,
                // before the user answers and before any download finishes.
                param.put("status", "fileDownload");
                h5Page.sendEvent("H5_FILE_DOWNLOAD", param);
            }
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        mBridgeContext = bridgeContext;
        String action = event.getAction();
        if ("h5PageDownload".equals(action)) {
            handleDownload(event, false);
            return true;
        } else if (DOWNLOAD_APP.equals(action)) {
            // ali download app with 'downloadApp'
            handleDownload(event, true);
            return true;
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String action = event.getAction();
        if ("h5PageClose".equals(action)) {
            if (event.getTarget() instanceof H5Page) {
                final H5Page h5Page = (H5Page) event.getTarget();
                // The key is the page hashCode as a decimal string, built the same way as in
                // onFinish.
                final List<String> paths = downloadApkUrlMap.get(""
                        + h5Page.hashCode());
                if (paths != null && !paths.isEmpty()) {
                    for (final String apkPath : paths) {
                        H5Log.d(TAG, "delete " + apkPath);
                        H5Utils.getExecutor("IO").execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                H5FileUtil.delete(apkPath);
                            }
                        });
                    }
                }
                // The entry is removed even when it was empty or missing, so the map holds no
                // pages that have already closed.
                downloadApkUrlMap.remove("" + h5Page.hashCode());
                return false;
            }
        }
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        filter.addAction("h5PageDownload");
        filter.addAction(DOWNLOAD_APP);

        filter.addAction("h5PageClose");
    }

    @Override
    public void onCancel(DownloadRequest downloadRequest) {
        if (PatchProxy.proxy(new Object[]{downloadRequest}, this, changeQuickRedirect, false, "onCancel(com.alipay.mobile.framework.service.ext.download.DownloadRequest)", new Class[]{DownloadRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.canceldownload), Toast.LENGTH_SHORT, mH5Page);
        if (mH5Page != null) {
            params.put("status", "cancel");
            if (mBridgeContext != null) {
                mBridgeContext.sendBridgeResult(params);
            }
            mH5Page.sendEvent("H5_FILE_DOWNLOAD", params);
        }
    }

    @Override
    public void onFailed(DownloadRequest downloadRequest, int i, String s) {
        if (PatchProxy.proxy(new Object[]{downloadRequest, new Integer(i), s}, this, changeQuickRedirect, false, "onFailed(com.alipay.mobile.framework.service.ext.download.DownloadRequest,int,java.lang.String)", new Class[]{DownloadRequest.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.downloadfail), Toast.LENGTH_SHORT, mH5Page);
        if (mH5Page != null) {
            JSONObject data = new JSONObject();
            data.put("errorMsg", s);
            data.put("status", "failed");
            if (mBridgeContext != null) {
                mBridgeContext.sendBridgeResult(data);
            }
            mH5Page.sendEvent("H5_DOWNLOAD_APK_RESULT", data);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onFinish(DownloadRequest downloadRequest, final String path) {
        if (PatchProxy.proxy(new Object[]{downloadRequest, path}, this, changeQuickRedirect, false, "onFinish(com.alipay.mobile.framework.service.ext.download.DownloadRequest,java.lang.String)", new Class[]{DownloadRequest.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.downloadsuccess), Toast.LENGTH_SHORT, mH5Page);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (!path.trim().toLowerCase().endsWith(".apk")) {
            // not apk, not need go install process
            return;
        }

        // apkSize is sent as a string because it is concatenated onto an empty string.
        if (mH5Page != null) {
            JSONObject data = new JSONObject();
            data.put("url", url);
            data.put("apkSize", "" + H5FileUtil.size(path));
            data.put("status", "success");
            if (mBridgeContext != null) {
                mBridgeContext.sendBridgeResult(data);
            }
            mH5Page.sendEvent("H5_DOWNLOAD_APK_RESULT", data);
        }

        // isAliDomains pages install at once. Other pages get a confirmation dialog, and only
        // while the weakly held activity still exists; if it is gone, no dialog appears and
        // nothing is installed.
        if (isAliDomains) {
            processInstallApk(path);
        } else {
            String title = NebulaBiz.getResources().getString(R.string.install);
            String msg = NebulaBiz.getResources().getString(R.string.h5_install_warn);
            if (mWeakRefActivity != null && mWeakRefActivity.get() != null) {
                installDialog = new AUNoticeDialog(mWeakRefActivity.get(), title, msg, NebulaBiz.getResources().getString(R.string.ok), NebulaBiz.getResources().getString(R.string.cancel), false);
                installDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        H5Log.d(TAG, "onFinish dialog dismissed.");
                    }
                });
                installDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        H5Log.d(TAG, "onFinish user cancel install from dialog");
                        installDialog.dismiss();
                    }
                });
                installDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        H5Log.d(TAG, "onFinish user start install from dialog");
                        // path is captured by the listener, so the install uses the file from this
                        // callback even if later downloads change the fields.
                        processInstallApk(path);
                        installDialog.dismiss();
                    }
                });
                installDialog.show();
            }
        }

        // delete apk while webview/page destroy
        if (mH5Page != null) {
            // Appends the path to this page's list, creating the list on first use, so
            // interceptEvent can delete it when the page closes. For example, two apks finished on
            // one page give a two-entry list under that page's hashCode string.
            List<String> toBeDeletedFiles = downloadApkUrlMap.get(""
                    + mH5Page.hashCode());
            if (toBeDeletedFiles == null) {
                toBeDeletedFiles = new ArrayList<String>();
            }
            toBeDeletedFiles.add(path);
            downloadApkUrlMap.put(""
                    + mH5Page.hashCode(), toBeDeletedFiles);
        }
    }

    /**
     * Neither this preparation callback nor the progress callback below does anything, and neither
     * runs the PatchProxy check.
     */
    @Override
    public void onPrepare(DownloadRequest downloadRequest) {
    }

    @Override
    public void onProgress(DownloadRequest downloadRequest, int i) {
    }

    /**
     * Cancels whichever dialog is still showing when the plugin is released. A cancelled Android
     * dialog is also dismissed, so the download dialog's dismiss listener can still exit a page
     * with no history.
     */
    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRelease()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.cancel();
        }
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.cancel();
        }
    }
}
