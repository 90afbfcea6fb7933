/*
 * Turns one UI behavior event's xPath into a short numeric hash of its page and action, then posts
 * that hash with a timestamp and user id to the edge risk service. filterBehaviorAsync records the
 * Android context and queues filterBehavior on a single worker thread. filterBehavior checks the
 * init flag, feature switches and rush-time state, and flushes a pending stored log. It then
 * parses the xPath into pageName and actionId and normalizes the action through the a/b/c trimming
 * rules or through resolveActionId, which uses the keyword tables filled once in the static block.
 * md5Hex turns the pair into a number from 0 to 65535.
 */
package com.alipay.edge.userBehavior;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.commonbiz.MpassHelper;
import com.alipay.apmobilesecuritysdk.commonbiz.RushTimeUtil;
import com.alipay.apmobilesecuritysdk.commonbiz.config.Constants;
import com.alipay.apmobilesecuritysdk.commonbiz.monitor.LogAgent;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreNativeBridge;
import com.alipay.apmobilesecuritysdk.sensors.config.SensorConfigStorage;
import com.alipay.edge.EdgeRiskService;
import com.alipay.edge.impl.EdgeRiskServiceImpl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UserBehaviorManager {
    private static TraceLogger logger = LoggerFactory.getTraceLogger();
    /**
     * Placeholder action id; it replaces any action that the tables or the xPath parse treat as
     * not worth telling apart, so all such actions on a page share one hash.
     */
    public static String wildcardId = "*";
    /**
     * Matched as substrings of pageName, not of the action id.
     */
    public static final Vector<String> chatAppPackages = new Vector<String>();
    public static final Vector<String> shareKeywords = new Vector<String>();
    public static String shareName = "";
    public static final Vector<String> remarkKeywords = new Vector<String>();
    public static String remarkName = "";
    public static final Vector<String> balanceKeywords = new Vector<String>();
    public static String balanceName = "";
    public static final Vector<String> bankKeywords = new Vector<String>();
    public static String bankName = "";
    public static final Vector<String> photoKeywords = new Vector<String>();
    public static String photoName = "";
    public static final Vector<String> payeeResultPageNames = new Vector<String>();
    public static final Vector<String> payeeResultPageViewIds = new Vector<String>();
    public static final Vector<String> accountManagerControllers = new Vector<String>();
    public static final Vector<String> accountSwitchActions = new Vector<String>();
    public static final Vector<String> profileSettingsActivities = new Vector<String>();
    public static final Vector<String> payeeResultActivities = new Vector<String>();
    public static final Vector<String> payeeResultViewIds = new Vector<String>();
    /**
     * Set only by filterBehaviorAsync, and read by filterBehavior for the sensor switch; each call
     * overwrites it before queuing, so a queued task sees the latest context.
     */
    private static Context appContext = null;
    /**
     * One worker thread, so events are filtered one at a time in the order they were queued.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    static {
        /* 个人信息界面 */
        profileSettingsActivities.add("com.alipay.mobile.profilesetting.ui.SettingsActivity_");
        /* 转账结果页面 */
        payeeResultActivities.add("com.alipay.mobile.payee.ui.PayeeQRPayerPayResultActivity");
        payeeResultActivities.add("com.alipay.mobile.payee.ui.PayeeQRPayerPayResultActivity_");
        /* 转账结果页面上 ViewId */
        payeeResultViewIds.add("payee_resultTableView");
        payeeResultViewIds.add("payee_payresult_complete");
        /* 关键字 */
        bankKeywords.add("银行");
        // Any keyword found as a substring of the action id replaces the whole id with the paired
        // name, so every bank-related button hashes the same.
        bankKeywords.add("信用联社");
        bankKeywords.add("信用合作联社");
        bankKeywords.add("信合");
        bankName = "银行";

        balanceKeywords.add("户余额");
        balanceName = "账户余额";

        photoKeywords.add("照片");
        photoName = "照片";

        remarkKeywords.add("备注");
        remarkName = "备注信息";

        shareKeywords.add("分享");
        shareName = "分享";
        //关键字 end
        chatAppPackages.add("chatapp");
        /* 转账结果页面 */
        payeeResultPageNames.add("com.alipay.mobile.payee.ui.PayeeQRPayerPayResultActivity");
        // An action id on these pages is kept only when it equals one of the view ids below; any
        // other action becomes the wildcard.
        payeeResultPageNames.add("com.alipay.mobile.payee.ui.PayeeQRPayerPayResultActivity_");
        /* 转账结果页面上 ViewId */
        payeeResultPageViewIds.add("payee_resultTableView");
        payeeResultPageViewIds.add("payee_payresult_complete");
        /* 切换账号页面 */
        accountManagerControllers.add("SWUserAccountManagerController");
        /* 切换账号页面上的操作 */
        accountSwitchActions.add("换个新账号登录");
        // Compared with equals, not substring, against the whole action id on the account manager
        // page; unlisted actions become the wildcard.
        accountSwitchActions.add("-");
        accountSwitchActions.add("_actionButtonPushed#");
        accountSwitchActions.add("_toggleRotate");
        accountSwitchActions.add("换个新账户登录");
        accountSwitchActions.add("_tappedButton#");
        accountSwitchActions.add("clicked#");
        accountSwitchActions.add("換個新帳號登");
    }
    /**
     * Returns a decimal string, not hex; the string is null only if the digest itself fails.
     */
    private static String md5Hex(String plainText) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(plainText.getBytes());
            byte b[] = digest.digest();
            // convert the byte to hex format
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {           //offset用来作为控制数组索引的辅助变量
                int i = b[offset];
                // Java bytes are signed, so -1 becomes 255 and prints as "ff".
                if (i < 0) {
                    i += 256;
                }
                // Pads one-digit values, so 10 prints as "0a" and the hex string keeps two
                // characters per byte.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            md5 = buf.toString();
            // Because 65536 is 16^4, this keeps the value of the last four hex digits: a digest
            // ending in "3a0f" gives 14863.
            md5 = hexModulo(md5, "65536").toString();
        } catch (Throwable t) {

        }
        return md5;
    }

    /**
     * Parses a as hex and b as decimal; any parse failure, such as a null or non-hex a, yields 0
     * instead of throwing.
     */
    private static BigInteger hexModulo(String a, String b){
        BigInteger result = new BigInteger("0");
        try {
            BigInteger n = new BigInteger(a, 16);
            BigInteger m = new BigInteger(b);
            result = n.mod(m);
        } catch (Throwable throwable) {

        }
        return result;
    }

    public static void filterBehavior(Behavor behavor) {
        MicroApplicationContext msgContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (!EdgeRiskServiceImpl.initializedStatic.get()) {
            logger.info("behavorlogfilter", "edgeRiskServiceImpl not on......");
            return;
        }
        boolean mdapOpen = Constants.isDl1Enabled("deepModel");
        boolean behavorOpen = mdapOpen && Constants.isBehaviorEnabled("deepModel");
        if (!mdapOpen || !behavorOpen || !SensorConfigStorage.isSensorEnabled(appContext)) {
            logger.info("behavorlogfilter", "deepBehavior switch off.....");
            return;
        }
        if (RushTimeUtil.isRushTime()) {
            logger.info("behavorlogfilter", "deepBehavior rush time....");
            return;
        }

        final String logKey = "deepBehaviorD10";
        logger.info("behavorlogfilter", "Try to get behavior mdap log!! key: " + logKey);
        // A log left in the secure store under this key is flushed before the new event is
        // processed.
        String v = SecStoreNativeBridge.getSecStore(logKey);

        if (v != null && !v.isEmpty()) {
            logger.info("behavorlogfilter", "doFilterBehavior do mdap log " + v);
            try {
                LogAgent.logMdap(v);
                // Deleted only after logMdap returns, so if logging throws, the entry stays and is
                // retried on the next event.
                SecStoreNativeBridge.delSecStore(logKey);
                logger.info("behavorlogfilter", "delete mdap log ");
            } catch (Throwable t) {
                logger.error("behavorlogfilter", "[-]deepBehavior mdap error!");
            }
        }

        String md5 = "";
        try {
            String xPath = behavor.getxPath();
            if (xPath != null && !xPath.isEmpty()) {
                logger.info("behavorlogfilter", "xPath: " + xPath);
                // A leading "//" is stripped so that the first "/" split gives the page name
                // rather than an empty string.
                if (xPath.startsWith("//")) {
                    xPath = xPath.substring(2, xPath.length());
                }
                String pageName = "";
                String actionId = "";
                if (xPath.startsWith("http")) {
                    // For web pages, the query string is dropped and no action id is kept, so a
                    // URL hashes on its path alone.
                    String url = xPath.split("\\?")[0];
                    pageName = url;
                    actionId = "";
                } else {
                    String[] split = xPath.split("/");
                    pageName = split[0];
                    int len = split.length;
                    if (len > 1) {
                        // Stays "*" when the last segment has neither three "|" parts nor an "x:y"
                        // id before a single "|"; for example, "PageA/x/foo|btn1|bar" yields
                        // "btn1" and "PageA/id:btn2|z" yields "btn2".
                        actionId = wildcardId;
                        String actionHash = split[split.length - 1];//获取hash值在xPath的最后一部分
                        String[] actionParts = actionHash.split("\\|");
                        if (actionParts.length == 3) {
                            actionId = actionParts[1];
                        } else if (actionParts.length == 2) {
                            String[] idParts = actionParts[0].split(":");
                            if (idParts.length == 2) {
                                actionId = idParts[1];
                            }
                        }
                        // 匹配aXbXcX
                        if (Pattern
                                .matches("(a[0-9]+)\\.(b[0-9]+)\\.(c[0-9]+.+)", actionId)) {
                            String[] strAry = actionId.split("\\.");
                            logger.info("behavorlogfilter", "parseActionIdaxbxcx " + actionId + " len " + strAry.length);
                            if (strAry.length >= 3) {
                                if (strAry.length == 4) { //如果前3个c后面还有数字
                                    /**
                                     * 第4个标识以d开头时去除_后面信息；
                                     * 为数字时丢弃第4个标识并去除c的_后面信息；
                                     * 否则含_时取_前部分，不含_时丢弃第4个标识
                                     */
                                    String cStr = strAry[3];
                                    if (cStr.startsWith("d")) {
                                        // The d part loses its "_" suffix while the c part keeps
                                        // its own: "a1.b2.c3_x.d5_y" becomes "a1.b2.c3_x.d5".
                                        strAry[3] = cStr.split("_")[0];
                                    } else if (new Scanner(cStr).hasNextInt()) {
                                        // A numeric fourth part is dropped and the c part trimmed:
                                        // "a1.b2.c3_x.7" becomes "a1.b2.c3".
                                        strAry = Arrays.copyOfRange(strAry, 0, 3); //如果是数字，则直接丢弃
                                        cStr = strAry[2];
                                        logger.info("behavorlogfilter", "cStr " + cStr);
                                        strAry[2] = cStr.split("_")[0];
                                    } else {
                                        String[] __ = cStr.split("_");
                                        // "a1.b2.c3.e_1" keeps "e"; "a1.b2.c3.foo" has no "_" and
                                        // drops to "a1.b2.c3".
                                        if (__.length > 1) {
                                            logger.info("behavorlogfilter", "catch like 1_5");
                                            strAry[3] = __[0];
                                            logger.info("behavorlogfilter", "items[3] " + strAry[3]);
                                        } else {
                                            logger.info("behavorlogfilter", "drop...");
                                            strAry = Arrays.copyOfRange(strAry, 0, 3); //丢弃第4个标识
                                        }
                                    }
                                } else if (strAry.length == 3) {
                                    //最大3个标识最后一个特殊处理
                                    String cStr = strAry[2];
                                    // "a1.b2.c3_7" becomes "a1.b2.c3". Ids with more than four
                                    // parts are joined back unchanged.
                                    strAry[2] = cStr.split("_")[0];
                                }
                                actionId = StringUtils.join(strAry, ".");
                            }
                        } else {
                            actionId = resolveActionId(pageName, actionId);
                        }
                        logger.info("behavorlogfilter", "actionId: " + actionId);
                    }
                }
                // A page named "-" leaves the hash empty, so nothing is posted for it.
                if (pageName.equals("-")) {
                    md5 = "";
                } else {
                    if (!actionId.isEmpty()) {
                        md5 = md5Hex(pageName + "|" + actionId);
                    } else {
                        md5 = md5Hex(pageName);
                    }
                }
            }
        } catch (Throwable t) {
            // Any parse failure, for example from an empty last segment, is only logged; the hash
            // stays empty and the event is not posted.
            logger.error("behavorlogfilter", "Parse xpath error!");
        }
        // Only a non-empty hash leads to a post.
        if (!md5.isEmpty()) {
            JSONObject object = new JSONObject();
            try {
                long ts = System.currentTimeMillis();
                // Milliseconds become fractional seconds, so 1234567 ms becomes 1234.567.
                double ts_new = (double) ts / 1000;
                logger.info("behavorlogfilter", "[*] long ts:" + ts + String.format(" ts: %.4f", ts_new));
                object.put("hashKey", md5);
                object.put("ts", ts_new);
                object.put("platform", "android");
                String userId = MpassHelper.getUserId2();
                // A blank user id is sent as the literal "insideUserId", so the field is never
                // empty.
                object.put("userid", (CommonUtils.isBlank(userId) ? "insideUserId" : userId));
            } catch (Throwable t) {

            }
            // JSON errors above are swallowed, so a partly filled object may still be posted.
            logger.info("behavorlogfilter", "doFilterBehavior postUA: " + object.toString());

            Map<String, String> deepdata = new HashMap<String, String>();
            deepdata.put("behaviorD", object.toString());
            // The service is looked up on each post through the micro-application context fetched
            // at the start of the method.
            EdgeRiskService s = (EdgeRiskService) msgContext.getExtServiceByInterface(EdgeRiskService.class.getName());
            s.postUserAction("deepBehavior", deepdata);
        }
    }

    public static void filterBehaviorAsync(final Behavor behavor, Context appCtx) {
        appContext = appCtx;
        try {
            // Both the queuing and the task body swallow every Throwable, so a failing event is
            // silently dropped and the worker keeps running.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    logger.info("behavorlogfilter", "filterBehavior! start a thread to collect------");
                    try {
                        filterBehavior(behavor);
                    } catch (Throwable t) {

                    }
                }
            });
        } catch (Throwable t) {

        }
    }

    /**
     * Substring test: returns true at the first keyword that occurs anywhere in content, and false
     * for an empty keyword list.
     */
    private static boolean containsAny(Vector<String> keywords, String content) {
        boolean isContain = false;
        for (int j = 0; j < keywords.size(); j++) {
            if (content.contains(keywords.get(j))) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * The checks run in a fixed order and the first match wins, so action keywords take priority
     * over page rules; for example, an action "招商银行卡" contains "银行" and becomes "银行" even on a
     * chat page. If nothing matches, the action id comes back unchanged.
     */
    private static String resolveActionId(String pageName, String actionId) {
        String iteratedActionId = actionId;
        if (containsAny(bankKeywords, iteratedActionId)) {
            iteratedActionId = bankName;
        } else if (containsAny(balanceKeywords, iteratedActionId)) {
            iteratedActionId = balanceName;
        } else if (containsAny(photoKeywords, iteratedActionId)) {
            iteratedActionId = photoName;
        } else if (containsAny(remarkKeywords, iteratedActionId)) {
            iteratedActionId = remarkName;
        } else if (containsAny(shareKeywords, iteratedActionId)) {
            iteratedActionId = shareName;
        } else if (containsAny(chatAppPackages, pageName)) {
            iteratedActionId = wildcardId;
        } else if (profileSettingsActivities.contains(pageName)) {
            iteratedActionId = wildcardId;
        } else if (payeeResultPageNames.contains(pageName) && !payeeResultPageViewIds.contains(iteratedActionId)) {
            iteratedActionId = wildcardId;
        } else if (accountManagerControllers.contains(pageName) && !accountSwitchActions.contains(iteratedActionId)) {
            iteratedActionId = wildcardId;
        }
        return iteratedActionId;
    }
}
