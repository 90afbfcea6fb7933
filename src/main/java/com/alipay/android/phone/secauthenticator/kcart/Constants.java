/*
 * Holds the static settings for page-visit statistics and for the edge risk switches. init()
 * parses a built-in JSON document on a background task into three shared maps: page key to (page
 * ID, module), module to its variable configs, and variable name to window length in seconds.
 * Synchronized getters read these maps back. The edge getters re-read the online config stored
 * under EDGE_CONFIG on every call and merge any keys it holds into static fields through
 * updateEdgeConfig. A missing online config leaves the last value or the default in place, and map
 * lookups made before the background init finishes return null.
 */
package com.alipay.android.phone.secauthenticator.kcart;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constants {
    /**
     * H5容器页面隐藏
     */
    public static final String H5PageHidden = "com.alipay.mobile.h5container.hidePage";
    /**
     * H5容器页面切换页签
     */
    public static final String H5PageShown = "com.alipay.mobile.h5container.showPage";

    /**
     * H5容器页面结束
     */
    public static final String H5PageFinished = "com.alipay.mobile.h5container.pageFinished";

    /**
     * H5容器页面关闭
     */
    public static final String H5PageClosed = "com.alipay.mobile.h5container.pageClose";

    /**
     * H5容器页面标题刷新
     */
    public static final String H5TitleRefreshed = "com.alipay.mobile.h5container.titleRefreshed";

    public static final String BehaviorSeedID = "decay";

    public static final String BehaviorUserCaseID = "UC-FFC-150204-01";

    /**
     * Key passed to KcartConfigService.getOnlineConfig by all four edge getters; its value is the
     * JSON object that updateEdgeConfig reads.
     */
    public static final String EDGE_CONFIG = "kcart_edge_cfg";

    public static final String KEY_EDGE_SWITCH = "enable";
    /**
     * Starts at 9 and is replaced only when the online config carries a parseable
     * "edge_sealeddata_version".
     */
    private static int EDGE_SEALEDDATA_VERSION = 9;

    public static final String EDGE_SEALEDDATA_VERSION_SWITCH = "edge_sealeddata_version";

    private static final String TAG = "KcartConstants";

    /**
     * Window lengths in seconds: 3600 = 60 × 60, 86400 = 24 × 3600, and 2592000 = 30 × 86400, so
     * "month" means a fixed 30 days.
     */
    public enum DurationType {
        hour(3600),
        day(86400),
        month(2592000);

        private int value;

        private DurationType(int v) {
            this.value = v;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * Matched by Enum.valueOf against the "o" field in init, so the JSON text must equal a
     * constant name exactly; any other text drops that variable entry.
     */
    public enum OperationType {
        add, max
    }

    /**
     * Parsed from the "t" field the same way as OperationType, so unknown names skip the entry
     * instead of failing the whole parse.
     */
    public enum VariableType {
        cnt, st
    }

    /**
     * Immutable pair of a numeric value and a long time, both fixed at construction.
     */
    public static class VariableValue {
        private double value = 0;
        private long time = 0;

        public VariableValue(double v, long t) {
            value = v;
            time = t;
        }

        public long getTime() {
            return time;
        }

        public double getValue() {
            return value;
        }
    }

    /**
     * Immutable settings for one variable, built in init from the "t", "d" and "o" fields of a
     * variable entry.
     */
    public static class VariableConfig {
        private VariableType type;
        private DurationType duration;
        private OperationType operation;

        public VariableConfig(VariableType t, DurationType d, OperationType o) {
            type = t;
            duration = d;
            operation = o;
        }

        public DurationType getDuration() {
            return duration;
        }

        public OperationType getOperation() {
            return operation;
        }

        public VariableType getType() {
            return type;
        }
    }

    // page, pageID, module
    public static Map<String, Pair<Integer, Integer>> pageMap = new HashMap<String, Pair<Integer, Integer>>();

    // map<module, variable>
    public static SparseArray<List<Pair<String, VariableConfig>>> variableMap = new SparseArray<List<Pair<String, VariableConfig>>>();

    // 统计各个统计variable的窗口大小
    public static Map<String, Integer> configMap = new HashMap<String, Integer>();

    /**
     * Highest page ID seen across every init call; it only grows and is never reset. With the
     * built-in config it ends at 56.
     */
    public static int maxPageID = 0;

    /**
     * Defaults to on; updateEdgeConfig changes it only when the online config has an "enable" key.
     */
    public static boolean edgeSwith = true;

    /**
     * Defaults to on; updateEdgeConfig changes it only when the online config has a "pre_enable"
     * key.
     */
    public static boolean preGetEdgeRisk = true;

    /**
     * Default used until an online config supplies "edge_timeout"; a value that getInt cannot read
     * leaves it unchanged.
     */
    public static int edgeTimeout = 100;

    /**
     * Returns the window in seconds stored by init for this variable name, or null if the name is
     * unknown or init has not run yet.
     */
    public synchronized static Integer getDurationByVariable(String variable) {
        return configMap.get(variable);
    }

    /**
     * Refreshes from the online config before reading, so each call can return a newer version. A
     * null config returns the current field, which is 9 unless an earlier call changed it.
     */
    public static int getEdgeSealeddataVersionSwitch() {
        String edgeConfig = KcartConfigService.getOnlineConfig(EDGE_CONFIG);
        if (edgeConfig != null) {
            updateEdgeConfig(edgeConfig);
        }
        LoggerFactory.getTraceLogger().info(TAG, "EdgeSealeddataVersion = " + EDGE_SEALEDDATA_VERSION);
        return EDGE_SEALEDDATA_VERSION;
    }

    /**
     * Same refresh-then-read pattern as the other edge getters; the returned timeout is the last
     * value any successful update wrote.
     */
    public static int getEdgeTimeout() {
        LoggerFactory.getTraceLogger().info(TAG, "call getEdgeTimeout");
        String edgeConfig = KcartConfigService.getOnlineConfig(EDGE_CONFIG);
        if (edgeConfig != null) {
            updateEdgeConfig(edgeConfig);
        }
        LoggerFactory.getTraceLogger().info(TAG, "getEdgeTimeout = " + edgeTimeout);
        return edgeTimeout;
    }

    /**
     * Logs the raw online config string, not the returned flag. The flag stays true when the
     * config is null or has no "enable" key.
     */
    public static boolean getKeyEdgeSwitch() {
        String edgeConfig = KcartConfigService.getOnlineConfig(EDGE_CONFIG);
        if (edgeConfig != null) {
            updateEdgeConfig(edgeConfig);
        }
        LoggerFactory.getTraceLogger().info(TAG, "getKeyEdgeSwitch = " + edgeConfig);
        return edgeSwith;
    }

    /**
     * Looks up a page key as it appears in the "v" field of a page entry; the result holds (page
     * ID, module), or null when the key is absent.
     */
    public synchronized static Pair<Integer, Integer> getPageByID(String pageID) {
        return pageMap.get(pageID);
    }

    /**
     * Refreshes from the online config, then returns the flag that the "pre_enable" key controls.
     */
    public static boolean getPreGetEdgeRisk() {
        String edgeConfig = KcartConfigService.getOnlineConfig(EDGE_CONFIG);
        if (edgeConfig != null) {
            updateEdgeConfig(edgeConfig);
        }
        LoggerFactory.getTraceLogger().info(TAG, "getPreGetEdgeRisk = " + edgeConfig);
        return preGetEdgeRisk;
    }

    /**
     * The module is unboxed to SparseArray's int key, so a null argument throws. Returns the list
     * built by init, or null for a module with no variables.
     */
    public synchronized static List<Pair<String, VariableConfig>> getVariablesByModule(Integer module) {
        return variableMap.get(module);
    }

    /**
     * Returns at once and schedules the parse of DEFAULT_CONFIG as a parallel task under the TAG
     * name. Callers that read the maps right after this may still see them empty.
     */
    public static void init(){
        ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName())).parallelExecute(new Runnable() {
            @Override public final void run() {
                LoggerFactory.getTraceLogger().info(TAG, "before init");
                init(DEFAULT_CONFIG);
                LoggerFactory.getTraceLogger().info(TAG, "after init");
            }
        }, TAG);
    }

    /**
     * Merges the JSON into the shared maps without clearing them first, so repeated calls add to
     * earlier results. Returns false on null input or on any JSONException, but entries added
     * before the failure stay in the maps.
     */
    public synchronized static boolean init(String jsonString) {
        if (jsonString == null) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing "p" array is skipped without error; only a present array that leaves
            // pageMap empty is rejected.
            JSONArray jsonArray = jsonObject.optJSONArray("p");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // getInt and getString throw JSONException on a missing or unreadable field,
                    // which ends the whole parse with false.
                    int pageID = obj.getInt("p");
                    if (pageID > maxPageID) {
                        maxPageID = pageID;
                    }
                    // A repeated page key replaces its earlier (page ID, module) pair. For
                    // example, {"p":12,"m":11,"v":K} stores K → (12, 11).
                    pageMap.put(obj.getString("v"), Pair.create(pageID, obj.getInt("m")));
                }

                // Checks the whole map, not only this call's entries, so an empty array fails only
                // when no earlier call added pages.
                if (pageMap.size() == 0) {
                    throw new JSONException("empty pages");
                }
            }

            // Parsing of variables happens after pages, so a page error returns false before any
            // variable from the same document is read.
            jsonArray = jsonObject.optJSONArray("v");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj != null) {
                        // The module and name are read outside the inner try, so an entry missing
                        // "m" or "v" aborts the whole parse rather than only that entry.
                        int module = obj.getInt("m");
                        String v = obj.getString("v");
                        try {
                            // valueOf throws IllegalArgumentException for an unknown name; the
                            // inner catch logs it and moves on to the next entry.
                            VariableType type = VariableType.valueOf(obj.getString("t"));
                            DurationType duration = DurationType.valueOf(obj.getString("d"));
                            OperationType operation = OperationType.valueOf(obj.getString("o"));
                            // Reuses the module's existing list or starts a new one. Storing it
                            // back is needed only when the list is new, but the put does no harm
                            // when it already exists.
                            List<Pair<String, VariableConfig>> variables = variableMap.get(module, new ArrayList<Pair<String, VariableConfig>>());
                            variables.add(Pair.create(v, new VariableConfig(type, duration, operation)));
                            variableMap.put(module, variables);
                            // Keyed by variable name alone, so the same name under two modules
                            // keeps the later duration. For example,
                            // {"m":3,"v":X,"t":"cnt","d":"hour","o":"add"} adds (X, cnt/hour/add)
                            // to module 3 and sets configMap[X] = 3600.
                            configMap.put(v, duration.getValue());
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().debug(TAG, "valueOf exception: " + e.getMessage());
                        }
                    }
                }

                // As with pages, the check covers the accumulated map, and a missing "v" array is
                // accepted.
                if (variableMap.size() == 0) {
                    throw new JSONException("empty variables");
                }
            }

        } catch (JSONException e) {
            // Both the "empty pages" and "empty variables" failures thrown above arrive here and
            // are logged with their message.
            LoggerFactory.getTraceLogger().error(TAG, "JSONException " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Each key that is present overwrites its static field, and keys that are absent leave their
     * fields untouched. The steps run in the order enable, pre_enable, version, timeout, and any
     * error ends the method silently. Fields already written before the error keep their new
     * values.
     */
    public static void updateEdgeConfig(String edgeConfig) {
        LoggerFactory.getTraceLogger().info(TAG, "updateEdgeConfig() edgeConfig = " + edgeConfig);
        // Null or empty text returns before parsing, so the current settings remain.
        if (TextUtils.isEmpty(edgeConfig)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(edgeConfig);
            // any value other than "false" turns a switch on
            if (jsonObject.has(KEY_EDGE_SWITCH)) {
                edgeSwith = TextUtils.equals("true", jsonObject.getString(KEY_EDGE_SWITCH));
                edgeSwith = !TextUtils.equals("false", jsonObject.getString(KEY_EDGE_SWITCH));
            }
            if (jsonObject.has(KEY_PRE_EDGE_SWITCH)) {
                // As with the edge switch, the second assignment decides the value, so "0" or
                // "yes" turns the flag on and only "false" turns it off.
                preGetEdgeRisk = TextUtils.equals("true", jsonObject.getString(KEY_PRE_EDGE_SWITCH));
                preGetEdgeRisk = !TextUtils.equals("false", jsonObject.getString(KEY_PRE_EDGE_SWITCH));
            }
            if (jsonObject.has(EDGE_SEALEDDATA_VERSION_SWITCH)) {
                // A non-numeric version is caught here, so the timeout below is still applied.
                try {
                    EDGE_SEALEDDATA_VERSION = Integer.parseInt(jsonObject.getString(EDGE_SEALEDDATA_VERSION_SWITCH));
                } catch (NumberFormatException exception) {
                    //do nothing
                }
            }
            if (jsonObject.has(EDGE_TIMEOUT)) {
                // A value that getInt cannot convert throws JSONException, which the outer catch
                // swallows, leaving the timeout unchanged.
                edgeTimeout = jsonObject.getInt(EDGE_TIMEOUT);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Built-in document read by init(). Its "p" array lists pages as {"p": page ID, "m": module,
     * "v": page key}, and several pages may share one module. Its "v" array lists variables as
     * {"m": module, "v": name, "t": type, "d": duration, "o": operation}. Page IDs 6, 32 and 45
     * are absent, so IDs are not contiguous.
     */
    private static final String DEFAULT_CONFIG = "{\"p\":[{\"p\":0,\"m\":0,\"v\":\"20000002\"},{\"p\":1,\"m\":1,\"v\":\"20000238\"},{\"p\":2,\"m\":2,\"v\":\"20000217\"},{\"p\":3,\"m\":3,\"v\":\"20000004\"},{\"p\":4,\"m\":4,\"v\":\"com.alipay.android.phone.wealth.bankcardmanager.ui.BankCardListActivity_\"},{\"p\":5,\"m\":5,\"v\":\"com.alipay.mobile.transferapp.ui.TransferHomeActivity_\"},{\"p\":7,\"m\":7,\"v\":\"com.alipay.mobile.transferapp.ui.TFToAccountInputActivity_\"},{\"p\":8,\"m\":8,\"v\":\"com.alipay.mobile.bill.list.ui.BillListActivity_\"},{\"p\":9,\"m\":9,\"v\":\"com.alipay.mobile.security.accountmanager.AccountInfo.ui.AccountInfoActivity\"},{\"p\":10,\"m\":10,\"v\":\"com.alipay.android.phone.discovery.o2o.detail.activity.MerchantDetailsActivity\"},{\"p\":11,\"m\":11,\"v\":\"com.alipay.mobile.security.accountmanager.AccountInfo.ui.ShareSavePicThireBtnActivity\"},{\"p\":12,\"m\":11,\"v\":\"com.alipay.mobile.socialsdk.contact.ui.SignaturePageActivity_\"},{\"p\":13,\"m\":11,\"v\":\"com.alipay.android.widget.security.ui.NickNameSettingActivity_\"},{\"p\":14,\"m\":11,\"v\":\"com.alipay.mobile.android.avatar.process.AvatarSettingActivity\"},{\"p\":15,\"m\":12,\"v\":\"com.alipay.android.widgets.asset.activity.PersonalCenterActivity_\"},{\"p\":16,\"m\":13,\"v\":\"com.alipay.mobile.security.accountmanager.ui.AccountManagerActivity_\"},{\"p\":17,\"m\":14,\"v\":\"com.alipay.mobile.transferapp.ui.TransferToCardFormActivity_\"},{\"p\":18,\"m\":15,\"v\":\"com.alipay.mobile.chatapp.ui.PrivacyActivity_\"},{\"p\":19,\"m\":16,\"v\":\"com.alipay.android.widget.security.ui.SecurityProtectActivity\"},{\"p\":20,\"m\":17,\"v\":\"com.alipay.mobile.chatapp.ui.GroupChatInfoUIActivity_\"},{\"p\":21,\"m\":18,\"v\":\"com.alipay.android.phone.home.user.ui.UserSettingActivity_\"},{\"p\":22,\"m\":10,\"v\":\"com.alipay.android.phone.discovery.movieticket.ui.HomeActivity\"},{\"p\":23,\"m\":10,\"v\":\"com.alipay.mobile.stock.ui.MainActivity\"},{\"p\":24,\"m\":19,\"v\":\"com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity_\"},{\"p\":25,\"m\":19,\"v\":\"com.alipay.mobile.chatapp.ui.GroupChatMsgActivity_\"},{\"p\":26,\"m\":20,\"v\":\"com.alipay.android.phone.discovery.o2o.search.activity.SearchActivity\"},{\"p\":27,\"m\":21,\"v\":\"com.alipay.android.phone.familyaccount.ui.FamilyAccountMainActivity_\"},{\"p\":28,\"m\":22,\"v\":\"资产总览\"},{\"p\":29,\"m\":23,\"v\":\"蚂蚁借呗\"},{\"p\":30,\"m\":24,\"v\":\"com.alipay.android.phone.wealth.bankcardmanager.ui.AddBankCardStepOneActivity_\"},{\"p\":31,\"m\":25,\"v\":\"com.alipay.mobile.pubsvc.ui.PPServiceActivity\"},{\"p\":33,\"m\":27,\"v\":\"com.alipay.android.phone.wealth.tally.activitys.TallyAccountActivity_\"},{\"p\":34,\"m\":28,\"v\":\"com.alipay.android.phone.discovery.envelope.mine.AllCouponList\"},{\"p\":35,\"m\":29,\"v\":\"com.alifi.themis.ui.credit.CreditIndexActivity_\"},{\"p\":36,\"m\":10,\"v\":\"com.alipay.mobile.xiuxiu.ui.MainActivity\"},{\"p\":37,\"m\":30,\"v\":\"游戏中心\"},{\"p\":38,\"m\":10,\"v\":\"外卖\"},{\"p\":39,\"m\":10,\"v\":\"爱心捐赠\"},{\"p\":40,\"m\":10,\"v\":\"手机淘宝\"},{\"p\":41,\"m\":31,\"v\":\"淘宝众筹\"},{\"p\":42,\"m\":31,\"v\":\"定期理财\"},{\"p\":43,\"m\":31,\"v\":\"娱乐宝\"},{\"p\":44,\"m\":31,\"v\":\"蚂蚁聚宝\"},{\"p\":46,\"m\":33,\"v\":\"我的客服\"},{\"p\":47,\"m\":34,\"v\":\"生活缴费\"},{\"p\":48,\"m\":35,\"v\":\"蚂蚁会员\"},{\"p\":49,\"m\":36,\"v\":\"我的保险\"},{\"p\":50,\"m\":37,\"v\":\"蚂蚁花呗\"},{\"p\":51,\"m\":10,\"v\":\"城市服务\"},{\"p\":52,\"m\":38,\"v\":\"我的快递\"},{\"p\":53,\"m\":39,\"v\":\"com.alipay.mobile.fund.ui.FundMainNewActivity_\"},{\"p\":54,\"m\":4,\"v\":\"银行卡\"},{\"p\":55,\"m\":4,\"v\":\"我的银行卡\"},{\"p\":56,\"m\":4,\"v\":\"https://60000105.h5app.alipay.com/www/index.html\"}],\"v\":[{\"m\":0,\"v\":\"DV_D1D_CNT_HOME\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":1,\"v\":\"DV_D1D_CNT_MERCHARNT\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":1,\"v\":\"DV_D1D_ST_MERCHARNT\",\"t\":\"st\",\"d\":\"day\",\"o\":\"add\"},{\"m\":2,\"v\":\"DV_D1D_CNT_FRIENDS\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":3,\"v\":\"DV_D1H_CNT_FUND\",\"t\":\"cnt\",\"d\":\"hour\",\"o\":\"add\"},{\"m\":3,\"v\":\"DV_D1D_CNT_FUND\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":3,\"v\":\"DV_D30D_CNT_FUND\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":4,\"v\":\"DV_D1H_CNT_FUNDCARD\",\"t\":\"cnt\",\"d\":\"hour\",\"o\":\"add\"},{\"m\":4,\"v\":\"DV_D1D_CNT_FUNDCARD\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":4,\"v\":\"DV_D30D_CNT_FUNDCARD\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":5,\"v\":\"DV_D1H_ST_TRANSFERHOME\",\"t\":\"st\",\"d\":\"hour\",\"o\":\"add\"},{\"m\":5,\"v\":\"DV_D1H_CNT_TRANSFERHOME\",\"t\":\"cnt\",\"d\":\"hour\",\"o\":\"add\"},{\"m\":7,\"v\":\"DV_D1H_CNT_FP\",\"t\":\"cnt\",\"d\":\"hour\",\"o\":\"add\"},{\"m\":8,\"v\":\"DV_D1H_ST_MYBILL\",\"t\":\"st\",\"d\":\"hour\",\"o\":\"add\"},{\"m\":8,\"v\":\"DV_D30D_ST_MYBILL\",\"t\":\"st\",\"d\":\"month\",\"o\":\"add\"},{\"m\":9,\"v\":\"DV_D1H_CNT_SECURITYSAFE\",\"t\":\"cnt\",\"d\":\"hour\",\"o\":\"add\"},{\"m\":9,\"v\":\"DV_D1D_CNT_SECURITYSAFE\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":9,\"v\":\"DV_D30D_CNT_SECURITYSAFE\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":10,\"v\":\"DV_D1D_CNT_MRCHT\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":10,\"v\":\"DV_D30D_CNT_MRCHT\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":11,\"v\":\"DV_D1D_CNT_INFO\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":11,\"v\":\"DV_D30D_CNT_INFO\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":12,\"v\":\"DV_D1D_CNT_ACCTDTL\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":12,\"v\":\"DV_D30D_CNT_ACCTDTL\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":13,\"v\":\"DV_D1D_CNT_ACCTMGR\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":13,\"v\":\"DV_D30D_CNT_ACCTMGR\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":14,\"v\":\"DV_D1D_MX_FZFILL\",\"t\":\"st\",\"d\":\"day\",\"o\":\"max\"},{\"m\":15,\"v\":\"DV_D30D_CNT_PRIVATE\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":16,\"v\":\"DV_D30D_CNT_CENTER\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":17,\"v\":\"DV_D1D_CNT_MEMBER\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":17,\"v\":\"DV_D30D_CNT_MEMBER\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":18,\"v\":\"DV_D1D_CNT_SETTING\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":18,\"v\":\"DV_D30D_CNT_SETTING\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":19,\"v\":\"DV_D1D_CNT_TALK\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":19,\"v\":\"DV_D30D_CNT_TALK\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":20,\"v\":\"DV_D30D_CNT_MRCHTRESEARCH\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":21,\"v\":\"DV_D1D_CNT_RELATION\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":21,\"v\":\"DV_D30D_CNT_RELATION\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":22,\"v\":\"DV_D1D_CNT_ASSET\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":22,\"v\":\"DV_D30D_CNT_ASSET\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":23,\"v\":\"DV_D1D_CNT_LOAN\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":23,\"v\":\"DV_D30D_CNT_LOAN\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":24,\"v\":\"DV_D1D_ST_CARDFILL\",\"t\":\"st\",\"d\":\"day\",\"o\":\"add\"},{\"m\":24,\"v\":\"DV_D30D_ST_CARDFILL\",\"t\":\"st\",\"d\":\"month\",\"o\":\"add\"},{\"m\":24,\"v\":\"DV_D1D_MX_CARDFILL\",\"t\":\"st\",\"d\":\"day\",\"o\":\"max\"},{\"m\":25,\"v\":\"DV_D1D_MX_SERVICE\",\"t\":\"st\",\"d\":\"day\",\"o\":\"max\"},{\"m\":27,\"v\":\"DV_D1D_CNT_ASSETMGR\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":27,\"v\":\"DV_D30D_CNT_ASSETMGR\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":28,\"v\":\"DV_D1D_CNT_HB\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":28,\"v\":\"DV_D30D_CNT_HB\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":29,\"v\":\"DV_D30D_CNT_SESAME\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":30,\"v\":\"DV_D1H_CNT_GAMERECHARGE\",\"t\":\"cnt\",\"d\":\"hour\",\"o\":\"add\"},{\"m\":30,\"v\":\"DV_D30D_CNT_GAMERECHARGE\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":31,\"v\":\"DV_D1D_CNT_FIN\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":31,\"v\":\"DV_D30D_CNT_FIN\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":33,\"v\":\"DV_D1H_CNT_CUSTOMER_SERVICE\",\"t\":\"cnt\",\"d\":\"hour\",\"o\":\"add\"},{\"m\":34,\"v\":\"DV_D30D_CNT_PP\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":35,\"v\":\"DV_D30D_CNT_RIGHT\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":36,\"v\":\"DV_D30D_CNT_PLAN\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":37,\"v\":\"DV_D1D_CNT_PAY\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":37,\"v\":\"DV_D30D_CNT_PAY\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":38,\"v\":\"DV_D1D_CNT_DELIVER\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":38,\"v\":\"DV_D30D_CNT_DELIVER\",\"t\":\"cnt\",\"d\":\"month\",\"o\":\"add\"},{\"m\":39,\"v\":\"DV_D1H_CNT_YEBHOME\",\"t\":\"cnt\",\"d\":\"hour\",\"o\":\"add\"},{\"m\":39,\"v\":\"DV_D1D_CNT_YEBHOME\",\"t\":\"cnt\",\"d\":\"day\",\"o\":\"add\"},{\"m\":39,\"v\":\"DV_D1D_ST_YEBHOME\",\"t\":\"st\",\"d\":\"day\",\"o\":\"add\"},{\"m\":39,\"v\":\"DV_D30D_ST_YEBHOME\",\"t\":\"st\",\"d\":\"month\",\"o\":\"add\"}]}";

    /**
     * JSON key in the online edge config that sets preGetEdgeRisk.
     */
    public static final String KEY_PRE_EDGE_SWITCH = "pre_enable";

    /**
     * JSON key in the online edge config that sets edgeTimeout.
     */
    public static final String EDGE_TIMEOUT = "edge_timeout";

    public static final String SYNC_CONFIG = "decay_android";

}
