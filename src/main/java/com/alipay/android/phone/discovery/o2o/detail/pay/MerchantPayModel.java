/*
 * Extends the RPC pay info with display state derived from it. convertPayModel copies a
 * DetailPayInfo into this subclass through a JSON round trip. refreshPayState then works out the
 * countdown time, button text and loading text from the time fields. updatePayInfo overwrites the
 * fields from a later MerchantPayInfo and recomputes, while setTimerFinish switches the button to
 * the countdown title. The remaining methods are predicates over the button URL, text and flags.
 */
package com.alipay.android.phone.discovery.o2o.detail.pay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantPayInfo;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.dynamic.DetailPayInfo;

public class MerchantPayModel extends DetailPayInfo {

    //下面三个属性是动态变化
    private long timerTime = 0L;
    private String payDoingText = "";
    private String payBtnText = "";
    private boolean payDoing = false;

    public String getPayUrl() {
        return btnUrl;
    }

    public long getTimerTime() {
        return timerTime;
    }

    /**
     * Shows the same countDownTitle that refreshPayState picks when the effective time equals the
     * system time.
     */
    public void setTimerFinish() {
        timerTime = 0l;
        payBtnText = countDownTitle;
    }

    public boolean isPayDoing() {
        return this.payDoing;
    }

    //设置支付状态
    public void setDoingPay(boolean payDoing) {
        this.payDoing = payDoing;
    }

    public String getPayBtnText() {
        return payBtnText;
    }

    public String getPayDoingText() {
        return payDoingText;
    }

    //从rpc DetailPayInfo 转换成为市场数据
    public static MerchantPayModel convertPayModel(DetailPayInfo info) {
        if (info == null) {
            return null;
        } else {
            // Serializing and parsing back yields a new MerchantPayModel carrying the inherited
            // values of info.
            MerchantPayModel payModel = JSONObject.parseObject(JSONObject.toJSONString(info), MerchantPayModel.class);
            payModel.refreshPayState();
            return payModel;
        }
    }

    /**
     * Example: systemTime 1000, gmtEffective 61000 and countDown true give timerTime 60000 with
     * btnDesc as the button text. Equal times switch the text to countDownTitle. Null or
     * non-positive times keep just the base texts.
     */
    private void refreshPayState() {
        timerTime = 0L;
        payBtnText = btnDesc;
        payDoingText = loadingText;
        if (systemTime == null || (0 >= systemTime)) {
            return;
        }
        if (gmtEffective == null || 0 >= gmtEffective) {
            return;
        }
        if (gmtEffective > systemTime && countDown) {
            timerTime = gmtEffective - systemTime;
        } else if (gmtEffective.equals(systemTime)) {
            payBtnText = countDownTitle;
        }
    }

    /**
     * 更新支付信息
     *
     * @param payInfo
     */
    public void updatePayInfo(MerchantPayInfo payInfo, boolean isrpc) {
        // Does nothing unless isrpc is true. Dates become epoch milliseconds, and a null effective
        // or end time becomes 0, which refreshPayState treats as unset. A null systemTime or an
        // empty itemId keeps the previous value.
        if (isrpc) {
            // update from rpc
            btnUrl = payInfo.btnUrl;
            btnDesc = payInfo.btnDesc;
            checkFlag = payInfo.checkFlag;
            countDown = payInfo.countDown;
            countDownTitle = payInfo.countDownTitle;
            gmtEffective = payInfo.gmtEffective == null ? 0 : payInfo.gmtEffective.getTime();
            gmtEnd = payInfo.gmtEnd == null ? 0 : payInfo.gmtEnd.getTime();
            systemTime = payInfo.systemTime == null ? systemTime : Long.valueOf(payInfo.systemTime.getTime());
            if (!TextUtils.isEmpty(payInfo.itemId)) {
                itemId = payInfo.itemId;
            }
            autoObtain = payInfo.autoObtain;
            hasUnused = payInfo.hasUnused;
            // Cleared before the refresh, so payDoingText becomes "".
            loadingText = "";
            refreshPayState();
        }
    }

    public boolean canPay() {
        return !TextUtils.isEmpty(btnUrl);
    }

    public boolean isEmptyPayBtn() {
        return TextUtils.isEmpty(btnUrl) || TextUtils.isEmpty(btnDesc);
    }

    public boolean needCheck() {
        return checkFlag;
    }

    public boolean needQueryToBuy() {
        return queryGoToBuy;
    }

    public boolean isDiscount() {
        // Both conditions are needed: a tag of 0 and a non-empty itemId.
        return (tag == 0) && !TextUtils.isEmpty(itemId);
    }

    //首次领取
    public boolean isNeedGetDiscount() {
        // True only when the offer is neither auto-obtained nor already held unused.
        return !autoObtain && !hasUnused;
    }

    public void setPopRemind(boolean popRemind) {
        this.popRemind = popRemind;
    }

}
