package com.alipay.android.phone.wallet.o2ointl.base.interfaces;

/** Takes the picks of a dynamic page's menu bar. */
public interface MenuInterface {

    void onSelectMenu(int menuPosition);

    void onCheckRadioButton(boolean checked);
}
