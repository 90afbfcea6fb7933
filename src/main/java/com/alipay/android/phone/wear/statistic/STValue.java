/*
 * Holds string constants for tracking events, arranged in groups. Each T_ field is a short
 * lowercase group key. The V_ fields after it are event names whose values begin with the same
 * word capitalised, such as T_WATCH "watch" followed by "WatchBindTotal". There are no methods or
 * state here. Every field is a static final String set from a literal, so it is a compile-time
 * constant that javac copies into each class that uses it; a changed value takes effect only in
 * classes compiled after the change.
 */
package com.alipay.android.phone.wear.statistic;

/**
 * 常用埋点值
 *
 */
public class STValue {

    /**
     * Group key for the six V_BL_ values that follow, all beginning with "Bl"; the single unbind
     * value shares the group with the five bind values.
     */
    public static final String T_BL = "bl";
    public static final String V_BL_BIND_TOTAL = "BlBindTotal";
    public static final String V_BL_BIND_CANCEL = "BlBindCancel";
    public static final String V_BL_BIND_BLE_PERF = "BlBindBlePerf";
    public static final String V_BL_BIND_SUCCESS = "BlBindSuccess";
    public static final String V_BL_BIND_ERROR = "BlBindError";
    public static final String V_BL_UNBIND_TOTAL = "BlUnbindTotal";

    public static final String T_WATCH = "watch";


    /**
     * The nine watch values form a scan-code set, a bind set and an unbind set, each holding a
     * Total value next to Success or Perf values.
     */
    public static final String V_WATCH_SCANCODE_TOTAL = "WatchScancodeTotal";
    public static final String V_WATCH_SCANCODE_SUCCESS = "WatchScancodeSuccess";
    public static final String V_WATCH_BIND_TOTAL = "WatchBindTotal";
    /**
     * First and Second mark separate keys per stage, not a counter appended at runtime, so another
     * stage would need another constant.
     */
    public static final String V_WATCH_BIND_FIRST_SOCKET_PERF = "WatchBindFirstSocketPerf";
    public static final String V_WATCH_BIND_FIRST_BLE_PERF = "WatchBindFirstBlePerf";
    public static final String V_WATCH_BIND_SECOND_SOCKET_PERF = "WatchBindSecondSocketPerf";
    public static final String V_WATCH_BIND_SUCCESS = "WatchBindSuccess";
    public static final String V_WATCH_UNBIND_TOTAL = "WatchUnbindTotal";
    public static final String V_WATCH_UNBIND_SYNC_SUCCESS = "WatchUnbindSyncSuccess";

    public static final String T_FP = "fp";
    /**
     * The only fp value outside the download and install set below; it shares the "Fp" prefix but
     * neither the "FpDlMfac" nor the "FpMfacInstall" stem.
     */
    public static final String V_FP_INIT_ERROR = "FpInitError";

    //下载Mfac成功
    public static final String V_FP_DOWNLOAD_MFAC_S = "FpDlMfacSuccess";
    //下载Mfac失败
    public static final String V_FP_DOWNLOAD_MFAC_F = "FpDlMfacFail";
    //下载总次数
    public static final String V_FP_DOWNLOAD_MFAC = "FpDlMfac";
    //下载过程中的异常
    public static final String V_FP_DOWNLOAD_ERROR = "FpDlMfacError";
    //首次Mfac插件安装
    public static final String V_FP_MFAC_INSTALL_N = "FpMfacInstallNew";
    //更新Mfac插件安装
    public static final String V_FP_MFAC_INSTALL_U = "FpMfacInstallUpdate";

    public static final String T_SPAY = "spay";
    public static final String V_SPAY_BIND_SUCCESS = "SpayBindSuccess";
    public static final String V_SPAY_BIND_TOTAL = "SpayBindTotal";
    public static final String V_SPAY_BIND_PREF = "SpayBindPref";
    public static final String V_SPAY_AUTH_SUCCESS = "SpayAuthSuccess";
    public static final String V_SPAY_AUTH_TOTAL = "SpayAuthTotal";
    public static final String V_SPAY_AUTH_PREF = "SpayAuthPref";
    public static final String V_SPAY_AUTH_OP_CANCEL = "SpayAuthOpCancel";
    public static final String V_SPAY_RESET_AUTH_INFO_TOTAL = "SpayResetAuthInfoTotal";
    public static final String V_SPAY_GENERATE_BARCODE = "SpayGenerateBarcode";
    public static final String V_SPAY_SYNCPUSH_TOTAL = "SpaySyncPushTotal";
    public static final String V_SPAY_SYNCPUSH_PAY_SUCCESS = "SpaySyncPushPaySuccess";
    public static final String V_SPAY_SYNCPUSH_PAY_DELINDEX = "SpaySyncPushPayDelIndex";

    /**
     * Session Key 网络耗时
     */
    public static final String V_SPAY_REQ_SESSION_KEY_PREF = "SpayReqSessonKeyPref";

    /**
     * 获取二维码网络耗时
     */
    public static final String V_SPAY_REQ_BARCODE_PREF = "SpayReqBarcodePref";

    /**
     * 重置签约关系网络耗时
     */
    public static final String V_SPAY_REQ_RESET_AUTH_INFO_PREF = "SpayReqResetAuthInfoPref";

    /**
     * 支付结果网络耗时
     */
    public static final String V_SPAY_REQ_PAY_RESULT_PREF = "SpayReqPayResultPref";

    /**
     * 生成预签名数据耗时
     */
    public static final String V_SPAY_PRE_CHECK_PREF = "SpayPreCheckPref";

    /**
     * 接收支付结果服务注册推送回调结果耗时
     */
    public static final String V_SPAY_REGISTER_SYNC_PUSH_CALLBACK_PREF = "SpayRegisterSyncPushCallbackPref";

    /**
     * Group key for the four hpay values, whose strings begin with "Hpay" rather than with the
     * lowercase key itself.
     */
    public static final String T_HPAY = "hpay";

    public static final String V_HPAY_TOTAL = "HpayTotal";
    public static final String V_HPAY_ANDROID_N = "HpayAndroidN";
    public static final String V_HPAY_CHECK_SUCCESS = "HpayCheckSuccess";
    public static final String V_HPAY_CHECK_UNSUPPORT_APP = "HpayCheckUnsupportApp";

    //---------- 端内链路埋点 START ----------------------------------
    public static final String T_INSIDE = "inside";

    //SDK总次数
    public static final String V_INSIDE_BINDER_TOTAL = "InsideBinderTotal";
    /**
     * Its string matches V_HPAY_CHECK_UNSUPPORT_APP apart from the prefix, but spells UnSupport
     * with a capital S, so a case-sensitive suffix comparison would not pair the two.
     */
    public static final String V_INSIDE_BINDER_UNSUPPORT_APP = "InsideBinderUnSupportApp";

    //SDK服务不可用
    public static final String V_INSIDE_BINDER_SERVICE_NOT_AVAIL = "InsideBinderServiceNotAvail";
    //SDK调用成功
    public static final String V_INSIDE_BINDER_SUCCESS = "InsideBinderSuccess";

    //获取AuthCode总次数
    public static final String V_INSIDE_PROCESS_CODE_TOTAL = "InsideProcessCodeTotal";
    //获取AuthCode成功次数
    public static final String V_INSIDE_PROCESS_CODE_SUCCESS = "InsideProcessCodeSuccess";
    //获取AuthCode错误原因：未知原因
    public static final String V_INSIDE_PROCESS_CODE_UNKNOWN = "InsideProcessCodeUnknown";
    //获取AuthCode错误原因：需要登陆
    public static final String V_INSIDE_PROCESS_CODE_NEED_LOGIN = "InsideProcessCodeNeedLogin";
    //获取AuthCode错误原因：系统异常
    public static final String V_INSIDE_PROCESS_CODE_SYSTEM_ERROR = "InsideProcessCodeSyserr";
    //---------- 端内链路埋点 END ----------------------------------
}
