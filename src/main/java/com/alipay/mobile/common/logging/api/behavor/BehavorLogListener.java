package com.alipay.mobile.common.logging.api.behavor;

/**
 * Hears the behaviour records that the automatic tracking writes.
 */
public interface BehavorLogListener {

    void onAutoClick(Behavor behavor);

    void onAutoOpenPage(Behavor behavor);
}
