/*
 * Keeps the on-device recognition model files and their bookkeeping, and builds the ordered list
 * of model paths for the recognizer to load. Shared preferences hold the model set version, the
 * app version recorded with it, a server-sync marker, a fingerprint of the mega model directory
 * and a comma-separated list of package directories awaiting deletion. A consult RPC reports
 * package changes to the caller; new VIP packages download into a temp directory and are then
 * moved into the mega model directory. getModelFileList combines bundled KA, bow and Fu models
 * with downloaded VIP and non-VIP models under a count cap. Deletions are deferred until
 * runDelAction, and every file move or delete in this class runs while holding
 * FalconARKitRecManager.algoLock.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.distinguishprod.common.service.gw.model.route.VipPkgModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.ConsultResResultPB;
import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.rpc.BaseRpc;
import com.alipay.mobile.scan.arplatform.app.rpc.ResourceConsultRpc;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.ArSsdModelConfig;
import com.alipay.mobile.scan.arplatform.config.ArXFuNetModelConfig;
import com.alipay.mobile.scan.arplatform.download.ARResDownloadReq;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manager for model files on device
 */

public class ModelFileManager {
    private static final String TAG = ModelFileManager.class.getSimpleName();

    /**
     * Preference keys: version holds the model set version that needUpdate compares against,
     * clientVersion the app version stored alongside it, and sync the app version at the last
     * server sync.
     */
    private static final String KEY_VERSION = "version";
    private static final String KEY_CLIENT_VERSION = "clientVersion";
    private static final String KEY_SYNC = "sync";

    /**
     * dirMd5 stores the mega directory fingerprint from getMegaDirMd5; delList stores package
     * directory names joined by commas, waiting for runDelAction.
     */
    private static final String KEY_DIR_MD5 = "dirMd5";
    private static final String KEY_DEL_LIST = "delList";

    /**
     * Lazily created single instance; every caller shares the preference handle and the counters
     * below.
     */
    private static ModelFileManager sInstance;

    private APSharedPreferences sharedPrefs;
    /**
     * Set by getModelFileList: true when every VIP file fitted under the cap, false when the list
     * was cut; resetModelNum clears it.
     */
    private boolean isAllVipLoaded;
    /**
     * Number of VIP plus non-VIP paths chosen by the last getModelFileList; bow and Fu files are
     * added after this count is taken.
     */
    private int currModelNum;

    /**
     * Successful downloads in the current addNewModels batch; reset to 0 at the start of each
     * batch and compared with the batch size.
     */
    private int completeCount;

    /**
     * Directory names under the base rec model path: pre holds models unpacked from assets, with
     * bow, fu and ka below it, while fu directly under the base path receives remotely downloaded
     * Fu models.
     */
    private static final String BOW = "bow";
    private static final String FU = "fu";
    private static final String PRE = "pre";
    private static final String KA = "ka";

    /**
     * Asset archive names; each is unpacked into pre/<name> when that directory is missing.
     */
    private static final String FU_MODEL = "fu.zip";
    private static final String BOW_MODEL = "bow.zip";
    private static final String KA_MODEL = "ka.zip";

    /**
     * Priority split: a package with priority above 6 counts as high priority, 6 or below as
     * normal.
     */
    private static final int PRIOR_LOAD_THRESHOLD = 6;
    private static final String LBP_MODEL_MD5 = "ef65d503233eb44feddaa61b66c64e68";
    private static final String XFUNET_MODEL_MD5 = "6e4d6cf58928a684526465e8a0e50218";
    private static final String BOW_MODEL_MD5 = "58a3ec69af9e757dab063920b721a3c2";
    /**
     * Expected checksums for the KA directory: it must yield exactly as many .dat files as there
     * are entries here, each matching one of them.
     */
    private static final String[] KA_MODELS_MD5 = {
            "495f53cc48dee7ae081afe11ca13fc09",
            "f90a3c07e8a2446931d40e0fb286f894",
            "283f456a1187b6f7823c1be1d8d47762",
            "91154ee7d2afb0bfcc3ca77b23d3f8c5",
            "872b1d6c8fbf1716841e4b2969c1d4eb",
            "6e5c663c5fa8ad5b53a2b2946e176f98",
    };

    private ModelFileManager() {
        // Opens the "ARScan" preference file with mode 0 using the application context.
        sharedPrefs = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(), "ARScan", 0);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ModelFileManager getInstance() {
        if (sInstance == null) {
            sInstance = new ModelFileManager();
        }
        return sInstance;
    }

    private void updateMd5(String md5) {
        Logger.d(TAG, "updateMd5 to " + md5);
        putString(KEY_DIR_MD5, md5);
    }

    public String getCurVersion() {
        return getString(KEY_VERSION);
    }

    public String getCurClientVersion() {
        return getString(KEY_CLIENT_VERSION);
    }

    /**
     * Compares the stored fingerprint with a fresh one; TextUtils.equals treats two nulls as
     * equal, so an empty or missing directory that was also null at the last updateVersion reports
     * no change.
     */
    public boolean isMegaDirMd5Changed() {
        String saveMd5 = getString(KEY_DIR_MD5);
        String megaDirMd5 = getMegaDirMd5();
        if (!TextUtils.equals(saveMd5, megaDirMd5)) {
            return true;
        }
        return false;
    }

    /**
     * Requires a non-empty newVersion and at least one package to add or delete. With no stored
     * version it returns true; otherwise both strings are compared as doubles, so a stored "1.9"
     * against a new "1.10" gives 1.10 < 1.9 and returns false.
     */
    public boolean needUpdate(ConsultResResultPB consultRes) {
        if (!TextUtils.isEmpty(consultRes.newVersion)) {
            if ((consultRes.addPgkList != null && !consultRes.addPgkList.isEmpty()) ||
                    (consultRes.delPgkList != null && !consultRes.delPgkList.isEmpty())) {
                String curVersion = getString(KEY_VERSION);
                if (!TextUtils.isEmpty(curVersion)) {
                    try {
                        // A version that fails to parse is swallowed by the catch and the method
                        // falls through to false.
                        double consultVersion = Double.parseDouble(consultRes.newVersion);
                        double curVersionD = Double.parseDouble(curVersion);
                        if (consultVersion > curVersionD) {
                            return true;
                        }
                    } catch (Exception ignore) {
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the consult request and hands its outcome to the strategy manager together with the
     * task stamp, so the manager can match the answer to its request; timeout, exception and error
     * all hand over null.
     */
    public void checkModelUpdate(final ArStrategyManager manager, String taskStamp) {
        final ResourceConsultRpc consultRpc = new ResourceConsultRpc();
        consultRpc.setTaskStamp(taskStamp);
        consultRpc.setOnRpcCallback(new BaseRpc.OnRpcCallback() {
            @Override
            public void onRpcSuccess(Object response) {
                // The callback is detached first on every terminal path before the result is
                // handed over.
                consultRpc.removeOnRpcCallback();
                if (manager != null) {
                    ConsultResResultPB consultResResultPB = (ConsultResResultPB) response;
                    manager.setConsultResResultPB(consultResResultPB, consultRpc.getTaskStamp());
                }
            }

            @Override
            public void onPreExecute() {
                // Pending directory deletions run just before the request goes out.
                runDelAction();
            }

            @Override
            public void onRpcTimeout() {
                consultRpc.removeOnRpcCallback();
                if (manager != null) {
                    // A null result tells the manager that the consult produced no usable answer.
                    manager.setConsultResResultPB(null, consultRpc.getTaskStamp());
                }
            }

            @Override
            public void onRpcException(RpcException e) {
                consultRpc.removeOnRpcCallback();
                if (manager != null) {
                    manager.setConsultResResultPB(null, consultRpc.getTaskStamp());
                }
            }

            @Override
            public void onRpcError(Object error) {
                consultRpc.removeOnRpcCallback();
                if (manager != null) {
                    manager.setConsultResResultPB(null, consultRpc.getTaskStamp());
                }
            }
        });
        consultRpc.composeRequest();
        consultRpc.runRequest(-1L);
    }

    /**
     * Records the new model version together with the current app version, then refreshes the
     * directory fingerprint so isMegaDirMd5Changed reports false until the directory listing
     * changes again.
     */
    public void updateVersion(String version) {
        String curVersion = getCurVersion();
        String clientVersion = getCurClientVersion();
        String newClientVersion = AlipayUtils.getProductVersion();
        Logger.d(TAG, "Update version to " + version + "/" + newClientVersion +
                ", previous " + curVersion + "/" + clientVersion);
        putString(KEY_VERSION, version);
        putString(KEY_CLIENT_VERSION, newClientVersion);
        // The fingerprint excludes names still in the delete list, so it must be taken with that
        // list in its current state.
        updateMd5(getMegaDirMd5());
    }

    /**
     * Only version keys go; with no stored version, needUpdate returns true for the next consult
     * that carries any package change. Fingerprint and sync marker are kept.
     */
    public void clearVersion() {
        removeString(KEY_VERSION);
        removeString(KEY_CLIENT_VERSION);
    }

    public void deleteModelFiles() {
        Logger.d(TAG, "deleteModelFiles()");
        // File removal happens while holding the same lock that runDelAction and
        // handleAllModelsDownloaded use.
        synchronized (FalconARKitRecManager.algoLock) {
            String recModelDir = ARResourceCenter.getInstance().getBaseRecModelPath();
            if (recModelDir != null) {
                FileUtil.deleteDir(new File(recModelDir), false);
            }
        }
    }

    /**
     * Joins the non-empty pkgValue entries with commas; with append set, the stored list follows
     * the new names. Example: new [a, "", b] and stored "c" give "a,b,c". A null or empty input
     * leaves the stored list untouched even when append is false.
     */
    public void markDelModels(List<VipPkgModelPB> delList, boolean append) {
        if (delList != null && !delList.isEmpty()) {
            Logger.d(TAG, "markDelModels: " + Arrays.toString(delList.toArray()));
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < delList.size(); i++) {
                VipPkgModelPB pkg = delList.get(i);
                if (!TextUtils.isEmpty(pkg.pkgValue)) {
                    if (builder.length() == 0) {
                        builder.append(pkg.pkgValue);
                    } else {
                        builder.append(",").append(pkg.pkgValue);
                    }
                }
            }
            String oldDelList = getString(KEY_DEL_LIST);
            if (append && !TextUtils.isEmpty(oldDelList)) {
                // The comma is added only when new names exist, so all-empty pkgValues plus stored
                // "c" give "c" with no leading comma.
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(oldDelList);
            }
            putString(KEY_DEL_LIST, builder.toString());
        }
    }

    /**
     * Deletes each listed directory under the mega model path and then clears the list. An
     * exception is logged, and if it occurs before the clear the list stays for a later call.
     */
    public void runDelAction() {
        try {
            String delList = getString(KEY_DEL_LIST);
            if (!TextUtils.isEmpty(delList)) {
                String[] delArray = delList.split(",");
                if (delArray.length > 0) {
                    synchronized (FalconARKitRecManager.algoLock) {
                        int total = delArray.length;
                        int deleteCount = 0;
                        int notExist = 0;
                        String megaModelDir = ARResourceCenter.getInstance().getBaseMegaRecModelPath();
                        for (String dirName : delArray) {
                            File dirFile = new File(megaModelDir, dirName);
                            if (dirFile.exists()) {
                                FileUtil.deleteDir(dirFile, true);
                                Logger.d(TAG, "Delete " + dirFile.getAbsolutePath());
                                deleteCount++;
                            } else {
                                notExist++;
                            }
                        }
                        Logger.d(TAG, "runDelAction: deleted " + deleteCount +
                                ", not exist " + notExist + ", total " + total);
                    }
                }
                // The list is cleared even when some names no longer exist, so missing directories
                // are never retried.
                putString(KEY_DEL_LIST, "");
            }
        } catch (Exception e) {
            Logger.e(TAG, "runDelAction exception", e);
        }
    }

    /**
     * Get all downloaded model file paths
     */

    public List<String> getModelFileList() {
        List<String> result = new ArrayList<>();
        String megaModelDir = ARResourceCenter.getInstance().getBaseMegaRecModelPath();
        String recModelDir = ARResourceCenter.getInstance().getBaseRecModelPath();
        // Either base path unknown means no model files at all: an empty list, with currModelNum
        // and isAllVipLoaded left as they were.
        if (megaModelDir == null || recModelDir == null) {
            return result;
        }
        // Only .dat and .freakdb files count as VIP model files.
        final List<String> suffixList = Arrays.asList(".dat", ".freakdb");
        // The cap applies to VIP and non-VIP files together; a reported maximum of zero or less
        // falls back to 100.
        int supportMaxVipNum = FalconARKitRecManager.getInstance().supportMaxVipNum();
        if (supportMaxVipNum <= 0) {
            supportMaxVipNum = 100;
        }
        // Packages marked for deletion but not yet removed are skipped, so they are never loaded.
        Set<String> delModelSet = new HashSet<>();
        String delList = getString(KEY_DEL_LIST);
        if (!TextUtils.isEmpty(delList)) {
            delModelSet.addAll(Arrays.asList(delList.split(",")));
        }

        // 所有在 mega_rec_model 下的 vip 模型文件
        List<String> vipModelFileList = new ArrayList<>();
        // Only the first package directory holding a .viplist19 file supplies the order; once one
        // is found, later directories are not searched. listFiles gives no ordering guarantee, so
        // which one is first depends on the file system.
        List<String> vipOrderFileList = new ArrayList<>();
        // 非 vip 模型文件
        List<String> nonVipModelFileList = new ArrayList<>();

        File megaModelFile = new File(megaModelDir);
        File[] modelListFiles = megaModelFile.listFiles();
        if (modelListFiles != null) {
            for (File modelDir : modelListFiles) {
                if (delModelSet.contains(modelDir.getName())) {
                    continue;
                }
                List<String> modelFileList = new ArrayList<>();
                FileUtil.findFilesInDirWithSuffixList(modelDir.getAbsolutePath(),
                        suffixList, false, modelFileList);
                vipModelFileList.addAll(modelFileList);
                if (vipOrderFileList.isEmpty()) {
                    FileUtil.findFilesInDir(modelDir.getAbsolutePath(),
                            ".viplist19", false, vipOrderFileList);
                }
            }
        }
        if (!vipOrderFileList.isEmpty()) {
            // Without an order file the VIP list keeps the directory listing order.
            sortVipModelFiles(vipModelFileList, vipOrderFileList);
        }
        // Non-VIP directories contribute only .dat files.
        File[] nonVipPathList = ARResourceCenter.getInstance().getNonVipDirList();
        if (nonVipPathList != null) {
            for (File nonVipModelDir : nonVipPathList) {
                List<String> modelFileList = new ArrayList<>();
                FileUtil.findFilesInDir(nonVipModelDir.getAbsolutePath(),
                        ".dat", false, modelFileList);
                nonVipModelFileList.addAll(modelFileList);
            }
        }

        // KA models go to the front of the VIP list, so they count against the cap and survive
        // truncation. Example: cap 100 with 6 KA and 120 other VIP files gives 126, the first 100
        // are kept, isAllVipLoaded becomes false and no room is left for non-VIP files.
        appendKAModels(vipModelFileList, true);
        Logger.d(TAG, "vipNum=" + vipModelFileList.size() + ", nonVipNum=" + nonVipModelFileList.size() +
                ", supportMaxVipNum=" + supportMaxVipNum);
        if (vipModelFileList.size() > supportMaxVipNum) {
            isAllVipLoaded = false;
            result.addAll(vipModelFileList.subList(0, supportMaxVipNum));
        } else {
            isAllVipLoaded = true;
            result.addAll(vipModelFileList);
        }
        // With 6 KA and 30 VIP files under a cap of 100, spare is 64 and up to 64 non-VIP files
        // follow.
        int spare = supportMaxVipNum - result.size();
        if (spare > 0) {
            // The end index is the smaller of spare and the list size, keeping subList in range.
            result.addAll(nonVipModelFileList.subList(0, spare > nonVipModelFileList.size() ? nonVipModelFileList.size() : spare));
        }
        //获取当前需要加载的模型个数
        this.currModelNum = result.size();
        // Bow and Fu files are prepended after currModelNum is taken and are not subject to the
        // cap; the final order is Fu, bow, KA, VIP, then non-VIP.
        appendBowModel(result, true);
        //判断识别框架是否要加载fu模型
        if (ArConfigManager.getInstance().isArActivityOpened()) {
            appendFuModels(result, true);
        }
        return result;
    }

    /**
     * 重置模型数量
     */
    public void resetModelNum(){
        // Clears both counters that getModelFileList sets.
        this.isAllVipLoaded = false;
        this.currModelNum = 0;
    }

    public int getCurrentModelNum(){
        return this.currModelNum;
    }

    /**
     * Adds the delta as given; a negative delta lowers the count and no bounds are applied.
     */
    public void increaseCurrentModelNum(int incrementdelta){
        this.currModelNum += incrementdelta;
    }
    public boolean isAllVipLoaded() {
        return this.isAllVipLoaded;
    }

    /**
     * 根据本地配置按顺序对vip模型路径列表进行排序
     * @param vipModelList 待排序的 vip 模型路径列表
     * @param vipList vip 顺序配置文件列表
     */
    private void sortVipModelFiles(List<String> vipModelList, List<String> vipList) {
        long start = System.currentTimeMillis();
        Logger.d(TAG, "sortVipModelFiles: vipOrderFileList=" + Arrays.toString(vipList.toArray()));
        // Only the first order file found is read, one model file name per line.
        String vipFilePath = vipList.get(0);
        final Map<String, Integer> vipModelSeq = new HashMap<>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(vipFilePath));
            String line;
            int seq = 0;
            // Each non-empty trimmed line gets the next sequence number; blank lines do not use
            // one. Lines "a.dat", "", "b.dat" give a=0, b=1, and a repeated name keeps its later
            // number because put overwrites.
            while ((line = br.readLine()) != null) {
                String vipFileName = line.trim();
                if (!TextUtils.isEmpty(vipFileName)) {
                    vipModelSeq.put(vipFileName, seq);
                    seq++;
                }
            }
        } catch (Exception e) {
            // A read failure part-way keeps the entries read so far and still sorts with them.
            Logger.e(TAG, "Failed to read vip order file", e);
        } finally {
            IOUtil.closeStream(br);
        }

        // An empty or unreadable order file leaves the list in listing order.
        if (vipModelSeq.isEmpty()) {
            Logger.d(TAG, "sortVipModelFiles: empty vip order file");
            return;
        }

        // Compares by bare file name, not full path; unlisted names get Integer.MAX_VALUE and sort
        // after every listed one. Collections.sort is stable, so unlisted files keep their
        // relative order: [x, b.dat, a.dat] with a=0, b=1 becomes [a.dat, b.dat, x].
        Collections.sort(vipModelList, new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                String lhsModelFileName = new File(lhs).getName();
                String rhsModelFileName = new File(rhs).getName();

                Integer lhsSeq = Integer.MAX_VALUE;
                Integer rhsSeq = Integer.MAX_VALUE;
                if (vipModelSeq.containsKey(lhsModelFileName)) {
                    lhsSeq = vipModelSeq.get(lhsModelFileName);
                }
                if (vipModelSeq.containsKey(rhsModelFileName)) {
                    rhsSeq = vipModelSeq.get(rhsModelFileName);
                }
                return lhsSeq.compareTo(rhsSeq);
            }
        });

        Logger.d(TAG, "sortVipModelFiles: cost " + (System.currentTimeMillis() - start));
    }

    /**
     * True only when the stored marker equals the current app version, so after an app upgrade it
     * stays false until setSyncWithServer(true) is called.
     */
    public boolean hasSyncWithServer() {
        String lastSyncP = getString(KEY_SYNC);
        String curP = AlipayUtils.getProductVersion();
        return TextUtils.equals(curP, lastSyncP);
    }

    public void setSyncWithServer(boolean sync) {
        if (sync) {
            String curP = AlipayUtils.getProductVersion();
            putString(KEY_SYNC, curP);
        } else {
            // Clearing writes an empty string rather than removing the key.
            putString(KEY_SYNC, "");
        }
    }

    /**
     * Yields <base>/pre for a null model and <base>/pre/<model> otherwise, or null when the base
     * rec model path is unknown.
     */
    private String getPreInstallModelPath(String model) {
        String recModelDir = ARResourceCenter.getInstance().getBaseRecModelPath();
        if (recModelDir == null) {
            return null;
        }
        String path;
        if (model == null) {
            path = recModelDir + File.separator + PRE;
        } else {
            path = recModelDir + File.separator + PRE + File.separator + model;
        }
        return path;
    }

    /**
     * Remote Fu downloads live in <base>/fu, separate from the asset-unpacked <base>/pre/fu.
     */
    private String getRemoteFuModelPath() {
        String recModelDir = ARResourceCenter.getInstance().getBaseRecModelPath();
        if (recModelDir == null) {
            return null;
        }
        return recModelDir + File.separator + FU;
    }

    /**
     * Runs at most twice: it unpacks the asset if the directory is missing, collects .dat files
     * recursively and checks them against KA_MODELS_MD5. On success they are inserted at index 0;
     * on a first failure the directory is deleted so the next pass unpacks afresh. A second
     * failure adds nothing.
     */
    private void appendKAModels(List<String> fileList, boolean recursive) {
        do {
            Logger.d(TAG, "appendKAModels: retryOnFailure=" + recursive);
            List<String> kaModelFilePathList = new ArrayList<>();
            List<String> kaModelMd5List = new ArrayList<>();
            kaModelMd5List.addAll(Arrays.asList(KA_MODELS_MD5));
            String kaModelDir = getPreInstallModelPath(KA);
            if (kaModelDir == null) {
                Logger.d(TAG, "appendKAModels: path==null");
                break;
            }
            File dirFile = new File(kaModelDir);
            if (!dirFile.exists()) {
                // The unzip result is not checked here; a failed unpack shows up later as a count
                // mismatch in checkModelFilesMd5.
                unzipAssetToPath(KA_MODEL, kaModelDir);
            }
            String suffix = ".dat";
            FileUtil.findFilesInDir(kaModelDir, suffix, true, kaModelFilePathList);
            if (checkModelFilesMd5(kaModelFilePathList, kaModelMd5List)) {
                Logger.d(TAG, "Append " + kaModelFilePathList.size() +
                        " KA models: " + JSON.toJSONString(kaModelFilePathList));
                fileList.addAll(0, kaModelFilePathList);
                break;
            }
            if (!recursive) {
                break;
            }
            Logger.d(TAG, "Failed to append KA model, clean up and try again");
            FileUtil.deleteDir(dirFile, true);
            // The recursive flag doubles as the single-retry flag, so the loop ends after the
            // second pass.
            recursive = false;
        } while (true);
    }

    /**
     * Same two-pass unpack, verify and retry flow as appendKAModels, but only files ending in
     * _bow_0.dat are collected and exactly one is expected.
     */
    private void appendBowModel(List<String> fileList, boolean recursive) {
        do {
            Logger.d(TAG, "appendBowModel: retryOnFailure=" + recursive);
            List<String> bowModelFilePathList = new ArrayList<>();
            List<String> bowModelMd5List = new ArrayList<>();
            bowModelMd5List.add(BOW_MODEL_MD5);
            String bowModelDir = getPreInstallModelPath(BOW);
            if (bowModelDir == null) {
                Logger.d(TAG, "appendBowModel: path==null");
                break;
            }
            File dirFile = new File(bowModelDir);
            if (!dirFile.exists()) {
                unzipAssetToPath(BOW_MODEL, bowModelDir);
            }
            String bowModelSuffix = "_bow_0.dat";
            FileUtil.findFilesInDir(bowModelDir, bowModelSuffix, true, bowModelFilePathList);
            if (checkModelFilesMd5(bowModelFilePathList, bowModelMd5List)) {
                Logger.d(TAG, "Append " + bowModelFilePathList.size() +
                        " bow model: " + JSON.toJSONString(bowModelFilePathList));
                fileList.addAll(0, bowModelFilePathList);
                break;
            }
            if (!recursive) {
                break;
            }
            Logger.d(TAG, "Failed to append bow model, clean up and try again");
            FileUtil.deleteDir(dirFile, true);
            recursive = false;
        } while (true);
    }

    // 是否注入xFuNet的model模型
    private void appendFuModels(List<String> fileList, boolean recursive) {
        do {
            Logger.d(TAG, "appendFuModels: retryOnFailure=" + recursive);
            List<String> fuModelFilePathList = new ArrayList<>();
            List<String> fuModelMd5List = new ArrayList<>();
            String fuModelDir = getPreInstallModelPath(FU);
            String fuRemoteModelDir = getRemoteFuModelPath();
            if (fuModelDir == null || fuRemoteModelDir == null) {
                Logger.e(TAG, "appendFuModels: model path==null");
                break;
            }
            File dirFile = new File(fuModelDir);
            if (!dirFile.exists()) {
                unzipAssetToPath(FU_MODEL, fuModelDir);
            }
            String lbpModelSuffix = "_1_5.lbp19";
            FileUtil.findFilesInDir(fuModelDir, lbpModelSuffix, true, fuModelFilePathList);
            fuModelMd5List.add(LBP_MODEL_MD5);
            String xFuNetModelSuffix = "_1_5.xfunet19";

            ArXFuNetModelConfig arXFuNetModelConfig = ArConfigManager.getInstance().getArXFuNetModelConfig();
            if (arXFuNetModelConfig != null) {
                // The remote file name is <base>/fu/<cloudId>_1_5.xfunet19, so a config with a new
                // cloudId points to a new file.
                String xFuNetRemoteModelPath = fuRemoteModelDir + File.separator + arXFuNetModelConfig.cloudId + xFuNetModelSuffix;
                if (new File(xFuNetRemoteModelPath).exists()) {
                    fuModelFilePathList.add(xFuNetRemoteModelPath);
                    fuModelMd5List.add(arXFuNetModelConfig.md5);
                } else {
                    // Until the configured remote model exists, the bundled xFuNet model is used;
                    // older remote xFuNet files are removed and a background download starts,
                    // which a later call picks up.
                    FileUtil.findFilesInDir(fuModelDir, xFuNetModelSuffix, true, fuModelFilePathList);
                    fuModelMd5List.add(XFUNET_MODEL_MD5);
                    deleteModelFilesWithSuffix(fuRemoteModelDir, xFuNetModelSuffix);
                    downloadModelFile(arXFuNetModelConfig.cloudId, arXFuNetModelConfig.md5, xFuNetRemoteModelPath, false);
                }
            } else {
                // 无远端配置时加载内置xFuNet模型
                FileUtil.findFilesInDir(fuModelDir, xFuNetModelSuffix, true, fuModelFilePathList);
                fuModelMd5List.add(XFUNET_MODEL_MD5);
            }
            // ssd model download
            String ssdModelSuffix = "_1_5.ssd19";
            ArSsdModelConfig arSsdModelConfig = ArConfigManager.getInstance().getArSsdModelConfig();
            // The ssd model has no bundled fallback: when the remote file is missing, nothing is
            // added for it this time and only the download starts.
            if (arSsdModelConfig != null) {
                String ssdRemoteModelPath = fuRemoteModelDir + File.separator + arSsdModelConfig.cloudId + ssdModelSuffix;
                if (new File(ssdRemoteModelPath).exists()) {
                    fuModelFilePathList.add(ssdRemoteModelPath);
                    fuModelMd5List.add(arSsdModelConfig.md5);
                } else {
                    // 删除远端多余的ssd模型
                    deleteModelFilesWithSuffix(fuRemoteModelDir, ssdModelSuffix);
                    downloadModelFile(arSsdModelConfig.cloudId, arSsdModelConfig.md5, ssdRemoteModelPath, false);
                }
             }
            // All collected Fu files must pass together, or none is appended.
            if (checkModelFilesMd5(fuModelFilePathList, fuModelMd5List)) {
                fileList.addAll(0, fuModelFilePathList);
                Logger.d(TAG, "Append " + fuModelFilePathList.size() +
                        " Fu models: " + Arrays.toString(fuModelFilePathList.toArray()));
                break;
            }
            if (!recursive) {
                break;
            }
            Logger.d(TAG, "Failed to append fu models, clean up and try again");
            // A failed check wipes both pre/fu and the remote fu directory, so the retry unpacks
            // the bundled models again and starts new remote downloads.
            FileUtil.deleteDir(dirFile, true);
            FileUtil.deleteDir(new File(fuRemoteModelDir), true);
            recursive = false;
        } while (true);
    }

    /**
     * Finds matching files recursively under the directory and deletes each one; directories
     * themselves remain.
     */
    private void deleteModelFilesWithSuffix(String modelDir, String suffix) {
        List<String> fileList = new ArrayList<>();
        FileUtil.findFilesInDir(modelDir, suffix, true, fileList);
        for (String path : fileList) {
            FileUtil.deleteFile(new File(path));
        }
    }

    /**
     * Opens the named asset, makes sure the destination ends with "/" and unpacks into it; any
     * exception is logged and reported as false.
     */
    private boolean unzipAssetToPath(String zipName, String path) {
        boolean result = false;
        Logger.d(TAG, "unzipAssetToPath: assetName=" + zipName + ", dstPath=" + path);
        try {
            InputStream is = AlipayApplication.getInstance().getApplicationContext().getAssets().open(zipName);
            String dstPath = path;
            if (!path.endsWith("/")) {
                dstPath += "/";
            }
            result = FileUtil.unzip(is, dstPath);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to unzip assets", e);
        }
        return result;
    }

    /**
     * Keeps only packages whose directory does not yet exist under the mega model path; a null
     * input gives an empty list.
     */
    private static List<VipPkgModelPB> filterExistedVipPkgs(List<VipPkgModelPB> addList) {
        List<VipPkgModelPB> vipKModels = new ArrayList<>();
        if (addList != null) {
            for (VipPkgModelPB item : addList) {
                if (!isVipPkgExisted(item.pkgValue)) {
                    vipKModels.add(item);
                }
            }
        }
        return vipKModels;
    }

    /**
     * Recreates an empty temp directory, drops packages already on disk and starts one
     * unzip-on-download per remaining package into tmp/<cloudId>. With nothing left to fetch, the
     * callback gets onSuccess(null) at once.
     */
    public void addNewModels(List<VipPkgModelPB> addList, final Callback callback) {
        String tmpDirPath = createTempDir();
        if (tmpDirPath == null) {
            Logger.d(TAG, "addNewModels, failed to create temp directory");
            return;
        }

        addList = filterExistedVipPkgs(addList);
        completeCount = 0;
        // The batch size passed to each download is the filtered count, and resourceReady compares
        // completeCount with it.
        int size = addList.size();
        if (size == 0) {
            Logger.d(TAG, "addNewModels: addList already exists");
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        for (int i = 0; i < addList.size(); i++) {
            String cloudId = addList.get(i).pkgValue;
            String cloudMd5 = addList.get(i).md5;
            if (!TextUtils.isEmpty(cloudId)) {
                String cloudDir = new File(tmpDirPath, cloudId).getAbsolutePath();
                // Packages with an empty pkgValue are not downloaded.
                downloadSingleModel(cloudId, cloudMd5, cloudDir, size, callback);
            }
        }
    }

    /**
     * Each success increments the shared completeCount; the one that reaches totalCount starts the
     * move. With three packages, the third resourceReady triggers handleAllModelsDownloaded. Any
     * failure reports onFail and deletes the temp directory. The return value is whatever
     * startDownload gives back.
     */
    private String downloadSingleModel(final String cloudId, String cloudMd5, String cloudDir, final int totalCount,
                                       final Callback callback) {
        ARResDownloadReq downloadReq = new ARResDownloadReq.Builder().
                cloudId(cloudId).unzipOnDownload(true).extractDir(cloudDir).
                md5(cloudMd5).callback(new ARResourceCenter.ARResourceCallback() {

            @Override
            public void resourceTimeout() {
            }

            @Override
            public void resourceReady(String readyId, boolean unzip) {
                completeCount++;
                Logger.d(TAG, "addNewModels: # " + cloudId + " finished, " + completeCount + "/" + totalCount + " in total");
                if (completeCount >= totalCount) {
                    Logger.d(TAG, "All models downloaded!");
                    handleAllModelsDownloaded(callback);
                }
            }

            @Override
            public void resourceFailure(String cloudId, String errCode, Object... extra) {
                Logger.d(TAG, "addNewModels: # " + cloudId + " failed, errCode is " + errCode);
                if (callback != null) {
                    callback.onFail("# " + cloudId + " failed");
                }
                cleanUpAndCancelTasksInFlight();
            }

            @Override
            public void resourceDownloading(double progress) {
            }
        }).build();
        return ARResourceCenter.getInstance().startDownload(downloadReq);
    }

    /**
     * Runs on the task executor while holding algoLock, moving each temp entry into the mega model
     * directory. A destination that already exists is left as is but its model files are still
     * reported; a failed rename reports onFail, deletes the temp directory and stops. On success
     * the callback receives the .dat and .freakdb files from every moved or existing package.
     */
    private void handleAllModelsDownloaded(final Callback callback) {
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (FalconARKitRecManager.algoLock) {
                        List<String> suffixList = Arrays.asList(".dat", ".freakdb");
                        List<String> addedModelFileList = new ArrayList<>();
                        String tmpDirPath = getTempDirPath();
                        // With no temp directory, the callback still gets onSuccess with an empty
                        // list.
                        if (tmpDirPath != null) {
                            File tmpDir = new File(tmpDirPath);
                            if (tmpDir.isDirectory() && tmpDir.exists()) {
                                Logger.d(TAG, "handleAllModelsDownloaded, about to move model files to final directory");
                                for (File newModelFile : tmpDir.listFiles()) {
                                    File dstPath = new File(ARResourceCenter.getInstance().getBaseMegaRecModelPath(), newModelFile.getName());
                                    if (dstPath.exists()) {
                                        List<String> fileList = new ArrayList<>();
                                        FileUtil.findFilesInDirWithSuffixList(dstPath.getAbsolutePath(), suffixList, false, fileList);
                                        addedModelFileList.addAll(fileList);
                                        Logger.d(TAG, "File " + dstPath + " already exists");
                                    } else {
                                        // Creates the mega model directory when this is its first
                                        // package.
                                        if (!dstPath.getParentFile().exists()) {
                                            dstPath.getParentFile().mkdirs();
                                        }
                                        // File.renameTo reports failure by returning false rather
                                        // than throwing.
                                        boolean moveSuccess = newModelFile.renameTo(dstPath);
                                        if (moveSuccess) {
                                            Logger.d(TAG, "Move file to " + dstPath + " succeeded");
                                            List<String> fileList = new ArrayList<>();
                                            FileUtil.findFilesInDirWithSuffixList(dstPath.getAbsolutePath(), suffixList, false, fileList);
                                            addedModelFileList.addAll(fileList);
                                        } else {
                                            if (callback != null) {
                                                callback.onFail("Failed to move file " + newModelFile);
                                            }
                                            cleanUpAndCancelTasksInFlight();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(addedModelFileList);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "handleAllModelsDownloaded exception", e);
                    if (callback != null) {
                        callback.onFail("Move file exception, " + e);
                    }
                }
            }
        });
    }

    /**
     * Get model paths by vip pkg list, the underlying assumption is that
     * each vip pkg is downloaded under mega_rec_model path
     */
    public List<String> getModelPathsByCloudIds(List<VipPkgModelPB> vipPkgList) {
        // A null input or unknown mega model path gives null; otherwise the list may be empty when
        // no package directory exists.
        if (vipPkgList == null) {
            return null;
        }
        String megaModelDir = ARResourceCenter.getInstance().getBaseMegaRecModelPath();
        if (megaModelDir == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (VipPkgModelPB vipModel : vipPkgList) {
            String modelName = vipModel.pkgValue;
            if (TextUtils.isEmpty(modelName)) {
                continue;
            }
            File modelDir = new File(megaModelDir, modelName);
            if (!modelDir.exists() || !modelDir.isDirectory()) {
                continue;
            }
            File[] files = modelDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Only direct children are listed, and the lower-cased name check accepts .DAT
                    // and .FREAKDB as well.
                    if (name != null && (name.toLowerCase().endsWith(".dat") || name.toLowerCase().endsWith(".freakdb"))) {
                        return true;
                    }
                    return false;
                }
            });
            if (files != null) {
                for (File modelFile : files) {
                    result.add(modelFile.getAbsolutePath());
                }
            }
        }
        return result;
    }

    /**
     * Deletes the whole temp directory, including any files downloaded so far in the batch.
     */
    private void cleanUpAndCancelTasksInFlight() {
        String tmpDirPath = getTempDirPath();
        if (tmpDirPath != null) {
            FileUtil.deleteDir(new File(tmpDirPath), true);
        }
    }

    /**
     * Temp directory is <root>/tmp; an existing one is emptied first so each batch starts clean.
     * Null when the root path is unknown.
     */
    private static String createTempDir() {
        String tmpDirPath = null;
        String recModelDir = ARResourceCenter.getInstance().getRootDirPath();
        if (recModelDir != null) {
            File tmpDir = new File(recModelDir, "tmp");
            if (tmpDir.exists()) {
                FileUtil.deleteDir(tmpDir, false);
            }
            tmpDir.mkdirs();
            tmpDirPath = tmpDir.getAbsolutePath();
        }
        return tmpDirPath;
    }

    /**
     * Same path as createTempDir but without touching the file system.
     */
    private String getTempDirPath() {
        String tmpDirPath = null;
        String recModelDir = ARResourceCenter.getInstance().getRootDirPath();
        if (recModelDir != null) {
            File tmpDir = new File(recModelDir, "tmp");
            tmpDirPath = tmpDir.getAbsolutePath();
        }
        return tmpDirPath;
    }

    /**
     * Presence of the package directory alone counts as existing; its contents are not checked.
     */
    private static boolean isVipPkgExisted(String pkgName) {
        boolean result = false;
        String recModelDir = ARResourceCenter.getInstance().getBaseMegaRecModelPath();
        if (recModelDir != null && pkgName != null) {
            File pkgFile = new File(recModelDir, pkgName);
            result = pkgFile.exists();
        }
        return result;
    }

    /**
     * Get vip pkg models whose priority is above the threshold
     */
    public List<VipPkgModelPB> getHighPriorityModels(List<VipPkgModelPB> candidateModels) {
        // Priority 7 and above passes; with getNormPriorityModels the two split the non-null
        // entries, so priority 6 goes to the normal list.
        return getVipPkgModels(candidateModels, new VipModelFilter() {
            @Override
            public boolean accept(VipPkgModelPB vipPkgModelPB) {
                if (vipPkgModelPB != null && vipPkgModelPB.priority > PRIOR_LOAD_THRESHOLD) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 获取低优先级的模型列表
     * @param candidateModels 要操作的模型列表
     * @return 低优先级的模型列表
     */
    public List<VipPkgModelPB> getNormPriorityModels(List<VipPkgModelPB> candidateModels) {
        return getVipPkgModels(candidateModels, new VipModelFilter() {
            @Override
            public boolean accept(VipPkgModelPB vipPkgModelPB) {
                if (vipPkgModelPB != null && vipPkgModelPB.priority <= PRIOR_LOAD_THRESHOLD) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A null input returns null rather than an empty list; null entries are dropped by both
     * filters shown.
     */
    private static List<VipPkgModelPB> getVipPkgModels(List<VipPkgModelPB> candidateModels, VipModelFilter filter) {
        List<VipPkgModelPB> result = null;
        if (candidateModels == null) {
            return null;
        }
        result = new ArrayList<>();
        for (VipPkgModelPB candidate : candidateModels) {
            if (filter.accept(candidate)) {
                result.add(candidate);
            }
        }
        return result;
    }

    /**
     * Each write is committed immediately after being put.
     */
    private void putString(String key, String value) {
        sharedPrefs.putString(key, value);
        sharedPrefs.commit();
    }

    /**
     * Returns null when the key has never been written.
     */
    private String getString(String key) {
        return sharedPrefs.getString(key, null);
    }

    private void removeString(String key) {
        sharedPrefs.remove(key);
        sharedPrefs.commit();
    }

    /**
     * Lists the mega model directory, removes names pending deletion, sorts the rest and hashes
     * their concatenation. Entries b, a, c with delete list "c" hash "ab". Null when the path is
     * unknown, the directory is missing or it has no entries.
     */
    private String getMegaDirMd5() {
        String md5 = null;
        String delList = getString(KEY_DEL_LIST);
        List<String> megaFileList = new ArrayList<>();
        if (!TextUtils.isEmpty(delList)) {
            megaFileList.addAll(Arrays.asList(delList.split(",")));
        }
        String megaModelDir = ARResourceCenter.getInstance().getBaseMegaRecModelPath();
        if (megaModelDir == null) {
            return md5;
        }
        File megaModelFile = new File(megaModelDir);
        if (megaModelFile.exists() && megaModelFile.isDirectory()) {
            String[] megaFileArray = megaModelFile.list();
            if (megaFileArray == null || megaFileArray.length <= 0) {
                return md5;
            }
            List<String> dirList = new ArrayList<>(Arrays.asList(megaFileArray));
            Logger.d(TAG, "getMegaDirMd5: dirList=" + Arrays.toString(dirList.toArray()) +
                    ", excludedList=" + Arrays.toString(megaFileList.toArray()));
            dirList.removeAll(megaFileList);
            // Sorting makes the fingerprint independent of listing order.
            Collections.sort(dirList);
            StringBuilder sb = new StringBuilder();
            for (String name : dirList) {
                sb.append(name);
            }
            md5 = MD5Util.encrypt(sb.toString());
        }
        return md5;
    }

    interface VipModelFilter {
        boolean accept(VipPkgModelPB vipPkgModelPB);
    }

    /**
     * onSuccess receives null when nothing needed downloading, otherwise the model file paths of
     * the added packages.
     */
    interface Callback {
        void onSuccess(List<String> addList);

        void onFail(String msg);
    }

    // 检查模型md5是否正确
    private boolean checkModelFilesMd5(List<String> modelFilePathList, List<String> modelMd5List) {
        // The file count must equal the checksum count; a bundled directory with an extra or
        // missing file fails here.
        if (modelFilePathList.size() != modelMd5List.size()) {
            Logger.d(TAG, "checkModelFilesMd5: size not match");
            return false;
        }
        // Each file must match any expected checksum, ignoring case, not its paired one: files [x,
        // y] against [A, B] pass with x=B and y=A. A file whose checksum comes back null is passed
        // over by the continue rather than rejected.
        for (String modelFilePath : modelFilePathList) {
            boolean matched = false;
            File modelFile = new File(modelFilePath);
            String md5 = Md5Utils.genFileMd5sum(modelFile);
            if (md5 == null) {
                continue;
            }
            for (String modelMd5 : modelMd5List) {
                if (modelMd5.equalsIgnoreCase(md5)) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                Logger.d(TAG, "checkModelFilesMd5: md5 not match for file " + modelFilePath);
                return false;
            }
        }
        return true;
    }

    /**
     * Starts a background download whose callbacks only log, so nothing is returned or waited for;
     * cloudDir is the target path and isZip is passed as the unzip flag.
     */
    private void downloadModelFile(String cloudId, String cloudMd5, String cloudDir, boolean isZip) {
        ARResDownloadReq downloadReq = new ARResDownloadReq.Builder().
                cloudId(cloudId).unzipOnDownload(isZip).extractDir(cloudDir).
                md5(cloudMd5).callback(new ARResourceCenter.ARResourceCallback() {

            @Override
            public void resourceTimeout() {
            }

            @Override
            public void resourceReady(String cloudId, boolean unzip) {
                Logger.d(TAG, "Finished downloading " + cloudId);
            }

            @Override
            public void resourceFailure(String cloudId, String errCode, Object... extra) {
                Logger.d(TAG, "Failed to download model file: " + cloudId + ", errCode: " + errCode);
            }

            @Override
            public void resourceDownloading(double progress) {
            }
        }).build();
        ARResourceCenter.getInstance().startDownload(downloadReq);
    }
}
