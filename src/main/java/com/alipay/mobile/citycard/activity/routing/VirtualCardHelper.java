package com.alipay.mobile.citycard.activity.routing;

import com.alipay.mobile.citycard.model.SECardModel;

import java.util.List;

/**
 * The virtual cards the phone's wallet service holds.
 */
public final class VirtualCardHelper {
    private VirtualCardHelper() {
    }

    /** The installed cards, or null when the wallet service can't be reached. */
    public static List<SECardModel> getVirtualCards() {
        return NfcEventHelper.getSECardList();
    }
}
