package com.alipay.android.phone.wealth.bankcardmanager.ui;

/**
 * Step two for a card of a foreign bank: the card's details are asked for and verified as on step
 * two (the info step one built says which fields the card needs).
 */
public class AddForeignBankCardStepTwoActivity extends AddBankCardStepTwoActivity_ {
}
