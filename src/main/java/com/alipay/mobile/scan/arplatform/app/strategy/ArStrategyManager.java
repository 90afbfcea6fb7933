/*
 * Turns a server consult result about VIP AR model packages into local model changes and
 * recognizer updates. handleConsultResResult picks one of four cases: no update, delete only,
 * high-priority adds followed by normal ones, or normal adds only. The ModelFileManager singleton
 * does the file work and version tracking. Each case ends in reloadTargets or a direct listener
 * call, which hands added and deleted model paths to the listener and sets the recognizer's VIP
 * data flag through setVipDataStatus. Results enter only through setConsultResResultPB for the
 * current postcode, and checkStrategyChange swaps the postcode and asks for a new check.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

import android.text.TextUtils;

import com.alipay.distinguishprod.common.service.gw.model.route.VipPkgModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.ConsultResResultPB;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;

import java.util.ArrayList;
import java.util.List;

/**
* @Description: AR动态加裁策略管理器
*/
public class ArStrategyManager {

    public static final String TAG = "ArStrategyManager";

    /**
     * Receives the add and delete path lists; every call site checks it for null because destroy
     * clears it.
     */
    private StrategyManager.OnStrategyPrepareListener listener;
    /**
     * While true, setConsultResResultPB ignores results; destroy and checkStrategyChange set it
     * back to false.
     */
    private volatile boolean prepared = false;
    /**
     * Compared against the postcode of each incoming result, passed to the listener, and replaced
     * by checkStrategyChange.
     */
    private String myPostcode;
    //扫码来源：用于设置vipdata状态
    private String sourceType;

    public ArStrategyManager(String postcode) {
        this.myPostcode = postcode;
    }

    /**
     * Delete paths are resolved from delPgkList before any model is marked deleted, so the lookup
     * still finds them.
     */
    private void handleConsultResResult(ConsultResResultPB result) {
        ModelFileManager modelFileManager = ModelFileManager.getInstance();
        // The first handled result flags the manager as synced, even when it brings no changes.
        if (!modelFileManager.hasSyncWithServer()) {
            modelFileManager.setSyncWithServer(true);
        }
        // 无需更新，获取VIP资源是否加载完成
        if (!modelFileManager.needUpdate(result)) {
            // With nothing to change, the listener is not called and only the VIP flag is
            // refreshed from what is already loaded.
            setVipDataStatus(modelFileManager.isAllVipLoaded());
            return;
        }

        boolean isWifi = NetworkUtils.isWiFiMobileNetwork(AlipayApplication.getInstance()
            .getApplicationContext());
        // On mobile data without the config switch, nothing is marked, the version is not bumped
        // and the VIP flag is left as it was.
        if (!isWifi && !ArConfigManager.getInstance().downloadVipPkgNoWifiConfig()) {
            Logger.d(TAG, "handleConsultResResult: not download vip package in non-wifi network");
            return;
        }

        // model paths to delete
        final List<String> delModelPaths = modelFileManager.getModelPathsByCloudIds(result.delPgkList);

        // Delete-only case: with no packages to add, deletions are marked and the version is
        // bumped at once.
        if (result.addPgkList == null || result.addPgkList.size() <= 0) {
            // only delete
            if (result.delPgkList != null && result.delPgkList.size() > 0) {
                modelFileManager.markDelModels(result.delPgkList, true);
            }
            // With a null add list, reloadTargets only forwards the delete paths and sets the flag
            // from isAllVipLoaded.
            modelFileManager.updateVersion(result.newVersion);
            // not need add new models
            reloadTargets(null, delModelPaths);
            return;
        }

        // add model
        final List<VipPkgModelPB> highPriorityModels = modelFileManager.getHighPriorityModels(result.addPgkList);
        // The add list is split into high and normal priority lists so high-priority models reach
        // the recognizer first.
        final List<VipPkgModelPB> normPriorityModels = modelFileManager.getNormPriorityModels(result.addPgkList);
        // priority first
        if (highPriorityModels != null && highPriorityModels.size() > 0) {
            // add high priority first
            modelFileManager.addNewModels(highPriorityModels, new ModelFileManager.Callback() {
                @Override
                public void onFail(String msg) {
                    // On failure only a log line is written: normal models are not added,
                    // deletions are not marked and the version stays old.
                    Logger.d(TAG, "Failed to add high priority models, msg is " + msg);
                }

                @Override
                public void onSuccess(List<String> paths) {
                    Logger.d(TAG, "Add high priority models success");
                    // reload high priority
                    reloadTargets(paths, null);
                    // add normal priority
                    if (normPriorityModels != null && normPriorityModels.size() > 0) {
                        // Normal models are requested only after the high-priority ones succeed,
                        // so the two downloads run one after the other.
                        ModelFileManager.getInstance()
                            .addNewModels(normPriorityModels, new ModelFileManager.Callback() {
                                @Override
                                public void onFail(String msg) {
                                    Logger.d(TAG,
                                        "Failed to load normal priority models, msg is " + msg);
                                }

                                @Override
                                public void onSuccess(List<String> paths) {
                                    Logger.d(TAG, "Add normal priority models success");
                                    // mark delete models
                                    if (result.delPgkList != null
                                        && result.delPgkList.size() > 0) {
                                        ModelFileManager.getInstance().markDelModels(result.delPgkList, true);
                                    }
                                    // The version is bumped only after both batches succeed, and
                                    // the reload then carries the normal paths plus the deletions.
                                    ModelFileManager.getInstance().updateVersion(result.newVersion);
                                    reloadTargets(paths, delModelPaths);
                                }
                            });
                    } else {
                        // mark delete models
                        if (result.delPgkList != null && result.delPgkList.size() > 0) {
                            ModelFileManager.getInstance().markDelModels(result.delPgkList, true);
                        }
                        // With no normal models, the version is bumped here and the delete paths
                        // go to the listener; the VIP status set by the reload above is kept.
                        ModelFileManager.getInstance().updateVersion(result.newVersion);
                        if (listener != null) {
                            listener.onStrategyPrepare(StrategyType.AR, myPostcode, null, delModelPaths);
                        }
                    }
                }
            });
            // The return keeps the normal-only branch below from also adding models when
            // high-priority models exist.
            return;
        }

        // Normal-only case: the same mark, bump and reload order runs after one successful add.
        if (normPriorityModels != null && normPriorityModels.size() > 0) {
            // normal priority only
            modelFileManager.addNewModels(result.addPgkList, new ModelFileManager.Callback() {
                @Override
                public void onFail(String msg) {
                    Logger.d(TAG, "Failed to add normal priority models, msg is " + msg);
                }

                @Override
                public void onSuccess(List<String> paths) {
                    // mark delete models
                    if (result.delPgkList != null && result.delPgkList.size() > 0) {
                        modelFileManager.markDelModels(result.delPgkList, true);
                    }
                    // If the add fails, onFail only logs, so the version stays old and no deletion
                    // is marked.
                    ModelFileManager.getInstance().updateVersion(result.newVersion);
                    reloadTargets(paths, delModelPaths);
                }
            });
        }
    }

    /**
     * Caps what goes to the listener at the recognizer's VIP capacity and counts what was passed
     * on.
     */
    private void reloadTargets(List<String> addPaths, List<String> delPaths) {
        if (addPaths != null && addPaths.size() > 0) {
            final int currentModelNum = ModelFileManager.getInstance().getCurrentModelNum();
            final int supportMaxVipNum = FalconARKitRecManager.getInstance().supportMaxVipNum();
            if (addPaths.size() + currentModelNum > supportMaxVipNum) {
                //包裹所需要的数量超出了能力阈值的情况，丢弃一部分vipdata数据(后面的抛弃)
                List<String> toAddPaths = new ArrayList<>();
                // Example: capacity 10, current 8 and 5 new paths give 2, so the first 2 paths go
                // on and the last 3 are dropped.
                int temValue = supportMaxVipNum - currentModelNum;
                if (temValue > 0) {
                    // If current already fills capacity (current 12, capacity 10 gives -2),
                    // toAddPaths stays empty and no paths are added.
                    toAddPaths = addPaths.subList(0, Math.min(addPaths.size(), temValue));
                }
                Logger.d(TAG, "reloadTargets: add=" + toAddPaths.size()
                        + ", current=" + currentModelNum + ", capacity=" + supportMaxVipNum);
                if (listener != null) {
                    listener.onStrategyPrepare(StrategyType.AR, myPostcode, toAddPaths, delPaths);
                }
                // Only the paths actually handed on are counted, so the next call sees the real
                // load.
                ModelFileManager.getInstance().increaseCurrentModelNum(toAddPaths.size());
                // When paths were dropped, not all VIP data is loaded and the flag is cleared.
                setVipDataStatus(false);
            } else {
                Logger.d(TAG, "reloadTargets: add=" + addPaths.size()
                        + ", current=" + currentModelNum + ", capacity=" + supportMaxVipNum);
                if (listener != null) {
                    listener.onStrategyPrepare(StrategyType.AR, myPostcode, addPaths, delPaths);
                }
                ModelFileManager.getInstance().increaseCurrentModelNum(addPaths.size());
                // Example: capacity 10, current 4 and 3 paths give 7, which fits, so all 3 go on
                // and the flag is set.
                setVipDataStatus(true);
            }
        } else {
            if (listener != null) {
                listener.onStrategyPrepare(StrategyType.AR, myPostcode, null, delPaths);
            }
            // With no additions, the flag comes from what the file manager reports as loaded.
            setVipDataStatus(ModelFileManager.getInstance().isAllVipLoaded());
        }
    }

    /**
     * The year-skin switch is checked first, then the scan source; either one forces the flag to
     * false whatever isLoadSuccess says.
     */
    private void setVipDataStatus(boolean isLoadSuccess) {
        if (!ArConfigManager.getInstance().isYearSkinEnabled()) {
            Logger.d(TAG, "setVipDataStatus: false, year skin disabled");
            FalconARKitRecManager.getInstance().setVipDataStatus(false);
            return;
        }
        // Any non-empty source type keeps VIP data off; only a null or empty source type lets the
        // loaded state through.
        if (!TextUtils.isEmpty(sourceType)) {
            Logger.d(TAG, "setVipDataStatus: false, sourceType != null");
            FalconARKitRecManager.getInstance().setVipDataStatus(false);
            return;
        }
        Logger.d(TAG, "setVipDataStatus: " + isLoadSuccess);
        FalconARKitRecManager.getInstance().setVipDataStatus(isLoadSuccess);
    }

    /**
     * Dropping the listener means callbacks that finish after this point reach no listener.
     */
    public void destroy() {
        prepared = false;
        listener = null;
    }

    public void setConsultResResultPB(ConsultResResultPB result, String postcode) {
        // A result for another postcode, or one arriving while prepared is true, is dropped
        // without logging.
        if (!prepared && TextUtils.equals(myPostcode, postcode)) {
            Logger.d(TAG, "setConsultResResultPB: result=" + result + ", postcode=" + postcode);
            if (result != null) {
                try {
                    // Exceptions thrown while the result is handled are logged and not rethrown to
                    // the caller.
                    handleConsultResResult(result);
                } catch (Exception e) {
                    Logger.e(TAG, "handleConsultResResult exception", e);
                }
            }
        }
    }

    /** The page's city changed (a refresh): the models are checked for it again. */
    public void checkStrategyChange(String postcode) {
        myPostcode = postcode;
        prepared = false;
        // The postcode and prepared flag are reset before the check, so a result for the new
        // postcode can pass the filter in setConsultResResultPB.
        ModelFileManager.getInstance().checkModelUpdate(this, postcode);
    }

    public void setListener(StrategyManager.OnStrategyPrepareListener listener) {
        this.listener = listener;
    }

    public void setSourceType(final String sourceType) {
        this.sourceType = sourceType;
    }
}
