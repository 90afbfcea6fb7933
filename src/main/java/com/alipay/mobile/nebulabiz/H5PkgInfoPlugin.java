/*
 * Gives an H5 page bridge actions to check installed Android packages, download an APK through the
 * external download manager, open the system installer, and watch for download-finished and
 * package-added broadcasts. handleEvent sends each action name to a private handler. Each handler
 * checks the event's JSON params and answers through the bridge context, either at once or later
 * from LocalBroadcastManager receivers that reply with sendBridgeResultWithCallbackKept. The
 * plugin is also the DownloadCallback for downloads started by installPP: onFinish rebroadcasts
 * the finished APK locally, the receivers from installPP and isDownloadedPkg match it by download
 * URL, and then the installer is opened. Receivers live in five fields; each is replaced when
 * registered again and all are unregistered in onRelease, while h5Page must be set by onInitialize
 * before installPP or a download callback runs.
 */
package com.alipay.mobile.nebulabiz;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.download.DownloadCallback;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;
import com.alipay.mobile.framework.service.ext.download.ExternalDownloadManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5NebulaFileProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.File;

@SuppressWarnings("deprecation")
public class H5PkgInfoPlugin extends H5SimplePlugin implements DownloadCallback {
    public static final String TAG = "H5PkgInfoPlugin";
    /**
     * Bridge action names matched in handleEvent and added to the event filter in onPrepare.
     */
    public static final String GET_PACKAGE_INFO = "getPackageInfo";
    public static final String IS_DOWNLOADED_PKG = "isDownloadedPkg";
    public static final String IS_INSTALLED_PKG = "isInstalledPkg";
    public static final String INSTALL_PKG = "installPkg";
    public static final String INSTALL_PP = "installPP";

    /**
     * Local broadcast heard only by the receiver from isDownloadedPkg, which reads just its
     * downloadpath extra; nothing in this class sends it.
     */
    public static final String BROADCAST_PP_DOWNLOADED = "alipay.intent.action.PPDOWNLOADFINISHED";

    /**
     * Sent by onFinish with downloadpath and downloadurl extras; the receivers from installPP and
     * isDownloadedPkg compare downloadurl with the URL the page passed in.
     */
    public static final String BROADCAST_H5PP_DOWNLOADED = "alipay.intent.action.H5PPDOWNLOADFINISHED";

    /**
     * Paired with the package data scheme in the filters, so a matching intent's data string has
     * the form package:<name>, which the install receivers compare against.
     */
    public static final String BROADCAST_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";

    public static final String DOWNLOAD_APP = "downloadApp";
    public static final String IS_DOWNLOADING_PKG = "isDownloadingPkg";

    /**
     * Set by isDownloadedPkg; reports any BROADCAST_PP_DOWNLOADED to the page that registered it.
     */
    private BroadcastReceiver mDownloadedPkgReceiver;

    /**
     * Set by isInstalledPkg; answers when the requested package is added.
     */
    private BroadcastReceiver mInstalledPkgReceiver;

    /**
     * Set by isDownloadedPkg; answers BROADCAST_H5PP_DOWNLOADED for the page's URL.
     */
    private BroadcastReceiver mLocalDownloadedPkgReceiver;

    /**
     * Set by installPP; reacts to one fixed package being added.
     */
    private BroadcastReceiver mInstalledPPReceiver;

    /**
     * Set by installPP; answers BROADCAST_H5PP_DOWNLOADED for the URL it downloaded.
     */
    private BroadcastReceiver mDownloadedPPReceiver;

    /**
     * Page this plugin is attached to, used for toasts and for the h5PageJump events sent back to
     * the page.
     */
    private H5Page h5Page = null;

    /**
     * Each matched action goes to its handler and returns true; any other action, downloadApp
     * among them, returns false.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if (GET_PACKAGE_INFO.equals(action)) {
            getPackageInfo(event, bridgeContext);
            return true;
        } else if (IS_DOWNLOADED_PKG.equals(action)) {
            isDownloadedPkg(event, bridgeContext);
            return true;
        } else if (INSTALL_PKG.equals(action)) {
            installPkg(event, bridgeContext);
            return true;
        } else if (IS_INSTALLED_PKG.equals(action)) {
            isInstalledPkg(event, bridgeContext);
            return true;
        } else if (INSTALL_PP.equals(action)) {
            installPP(event, bridgeContext);
            return true;
        } else if (!DOWNLOAD_APP.equals(action) && IS_DOWNLOADING_PKG.equals(action)) {
            getDownloadingStatus(event, bridgeContext);
            return true;
        }
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return super.interceptEvent(event, bridgeContext);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(GET_PACKAGE_INFO);
        filter.addAction(IS_INSTALLED_PKG);
        filter.addAction(INSTALL_PP);
        filter.addAction(INSTALL_PKG);
        filter.addAction(IS_DOWNLOADED_PKG);
        filter.addAction(DOWNLOAD_APP);
        filter.addAction(IS_DOWNLOADING_PKG);
    }

    /**
     * The node is cast to H5Page with no check, so attaching this plugin to any other node type
     * throws ClassCastException.
     */
    @Override
    public void onInitialize(H5CoreNode node) {
        // 初始化所需数据
        h5Page = (H5Page) node;
    }

    /**
     * Replies status true while the external download manager reports downloadUrl as in progress
     * and false otherwise; a missing param object or empty downloadUrl gets INVALID_PARAM instead.
     */
    private void getDownloadingStatus(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject params = event.getParam();
        if (params == null) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        H5Log.d(TAG, "getDownloadingStatus");
        String downloadUrl = params.getString("downloadUrl");
        if (TextUtils.isEmpty(downloadUrl)) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        JSONObject object = new JSONObject();
        ExternalDownloadManager downloadManager = (ExternalDownloadManager) NebulaBiz
            .getExtServiceByInterface(ExternalDownloadManager.class.getName());
        boolean isDownloading = downloadManager.isDownloading(downloadUrl);
        object.put("status", isDownloading);
        bridgeContext.sendBridgeResult(object);

    }

    /**
     * Looks up an installed package and replies with its version. A package that is not installed
     * raises NameNotFoundException, which is answered as a normal result with status false,
     * versionName "0" and versionCode 0, not as an error.
     */
    private void getPackageInfo(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject params = event.getParam();
        if (params == null) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        String packageName = params.getString("packageName");
        if (TextUtils.isEmpty(packageName)) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        H5Log.d(TAG, "GET_PACKAGE_INFO");
        Context context = NebulaBiz.getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            // Flags 0 requests only the basic package fields, which already include versionCode
            // and versionName.
            info = pm.getPackageInfo(packageName, 0);
            if (info != null) {
                H5Log.d(TAG, "versionCode is " + info.versionCode + ", versionName is " + info.versionName);
                JSONObject object = new JSONObject();
                object.put("status", true);
                object.put("versionName", info.versionName);
                object.put("versionCode", info.versionCode);
                bridgeContext.sendBridgeResult(object);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            H5Log.d(TAG, "getPackageInfo NameNotFoundException");
            JSONObject object = new JSONObject();
            object.put("status", false);
            object.put("versionName", "0");
            object.put("versionCode", 0);
            bridgeContext.sendBridgeResult(object);
        }

    }

    /**
     * Starts an APK download of downloadUrl saved as fileName and registers two receivers. One
     * reports the matching finished download; the other replies and opens a view intent carrying
     * appid when one fixed package is added. appid, downloadUrl and fileName are all required.
     */
    private void installPP(final H5Event event, final H5BridgeContext bridgeContext) {
        JSONObject params = event.getParam();
        if (params == null) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        String appid = params.getString("appid");
        final String downloadUrlFromPage = params.getString("downloadUrl");
        final String fileName = params.getString("fileName");
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(downloadUrlFromPage) || TextUtils.isEmpty(fileName)) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        // fileName becomes the download's file name, so it is checked as a path first; a failure
        // gets a status "failed" result with errorMsg, not a bridge error.
        if (!H5SecurityUtil.pathSecurityCheck(fileName)) {
            JSONObject object = new JSONObject();
            object.put("errorMsg", "fileName is illegal");
            object.put("status", "failed");
            bridgeContext.sendBridgeResult(object);
            return;
        }

        H5Log.d(TAG, "INSTALL_PP");
        ExternalDownloadManager downloadManager = (ExternalDownloadManager) NebulaBiz.getExtServiceByInterface(
            ExternalDownloadManager.class.getName());
        // Shown before the duplicate check, so a repeat call for a URL still downloading shows
        // this toast and then the downloading toast.
        NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.ppdownload), Toast.LENGTH_SHORT, h5Page);

        boolean isDownloading = downloadManager.isDownloading(downloadUrlFromPage);
        // A URL already in progress gets only a toast: no bridge reply, no new download and no
        // receivers for this call.
        if (isDownloading) {
            NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT, h5Page);
            H5Log.d(TAG, "file already downloading!");
            return;
        }

        DownloadRequest request = new DownloadRequest();
        request.setDescription(fileName);
        request.setDownloadUrl(downloadUrlFromPage);
        request.setFileName(fileName);
        request.setTitle(fileName);
        request.setShowRunningNotification(true);

        // Passing this plugin as callback routes the download's cancel, failure and finish to
        // onCancel, onFailed and onFinish below.
        downloadManager.addDownload(request, this);

        JSONObject paramObj = new JSONObject();
        paramObj.put("type", "normal");
        paramObj.put("downloadUrl", downloadUrlFromPage);
        // Sent as soon as the download is queued, well before onFinish reports success with
        // h5PageJumpPPDownloadSuccess.
        h5Page.sendEvent("h5PageJumpPPDownload", paramObj);

        // The old receiver is removed first so the field holds a single registration; a later call
        // replaces, not adds to, the earlier listener.
        if (mDownloadedPPReceiver != null) {
            LocalBroadcastManager.getInstance(NebulaBiz.getContext()).unregisterReceiver(mDownloadedPPReceiver);
            mDownloadedPPReceiver = null;
        }

        mDownloadedPPReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                String action = intent.getAction();
                H5Log.d(TAG, "INSTALL_PP " + "isDownloadedPkg");
                if (BROADCAST_H5PP_DOWNLOADED.equals(action)) {
                    String downloadpath = intent.getStringExtra("downloadpath");
                    // 下载的地址
                    String downloadUrl = intent.getStringExtra("downloadurl");
                    H5Log.d(TAG, "INSTALL_PP " + "isDownloadedPkg, " + "downloadpath is " + downloadpath
                            + ", downloadUrl " + downloadUrl + ", downloadUrlFromPage " + downloadUrlFromPage);
                    // onFinish fills downloadurl from the request's own URL, so only a download of
                    // this same URL is reported to this call's bridge context.
                    if (downloadUrl != null && downloadUrl.equals(downloadUrlFromPage)) {
                        H5Log.d(TAG, "INSTALL_PP " + "isDownloadedPkg " + "sendBridgeResultWithCallbackKept");
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("status", true);
                        jsonObj.put("downloadpath", downloadpath);
                        bridgeContext.sendBridgeResultWithCallbackKept(jsonObj);
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_H5PP_DOWNLOADED);
        LocalBroadcastManager.getInstance(NebulaBiz.getContext()).registerReceiver(mDownloadedPPReceiver,
            intentFilter);

        H5Log.d(TAG, "installPP registerDownloadReceiver");

        if (mInstalledPPReceiver != null) {
            LocalBroadcastManager.getInstance(NebulaBiz.getContext()).unregisterReceiver(mInstalledPPReceiver);
            mInstalledPPReceiver = null;
        }

        // Registered with LocalBroadcastManager, so it only sees package-added intents sent
        // through that local manager.
        mInstalledPPReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String pkgName = intent.getDataString();
                H5Log.d(TAG, "INSTALL_PP " + "isInstalledPkg, pkgName is " + pkgName);
                // The data string keeps its package: prefix, so the fixed name is compared in that
                // full form.
                if ("package:com.pp.assistant".equals(pkgName)) {
                    H5Log.d(TAG, "INSTALL_PP " + "isInstalledPkg " + "sendBridgeResultWithCallbackKept");
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("status", true);
                    jsonObj.put("pkgName", pkgName);
                    bridgeContext.sendBridgeResultWithCallbackKept(jsonObj);
                }

                // Runs on the same match as the reply above, after it; the view intent's query
                // carries the page's appid.
                if ("package:com.pp.assistant".equals(pkgName)) {
                    Intent intentH5 = new Intent();
                    Uri mUri = Uri.parse("pp://www.25pp.com/down?ch=zfb" + "&appid=" + appid);
                    intentH5.setData(mUri);
                    intentH5.setAction(Intent.ACTION_VIEW);
                    NebulaBiz.startActivity(null, intentH5);
                }

            }
        };
        IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(BROADCAST_PACKAGE_ADDED);
        // An IntentFilter with no data scheme matches only intents without data, so the package
        // scheme is needed for package-added intents to match.
        pkgFilter.addDataScheme("package");
        LocalBroadcastManager.getInstance(NebulaBiz.getContext()).registerReceiver(mInstalledPPReceiver, pkgFilter);

        H5Log.d(TAG, "installPP registerInstallReceiver");
    }

    /**
     * Opens the system installer for an APK already on disk at downloadPath and replies once. The
     * path must be non-empty, pass pathSecurityCheck and end in .apk after trimming and
     * lowercasing; for example " Game.APK" passes, "game.zip" gets INVALID_PARAM.
     */
    private void installPkg(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject params = event.getParam();
        if (params == null) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        String downloadPath = params.getString("downloadPath");
        if (TextUtils.isEmpty(downloadPath) || !H5SecurityUtil.pathSecurityCheck(downloadPath)
            || !downloadPath.trim().toLowerCase().endsWith(".apk")) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        H5Log.d(TAG, "INSTALL_PKG");
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // The installer is started from the application context, which has no task of its own, so
        // a new task is required.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        H5NebulaFileProvider fileProvider = (H5NebulaFileProvider) H5Utils.getProvider(H5NebulaFileProvider.class.getName());
        // Without the provider no content URI can be built, so the page gets status false at once.
        if (fileProvider == null) {
            H5Log.e(TAG, "H5NebulaFileProvider == null, return");
            JSONObject object = new JSONObject();
            object.put("status", false);
            bridgeContext.sendBridgeResult(object);
            return;
        }

        // The file is shared through the provider's content URI rather than a raw file path.
        Uri contentUri = fileProvider.getUriForFile(new File(downloadPath));
        H5Log.d(TAG, "uri : " + contentUri);
        // Stays false when the URI is null or no activity handles the intent, so both cases reach
        // the page as status false.
        boolean started = false;
        if (contentUri != null) {
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // Lets the installer that receives the intent read the content URI.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                LauncherApplicationAgent.getInstance().getApplicationContext().startActivity(installIntent);
                started = true;
            } catch (ActivityNotFoundException activityNotFoundException) {
                H5Log.e(TAG, "exception detail", activityNotFoundException);
            }
        }
        JSONObject result = new JSONObject();
        result.put("status", started);
        bridgeContext.sendBridgeResult(result);
    }

    /**
     * Registers two receivers and sends nothing at registration. One answers
     * BROADCAST_H5PP_DOWNLOADED when its downloadurl equals the page's downloadUrl; the other
     * answers any BROADCAST_PP_DOWNLOADED.
     */
    private void isDownloadedPkg(final H5Event event, final H5BridgeContext bridgeContext) {
        JSONObject params = event.getParam();
        if (params == null) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        final String downloadUrlFromPage = params.getString("downloadUrl");
        if (TextUtils.isEmpty(downloadUrlFromPage)) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }

        H5Log.d(TAG, "IS_DOWNLOADED_PKG");
        // Both earlier receivers are removed before new ones are built, so each call replaces the
        // previous call's listeners.
        if (mDownloadedPkgReceiver != null) {
            LocalBroadcastManager.getInstance(NebulaBiz.getContext()).unregisterReceiver(mDownloadedPkgReceiver);
            mDownloadedPkgReceiver = null;
        }
        if (mLocalDownloadedPkgReceiver != null) {
            LocalBroadcastManager.getInstance(NebulaBiz.getContext()).unregisterReceiver(mLocalDownloadedPkgReceiver);
            mLocalDownloadedPkgReceiver = null;
        }

        mLocalDownloadedPkgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BROADCAST_H5PP_DOWNLOADED.equals(action)) {
                    String downloadpath = intent.getStringExtra("downloadpath");
                    String downloadUrl = intent.getStringExtra("downloadurl");
                    H5Log.d(TAG, "isDownloadedPkg h5, " + "downloadpath is " + downloadpath
                            + ", downloadUrl " + downloadUrl + ", downloadUrlFromPage " + downloadUrlFromPage);
                    // Only the download whose URL matches the one the page asked about is
                    // reported.
                    if (downloadUrl.equals(downloadUrlFromPage)) {
                        H5Log.d(TAG, "isDownloadedPkg h5 sendBridgeResultWithCallbackKept");
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("status", true);
                        jsonObj.put("downloadpath", downloadpath);
                        bridgeContext.sendBridgeResultWithCallbackKept(jsonObj);
                    }

                }
            }
        };

        mDownloadedPkgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // h5Page and bridgeContext are checked because this callback may run long after
                // registration.
                if (intent == null || intent.getAction() == null || h5Page == null || bridgeContext == null) {
                    return;
                }
                String action = intent.getAction();
                // No URL comparison is made here, so any such broadcast is reported and also sends
                // h5PageJumpPPDownloadSuccess with type pp.
                if(BROADCAST_PP_DOWNLOADED.equals(action)) {
                    String downloadpath = intent.getStringExtra("downloadpath");
                    H5Log.d(TAG, "isDownloadedPkg pp, " + "downloadpath is " + downloadpath);
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("status", true);
                    jsonObj.put("downloadpath", downloadpath);
                    bridgeContext.sendBridgeResultWithCallbackKept(jsonObj);
                    JSONObject paramObj = new JSONObject();
                    paramObj.put("type", "pp");
                    h5Page.sendEvent("h5PageJumpPPDownloadSuccess", paramObj);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_H5PP_DOWNLOADED);
        LocalBroadcastManager.getInstance(NebulaBiz.getContext()).registerReceiver(mLocalDownloadedPkgReceiver,
            intentFilter);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(BROADCAST_PP_DOWNLOADED);
        LocalBroadcastManager.getInstance(NebulaBiz.getContext()).registerReceiver(mDownloadedPkgReceiver,
            intentFilter1);
        H5Log.d(TAG, "isDownloadedPkg registerReceiver");
    }

    /**
     * Registers a receiver that replies status true when packageName is added later. It does not
     * check whether the package is already installed and sends nothing at registration.
     */
    private void isInstalledPkg(H5Event event, final H5BridgeContext bridgeContext) {
        JSONObject params = event.getParam();
        if (params == null) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        final String packageName = params.getString("packageName");
        if (TextUtils.isEmpty(packageName)) {
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        H5Log.d(TAG, "IS_INSTALLED_PKG");
        if (mInstalledPkgReceiver != null) {
            LocalBroadcastManager.getInstance(NebulaBiz.getContext()).unregisterReceiver(mInstalledPkgReceiver);
            mInstalledPkgReceiver = null;
        }

        mInstalledPkgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getDataString() == null) {
                    return;
                }
                String pkgName = intent.getDataString();
                H5Log.d(TAG, "isInstalledPkg, " + "pkgName is " + pkgName);
                // For packageName "a.b" this matches only a data string equal to "package:a.b",
                // not one for "a.bc".
                if (packageName != null && bridgeContext != null && pkgName.equals("package:" + packageName)) {
                    H5Log.d(TAG, "isInstalledPkg " + "sendBridgeResultWithCallbackKept");
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("status", true);
                    jsonObj.put("pkgName", pkgName);
                    bridgeContext.sendBridgeResultWithCallbackKept(jsonObj);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        LocalBroadcastManager.getInstance(NebulaBiz.getContext()).registerReceiver(mInstalledPkgReceiver,
            intentFilter);
        H5Log.d(TAG, "isInstalledPkg registerReceiver");
    }

    /**
     * Nothing is needed when a download starts or makes progress; only the outcome callbacks act.
     */
    @Override
    public void onPrepare(DownloadRequest downloadRequest) {

    }

    @Override
    public void onProgress(DownloadRequest downloadRequest, int i) {

    }

    /**
     * A cancelled download gets only a toast; no bridge reply or broadcast follows.
     */
    @Override
    public void onCancel(DownloadRequest downloadRequest) {
        NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.canceldownload), Toast.LENGTH_SHORT, h5Page);
    }

    /**
     * A failed download gets only a toast, so receivers waiting for the finished broadcast are
     * never triggered.
     */
    @Override
    public void onFailed(DownloadRequest downloadRequest, int i, String s) {
        NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.downloadfail), Toast.LENGTH_SHORT, h5Page);
    }

    /**
     * Shows the success toast. For a path ending in .apk after trimming and lowercasing, it
     * rebroadcasts the path with the request URL, tells the page, and opens the installer as
     * installPkg does. Any other path gets only the toast.
     */
    @Override
    public void onFinish(DownloadRequest downloadRequest, String downloadPath) {
        NebulaBiz.showToast(NebulaBiz.getResources().getString(R.string.downloadsuccess), Toast.LENGTH_SHORT, h5Page);
        if (!TextUtils.isEmpty(downloadPath) && downloadPath.trim().toLowerCase().endsWith(".apk")) {
            Intent intentBroadcast = new Intent();
            // This local broadcast is what the installPP and isDownloadedPkg receivers wait for,
            // so it is sent before any step that can return early.
            intentBroadcast.setAction(BROADCAST_H5PP_DOWNLOADED);
            intentBroadcast.putExtra("downloadpath", downloadPath);
            intentBroadcast.putExtra("downloadurl", downloadRequest.getDownloadUrl());
            LocalBroadcastManager.getInstance(NebulaBiz.getContext()).sendBroadcast(intentBroadcast);

            JSONObject paramObj = new JSONObject();
            paramObj.put("type", "normal");
            h5Page.sendEvent("h5PageJumpPPDownloadSuccess", paramObj);

            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            H5NebulaFileProvider fileProvider = (H5NebulaFileProvider) H5Utils.getProvider(H5NebulaFileProvider.class.getName());
            if (fileProvider == null) {
                H5Log.e(TAG, "H5NebulaFileProvider == null, return");
                // Returning here skips only the installer launch; the broadcast and page event
                // above have already gone out.
                return;
            }

            Uri contentUri = fileProvider.getUriForFile(new File(downloadPath));

            H5Log.d(TAG, "uri : " + contentUri);
            // A null URI or a missing installer activity is only logged; unlike installPkg, no
            // result goes back to the page from here.
            if (contentUri != null) {
                installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    LauncherApplicationAgent.getInstance().getApplicationContext().startActivity(installIntent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    H5Log.e(TAG, "exception detail", activityNotFoundException);
                }
            }
        }
    }

    /**
     * Each receiver is unregistered and its field set to null, so a later handler call finds
     * nothing left to remove and no broadcast reaches a released page's bridge context.
     */
    @Override
    public void onRelease() {
        // unregister all mReceivers
        if (mDownloadedPkgReceiver != null) {
            LocalBroadcastManager.getInstance(NebulaBiz.getContext()).unregisterReceiver(mDownloadedPkgReceiver);
            mDownloadedPkgReceiver = null;
        }
        if (mInstalledPkgReceiver != null) {
            LocalBroadcastManager.getInstance(NebulaBiz.getContext()).unregisterReceiver(mInstalledPkgReceiver);
            mInstalledPkgReceiver = null;
        }

        if (mInstalledPPReceiver != null) {
            LocalBroadcastManager.getInstance(NebulaBiz.getContext()).unregisterReceiver(mInstalledPPReceiver);
            mInstalledPPReceiver = null;
        }
        if (mDownloadedPPReceiver != null) {
            LocalBroadcastManager.getInstance(NebulaBiz.getContext()).unregisterReceiver(mDownloadedPPReceiver);
            mDownloadedPPReceiver = null;
        }
        if (mLocalDownloadedPkgReceiver != null) {
            LocalBroadcastManager.getInstance(NebulaBiz.getContext()).unregisterReceiver(mLocalDownloadedPkgReceiver);
            mLocalDownloadedPkgReceiver = null;
        }
    }

}
