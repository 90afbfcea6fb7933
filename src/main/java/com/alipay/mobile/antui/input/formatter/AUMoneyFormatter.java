package com.alipay.mobile.antui.input.formatter;

import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;

/** Formats an amount as it is typed in an antui input box, as the kit's money formatter does. */
public class AUMoneyFormatter extends APMoneyFormatter {
}
