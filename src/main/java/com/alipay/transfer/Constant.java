package com.alipay.transfer;

import com.alipay.transfer.model.AccountListListener;
import com.alipay.transfer.model.AccountListManager;
import com.alipay.transfer.model.BankListListener;
import com.alipay.transfer.model.BankListManager;

/**
 * The transfer app's shared state, kept in statics across its pages: how the app was started
 * (set by TransferApp.dispatch), the session values cleared when the app ends, and the bank and
 * card lists that the card form loads and the picker pages read (with the page to tell once a
 * list has loaded).
 */
public class Constant {
    /** The app was started to its home page. */
    public static boolean homeEntry;
    /** Go back to the caller once the transfer is done. */
    public static boolean goBack;
    /** The trade info to hand back to the calling page (decoded from "returnUrl"). */
    public static String returnInfo;

    public static Object sessionCache;
    public static Object sessionState;
    public static Object sessionData;
    public static Object sessionExtra;

    /** Shown before amounts in the fee text. */
    public static String currencySymbol = "\u00a5";

    public static BankListManager bankListManager;
    /** The bank picker showing, told when the bank list has loaded. */
    public static BankListListener bankListListener;
    public static AccountListManager accountListManager;
    /** The card picker showing, told when the card list has loaded or failed. */
    public static AccountListListener accountListListener;
}
