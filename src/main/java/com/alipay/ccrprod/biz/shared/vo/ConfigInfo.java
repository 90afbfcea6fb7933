package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 客户端需要使用到的配置信息
 */
public class ConfigInfo extends BaseModel implements Serializable {

    /**
     * 是否显示新的底部菜单
     */
    public String showNewBottom;

    /**
     * 底部的导航条
     */
    public List<LinkInfo> menu;

    /**
     * 底部的链接
     */
    public List<LinkInfo> bottomLink;

    /**
     * 是否支持短信账单查询;false不支持;true支持
     */
    public boolean smsBillQueryShow;

    /**
     * 公众服务窗账单查询;false不支持;true支持
     */
    public boolean publicServiceWindowBillQueryShow;

    /**
     * 邮箱账单查询;false不支持;true支持
     */
    public boolean emailBillQueryShow;

    /**
     * 是否支持历史账单查看
     */
    public boolean historyInstalDetailShow;

    /**
     * e 用户 自动还款关闭配置
     */
    public boolean edeductAutoDeduct;

    /**
     * 申请信用卡URL
     */
    public String creditCardApplyURL;

    /**
     * 约定还款协议
     */
    public String appointRepayAgreementURL;

    /**
     * 约定还款规则
     */
    public String appointRepayRuleURL;


    /**
     * 是否展示约定还款
     */
    public boolean appointRepayShow;

    /**
     * 公有文案内容
     */
    public Map<String, String> commonDesc;

    /**
     * 约定还款收费描述
     */
    public String appointmentChargeDesc;

    /**
     * 关闭账单查询描述
     */
    public String billQuerySwitchOffWarnDesc;

    /**
     * 设置自动还款时开启账单查询描述
     */
    public String switchOnBillQueryIfSetupAutoDeductWarnDesc;

    /**
     * 关闭账单查询时关闭自动还款描述
     */
    public String closeAutoDeductIfSwitchOffBillQueryWarnDesc;


    /**
     * 存在约定还款时取消自动还款描述
     */
    public String cancelAutoDeductIfHasAppointDeductWarnDesc;

}
