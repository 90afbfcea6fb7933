/*
 * A concrete tracker bound to an optional IntlSpmHandler. Construction fills in city parameters,
 * copies the handler's stored parameters, then lets the handler add business data from an action
 * object. Seed IDs passed to setSeedID are rewritten with the handler's b segment and this
 * tracker's c segment before reaching the superclass. Exposure deduplication uses the same
 * handler.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.ActivityHelper;

/**
 * 静态Spm打点，会装填handler中的ExtraParams，还可以手动添加其他的ext参数
 */
public class IntlSpmTracker extends BaseDynamicSpmTracker<IntlSpmTracker> {

    private IntlSpmHandler spmHandler = null;

    public static final String _spmExtras = "_spmExtras";

    public static final String _spmIdReplace_c = "_spmIdReplace_c";

    private String spmIdReplaceC;

    public IntlSpmTracker(IntlSpmHandler spmHandler) {
        this(spmHandler, null);
    }

    public IntlSpmTracker(IntlSpmHandler spmHandler, Object action) {
        this.spmHandler = spmHandler;
        String tmpLocationCity = getCurrentCityCode();
        String lbsCity = getLbsCityCode();
        // cityid prefers the current city code and falls back to the LBS city when that code is
        // empty. lbscityid is always the LBS value, which may be null.
        addExtParam("cityid", TextUtils.isEmpty(tmpLocationCity) ? lbsCity : tmpLocationCity);
        addExtParam("lbscityid", lbsCity);
        // A null handler is allowed. In that case no stored parameters are copied, no business
        // data is handled and exposures are never deduplicated.
        if (this.spmHandler != null) {
            this.spmHandler.addExtParamsForTracker(this);
        }
        handleBizData(action);
    }

    /**
     * True while the program is in the background (no page of it on screen): callers then send no
     * request for the page.
     */
    public static boolean isBacking() {
        return ActivityHelper.isBackgroundRunning();
    }

    @Override
    protected String getTag() {
        return "IntlSpmTracker";
    }

    public static IntlSpmTracker newInstance(IntlSpmHandler spmHandler) {
        return new IntlSpmTracker(spmHandler);
    }

    /**
     * @param spmHandler
     * @param seedID
     * @return
     */
    public static IntlSpmTracker newInstance(IntlSpmHandler spmHandler, String seedID) {
        // setSeedID runs right after construction, before any setSpmIdReplace_c call can happen,
        // so this path can replace only the b segment.
        return newInstance(spmHandler).setSeedID(seedID);
    }

    /**
     * Takes effect only if called before setSeedID; a later call does not rewrite a seed ID that
     * is already set.
     */
    public IntlSpmTracker setSpmIdReplace_c(String newC) {
        this.spmIdReplaceC = newC;
        return this;
    }

    @Override
    public IntlSpmTracker setSeedID(String spmID) {
        String _bStr = null;
        if (spmHandler != null) {
            _bStr = spmHandler.getSpmIdReplace_b();
        }
        // Null or empty b and c leave the ID untouched, so with no handler and no c override the
        // original ID passes through.
        String tmpSpmID = IntlSpmHandler.replaceSeedId_b_c(spmID, _bStr, spmIdReplaceC);
        if (CommonUtils.isDebug) {
            if (!TextUtils.equals(spmID, tmpSpmID)) {
                LogCatLog.i(getTag(), String.format("Replace SeedId: %s -> %s. spm_b = %s, spm_c = %s.", spmID, tmpSpmID,
                        _bStr, spmIdReplaceC));
            } else {
                LogCatLog.d(getTag(), String.format("SeedId NOT Replaced! %s", spmID));
            }
        }
        return super.setSeedID(tmpSpmID);
    }

    public IntlSpmTracker handleBizData(Object action) {
        // JSONObject actions go to the JSON hook, and any other non-null object goes to the Object
        // hook. A null action does nothing.
        if (action instanceof JSONObject) {
            JSONObject actionMap = (JSONObject) action;
            return handleBizData(actionMap);
        } else {
            if (spmHandler != null && action != null) {
                spmHandler.handleBizDataForTracker(this, action);
            }
        }
        return this;
    }

    public IntlSpmTracker handleBizData(JSONObject spmExtraBizDataMap) {
        if (spmHandler != null && spmExtraBizDataMap != null) {
            spmHandler.handleBizDataForTracker(this, spmExtraBizDataMap);
        }
        return this;
    }

    @Override
    protected IntlSpmHandler getStaticSpmHandlerInstance() {
        return spmHandler;
    }
}
