package com.alipay.android.msp.utils;

import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;

/** What the cashier tells from a business's order. */
public final class OrderInfoUtil {

    private OrderInfoUtil() {
    }

    /** Whether the business is a deposit (its order's biz type is "deposit"). */
    public static boolean isDeposit(MspContext context) {
        if (!(context instanceof MspTradeContext)) {
            return false;
        }
        String orderInfo = ((MspTradeContext) context).getOrderInfo();
        return orderInfo != null && (orderInfo.contains("biz_type=\"deposit\"") || orderInfo.contains("biz_type=deposit"));
    }

    /** Whether the business is the cashier's settings (its order's biz type is "setting"). */
    public static boolean isSettingsRequest(MspContext context) {
        if (!(context instanceof MspTradeContext)) {
            return false;
        }
        return isSettingsRequest(((MspTradeContext) context).getOrderInfo());
    }

    /** Whether the order string is a settings order (biz_type "setting"). */
    public static boolean isSettingsRequest(String orderInfo) {
        return orderInfo != null && (orderInfo.contains("biz_type=\"setting\"") || orderInfo.contains("biz_type=setting"));
    }

    /**
     * Whether the settings business opens right on the pay order (channel) page: a settings order
     * that names the "payOrder" target.
     */
    public static boolean isSettingChannelMode(int bizId) {
        MspTradeContext context = MspContextManager.getInstance().getTradeContextByBizId(bizId);
        return isSettingsRequest(context) && context.getOrderInfo().contains("payOrder");
    }
}
