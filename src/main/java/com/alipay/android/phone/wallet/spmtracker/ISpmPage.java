package com.alipay.android.phone.wallet.spmtracker;

import java.util.Map;

/**
 * A page that tells the spm tracker its own page spm ("a.b"), whether its page views are logged,
 * and the extra parameters that go with its page log.
 */
public interface ISpmPage {

    String getPageSpmId();

    boolean isTrackPage();

    Map<String, String> getExtParam();
}
