/*
 * Holds the tally module's shared string constants and two built-in JSON templates, plus lookups
 * that turn a category icon id or a tally class into a drawable resource or a color. The nested
 * classes group the stored values for tally class, account type, status, source, scenes,
 * operations and change types, and several names share one value. getAccountJson and
 * getCategoryJson concatenate their fragment arrays in order into one JSON-array text whose '%s'
 * placeholders are left unfilled. Each icon and class lookup compares ignoring case, logs a
 * warning on an empty input and then falls back to a default resource or color instead of failing.
 */
package com.alipay.android.phone.wealth.tally.app;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;

public class TallyConst {

    /** Tally classes of a flow or category, as stored ("EXPEND", "INCOME", "TRANSFER"); a and b are the short names for income and expend, IN and OUT the filter names. */
    public static final class TALLYCLASS {
        public static final String EXPEND = "EXPEND";
        public static final String INCOME = "INCOME";
        public static final String TRANSFER = "TRANSFER";
        /**
         * NEUTRAL and OTHER match no branch in the cover and color lookups below, so they get the
         * expend cover and color.
         */
        public static final String NEUTRAL = "NEUTRAL";
        public static final String OTHER = "OTHER";
        /**
         * EXPENSE and OUT hold the same string as EXPEND, and IN the same as INCOME, so comparing
         * a stored value against either name of a pair gives the same answer.
         */
        public static final String EXPENSE = "EXPEND";
        public static final String IN = "INCOME";
        public static final String OUT = "EXPEND";
        public static final String a = "INCOME";
        public static final String b = "EXPEND";
    }

    /** Account types, as in the account template; a is the Alipay account, c the deposit card, d the credit card. */
    public static final class ACCOUNTTYPE {
        public static final String ALIPAY = "ALIPAY";
        public static final String CASH = "CASH";
        public static final String BANK = "BANK";
        public static final String BANK_SET = "BANK_SET";
        public static final String BASIC = "BASIC";
        public static final String CREDIT_CARD = "CREDIT_CARD";
        public static final String DEPOSIT_CARD = "DEPOSIT_CARD";
        public static final String FUND = "FUND";
        public static final String GROUP = "GROUP";
        public static final String RANK_THREE = "RANK_THREE";
        public static final String RANK_FOUR = "RANK_FOUR";
        /**
         * DEFAULT is also the accountOutKey and iconId of the last account in the account
         * template, whose accountType is ALIPAY.
         */
        public static final String DEFAULT = "DEFAULT";
        public static final String a = "ALIPAY";
        public static final String c = "DEPOSIT_CARD";
        public static final String d = "CREDIT_CARD";
    }

    /** Whether an account's balance is shown; b is the on value. */
    public static final class ACCOUNTSWITCH {
        public static final String ON = "ON";
        public static final String OFF = "OFF";
        public static final String b = "ON";
    }

    /** Row status, as in the templates ("VALID", "INVALID"). */
    public static final class STATUS {
        public static final String VALID = "VALID";
        /**
         * INVALID is the status of the last two accounts in the account template; DELETED is a
         * different string, so a check for INVALID does not match DELETED rows.
         */
        public static final String INVALID = "INVALID";
        // the status the category and account queries list: the templates' rows are "VALID"
        public static final String NORMAL = "VALID";
        public static final String DELETED = "DELETED";
    }

    /** Where a flow or account comes from. */
    public static final class SOURCE {
        public static final String LOCAL = "LOCAL";
        public static final String CLIENT = "CLIENT";
        public static final String FIXED_ACCOUNT = "FIXED_ACCOUNT";
        /**
         * SYS_CRAWL is the source of every account in the account template.
         */
        public static final String SYS_CRAWL = "SYS_CRAWL";
    }

    /** Category types, as in the category template ("SYS"). */
    public static final class CATEGORYTYPE {
        /**
         * SYS is the type of every entry in the category template.
         */
        public static final String SYS = "SYS";
        public static final String USER = "USER";
    }

    /** Operations on a row, kept in the change log. */
    public static final class Operation {
        /**
         * ADD and INSERT are distinct strings, so code that matches one in the change log does not
         * match the other.
         */
        public static final String ADD = "ADD";
        public static final String INSERT = "INSERT";
        public static final String UPDATE = "UPDATE";
        public static final String DELETE = "DELETE";
    }

    /** Scene codes of loads and logs. */
    public static final class SCENECODE {
        public static final String ACCOUNT = "ACCOUNT";
        public static final String ACCOUNT_MANAGE = "ACCOUNT_MANAGE";
        public static final String BILL = "BILL";
        public static final String CATEGORY = "CATEGORY";
        public static final String DAY = "DAY";
        public static final String FIRST_LOAD = "FIRST_LOAD";
        public static final String FLOW = "FLOW";
        public static final String MAIN = "MAIN";
        public static final String MONTH = "MONTH";
        public static final String MONTH_ACCOUNT = "MONTH_ACCOUNT";
        public static final String ORDER_SYNC = "ORDER_SYNC";
        public static final String PULL_REFRESH = "PULL_REFRESH";
    }

    /** Sub scene codes of loads and logs. */
    public static final class SUBSCENECODE {
        public static final String ACCOUNT_LIST = "ACCOUNT_LIST";
        /**
         * FIRST_LOAD, MONTH and ORDER_SYNC have the same text as the scene codes of those names,
         * so a scene and its sub-scene can hold equal values.
         */
        public static final String FIRST_LOAD = "FIRST_LOAD";
        public static final String INIT = "INIT";
        public static final String MONTH = "MONTH";
        public static final String OPERATE = "OPERATE";
        public static final String ORDER_SYNC = "ORDER_SYNC";
        public static final String REFRESH = "REFRESH";
        public static final String SWITCH_MONTH = "SWITCH_MONTH";
    }

    /** Change types of the change log, versions and data-change notices. */
    public static final class ChangeType {
        public static final String ACCOUNT = "ACCOUNT";
        /**
         * ALL and ALL_CHANGED, like BILL and BILL_CHANGED, are separate values; code that matches
         * one will not see the other.
         */
        public static final String ALL = "ALL";
        public static final String ALL_CHANGED = "ALL_CHANGED";
        public static final String BILL = "BILL";
        public static final String BILL_CHANGED = "BILL_CHANGED";
        public static final String CATEGORY = "CATEGORY";
        public static final String DETAIL_CHANGED = "DETAIL_CHANGED";
        public static final String FLOW = "FLOW";
        public static final String GLOBAL = "GLOBAL";
        public static final String ITEM = "ITEM";
        public static final String MODIFY = "MODIFY";
        public static final String MONTHLY = "MONTHLY";
        public static final String REFRESH = "REFRESH";
        public static final String RESET = "RESET";
        public static final String SETTING = "SETTING";
        public static final String STATISTIC_CHANGED = "STATISTIC_CHANGED";
        public static final String SURVEY = "SURVEY";
        public static final String SYSTEM_CATEGORY = "SYSTEM_CATEGORY";
        public static final String USER_CONFIG = "USER_CONFIG";
        public static final String USER_RESEARCH = "SURVEY"; // the survey command's notice (CommandTask sends SURVEY)
        /** What a change notice is about. */
        public static final class Target {
            /**
             * ACCOUNT and CATEGORY have the same text as the change types of those names, so the
             * string alone does not tell a target from a change type.
             */
            public static final String ACCOUNT = "ACCOUNT";
            public static final String CATEGORY = "CATEGORY";
            public static final String USER_CATEGORY = "USER_CATEGORY";
        }
    }



    /**
     * 根据图标id获取普通状态的分类图标
     */
    public static int getNormalIconRes(String id) {
        // Starts as the other icon, which is what an empty id returns, while a non-empty id that
        // matches no branch goes to the default icon through the final else. Matching ignores
        // case, so "Food" and "FOOD" both give category_food_normal.
        int color = R.drawable.category_other_normal;
        // The warning only logs; control falls through to the return with the other icon still
        // set.
        if (TallyUtil.isEmptyString(id)) {
            TallyLog.logWarn("getCaterotyIconById:iconId is " + id);
        } else if (id.equalsIgnoreCase("food")) {
            color = R.drawable.category_food_normal;
        } else if (id.equalsIgnoreCase("default")) {
            color = R.drawable.category_default_normal;
        } else if (id.equalsIgnoreCase("normal")) {
            color = R.drawable.category_normal_normal;
        } else if (id.equalsIgnoreCase("other")) {
            color = R.drawable.category_other_normal;
        } else if (id.equalsIgnoreCase("salary")) {
            color = R.drawable.category_salary_normal;
        } else if (id.equalsIgnoreCase("home")) {
            color = R.drawable.category_home_normal;
        } else if (id.equalsIgnoreCase("add")) {
            // add has a branch here but none in getPushIconRes, so its pushed icon is the default
            // one.
            color = R.drawable.category_add_normal;
        } else if (id.equalsIgnoreCase("entertainment")) {
            color = R.drawable.category_entertainment_normal;
        } else if (id.equalsIgnoreCase("social")) {
            color = R.drawable.category_social_normal;
        } else if (id.equalsIgnoreCase("shopping")) {
            color = R.drawable.category_shopping_normal;
        } else if (id.equalsIgnoreCase("traffic")) {
            color = R.drawable.category_traffic_normal;
        } else if (id.equalsIgnoreCase("finance")) {
            color = R.drawable.category_finance_normal;
        } else if (id.equalsIgnoreCase("snack")) {
            color = R.drawable.category_snack_normal;
        } else if (id.equalsIgnoreCase("comm")) {
            color = R.drawable.category_comm_normal;
        } else if (id.equalsIgnoreCase("dress")) {
            color = R.drawable.category_dress_normal;
        } else if (id.equalsIgnoreCase("ccr") || id.equalsIgnoreCase("payback")) {//信用卡还款、债务还款的图标一致
            color = R.drawable.category_ccr_normal;
        } else if (id.equalsIgnoreCase("deposit")) {
            color = R.drawable.category_deposit_normal;
        } else if (id.equalsIgnoreCase("withdraw")) {
            color = R.drawable.category_withdraw_normal;
        } else if (id.equalsIgnoreCase("beauty")) {
            color = R.drawable.category_beauty_normal;
        } else if (id.equalsIgnoreCase("medical")) {
            color = R.drawable.category_medical_normal;
        } else if (id.equalsIgnoreCase("book")) {
            color = R.drawable.category_book_normal;
        } else if (id.equalsIgnoreCase("pet")) {
            color = R.drawable.category_pet_normal;
        } else if (id.equalsIgnoreCase("lottery")) {
            color = R.drawable.category_lottery_normal;
        } else if (id.equalsIgnoreCase("car")) {
            color = R.drawable.category_car_normal;
        } else if (id.equalsIgnoreCase("office")) {
            color = R.drawable.category_office_normal;
        } else if (id.equalsIgnoreCase("house")) {
            color = R.drawable.category_house_normal;
        } else if (id.equalsIgnoreCase("maintenance")) {
            color = R.drawable.category_maintenance_normal;
        } else if (id.equalsIgnoreCase("donation")) {
            color = R.drawable.category_donation_normal;
        } else if (id.equalsIgnoreCase("monetary")) {
            color = R.drawable.category_monetary_normal;
        } else if (id.equalsIgnoreCase("sport")) {
            color = R.drawable.category_sport_normal;
        } else if (id.equalsIgnoreCase("travel")) {
            color = R.drawable.category_travel_normal;
        } else if (id.equalsIgnoreCase("digit")) {
            color = R.drawable.category_digit_normal;
        } else if (id.equalsIgnoreCase("study")) {
            color = R.drawable.category_study_normal;
        } else if (id.equalsIgnoreCase("child")) {
            color = R.drawable.category_child_normal;
        } else if (id.equalsIgnoreCase("eldership")) {
            color = R.drawable.category_eldership_normal;
        } else if (id.equalsIgnoreCase("gift")) {
            color = R.drawable.category_gift_normal;
        } else if (id.equalsIgnoreCase("cashgift")) {
            color = R.drawable.category_cashgift_normal;
        } else if (id.equalsIgnoreCase("pluralism")) {
            color = R.drawable.category_pluralism_normal;
        } else {
            color = R.drawable.category_default_normal;
        }
        return color;
    }

    /**
     * 根据图标id获取按下状态的分类图标
     */
    public static int getPushIconRes(String id) {
        // Starts as the default pushed icon, and there is no final else, so both an empty id and
        // an unmatched id return it. Unlike getNormalIconRes, an empty id does not give the other
        // icon. Example: "SALARY" gives category_salary_push, while "xyz" gives
        // category_default_push.
        int color = R.drawable.category_default_push;
        if (TallyUtil.isEmptyString(id)) {
            TallyLog.logWarn("getCaterotyIconById:iconId is " + id);
        } else if (id.equalsIgnoreCase("food")) {
            color = R.drawable.category_food_push;
        } else if (id.equalsIgnoreCase("default")) {
            color = R.drawable.category_default_push;
        } else if (id.equalsIgnoreCase("normal")) {
            color = R.drawable.category_normal_push;
        } else if (id.equalsIgnoreCase("other")) {
            color = R.drawable.category_other_push;
        } else if (id.equalsIgnoreCase("home")) {
            color = R.drawable.category_home_push;
        } else if (id.equalsIgnoreCase("salary")) {
            color = R.drawable.category_salary_push;
        } else if (id.equalsIgnoreCase("entertainment")) {
            color = R.drawable.category_entertainment_push;
        } else if (id.equalsIgnoreCase("social")) {
            color = R.drawable.category_social_push;
        } else if (id.equalsIgnoreCase("shopping")) {
            color = R.drawable.category_shopping_push;
        } else if (id.equalsIgnoreCase("traffic")) {
            color = R.drawable.category_traffic_push;
        } else if (id.equalsIgnoreCase("finance")) {
            color = R.drawable.category_finance_push;
        } else if (id.equalsIgnoreCase("comm")) {
            color = R.drawable.category_comm_push;
        } else if (id.equalsIgnoreCase("dress")) {
            color = R.drawable.category_dress_push;
        } else if (id.equalsIgnoreCase("ccr") || id.equalsIgnoreCase("payback")) {//信用卡还款、债务还款的图标一致
            color = R.drawable.category_ccr_push;
        } else if (id.equalsIgnoreCase("deposit")) {
            color = R.drawable.category_deposit_push;
        } else if (id.equalsIgnoreCase("withdraw")) {
            color = R.drawable.category_withdraw_push;
        } else if (id.equalsIgnoreCase("snack")) {
            color = R.drawable.category_snack_push;
        } else if (id.equalsIgnoreCase("beauty")) {
            color = R.drawable.category_beauty_push;
        } else if (id.equalsIgnoreCase("medical")) {
            color = R.drawable.category_medical_push;
        } else if (id.equalsIgnoreCase("book")) {
            color = R.drawable.category_book_push;
        } else if (id.equalsIgnoreCase("pet")) {
            color = R.drawable.category_pet_push;
        } else if (id.equalsIgnoreCase("lottery")) {
            color = R.drawable.category_lottery_push;
        } else if (id.equalsIgnoreCase("car")) {
            color = R.drawable.category_car_push;
        } else if (id.equalsIgnoreCase("office")) {
            color = R.drawable.category_office_push;
        } else if (id.equalsIgnoreCase("house")) {
            color = R.drawable.category_house_push;
        } else if (id.equalsIgnoreCase("maintenance")) {
            color = R.drawable.category_maintenance_push;
        } else if (id.equalsIgnoreCase("donation")) {
            color = R.drawable.category_donation_push;
        } else if (id.equalsIgnoreCase("monetary")) {
            color = R.drawable.category_monetary_push;
        } else if (id.equalsIgnoreCase("sport")) {
            color = R.drawable.category_sport_push;
        } else if (id.equalsIgnoreCase("travel")) {
            color = R.drawable.category_travel_push;
        } else if (id.equalsIgnoreCase("digit")) {
            color = R.drawable.category_digit_push;
        } else if (id.equalsIgnoreCase("study")) {
            color = R.drawable.category_study_push;
        } else if (id.equalsIgnoreCase("child")) {
            color = R.drawable.category_child_push;
        } else if (id.equalsIgnoreCase("eldership")) {
            color = R.drawable.category_eldership_push;
        } else if (id.equalsIgnoreCase("gift")) {
            color = R.drawable.category_gift_push;
        } else if (id.equalsIgnoreCase("cashgift")) {
            color = R.drawable.category_cashgift_push;
        } else if (id.equalsIgnoreCase("pluralism")) {
            color = R.drawable.category_pluralism_push;
        }

        // Every id with a branch here also has one in getNormalIconRes, so the two lookups give
        // matching icons for all ids except add.
        return color;
    }

    /**
     * Six account objects split into fragments that getAccountJson joins with nothing between
     * them, so each fragment's commas and brackets must line up with its neighbours. The joined
     * text holds eight '%s' placeholders in this order: name and subName of the first account, the
     * name of the second and of the third, name and subName of the fourth (CASH), then the name of
     * the fifth and of the sixth. The first four are VALID and the last two INVALID; each uuid is
     * the userId followed by -1 to -6.
     */
    public static String[] accountJsonParts = {
            "[{'accountType':'ALIPAY','accountOutKey':'ALIPAY','gmtBalance':0,'iconId':'ALIPAY',",
            "'name':'%s','source':'SYS_CRAWL','status':'VALID','subName':'%s',",
            "'userId':'2088000000000000','uuid':'2088000000000000-1'},",
            "{'accountType':'ALIPAY','accountOutKey':'ALIPAY|YE','gmtBalance':0,'iconId':'ALIPAY',",
            "'name':'%s','source':'SYS_CRAWL','status':'VALID',",
            "'userId':'2088000000000000','uuid':'2088000000000000-2'},",
            "{'accountType':'ALIPAY','accountOutKey':'ALIPAY|YEB','gmtBalance':0,'iconId':'ALIPAY',",
            "'name':'%s','source':'SYS_CRAWL','status':'VALID',",
            "'userId':'2088000000000000','uuid':'2088000000000000-3'},",
            "{'accountType':'CASH','accountOutKey':'CASH','gmtBalance':0,'iconId':'CASH',",
            "'name':'%s','source':'SYS_CRAWL','status':'VALID','subName':'%s',",
            "'userId':'2088000000000000','uuid':'2088000000000000-4'},",
            "{'accountType':'ALIPAY','accountOutKey':'DUMMY|BANKCARD','gmtBalance':0,",
            "'iconId':'DUMMY-BANKCARD',",
            "'name':'%s','source':'SYS_CRAWL','status':'INVALID',",
            "'userId':'2088000000000000','uuid':'2088000000000000-5'},",
            "{'accountType':'ALIPAY','accountOutKey':'DEFAULT','gmtBalance':0,'iconId':'DEFAULT',",
            "'name':'%s','source':'SYS_CRAWL','status':'INVALID',",
            "'userId':'2088000000000000','uuid':'2088000000000000-6'}]"
    };

    /**
     * A fixed key string that shares the TALLY_SHARE_KEY_ start with recentUsedCategoryKeyPrefix.
     */
    public static String accountOnOffKey = "TALLY_SHARE_KEY_ACCOUNT_ON_OFF";

    public static String getAccountJson() {
        // Rebuilds the text on each call by appending the fragments in array order with no
        // separator. The '%s' placeholders come back unfilled, so the caller formats them.
        StringBuilder sb = new StringBuilder();
        for (String string : accountJsonParts) {
            sb.append(string);
        }
        return sb.toString();
    }

    public static String getTallyClassTypeCode(String tallyClass) {
        // Returns "14" for INCOME in any case and "1" for everything else, including EXPEND,
        // TRANSFER and null, since equalsIgnoreCase(null) is false. These are the same strings as
        // the uuids of income_salary and expend_normal in the category template.
        String typeCode = "1";
        if (TALLYCLASS.INCOME.equalsIgnoreCase(tallyClass)) {
            typeCode = "14";
        }
        return typeCode;
    }

    /**
     * Forty-one system categories, each written as two fragments, with one '%s' name placeholder
     * per category, 41 in all, in array order. Entries are not in uuid or priority order: expend
     * 1–7, 17, 18, then transfer 8–13, income 14–16, expend 19–39 in mixed order, and income 40
     * and 41. Priorities are counted per class: income runs salary 10000, pluralism 10050, finance
     * 10100, cashgift 10150, other 10200, and expend_normal alone has 0. Every iconId here has a
     * branch in both icon lookups; finance, other and cashgift serve more than one category.
     */
    private static String[] categoryJsonParts =
            {
                    "[{'categoryType':'SYS','code':'expend_normal','iconId':'normal','name':'%s','priority':0,",
                    "'status':'VALID','tallyClass':'EXPEND','uuid':'1'},",
                    "{'categoryType':'SYS','code':'expend_food','iconId':'food','name':'%s','priority':10000,",
                    "'status':'VALID','tallyClass':'EXPEND','uuid':'2'},",
                    "{'categoryType':'SYS','code':'expend_traffic','iconId':'traffic','name':'%s',",
                    "'priority':10300,'status':'VALID','tallyClass':'EXPEND','uuid':'3'},",
                    "{'categoryType':'SYS','code':'expend_shopping','iconId':'shopping','name':'%s',",
                    "'priority':10100,'status':'VALID','tallyClass':'EXPEND','uuid':'4'},",
                    "{'categoryType':'SYS','code':'expend_social','iconId':'social','name':'%s','priority':10500,",
                    "'status':'VALID','tallyClass':'EXPEND','uuid':'5'},",
                    "{'categoryType':'SYS','code':'expend_entertainment','iconId':'entertainment','name':'%s',",
                    "'priority':10400,'status':'VALID','tallyClass':'EXPEND','uuid':'6'},",
                    "{'categoryType':'SYS','code':'expend_home','iconId':'home','name':'%s','priority':10600,",
                    "'status':'VALID','tallyClass':'EXPEND','uuid':'7'},",
                    "{'categoryType':'SYS','code':'expend_comm','iconId':'comm','name':'%s','priority':10700,",
                    "'status':'VALID','tallyClass':'EXPEND','uuid':'17'},",
                    "{'categoryType':'SYS','code':'expend_dress','iconId':'dress','name':'%s','priority':10200,",
                    "'status':'VALID','tallyClass':'EXPEND','uuid':'18'},",

                    "{'categoryType':'SYS','code':'transfer_finance','iconId':'finance','name':'%s',",
                    "'priority':10000,'status':'VALID','tallyClass':'TRANSFER','uuid':'8'},",
                    "{'categoryType':'SYS','code':'transfer_finance_redeem','iconId':'finance','name':'%s',",
                    "'priority':10100,'status':'VALID','tallyClass':'TRANSFER','uuid':'9'},",
                    "{'categoryType':'SYS','code':'transfer_ccr','iconId':'ccr','name':'%s','priority':10200,",
                    "'status':'VALID','tallyClass':'TRANSFER','uuid':'10'},",
                    "{'categoryType':'SYS','code':'transfer_deposit','iconId':'deposit','name':'%s',",
                    "'priority':10300,'status':'VALID','tallyClass':'TRANSFER','uuid':'11'},",
                    "{'categoryType':'SYS','code':'transfer_withdraw','iconId':'withdraw','name':'%s',",
                    "'priority':10400,'status':'VALID','tallyClass':'TRANSFER','uuid':'12'},",
                    "{'categoryType':'SYS','code':'transfer_other','iconId':'other','name':'%s',",
                    "'priority':10500,'status':'VALID','tallyClass':'TRANSFER','uuid':'13'},",

                    "{'categoryType':'SYS','code':'income_salary','iconId':'salary','name':'%s',",
                    "'priority':10000,'status':'VALID','tallyClass':'INCOME','uuid':'14'},",
                    "{'categoryType':'SYS','code':'income_finance','iconId':'finance','name':'%s',",
                    "'priority':10100,'status':'VALID','tallyClass':'INCOME','uuid':'15'},",
                    "{'categoryType':'SYS','code':'income_other','iconId':'other','name':'%s',",
                    "'priority':10200,'status':'VALID','tallyClass':'INCOME','uuid':'16'}",
                    "{'categoryType':'SYS','code':'expend_snack','iconId':'snack','name':'%s',",
                    "'priority':10800,'status':'VALID','tallyClass':'EXPEND','uuid':'19'}",
                    "{'categoryType':'SYS','code':'expend_beauty','iconId':'beauty','name':'%s',",
                    "'priority':10900,'status':'VALID','tallyClass':'EXPEND','uuid':'20'}",
                    "{'categoryType':'SYS','code':'expend_medical','iconId':'medical','name':'%s',",
                    "'priority':11400,'status':'VALID','tallyClass':'EXPEND','uuid':'25'}",
                    "{'categoryType':'SYS','code':'expend_book','iconId':'book','name':'%s',",
                    "'priority':11500,'status':'VALID','tallyClass':'EXPEND','uuid':'26'}",
                    "{'categoryType':'SYS','code':'expend_pet','iconId':'pet','name':'%s',",
                    "'priority':11600,'status':'VALID','tallyClass':'EXPEND','uuid':'27'}",
                    "{'categoryType':'SYS','code':'expend_lottery','iconId':'lottery','name':'%s',",
                    "'priority':11700,'status':'VALID','tallyClass':'EXPEND','uuid':'28'}",
                    "{'categoryType':'SYS','code':'expend_car','iconId':'car','name':'%s',",
                    "'priority':11800,'status':'VALID','tallyClass':'EXPEND','uuid':'29'}",
                    "{'categoryType':'SYS','code':'expend_office','iconId':'office','name':'%s',",
                    "'priority':11900,'status':'VALID','tallyClass':'EXPEND','uuid':'30'}",
                    "{'categoryType':'SYS','code':'expend_house','iconId':'house','name':'%s',",
                    "'priority':12000,'status':'VALID','tallyClass':'EXPEND','uuid':'31'}",
                    "{'categoryType':'SYS','code':'expend_maintenance','iconId':'maintenance','name':'%s',",
                    "'priority':12100,'status':'VALID','tallyClass':'EXPEND','uuid':'32'}",
                    "{'categoryType':'SYS','code':'expend_payback','iconId':'payback','name':'%s',",
                    "'priority':12600,'status':'VALID','tallyClass':'EXPEND','uuid':'37'}",
                    "{'categoryType':'SYS','code':'expend_donation','iconId':'donation','name':'%s',",
                    "'priority':12700,'status':'VALID','tallyClass':'EXPEND','uuid':'38'}",
                    "{'categoryType':'SYS','code':'expend_monetary','iconId':'monetary','name':'%s',",
                    "'priority':12800,'status':'VALID','tallyClass':'EXPEND','uuid':'39'}",
                    "{'categoryType':'SYS','code':'expend_sport','iconId':'sport','name':'%s',",
                    "'priority':11000,'status':'VALID','tallyClass':'EXPEND','uuid':'21'}",
                    "{'categoryType':'SYS','code':'expend_travel','iconId':'travel','name':'%s',",
                    "'priority':11100,'status':'VALID','tallyClass':'EXPEND','uuid':'22'}",
                    "{'categoryType':'SYS','code':'expend_digit','iconId':'digit','name':'%s',",
                    "'priority':11200,'status':'VALID','tallyClass':'EXPEND','uuid':'23'}",
                    "{'categoryType':'SYS','code':'expend_study','iconId':'study','name':'%s',",
                    "'priority':11300,'status':'VALID','tallyClass':'EXPEND','uuid':'24'}",
                    "{'categoryType':'SYS','code':'expend_child','iconId':'child','name':'%s',",
                    "'priority':12200,'status':'VALID','tallyClass':'EXPEND','uuid':'33'}",
                    "{'categoryType':'SYS','code':'expend_eldership','iconId':'eldership','name':'%s',",
                    "'priority':12300,'status':'VALID','tallyClass':'EXPEND','uuid':'34'}",
                    "{'categoryType':'SYS','code':'expend_gift','iconId':'gift','name':'%s',",
                    "'priority':12400,'status':'VALID','tallyClass':'EXPEND','uuid':'35'}",
                    "{'categoryType':'SYS','code':'expend_cashgift','iconId':'cashgift','name':'%s',",
                    "'priority':12500,'status':'VALID','tallyClass':'EXPEND','uuid':'36'}",


                    "{'categoryType':'SYS','code':'income_pluralism','iconId':'pluralism','name':'%s',",
                    "'priority':10050,'status':'VALID','tallyClass':'INCOME','uuid':'40'}",

                    "{'categoryType':'SYS','code':'income_cashgift','iconId':'cashgift','name':'%s',",
                    "'priority':10150,'status':'VALID','tallyClass':'INCOME','uuid':'41'}]"

            };


    public static String getCategoryJson() {
        // Joins the same way as getAccountJson, appending fragments in array order with no
        // separator and leaving the name placeholders for the caller. A new category's fragments
        // must therefore continue the text of the entry before it.
        StringBuilder sb = new StringBuilder();
        for (String string : categoryJsonParts) {
            sb.append(string);
        }

        return sb.toString();
    }

    public static int getCategoryCoverByTallyClass(String tallyClass) {
        // The expend cover is both the starting value and the EXPEND result, so an empty input,
        // NEUTRAL, OTHER or any unknown class gets it; only INCOME and TRANSFER, in any case,
        // change it.
        int color = R.drawable.category_cover_expand;
        if (TallyUtil.isEmptyString(tallyClass)) {
            TallyLog.logWarn("getCategoryCoverByTallyClass: " + tallyClass);
        } else if (TALLYCLASS.EXPEND.equalsIgnoreCase(tallyClass)) {
            color = R.drawable.category_cover_expand;
        } else if (TALLYCLASS.INCOME.equalsIgnoreCase(tallyClass)) {
            color = R.drawable.category_cover_income;
        } else if (TALLYCLASS.TRANSFER.equalsIgnoreCase(tallyClass)) {
            color = R.drawable.category_cover_transfer;
        }

        return color;
    }

    public static int getCategoryColorByTallyClass(String tallyClass) {
        // Colors are opaque ARGB ints (alpha byte FF). As with the cover lookup, everything except
        // INCOME and TRANSFER, an empty class included, gets the expend color 0xFFFF6600; for
        // example, "income" gives 0xFF88CC44.
        int color = 0xFFFF6600;
        if (TallyUtil.isEmptyString(tallyClass)) {
            TallyLog.logWarn("getCategoryColorByTallyClass: " + tallyClass);
        } else if (TALLYCLASS.EXPEND.equalsIgnoreCase(tallyClass)) {
            color = 0xFFFF6600;
        } else if (TALLYCLASS.INCOME.equalsIgnoreCase(tallyClass)) {
            color = 0xFF88CC44;
        } else if (TALLYCLASS.TRANSFER.equalsIgnoreCase(tallyClass)) {
            color = 0xFFBCBCBC;
        }

        return color;
    }

    /**
     * A prefix rather than a full key: unlike accountOnOffKey it ends in an underscore, with the
     * rest of the key appended after it.
     */
    public static String recentUsedCategoryKeyPrefix = "TALLY_SHARE_KEY_CATEGORY_RECENT_USED_LIST_";
}
