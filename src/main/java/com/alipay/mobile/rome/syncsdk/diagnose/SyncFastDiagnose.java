/*
 * Collects diagnostic records (DiagnoseModel) for sync messages in a static concurrent map and
 * reports them to the monitor logger under MONITORPOINT_NETWORK. Records are created by
 * addTraceIdAndType, checkDoMonitor or addParam3, and are filled in later with param3 and extra
 * key/value pairs. Updates look a record up either by its key, the value also stored as param2, or
 * by the id of the calling thread. A reported record is removed from the map. For checkDoMonitor,
 * a record is reported only once both its dispatched and ACK flags are true, so whichever of
 * FLAG_DISPATCHED or FLAG_ACKED comes second triggers the report. All methods except the
 * buildTraceId helpers do nothing when SyncConfigStrategy says no log is needed.
 */
package com.alipay.mobile.rome.syncsdk.diagnose;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SyncFastDiagnose {
    private static final String TAG = "SyncFastDiagnose";
    
    /**
     * Message direction and kind values. checkDoMonitor stores SUB_TYPE_DOWN as param1 for the
     * records it creates.
     */
    public static final String SUB_TYPE_DOWN = "down";
    
    public static final String SUB_TYPE_UP = "up";
    
    public static final String SUB_TYPE_CMD = "cmd";
    
    // SYNC事件, 如切账号等
    public static final String SUB_TYPE_EVENT = "event";
    
    // 统计事件
    public static final String SUB_TYPE_STATISTIC = "statistic";
    
    // 分发
    public static final String SUB_TYPE_DISPATCH = "disp";
    
    /**
     * Stored as the model subtype on every record this class creates, and on every record
     * doMonitor reports.
     */
    private static final String SUB_TYPE = "SYNC";
    
    public static final String PARAM2_GESTURE = "gesture";
    public static final String PARAM2_BACKGROUND = "background";
    public static final String PARAM2_FOREGROUND = "foreground";
    public static final String PARAM2_SHORT_LINK = "short";
    public static final String PARAM2_CLEAR_ACCOUNT = "clear";
    public static final String PARAM2_LOGIN = "login";
    public static final String PARAM2_LOGOUT = "logout";
    public static final String PARAM2_EVENT_EXP = "event_exp";
    
    public static final String PARAM3_UNKNOWN_EXCEPTION = "unknownException";
    public static final String PARAM3_CMD_EXISTED = "cmdExisted";
    public static final String PARAM3_BIZ_NOT_EXISTED = "bizNotExisted";
    public static final String PARAM3_BIZ_DISPATCHING = "bizDispatching";
    public static final String PARAM3_DATA_ERROR = "dataError";
    public static final String PARAM3_EMPTY_SEND_DATA = "emptySendData";
    public static final String PARAM3_EXCEED_PACKET_SIZE = "exceedPacketSize";
    public static final String PARAM3_SEND_NUM_ERROR = "sendNumError";
    public static final String PARAM3_NO_DATA = "noData";
    public static final String PARAM3_NO_LONGLINK_CALLBACK = "longlinkCallback_null";
    public static final String PARAM3_UNKNOWN_BIZ_CODE = "unknownCode";
    public static final String PARAM3_UNKNOWN_BIZ = "unknownBiz";
    public static final String PARAM3_ACK_SUCCESS = "ack";
    public static final String PARAM3_NO_SYNC_PACKET = "noSyncPacket";
    public static final String PARAM3_HANDLED_FAIL = "handleFailed";
    public static final String PARAM3_EMPTY_ID = "nullPrincipalId";
    public static final String PARAM3_ID_NOT_MATCH = "principalIdNotMatch";
    public static final String PARAM3_OBJECT_NULL = "msgOrCmdNull";
    public static final String PARAM3_NO_NEED_DISPATCH = "noNeedDispatch";
    public static final String PARAM3_DISPATCH_FAIL = "fail";
    public static final String PARAM3_DISPATCHED = "dispatched";
    public static final String PARAM3_TACKLE_ERROR = "tackleError";
    public static final String PARAM3_SYNC_TO_PUSH_ERROR = "sync2pushError";
    public static final String PARAM3_PB_DECODE_ERROR = "pbDataError";
    public static final String PARAM3_PB_ENCODE_ERROR = "pbEncodeError";
    public static final String PARAM3_DB_QUERY_EXP = "dbQueryExp";
    public static final String PARAM3_DB_INSERT_EXP = "dbInsertExp";
    public static final String PARAM3_NO_CALLBACK = "noRegisterCallback";
    
    public static final String PARAM_APPEND_INFO = "info";

    public static final String PARAM2_DISPATCH_OK = "success";

    public static final String TRACE_ID_KEY = "TRACEID";

    /**
     * Keyed by trace id, which equals the record's param2 for records created here. Entries leave
     * the map only when reported by doMonitor or doMonitorByThreadId. Several threads may scan it
     * at once, and its iteration order is unspecified.
     */
    private static final ConcurrentHashMap<String, DiagnoseModel> itemMap = new ConcurrentHashMap<String, DiagnoseModel>();

    /**
     * Tells reallyCheckDoMonitor which of the two conditions the caller has just met.
     */
    public static final int FLAG_DISPATCHED = 0;
    public static final int FLAG_ACKED = 1;
    /**
     * 按traceId登记一条记录
     * @param subType   traceId(param2)
     * @param param1
     */
    public static void addTraceIdAndType(String subType, String param1) {
        // Not intercepted by default, so the record starts as already dispatched.
        addTraceIdAndType(subType, param1, false);
    }
    
    public static void addTraceIdAndType(String subType, String param1,
            boolean truthForInterceptSyncPacket) {
        if (SyncConfigStrategy.isNoNeedRecordLog() ||
                TextUtils.isEmpty(subType)) {
            return;
        }

        // put replaces any earlier record under the same trace id, so only the latest registration
        // is kept.
        DiagnoseModel model = new DiagnoseModel();
        model.setParam1(param1);
        model.setParam2(subType);
        model.setSubType(SUB_TYPE);
        model.threadId = Thread.currentThread().getId();
        // Example: with truthForInterceptSyncPacket false, dispatched starts true, so a later
        // checkDoMonitor with FLAG_ACKED reports at once. With true, ACK only sets ackSended, and
        // a later FLAG_DISPATCHED reports.
        model.dispatched = !truthForInterceptSyncPacket;

        itemMap.put(subType, model);
    }

    /**
     * set dispatchedFlag
     * @param traceId
     * @param flag
     */
    public static void setDispatchedFlag(String traceId, boolean flag) {
        if (SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }

        // Only changes an existing record. An unknown traceId is ignored.
        DiagnoseModel model = itemMap.get(traceId);
        if (model != null) {
            model.dispatched = flag;
        }
    }
    
    public static void addParam3ByTraceIdCheck(String traceId, String param3) {
        if (SyncConfigStrategy.isNoNeedRecordLog() ||
                TextUtils.isEmpty(traceId)) {
            return;
        }

        // Matches on param1 rather than the map key, with a linear scan. Only the first match is
        // updated, and an empty param3 leaves the old value.
        Set<Entry<String, DiagnoseModel>> entrySet = itemMap.entrySet();
        for (Entry<String, DiagnoseModel> entry : entrySet) {
            DiagnoseModel model = entry.getValue();
            if (model != null && traceId.equals(model.getParam1())) {
                if (!TextUtils.isEmpty(param3)) {
                    model.setParam3(param3);
                }
                break;
            }
        }
    }

    /**
     * 按flag判断是否已分发且已ACK, 两者都满足时上报
     * @param flag  FLAG_DISPATCHED 或 FLAG_ACKED
     * @param param2    traceId
     * @param param3
     * @param exceptionInfoKey
     * @param exceptionInfoValue
     */
    public static void checkDoMonitor(int flag, String param2, String param3, 
            String exceptionInfoKey, String exceptionInfoValue) {
        if (SyncConfigStrategy.isNoNeedRecordLog() ||
                TextUtils.isEmpty(param2)) {
            return;
        }

        // For an unknown id, a downlink record is created with both flags already true.
        // reallyCheckDoMonitor then reports and removes it in this same call.
        DiagnoseModel model = itemMap.get(param2);
        if (model == null) {
            model = new DiagnoseModel();
            model.setSubType(SUB_TYPE);
            model.setParam1(SUB_TYPE_DOWN);
            model.setParam2(param2);
            model.dispatched = true;
            model.ackSended = true;
            itemMap.put(param2, model);
        }
        if (!TextUtils.isEmpty(param3)) {
            model.setParam3(param3);
        }
        reallyCheckDoMonitor(flag, model, exceptionInfoKey, exceptionInfoValue);
    }

    public static void checkDoMonitorByThreadId(int flag, String param3,
            String exceptionInfoKey, String exceptionInfoValue) {
        if (SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }

        // Updates the first record bound to the calling thread. If several share the thread, which
        // one is chosen depends on map iteration order.
        Set<Entry<String, DiagnoseModel>> entrySet = itemMap.entrySet();
        for (Entry<String, DiagnoseModel> entry : entrySet) {
            DiagnoseModel model = entry.getValue();
            if (model != null && model.threadId == Thread.currentThread().getId()) {
                if (!TextUtils.isEmpty(param3)) {
                    model.setParam3(param3);
                }
                reallyCheckDoMonitor(flag, model, exceptionInfoKey, exceptionInfoValue);
                break;
            }
        }
    }

    public static void addParamByThreadId(String param3, String exceptionInfoKey, String exceptionInfoValue) {
        if (SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }

        Set<Entry<String, DiagnoseModel>> entrySet = itemMap.entrySet();
        for (Entry<String, DiagnoseModel> entry : entrySet) {
            DiagnoseModel model = entry.getValue();
            if (model != null && model.threadId == Thread.currentThread().getId()) {
                if (!TextUtils.isEmpty(param3)) {
                    model.setParam3(param3);
                }
                // The extra parameter is added only for a non-empty key. The value may be null.
                if (!TextUtils.isEmpty(exceptionInfoKey)) {
                    model.addExtParam(exceptionInfoKey, exceptionInfoValue);
                }
                break;
            }
        }
    }

    /**
     * 给当前线程的记录设置param3
     * @param param3
     */
    public static void addParam3ByThreadId(String param3) {
        addParamByThreadId(param3, null, null);
    }

    public static void addParam3(String traceId, String param3) {
        if (SyncConfigStrategy.isNoNeedRecordLog() ||
                TextUtils.isEmpty(traceId)) {
            return;
        }

        // Creates and binds the record to the calling thread when it is absent. Unlike the other
        // setters, param3 is set here even when empty.
        DiagnoseModel model = itemMap.get(traceId);
        if (model == null) {
            model = new DiagnoseModel();
            model.setParam2(traceId);
            model.setSubType(SUB_TYPE);
            model.threadId = Thread.currentThread().getId();
            itemMap.put(traceId, model);
        }
        model.setParam3(param3);
    }

    public static void addExtParamByTraceId(String subType, 
            String exceptionInfoKey, String exceptionInfoValue) {
        if (SyncConfigStrategy.isNoNeedRecordLog() ||
                TextUtils.isEmpty(subType)) {
            return;
        }
        
        // An existing record is rebound to the calling thread, so later by-thread lookups from
        // this thread find it.
        DiagnoseModel model = itemMap.get(subType);
        if (model == null) {
            model = new DiagnoseModel();
            model.setSubType(SUB_TYPE);
        }
        model.addExtParam(exceptionInfoKey, exceptionInfoValue);
        model.threadId = Thread.currentThread().getId();
    }

    public static void addExtParamByThreadId(String exceptionInfoKey, String exceptionInfoValue) {
        addParamByThreadId(null, exceptionInfoKey, exceptionInfoValue);
    }

    /**
     * 
     * @param param1    下行消息类型
     * @param subType   traceId(param2)
     * @param param3    具体错误码信息
     * @param exceptionInfoKey  param3扩展参数
     * @param exceptionInfoValue
     */
    public static void doMonitor(String param1, String subType, String param3, 
            String exceptionInfoKey, String exceptionInfoValue) {
        if (SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }

        // Only null is rejected. An empty trace id still goes on to remove and report.
        if (subType == null) {
            LogUtils.e(TAG, String.format("doMonitor: can't perform, " +
                    "because of traceId(param2) is null, " +
                    "with(param1[%s], param3[%s], key[%s], value[%s])", param1, param3, exceptionInfoKey, exceptionInfoValue));
            return;
        }
        // Removing before reporting means each record is reported at most once. With no stored
        // record, a fresh one is built from the arguments. param1 and param2 are always
        // overwritten, while param3 and the extra parameter change only when non-empty.
        DiagnoseModel model = itemMap.remove(subType);
        if (model == null) {
            model = new DiagnoseModel();
        }

        model.setSubType(SUB_TYPE);
        model.setParam1(param1);
        model.setParam2(subType);
        if (!TextUtils.isEmpty(param3)) {
            model.setParam3(param3);
        }
        if (!TextUtils.isEmpty(exceptionInfoKey)) {
            model.addExtParam(exceptionInfoKey, exceptionInfoValue);
        }

        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_NETWORK, model);
    }

    public static void doMonitor(String param1, String subType, String param3) {
        doMonitor(param1, subType, param3, null, null);
    }

    /**
     * Reports only a record already stored under subType. A missing record means no report.
     */
    private static void doMonitor(String subType) {
        if (SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }

        DiagnoseModel model = itemMap.remove(subType);
        if (model != null) {
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_NETWORK, model);
        }
    }

    /**
     * Two-phase check. Example: a record with both flags false gets FLAG_DISPATCHED, which sets
     * dispatched and keeps the extra parameter. A later FLAG_ACKED then sees dispatched and
     * reports. Flag values other than the two constants do nothing.
     */
    private static void reallyCheckDoMonitor(int flag, DiagnoseModel model, String exceptionInfoKey, String exceptionInfoValue) {
        if (model == null) {
            return;
        }

        // 根据flag check 是否可以doMonitor
        if (flag == FLAG_DISPATCHED) {
            if (model.ackSended) {
                // The removal uses param2 as the key, which matches the map key for records
                // created in this class.
                doMonitor(model.getParam2());
            } else {
                model.dispatched = true;

                // 已分发,但是未ACK下发
                if (!TextUtils.isEmpty(exceptionInfoKey)) {
                    model.addExtParam(exceptionInfoKey, exceptionInfoValue);
                }
            }
        } else if (flag == FLAG_ACKED) {
            if (model.dispatched) {
                doMonitor(model.getParam2());
            } else {
                model.ackSended = true;

                // 已下发,但是未分发
                if (!TextUtils.isEmpty(exceptionInfoKey)) {
                    model.addExtParam(exceptionInfoKey, exceptionInfoValue);
                }
            }
        }
    }

    /**
     * 上报当前线程的记录
     */
    public static void doMonitorByThreadId() {
        doMonitorByThreadId(null, null, null);
    }

    /**
     * @param param3
     * @param exceptionInfoKey
     * @param exceptionInfoValue
     */
    public static void doMonitorByThreadId(String param3,
            String exceptionInfoKey, String exceptionInfoValue) {
        if (SyncConfigStrategy.isNoNeedRecordLog()) {
            return;
        }

        // An empty map returns before the scan, with an info log.
        if (itemMap.isEmpty()) {
            LogUtils.i(TAG, "[doMonitorByThreadId] itemMap is empty.");
            return;
        }
        // The key is collected and removed after the loop rather than inside it. Because of the
        // break, at most one record per call is reported and removed.
        List<String> objs = new ArrayList<String>(itemMap.size());
        Set<Entry<String, DiagnoseModel>> entrySet = itemMap.entrySet();
        for (Entry<String, DiagnoseModel> entry : entrySet) {
            DiagnoseModel model = entry.getValue();
            if (model != null && model.threadId == Thread.currentThread().getId()) {
                if (!TextUtils.isEmpty(param3)) {
                    model.setParam3(param3);
                }
                if (!TextUtils.isEmpty(exceptionInfoKey)) {
                    model.addExtParam(exceptionInfoKey, exceptionInfoValue);
                }

                LogUtils.d(TAG, model.toString());
                LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_NETWORK, model);
                //记录要删除的数据再删除
                objs.add(entry.getKey());
                break;
            }
        }
        try {
            if (!objs.isEmpty()) {
                for (String string : objs) {
                    itemMap.remove(string);
                }
                objs.clear();
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "[doMonitorByThreadId] ");
        }

    }

    public static String buildTraceId(String badeTraceId, String deviceId) {
        // Joins the two parts with an underscore, device id first. Example: device "d1" and base
        // "42" give "d1_42".
        return deviceId + "_" + badeTraceId;
    }

    public static String buildTraceId(long timestamp, String deviceId) {
        return deviceId + "_" + timestamp;
    }

    public static String getTraceIdByTreadId() {
        // Returns null when logging is off, and also when no record is bound to the calling
        // thread.
        if (SyncConfigStrategy.isNoNeedRecordLog()) {
            return null;
        }

        Set<Entry<String, DiagnoseModel>> entrySet = itemMap.entrySet();
        for (Entry<String, DiagnoseModel> entry : entrySet) {
            DiagnoseModel model = entry.getValue();
            // Returns the param2 of the first record bound to this thread, with the same order
            // caveat as the other by-thread scans.
            if (model != null && Thread.currentThread().getId() == model.threadId) {
                return model.getParam2();
            }
        }
        return null;
    }
}
