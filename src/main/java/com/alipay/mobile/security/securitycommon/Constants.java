/*
 * Shared constants for the security module: string keys for values handed between screens and
 * components, view and monitor identifiers, status code strings, integer request and result codes,
 * and begin/end marker text. Any static final field set from a literal is a compile-time constant
 * that javac copies into each class using it, so changing such a value means recompiling every
 * caller. Five fields are static but not final and act as process-wide mutable state. Nothing here
 * reads the values; they only take effect where other code compares, stores or concatenates them.
 */
package com.alipay.mobile.security.securitycommon;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would hold
 * nothing, because every member is static and is reached through the class name.
 */
public class Constants
{

  public static final String SECURITY_COMMON_PARAM = "param";
  public static final String SECURITY_COMMON_PARMCLASS = "paramClass";

  public static final String SECURITY_OWNER = "securityapp";
  
  /**
   * These two are not final, so any code may reassign them at runtime and every later read sees
   * the new value; they start with the same text as LOGINPWDTYPE and PAYPWDTYPE but stop matching
   * them once reassigned.
   */
  public static String PWD_TYPE_LOGIN = "login";
  public static String PWD_TYPE_PAY = "pay";
  /**
   * Unlike PWD_TYPE_LOGIN and PWD_TYPE_PAY, these are final literals and are inlined into callers
   * at compile time.
   */
  public static final String LOGINPWDTYPE = "login";
  public static final String PAYPWDTYPE = "pay";
  /**
   * The value is uppercase, and String.equals is case-sensitive, so it does not equal
   * LOGINPWDTYPE's "login"; only equalsIgnoreCase would treat them as equal.
   */
  public static final String MODIFY_SIMPLEPWD_SESSIONID = "LOGIN";
  /**
   * Both switch values are mutable ints, 0 and 1; if one is reassigned to the other's number, a
   * comparison against them can no longer tell the two states apart.
   */
  public static int BACK_PWD_SMS_SWITCH_DOWN = 0;
  public static int BACK_PWD_SMS_SWITCH_UP = 1;
  
  public static final String LOGIN_WITH_PWD = "withpwd";
  /**
   * A mutable static flag that starts false and is shared by all code in the same class loader. It
   * is neither volatile nor guarded here, so a write on one thread is not guaranteed to be seen by
   * another.
   */
  public static boolean firstUse = false;
  public static final String LOGIN_WITH_TOKEN = "withtoken";
  public static final String LOGIN_WITH_INNERTOKEN = "withinnertoken";
  public static final String LOGIN_WITH_MOBILE_PWD = "withmobilepwd";
  public static final String LOGIN_WITHOUT_PWD = "without";
  /**
   * Same text as String.valueOf(false), so a boolean turned into a string compares equal to it
   * with equals, while "False" would not.
   */
  public static final String LOGIN_STATE_FALSE = "false";

  /**
   * All nine integer codes in this group (1, 30, 40, 3, 50, 510000, 20, 10, 2) differ, so they can
   * share one switch; Java rejects duplicate case labels at compile time.
   */
  public static final int SHARE = 1;
  public static final int SET_PWD = 30;
  public static final int CHECK_CODE = 40;
  public static final int SAVEPIC = 3;
  public static final int LOGON = 50;
  public static final int MSP_CERTIFICATION = 510000;
  public static final int MT = 20;
  public static final int MO = 10;
  public static final int CANCEL = 2;

  /**
   * These feature keys all start with "Security_", as does SECURITY_SECURITY_CENTER_URL_KEY below,
   * so a prefix match on "Security_" catches all of them.
   */
  public static final String SECURITY_ACCOUNTLOGINLOG = "Security_AccountLoginLog";
  public static final String SECURITY_ACCOUNTAUTHORIZELOG = "Security_AccountAuthorizeLog";
  public static final String SECURITY_ACCOUNTAUTHORIZEMANAGE = "Security_AccountAuthorizeManage";
  public static final String SECURITY_ACCOUNTGUARD = "Security_AccountGuard";
  public static final String SECURITY_BLANK = "";
  public static final String SECURITY_RAPIDLOSTREPORT = "Security_RapidLostReport";

  public static final String SECURITY_SECURITY_CENTER_URL_KEY = "Security_SecurityCenterURL";

  /**
   * Same text as SECURITY_VIEWID_ACCOUNTSECURITYINDEX; compared by value the two are
   * interchangeable, and editing only one makes them diverge.
   */
  public static final String SECURITY_VIEWID_ACCOUNTSECURITY = "accountSecurityIndex";
  /**
   * The string values, not the constant names, are what get passed on; some differ from their
   * names, for example SECURITY_MONITORID_USEOLDACCOUNT is "seeAccount" and
   * SECURITY_MONITORID_USENEWACCOUNT is "addAccount", so search by value.
   */
  public static final String SECURITY_MONITORID_BINDINGMOBILE = "bindingMobile";
  public static final String SECURITY_MONITORID_MOBILEBAOLING = "mobileBaoLing";
  public static final String SECURITY_MONITORID_SECURITYLEVEL = "securityLevel";
  public static final String SECURITY_MONITORID_ACCOUNTMANAGE = "accountManage";
  public static final String SECURITY_MONITORID_LOGINLOG = "loginLog";
  public static final String SECURITY_MONITORID_ACCOUNTAUTHORIZATION = "accountAuthorization";
  public static final String SECURITY_MONITORID_QUICKREPORTLOSS = "quickReportLoss";
  public static final String SECURITY_MONITORID_PWDMANAGE = "pwdManage";
  public static final String SECURITY_MONITORID_MODIFYLOGINPWD = "modifyLoginPwd";
  public static final String SECURITY_MONITORID_MODIFYPAYPWD = "modifyPayPwd";
  public static final String SECURITY_MONITORID_GUARANTEE = "guarantee";
  public static final String SECURITY_MONITORID_CUSTOMERSERVICE = "customerService";
  public static final String SECURITY_MONITORID_ABOUT = "about";
  public static final String SECURITY_MONITORID_CHECKUP = "checkUp";
  public static final String SECURITY_MONITORID_XIAOBAOHELP = "xiaoBaoHelp";
  /**
   * Its name lacks the MONITORID part, but its value sits in the monitor list and differs from
   * SECURITY_VIEWID_SERVICECENTERINDEX, which adds "Index".
   */
  public static final String SECURITY_SERVICECENTER= "serviceCenter";
  public static final String SECURITY_MONITORID_SMALLDENSEFREE = "smallDenseFree";
  public static final String SECURITY_MONITORID_MESSAGENOTIFY = "messageNotify";
  public static final String SECURITY_MONITORID_ACCOUNTLOGIN= "accountLogin";
  public static final String SECURITY_MONITORID_CHECKGESTURE= "checkGesture";
  public static final String SECURITY_MONITORID_ACCOUNTOPERATION= "accountOperation";
  public static final String SECURITY_MONITORID_SETGESTURE= "setGesture";
  public static final String SECURITY_MONITORID_MODIFYGESTURE = "modifyGesture";
  public static final String SECURITY_MONITORID_CLOSEGESTURE = "closeGesture";
  public static final String SECURITY_MONITORID_FORGETGESTURE = "forgetGesture";
  public static final String SECURITY_MONITORID_FORGETPASSWORD = "forgetPassword";
  public static final String SECURITY_MONITORID_USEOLDACCOUNT = "seeAccount";
  public static final String SECURITY_MONITORID_USENEWACCOUNT= "addAccount";
  public static final String SECURITY_MONITORID_FOUNDPAYPWD= "foundPayPwd";
  public static final String SECURITY_MONITORID_SETPHONEPAYPWD= "setPhonePayPwd";
  public static final String SECURITY_MONITORID_CLOSEPHONEPAYPWD= "closePhonePayPwd";
  public static final String SECURITY_MONITORID_OPENPHONEPAYPWD= "openPhonePayPwd";
  public static final String SECURITY_MONITORID_OPENBAOLING= "openBaoLing";
  public static final String SECURITY_MONITORID_LOGINBUTTON= "loginButton";
  public static final String SECURITY_MONITORID_CONFIRMBINDING= "confirmBinding";
  public static final String SECURITY_MONITORID_SKIPBUTTON= "skipButton";
  public static final String SECURITY_MONITORID_REGISTERBUTTON= "registerButton";
  public static final String SECURITY_MONITORID_SECURITYQUITBUTTON= "securityQuitButton";

  /**
   * Each view ID in this block ends in "Index", "View" or "Box"; SECURITY_VIEWID_SECURITYHOME,
   * declared further down, breaks that pattern with "securityHome".
   */
  public static final String SECURITY_VIEWID_ABOUTINDEX = "aboutIndex";
  public static final String SECURITY_VIEWID_ACCOUNTINFOINDEX = "accountInfoIndex";
  public static final String SECURITY_VIEWID_MOBILEBAOLINGINDEX = "mobileBaoLingIndex";
  public static final String SECURITY_VIEWID_PAYSETINDEX = "paySetIndex";
  public static final String SECURITY_VIEWID_SECURITYLEVELVIEW = "securityLevelView";
  public static final String SECURITY_VIEWID_ACCOUNTLOGINLOGVIEW = "accountLoginLogView";
  public static final String SECURITY_VIEWID_ACCOUNTOPERATIONLOGVIEW = "accountOperationLogView";
  public static final String SECURITY_VIEWID_ACCOUNTAUTHORIZATIONVIEW = "accountAuthorizationView";
  public static final String SECURITY_VIEWID_QUICKREPORTLOSSINDEX = "quickReportLossIndex";
  public static final String SECURITY_VIEWID_PWDMANAGEVIEW = "pwdManageView";
  public static final String SECURITY_VIEWID_MODIFYPAYPWDVIEW = "modifyPayPwdView";
  public static final String SECURITY_VIEWID_MODIFYLOGINPWDVIEW = "modifyLoginPwdView";
  public static final String SECURITY_VIEWID_SERVICECENTERINDEX = "serviceCenterIndex";
  public static final String SECURITY_VIEWID_SECURITYCHECKUPINDEX = "securityCheckUpIndex";
  public static final String SECURITY_VIEWID_CHECKDEVICEVIEW = "checkDeviceView";
  public static final String SECURITY_VIEWID_ACCOUNTSECURITYINDEX = "accountSecurityIndex";
  public static final String SECURITY_VIEWID_MOBILEPASSWORDINDEX = "mobilePasswordIndex";
  public static final String SECURITY_VIEWID_PHONEPASSWORDVIEW = "phonePasswordView";
  public static final String SECURITY_VIEWID_PHONEPAYPWDVIEW = "phonePayPwdView";
  public static final String SECURITY_VIEWID_CHECKGESTUREVIEW= "checkGestureView";
  public static final String SECURITY_VIEWID_SETGESTUREVIEW= "setGestureView";
  public static final String SECURITY_VIEWID_INPUTLOGINPWDBOX= "inputLoginPwdBox";
  public static final String SECURITY_VIEWID_FOUNDPAYPWDVIEW= "foundPayPwdView";
  public static final String SECURITY_VIEWID_INPUTPHONEPAYPWDBOX= "inputPhonePayPwdBox";
  public static final String SECURITY_VIEWID_BINDINGMOBILEBOX= "bindingMobileBox";
  public static final String SECURITY_VIEWID_BINDINGMOBILEVIEW= "bindingMobileView";
  public static final String SECURITY_VIEWID_REALNAMECHECKVIEW= "realNameCheckView";
  public static final String SECURITY_VIEWID_CHOOSEACCOUNTVIEW= "chooseAccountView";
  public static final String SECURITY_VIEWID_TAOBAOLOGINVIEW= "taobaoLoginView";
  public static final String SECURITY_VIEWID_ALIPAYLOGINVIEW= "alipayLoginView";
  public static final String SECURITY_VIEWID_ALIPAYBINDINGVIEW= "alipayBindingView";

  /**
   * Same text as FROM_WHICH, so either constant reads or writes the same entry.
   */
  public static final String SECURITY_FROMWHICH= "fromWhich";
  public static final String SECURITY_GESTURESET_CANBACK = "canBack";
  /**
   * Same mixed-case text as ISVALIDATEGESTURE; the casing has to match exactly for a lookup to
   * succeed.
   */
  public static final String SECURITY_GESTURESET_SET_OR_CHECK = "setORcheck";
  public static final String SECURITY_ALLOWBACK = "allowBack";
  /**
   * This is a String, while MSP_CERTIFICATION is an int; Integer.parseInt on this value gives
   * 51000, which is not equal to 510000, so the two never match even after conversion.
   */
  public static final String SECURITY_LOGIN_CODE = "51000";
  public static final String SECURITY_LOGIN_EVENCODE = "evencode";
  public static final String SECURITY_LOGIN_KEYCODE_BACK = "keyCode_Back";
  public static final String SECURITY_LOGIN_ATUOLOGIN= "autoLogin";
  /**
   * Same text as APPID_SECURITY.
   */
  public static final String SECURITY_GROUP = "security";
  public static final String SECURITY_GESTURE_STATE = "msgState";
  public static final String SECURITY_GESTURE_SETGESTURECOMPLETE = "setGestureComplete";
  public static final String SECURITY_GESTURE_CHECKGESTURECOMPLETE= "checkGestureComplete";
  /**
   * Same text as CERTIFY_PHONE_NUMBER, so both name one entry when used as keys.
   */
  public static final String SECURITY_PHONENUMBER= "phoneNumber";
  public static final String SECURITY_IDCARDNO= "idCardNo";
  public static final String SECURITY_RELEASENOTES= "releaseNotes";
  public static final String SECURITY_CHANGEMOBILE= "changeMobile";
  public static final String SECURITY_CHECKUPDATES= "checkUpdates";
  public static final String SECURITY_FEEDBACK= "feedback";
  public static final String SECURITY_TOSCORE= "toScore";
  public static final String SECURITY_SETHEAD= "setHead";
  public static final String SECURITY_CERTIFIED_PARAMCLASS= "certifiedClass";
  public static final String SECURITY_SECURITYMAIN_LEVELFLAG= "levelFlag";
  public static final String SECURITY_SECURITYMAIN_PASSWORDLESSPAY= "passwordLessPay";

  public static final String SECURITY_OPENMOBILEPAYPWD= "openMobilePayPwd";
  public static final String SECURITY_PAYSET= "paySet";
  public static final String SECURITY_MOBILEPWD= "mobilePwd";
  public static final String SECURITY_ACCOUNTINFO= "accountInfo";
  public static final String SECURITY_MONITORID_OPENGESTURE= "openGesture";
  public static final String SECURITY_VIEWID_SECURITYHOME= "securityHome";
  public static final String SECURITY_AUTOLOGIN_ERROR_MSG= "autoLoginErrorMsg";

  public static final String SECURITY_EXAMINATION_SETTING= "examinationSetting";
  /**
   * These markers come in Beg/End pairs, eight pairs in all, plus SECURITY_SE_RUNNING on its own;
   * a new traced step needs both halves so a start can be matched to its end.
   */
  public static final String SECURITY_SEENCRYPTBEG = "SEEncryptBeg";
  public static final String SECURITY_SEENCRYPTEND = "SEEncryptEnd";
  public static final String SECURITY_SEDELETEBEG = "SEDeleteBeg";
  public static final String SECURITY_SEDELETEEND = "SEDeleteEnd";
  public static final String SECURITY_SE_RUNNING = "SErunning";
  public static final String SECURITY_SEDECODEBEG = "SEDecodeBeg";
  public static final String SECURITY_SEDECODEEND = "SEDecodeEnd";
  public static final String SECURITY_SEINITBEG = "SEInitBeg";
  public static final String SECURITY_SEINITEND = "SEInitEnd";
  public static final String SECURITY_REINITFORCEBEG = "SEreInitForceBeg";
  public static final String SECURITY_REINITFORCEEND = "SEreInitForceEnd";
  public static final String SECURITY_SEOTPINITBEG = "SEOtpInitBeg";
  public static final String SECURITY_SEOTPINITEND = "SEOtpInitEnd";
  public static final String SECURITY_SEGENERATEKEYBE = "SEGenerateKeyBe";
  public static final String SECURITY_SEGENERATEKEYEND = "SEGenerateKeyEnd";
  public static final String SECURITY_SEUPDATEBEGBEG = "SEUpdateBegBeg";
  public static final String SECURITY_SEUPDATEBEGEND = "SEUpdateBegEnd";

  public static final String FROM_WHICH = "fromWhich";
  public static final String BIND_PHONE = "bindPhone";
  public static final String IS_BIND = "isBind";
  public static final String REGID = "registerId";
  public static final String FROM_EXTERNAL = "msp";
  public static final String FROM_INTERNAL = "alipay";
  public static final String BIND_PHONE_BROADCAST = "bindPhoneBroadcast";
  public static final String INTENT_CODE_AUTH_SERVICE = "authService";
  public static final String CHANGEBINDPHONENUM = "changeBindPhoneNum";
  public static final String FORGETLOGINPWD = "forgetLoginPwd";
  public static final String KEY_DEVICE_LOCK_THREAD_CANNOT_CANCEL = "keyDeviceLockThreadCannotCancel";
  public static final String LONIN_ID = "logonId";
  public static final String PASSWORD = "password";
  public static final String DEVICE_IMEI = "imei";
  public static final String DEVICE_IMSI = "imsi";
  public static final String DEVICE_WALLETTID = "walletTid";
  public static final String DEVICE_WALLETKEY = "walletKey";

  public static final String DEVICE_IMDef = "000000000000000";

  //检测更新插件中,参数中的标识
  public final static String FORCE_UPGRADE_TAG = "force_upgrade_tag";
  /**
   * Each upgrade key here starts with "force_upgrade_" and uses lower snake case, unlike the
   * camelCase keys elsewhere in the class; CURRENTVERSIONSTATUS in this group has no prefix.
   */
  public final static String FORCE_UPGRADE_IMAGE_URL = "force_upgrade_image_url";
  public final static String FORCE_UPGRADE_MSG = "force_upgrade_msg";
  /**
   * There are two checksum keys, this one and FORCE_UPGRADE_LIGHT_MD5, next to two download URL
   * keys, so whoever reads them must take the matching pair.
   */
  public final static String FORCE_UPGRADE_MD5 = "force_upgrade_md5";
  public final static String FORCE_UPGRADE_TARGET_VERSION = "force_upgrade_target_version";

  public final static String FORCE_UPGRADE_PACKAGE_DOWNLOAD_URL = "force_upgrade_package_download_url";
  public final static String FORCE_UPGRADE_LIGHT_DOWN_URL = "force_upgrade_light_down_url";

  public final static String FORCE_UPGRADE_LIGHT_MD5 = "force_upgrade_light_md5";
  public final static String FORCE_UPGRADE_TARGET_CONCRETE_VERSION = "force_upgrade_target_concrete_version";
  /**
   * The only key in the upgrade group without the "force_upgrade_" prefix, so a prefix scan skips
   * it.
   */
  public final static String CURRENTVERSIONSTATUS = "currentversionstatus";
  public final static String FORCE_UPGRADE_EXIST_NEWVERSION = "force_upgrade_exist_newversion";

  public final static String CERTIFY_RESULT_TITLE = "resultTitle";
  public final static String CERTIFY_RESULT_DESC = "resultDesc";
  public final static String CERTIFY_FAIL_REASON = "failReason";
  public final static String CERTIFY_RESULT = "certifiedResult";
  public final static String CERTIFY_CERT_NO = "certNo";
  public final static String CERTIFY_REAL_NAME = "realName";
  public final static String CERTIFY_APPLY_TIME = "applyTime";
  public final static String CERTIFY_PHONE_NUMBER = "phoneNumber";
  public final static String CERTIFY_ISAPPEALUI = "isAppealUi";

  /**
   * Status codes are kept as Strings, so compare them with equals rather than ==. They are not
   * contiguous (5106 to 5109, 5120 to 5122, 5124 to 5127, 5131, 5132, 5135), so numeric ranges do
   * not form groups; COMPANY_CERTIFIED, 5127, is declared before COMPANY_NOT_CERTIFIED, 5126.
   */
  public final static String CERTIFY_STAT_PC_APPLYING = "5106";
  public final static String CERTIFY_STAT_NOT_SUBMIT = "5107";
  public final static String CERTIFY_STAT_AUDITING = "5108";
  public final static String CERTIFY_STAT_PASS = "5109";
  public final static String CERTIFY_STAT_FAIL = "5120";
  public final static String CERTIFY_STAT_PASS_EXPIRED = "5121";
  public final static String CERTIFY_STAT_PASS_WILLEXPIRED = "5122";
  public final static String CERTIFY_STAT_NOT_REALNAME = "5124";
  public final static String CERTIFY_STAT_REALNAME = "5125";
  public final static String CERTIFY_STAT_COMPANY_CERTIFIED = "5127";
  public final static String CERTIFY_STAT_COMPANY_NOT_CERTIFIED = "5126";
  public final static String CERTIFY_STAT_APPEALLING = "5135";
  /**
   * These two lack the CERTIFY_STAT_ prefix but use the same four-digit string form as the other
   * status codes.
   */
  public final static String DOUBLE_CERTIFICATES_AUDITING = "5131";
  public final static String DOUBLE_CERTIFICATES_AUDIT_FAILURE = "5132";
  public static final String CERTIFY_OCCUPANCY_USERID = "occupancyUserId";

  public final static String AUTO_LOGIN_SCENE = "autoLoginScene";
  public final static String AUTO_LOGIN_RESULT_LOGINED = "auto_login_result_logined";
  public final static String ISUPDATEAUTOLOGINKEY = "isUpdateAutoLoginKey";

  public final static String NEED_SERVER_CHECK = "needServerCheck";
  public final static String ONLY_LAUNCH = "onlyLaunch";

  public final static String SSO_CHANNEL_ID_KEY = "ssoChannelId";
  public final static String SSO_TARGET_APP_ID_KEY = "targetAppId";
  public final static String LOGIN_SOURCE = "LoginSource";
  public final static String LOGIN_UMIDTOKEN = "umidToken";
  public final static String LOGIN_APDID = "apdid";
  public final static String IS_SMS_SWITCH = "isSmsSwitch";
  public final static String LOGIN_DEVICE_KEYSET = "devKeySet";
  public final static String MOBILEOTP_USERLIST = "userList";
  public final static String MOBILEOTP_TID = "tid";
  public final static String MOBILEOTP_SEED = "seed";
  public final static String MOBILEOTP_INTERVAL = "interval";
  public final static String MOBILEOTP_TIMEDIFF = "timeDiff";
  public final static String MOBILEOTP_MOBILE0TPCONFIG = "mobile0tpConfig";
  public final static String MOBILEOTP_ACCOUNT = "account";
  public final static String OTP_INDEX = "otp_index";
  public final static String LOGIN_APP_NICK_NAME_KEY = "loginAppNickName";
  public final static String LOGIN_APP_TAB_KEY = "loginAppTab";
  public final static String LOGIN_APP_TAB_TAOBAO = "loginAppTaobaoTab";

  public final static String RESET_LOGIN_SOURCE = "resetLoginSource";
  public final static String RESET_LOGIN_TYPE = "resetLoginType";
  public final static String RESTSIXSIMPLEPWD = "restSixSimplePwd";
  public final static String BACK_LOGINPWD_RESEND = "RESEND";
  public final static String FORGOT_TO_MOBILENO = "forgotMobileNo";
  public final static String INDEPENDENT_IS_RESET = "IS_RESET";
  
  /**
   * The request codes 2801, 2802, 2008 and 2082 all differ, as do the success results 20080100 and
   * 20080200, so a handler that dispatches on them can tell each apart.
   */
  public final static int REQUEST_CODE_COMPLETE_USER_INFO = 2801;
  public final static int RESULT_CODE_COMPLETE_USER_INFO_SUCC = 20080100;
  //绑定已有淘宝账号
  public final static int TAOBAO_BIND_ALIPAY_REQUEST = 2802;
  public final static int TAOBAO_BIND_ALIPAY_REQUEST_RESULT_SUCC = 20080200;

  public final static String TAOBAO_SSO_MTOP_APP_KEY_OFFLINE = "YOUR_MTOP_APP_KEY_OFFLINE";
  public final static String TAOBAO_SSO_MTOP_APP_KEY_ONLINE = "YOUR_MTOP_APP_KEY_ONLINE";
  //淘宝sso登陆使用的key
  public final static String TAOBAO_SSO_DEVICE_ID_TTID = "YOUR_TTID";
  public final static String TAOBAO_USER_NAME = "tabao_user_name";
  public final static String TAOBAO_PASSWORD = "taobao_password";

  public static final String LOGIN_APP_STATE = "appState";
  /**
   * "login" is also the value of LOGINPWDTYPE, so a bare "login" string only has meaning together
   * with the key it was read from.
   */
  public final static String LOGIN_GESTURE_RESULT_SUCCESS = "success";
  public final static String LOGIN_GESTURE_RESULT_LOGIN = "login";
  public final static String LOGIN_GESTURE_RESULT_SELECTACCOUNT = "selectAccount";

  public final static String MODIFY_PWD = "modify";
  public final static String REGISTERMOBILENUM = "registerMobileNum";
  public final static String REGISTER_MOBILENUMBER = "register_mobileNumber";

  public final static String GESTURESENDBRAODCAST = "GestureSendBroadcast";
  public final static String GESTURESHOWSKIPBTN = "GestureShowSkipBtn";
  public final static String GESTURESWITCHACCOUNT = "gestureswitchaccount";
  public final static String GESTURE_TYPE = "gestureType";
  public final static String ISVALIDATEGESTURE = "setORcheck";
  public final static String SHIPJUMPBTNKEY = "GestureShipJumpBtn";
  public final static String ISCLEARPAGEINFO = "isClearPageInfo";
  /**
   * Length limits: a six-character code fits the first limit but is two over the second, which
   * allows four.
   */
  public final static int MAX_LENGTH_CHECKCODE = 6;
  public final static int MAX_LENGTH_IMG_CHECKCODE = 4;

  /**
   * The value is "found", not the constant's name, so use the value when searching stored data.
   */
  public final static String FORGOT_PWD = "found";
  public final static String LOGIN_ACTIVITY_TAOBAONICKNAME_KEY = "taobaoNickName";
  public final static String CHINA_MOBILE = "CHINA_MOBILE";
  public final static String CHINA_UNICOM = "CHINA_UNICOM";
  public final static String CHINA_TELECOM = "CHINA_TELECOM";

  public final static String TAOBAOBINDING = "taobaoBinding";
  /**
   * The key's text, "registerSource", differs from its name; each REGISTERFROM* value below it
   * starts with "registerFrom".
   */
  public final static String REGISTERFROMTAG = "registerSource";
  public final static String REGISTERFROMLOGIN = "registerFromLogin";
  public final static String REGISTERFROMCOMMON = "registerFromCommon";
  public final static String REGISTERFROMPACK = "registerFromPack";
  public final static String REGISTERFROMWAP = "registerFromWap";
  /**
   * Casing differs between REGISTBINDTOCARD ("registBindToCard") and REGISTBINDTOFUNDBAO
   * ("registbindToFundBao"); equality needs the exact text of each.
   */
  public final static String REGISTBINDTYPE = "registbindtype";
  public final static String REGISTBINDTOCARD = "registBindToCard";
  public final static String REGISTBINDTOFUNDBAO = "registbindToFundBao";
  public final static String ISALREADYFROMPCREGISTER = "isAlreadyFromRegister";

  /**
   * FROM_REGISTER is uppercase and REGISTER is lowercase, so the two never compare equal.
   */
  public final static String FROM_REGISTER = "FROM_REGISTER";
  public final static String REGISTER = "register";
  public final static String SCHEMA = "schema";
  public final static String MOREHOME = "moreHome";
  public final static String TARGET_PAGE = "targetPage";

  public final static String DOWNAUTO = "down_auto";
  public final static String DOWNINPUT = "down_input";

  public static final String ENTRY_LOGIN = "login_entry";

  public final static String ID_CARD = "idCard";
  public static final String LOGINOUT = "loginout";

  public static final String JUMP_TO_STEP2 = "jumpToStep2";

  public static final String SOURCE = "source";
  public static final String CHANNELS = "channels";

  public static final String ISINTROENABLED = "isIntroEnabled";

  /**
   * Concatenating APKNAME_PREFIX, a middle part and APKNAME_ENDFIX gives a name that starts with
   * the prefix and ends in ".apk"; the middle text is not set in this class.
   */
  public final static String APKNAME_PREFIX = "AlipayUpgradePkg_AccountAuth_";
  public final static String APKNAME_ENDFIX = ".apk";

  public final static String APPID_SECURITY = "security";
  public final static String APPID_BILL = "bill";

  /**
   * Both tags hold "PERF_TEST". PERF_TEST_BEGIN and PERF_TEST_END begin with a space, so PERF_TEST
   * + PERF_TEST_BEGIN gives "PERF_TEST begin" with no extra separator.
   */
  public static final String PERFORMANCETESTTAG = "PERF_TEST";
  public static final String PERF_TEST = "PERF_TEST";
  public static final String PERF_TEST_BEGIN = " begin";
  public static final String PERF_TEST_END = " end";

  public static final String ALIPAY_PHONE = "95188";

  //支付宝登陆线程阻塞型控制
  public static final String THREAD_OK = "ok";
  /**
   * With THREAD_OK above and THREAD_CANCELED below, this forms a set of three distinct lowercase
   * state words compared by value.
   */
  public static final String THREAD_WAIT = "wait";
  public static final String THREAD_CANCELED = "canceled";
  
  /**
   * These camelCase keys differ from USER_ID's "user_id", so the two naming styles never collide.
   */
  public static final String CURRENTUSERID="currentUserId";
  public static final String CURRENTLOGONID="currentLogonId";
  public static final String CURRENTUSERLOGINSTATE="currentUserLoginState";
  public static final String CURRENT_AUTO_LOGIN="currentAutoLogin";
  /**
   * The three login type values are distinct lowercase words.
   */
  public static final String LOGINTYPE_ALIPAY = "alipay";
 
  
  public static final String LOGINTYPE_WIRELESS = "wireless";
  public static final String LOGINTYPE_TAOBAO= "taobao";
  /**
   * Each login outcome is the request code's digits followed by three more; for example 2008 *
   * 1000 + 11 = 2008011. None equals a request code.
   */
  public static final int REQUEST_CODE_LOGIN = 2008;
  public static final int REQUEST_CODE_LOGIN_SUCC_AUTO = 2008010;
  public static final int REQUEST_CODE_LOGIN_SUCC_PWD = 2008011;
  public static final int REQUEST_CODE_LOGIN_FAIL = 2008019;
  public static final int REQUEST_CODE_WIRELESS_COMPLETE_USER_INFO = 2082;

  /**
   * SMSCHECKCODEBIGTYPE and REPEATSENDSMSCODETYPE are both 2, and VERIFYSMSCODETYPE and
   * SMSCHECKCODEGENERATYPE are both 1, so an int check cannot tell the members of each pair apart,
   * and both can't be case labels in one switch.
   */
  public static final int SMSCHECKCODEBIGTYPE = 2;
  public static final int REPEATSENDSMSCODETYPE = 2;
  public static final int VERIFYSMSCODETYPE = 1;
  public static final int SMSCHECKCODEGENERATYPE = 1;
  public static final String SMSCHECKCODETYPE = "smsCheckCodeType";
  public static final String SMSCHECKCODEPAGETITLE = "smsCheckCodePageTitle";

  //编辑分享界面标示
  public static final int SAVESHARETHIRELAYOUT = 4370;

  /**
   * Each level's value is its own name in uppercase, so "high" does not match HIGH under equals.
   */
  public static final String HIGH = "HIGH";
  public static final String MEDIUM ="MEDIUM";
  public static final String LOW = "LOW";

  public static final String SENDSMSCHECKPAGETIPS = "PageTips";

  public static final String LOGIN_ACTIVITY_ISFROMEXTERNALLOGIN_KEY = "isFromExternalLogin";

  /**
   * This key uses snake case, unlike the camelCase login state keys such as CURRENTUSERLOGINSTATE.
   */
  public static final String REAL_LOGINSTATE = "real_loginState";

  /**
   * Two distinct business type strings for logging.
   */
  public static final String LOGGING_BIZ_TYPE_ALI_LOGIN = "AliLogin";
  public static final String LOGGING_BIZ_TYPE_ACCOUNT_SECURITY = "AccountSecurity";

  public static final String USER_ID = "user_id";

}
