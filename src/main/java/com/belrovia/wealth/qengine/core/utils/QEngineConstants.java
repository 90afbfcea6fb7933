/*
 * Holds the engine's shared flag values and small helpers. Refresh types, data types and update
 * modes are single-bit masks that are tested with bitwise AND. The data-store and style values are
 * plain sequential ids. The helpers convert between data-type bits and comma-separated sync type
 * names, join symbol lists with "#", parse floats with a fallback, and test a strategy's refresh
 * and enduring bit fields.
 */
package com.belrovia.wealth.qengine.core.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;

import java.util.List;

public class QEngineConstants {

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "android-phone-wallet-qengine";

    /**
     * 请求方式，位运算
     */
    public final static int QENGINE_REFRESHTYPE_ONCE = 0x00000080;

    public final static int QENGINE_REFRESHTYPE_LOADCACHE = 0x00000001;

    public final static int QENGINE_REFRESHTYPE_SYNC = 0x00000004;

    public final static int QENGINE_REFRESHTYPE_PREPAGE = 0x00000008;

    public final static int QENGINE_REFRESHTYPE_NEXTPAGE = 0x00000010;

    public final static int QENGINE_REFRESHTYPE_REPLACE_LAST = 0x00000020;

    public final static String QENGINE_DATATYPE_SYNC_QS = "qs";
    public final static String QENGINE_DATATYPE_SYNC_QD = "qd";
    public final static String QENGINE_DATATYPE_SYNC_BAL = "bal";
    public final static String QENGINE_DATATYPE_SYNC_TICK = "tick";
    /**
     * 数据类型，位运算
     */
    public final static int QENGINE_DATATYPE_SNAPSHOT = 0x00000001;
    public final static int QENGINE_DATATYPE_SNAPSHOTEXT = 0x00000002;
    public final static int QENGINE_DATATYPE_QUOTATION = 0x00000004;
    public final static int QENGINE_DATATYPE_BIDASKLEVEL = 0x00000008;
    public final static int QENGINE_DATATYPE_CANDLESTICKS_WEEK_K = 0x00000010;
    public final static int QENGINE_DATATYPE_CANDLESTICKS_DAY_K = 0x00000020;
    public final static int QENGINE_DATATYPE_CANDLESTICKS_MONTH_K = 0x00000040;
    public final static int QENGINE_DATATYPE_TREND = 0x00000080;
    public final static int QENGINE_DATATYPE_TICKS = 0x00000100;
    public final static int QENGINE_DATATYPE_INDICATORLINE = 0x00000200;
    public final static int QENGINE_DATATYPE_SECUINFO = 0x00000400;
    public final static int QENGINE_DATATYPE_LASTTYPE = 0x00000800; //备用，用来指示下一个QENGINE_DATATYPE_值

    /**
     * 更新方式
     */
    public final static int QEUPDATE_LOADCACHE = 0x0001;
    public final static int QEUPDATE_REFRESH = 0x0002;
    public final static int QEUPDATE_INCREMENT = 0x0004;
    public final static int QEUPDATE_PRE = 0x0008;
    public final static int QEUPDATE_NEXT = 0x0010;
    public final static int QEUPDATE_REPLACELAST = 0x0020;
    public final static int QEUPDATE_REFRESH_INCREMENT = 0x0040;

    /**
     * 根据数据数据获取dataList的时候的标识
     */
    public final static int QENGINE_DATA_SOURCE_STYLE = 0x0000;             //源数据

    public final static int QENGINE_DATA_FORMAT_STYLE = 0x0001;             //格式化数据

    public final static int QENGINE_DATA_ALL_STYLE = 0x0002;                //源数据 + 格式化数据

    public final static String SPLIT_STR_BETWEEN_SYMBOLLIST = "#";

    public static final String RPC_ONFAIL_DESC_TIPS = "onFail";
    public static final String RPC_ONFAIL_CODE_TIPS = "-123456";

    /**
     * These are consecutive ids from 1 to 8, not bits, so they cannot be combined with OR.
     */
    public static final int QENGINE_DATASTORE_SNAPSHOT = 1;
    public static final int QENGINE_DATASTORE_SECUINFO = 2;
    public static final int QENGINE_DATASTORE_SNAPSHOTEXT = 3;
    public static final int QENGINE_DATASTORE_BIDASKLEVEL = 4;
    public static final int QENGINE_DATASTORE_CANDLESTICK = 5;
    public static final int QENGINE_DATASTORE_INDICATORLINE = 6;
    public static final int QENGINE_DATASTORE_TICKS = 7;
    public static final int QENGINE_DATASTORE_TREND = 8;

    /**
     * Example: "1.5" gives 1.5f. Null or empty input returns defaultNumber silently, while "abc"
     * returns defaultNumber and logs the parse error.
     */
    public static float changeStringToFloat(String param, float defaultNumber) {
        float resultNumber = defaultNumber;
        if (!TextUtils.isEmpty(param)) {
            try {
                resultNumber = Float.parseFloat(param);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("changeStringToFloat", e.getMessage());
            }
        }
        return resultNumber;
    }

    /**
     * Example: ["A","B","C"] gives "A#B#C", and a single item gives just that item. A null or
     * empty list gives an empty string, and a null element is appended as the text "null".
     */
    public static String initialSymbolListToString(List<String> symbolList) {
        String symbolString = "";
        if (symbolList != null && symbolList.size() != 0) {
            try {
                final StringBuilder sb = new StringBuilder();
                for (int i = 0; i < symbolList.size(); i++) {
                    if (i == symbolList.size() - 1) {
                        sb.append(symbolList.get(i));
                    }else {
                        sb.append(symbolList.get(i));
                        sb.append(SPLIT_STR_BETWEEN_SYMBOLLIST);
                    }
                }
                symbolString = sb.toString();
            }catch (Exception ex) {

            }
        }
        return symbolString;
    }

    /**
     * @description 由SYNC数据类型字符串转换成相应的RPC数据类型
     *
     * @param date
     *            SYNC数据类型字符串
     * @return 无法转换时返回-1
     */
    public static int convertSyncDataTypeToRpcDataType(String date) {
        // Both "qs" and "qd" map to QUOTATION (4) and "bal" maps to BIDASKLEVEL (8). "tick", any
        // other name and null give -1.
        int dataType = -1;
        if (QENGINE_DATATYPE_SYNC_QS.equals(date) || QENGINE_DATATYPE_SYNC_QD.equals(date)) {
            dataType = QENGINE_DATATYPE_QUOTATION;
        } else if (QENGINE_DATATYPE_SYNC_BAL.equals(date)) {
            dataType = QENGINE_DATATYPE_BIDASKLEVEL;
        }
        return dataType;
    }

    /**
     * @description 由RPC数据类型转换成相应的SYNC数据类型字符串，以逗号分隔
     *
     * @param dataType
     *            数据类型
     * @return
     */
    public static String convertRpcDataTypeToSyncDataType(int dataType) {
        // Each set bit appends its name and a comma, and the final comma is removed afterwards.
        // Example: 0x10C (QUOTATION, BIDASKLEVEL and TICKS) gives "qd,bal,tick", and a value with
        // none of those bits gives an empty string. QUOTATION always maps back to "qd", never
        // "qs".
        String date = "";
        StringBuilder builder = new StringBuilder(date);
        if ((dataType & QENGINE_DATATYPE_QUOTATION) != 0) {
            builder.append(QENGINE_DATATYPE_SYNC_QD);
            builder.append(",");
        }
        if ((dataType & QENGINE_DATATYPE_BIDASKLEVEL) != 0) {
            builder.append(QENGINE_DATATYPE_SYNC_BAL);
            builder.append(",");
        }
        if ((dataType & QENGINE_DATATYPE_TICKS) != 0) {
            builder.append(QENGINE_DATATYPE_SYNC_TICK);
            builder.append(",");
        }
        date = builder.toString();
        if (!TextUtils.isEmpty(date)) {
            date = date.substring(0, date.length() - 1);
        }
        return date;
    }

    /**
     * Empty input gives two empty strings, and input without "|" gives two copies of itself.
     * Otherwise the text is split on a literal pipe, one element per part, and Java drops trailing
     * empty parts: "1.2|3.4" gives two elements but "1.2|" only one.
     */
    public static String[] getFormatNumberStringArray(String originNumberString) {
        String[] stringArray = null;
        if(TextUtils.isEmpty(originNumberString)) {
            stringArray = new String[]{"", ""};
        }else if(originNumberString.contains("|")) {
            stringArray = originNumberString.split("\\|");
        }else {
            stringArray = new String[]{originNumberString, originNumberString};
        }
        return stringArray;
    }

    /**
     * 判断策略的请求类型为SYNC轮询
     * @param qEngineSingleStrategy
     * @param dataTypeToRequest
     * @return true 表示SYNC轮询
     */
    public static boolean isRefreshTypeIsSync(QEngineSingleStrategy qEngineSingleStrategy, int dataTypeToRequest) {
        // True when any requested data-type bit is also set in the strategy's enduring type. A
        // null strategy throws NullPointerException.
        if ((qEngineSingleStrategy.getEnduringType() & dataTypeToRequest) != 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断策略的请求类型为增量一次性请求
     * @param qEngineSingleStrategy
     */
    public static boolean isRefreshTypeIsIncrement(QEngineSingleStrategy qEngineSingleStrategy) {
        // True when either raw bit 0x40 or bit 0x02 of the refresh type is set.
        if (((qEngineSingleStrategy.getRefreshType()&0x00000040) != 0) ||
            ((qEngineSingleStrategy.getRefreshType()&0x00000002) != 0) ) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是一次性请求
     * @param qEngineSingleStrategy
     * @return
     */
    public static boolean isRefreshTypeIsOnce(QEngineSingleStrategy qEngineSingleStrategy) {
        // Tests only the ONCE bit (0x80); other refresh bits set alongside it do not change the
        // answer.
        if ((qEngineSingleStrategy.getRefreshType()&QENGINE_REFRESHTYPE_ONCE) != 0 ) {
            return true;
        }
        return false;
    }
}
