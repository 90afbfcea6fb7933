/*
 * Fixed catalogue of behaviour-log identifiers for the card flows, each pairing a seed string with
 * a Chinese description. LogAgentUtil2 puts the seed into the user case ID of every event and
 * click it records. The description is only returned by getDesc.
 */
package com.alipay.mobile.citycard.util.logagent;

import com.alipay.android.hackbyte.ClassVerifier;

public enum LogAgentSeedEnum {
    SEED_NO_NFC_FEATURE("SEED_NO_NFC_FEATURE", "不支持NFC功能"),
    SEED_OPEN_NFC("SEED_OPEN_NFC", "打开NFC开关"),
    SEED_OPEN_ALIPAY_NFC("SEED_OPEN_ALIPAY_NFC", "打开支付宝NFC开关"),
    LOAD_BIZ_STATE("LOAD_BIZ_STATE", "圈存状态"),
    ISSUE_BIZ_STATE("ISSUE_BIZ_STATE", "开卡状态"),
    DETERMINE_CARD_TYPE_BY_SCRIPT("DETERMINE_CARD_TYPE_BY_SCRIPT", "脚本判断卡类型"), // 脚本判定卡类型
    DETERMINE_CARD_TYPE_BY_NATIVE_PROCESSOR("DETERMINE_CARD_TYPE_BY_NATIVE_PROCESSOR", "本地处理器判断卡类型"), // 本地处理器判定卡类型
    READ_CARD_INFO("READ_CARD_INFO", "读取卡信息"), // NFC读卡
    BIZ_APPLY_LOAD("BIZ_APPLY_LOAD", "圈存业务申请"),
    BIZ_LOAD("BIZ_LOAD", "圈存"),
    BIZ_INITIALIZE_FOR_LAOD("BIZ_INITIALIZE_FOR_LAOD", "圈存初始化"),
    BIZ_CREDIT_FOR_LAOD("BIZ_CREDIT_FOR_LAOD", "卡圈存"),
    BIZ_APPLY_VIRTUAL_CARD_APPLY("BIZ_APPLY_VIRTUAL_CARD_APPLY", "虚拟卡开卡业务申请"),
    BIZ_PRE_ISSUE("BIZ_PRE_ISSUE", "虚拟卡开卡准备"),
    BIZ_ISSUE("BIZ_ISSUE", "虚拟卡开卡"),
    DIRECT_TO_MOBILE_CASHIER("DIRECT_TO_MOBILE_CASHIER", "唤起移动收银台"),
    MOBILE_CASHIER_RESULT("MOBILE_CASHIER_RESULT", "移动收银台支付结果"),
    /**
     * The seed here differs from the constant name, so logs show NOTIFY_LOAD_RESULT, not
     * NOTIFY_LOAD.
     */
    NOTIFY_LOAD("NOTIFY_LOAD_RESULT", "通知圈存结果"),
    NOTIFY_VIRTUAL_CARD_APPLY_RESULT("NOTIFY_VIRTUAL_CARD_APPLY_RESULT", "通知虚拟卡开卡结果"),
    SNOWBALL_WALLET_SERVICE("SNOWBALL_WALLET_SERVICE", "雪球walletservice"),
    START_BY_SCHEMA("START_BY_SCHEMA", "schema启动"),
    SMART_CARD_CENTER_RPC("SMART_CARD_CENTER_RPC", "SmartCardCenterRPC报文"),
    MOBILE_CARD_RECHARGE("MOBILE_CARD_RECHARGE", "手机公交卡充值"),
    SOLID_CARD_RECHARGE("SOLID_CARD_RECHARGE", "城市一卡通充值"),
    HOME_PAGE("HOME_PAGE", "城市一卡通入口页"),
    RECHARGE_AMOUNT("RECHARGE_AMOUNT", "选择充值面额"),
    USAGE_RECORDS("USAGE_RECORDS", "使用记录"),
    APPLY_VIRTUAL_CARD("APPLY_VIRTUAL_CARD", "申请开通虚拟卡"),
    APPLYING_VIRTUAL_CARD("APPLYING_VIRTUAL_CARD", "开卡中"),
    USAGE_SCOPE("USAGE_SCOPE", "使用范围"),
    GET_ROUTING_URI("GET_ROUTING_URI", "获取路由跳转链接"),
    ROUTE_TO_URI("ROUTE_TO_URI", "路由到指定链接"),
    ROUTE_CARD("ROUTE_CARD", "卡路由"),
    ROUTE_CARD_BEIJING("ROUTE_CARD_BEIJING", "北京卡特殊路由"),
    ;


    /**
     * 标识
     */
    private String seed;

    /**
     * 标识描述
     */
    private String desc;


    private LogAgentSeedEnum(String seed, String desc) {
        this.seed = seed;
        this.desc = desc;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public final String getDesc() {
        return desc;
    }

    public final String getSeed() {
        return seed;
    }

    /**
     * Enum constants are single shared instances, so this setter changes the description for every
     * later reader in the process, not just for one caller.
     */
    public final void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Changing a seed changes the user case ID that every later logEvent or logClick call with
     * this constant sends.
     */
    public final void setSeed(String seed) {
        this.seed = seed;
    }
}
