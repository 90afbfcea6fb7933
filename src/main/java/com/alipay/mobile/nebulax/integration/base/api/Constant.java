/*
 * Shared keys and codes: string keys for app start and restore data, a debug flag and log tag, and
 * numeric message codes for client and server messages. Readers and writers must use the same
 * literals.
 */
package com.alipay.mobile.nebulax.integration.base.api;

import com.alipay.mobile.nebula.util.H5Utils;

public class Constant {

    /**
     * Computed once from H5Utils.isDebug() when the class loads. It is not final, so later code
     * can reassign it.
     */
    public static boolean DEBUG = H5Utils.isDebug();
    public static final String LOG_TAG = "NebulaXInt";

    /**
     * Key strings. Renaming one breaks any reader or writer still using the old literal.
     */
    public static final String EXTRA_APPINFO = "appInfo";
    public static final String EXTRA_NEBULAX_FLAG = "nebulax";
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_APP_VERSION = "appVersion";
    public static final String EXTRA_ENTRY_INFO = "entryInfo";
    public static final String EXTRA_APP_START_TIME = "nxAppStartTime";
    public static final String PERF_OPENAPP_TIME_KEY = "perf_open_app_time";
    public static final String EXTRA_APP_ON_CREATE_TIME = "nxAppOnCreateTime";                  // app创建时间
    public static final String EXTRA_START_PARAMS = "startParams";
    public static final String EXTRA_LAUNCH_URL = "launcherParamUrl";
    public static final String EXTRA_SHOW_ERROR = "showError";
    public static final String EXTRA_APP_CLEAR_TOP = "appClearTop";
    public static final String EXTRA_START_MULTI_APP = "startMultApp";
    public static final String EXTRA_FROM_RESTORE = "fromRestore";
    public static final String EXTRA_RESTORE_LPID = "fromRestoreLpid";
    public static final String EXTRA_FL_RESTORE_DATA = "flRestoreData";
    public static final String EXTRA_START_FROM_RELAUNCH = "startFromRelaunch";
    public static final String EXTRA_NEED_WAIT_LOADING_ANIM = "needWaitLoadingAnim";
    public static final String EXTRA_NEED_WAIT_IPC = "needWaitIpc";                             // 是否需要等待IPC
    public static final String EXTRA_START_ACTION = "startAction";
    public static final String EXTRA_CLOSE_ALL_ACTIVITY_ANIM = "closeAllActivityAnimation";     // reLaunch时是否需要关闭全部Activity动画
    public static final String EXTRA_FINISH_REASON = "finishReason";
    public static final String EXTRA_ANIM_BEAN = "animBean";
    public static final String EXTRA_PROCESS_NOT_READY = "processNotReady";
    public static final String EXTRA_APP_PREPARE_START_TIME = "appPrepareStartTime";            // prepareApp的startTime
    public static final String EXTRA_PREPARE_EXCEPTION = "prepareException";                    // prepareApp的exception
    public static final String EXTRA_PREPAREDATA = "prepareData";
    public static final String EXTRA_START_TOKEN = "startToken";
    public static final String EXTRA_CUBE_COMMON_VERSION = "cubeCommonVersion";               // cube common version info
    public static final String EXTRA_LITE_PROCESS_PARAMS = "LITE_PROCESS_PARAMS";
    public static final String EXTRA_SCENE_PARAMS = "sceneParams";

    /**
     * Client message codes run from 1 to 7 and are all distinct.
     */
    public static final int CLIENT_MSG_APP_READY = 1;
    public static final int CLIENT_MSG_APP_DESTROY = 2;
    public static final int CLIENT_MSG_APP_START = 3;
    public static final int CLIENT_MSG_APP_KEPT_ALIVE = 4;
    public static final int CLIENT_MSG_PAGE_START = 5;
    public static final int CLIENT_MSG_PAGE_DESTROY = 6;
    public static final int CLIENT_MSG_SAVE_CUBE_DEGRADE_INFO = 7;

    /**
     * Server codes run from 0 to 5. Values 1 to 5 are also used as client codes, so a number alone
     * does not show which message it is without knowing its direction.
     */
    public static final int SERVER_MSG_START_LOADING = 0;
    public static final int SERVER_MSG_UPDATE_LOADING = 1;
    public static final int SERVER_MSG_PREPARE_FINISH = 2;
    public static final int SERVER_MSG_PREPARE_FAIL = 3;
    public static final int SERVER_MSG_PREPARE_ABORT = 4;
    public static final int SERVER_MSG_EXIT_LOADING = 5;

    public static final String NX_APP_INSTANCE_ID = "NXAppInstanceId";
    public static final String NX_PAGE_INSTANCE_ID = "NXPageInstanceId";

    /**
     * The only LPID constant defined here, with value 0.
     */
    public static final int LPID_NEBULA            = 0;

}
