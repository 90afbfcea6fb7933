package com.alipay.mobile.fund.manager;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.fund.biz.impl.FundSelectCardCallBack;
import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;

import java.util.List;

/**
 * Opens the card picker page for a fund page. The picker finds the page's callback here (one at a
 * time: the page that opened the picker last), and clears it when it closes.
 */
public class FundSelectBankCardManager {

    private static final String PICKER = "com.alipay.mobile.fund.ui.FundSelectCardActivity_";

    private static FundSelectCardCallBack callBack;

    public final MicroApplication app;

    public FundSelectBankCardManager(MicroApplication app) {
        this.app = app;
    }

    public static FundSelectCardCallBack getCallBack() {
        return callBack;
    }

    public static void clearCallBack() {
        callBack = null;
    }

    /**
     * Opens the picker with the cards, the selected one (by number and channel) marked; the
     * choice comes back to callBack.
     */
    public void selectCard(List<? extends BaseBankCard> cards, BaseBankCard selected, FundSelectCardCallBack cardCallBack) {
        callBack = cardCallBack;
        // The picker page (FundSelectCardActivity_), started by its name.
        Intent intent = new Intent();
        intent.setClassName(AlipayApplication.getInstance().getApplicationContext(), PICKER);
        intent.putExtra("card_list", JSON.toJSONString(cards));
        if (selected != null) {
            intent.putExtra("card_no", selected.cardNo);
            intent.putExtra("source_channel", selected.sourceChannel);
        }
        if (intent.resolveActivity(AlipayApplication.getInstance().getApplicationContext().getPackageManager()) == null) {
            // the picker is not in the program yet: the row stays as it is
            LoggerFactory.getTraceLogger().warn("FundSelectBankCardManager", "no card picker");
            clearCallBack();
            return;
        }
        app.getMicroApplicationContext().startActivity(app, intent);
    }
}
