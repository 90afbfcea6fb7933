/*
 * Builds the data for a payment success page from an Android Bundle and carries it between
 * components as a Parcelable. BundleParser.fromBundle branches on the bundle's source extra. The
 * loop_query and cashier sources both parse the JSON order result stored under
 * return_caller_result. The cashier_outer source first splits a query-string pay result into that
 * same bundle shape and then takes the same path. The JSON path fills amounts, texts, channel
 * lists and ext info into one instance, and the channel lists are sorted last. writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package com.alipay.mobile.onsitepay9.biz;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.utils.ExtChannelBlock;
import com.alipay.mobile.onsitepay.utils.PayChannel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The key fields are non-final statics assigned in the static initializer below, so their values
 * are set once the class is loaded.
 */
public class PaySuccessPageInfo implements Parcelable {
    private static String LOG_TAG;
    public static String PAGE_INFO_KEY;
    public static String BIZ_TYPE_KEY;
    public static String SOURCE_KEY;
    public static String SOURCE_APP_ID_KEY;
    public static String LOOP_QUERY_KEY;
    public static String CASHIER_KEY;
    public static String CASHIER_OUTER_KEY;
    public static String RETURN_CALLER_RESULT_KEY;
    public static String TRADE_NO_KEY;
    public static String AMOUNT_KEY;
    public static String ORIGIN_AMOUNT_KEY;
    public static String REAL_AMOUNT_KEY;
    public static String SHOW_AA_KEY;
    public static String TOTAL_DISC_AMOUNT_KEY;
    public static String PAY_CHANNEL_LIST_KEY;
    public static String PAY_AMOUNT_KEY;
    public static String PAY_TOOL_DESC_KEY;
    public static String SORT_KEY;
    public static String TITLE_TEXT_KEY;
    public static String PROMO_URL_KEY;
    public static String NEED_PAY_RESULT_ACK_KEY;
    public static String DYNAMIC_ID_KEY;
    public static String OS_FEE_TEXT_KEY;
    public static String SHOW_FRONT_KEY;
    public static String EXT_INFO_KEY;
    public static String PAY_RESULT_KEY;
    public static String MBUYER_INFO_KEY;
    public static String BIZ_PRODUCT_KEY;
    public static String RESULT_DEFINITION_KEY;
    public static String SALES_PRODUCT_CODE_KEY;
    public static String RATE_KEY;
    public static String TITLE_KEY;
    public static String REV_RATE_TEXT_KEY;
    public static String RATE_TEXT_KEY;
    /** The extra that tells the pay code app what to do, and its value for showing the success page. */
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String ACTION_SHOW_SUCCESS_PAGE = "showSuccPage";
    /** The page info extra of the success pages, the same key as PAGE_INFO_KEY. */
    public static final String EXTRA_PAY_SUCCESS_INFO = "pageInfo";
    /** The page info extra under the names the pay code app and its helpers use: the same key as PAGE_INFO_KEY, which the success pages read. */
    public static final String KEY_PAGE_INFO = "pageInfo";
    public static final String EXTRA_PAGE_INFO = "pageInfo";
    /** Which success page is asked for, and its value for the pay success page. */
    public static final String BUNDLE_KEY_PAGE_TYPE = "pageType";
    public static final String PAGE_SUCCESS = "success";
    /** The pay result handed on with the success page: the raw result, how the payment was made and where from. */
    public static final String KEY_RESULT = "result";
    public static final String KEY_TRADE_NO = "tradeNo";
    public static final String KEY_PAY_TYPE = "payType";
    public static final String KEY_SOURCE_APP_ID = "sourceAppId";
    public static final String KEY_AUTO_PAY = "autoPay";
    public static final String KEY_FROM = "from";
    public static final String FROM_AUTO_PAY = "autoPay";
    public static final String FROM_CASHIER = "cashier";
    /**
     * The success page's extras under the names the barcode fragment sets them by: the keys that
     * BundleParser reads (the result, the source, biz type, source app id and ack), a barcode
     * payment being a loop query's result.
     */
    public static final String EXTRA_RESULT = "return_caller_result";
    public static final String EXTRA_PAY_TYPE = "source";
    public static final String EXTRA_PAY_MODE = "biz_type";
    public static final String EXTRA_APP_SOURCE = "source_app_id";
    public static final String EXTRA_AUTO_PAY = "needPayResultAck";
    public static final String PAY_TYPE_BARCODE = "loop_query";
    /** The bizType of a plain trade payment. */
    public static final String BIZ_TRADEPAY_VALUE = "tradepay";
    /** The link of the promotion rate info, the key the success page opens on a click. */
    public static final String JSON_KEY_PROMO_RATE_LINK = "detailLinkUrl";
    /**
     * The raw Creator lets the platform rebuild an instance through the protected Parcel
     * constructor.
     */
    public static final Creator<PaySuccessPageInfo> CREATOR = new Creator() {

        public Object createFromParcel(Parcel parcel) {
            return new PaySuccessPageInfo(parcel);
        }

        public Object[] newArray(int n) {
            return new PaySuccessPageInfo[n];
        }
    };
    /**
     * Filled only from the ext info's isLorreZoTrade flag in parseExtInfo.
     */
    public boolean isLorrezoTrade;
    public String bizType;
    public String bizProduct;
    public String titleText;
    public String sourceAppId;
    /**
     * Set to the fixed value livetradeprod whenever an order JSON is parsed, and otherwise left
     * null.
     */
    public String sceneId;
    /**
     * Stays true unless the order JSON carries needPayResultAck explicitly, so a missing key means
     * an ack is wanted.
     */
    public boolean needPayResultAck = true;
    public String amount;
    public String originAmount;
    public String realAmount;
    public String totalDiscAmount;
    /**
     * The channel lists start empty and non-null so that parseChannels can append to them. The
     * Parcel constructor replaces them with lists read from the parcel.
     */
    public List<PayChannel> payChannelList = new ArrayList();
    public List<PayChannel> cutoffList = new ArrayList();
    public List<ExtChannelBlock> extChannelList = new ArrayList();
    public String source;
    public String tradeNum;
    public String rateTitle;
    public String rateText;
    public String revRateText;
    public String osFeeText;
    public String dynamicId;
    /**
     * Both JSON objects travel through a Parcel as JSON text, and an empty string stands for null.
     */
    public JSONObject buyerInfo;
    public JSONObject promoRateInfo;
    public String resultDefinition;

    public int describeContents() {
        return 0;
    }

    static {
        PAGE_INFO_KEY = "pageInfo";
        BIZ_TYPE_KEY = "biz_type";
        SOURCE_KEY = "source";
        SOURCE_APP_ID_KEY = "source_app_id";
        LOOP_QUERY_KEY = "loop_query";
        CASHIER_KEY = "cashier";
        CASHIER_OUTER_KEY = "cashier_outer";
        RETURN_CALLER_RESULT_KEY = "return_caller_result";
        TRADE_NO_KEY = "tradeNo";
        AMOUNT_KEY = "amount";
        ORIGIN_AMOUNT_KEY = "originAmount";
        REAL_AMOUNT_KEY = "realAmount";
        SHOW_AA_KEY = "showAA";
        TOTAL_DISC_AMOUNT_KEY = "totalDiscAmount";
        PAY_CHANNEL_LIST_KEY = "payChannelList";
        PAY_AMOUNT_KEY = "payAmount";
        PAY_TOOL_DESC_KEY = "payToolDesc";
        SORT_KEY = "sort";
        TITLE_TEXT_KEY = "titleText";
        PROMO_URL_KEY = "promoUrl";
        NEED_PAY_RESULT_ACK_KEY = "needPayResultAck";
        DYNAMIC_ID_KEY = "dynamicId";
        OS_FEE_TEXT_KEY = "osFeeText";
        SHOW_FRONT_KEY = "showFront";
        EXT_INFO_KEY = "extInfo";
        PAY_RESULT_KEY = "payResult";
        MBUYER_INFO_KEY = "mbuyerInfo";
        BIZ_PRODUCT_KEY = "bizProduct";
        RESULT_DEFINITION_KEY = "resultDefinition";
        SALES_PRODUCT_CODE_KEY = "salesProductCode";
        RATE_KEY = "rate";
        TITLE_KEY = "title";
        REV_RATE_TEXT_KEY = "revRateText";
        RATE_TEXT_KEY = "rateText";
        LOG_TAG = "PaySuccessPageInfo";
    }

    /**
     * Prints every field. titleText appears under the label mTitleText.
     */
    public String toString() {
        return "PaySuccessPageInfo{isLorrezoTrade=" + this.isLorrezoTrade + ", bizType='" + this.bizType + '\'' + ", bizProduct='" + this.bizProduct + '\'' + ", mTitleText='" + this.titleText + '\'' + ", sourceAppId='" + this.sourceAppId + '\'' + ", sceneId='" + this.sceneId + '\'' + ", needPayResultAck=" + this.needPayResultAck + ", amount='" + this.amount + '\'' + ", originAmount='" + this.originAmount + '\'' + ", realAmount='" + this.realAmount + '\'' + ", totalDiscAmount='" + this.totalDiscAmount + '\'' + ", payChannelList=" + this.payChannelList + ", cutoffList=" + this.cutoffList + ", extChannelList=" + this.extChannelList + ", source='" + this.source + '\'' + ", tradeNum='" + this.tradeNum + '\'' + ", rateTitle='" + this.rateTitle + '\'' + ", rateText='" + this.rateText + '\'' + ", revRateText='" + this.revRateText + '\'' + ", osFeeText='" + this.osFeeText + '\'' + ", dynamicId='" + this.dynamicId + '\'' + ", buyerInfo=" + this.buyerInfo + ", promoRateInfo=" + this.promoRateInfo + ", resultDefinition='" + this.resultDefinition + '\'' + '}';
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them. Adding, removing or
     * reordering a field here without the same change there shifts every later read.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (this.isLorrezoTrade ? 1 : 0));
        parcel.writeString(this.bizType);
        parcel.writeString(this.bizProduct);
        parcel.writeString(this.titleText);
        parcel.writeString(this.sourceAppId);
        parcel.writeString(this.sceneId);
        parcel.writeByte((byte) (this.needPayResultAck ? 1 : 0));
        parcel.writeString(this.amount);
        parcel.writeString(this.originAmount);
        parcel.writeString(this.realAmount);
        parcel.writeString(this.totalDiscAmount);
        parcel.writeTypedList(this.payChannelList);
        parcel.writeTypedList(this.cutoffList);
        parcel.writeTypedList(this.extChannelList);
        parcel.writeString(this.source);
        parcel.writeString(this.tradeNum);
        parcel.writeString(this.rateTitle);
        parcel.writeString(this.rateText);
        parcel.writeString(this.revRateText);
        parcel.writeString(this.osFeeText);
        parcel.writeString(this.dynamicId);
        parcel.writeString(this.resultDefinition);
        // Null JSON objects are written as an empty string, which the constructor reads back as
        // null.
        parcel.writeString(this.buyerInfo != null ? this.buyerInfo.toJSONString() : "");
        parcel.writeString(this.promoRateInfo != null ? this.promoRateInfo.toJSONString() : "");
    }

    /**
     * Static helpers that turn success-page extras into a PaySuccessPageInfo. Every helper fills
     * and returns the instance it is given rather than a copy.
     */
    public static final class BundleParser {
        /**
         * The bundle must not be null, since its extras are read straight away. A source that
         * matches none of the three keys, including null, returns an instance holding only source,
         * sourceAppId and bizType, with empty channel lists.
         */
        public static PaySuccessPageInfo fromBundle(Bundle bundle) {
            PaySuccessPageInfo pageInfo = new PaySuccessPageInfo();
            pageInfo.source = bundle.getString(PaySuccessPageInfo.SOURCE_KEY);
            pageInfo.sourceAppId = bundle.getString(PaySuccessPageInfo.SOURCE_APP_ID_KEY);
            pageInfo.bizType = bundle.getString(PaySuccessPageInfo.BIZ_TYPE_KEY);
            LoggerFactory.getTraceLogger().debug(PaySuccessPageInfo.LOG_TAG, "get pay success page, from " + pageInfo.source);
            // The loop_query and cashier sources share one parser because both carry the order
            // JSON under return_caller_result.
            if (TextUtils.equals(pageInfo.source, PaySuccessPageInfo.LOOP_QUERY_KEY)) {
                pageInfo = applyBundleExtras(pageInfo, bundle);
            } else if (TextUtils.equals(pageInfo.source, PaySuccessPageInfo.CASHIER_KEY)) {
                pageInfo = applyBundleExtras(pageInfo, bundle);
            } else if (TextUtils.equals(pageInfo.source, PaySuccessPageInfo.CASHIER_OUTER_KEY)) {
                pageInfo = parseCashierOuter(pageInfo, bundle);
            }
            // Both lists are sorted by PayChannel's natural ordering after parsing, whichever
            // branch filled them.
            Collections.sort(pageInfo.payChannelList);
            Collections.sort(pageInfo.cutoffList);
            return pageInfo;
        }

        /**
         * Parses the order JSON from return_caller_result, then lets non-empty tradeNo and
         * titleText extras in the bundle override the values taken from the JSON.
         */
        private static PaySuccessPageInfo applyBundleExtras(PaySuccessPageInfo info, Bundle bundle) {
            String returnCallerResult = bundle.getString(PaySuccessPageInfo.RETURN_CALLER_RESULT_KEY);
            // A missing result is treated as an empty JSON object, so parsing proceeds and leaves
            // the order fields null.
            if (returnCallerResult == null) {
                returnCallerResult = "{}";
            }
            String trimmed = stripQuotes(returnCallerResult);
            PaySuccessPageInfo parsedInfo;
            try {
                // parseOrderJson writes into info itself, so parsedInfo and info are the same
                // object.
                parsedInfo = parseOrderJson(trimmed, info);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(PaySuccessPageInfo.LOG_TAG, e);
                // On failure, info is returned with whatever parseOrderJson set before the
                // exception. For example, if the top-level rate string is not valid JSON, the
                // amounts and texts remain set but the channels and ext info are never parsed.
                return info;
            }
            try {
                // Bundle values win over the JSON. For example, a JSON tradeNo of A and a bundle
                // tradeNo of B give tradeNum B. An empty bundle value keeps A.
                String tradeNum = bundle.getString(PaySuccessPageInfo.TRADE_NO_KEY);
                if (!TextUtils.isEmpty(tradeNum)) {
                    parsedInfo.tradeNum = tradeNum;
                }
                String titleText = bundle.getString(PaySuccessPageInfo.TITLE_TEXT_KEY);
                if (!TextUtils.isEmpty(titleText)) {
                    parsedInfo.titleText = titleText;
                }
                return parsedInfo;
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(PaySuccessPageInfo.LOG_TAG, e);
            }
            return parsedInfo;
        }

        /**
         * Appends each array entry to one of the two lists. Any exception stops the loop, but
         * channels added before it stay in the lists. The failure is only logged at debug level.
         */
        private static PaySuccessPageInfo parseChannels(PaySuccessPageInfo info, JSONArray channelArray) {
            try {
                for (int i = 0; i < channelArray.size(); i++) {
                    JSONObject chanObj = channelArray.getJSONObject(i);
                    PayChannel chan = new PayChannel();
                    chan.payAmount = chanObj.getString(PaySuccessPageInfo.PAY_AMOUNT_KEY);
                    chan.payToolDesc = chanObj.getString(PaySuccessPageInfo.PAY_TOOL_DESC_KEY);
                    // fastjson's getIntValue and getBooleanValue give 0 and false for a missing
                    // key, so a channel without sort or showFront sorts by 0 and goes to
                    // payChannelList.
                    chan.sort = chanObj.getIntValue(PaySuccessPageInfo.SORT_KEY);
                    chan.showFront = chanObj.getBooleanValue(PaySuccessPageInfo.SHOW_FRONT_KEY);
                    JSONObject extInfo = chanObj.getJSONObject(PaySuccessPageInfo.EXT_INFO_KEY);
                    if (extInfo != null) {
                        Map<String, String> map = new HashMap<>();
                        for (String key : extInfo.keySet()) {
                            map.put(key, extInfo.getString(key));
                        }
                        chan.extInfo = map;
                    }
                    // Channels flagged showFront go to cutoffList. All other channels go to
                    // payChannelList.
                    if (chan.showFront) {
                        info.cutoffList.add(chan);
                    } else {
                        info.payChannelList.add(chan);
                    }
                }
            } catch (Exception ex) {
                LoggerFactory.getTraceLogger().debug(PaySuccessPageInfo.LOG_TAG, ex.toString());
            }
            return info;
        }

        /**
         * The ext string is URL-decoded before JSON parsing. A missing isLorreZoTrade gives false.
         * On failure, fields set before the error remain.
         */
        private static PaySuccessPageInfo parseExtInfo(PaySuccessPageInfo info, String extInfoStr) {
            if (!TextUtils.isEmpty(extInfoStr)) {
                try {
                    JSONObject extInfoJson = JSON.parseObject(URLDecoder.decode(extInfoStr, "UTF-8"));
                    info.isLorrezoTrade = Boolean.TRUE.equals(extInfoJson.getBoolean("isLorreZoTrade"));
                    info.extChannelList = ExtChannelBlock.parseFromJson(extInfoJson);
                    // This rate string comes from the ext info and is kept whole as promoRateInfo.
                    // The top-level rate in the order JSON is instead split into separate text
                    // fields.
                    if (!TextUtils.isEmpty(extInfoJson.getString(PaySuccessPageInfo.RATE_KEY))) {
                        info.promoRateInfo = JSON.parseObject(extInfoJson.getString(PaySuccessPageInfo.RATE_KEY));
                    }
                } catch (Exception ex) {
                    LoggerFactory.getTraceLogger().error(PaySuccessPageInfo.LOG_TAG, "parse ext info error", ex);
                }
            }
            return info;
        }

        /**
         * Throws if orderStr is not a JSON object or if the top-level rate string fails to parse.
         * Fields assigned before the throw remain on pageInfo, which is the object the caller
         * already holds.
         */
        private static PaySuccessPageInfo parseOrderJson(String orderStr, PaySuccessPageInfo pageInfo) {
            JSONObject orderJson = JSON.parseObject(orderStr);
            pageInfo.sceneId = "livetradeprod";
            pageInfo.amount = orderJson.getString(PaySuccessPageInfo.AMOUNT_KEY);
            pageInfo.originAmount = orderJson.getString(PaySuccessPageInfo.ORIGIN_AMOUNT_KEY);
            pageInfo.realAmount = orderJson.getString(PaySuccessPageInfo.REAL_AMOUNT_KEY);
            pageInfo.totalDiscAmount = orderJson.getString(PaySuccessPageInfo.TOTAL_DISC_AMOUNT_KEY);
            pageInfo.osFeeText = orderJson.getString(PaySuccessPageInfo.OS_FEE_TEXT_KEY);
            // The trade number may arrive wrapped in extra quotes, so it is unwrapped. For
            // example, "\"2088\"" becomes 2088.
            pageInfo.tradeNum = stripQuotes(orderJson.getString(PaySuccessPageInfo.TRADE_NO_KEY));
            pageInfo.titleText = orderJson.getString(PaySuccessPageInfo.TITLE_TEXT_KEY);
            pageInfo.dynamicId = orderJson.getString(PaySuccessPageInfo.DYNAMIC_ID_KEY);
            pageInfo.bizProduct = orderJson.getString(PaySuccessPageInfo.BIZ_PRODUCT_KEY);
            pageInfo.resultDefinition = orderJson.getString(PaySuccessPageInfo.RESULT_DEFINITION_KEY);
            // An ONLINE_TRADE_PAY product overrides any bizType read from the bundle with
            // online_sales. Only this case parses mbuyerInfo, which is URL-decoded first. A
            // failure there is logged and does not stop the rest of the parse.
            if (TextUtils.equals("ONLINE_TRADE_PAY", orderJson.getString(PaySuccessPageInfo.BIZ_PRODUCT_KEY))) {
                pageInfo.bizType = "online_sales";
                String mbuyerInfoStr = orderJson.getString(PaySuccessPageInfo.MBUYER_INFO_KEY);
                if (mbuyerInfoStr != null) {
                    try {
                        pageInfo.buyerInfo = JSON.parseObject(URLDecoder.decode(mbuyerInfoStr, "UTF-8"));
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error(PaySuccessPageInfo.LOG_TAG, "parse mbuyerInfo failed: " + e);
                    }
                }
            }
            // The containsKey check keeps the default of true when the key is absent. If it were
            // removed, getBooleanValue would turn a missing key into false.
            if (orderJson.containsKey(PaySuccessPageInfo.NEED_PAY_RESULT_ACK_KEY)) {
                pageInfo.needPayResultAck = orderJson.getBooleanValue(PaySuccessPageInfo.NEED_PAY_RESULT_ACK_KEY);
            }
            // The rate value is itself JSON text. Its rateText, title and revRateText fill the
            // three rate text fields.
            String rateObjStr = orderJson.getString(PaySuccessPageInfo.RATE_KEY);
            if (!TextUtils.isEmpty(rateObjStr)) {
                JSONObject rateObj = JSONObject.parseObject(rateObjStr);
                pageInfo.rateText = rateObj.getString(PaySuccessPageInfo.RATE_TEXT_KEY);
                pageInfo.rateTitle = rateObj.getString(PaySuccessPageInfo.TITLE_KEY);
                pageInfo.revRateText = rateObj.getString(PaySuccessPageInfo.REV_RATE_TEXT_KEY);
            }
            // The channel list and the ext info may both arrive as quoted JSON strings, so they
            // are unwrapped before parsing. Channels are parsed first, then the ext info is parsed
            // on the same instance.
            return parseExtInfo(parseChannels(pageInfo, JSON.parseArray(stripQuotes(orderJson.getString(PaySuccessPageInfo.PAY_CHANNEL_LIST_KEY)))), stripQuotes(orderJson.getString(PaySuccessPageInfo.EXT_INFO_KEY)));
        }

        // Removes any number of enclosing double-quote pairs.
        private static String stripQuotes(String s) {
            // The length check keeps a lone quote character from looping. For example,
            // "\"\"{}\"\"" becomes {}, while a single quote character is returned as is.
            while (s != null && s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2) {
                s = s.substring(1, s.length() - 1);
            }
            return s;
        }

        /**
         * Turns a query-string pay result into the bundle shape applyBundleExtras expects and then
         * delegates to it. If the bundle is null or has no payResult, pageInfo is returned
         * unchanged.
         */
        private static PaySuccessPageInfo parseCashierOuter(PaySuccessPageInfo pageInfo, Bundle bundle) {
            String paySuccessUri;
            if (!(bundle == null || (paySuccessUri = bundle.getString(PaySuccessPageInfo.PAY_RESULT_KEY)) == null)) {
                // The string is split only at the first equals sign of each pair, so values may
                // contain equals signs. A pair with no equals sign is dropped, and for a repeated
                // key the last value is kept.
                String[] kvs = paySuccessUri.split("&");
                Map<String, String> paramMap = new HashMap<>();
                for (String pair : kvs) {
                    int delimiterIndex = pair.indexOf("=");
                    if (delimiterIndex >= 0) {
                        String key = pair.substring(0, delimiterIndex);
                        // Quotes are stripped before URL decoding, and the decoder turns a plus
                        // sign into a space. For example, "a%3Db+c" becomes a=b c. Only
                        // UnsupportedEncodingException is caught, in which case the value is
                        // stored undecoded.
                        String str = stripQuotes(pair.substring(delimiterIndex + 1, pair.length()));
                        try {
                            str = URLDecoder.decode(str, "UTF-8");
                        } catch (UnsupportedEncodingException ex) {
                            LoggerFactory.getTraceLogger().error(PaySuccessPageInfo.LOG_TAG, ex);
                        }
                        paramMap.put(key, str);
                    }
                }
                for (String key2 : paramMap.keySet()) {
                    LoggerFactory.getTraceLogger().debug(PaySuccessPageInfo.LOG_TAG, String.format("%s %s", key2, paramMap.get(key2)));
                }
                // This writes into the caller's bundle, which the caller will see afterwards. The
                // pageInfo.source field keeps cashier_outer even though the bundle's source
                // becomes cashier.
                bundle.putString(PaySuccessPageInfo.SOURCE_APP_ID_KEY, pageInfo.sourceAppId);
                bundle.putString(PaySuccessPageInfo.SOURCE_KEY, PaySuccessPageInfo.CASHIER_KEY);
                bundle.putString(PaySuccessPageInfo.RETURN_CALLER_RESULT_KEY, paramMap.get(PaySuccessPageInfo.RETURN_CALLER_RESULT_KEY));
                // The query string's trade_no is moved to the tradeNo key, which applyBundleExtras
                // uses to override the JSON trade number.
                bundle.putString(PaySuccessPageInfo.TRADE_NO_KEY, paramMap.get("trade_no"));
                pageInfo = applyBundleExtras(pageInfo, bundle);
            }
            return pageInfo;
        }
    }

    /**
     * Instances come only from BundleParser or from a Parcel.
     */
    private PaySuccessPageInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected PaySuccessPageInfo(Parcel parcel) {
        this.isLorrezoTrade = parcel.readByte() != 0;
        this.bizType = parcel.readString();
        this.bizProduct = parcel.readString();
        this.titleText = parcel.readString();
        this.sourceAppId = parcel.readString();
        this.sceneId = parcel.readString();
        this.needPayResultAck = parcel.readByte() != 0;
        this.amount = parcel.readString();
        this.originAmount = parcel.readString();
        this.realAmount = parcel.readString();
        this.totalDiscAmount = parcel.readString();
        // The lists read here replace the empty lists set at field initialization.
        this.payChannelList = parcel.createTypedArrayList(PayChannel.CREATOR);
        this.cutoffList = parcel.createTypedArrayList(PayChannel.CREATOR);
        this.extChannelList = parcel.createTypedArrayList(ExtChannelBlock.CREATOR);
        this.source = parcel.readString();
        this.tradeNum = parcel.readString();
        this.rateTitle = parcel.readString();
        this.rateText = parcel.readString();
        this.revRateText = parcel.readString();
        this.osFeeText = parcel.readString();
        this.dynamicId = parcel.readString();
        this.resultDefinition = parcel.readString();
        // An empty string marks a null JSON object, matching what writeToParcel writes.
        String buyerInfoStr = parcel.readString();
        if (!TextUtils.isEmpty(buyerInfoStr)) {
            this.buyerInfo = JSON.parseObject(buyerInfoStr);
        }
        String promoRateInfoStr = parcel.readString();
        if (!TextUtils.isEmpty(promoRateInfoStr)) {
            this.promoRateInfo = JSON.parseObject(promoRateInfoStr);
        }
    }
}
