/*
 * Manages the local life of app packages. It stores app records through AppInfoDao, queues package
 * downloads through PackageDownloader, and unzips or patch-installs packages into install
 * directories that AppInstallDao tracks; UrlAppMapDao answers url-to-app lookups. Before records
 * are saved, older stored versions of each app are trimmed down to the "appPoolLimit" config,
 * except the installed version and any app id that is currently protected. updateApp protects the
 * app ids it carries, runs AppUpdater on a background executor, and releases those ids when that
 * call returns. Download, install and cleanup code all derive file locations from InternalUtils,
 * so a package written by one step is found by the next.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.TypeUtils;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoKey;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppRes;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebulax.resource.api.config.ResourceConfigs;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadCallback;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadRequest;
import com.alipay.mobile.nebulax.resource.api.download.PackageInstallCallback;
import com.alipay.mobile.nebulax.resource.api.util.FileUtils;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceDevConfig;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.api.util.ZipUtils;
import com.alipay.mobile.nebulax.resource.biz.receiver.InternalUtils;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoDao;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInstallDao;
import com.alipay.mobile.nebulax.resource.storage.dbdao.UrlAppMapDao;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ResourceAppManagerImpl implements NXResourceAppManager {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "NebulaXRes:AppManager";

    /**
     * Does the actual work of updateApp on a background thread and is built with a reference to
     * this manager.
     */
    private final AppUpdater updater;

    /**
     * Used by installApp to try a patch install before a full unzip, but only when
     * AppPatcher.enablePatch() is on.
     */
    private final AppPatcher patcher;

    /**
     * app's appId need to be protect, which means their relevant local resources must not be deleted when updateApp process is going on.
     */
    private final Set<String> protectedAppIds = new HashSet<>();

    /**
     * Download queue; downloadAppInternal is the only place here that adds to it.
     */
    private final PackageDownloader downloader = new PackageDownloader();

    private final UrlAppMapDao urlAppMapDao = new UrlAppMapDao();

    /**
     * Holds app records per appId and version, while installDao separately maps an app to the
     * directory its package was unpacked into, so a record can exist without an install.
     */
    private final AppInfoDao appInfoDao = new AppInfoDao();

    private final AppInstallDao installDao = new AppInstallDao();

    /**
     * Passes this manager to both helpers. The DAO and downloader fields are already set at this
     * point because Java runs field initializers before the constructor body.
     */
    public ResourceAppManagerImpl() {
        updater = new AppUpdater(this);
        patcher = new AppPatcher(this);
    }

    /**
     * Removes only the downloaded package at the path downloadAppInternal writes to. The install
     * directory and DB rows are left alone.
     */
    private void deleteDownloadPackageInternal(AppInfo appInfo) {
        File filePath = InternalUtils.getDownloadFile(appInfo);
        FileUtils.delete(filePath);
    }

    /**
     * Builds a request from the record's id, version and URL and marks it urgent when
     * isSyncRequestWait is true. A null record returns silently, so a supplied callback is never
     * called.
     */
    private void downloadAppInternal(AppInfo appInfo, boolean isSyncRequestWait, @Nullable PackageDownloadCallback callback) {
        if (appInfo == null) {
            return;
        }

        PackageDownloadRequest request = new PackageDownloadRequest();
        request.setAppId(appInfo.app_id);
        request.setVersion(appInfo.version);
        request.setIsUrgentResource(isSyncRequestWait);

        String downloadUrl;
        // The patch URL is used only when the record carries a non-empty patch and patching is
        // enabled. A record with patch "" falls back to its PACKAGE_URL value.
        if (!TextUtils.isEmpty(appInfo.patch) && AppPatcher.enablePatch()) {
            downloadUrl = appInfo.patch;
        } else {
            downloadUrl = appInfo.getString(AppInfoKey.PACKAGE_URL);
        }

        request.setDownloadUrl(downloadUrl);

        // This is the same path that installApp and deleteDownloadPackageInternal read, so the
        // name and path set here must stay in step with them.
        File filePath = InternalUtils.getDownloadFile(appInfo);
        request.setFileName(filePath.getName());
        request.setFilePath(filePath.getAbsolutePath());

        request.setIsUrgentResource(isSyncRequestWait);
        downloader.addDownload(request, callback);
    }

    private AppInfo getAppInfoInternal(@NonNull AppInfoQuery query) {
        return appInfoDao.getAppInfo(query);
    }

    /**
     * Downloads only when AppInfoUtil.needDownloadApp agrees. isForceRpc makes the request urgent,
     * a null param gives a normal request, and no callback is attached.
     */
    private void handleDownloadApp(AppInfo appInfo, @Nullable UpdateAppParam updateAppParam) {
        if (AppInfoUtil.needDownloadApp(appInfo)) {
            boolean isSyncRequest = updateAppParam != null ? updateAppParam.isForceRpc() : false;
            downloadAppInternal(appInfo, isSyncRequest, null);
        }
    }

    private void handlePoolLimit(@NonNull AppInfoQuery query) {
        synchronized (protectedAppIds) {
            // An app that updateApp is working on is skipped entirely, so its local files are not
            // removed while the update runs.
            if (protectedAppIds.contains(query.appId)) {
                return;
            }
        }

        // 按照本地资源池限制, 对本次传入的appId,进行本地版本过期资源自觉删除
        List<String> sortedAppVersions = appInfoDao.getSortedAppVersions(query);
        if (null != sortedAppVersions) {
            // The default is "3" when no config value is set.
            String appPoolLimitStr = ResourceConfigs.get("appPoolLimit", "3");
            int appPoolLimit = TypeUtils.parseInt(appPoolLimitStr);
            // Example: 5 stored versions with a limit of 3 gives count 2, so list indices 0 and 1
            // are candidates. A limit at or above the list size gives count 0 or less, and nothing
            // is deleted.
            int count = sortedAppVersions.size() - appPoolLimit;
            if (count > 0) {
                NXLogger.d(TAG, query + " getSortedAppVersions " + sortedAppVersions);
                String installedAppVersion = installDao.findInstallAppVersion(query.appId);
                // Skipping the installed version does not widen the window: with count 2 and the
                // installed version at index 0, only index 1 is removed.
                for (int i = 0; i < count; i++) {
                    String needDeleteVersion = sortedAppVersions.get(i);
                    if (installedAppVersion != null && TextUtils.equals(needDeleteVersion, installedAppVersion)) {
                        NXLogger.d(TAG, "not delete installed version for " + query.appId);
                    } else {
                        // Passing false removes just the app record and leaves the install
                        // directory and install row in place.
                        deleteAppRecord(query.appId, needDeleteVersion, false);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the install directory already existed (the DB record is refreshed), when a
     * patch install succeeds, or after a successful unzip. Returns false for null appInfo, when no
     * downloaded package file exists, or when the unzip fails. On a failed unzip or any exception
     * both the install directory and the package are deleted, so the next attempt starts from a
     * fresh download.
     */
    private boolean installApp(AppInfo appInfo) {
        if (appInfo == null) return false;
        boolean result = false;
        try {
            // An existing install directory short-circuits the install: there is no unzip, and the
            // install row is rewritten with this version and path.
            if (InternalUtils.installPathExist(appInfo)) {
                NXLogger.w(TAG, appInfo.app_id + " is install return");
                String installedPath = InternalUtils.getInstalledPath(appInfo);
                installDao.createOrUpdateAppInstalled(appInfo.app_id, appInfo.version, installedPath);
                result = true;
            } else {
                File filePath = InternalUtils.getDownloadFile(appInfo);
                String destFilePath = InternalUtils.getInstalledPath(appInfo);
                NXLogger.d(TAG, "installApp filePath:" + filePath);
                // With no package file, result stays false and nothing is cleaned up.
                if (filePath.exists()) {
                    if (AppPatcher.enablePatch() && patcher.tryPatchInstall(appInfo)) {
                        NXLogger.d(TAG, "patch install success!");
                        result = true;
                    } else {
                        long unzipBegin = System.currentTimeMillis();
                        // Clears a leftover directory so the unzip does not mix stale files with
                        // the new package.
                        if (FileUtils.exists(destFilePath)) {
                            FileUtils.delete(destFilePath);
                        }
                        boolean unZipResult = ZipUtils.unZip(filePath.getAbsolutePath(), destFilePath);
                        long unzipCost = System.currentTimeMillis() - unzipBegin;
                        NXLogger.d(TAG, "installApp " + appInfo.app_id +
                                " unzip (" + unZipResult + ") " + destFilePath + " spend " + unzipCost);
                        // The directory is checked as well, because an unzip that reports success
                        // alone is not treated as installed.
                        if (!unZipResult || !InternalUtils.installPathExist(appInfo)) {
                            NXLogger.e(TAG, "H5_APP_UNZIP fail !unZipResult || !installPathExist() return false");
                            FileUtils.delete(destFilePath);
                            FileUtils.delete(filePath);
                            return false;
                        }
                        // The package is no longer needed once it has been unpacked.
                        FileUtils.delete(filePath);
                        //delete old
                        String oldDir = installDao.getInstalledPath(appInfo.app_id);
                        if (!TextUtils.equals(oldDir, destFilePath)) {
                            FileUtils.delete(oldDir);
                        }
                        installDao.createOrUpdateAppInstalled(appInfo.app_id, appInfo.version, destFilePath);
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            NXLogger.e(TAG, "error", e);
            FileUtils.delete(InternalUtils.getInstalledPath(appInfo));
            FileUtils.delete(InternalUtils.getDownloadFile(appInfo));
        }
        return result;
    }

    /**
     * Uses the set's own lock because updateApp's worker thread removes ids while save calls on
     * other threads may be checking them.
     */
    private void protectApp(String appId) {
        synchronized (protectedAppIds) {
            protectedAppIds.add(appId);
        }
    }

    private void unProtectApp(String appId) {
        synchronized (protectedAppIds) {
            protectedAppIds.remove(appId);
        }
    }

    @Override
    public void deleteAppRecord(String appId, @NonNull String version, boolean deleteInstalledFile) {
        if (deleteInstalledFile) {
            deleteInstallStatus(appId, version);
        }
        appInfoDao.deleteAppInfo(appId, version);
    }

    @Override
    public void deleteDownloadPackage(String appId, @NonNull String version) {
        // Looks up the record first because the package path is derived from AppInfo.
        AppInfoQuery query = new AppInfoQuery(appId).version(version);
        AppInfo appInfo = getAppInfo(query);
        deleteDownloadPackageInternal(appInfo);
    }

    @Override
    public void deleteInstallStatus(String appId, String version) {
        String installedPath;
        // An empty version reaches getInstallPath as null, while deleteAppInstall still receives
        // the original value.
        if (TextUtils.isEmpty(version)) {
            installedPath = getInstallPath(appId, null);
        } else {
            installedPath = getInstallPath(appId, version);
        }

        // With no path there is nothing on disk to delete, but the install row is still removed.
        if (installedPath != null) {
            FileUtils.delete(installedPath);
        }

        installDao.deleteAppInstall(appId, version);
    }

    @Override
    public void downloadApp(String appId, @NonNull String version, boolean needRPC, @Nullable PackageDownloadCallback downloadCallback) {
        AppInfoQuery query = new AppInfoQuery(appId).version(version);
        AppInfo appInfo = getAppInfo(query);
        // A package that is already on disk still gets onFinish, with null as the third argument.
        // needRPC only reaches a request when a download is actually queued.
        if (InternalUtils.isDownloaded(appInfo)) {
            if (downloadCallback != null) { // 虽然已经下载了, 但是还是要回调一下
                downloadCallback.onFinish(appId, version, null);
            }
        } else {
            downloadAppInternal(appInfo, needRPC, downloadCallback);
        }
    }

    @Nullable
    @Override
    public String findInstalledAppVersion(String appId) {
        // Self-heals: if the directory for the recorded version is gone, the stale install row is
        // deleted and null is returned instead of the version.
        String version = installDao.findInstallAppVersion(appId);
        AppInfoQuery query = new AppInfoQuery(appId).version(version);
        AppInfo appInfo = getAppInfo(query);
        if (!InternalUtils.installPathExist(appInfo)) {
            deleteInstallStatus(appId, version);
            return null;
        }
        return version;
    }

    @Override
    public String findUrlMappedAppId(String url) {
        return urlAppMapDao.findUrlMappedAppId(url);
    }

    @Override
    public List<AppInfo> getAllAppInfo(String appId) {
        return appInfoDao.getAllApp(appId);
    }

    @Override
    public Map<String, AppInfo> getAllHighestAppInfo() {
        return appInfoDao.getAllHighestAppInfo();
    }

    @Override
    public Map<String, String> getAllHighestAppVersion() {
        return appInfoDao.getAllHighestAppVersion();
    }

    @Override
    public Map<String, String> getAllHighestLocalReportAppVersion() {
        return appInfoDao.getAllHighestLocalReportAppVersion();
    }

    @Nullable
    @Override
    public AppInfo getAppInfo(@NonNull AppInfoQuery query) {
        return getAppInfoInternal(query);
    }

    @Override
    public String getAppValue(String appId, @NonNull String version, AppInfoKey appValueKey) {
        AppInfoQuery query = new AppInfoQuery(appId).version(version);
        AppInfo appInfo = getAppInfoInternal(query);
        return appInfo != null ? appInfo.getString(appValueKey) : null;
    }

    @Override
    public JSONObject getExtendInfo(String appId, @NonNull String version) {
        AppInfoQuery query = new AppInfoQuery(appId).version(version);
        AppInfo appInfo = getAppInfoInternal(query);
        return appInfo != null ? appInfo.extend_info_jo : null;
    }

    @Override
    public String getHighestVersion(@NonNull AppInfoQuery query) {
        // Version "*" asks the DAO for the highest stored version under the query's other
        // criteria. The method returns null when no record matches.
        query = new AppInfoQuery(query).version("*");
        AppInfo appInfo = getAppInfoInternal(query);
        return appInfo != null ? appInfo.version : null;
    }

    @Override
    public String getInstallPath(String appId, String version) {
        String installedPath = installDao.getInstalledPath(appId, version);
        // The DB path is accepted only if it is non-empty and contains "nebulaInstallApps".
        // Otherwise the path is derived from the stored record and returned even if it is not on
        // disk, because isInstalled validates it separately.
        if (!TextUtils.isEmpty(installedPath) && installedPath.contains("nebulaInstallApps")) {
            if (NXResourceUtils.isDebug()) {
                NXLogger.d(TAG, "getInstalledPath from install DB: " +
                        appId + " " + version + " " + installedPath);
            }
            return installedPath;
        }

        AppInfo appInfo = getAppInfo(new AppInfoQuery(appId).version(version));
        if (appInfo != null) {
            installedPath = InternalUtils.getInstalledPath(appInfo);
            if (NXResourceUtils.isDebug()) {
                NXLogger.d(TAG, "getInstalledPath from appInfo md5: " +
                        appId + " " + version + " " + installedPath);
            }
            return installedPath;
        }

        return null;
    }

    @Override
    public Map<String, String> getInstalledApp() {
        return installDao.getInstalledApp();
    }

    @Override
    public void installApp(String appId, String version, @Nullable PackageInstallCallback callback) {
        final AppInfoQuery query = new AppInfoQuery(appId).version(version);
        final AppInfo appInfo = getAppInfo(query);

        // When the app is already installed, the callback gets true and the record-derived path
        // with no disk work. Otherwise the private installApp runs; with no record it returns
        // false and the callback path is null.
        if (appInfo != null && isInstalled(appId, version)) {
            if (callback != null) {
                callback.onResult(true, InternalUtils.getInstalledPath(appInfo));
            }
        } else {
            boolean result = installApp(appInfo);
            if (callback != null) {
                callback.onResult(result, appInfo == null ? null : InternalUtils.getInstalledPath(appInfo));
            }
        }
    }

    @Override
    public boolean isDownloaded(String appId, String version) {
        // A missing record is passed to InternalUtils.isDownloaded as null.
        return InternalUtils.isDownloaded(getAppInfo(new AppInfoQuery(appId).version(version)));
    }

    @Override
    public boolean isH5App(String appId) {
        // Answers true for any appId without a lookup, as isNebulaApp does.
        return true;
    }

    @Override
    public boolean isInstalled(String appId, @Nullable String version) {
        // Validity is judged on whichever path getInstallPath picks, either from the DB or derived
        // from the record.
        boolean result = InternalUtils.installPathValid(getInstallPath(appId, version));
        if (NXResourceUtils.isDebug()) {
            NXLogger.d(TAG, "isInstalled appId: " + appId + " version: " + version + " isInstalled: " + result);
        }
        return result;
    }

    @Override
    public boolean isNebulaApp(String appId) {
        return true;
    }

    @Override
    public boolean isResourceApp(String appId) {
        return appInfoDao.isResourceApp(appId);
    }

    @Override
    public void refreshUpdateTime(String appId, @NonNull String version) {
        appInfoDao.refreshUpdateTime(new AppInfoQuery(appId).version(version));
    }

    @Override
    public void saveAppInfo(AppInfo appInfo, @Nullable UpdateAppParam updateAppParam) {
        if (appInfo == null) {
            return;
        }
        long saveAppInfoBegin = System.currentTimeMillis();

        // fromPreset skips both pool trimming and downloading. needCompleteDownload needs
        // isDownLoadAmr and a record not marked fromLegacy.
        boolean fromPreset = (updateAppParam != null && updateAppParam.isFromPreset());
        boolean needCompleteDownload = (updateAppParam != null && updateAppParam.isDownLoadAmr() && !appInfo.local.fromLegacy);

        if (!fromPreset) {
            // Trimming runs before the save, so the candidates are the versions already stored. A
            // version that is not yet stored cannot be removed by this call.
            handlePoolLimit(new AppInfoQuery(appInfo.app_id).scene(appInfo.local.scene));
        }
        appInfoDao.saveAppInfo(appInfo, fromPreset);

        if (needCompleteDownload) {
            // Downloads only non-preset records whose package is not already on disk.
            if (!fromPreset && !InternalUtils.isDownloaded(appInfo)) {
                handleDownloadApp(appInfo, updateAppParam);
            }
        }

        long saveAppInfoCost = System.currentTimeMillis() - saveAppInfoBegin;
        NXLogger.d(TAG, "saveAppInfo " + appInfo.app_id + " " + appInfo.version + " used time: " + saveAppInfoCost);
    }

    @Override
    public void saveAppInfoList(Collection<AppInfo> appInfos, @Nullable UpdateAppParam updateAppParam) {
        if (appInfos == null || appInfos.size() == 0) {
            return;
        }
        long saveAppInfoListBegin = System.currentTimeMillis();
        boolean fromPreset = (updateAppParam != null && updateAppParam.isFromPreset());
        // Unlike saveAppInfo, fromLegacy is not checked here, so legacy records are also
        // downloaded when isDownLoadAmr is set.
        boolean needCompleteDownload = updateAppParam != null && updateAppParam.isDownLoadAmr();
        if (!fromPreset) {
            for (AppInfo appInfo : appInfos) {
                handlePoolLimit(new AppInfoQuery(appInfo.app_id).scene(appInfo.local.scene));
            }
        }

        boolean useIterateSaving;
        // The dev switch "nxr_saveAppInfoItr" chooses one save per record instead of a single
        // batch call. useIterateSaving only feeds the log line.
        if (NXResourceDevConfig.devConfigOpen("nxr_saveAppInfoItr")) {
            // saving one by one if open this switch
            for (AppInfo appInfo : appInfos) {
                appInfoDao.saveAppInfo(appInfo, fromPreset);
            }
            useIterateSaving = true;
        } else {
            appInfoDao.saveAppInfoList(appInfos, fromPreset);
            useIterateSaving = false;
        }

        // Downloads start only after every record in the collection has been saved.
        if (needCompleteDownload && !fromPreset) {
            for (AppInfo appInfo : appInfos) {
                if (!InternalUtils.isDownloaded(appInfo)) {
                    handleDownloadApp(appInfo, updateAppParam);
                }
            }
        }
        long saveAppInfoListCost = System.currentTimeMillis() - saveAppInfoListBegin;
        NXLogger.d(TAG, "saveAppInfoList size: " + appInfos.size() + " cost: " + saveAppInfoListCost + " useIterateSaving: " + useIterateSaving);
    }

    @Override
    public void saveAppRes(AppRes appRes, @Nullable UpdateAppParam updateAppParam) {
        NXLogger.d(TAG, "start saveAppRes with updateAppParam: " + updateAppParam);
        if (appRes == null) {
            return;
        }
        long saveAppResBegin = System.currentTimeMillis();
        // The steps run in order: discarded versions are deleted, then new records are saved, then
        // listed apps are removed. A removal can therefore hit a record saved earlier in the same
        // call.
        if (appRes.discardData != null && !appRes.discardData.isEmpty()) {
            NXLogger.d(TAG, "handle discard data: " + appRes.discardData);
            for (Map.Entry<String, List<String>> baseAppInfoListEntry : appRes.discardData.entrySet()) {
                String baseAppId = baseAppInfoListEntry.getKey();
                List<String> baseVersions = baseAppInfoListEntry.getValue();
                if (baseVersions != null && baseVersions.size() > 0) {
                    for (String baseVersion : baseVersions) {
                        // A discarded version loses only its record; its download and install
                        // files are not touched here.
                        appInfoDao.deleteAppInfo(baseAppId, baseVersion);
                    }
                }
            }
        }

        if (appRes.data != null && !appRes.data.isEmpty()) {
            NXLogger.d(TAG, "handle appInfo size: " + appRes.data.size());
            saveAppInfoList(appRes.data, updateAppParam);
        }

        if (appRes.removeAppIdList != null && !appRes.removeAppIdList.isEmpty()) {
            NXLogger.d(TAG, "handle removeAppIdList");
            for (String needRemoveAppId : appRes.removeAppIdList) {
                if (!TextUtils.isEmpty(needRemoveAppId)) {
                    // A query without a version yields a single record, and only that version's
                    // package, directory, install row and record are deleted.
                    AppInfoQuery query = new AppInfoQuery(needRemoveAppId);
                    AppInfo appInfo = getAppInfo(query);
                    if (appInfo != null) {
                        FileUtils.delete(InternalUtils.getDownloadFile(appInfo));
                        FileUtils.delete(InternalUtils.getInstalledPath(appInfo));
                        installDao.deleteAppInstall(appInfo.app_id, appInfo.version);
                        appInfoDao.deleteAppInfo(appInfo.app_id, appInfo.version);
                    }
                }
            }
        }

        long saveAppResCost = System.currentTimeMillis() - saveAppResBegin;
        NXLogger.d(TAG, "saveAppRes cost " + saveAppResCost);
    }

    @Override
    public void updateApp(@NonNull final UpdateAppParam updateAppParam) {
        // "URGENT" or "RPC" is the priority name handed to ExecutorUtils.execute.
        String priority = updateAppParam.isForceRpc() ? "URGENT" : "RPC";
        // copy the app ids so they stay protected while the update runs
        final Set<String> protectSet = new HashSet<>();
        if (updateAppParam.getAppMap() != null) {
            protectSet.addAll(updateAppParam.getAppMap().keySet());
        }

        // The ids are protected before the task is scheduled, so handlePoolLimit calls that race
        // with the update skip them until the worker finishes.
        for (String appId : protectSet) {
            protectApp(appId);
        }

        ExecutorUtils.execute(priority, new Runnable() {
            @Override
            public void run() {
                updater.updateApp(updateAppParam);
                // Ids are released only after updater.updateApp returns on the worker thread.
                for (String appId : protectSet) {
                    unProtectApp(appId);
                }
            }
        });
    }

    @Override
    public void updateAppInfo(String appId, @NonNull String version, String action, Object object) {
        // Forwards action and object to the DAO unchanged, scoped to this appId and version.
        appInfoDao.updateAppInfo(new AppInfoQuery(appId).version(version), action, object);
    }

}
