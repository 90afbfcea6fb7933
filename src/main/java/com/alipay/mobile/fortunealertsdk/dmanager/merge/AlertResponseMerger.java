/*
 * Decides, per card floor, whether freshly fetched alert data should replace the cached copy, and
 * combines cached and fresh card, data and log models. mergeDataModel runs an ordered chain of
 * checks on the cached and new data models and records the verdict in a DataModelMergeStatus. When
 * the new model carries sub-models it hands off to mergeSubDataModels, which calls mergeDataModel
 * again for each sub-model through mergeSubDataModel and folds every result into the parent
 * status. Only the top-level call writes the verdict into the shared ResponseChangeStatus. The
 * static helpers combine lists keyed by cardTypeId or key, and on a key clash the new entry wins.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.merge;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.finaggexpbff.alert.CardModelEntryPB;
import com.alipay.finaggexpbff.alert.CardMtrAbTestEntryPB;
import com.alipay.finaggexpbff.alert.CardScmItemsEntryPB;
import com.alipay.finaggexpbff.alert.ConfigModelEntryPB;
import com.alipay.finaggexpbff.alert.DataModelEntryPB;
import com.alipay.finaggexpbff.alert.LogModelEntryPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertLogModelOp;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertOp;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.DataModelMergeStatus;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseChangeStatus;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseStorage;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;

import java.util.ArrayList;
import java.util.List;

public final class AlertResponseMerger {
    /**
     * Looked up only when a fallback model meets a positive maxAge, then reused by later calls on
     * the same instance.
     */
    private TimeService timeService;

    /**
     * Compares the cached model dataModelEntryPB (timestamp j) with the new model
     * dataModelEntryPB2 (timestamp j2) for the floor at index i with cardTypeId str; z is true
     * only for the top-level call, which records the outcome in responseChangeStatus.
     */
    @NonNull
    public final DataModelMergeStatus mergeDataModel(AlertRequestContext alertRequestContext, boolean z, ResponseChangeStatus responseChangeStatus, int i, String str, CardModelEntryPB cardModelEntryPB, CardModelEntryPB cardModelEntryPB2, ResponseStorage responseStorage, ConfigModelEntryPB configModelEntryPB, long j, long j2, DataModelEntryPB dataModelEntryPB, DataModelEntryPB dataModelEntryPB2) {
        DataModelMergeStatus dataModelMergeStatus = new DataModelMergeStatus();
        // A cached model counts only if its success is exactly TRUE, so a cached failure is
        // treated as absent and any successful new model replaces it.
        DataModelEntryPB dataModelEntryPB3 = (dataModelEntryPB == null || Boolean.TRUE.equals(dataModelEntryPB.success)) ? dataModelEntryPB : null;
        // With nothing cached and nothing new, mergedDataModel ends up null further down.
        if (dataModelEntryPB3 == null && dataModelEntryPB2 == null) {
            dataModelMergeStatus.dataChanged = false;
        } else if (dataModelEntryPB2 == null) {
            dataModelMergeStatus.dataChanged = false;
        } else if (dataModelEntryPB2.success == null || !dataModelEntryPB2.success.booleanValue()) {
            AlertLogger.debug("AlertResponseProcessor", alertRequestContext, "mergeDataModel,cardTypeId=" + str + ",newModel is not success,use old");
            dataModelMergeStatus.dataChanged = false;
        } else if (dataModelEntryPB3 == null) {
            dataModelMergeStatus.timeChanged = true;
            dataModelMergeStatus.dataChanged = true;
        } else if (j2 < j) {
            AlertLogger.debug("AlertResponseProcessor", alertRequestContext, "mergeDataModel,cardTypeId=" + str + ",newTimestamp < curTimestamp,use old;newTimestamp=" + j2 + ",curTimestamp=" + j);
            dataModelMergeStatus.dataChanged = false;
        } else if (dataModelEntryPB2.subModels != null) {
            mergeSubDataModels(alertRequestContext, responseChangeStatus, i, str, cardModelEntryPB, cardModelEntryPB2, responseStorage, configModelEntryPB, j, j2, dataModelEntryPB3, dataModelEntryPB2, dataModelMergeStatus);
        } else if (dataModelEntryPB2.pbResult == null && TextUtils.isEmpty(dataModelEntryPB2.jsonResult) && (AlertUtils.equals(dataModelEntryPB2.tag, dataModelEntryPB3.tag) || Boolean.TRUE.equals(dataModelEntryPB2.isIncremental))) {
            dataModelMergeStatus.timeChanged = true;
            dataModelMergeStatus.dataChanged = false;
        } else if (dataModelEntryPB2.isFallback == null || !dataModelEntryPB2.isFallback.booleanValue()) {
            dataModelMergeStatus.timeChanged = true;
            dataModelMergeStatus.dataChanged = true;
        } else {
            AlertLogger.debug("AlertResponseProcessor", alertRequestContext, "mergeDataModel,cardTypeId=" + str + ",newModel isFallback");
            // A fallback model replaces the cached one only when the cache is older than maxAge
            int i2 = 0;
            if (configModelEntryPB != null && configModelEntryPB.clientConfig != null && configModelEntryPB.clientConfig.maxAge != null) {
                i2 = configModelEntryPB.clientConfig.maxAge.intValue();
            }
            boolean z2;
            if (i2 < 0) {
                AlertLogger.info("AlertResponseProcessor", alertRequestContext, str + ",maxAge<0,isCardDataModelNeedReplace=true");
                z2 = true;
            } else if (i2 == 0) {
                AlertLogger.info("AlertResponseProcessor", alertRequestContext, str + ",maxAge==0,isCardDataModelNeedReplace=false");
                z2 = false;
            } else {
                if (this.timeService == null) {
                    this.timeService = (TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TimeService.class.getName());
                }
                long serverTime = this.timeService.getServerTime();
                Long l = responseStorage.localTimestampMap.get(str);
                if (l == null) {
                    l = 0L;
                }
                // The cache age is server time minus the stored local timestamp for this card,
                // e.g. maxAge=300, serverTime=10000, cacheTime=9500 gives 500 > 300, so replace; a
                // missing timestamp counts as 0, which makes the age the whole server time.
                z2 = i2 < serverTime - l.longValue();
                AlertLogger.info("AlertResponseProcessor", alertRequestContext, str + ",maxAge=" + i2 + ",cacheTime=" + l + ",curTime=" + serverTime + ",isCardDataModelNeedReplace=" + z2);
            }
            dataModelMergeStatus.dataChanged = z2;
            // A fallback either replaces both data and time or neither.
            dataModelMergeStatus.timeChanged = dataModelMergeStatus.dataChanged;
        }
        // If the sub-model merge did not already build a result, the verdict picks the new model
        // or the filtered cached one, which may be null.
        if (dataModelMergeStatus.mergedDataModel == null) {
            if (dataModelMergeStatus.dataChanged) {
                dataModelMergeStatus.mergedDataModel = dataModelEntryPB2;
            } else {
                dataModelMergeStatus.mergedDataModel = dataModelEntryPB3;
            }
        }
        // Nested sub-model calls pass false so that only the parent verdict for the floor is
        // recorded.
        if (z) {
            if (dataModelMergeStatus.timeChanged) {
                responseChangeStatus.timeChangedFloors.add(str);
            } else {
                // Removing the card when unchanged keeps the set in line with this verdict.
                responseChangeStatus.timeChangedFloors.remove(str);
            }
            if (dataModelMergeStatus.dataChanged) {
                responseChangeStatus.changedFloors.add(Integer.valueOf(i));
                // The recorded timestamp follows whichever model was kept: j2 when the new data is
                // taken, otherwise the cached j.
                responseChangeStatus.dataTimestamp.put(str, Long.valueOf(j2));
            } else {
                responseChangeStatus.dataTimestamp.put(str, Long.valueOf(j));
            }
        }
        return dataModelMergeStatus;
    }

    /**
     * Appends every cached card model whose cardTypeId is absent from the new response, after the
     * new entries and in cached order; cards in the new response keep their new version. The new
     * response's cardModel list is dereferenced and appended to without checks, so it must be
     * non-null.
     */
    public static void mergeCardModels(ResponseStorage responseStorage, AlertResponse alertResponse) {
        if (responseStorage != null && responseStorage.responsePB != null && responseStorage.responsePB.result != null && responseStorage.responsePB.result.cardModel != null) {
            List<CardModelEntryPB> list = responseStorage.responsePB.result.cardModel;
            List<CardModelEntryPB> list2 = alertResponse.responsePB.result.cardModel;
            for (CardModelEntryPB cardModelEntryPB : list) {
                if (AlertUtils.getCardModel(cardModelEntryPB.cardTypeId, list2) == null) {
                    list2.add(cardModelEntryPB);
                }
            }
        }
    }

    /**
     * Reached only when the cached model is successful, j2 >= j and the new model has a non-null
     * subModels list; the new model's alertOp JSON picks between a per-key merge, a full replace
     * or keeping the cached data.
     */
    private void mergeSubDataModels(AlertRequestContext alertRequestContext, ResponseChangeStatus responseChangeStatus, int i, String str, CardModelEntryPB cardModelEntryPB, CardModelEntryPB cardModelEntryPB2, ResponseStorage responseStorage, ConfigModelEntryPB configModelEntryPB, long j, long j2, DataModelEntryPB dataModelEntryPB, DataModelEntryPB dataModelEntryPB2, DataModelMergeStatus dataModelMergeStatus) {
        // Without an alertOp the new model is taken whole.
        if (TextUtils.isEmpty(dataModelEntryPB2.alertOp)) {
            AlertLogger.info("AlertResponseProcessor", "mergeSubDataModels,newModel.alertOp is empty,data changed");
            dataModelMergeStatus.timeChanged = true;
            dataModelMergeStatus.dataChanged = true;
            return;
        }
        AlertOp alertOp = null;
        // A parse failure is logged and leaves alertOp null, which keeps the cached data.
        try {
            alertOp = JSON.parseObject(dataModelEntryPB2.alertOp, AlertOp.class);
        } catch (Exception e) {
            AlertLogger.warn("AlertResponseProcessor", "mergeDataModel,parse alertOp fail", e);
        }
        if (alertOp == null) {
            AlertLogger.warn("AlertResponseProcessor", "mergeDataModel,parse alertOp fail,data not changed");
            dataModelMergeStatus.dataChanged = false;
        } else if (alertOp.merge != null && alertOp.merge.contains("subModels")) {
            ArrayList arrayList = new ArrayList();
            if (dataModelEntryPB.subModels != null) {
                // A cached sub-model with no new counterpart goes through mergeDataModel with a
                // null new model, so it is kept unchanged.
                for (DataModelEntryPB dataModelEntryPB3 : dataModelEntryPB.subModels) {
                    if (dataModelEntryPB3 != null) {
                        mergeSubDataModel(alertRequestContext, responseChangeStatus, i, str, cardModelEntryPB, cardModelEntryPB2, responseStorage, configModelEntryPB, j, j2, dataModelMergeStatus, arrayList, dataModelEntryPB3, AlertUtils.getDataModel(dataModelEntryPB3.key, dataModelEntryPB2.subModels));
                    }
                }
            }
            // A new-only key goes through with a null cached model, so it counts as changed
            // whenever its success is TRUE.
            for (DataModelEntryPB dataModelEntryPB4 : dataModelEntryPB2.subModels) {
                if (dataModelEntryPB4 != null && AlertUtils.getDataModel(dataModelEntryPB4.key, dataModelEntryPB.subModels) == null) {
                    mergeSubDataModel(alertRequestContext, responseChangeStatus, i, str, cardModelEntryPB, cardModelEntryPB2, responseStorage, configModelEntryPB, j, j2, dataModelMergeStatus, arrayList, null, dataModelEntryPB4);
                }
            }
            // The combined model is built only when some sub-model changed: it takes the new
            // model's fields but swaps in the merged sub-model list. Otherwise mergeDataModel
            // falls back to the cached model.
            if (dataModelMergeStatus.dataChanged) {
                dataModelMergeStatus.mergedDataModel = new DataModelEntryPB(dataModelEntryPB2);
                dataModelMergeStatus.mergedDataModel.subModels = arrayList;
            }
        } else if (alertOp.replace != null && alertOp.replace.contains("subModels")) {
            AlertLogger.info("AlertResponseProcessor", "mergeDataModel,alertop is replace subModels");
            dataModelMergeStatus.timeChanged = true;
            dataModelMergeStatus.dataChanged = true;
        } else {
            dataModelMergeStatus.dataChanged = false;
        }
    }

    /**
     * Runs mergeDataModel on one pair of sub-models with z=false and the parent's floor, card and
     * timestamps. Flags are only ever raised, never cleared, so a single changed sub-model marks
     * the whole parent as changed.
     */
    private void mergeSubDataModel(AlertRequestContext alertRequestContext, ResponseChangeStatus responseChangeStatus, int i, String str, CardModelEntryPB cardModelEntryPB, CardModelEntryPB cardModelEntryPB2, ResponseStorage responseStorage, ConfigModelEntryPB configModelEntryPB, long j, long j2, DataModelMergeStatus dataModelMergeStatus, List<DataModelEntryPB> list, DataModelEntryPB dataModelEntryPB, DataModelEntryPB dataModelEntryPB2) {
        DataModelMergeStatus mergeDataModel = mergeDataModel(alertRequestContext, false, responseChangeStatus, i, str, cardModelEntryPB, cardModelEntryPB2, responseStorage, configModelEntryPB, j, j2, dataModelEntryPB, dataModelEntryPB2);
        if (mergeDataModel.timeChanged) {
            dataModelMergeStatus.timeChanged = true;
        }
        if (mergeDataModel.dataChanged) {
            dataModelMergeStatus.dataChanged = true;
        }
        // Pairs where both sides are missing or unusable yield null and are left out of the list.
        if (mergeDataModel.mergedDataModel != null) {
            list.add(mergeDataModel.mergedDataModel);
        }
    }

    /**
     * Returns the first non-null item whose key equals str by TextUtils.equals, so a null key
     * matches a null key; returns null for a null list or when nothing matches.
     */
    private static CardScmItemsEntryPB findScmItemByKey(List<CardScmItemsEntryPB> list, String str) {
        if (list != null) {
            for (CardScmItemsEntryPB cardScmItemsEntryPB : list) {
                if (cardScmItemsEntryPB != null && TextUtils.equals(str, cardScmItemsEntryPB.key)) {
                    return cardScmItemsEntryPB;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Unions old items (list) with new items (list2) by key. If either list is null, the other
     * list is returned as the same instance. Old positions are kept but take the new item when
     * keys match, new-only keys are appended, and null elements are dropped. Example: old [x1,y1]
     * and new [y2,z2] give [x1,y2,z2].
     */
    private static List<CardScmItemsEntryPB> mergeScmItems(List<CardScmItemsEntryPB> list, List<CardScmItemsEntryPB> list2) {
        if (list == null && list2 == null) {
            return null;
        }
        if (list == null) {
            return list2;
        }
        if (list2 == null) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        for (CardScmItemsEntryPB cardScmItemsEntryPB : list) {
            if (cardScmItemsEntryPB != null) {
                CardScmItemsEntryPB findScmItemByKey = findScmItemByKey(list2, cardScmItemsEntryPB.key);
                if (findScmItemByKey == null) {
                    arrayList.add(cardScmItemsEntryPB);
                } else {
                    arrayList.add(findScmItemByKey);
                }
            }
        }
        for (CardScmItemsEntryPB cardScmItemsEntryPB2 : list2) {
            if (cardScmItemsEntryPB2 != null && findScmItemByKey(list, cardScmItemsEntryPB2.key) == null) {
                arrayList.add(cardScmItemsEntryPB2);
            }
        }
        return arrayList;
    }

    /**
     * Same lookup as findScmItemByKey, applied to MTR A/B test entries.
     */
    private static CardMtrAbTestEntryPB findMtrAbTestByKey(List<CardMtrAbTestEntryPB> list, String str) {
        if (list != null) {
            for (CardMtrAbTestEntryPB cardMtrAbTestEntryPB : list) {
                if (cardMtrAbTestEntryPB != null && TextUtils.equals(str, cardMtrAbTestEntryPB.key)) {
                    return cardMtrAbTestEntryPB;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Same key-based union as mergeScmItems: old order is kept, new entries win on a key clash and
     * new-only keys are appended.
     */
    private static List<CardMtrAbTestEntryPB> mergeMtrAbTests(List<CardMtrAbTestEntryPB> list, List<CardMtrAbTestEntryPB> list2) {
        if (list == null && list2 == null) {
            return null;
        }
        if (list == null) {
            return list2;
        }
        if (list2 == null) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        for (CardMtrAbTestEntryPB cardMtrAbTestEntryPB : list) {
            if (cardMtrAbTestEntryPB != null) {
                CardMtrAbTestEntryPB findMtrAbTestByKey = findMtrAbTestByKey(list2, cardMtrAbTestEntryPB.key);
                if (findMtrAbTestByKey == null) {
                    arrayList.add(cardMtrAbTestEntryPB);
                } else {
                    arrayList.add(findMtrAbTestByKey);
                }
            }
        }
        for (CardMtrAbTestEntryPB cardMtrAbTestEntryPB2 : list2) {
            if (cardMtrAbTestEntryPB2 != null && findMtrAbTestByKey(list, cardMtrAbTestEntryPB2.key) == null) {
                arrayList.add(cardMtrAbTestEntryPB2);
            }
        }
        return arrayList;
    }

    /**
     * Combines the current log model with the new one, which is dereferenced and must be non-null.
     * Without an alertOp the new model is returned as is. Otherwise the result starts from the
     * current model, takes the new tag and alertOp, then applies the fields named in merge and
     * after that those in replace. Unknown field names are ignored.
     */
    public static LogModelEntryPB mergeLogModel(LogModelEntryPB logModelEntryPB, LogModelEntryPB logModelEntryPB2) {
        AlertLogModelOp alertLogModelOp;
        LogModelEntryPB logModelEntryPB3;
        LogModelEntryPB logModelEntryPB4 = logModelEntryPB2;
        if (!TextUtils.isEmpty(logModelEntryPB4.alertOp)) {
            try {
                alertLogModelOp = JSON.parseObject(logModelEntryPB4.alertOp, AlertLogModelOp.class);
            } catch (Exception e) {
                AlertLogger.warn("AlertResponseProcessor", "parse logmodel alertop", e);
                alertLogModelOp = null;
            }
            // An unparsable alertOp keeps the current log model
            if (alertLogModelOp == null) {
                return logModelEntryPB;
            }
            // Edits go to a new LogModelEntryPB built from the current one rather than to the
            // current object itself.
            LogModelEntryPB logModelEntryPB5 = new LogModelEntryPB(logModelEntryPB);
            logModelEntryPB5.tag = logModelEntryPB4.tag;
            logModelEntryPB5.alertOp = logModelEntryPB4.alertOp;
            if (!AlertUtils.isEmpty(alertLogModelOp.merge)) {
                for (String str : alertLogModelOp.merge) {
                    if (TextUtils.equals(str, "scm")) {
                        // scm is a single value, so merging it simply takes the new one.
                        logModelEntryPB5.scm = logModelEntryPB4.scm;
                    } else if (TextUtils.equals(str, "scmItems")) {
                        logModelEntryPB5.scmItems = mergeScmItems(logModelEntryPB.scmItems, logModelEntryPB4.scmItems);
                    } else if (TextUtils.equals(str, "mtrAbTest")) {
                        logModelEntryPB5.mtrAbTest = mergeMtrAbTests(logModelEntryPB.mtrAbTest, logModelEntryPB4.mtrAbTest);
                    }
                }
            }
            // Replace runs after merge, so a field named in both lists ends up with the new value
            // taken as is.
            if (!AlertUtils.isEmpty(alertLogModelOp.replace)) {
                for (String str2 : alertLogModelOp.replace) {
                    if (TextUtils.equals(str2, "scm")) {
                        logModelEntryPB5.scm = logModelEntryPB4.scm;
                    } else if (TextUtils.equals(str2, "scmItems")) {
                        logModelEntryPB5.scmItems = logModelEntryPB4.scmItems;
                    } else if (TextUtils.equals(str2, "mtrAbTest")) {
                        logModelEntryPB5.mtrAbTest = logModelEntryPB4.mtrAbTest;
                    }
                }
            }
            logModelEntryPB3 = logModelEntryPB5;
        } else {
            // With no alertOp, the new log model supersedes the current one entirely.
            logModelEntryPB3 = logModelEntryPB4;
        }
        return logModelEntryPB3;
    }
}
