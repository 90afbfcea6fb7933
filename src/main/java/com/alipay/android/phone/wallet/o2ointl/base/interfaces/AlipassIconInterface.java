package com.alipay.android.phone.wallet.o2ointl.base.interfaces;

/**
 * Interface which notify to update alipass icon in titlebar
 */
public interface AlipassIconInterface {

    /**
     * Update alipass icon in titlebar
     */
    void updateAlipassIcon();
}
