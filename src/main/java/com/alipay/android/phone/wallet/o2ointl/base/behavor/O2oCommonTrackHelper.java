/*
 * Wraps Behavor.Builder for the module's analytics. Every instance starts with the overseas app id
 * and the "GlobalO2O" behaviour product. The self-referencing generic T lets each setter return
 * the concrete subclass, so chains keep subclass methods. Extension params with null or empty
 * values are dropped, and the static builders format seed ids in three fixed layouts. Every
 * getter, toString and event() calls build() on the current state. event() then sends the result
 * to the behaviour logger, and exposure() is event() with the seed "exposure". printLog writes the
 * toString form to logcat only in debug builds.
 */
package com.alipay.android.phone.wallet.o2ointl.base.behavor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.Map;

/**
 * T is the concrete subclass type, and all the returned (T) casts are unchecked, so a subclass
 * must declare itself as T.
 */
public class O2oCommonTrackHelper<T extends O2oCommonTrackHelper> extends Behavor.Builder {

    public final static String OVERSEAS_APP_ID = "20000870";
    public final static String UC_OVERSEAS = "UC-OVERSEAS";
    public final static String BEHAVIOUR_PRO = "GlobalO2O";

    protected static final String TAG = "O2oTrackHelper";

    /**
     * pageId may be null; the no-argument and newInstance paths in subclasses pass null.
     */
    public O2oCommonTrackHelper(String pageId) {
        super(pageId);
        setAppID(OVERSEAS_APP_ID);
        setBehaviourPro(BEHAVIOUR_PRO);
    }


    @SuppressLint("DefaultLocale")
    public static String buildSeedID__X$N(String prefix, int number) {
        // Example: ("shop", 3) gives "shop.3".
        return String.format("%s.%d", prefix, number);
    }

    @SuppressLint("DefaultLocale")
    public static String buildSeedID__X_M$N(String prefix, int m, int n) {
        // Example: ("shop", 2, 5) gives "shop_2.5".
        return String.format("%s_%d.%d", prefix, m, n);
    }

    @SuppressLint("DefaultLocale")
    public static String buildSeedID__X_N(String prefix, int number) {
        // Example: ("shop", 3) gives "shop_3".
        return String.format("%s_%d", prefix, number);
    }

    public T addExtParam(String name, Object value) {
        // String.valueOf turns a null object into the text "null", so that value is recorded
        // instead of dropped. The call is virtual, so subclass overrides of the String overload
        // apply.
        return addExtParam(name, String.valueOf(value));
    }

    @Override
    public T addExtParam(String name, String value) {
        // Null or empty values are skipped without error, and the chain still returns this.
        if(!TextUtils.isEmpty(value)){
            return (T) super.addExtParam(name, value);
        }
        return (T)this;
    }

    public T addExtParamOrNull(String name, String value) {
        // Example: null or "" is replaced by "null", so the key is always present in the output.
        if(TextUtils.isEmpty(value)) {
            value = "null";
        }
        return addExtParam(name, value);
    }

    public T addExtParams(Map<String, String> params) {
        if(params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each entry goes through addExtParam, so empty values are filtered one by one and
                // subclass overrides apply.
                addExtParam(entry.getKey(), entry.getValue());
            }
        }
        return (T) this;
    }

    public void event(String seedId) {
        // Builds a Behavor from whatever the builder holds right now; later setter calls affect
        // later events only.
        Behavor behavor = build();
        LoggerFactory.getBehavorLogger().event(seedId, behavor);
    }

    public void exposure() {
        event("exposure");
    }

    public Map<String, String> getExtParams() {
        // Each getter here builds a complete Behavor just to read one field from it.
        Behavor build = build();
        return build.getExtParams();
    }

    public String getParam1() {
        Behavor build = build();
        return build.getParam1();
    }

    public String getParam2() {
        Behavor build = build();
        return build.getParam2();
    }

    public String getParam3() {
        Behavor build = build();
        return build.getParam3();
    }

    public String getSeedID() {
        Behavor build = build();
        return build.getSeedID();
    }

    protected String getTag() {
        return TAG;
    }

    protected void printLog(String act) {
        Context appContext = AlipayApplication.getInstance().getApplicationContext();
        // Debug state comes from ReadSettingServerUrl.isDebug, so release builds skip building the
        // log text.
        boolean debuggable = ReadSettingServerUrl.isDebug(appContext);

        if (debuggable) {
            LogCatLog.d(getTag(), String.format("Behaviour-[%s]: %s", act, toString()));
        }
    }

     @Override
    public T setPageId(String pageId) {
        return (T)super.setPageId(pageId);
    }

    @Override
    public T setParam1(String param1) {
        return (T)super.setParam1(param1);
    }

    @Override
    public T setParam2(String param2) {
        return (T) super.setParam2(param2);
    }

    @Override
    public T setParam3(String param3) {
        return (T) super.setParam3(param3);
    }

    public T setParams(String param1, String param2, String param3) {
        // These calls are virtual, so subclass overrides (such as normalising and validating in
        // O2oTrackHelper) also run here.
        setParam1(param1);
        setParam2(param2);
        setParam3(param3);
        return (T) this;
    }

    @Override
    public T setSeedID(String seedId) {
        return (T) super.setSeedID(seedId);
    }

    public T setSeedID__X$N(String prefix, int number) {
        String seedId = buildSeedID__X$N(prefix, number);

        return setSeedID(seedId);
    }

    public T setSeedID__X_M$N(String prefix, int m, int n) {
        String seedId = buildSeedID__X_M$N(prefix, m, n);

        return setSeedID(seedId);
    }

    public T setSeedID__X_N(String prefix, int number) {
        String seedId = buildSeedID__X_N(prefix, number);

        return setSeedID(seedId);
    }

    @Override
    public String toString() {
        Behavor behavor = build();
        // Falls back to Object's form if build() returns nothing.
        if (behavor == null) {
            return super.toString();
        }
        StringBuilder output = new StringBuilder();
        output.append("seedId=").append(behavor.getSeedID());
        if (behavor.getUserCaseID() != null) {
            output.append(", userCaseId=").append(behavor.getUserCaseID());
        }
        if (behavor.getPageId() != null) {
            output.append(", pageId=").append(behavor.getPageId());
        }
        if (behavor.getParam1() != null) {
            output.append(", param1=").append(behavor.getParam1());
        }
        if (behavor.getParam2() != null) {
            output.append(", param2=").append(behavor.getParam2());
        }
        if (behavor.getParam3() != null) {
            output.append(", param3=").append(behavor.getParam3());
        }
        Map<String, String> extParams = behavor.getExtParams();
        if(!extParams.isEmpty()) {
            output.append(", extParams={ ");
            int i = 0;
            for (Map.Entry<String, String> entry : behavor.getExtParams().entrySet()) {
                output.append(entry.getKey()).append(": ").append(entry.getValue());
                // The separator goes after every entry except the last. Example: three entries
                // give "{ a: 1, b: 2, c: 3 }".
                if (i < extParams.size() - 1) {
                    output.append(", ");
                }
                i++;
            }
            output.append(" }");
        }
        return output.toString();
    }

}
