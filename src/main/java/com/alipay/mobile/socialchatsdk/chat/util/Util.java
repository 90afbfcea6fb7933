/*
 * Collects helpers for the reward and pay-channel screens: click and behaviour logging,
 * normalising an amount string to two decimals, and building PayChannelInfo either from a consult
 * RPC response or from the JSON result of the phone cashier. It also holds deleteFile, which
 * DeleteFileClosure calls, and a static initializer that records the File.delete call point
 * through the AspectJ Factory. All members are static, and the private constructor keeps the class
 * from being instantiated elsewhere.
 */
package com.alipay.mobile.socialchatsdk.chat.util;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetConsultBizChannelRespPB;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialchatsdk.chat.data.PayChannelInfo;

import java.io.File;
import java.nio.charset.Charset;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Util {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 点击记在点
     */
    public static void SPM_CLICK(View view, boolean status) {
        // view must be non-null, since its id picks the event; status chooses between the two
        // codes of each pair, the last two ids log one code regardless of status, and any other id
        // logs nothing.
        if (PatchProxy.proxy(new Object[]{view, new Byte(status? (byte)1: (byte)0)}, null, changeQuickRedirect, true, "SPM_CLICK(android.view.View,boolean)", new Class[]{View.class, boolean.class}, void.class).isSupported)
            return ;
        // 打赏消息的渠道切换
        if (view.getId() == R.id.frontpay_modifyChannel) {
            // 用户改变渠道
            SpmLogger.spmClick(status ? "a21.b2778.c6301.d10739" :
                "a21.b2778.c6301.d10735", null, null, null, null);

        } else if (view.getId() == R.id.reward_confirmButton) {
            // 确认打赏
            SpmLogger.spmClick(status ? "a21.b2778.c6301.d10738" : "a21.b2778.c6302.d10734", null, null,
                null, null);

        } else if (view.getId() == R.id.reward_modifyOtherMoneyText) {
            // 改变打赏类型
            SpmLogger.spmClick(status ? "a21.b2778.c6301.d10737" : "a21.b2778.c6302.d10733", null, null, null, null);

        } else if (view.getId() == R.id.au_icon_reward_closeButton) {
            // 关闭
            SpmLogger.spmClick(status ? "a21.b2778.c6301.d17028" : "a21.b2778.c6302.d17027", null, null, null, null);

        }  else if (view.getId() == R.id.reward_moneyInputBox) {
            // 输入金额
            SpmLogger.spmClick("a21.b2778.c6301.d10736", null, null, null, null);

        } else if (view.getId() == R.id.au_reward_randomMoneyImg) {
            // 随机点
            SpmLogger.spmClick("a21.b2778.c6302.d10732", null, null, null, null);
        }

    }

    /**
     * 打赏
     */
    public static void UC_REWARD_160307_01(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "UC_REWARD_160307_01(java.lang.String)", new Class[]{String.class}, void.class).isSupported)
            return ;
        // Each of these four methods logs the same Behavor shape as a click: product SocialChat,
        // logger level 2 and str as param1. They differ only in user case ID and seed ID.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-REWARD-160307-01");
        behavor.setSeedID("reward");
        behavor.setParam1(str);
        // None of these methods checks str, so a null value goes into param1 as is.
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * 修改金额
     */
    public static void UC_REWARD_160307_02(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "UC_REWARD_160307_02(java.lang.String)", new Class[]{String.class}, void.class).isSupported)
            return ;
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-REWARD-160307-02");
        behavor.setSeedID("changeamount");
        behavor.setParam1(str);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * 取消Reward
     */
    public static void UC_REWARD_160307_03(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "UC_REWARD_160307_03(java.lang.String)", new Class[]{String.class}, void.class).isSupported)
            return ;
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-REWARD-160307-03");
        behavor.setSeedID("cancelreward");
        behavor.setParam1(str);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * 支付都是否改变
     */
    public static void UC_REWARD_160307_04(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "UC_REWARD_160307_04(java.lang.String)", new Class[]{String.class}, void.class).isSupported)
            return ;
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-REWARD-160307-04");
        behavor.setSeedID("changechannel");
        behavor.setParam1(str);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * 格式化金额
     */
    public static String formatCurrency(String money) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{money}, null, changeQuickRedirect, true, "formatCurrency(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported)
            return (String) result.result;
        // Null is treated as empty, and leading zeros are stripped first, so null, "", "0" and
        // "000" all end up empty and return null.
        if (money == null) {
            money = "";
        }
        StringBuilder builder = new StringBuilder();
        money = money.trim().replaceFirst("^0*", "");
        if (money == null || "".equals(money)) {
            return null;
        }
        // A bare fraction gets its zero back: "00.5" strips to ".5", becomes "0.5" and leaves as
        // "0.50".
        if (money.startsWith(".")) {
            money = "0" + money;
        }
        if (!money.contains(".")) {
            // 没有小数点
            builder.append(money).append(".00");
            // No dot at all: "12" returns "12.00".
            return builder.toString();
        }
        // split drops the trailing empty part, so "12." gives one element and returns "12.00",
        // while "1.2.3" gives three and returns null.
        String[] moneyStr = money.split("\\." );
        if (moneyStr.length == 2) {
            if (moneyStr[1].length() == 1) {
                builder.append(moneyStr[0]).append(".").append(moneyStr[1]).append("0");
                return builder.toString();
            }
            // Longer fractions are cut, not rounded: "3.456" returns "3.45"; exactly two digits
            // returns the trimmed input unchanged.
            return moneyStr[1].length() == 2 ? money : builder.append(moneyStr[0])
                    .append(".").append(moneyStr[1].substring(0, 2)).toString();
        } else if (moneyStr.length == 1) {
            builder.append(moneyStr[0]).append(".00");
            return builder.toString();
        }
        return null;
    }

    final static Charset usAsciiCharset = Charset.forName("US-ASCII" );
    final static Charset utf8Charset  = Charset.forName("UTF-8" );

    private Util() { }
    
    /**
     * Copies the RPC response field by field; channelName lands in channelTypeName and holderName
     * in userName. resp must be non-null.
     */
    public static PayChannelInfo makePayChannelInfo(GetConsultBizChannelRespPB resp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resp}, null, changeQuickRedirect, true, "makePayChannelInfo(com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetConsultBizChannelRespPB)", new Class[]{GetConsultBizChannelRespPB.class}, PayChannelInfo.class);
        if (result.isSupported)
            return (PayChannelInfo) result.result;
        PayChannelInfo payChannelInfo = new PayChannelInfo();
        payChannelInfo.assignedChannel = resp.assignedChannel;
        payChannelInfo.availableLimit = resp.availableLimit;
        payChannelInfo.bankName = resp.bankName;
        payChannelInfo.cardLast4No = resp.cardLast4No;
        payChannelInfo.channelType = resp.channelType;
        payChannelInfo.instId = resp.instId;
        payChannelInfo.channelTypeName = resp.channelName;
        payChannelInfo.needBindNewCard = resp.needBindNewCard;
        payChannelInfo.signId = resp.signId;
        payChannelInfo.userName = resp.holderName;
        payChannelInfo.extInfos = resp.extInfos;
        return payChannelInfo;
    }
    
    

    public static PayChannelInfo makePayChannelInfo(PhoneCashierPaymentResult result) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, null, changeQuickRedirect, true, "makePayChannelInfo(com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult)", new Class[]{PhoneCashierPaymentResult.class}, PayChannelInfo.class);
        if (patchResult.isSupported)
            return (PayChannelInfo) patchResult.result;
        PayChannelInfo payChannelInfo = null;
        try {
            // Any exception, from malformed JSON or a null result, is logged and the method
            // returns what it has built so far: null if it failed before the object was created,
            // otherwise a partly filled object.
            JSONObject resultObject = JSON.parseObject(result.getResult());
            if (resultObject == null) {
                return null;
            }
            // Top-level keys fill the channel fields; channelName is stored as channelTypeName and
            // availableAmount as availableLimit.
            payChannelInfo = new PayChannelInfo();
            payChannelInfo.channelType = resultObject.getString("channelType" );
            payChannelInfo.channelTypeName = resultObject.getString("channelName" );
            payChannelInfo.assignedChannel = resultObject.getString("assignedChannel" );
            payChannelInfo.availableLimit = resultObject.getString("availableAmount" );

            // Card details arrive as a nested JSON string that is parsed separately; its cardNo
            // value is stored in cardLast4No as given.
            String cardInfo = resultObject.getString("cardInfo" );
            // An empty or missing cardInfo leaves all five card fields null.
            if (!TextUtils.isEmpty(cardInfo)) {
                JSONObject cardObj = JSON.parseObject(cardInfo);
                if (cardObj != null) {
                    payChannelInfo.bankName = cardObj.getString("bankName" );
                    payChannelInfo.cardLast4No = cardObj.getString("cardNo" );
                    payChannelInfo.instId = cardObj.getString("instId" );
                    payChannelInfo.signId = cardObj.getString("signId" );
                    payChannelInfo.userName = cardObj.getString("userName" );
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialUtils", e);
            // ignore
        }
        return payChannelInfo;
    }
    
    // AspectJ 织入的 File.delete() 调用点
    private static JoinPoint.StaticPart deleteJoinPoint;

    /**
     * 删除文件，成功时返回 true
     */
    static final boolean deleteFile(File file) {
        // Returns the outcome of File.delete directly; DeleteFileClosure reaches this method with
        // the File held in its state.
        return file.delete();
    }
    
    static {
        // Unless PatchProxy reports the call as supported, this builds the static part of a
        // method-call join point on File.delete, returning boolean, and stores it in
        // deleteJoinPoint.
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], void.class).isSupported) {
            Factory factory = new Factory("Util.java", Util.class);
            deleteJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 59);
        }
    }
    

}
