package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** The success page as the add-card steps start it. */
public final class AddBankCardSuccessActivity_ extends AddBankCardSuccessActivity {
}
