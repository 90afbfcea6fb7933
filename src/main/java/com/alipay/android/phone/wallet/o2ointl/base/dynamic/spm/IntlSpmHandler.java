/*
 * Holds the extra tracking parameters and the exposure history that one or more IntlSpmTracker
 * instances draw on. Parameters live in two maps: one is replaced wholesale by updateExtraParams,
 * and the other is filled entry by entry through addExtParam. addExtParamsForTracker copies both
 * maps into a tracker, in that order. The exposure-key set lets every tracker sharing this handler
 * report each key only once, until clearExposureKeyList empties it. Subclasses override the empty
 * handleBizDataForTracker hooks to add business data, and the stored b-segment value is applied to
 * seed IDs by the tracker.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 静态Spm打点，保存接收到的ExtraParams，还可以手动添加其他的ext参数
 */
public class IntlSpmHandler {
    protected final static String TAG = "IntlSpmHandler";

    protected Map<String /* paramKey */, String /* paramValue */> mExtraParams = new HashMap<>();

    protected Map<String /* paramKey */, String /* paramValue */> mManualExtraParams = new HashMap<>();

    /**
     * Membership uses the key's equals and hashCode; a null key is allowed and counts as one key.
     */
    protected Set<Object/* exposureKey or seedId */> mExposureKeyList = new HashSet<>();

    protected String mSpmIdReplace_b;

    /**
     * 替换seedId中b段和c段（保留c段"_"后缀）的值
     * @param seedId
     * @param newB
     * @param newC
     */
    public static String replaceSeedId_b_c(String seedId, String newB, String newC) {
        if (TextUtils.isEmpty(seedId)) {
            return seedId;
        }
        if (TextUtils.isEmpty(newB) && TextUtils.isEmpty(newC)) {
            return seedId;
        }
        // Segments are split on '.', so a seed ID with no dot comes back unchanged. Example:
        // "a.b.c_1.d" with newB "x" and newC "y" gives "a.x.y_1.d". With "a.b", only b can change,
        // because c needs at least three segments.
        String[] spmStrArr = seedId.split("\\.");
        if (spmStrArr.length > 1) {
            if (!TextUtils.isEmpty(newB)) {
                spmStrArr[1] = newB;
            }
            if (!TextUtils.isEmpty(newC) && spmStrArr.length >= 3) {
                String _cStr = spmStrArr[2];
                int indexOf_ = _cStr.indexOf("_");
                // The tail from the first '_' is kept only when '_' is not the first character. So
                // "c_1" with newC "y" becomes "y_1", while "_z" becomes just "y".
                if (indexOf_ > 0) {
                    spmStrArr[2] = newC + _cStr.substring(indexOf_);
                } else {
                    spmStrArr[2] = newC;
                }
            }
            seedId = StringUtils.join(spmStrArr, ".");
        }
        return seedId;
    }

    /**
     * 更新ExtraParams
     * @param extraParams
     */
    public void updateExtraParams(JSONObject extraParams) {
        // Clearing comes first, so a null or empty argument empties the map instead of keeping the
        // old values. Values are turned into text, so a JSON null is stored as the string "null".
        mExtraParams.clear();
        if (extraParams == null || extraParams.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
            mExtraParams.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * 更新ExtraParams
     * @param extraParams
     */
    public void updateExtraParams(Map<String, String> extraParams) {
        mExtraParams.clear();
        if (extraParams == null) {
            return;
        }
        mExtraParams.putAll(extraParams);
    }

    /**
     * 给Spm打点Map添加参数
     */
    public IntlSpmHandler addExtParam(String key, Object value) {
        // A null Object value is dropped, while the String overload below stores whatever it is
        // given, including null.
        if (value == null) {
            return this;
        }
        return addExtParam(key, String.valueOf(value));
    }

    /**
     * 给Spm打点Map添加参数
     */
    public IntlSpmHandler addExtParam(String key, String value) {
        mManualExtraParams.put(key, value);
        return this;
    }

    /**
     * 将适合打点的业务数据加入打点map中
     */
    public void handleBizDataForTracker(IntlSpmTracker tracker, Object o) {
        //该方法由子类重写
    }

    /**
     * 将适合打点的业务数据加入打点map中
     *
     * @param spmExtraBizDataMap
     */
    public void handleBizDataForTracker(IntlSpmTracker tracker, JSONObject spmExtraBizDataMap) {
    }

    /**
     * @return the spmIdReplace_b
     */
    public String getSpmIdReplace_b() {
        return mSpmIdReplace_b;
    }

    /**
     * @param spmIdReplace_b the spmIdReplace_b to set
     */
    public void setSpmIdReplace_b(String spmIdReplace_b) {
        this.mSpmIdReplace_b = spmIdReplace_b;
    }

    /**
     * 曝光时，即将添加本打点扩展字段的Tracker
     * 可进行严格的曝光判断
     *
     * @param exposureKey 外部自定义的用于去重的Key
     * @return 是否曝光过，曝光过返回false
     */
    public boolean exposure(Object exposureKey) {
        // Returns true and records the key the first time it is seen, and false on every repeat
        // until the set is cleared.
        if (mExposureKeyList.contains(exposureKey)) {
            return false;
        }
        mExposureKeyList.add(exposureKey);
        return true;
    }

    /**
     * 清空曝光Key的记录列表
     */
    public void clearExposureKeyList() {
        mExposureKeyList.clear();
    }

    /**
     * 将发送参数列表，和手动添加的列表交给{@link IntlSpmTracker}
     */
    public void addExtParamsForTracker(IntlSpmTracker tracker) {
        // Received parameters are handed over first and manually added ones second.
        tracker.addExtParams(mExtraParams);
        tracker.addExtParams(mManualExtraParams);
    }
}
