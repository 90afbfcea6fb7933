package com.alipay.mobile.common.logging.api;

import java.util.Map;

/**
 * Which process of the app this is.
 */
public interface ProcessInfo {

    String ALIAS_MAIN = "main";
    String ALIAS_PUSH = "push";
    String ALIAS_TOOLS = "tools";
    String ALIAS_LITE = "lite";
    String ALIAS_EXT = "ext";

    String getProcessName();

    String getProcessAlias();

    String getPackageName();

    int getProcessId();

    boolean isMainProcess();

    boolean isPushProcess();

    boolean isToolsProcess();

    boolean isLiteProcess();

    boolean isExtProcess();

    boolean isMainProcessExist();

    Map<String, String> getStartupReason();
}
