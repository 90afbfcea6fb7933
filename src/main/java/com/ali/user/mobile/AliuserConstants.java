/*
 * Holds the shared constants of the login and registration code as public static final fields,
 * grouped into nested static classes by topic. The topics are screen open modes, agreement
 * addresses, logging tags, face-login and login result codes, registration codes, numeric result
 * codes, flag strings, parameter keys, configuration keys and validation types. There are no
 * methods or state; callers read the fields directly. Every field is a compile-time constant, so
 * the Java compiler copies each value into the code that reads it, and a changed value only takes
 * effect in classes recompiled afterwards. Each code only means something within its own nested
 * class, because the same digits recur elsewhere with a different meaning or type.
 */
package com.ali.user.mobile;

/**
 * Declared final, so it cannot be subclassed; every member is a nested static class or a constant,
 * so nothing here needs an instance.
 */
public final class AliuserConstants {

    /**
     * The string value repeats the field's own name; matching is done on the quoted text, so
     * renaming the field is harmless but editing the text breaks every match written against the
     * old text.
     */
    public static final String CFG_FULLCHAININ_KEY = "CFG_FULLCHAININ_KEY";

    /**
     * Open modes are consecutive ints from 0 to 4. Java gives an int field that is never assigned
     * the value 0, so such a field reads as OPEN_DEFAULT.
     */
    public static final class LoginOpenType {

        /**
         * 默认打开形式
         */
        public static final int OPEN_DEFAULT = 0;

        /**
         * 跳转到登录引导页面
         */
        public static final int OPEN_GUIDE = 1;

        /**
         * 跳转到登录输入页面
         */
        public static final int OPEN_LOGIN = 2;

        /**
         * 推荐方式打开
         */
        public static final int OPEN_RECOMMEND_LOGIN = 3;

        /**
         * 透明界面直接拉起登录方式弹窗，隐藏登录引导界面
         */
        public static final int OPEN_TRANSPARENT_GUIDE = 4;

    }

    /**
     * Each value is a complete https address, used as it stands rather than built from parts.
     */
    public static final class Protocol{
        /**
         *淘宝用户协议
         */
        public static final String TAOBAO = "https://tms.alicdn.com/go/chn/member/agreement.php";

        /**
         * 支付宝用户协议
         */
        public static final String ALIPAY = "https://render.alipay.com/p/f/fd-iztow1fi/index.html";

        /**
         * 支付宝客户端用户协议
         */
        public static final String ALIPAY_CLIENT = "https://render.alipay.com/p/f/fd-jldmt3yw/index.html";

        /**
         * 蚂蚁科技用户协议
         */
        public static final String ANT = "https://render.alipay.com/p/f/fd-iztnkm19/index.html";

    }

    /**
     * Logging tags: one business id, plus the key names and the case id that go with timing a
     * whole login.
     */
    public static final class LogConstants {

        public static final String BIZ_ID = "alilogin";

        //性能测试需要的计算登录总时间的pfid
        public static final String PERFORMANCE_PFID = "pfid";
        //性能测试需要的算登录总时间的case id
        public static final String PERFORMANCE_CASE_ID = "AS-PERFORMANCE-161206-01";

        /**
         * Key name for the measured total login time; it sits alongside PERFORMANCE_PFID and
         * PERFORMANCE_CASE_ID.
         */
        public static final String PERFORMANCE_TOTALTIME = "totaltime";
    }

    /**
     * Two distinct camel-case markers; a comparison with String.equals matches only the exact,
     * case-sensitive text.
     */
    public static final class LoginTargetBiz {
        public static final String TO_FORGET_PWD = "toForgetPwd";
        public static final String TO_REPORT_LOSS = "toReportLoss";
    }

    /**
     * The two carrier parameter keys differ only in their last letter, "CT" against "CU", so a
     * one-letter slip selects the other key without any error.
     */
    public static final class ABTestConstants {
        /* abtest规则的分配的id*/
        public  static final String SPM_BIZTYPE = "registerLogin";
        /* 注册页的场景id */
        public  static final String SCENE_ID_REGISTER_PAGE = "registration_page";
        /* 登录页的场景id */
        public  static final String SCENE_ID_LOGIN_PAGE = "face_login_page";

        /* 获取appId */
        public  static final String APP_ID_LOGIN_REGISTER = "loginandregister";

        /* 电信注册逻辑参数 */
        public  static final String PARAM_KEY_CARRIER_REGISTER_CT = "carrierRegisterCT";

        /* 联通注册逻辑参数 */
        public  static final String PARAM_KEY_CARRIER_REGISTER_CU = "carrierRegisterCU";

        /* 刷脸登录开关 */
        public  static final String PARAM_KEY_FACE_LOGIN_SWITCH = "faceLoginSwitch";
    }

    /**
     * Its "1000" is the same text as InvokeFaceLoginResult.CHECK_FACE_OK and the "1000" login code
     * in LoginResult, so only the call that returned it tells them apart.
     */
    public static final class QrCodeInitResult {
        /**初始化成功 */
        public static final String INIT_SUCCESS = "1000";	//成功
    }

    /**
     * String codes in the 1001–1125 range, listed by group rather than by number: 1111 comes
     * before 1110, and 1116–1119 and 1114–1115 follow the 1120s.
     */
    public static final class InitFaceLoginResult {
        /**
         * The values are strings, so a response code has to be compared as text: "1001" matches,
         * while the integer 1001 needs converting first.
         */
        public static final String FACE_LOGIN_CLOSED = "1001"; //登录设置没有刷脸
        public static final String DEVICE_UNSUPPORT = "1002"; //设置不支持
        public static final String USER_DEVICE_NOT_BIND = "1003"; //设备未绑定
        public static final String OVER_FAIL_COUNT = "1004"; //刷脸累计失败次数超限
        public static final String FACE_LOGIN_UNUSEABLE = "1005"; //不该用刷脸

        /**
         * 1008 and 1009 close the first group, which runs 1001–1005 and 1008–1009, before the
         * 1100s start.
         */
        public static final String FACE_PARAM_ERROR = "1008"; //参数错误
        public static final String FACE_SYSTEM_ERROR = "1009"; //系统异常
        //RDS错误码
        public static final String FACE_USER_RELEASE_ERROR = "1100"; //人脸结果服务（RDS）：用户人脸登录服务释放失败
        public static final String FACE_USER_NOT_EXIST = "1101"; //人脸结果服务（RDS）：uid不存在
        public static final String FACE_RDS_ERROR = "1102"; //人脸结果服务（RDS）：服务异常/接口异常
        public static final String FACE_RDS_VERIFY_ERROR = "1103"; //人脸结果服务（RDS）：人脸比对不通过
        //BIS错误码
        public static final String FACE_ACCOUNT_SERVICE_SUSPEND = "1104"; //账号暂停服务
        /**
         * Codes 1104–1109 form one run in order; the 1110s after it do not.
         */
        public static final String FACE_NOT_SUPPORT_COMPANY = "1105"; //未开通该身份证公司的服务
        public static final String FACE_NOT_SUPPORT_FOREIGNER = "1106"; //暂不支持外国人
        public static final String FACE_NOT_CERTIFIED = "1107"; //人脸认证未通过
        public static final String FACE_PRODUCT_LOCKED = "1108"; //产品已锁定
        public static final String FACE_GONGAN_FACE_UNUSABLE = "1109"; //人脸比对不通过

        /**
         * 1111 is placed above 1110, so don't rely on the order of the list when scanning for a
         * value.
         */
        public static final String FACE_BIS_DEVICE_NOT_SUPPORT = "1111"; //不支持远程身份认证
        public static final String FACE_FACE_SYSTEM_ERROR = "1110"; //人脸服务（BIS）：系统异常
        public static final String ASSET_NOT_AVAILABLE= "1120"; //资产不可用
        public static final String BLACKLIST_SERVICE_SUSPEND = "1121"; //黑名单：账号暂停服务
        public static final String LOGIN_HIGH_RISK = "1122"; //登录风险高
        public static final String NOT_CREDIBLE = "1123"; //不可信
        public static final String MODEL_HIGH_RISK = "1124"; //模型风险高
        /**
         * This code has no inline note; its value ends the 1120–1125 run.
         */
        public static final String NOT_GONGANWANG_CHANNEL = "1125";


        /**
         * 1116–1119 sit here, after 1125, and 1114–1115 come below them, so the 1110s are spread
         * over three places in this class.
         */
        public static final String UNABLE_GET_IMAGE = "1116"; //无法获取图像
        public static final String OS_NOT_SUPPORT = "1117"; //系统版本不支持
        public static final String SDKVERSION_NOT_SUPPORT = "1118"; //SDK版本不支持
        public static final String HIGH_RISK = "1119"; //风控检测为高风险


        public static final String SEVERAL_DAYS_NOTLOGIN = "1114"; //长时间没有刷脸登录
        public static final String FACE_LOGIN_SWITCH_OFF = "1115"; //配置关闭了刷脸登录功能

    }

    /**
     * Holds two kinds of value: string results from a face check and two int constants, 300 and
     * 305, that can't be compared with the strings without converting one side.
     */
    public static final class InvokeFaceLoginResult {
        /**
         * "1" through "4" are single-digit texts; "1" is not equal to "01" or " 1" under
         * String.equals.
         */
        public static final String NO_PERMISSION_OF_CAMERA = "1"; //没有相机权限
        public static final String NO_FRONT_CAMERA = "2"; //没有前置摄像头
        public static final String NO_SUITABLE_RATIO = "3"; //无合适的摄像头比例
        public static final String UNSURPPORT_CPU = "4"; //不支持的CPU
        /**
         * "3004" lies outside both the single-digit group and the 1000s around it, so a switch
         * over these strings needs it as its own case.
         */
        public static final String USER_CANCEL = "3004"; //用户取消
        public static final String CHECK_FACE_OK = "1000"; //刷脸认证通过
        /**
         * Same text as InitFaceLoginResult.FACE_LOGIN_CLOSED; which meaning applies depends on the
         * call that produced the code, not on the value.
         */
        public static final String CHECK_FACE_FAIL = "1001"; //刷脸认证失败

        /**
         * Unlike its neighbours this value is a word, not digits, so Integer.parseInt on it throws
         * NumberFormatException.
         */
        public static final String NOT_SAME_PERSON = "NOT_SAME_PERSON"; //不是同一个人

        /**
         * Plain ints rather than strings; 300 and 305 are not the same type as any other value in
         * this class.
         */
        public static final int PASSWORD_LOGIN = 300;
        public static final int CHANGE_LOGIN_TYPE = 305;

    }

    /**
     * String status codes for login responses, from the short "200" and "208" up to four-digit
     * codes in the 1000s, 2000s, 5000s and 6000s.
     */
    public static final class LoginResult {
        /**
         * 未知错误等
         */
        public static final String ALIPAY_WARNING = "1026";
        /**
         * This "1000" and SUCCESS "200" are two separate success-style texts, and a check against
         * one does not match the other.
         */
        public static final String ALIPAY_LOGIN_SUCCESS = "1000";

        /**
         * 登录成功状态码
         */
        public static final String SUCCESS = "200";

        /**
         * RegistResult uses the int 5019 for a different case; only the string form in this class
         * belongs to login results.
         */
        public static final String ACCOUNT_NOT_AVAILABLE = "5019";

        /**
         * 跳转手机号激活页面
         */
        public static final String MOBILE_STATUS_NEED_ACTIVATE = "6210";

        /**
         * 跳转短信验证页面
         */
        public static final String SMS_VERIFY = "6203";

        /**
         * 跳转绑定手机号页面
         */
        public static final String BIND_PHONE = "6202";

        /**
         * 6301 sits apart from VERIFY_IDENTITY 6302 and the password codes 6303–6305 further down,
         * because the list is grouped by topic, not by number.
         */
        public static final String CHANGE_BIND_PHONE = "6301";

        /**
         * 跳转邮箱地址激活页面
         */
        public static final String MAIL_STATUS_NEED_ACTIVATE = "6211";

        /**
         * 新邮箱需要激活
         */
        public static final String NEW_MAIL_NEED_ACTIVATE = "6306";

        /**
         * 未知的淘宝用户状态
         */
        public static final String TAOBAO_UNKNOWN_STATUS = "6321";

        /**
         * All seven codes from 6291 to 6297 appear in this stretch, out of numeric order: 6294,
         * 6291, 6293, 6297, 6296, 6295, 6292.
         */
        public static final String TAOBAO_NEED_ACTIVE = "6294";

        public static final String TAOBAO_RELEASE_USER = "6291";

        public static final String TAOBAO_NEED_SECOND_OPEN = "6293";

        public static final String TAOBAO_NEED_SECOND_REGISTER = "6297";

        /**
         * 淘宝需要完善资料
         */
        public static final String TAOBAO_NEED_COMPLETE = "6296";

        public static final String TAOBAO_ACCOUNT_NO_ACTIVE = "6262";

        public static final String NO_TAOBAO_BINDING_USER = "6232";

        /**
         * 淘宝锁定
         */
        public static final String TAOBAO_LOCKED = "6295";

        /**
         * 淘宝需要输入check code
         */
        public static final String TAOBAO_NEED_CHECK_CODE = "1019";

        /**
         * 淘宝子账户被禁止
         */
        public static final String TAOBAO_CHILDCOUNT_FORBID = "6292";

        /**
         * 一键登录出错
         */
        public static final String ONE_KEY_LOGIN_ERROR = "6324";

        /**
         * Thirteen INIT_MSG codes between 6401 and 6415 follow in no numeric order, so look them
         * up by name rather than by position.
         */
        public static final String INIT_MSG_CODE_ERROR = "6409";
        public static final String INIT_MSG_ERROR_MOST = "6408";
        public static final String INIT_MSG_MORE_RELEASE = "6407";
        public static final String INIT_MSG_NOT_EXSIT = "6406";

        public static final String INIT_MSG_SECOND_MOBILE = "6405";
        public static final String INIT_MSG_RDS_FAIL = "6402";
        public static final String INIT_MSG_RDS_VERIFY_ERROR = "6403";
        public static final String INIT_MSG_VERIFY_IDENTITY = "6401";
        public static final String INIT_MSG_CODE_LOST = "6411";
        public static final String INIT_MSG_BLOCK_STATUS = "6413";
        public static final String INIT_MSG_INVALID_PHONE = "6414";
        public static final String INIT_MSG_INVALID_FORMAT = "6415";
        public static final String INIT_MSG_SEND_MOST = "6410";

        /**
         * This NO_QUERY_PWD is the code "6325", while Key.NO_QUERY_PWD, with the same field name,
         * is the key text "noQueryPwdUser", so the class you qualify it with decides which one you
         * get.
         */
        public static final String NO_QUERY_PWD = "6325";

        /**
         * 需要统一验证
         */
        public static final String SECURITY_NEED_CHECK_UNIFY = "6207";

        /**
         * 需要验证身份
         */
        public static final String VERIFY_IDENTITY = "6302";

        /**
         * 提示输入6位数字密码
         */
        public static final String SIX_NUMBER_PASSWORD = "6272";

        /**
         * The three not-exist codes, 5133, 5039 and 6326, share a name prefix but not a value
         * range.
         */
        public static final String NOT_EXIST = "5133";

        public static final String NOT_EXIST_TO_REGISTER = "5039";

        public static final String NOT_EXIST_CONFIRM = "6326";

        /**
         * 账号被冻结
         */
        public static final String ACCOUNT_FREESEN = "6602";

        /*
         * 密码不符合规定
         */
        public static final String PASSWORD_NOT_VALIDD = "6303";

        /*
         * 密码多次错误
         */
        public static final String PASSWORD_NOT_VALID_MORE = "6304";

        /*
         * 密码错误达到上限
         */
        public static final String PASSWORD_REACH_LIMITT = "6305";

        public static final String USE_QR_CODE_TO_LOGIN = "6307";

        /**
         * 会话超时
         */
        public static final String SESSION_TIMEOUT = "6213";

        /**
         * "2003" has the same digits as the int RegistResult.SMS_SEND_ERROR, but here it is a
         * String in another class.
         */
        public static final String FORCE_UPDATE = "2003";

        public static final String WIRELESS_USER_NEED_DOUBLE_PWD = "5141";

        //该用户在黑名单里面
        public static final String ACCOUNT_IN_BLACKLIST = "5018";

        public static final String OPERATOR_NOT_ALLOW_LOGIN = "5138";

        public static final String USER_STATUS_FREEZED = "5144";

        public static final String OVERSEA_LOGIN = "5037";

        public static final String SUPLY_PAY_PASSWORD = "6205";

        public static final String STATUS_NEED_ACTIVATE = "5134";

        public static final String NEED_CHECKCODE = "5007";

        /**
         * Together with SUCCESS "200", "208" is one of the only two three-digit codes in this
         * class.
         */
        public static final String USER_BLOCK = "208";

    }

    /**
     * Two short lowercase types, then four face-login entry points; for three of those four the
     * text differs from the field name.
     */
    public static final class LoginType {
        public static final String TAOBAO = "taobao";

        public static final String ALIPAY = "alipay";

        /**
         * Every face-login value starts with "BIS_", so a prefix test tells them apart from the
         * two plain types above.
         */
        public static final String BIS_RECOMMEND_PAGE_FACELOGIN= "BIS_RECOMMEND_PAGE_FACELOGIN";

        public static final String FACERECOMMEND_PAGE_FACELOGIN = "BIS_FACERECOMMEND_PAGE_FACELOGIN";

        public static final String PASSWORD_PAGE_FACELOGIN = "BIS_PASSWORD_PAGE_FACELOGIN"; //密码登录页面

        public static final String PROBLEM_PAGE_FACELOGIN = "BIS_PASSWORDPROBLEM_ALERT_FACELOGIN";
    }

    /**
     * Registration results as int codes, plus a few String keys and values; most codes are in the
     * 3000s, with further groups at 207, 1121–1123, 2001–2007 and 5013–5026.
     */
    public static final class RegistResult {
        public static final int NOT_REG_RLS_ID_VERIFY = 3086;

        public static final int IDENTITY_VERIFY_ERROR = 3087;

        public static final int PHONE_ALREADY_BIND = 3071;

        public static final int NEED_LOGIN = 3062;

        public static final int NOT_RELEASE = 3063;

        public static final int NOT_RELEASE_SAME_PERSON = 3068;

        public static final int NEED_CHECK = 3061;

        public static final int RELEASE_SAME_PERSON = 3064;

        public static final int RELEASE_DIFF_PERSON = 3065;

        public static final int HAVANA_PWD_ERROR = 3079;

        public static final int SET_LOGIN_PWD = 3070;

        public static final int RDS_SURE = 3081;

        public static final int VERIFY_LOGIN_PWD = 3069;

        /**
         * Its text "true" is the same as Value.TRUE; it goes with the key on the next line only by
         * name, and nothing in this class links the two.
         */
        public static final String PHONE_BIND_GO_PWD_TRUE = "true";

        public static final String PHONE_BIND_KEY_GO_PWD = "hkSetQueryPwd";

        public static final String PHONE_BIND_KEY_ACCOUNT = "hkContactLogonId";

        /**
         * The ints 1121–1123 here share their digits with the string codes "1121"–"1123" in
         * InitFaceLoginResult, but they form a separate set of a different type.
         */
        public static final int INVALID_NUM = 1121; // 无效号码

        public static final int INVALID_PHONE = 1122; // 不是手机号码

        public static final int NUM_LENGTH_ERROR = 1123;// 长度不符合

        public static final int RELEASE_SAME_PERSON_OPT = 3073;

        /**
         * 207 is the only three-digit code in this class.
         */
        public static final int TOKEN_INVALID = 207;

        public static final int ALI_PHONE = 3059;

        /**
         * Holds only a key name; no value for that key is defined in this class.
         */
        public static final String CARRIER_APP_SECRET = "carrierAppSecret";

        /** 移动授权注册补全本机号*/
        public static final int CARRIER_CM_VERIFY = 5014;
        /** 电信授权注册补全本机号*/
        public static final int CARRIER_CT_VERIFY = 5013;

        /**
         * The carrier verify codes are 5013–5020 plus 5024 and 5026; 5018 has the same digits as
         * LoginResult.ACCOUNT_IN_BLACKLIST, which is a String with another meaning.
         */
        public static final int CARRIER_CU_VERIFY = 5026;
        /** 验证补全本机号码失败-流水号不一致，继续短信验证补充本机号码 */
        public static final int CARRIER_VERIFY_INCONSISTENT_SMS_OK = 5015;
        /** 验证补全本机号码失败-流水号不一致，不能短信验证补充本机号码 */
        public static final int CARRIER_VERIFY_INCONSISTENT_SMS_FAILED = 5016;
        /** 验证补全本机号码失败，继续短信验证补充本机号码 */
        public static final int CARRIER_VERIFY_FAILED_SMS_OK = 5017;
        /** 验证补全本机号码失败，不能短信补充本机号码 */
        public static final int CARRIER_VERIFY_FAILED_SMS_FAILED = 5018;
        /** 验证参数错误，继续短信验证补充本机号码 */
        public static final int CARRIER_VERIFY_PARAM_ERROR_SMS_OK = 5019;
        /** 验证参数错误，不能短信验证补充本机号码 */
        public static final int CARRIER_VERIFY_PARAM_ERROR_SMS_FAILED = 5020;
        public static final int CARRIER_VERIFY_FAILED_GET_REAL_PHONE = 5024;
        /** 运营商验证超时类型 */
        public static final String CARRIER_VERIFY_TASK_TIME_OUT = "carrierTaskTimeout";
        /**
         * The three timeout types are camel-case strings, unlike the int codes around them, and
         * are told apart only by their exact text.
         */
        public static final String CARRIER_VERIFY_CONN_TIME_OUT = "connectionTimeout";
        public static final String CARRIER_VERIFY_READ_TIME_OUT = "readTimeout";

        /**
         * 短信验证次数超过限制
         */
        public static final int SMS_VALIDATE_TIMES_LIMIT = 2006;
        /**
         * 短信验证码不存在或已过期
         */
        public static final int SMS_VALIDATE_NOT_EXIST = 2004;
        /**
         * 短信验证码发送失败
         */
        public static final int SMS_SEND_ERROR = 2003;
        /**
         * 短信验证码发送超过限制
         */
        public static final int SMS_SEND_LIMIT = 2001;

        /**
         * 3031 and ALREADY_SUPPLY 3032 are adjacent in value but far apart in this list.
         */
        public static final int SUPPLEMENT_SESSION_INVALID = 3031;

        /**
         * 查询密码全部是符号
         */
        public static final int QUERY_PWD_ALL_SYMBOL = 3028;

        /**
         * 查询密码不能全部输入空格
         */
        public static final int QUERY_PWD_NOT_BLANK = 3030;

        /**
         * 密码不符合规范
         */
        public static final int INVALID_PASSWORD = 3013;

        /**
         * 2007 continues the 2001–2006 SMS group above, although it is placed among the password
         * codes.
         */
        public static final int RDS_CHECK_CHECKCODE_FAIL = 2007;

        /**
         * 密码不符合规范，全是相同的字母
         */
        public static final int PWD_ALL_SAME_LETTER = 3039;

        /**
         * 密码全部是数字
         */
        public static final int PWD_ALL_NUMBER = 3020;

        /**
         * 密码不能全部是大小写字母
         */
        public static final int PWD_ALL_LETTER = 3021;

        /**
         * 登录密码中含有安全风险
         */
        public static final int PWD_HAS_RISK = 3017;

        /**
         * 密码长度不符合规范
         */
        public static final int PWD_LENGTH_ERROR = 3019;

        /**
         * 绑定的账号超过上限
         */
        public static final int EXCEED_BIND_COUNT = 3004;

        /**
         * 该手机验证次数超过上限
         */
        public static final int EXCEED_VERIFY_COUNT = 3003;

        public static final int ALREADY_SUPPLY = 3032;
    }

    /**
     * Numeric result codes as ints: 200, 1000, 1998, 1999 and seven values of 8192 and above. In
     * hexadecimal, 8192, 8194, 8200 and 8208 are 0x2000, 0x2002, 0x2008 and 0x2010, and 36864,
     * 45057 and 53248 are 0x9000, 0xB001 and 0xD000.
     */
    public static final class ResultCode {
        /**
         * SUCCESS 200 and LOGIN_SUCCESS 1000 match the string codes "200" and "1000" in
         * LoginResult by number only; Integer.parseInt on those strings gives these ints.
         */
        public static final int SUCCESS = 200;
        public static final int LOGIN_SUCCESS = 1000;
        public static final int LOGIN_RESPONSE_ERROR = 1998;
        /**
         * 1998 and 1999 are adjacent values, and neither has a string counterpart among these
         * constants.
         */
        public static final int LOGIN_SESSION_TIMEOUT = 1999;
        public static final int LOGIN_SMS_VERIFY = 8192;
        public static final int LOGIN_SMS_VERIFY_FAIL = 8194;
        public static final int LOGIN_SMS_VERIFY_CHANGE_LOGIN_TYPE = 8208;
        public static final int LOGIN_SMS_VERIFY_CHANGE_BIND = 8200;
        public static final int LOGIN_TAOBAO_SSO_INFO = 45057;
        public static final int LOGIN_SIX_NUMBER_PASSWORD = 36864;
        public static final int LOGIN_FORGOT_PASSWORD = 53248;
    }

    /**
     * Shared flag texts compared case-sensitively: "Y" and "YES", and "N" and "NO", are separate
     * values under String.equals, and none of them equals TRUE "true".
     */
    public static final class Value {

        /**
         * 申请动态权限，发送短信权限，权限code
         */
        public static final int SEND_SMS_PERMISSION_REQUESTCODE = 101;

        public static final String TRUE = "true";
        public static final String FALSE = "false";
        public static final String OK = "ok";
        public static final String CANCEL = "cancel";
        public static final String QUIT = "quit";
        /**
         * Same text "isSuc" as Key.IS_SUC, so either constant reaches the same entry.
         */
        public static final String IS_SUC = "isSuc";
        public static final String YES = "YES";
        public static final String N = "N";
        public static final String NO = "NO";
        public static final String Y = "Y";
        /**
         * The text is spelled "bizCancleLogin"; matching needs that exact spelling, not the one in
         * the field name.
         */
        public static final String BIZ_CANCEL_LOGIN = "bizCancleLogin";
        public static final String CONTINUE_LOGIN = "continueLogin";
    }

    /**
     * String key names grouped by use: internal config, actions, params, register SMS params and
     * others. Lookups match the text, and several texts differ from their field names in case or
     * wording.
     */
    public static final class Key {
        // Internal Config
        public static final String BIZ_CONFIG = "aliuser_biz_config";
        /**
         * 获取访问H5资源的通信Key
         */
        public static final String H5URL = "aliuser_h5url";
        // Action
        public static final String ACTION = "action";
        public static final String DIRECT_LOGIN = "direct_login";
        public static final String UP_GLOBAL = "upGlobal";
        public static final String ENABLE_SHOW_SOFT = "enableShowSoft";

        // Params
        public static final String STYLE = "style";
        /**
         * Keys here mix snake_case such as "login_token" and camelCase such as "verifyCode", and
         * each has to be used with its exact text.
         */
        public static final String LOGIN_TOKEN = "login_token";
        public static final String VERIFY_CODE = "verifyCode";
        public static final String LOGIN_ACTION = "login_action";
        public static final String VALIDATE_TYPE = "validate_type";
        public static final String PAGE = "page";
        public static final String USER_ID = "userId";
        public static final String BIND_TOKEN = "bindToken";
        public static final String TOKEN_ID = "tokenId";
        public static final String COME_BACK = "come_back";
        public static final String COUNTRY_CODE_BETWEEN_VIEW = "countryCodeBetweenView";
        public static final String COUNTRY_BETWEEN_VIEW = "countryBetweenView";
        public static final String ACCOUNT_BETWEEN_VIEW = "accountBetweenView";
        public static final String FACADE_BETWEEN_VIEW = "facadeBetweenView";
        public static final String LOGINID = "loginId";
        public static final String COUNTRY = "country";
        public static final String REGION_INFO = "region";
        public static final String SHOW_ACCOUNT = "showAccount";
        public static final String TOKEN = "token";
        public static final String SCENE = "scene";
        /**
         * The text is "FirstLoginFlag", with a capital first letter, unlike most keys in this
         * class.
         */
        public static final String FIRST_LOGIN = "FirstLoginFlag";
        public static final String AGREEMENT_URL = "agreementURL";
        /**
         * WEB_URL's text is "UrlKey", which is not derived from the field name.
         */
        public static final String WEB_URL = "UrlKey";
        public static final String TYPE = "type";
        public static final String MEMO = "memo";
        public static final String FLAG = "flag";
        public static final String TAOBAO_SSO_INFO = "taobao_sso_info";
        public static final String TAOBAO_ID = "taobaoId";
        public static final String EXIST_USER_INFO = "same_user_info";
        public static final String DESENS_NAME = "desensName";
        public static final String AFTER_LOGIN_SYNC_CONFIG = "afterLoginSyncConfig";
        public static final String MOBILE_FOR_SMS = "mobile_for_sms";
        public static final String ACCOUNT = "account";
        public static final String MOBILE_NO = "mobileNo";
        public static final String MOBILE_REGION_NO = "regionNo";
        public static final String NO_QUERY_PWD = "noQueryPwdUser";
        //去支付宝账号补高端查询密码
        public static final String SUPPLY_QUERY_PWD = "needSupplyQueryPwd";

        public static final String INTENT_FLAGS = "intentFlags";

        // Register Sms Params
        public static final String REGIST_SMS_RET = "register_sms_ret";
        public static final String LETTER_STR = "letter_str";
        public static final String LETTER = "letter";
        public static final String REGIST_PARAM = "regist_param";
        public static final String REGIST_NICK = "nick";

        /**
         * 个人信息完善页面额外参数key
         */
        public static final String CARRIER_REGISTER = "authReg";

        public static final String CARRIER_OPERATOR_TYPE = "carrierOperatorType";

        public static final String CARRIER_REAL_PHONE = "realMobile";

        /**
         * SIMPLE_LOGIN_MODE is just "mode" and SIMPLE_LOGIN_FACE_STYLE is "switchAuthMode"; the
         * field names carry context that the texts don't.
         */
        public static final String SIMPLE_LOGIN_MODE = "mode";
        public static final String SIMPLE_LOGIN_FACE_STYLE = "switchAuthMode";
        public static final String SMS_VERIFY_MEMO = "sms_verify_memo";
        public static final String SMS_CHANGE_LOGIN_ACTION = "smsChangeLoginAction";
        public static final String SWITH_USER = "switchUser";
        public static final String RESULT_CODE = "resultCode";
        public static final String SHOW_OPTIONAL_INFO = "showOptionalInfo";
        public static final String CHANNEL = "channel";
        public static final String SECURITY_ID = "securityId";
        public static final String FACE_STATUS = "faceStatus";
        public static final String FACE_RESULT = "faceResult";
        public static final String SECURYTY_APP_BIZ = "securityappbiz";
        public static final String RESET_COOKIE = "resetCookie";
        public static final String SIMPLE_LOGIN_SMS_ENABLE = "simpleLoginSms";
        public static final String IS_ALLOW_SMS = "isAllowSMS";
        public static final String FROM_REGIST = "from_register";
        public static final String AVATAR_BASE64 = "avatar_base64";
        public static final String AVATAR_BITMAP = "avatar_bitmap";
        public static final String LOGIN_PARAM = "login_param";
        public static final String LOGIN_RESPONSE = "login_response";
        public static final String LOGIN_SOURCE = "LoginSource";
        public static final String LOGIN_TARGET_BIZ = "loginTargetBiz";
        //是不是扫码页面打开登录页
        public static final String RECOMMAND_BACK_PRESS = "RECOMMAND_BACK_PRESS";
        /**
         * Both RECOMMAND_ keys use their own upper-case field name as their text.
         */
        public static final String RECOMMAND_SMS_CAN_CHANGE_CODE = "RECOMMAND_SMS_CAN_CHANGE_CODE";
        //标记页面开关参数

        public static final String EXTRA_OPEN_TYPE = "loginOpenType";
        //标记登录引导页面是否显示的参数
        public static final String HIDE_ACCOUNT = "hideAccount";

        public static final String REGISTER_RESPONSE = "register_response";

        /** 查询密码设置/修改成功，按钮跳转过来的标记 */
        public static final String IS_SUC = "isSuc";

        /** 当前国家信息获取是不是失败了 */
        public static final String OPTION_STATUS = "optionStatus";

        /** 带到登录页面登录的账号*/
        public static final String ENTER_TEXT = "enterText";

        /** 刷脸登录失败次数 */
        public static final String FACE_LOGIN_FAIL_COUNT = "faceLoginFailCount";

        /** 标志是不是打开刷脸*/
        public static final String OPEN_FACE_LOGIN = "isOpenFaceLogin";

        public static final String FACE_VERIFY_TYPE = "faceVerifyType";

        //上一个页面是否把Activity finish
        public static final String IS_FINISH_SOURCE_PAGE = "isFinishSourcePage";

        //历史匹配
        public static final String HISTORY_COUNT = "historyCount";

        /**
         * MATCH_COUNT's text is "matchHistory", unlike the "historyCount" of HISTORY_COUNT above
         * it.
         */
        public static final String MATCH_COUNT = "matchHistory";

        //验证身份
        public static final String IDENTITY_VERIFY_REALNAME = "realName";

        public static final String IDENTITY_VERIFY_IDCARD = "idCard";

        //推荐登录的键
        public static final String RECOMMEND_SCENE = "recommendScene";

        public static final String RECOMMEND_LOGIN_SOURCE = "recommendLoginSource";

        public static final String RECOMMEND_LOGIN_SCENE = "recommendLoginScene";

        public static final String RECOMMEND_SCENE_NEW_INSTALL = "newInstall";
    }

    /**
     * Configuration key names. Most texts equal their field name, but several drop the CFG_ prefix
     * or differ outright; for example, CFG_ALIUSER_READ_SMS_DURATIOIN is "regReadSmsDurationNew"
     * and CFG_LOGIN_GUIDE_CONFIG is "loginGuideConfig".
     */
    public static final class Config {
        public static final String CFG_ALIUSER_ACCOUNT_INPUT_TIP = "CFG_ALIUSER_ACCOUNT_INPUT_TIP";

        /**
         * 是否开启读取短信权限
         */
        public static final String CFG_ALIUSER_READ_SMS_PERMISSION = "CFG_ALIUSER_READ_SMS_PERMISSION";

        public static final String CFG_ALIUSER_READ_SMS_DURATIOIN = "regReadSmsDurationNew";


        /**
         * 是否开启极简登录
         */
        public static final String CFG_SIMPLE_LOGIN_ENABLE = "SIMPLE_LOGIN_ENABLE";

        /**
         * CFG_SIMPLE_LOGIN_ENABLE is "SIMPLE_LOGIN_ENABLE", and this one is
         * "CFG_CHANGE_SIMPLE_LOGIN_ENABLE"; they are distinct keys despite their similar names.
         */
        public static final String CFG_CHANGE_SIMPLE_LOGIN_ENABLE = "CFG_CHANGE_SIMPLE_LOGIN_ENABLE";

        public static final String CFG_ALIUSER_MORECHECK_ENABLE = "CFG_ALIUSER_MORECHECK_ENABLE";

        /**
         * 是否开启短信登录
         */
        public static final String CFG_ALIUSER_SMS_LOGIN_ENABLE = "CFG_ALIUSER_SMS_LOGIN_ENABLE";

        /**
         * 是否开启用新的隐私政策界面
         */
        public static final String CFG_NEW_PRIVACY_ENABLE = "NEW_PRIVACY_ENABLE";

        /**
         * 协议页面强制展示
         */
        public static final String CFG_ALIUSER_PROTOCOLVIEW_FORCE = "CFG_ALIUSER_PROTOCOLVIEW_FORCE";

        /**
         * 密码复杂度判定规则
         */
        public static final String CFG_ALIUSER_PWD_RANGE = "CFG_ALIUSER_PWD_RANGE";

        /**
         * 是否开启获取应用列表
         */
        public static final String CFG_GET_APP_LIST_ENABLE = "CFG_GET_APP_LIST_ENABLE";

        /**
         * 注册页是否开启返回弹框警告
         */
        public static final String CFG_REGISTER_BACK_ALERT_ENABLE = "CFG_REGISTER_BACK_ALERT_ENABLE";

        /**
         * 注册页是否开启自动填充手机号码
         */
        public static final String CFG_REGISTER_AUTO_FILL_PHONE_NUM_ENABLE = "CFG_REGISTER_AUTO_FILL_PHONE_NUM_ENABLE";
        /**
         * 语言切换开关
         */
        public static final String CFG_ALIUSER_LOCALE_SWITCH_ANDROID = "LOCALE_SWITCH_ANDROID";

        /**
         * 是否启用刷脸登录
         */
        public static final String CFG_ALIUSER_LOGIN_FACE_LOGIN_ENABLE = "CFG_ALIUSER_LOGIN_FACE_LOGIN_ENABLE";

        /** 手势快速登录 */
        public static final String CFG_ALIUSER_GESTUREQUICKLOGIN = "CFG_ALIUSER_GESTUREQUICKLOGIN";

        /** 密码登录失败后是否展示刷脸登录 */
        public static final String CFG_ENABLE_SHOW_FACE_LOGIN_WHEN_PWD_ERROR = "CFG_ENABLE_SHOW_FACE_LOGIN_WHEN_PWD_ERROR";

        /**
         * 登录引导配置
         */
        public static final String CFG_LOGIN_GUIDE_CONFIG = "loginGuideConfig";

    }

    /**
     * 验证的类型
     */
    public static final class ValidateType {
        /**
         * The validation-type texts are all lower case and all distinct, and every one except
         * AFTER_REGISTER "afterreg" starts with "with".
         */
        public static final String WITH_PASSWORD = "withpwd";
        public static final String WITH_SND_PASSWORD = "withsndpwd";
        public static final String WITH_MSG = "withmsg";
        public static final String WITH_SSO = "withsso";
        public static final String WITH_CODE = "withcode";
        public static final String WITH_FACE = "withface";
        public static final String AFTER_REGISTER = "afterreg";
        public static final String WITH_CHECK_TOKEN = "withchecktoken";
        public static final String WITH_TBSSO = "withtbsso";
        public static final String WITH_SND_SMS = "withsndmsg";
        /**
         * WITH_LOGIN_TOKEN "withlogintoken" and WITH_ONE_KEY "withonekeytoken" both end in "token"
         * but differ before it, so a suffix test can't tell them apart.
         */
        public static final String WITH_LOGIN_TOKEN= "withlogintoken";
        /** 一键登录 */
        public static final String WITH_ONE_KEY = "withonekeytoken";

    }

}
