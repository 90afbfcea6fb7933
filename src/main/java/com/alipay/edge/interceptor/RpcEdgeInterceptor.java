/*
 * Hooks into the RPC layer and, after each call, turns selected operation types into user-action
 * posts for EdgeRiskAnalyzer. postHandle reads the operation type from the OperationType
 * annotation and, if a switch allows it, hands cashier data to RpcPbFilter. It then picks one
 * case: types listed in operationTypeCodes post an "rpc" action with their short code, the
 * login-check dispatch type posts "deepBehaviorTriger", and the pb dispatch type posts
 * "deepSensorPayOk" with the cached trade number. The analyzer comes from the first getInstance
 * call and is shared by every later call. preHandle and exceptionHandle do nothing, and every
 * handler returns false.
 */
package com.alipay.edge.interceptor;

import com.alipay.apmobilesecuritysdk.commonbiz.config.Constants;
import com.alipay.edge.face.EdgeRiskAnalyzer;
import com.alipay.edge.interceptor.rpc.RpcPbFilter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.security.cache.GlobalCache;
import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RpcEdgeInterceptor implements RpcInterceptor {

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built object.
     */
    private static volatile RpcEdgeInterceptor instance = null;
    /**
     * Checked after the code map, so this case is reached only for a type that is not listed
     * there.
     */
    private final String loginCheckType = "alipay.msp.cashier.dispatch.logincheck.v3";
    private final String pbDispatchType = "alipay.msp.cashier.dispatch.pb.v3";

    /**
     * Maps an RPC operation type to the code sent as "operationType". Codes are not unique: many
     * unrelated operations share "r67", several versions of queryWealthHomeInfo share "r38", and
     * the delete calls share "r12", so the analyzer sees groups rather than exact operations.
     */
    private final HashMap<String, String> operationTypeCodes = new HashMap<String, String>() {
        {
                put("alipay.mobile.bill.deleteSingleBill", "r12");
                put("alipay.mobile.relation.getMultiFriends", "r17");
                put("alipay.mobile.relation.getMyProfileV2", "r18");
                put("alipay.mobile.security.account.auth.list", "r20");
                put("alipay.mobile.security.accoutsetting.getAccountSettingItems.pb", "r67");
                put("alipay.mobile.security.auth.mdeduct.list", "r67");
                put("alipay.mobile.security.securitycenter.check.pb", "r25");
                put("alipay.mobile.transfer.queryReceiverInfo", "r32");
                put("alipay.wealth.account.home", "r67");
                put("alipay.wealth.home.queryNewWealthAnalysis", "r67");
                put("alipay.wealth.home.queryWealthHomeInfoV92", "r38");
                put("alipay.wealth.home.queryWealthHomeInfoV99", "r38");
                put("alipay.wealth.home.queryWealthHomeInfoV90", "r38");
                put("alipay.wealth.home.queryWealthHomeInfoV0320", "r38");
                put("alipay.wealth.home.queryWealthHomeInfoV996", "r38");
                put("alipay.wealth.home.queryWealthHomeInfo", "r38");
                put("alipay.mcomment.lifecircle.pb.getUserHomeFeedList", "r42");
                put("alipay.mobile.relation.getMyProfile", "r18");
                put("alipay.mobile.relation.getProfile", "r44");
                put("alipay.mobile.relation.getProfileV2", "r44");
                put("alipay.mobile.relation.pb.setArea", "r46");
                put("alipay.mobile.relation.setArea", "r46");
                put("alipay.mobile.relation.setBlacked", "r48");
                put("alipay.mobile.security.nickname.updateNickname", "r49");
                put("alipay.secuprod.user.updateNickname", "r49");
                put("alipay.mobile.transfer.removeUserFromHistoryRecord", "r12");
                put("alipay.mobile.transfer.delHistoryCard", "r12");
                put("alipay.mobile.bill.QueryBillList", "r67");
                put("alipay.mobile.bill.queryBillCategoryList", "r67");
                put("alipay.mobile.bill.queryBillListPB", "r67");
                put("alipay.mobile.bill.QuerySingleBillDetail", "r67");
                put("alipay.wealth.home.queryPersonCenterV996", "r67");
                put("alipay.pcredit.huabei.prod.main", "r67");
                put("com.alipay.pcreditweb.h5.index", "r67");
                put("com.alipay.pcreditweb.h5.main", "r67");
                put("com.alipay.lendweb.loanh5.initIndex", "r67");
                put("com.alipay.lendweb.loanh5.doApply", "r67");
                put("com.alipay.lendweb.loanh5.initApplyForm", "r67");
                put("com.alipay.lendweb.loanh5.queryLoanApplyResult", "r67");
                put("com.alipay.lendweb.loanh5.initLoanList", "r67");
                put("com.alipay.lendweb.loanh5.initLoanDetail", "r67");
                put("alipay.wealth.mfund.query.queryFundHomeInfoV99", "r67");
                put("alipay.wealth.mfund.query.queryFundHomeInfoV0320", "r67");
                put("alipay.wealth.home.queryWealthAnalysis", "r67");
                put("alipay.insmobile.platform.prePolicyDetail", "r67");
                put("alipay.insmobile.platform.buy", "r67");
                put("alipay.insmobile.platform.policyHome", "r67");
                put("alipay.insmobile.platform.sceneHome", "r67");
                put("alipay.insmobile.platform.financialEntry", "r67");
                put("alipay.insmobile.platform.home", "r67");
                put("com.alipay.insbffweb.portal.home.index", "r67");
                put("alipay.publicplatform.account.queryUserFollower", "r102");
                put("alipay.mobile.security.logic.getIndexAndServerTime", "r103");
                put("alipay.livetradeprod.soundWave.getPayChannel.pb", "r104");
                put("alipay.mobilecsa.querySellerInfo", "r105");
                put("alipay.customer.bis.user.showname", "r106");
        }
    };

    private final String TAG = "RpcEdgeInterceptor";
    /**
     * May be null; each posting branch of postHandle checks for that and logs instead of posting.
     */
    private EdgeRiskAnalyzer riskAnalyzer = null;

    private RpcEdgeInterceptor(EdgeRiskAnalyzer riskAnalyzer) {
        LoggerFactory.getTraceLogger().info(TAG, "构造 RpcEdgeInterceptor");
        this.riskAnalyzer = riskAnalyzer;
    }

    /**
     * Only the first call's analyzer is kept; later arguments are ignored, even a non-null one
     * that follows a null.
     */
    public static RpcEdgeInterceptor getInstance(EdgeRiskAnalyzer riskAnalyzer) {
        if (instance == null) {
            synchronized(RpcEdgeInterceptor.class) {
                if (instance == null) {
                    instance = new RpcEdgeInterceptor(riskAnalyzer);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean preHandle(Object target, ThreadLocal<Object> targetThreadLocal,
            byte[] content, Class<?> requestClass, Method method, Object[] params,
            Annotation operationType, ThreadLocal<Map<String, Object>> threadLocal) {
        // Nothing is done before the call.
        return false;
    }

    @Override
    public boolean postHandle(Object target, ThreadLocal<Object> targetThreadLocal, byte[] content,
            Class<?> requestClass, Method method, Object[] params, Annotation operationType) {
        // Calls whose annotation is not an OperationType are only logged.
        if (operationType instanceof OperationType) {
            String opType = ((OperationType) operationType).value();
            LoggerFactory.getTraceLogger().info(TAG, "RpcEdgeInterceptor#postHandle: " + opType);

            // Runs before the code lookup and for every operation type, not only the listed ones.
            if (Constants.getRpcPbSwitch() != 0) {
                RpcPbFilter.logCashierData(opType, targetThreadLocal);
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("OperationType", opType);
            // Reads the value back through CommonUtils.getString with an empty default, and the
            // blank check below works on that result.
            opType = CommonUtils.getString(map, "OperationType", "");

            if (CommonUtils.isBlank(opType)) {
                LoggerFactory.getTraceLogger().info(TAG, "OperationType is empty"); 
            } else if (operationTypeCodes.containsKey(opType)) {
                if (riskAnalyzer != null) {
                    HashMap <String, String> m = new HashMap<>();
                    m.put("operationType", operationTypeCodes.get(opType));
                    riskAnalyzer.postUserAction("rpc", m);
                    LoggerFactory.getTraceLogger().info(TAG, "edgeRiskAnalyzer post ua " + opType);
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "edgeRiskAnalyzer initialize failed");
                }
            } else if (opType.equals(loginCheckType)) {
                if (riskAnalyzer == null) {
                    LoggerFactory.getTraceLogger().info(TAG, "edgeRiskAnalyzer initialize failed");
                } else {
                    HashMap<String, String> m = new HashMap<>();
                    // Sends an empty parameter map, so only the action name is passed on.
                    riskAnalyzer.postUserAction("deepBehaviorTriger", m);
                }
            } else if (opType.equals(pbDispatchType)) {
                // Any throwable raised in this branch is caught and dropped.
                try {
                    if (riskAnalyzer == null) {
                        LoggerFactory.getTraceLogger().info(TAG, "edgeRiskAnalyzer initialize failed");
                        // Returns before the GlobalCache read, so a cached trade number stays in
                        // place while there is no analyzer.
                        return false;
                    }
                    JSONObject payOkData = new JSONObject();

                    String tradeNo = GlobalCache.get("COMMON_APPNAME", "tradeNo");
                    // A missing trade number is sent as "-1", giving {"tradeNo":"-1"}; a found one
                    // is removed, so each stored value is posted by at most one call.
                    if (CommonUtils.isBlank(tradeNo)) {
                        tradeNo = "-1";
                    } else {
                        GlobalCache.removeUnscoped("COMMON_APPNAME", "tradeNo");
                    }
                    payOkData.put("tradeNo", tradeNo);
                    Map<String, String> uaParam = new HashMap<String, String>();
                    uaParam.put("payOkData", payOkData.toString());
                    // payOkData is sent as JSON text, for example {"tradeNo":"-1"}.
                    riskAnalyzer.postUserAction("deepSensorPayOk", uaParam);
                    LoggerFactory.getTraceLogger().info(TAG, "edgeRiskAnalyzer post ua deepSensorPayOk opType " + opType + " pa " + payOkData.toString());

                } catch (Throwable e) {
                }
            } else {
                // Operation types that match no case are logged and ignored.
                LoggerFactory.getTraceLogger().info(TAG, "not in ");
            }
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "RpcEdgeInterceptor#postHandle: not found!");
        }
        // false on every path, including the ones that post.
        return false;
    }

    @Override
    public boolean exceptionHandle(Object target, ThreadLocal<Object> targetThreadLocal,
            byte[] content, Class<?> requestClass, Method method, Object[] params,
            RpcException rpcException, Annotation operationType) {
        // Failed calls get no handling here.
        return false;
    }
}
