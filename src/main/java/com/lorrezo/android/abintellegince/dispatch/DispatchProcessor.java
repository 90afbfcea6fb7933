package com.lorrezo.android.abintellegince.dispatch;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.abintellegince.model.PageDispathContext;

/**
 * Contract for a dispatcher that handles one PageDispathContext and reports an int status; the
 * dispatchers here return 200 or 404, except OfflineH5Dispatcher, which returns 0.
 */
public interface DispatchProcessor {

    public Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * 完成处理
     * @param pageDispathContext
     * @return
     */
    public int process(PageDispathContext pageDispathContext);

}
