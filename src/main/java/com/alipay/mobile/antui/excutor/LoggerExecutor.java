package com.alipay.mobile.antui.excutor;

import java.util.Map;

/** The host app's log and behaviour records, as the widgets write them. */
public interface LoggerExecutor {
    void info(String tag, String msg);

    void debug(String tag, String msg);

    void error(String tag, String msg);

    void mtBizReport(String bizId, String url);

    void eventBehavor(String userCase, String seedId);

    void eventBehavor(String userCase, String seedId, String param1, String param2, String param3, Map extParam);
}
