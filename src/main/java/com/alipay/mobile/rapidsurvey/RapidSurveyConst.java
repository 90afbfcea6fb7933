/*
 * Collects the string keys, numeric codes and broadcast action names that the survey feature uses,
 * so every reader and writer of a key or code refers to the same literal. Nested classes group
 * related values by topic, and none of them holds state or behaviour.
 */
package com.alipay.mobile.rapidsurvey;

public class RapidSurveyConst {

    /**
     * Key strings are matched by exact text and mix camelCase, snake_case and all-lowercase forms,
     * such as subTitle, display_time and interceptpoint, so none may be renamed or re-cased on its
     * own.
     */
    public static final String SUB_TITLE = "subTitle";

    public static final String TITLE = "title";

    public static final String MAIN_BUTTON_TEXT = "mainBtnText";

    public static final String TIP_POSITION = "tipPosition";

    public static final String RSA_KEY = "rsaKey";

    public static final String LAST_CD_VERSION = "lastCdVersion";

    public static final String CD_VERSION = "cdVersion";

    public static final String LAST_INVITE_DATE = "lastInviteDate";

    public static final String IMPRESSIONS = "impressions";

    public static final String DISPLAY_TIME = "display_time";

    public static final String CD_COUNT = "cdCount";

    /**
     * The constant is named for invite type, but the stored key text is questionType.
     */
    public static final String INVITE_TYPE = "questionType";

    public static final String QUESTION_ID = "questionId";

    public static final String QUESTION_INDEX = "index";

    public static final String TYPE = "type";

    public static final String KEY = "key";

    public static final String VALUE = "value";

    public static final String PRODUCT_ID = "productId";
    public static final String PRODUCT_VERSION = "productVersion";
    public static final String DEBUG = "debug";

    public static final String DEVICE_INFO = "devInfo";

    public static final String URL = "url";

    public static final String OPEN = "open";

    public static final String INTERCEPT_POINT = "interceptpoint";

    public static final String OPERATIOIN = "operation";

    public static final String SCALE_MAX = "scalemax";

    public static final String EXPOSE_RATIO = "exposeratio";

    public static final String NETWORK = "network";

    public static final String DURATION_DAY = "duration_day_cnt";

    public static final String COOLDOWN_DAY = "cooldown_day_cnt";

    public static final String CALC_TYPE = "calctype";

    public static final String COOLING_CYCLE = "coolingcycle";

    public static final String HOME_PAGES = "homepages";

    public static final String END_PAGE = "endpage";

    /**
     * Likewise the key text here is trigger rather than anything matching the constant name.
     */
    public static final String LAUNCH_MODE = "trigger";

    public static final String USER_CLOSE_COUNT = "userCloseCount";

    public static final String TYPE_TO_PRIORITY = "type2priority";

    public static final String UTDID = "utdid";

    public static final String ANDROID = "android";

    public static final String QUESTIONNAIRE_TOTAL_SWITCH = "questionnaire_total_switch";

    public static final String QUESTIONNAIRE_EXT_CONFIG = "questionnaire_ext_config";

    public static final int DEFAULT_PRIORITY = 0;

    /**
     * Evaluates to 15000; the code that reads it sets the unit.
     */
    public static final int DEFAULT_EXPIRE_TIME = 15 * 1000;

    public static final String TAG = "[questionnaire]";

    public static final String TARGET_PAGE = "targetpage";

    /**
     * Same text as LaunchReason.BACK_TO_HOME below, so values from either constant compare equal;
     * the same holds for STAY_HOME.
     */
    public static final String BACK_TO_HOME = "backtohome";

    public static final String STAY_HOME_AGAIN = "stayhomeagain";

	public static final String STAY_HOME = "stayhome";

	public static final int BACKGROUND = 0;

	public static final int FOREGROUND = 1;

    /**
     * Each targeted code is its plain counterpart plus 10000, for example PAGE_STAY_QUESTION 4 and
     * PAGE_STAY_TARGETED_QUESTION 10004. The in-process targeted code 10005 breaks that pairing,
     * since plain code 5 is the page-back type.
     */
    public static final class QuestionType {
        public static final int COMMON_QUESTION = 1;
        public static final int EXPERIENSE_QUESTION = 2;
        public static final int PAGE_SHOW_QUESTION = 3;
        public static final int PAGE_STAY_QUESTION = 4;
        public static final int PAGE_BACK_QUESTION = 5;
        public static final int COMMON_TARGETED_QUESTION = 10001;
        public static final int EXPERIENSE_TARGETED_QUESTION = 10002;
        public static final int PAGE_SHOW_TARGETED_QUESTION = 10003;
        public static final int PAGE_STAY_TARGETED_QUESTION = 10004;
        public static final int IN_PROCESS_TARGETED_QUESTION = 10005;
    }

	/**
	 * A separate numbering from QuestionType: the value 1 means an in-process question here but a
	 * common question there, so only the enclosing class tells which set a number belongs to.
	 */
	public static final class InvitationType {
    	public static final int COMMON_QUESTION = 0;
    	public static final int QUESTION_IN_PROCESS = 1;
		public static final int QUESTION_IN_PROCESS_WITHOUT_INVITE = 2;
    }


    public static final class LaunchReason {

        public static final String SUCCESS = "success";

        public static final String BACK_TO_HOME = "backtohome";

        public static final String PAGE_ARRIVE = "arrive";

        public static final String STAY_HOME = "stayhome";
    }

    public static final class InterceptPoint {

		public static final String TITLE_BAR = "titlebar";

		public static final String ON_BACK_PRESS = "onBackPress";

		public static final String FINISH = "finish";

    }

    public static final class PageType {

        public static final String H5 = "h5";

        public static final String VIEW = "view";

    }


	/**
	 * Each action string has a twin ending in Test; the two are distinct strings, so matching on
	 * one never matches the other.
	 */
	public static final class CASHIER_BROADCAST {
		public static final String ACTION_CASHIER_ENTER = "KEnterMiniPayViewNotification";
		public static final String ACTION_CASHIER_EXIT = "KExitMiniPayViewNotification";
		public static final String ACTION_CASHIER_ENTER_TEST = "KEnterMiniPayViewNotificationTest";
		public static final String ACTION_CASHIER_EXIT_TEST = "KExitMiniPayViewNotificationTest";
		public static final String ACTION_CASHIER_RESULT = "KEnterResultPageNotification";
		public static final String ACTION_CASHIER_RESULT_TEST = "KEnterResultPageNotificationTest";
	}

}
