/*
 * Holds one piece of content under check, along with the results of the keyword, white-model and
 * OCR checks, and turns them into one comma-separated report line. Subclasses read their content
 * from the params map and supply getContent and getContentInfo. Detectors record results through
 * the final setters, after which isHit tells whether any check hit or the item was sampled.
 * buildReport reads every field, so it should run after detection has finished.
 */
package com.alipay.edge.contentsecurity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public abstract class BaseEdgeContent {
    // 数据初始化时间
    private final String timestamp;

    /**
     * The caller's map is kept as given, not copied, so later changes to it show up in
     * buildReport.
     */
    protected final Map<String, String> params; // 参数

    // 关键词检测状态，1-未检测，2-未命中，3-命中
    protected int keywordStatus;
    // 关键词检测状态码
    private int keywordCode;
    // 命中的关键词
    private String keyword;

    // 白模型检测状态，1-未检测，2-未命中，3-命中
    protected int whiteModelStatus;
    // 白模型检测状态码
    private int whiteModelCode;

    // OCR检测状态，1-未检测，2-未识别到文字，3-识别到文字
    protected int ocrStatus;
    // OCR检测状态码
    private int ocrCode;

    /**
     * Package-private, so classes in this package can set it directly; when true, isHit returns
     * true whatever the detection results are.
     */
    boolean sampled; // 是否抽样
    String extra;

    private final String clientVersion; // 客户端版本

    /**
     * Shared by every instance; SimpleDateFormat is not thread-safe, which is why the constructor
     * formats inside a synchronized block on it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 日期格式

    /**
     * Every status starts at 0, which buildReport prints as an empty field; subclasses raise to 1
     * the statuses of the checks that apply to them.
     */
    public BaseEdgeContent(String clientVersion, final Map<String, String> params) {
        this.keywordStatus = 0;
        this.keywordCode = 0;
        this.keyword = "";
        this.whiteModelStatus = 0;
        this.whiteModelCode = 0;
        this.ocrStatus = 0;
        this.ocrCode = 0;
        this.sampled = false;
        this.extra = "";
        this.clientVersion = clientVersion;
        this.params = params;
        synchronized (dateFormat) {
            this.timestamp = dateFormat.format(new Date());
        }
    }

    public abstract boolean parseContent();

    public abstract String getContent();

    /**
     * Status goes back to 0 rather than 1, so the report shows an empty white-model status field
     * and then "白模型未加载21200" in the code field.
     */
    public final void markWhiteModelUnloaded() {
        // 白模型未加载，记录白模型状态码
        final int errCodeUnloaded = 21200;
        whiteModelCode = errCodeUnloaded;
        whiteModelStatus = 0;
    }

    public final void setOcrResult(final int code, int status) {
        ocrCode = code;
        ocrStatus = status;
    }

    public final void setKeywordResult(final int code, int status, final String key) {
        keywordCode = code;
        keywordStatus = status;
        keyword = key;
    }

    /**
     * A hit is any of the three checks at status 3 (hit), or sampling; status codes alone never
     * make a hit.
     */
    public final boolean isHit() {
        return sampled || keywordStatus == 3 || whiteModelStatus == 3 || ocrStatus == 3;
    }

    /**
     * Builds the columns appId, appVersion, timestamp, content type, content detail, keyword
     * status, keyword, white-model status, OCR status, sample flag, the three error codes,
     * platform, client version, uid, scenesId, source and referUrl, each followed by a comma. A
     * missing param leaves its column empty. If anything throws (for example, params is null), the
     * partial string built so far is returned.
     */
    public final String buildReport() {
        String data = "";

        try {
            if (this.params.containsKey("appId")) {
                data += this.params.get("appId");
            }
            data += ",";

            if (this.params.containsKey("appVersion")) {
                data += this.params.get("appVersion");
            }
            data += ",";

            data += this.timestamp;
            data += ",";

            // Adds two columns (type and detail) with their trailing comma, so subclasses must
            // keep that shape to keep the columns aligned.
            data += this.getContentInfo();

            if (this.keywordStatus == 3) {
                data += "关键词命中";
            } else if (this.keywordStatus == 2) {
                data += "关键词未命中";
            } else if (this.keywordStatus == 1) {
                data += "关键词未检测";
            }
            data += ",";
            data += this.keyword;
            data += ",";

            if (this.whiteModelStatus == 3) {
                data += "白模型命中";
            } else if (this.whiteModelStatus == 2) {
                data += "白模型未命中";
            } else if (this.whiteModelStatus == 1) {
                data += "白模型未检测";
            }
            data += ",";

            if (this.ocrStatus == 3) {
                data += "图片含文字";
            } else if (this.ocrStatus == 2) {
                data += "图片不含文字";
            } else if (this.ocrStatus == 1) {
                data += "图片OCR未检测";
            }
            data += ",";

            if (this.sampled) {
                data += "抽样";
            }
            data += ",";

            if (this.keywordCode == 21102) {
                data += "关键词库缺失";
            } else if (this.keywordCode != 0) {
                data += "关键词检测错误";
            }
            // The numeric code always follows the label: 21102 gives "关键词库缺失21102", 500 gives
            // "关键词检测错误500", and 0 gives just "0".
            data += keywordCode;
            data += ",";

            if (this.whiteModelCode == 21200) {
                data += "白模型未加载";
            } else if (this.whiteModelCode != 0) {
                data += "白模型检测错误";
            }
            data += whiteModelCode;
            data += ",";

            if (this.ocrCode == 22200) {
                data += "OCR模型未加载";
            } else if (this.ocrCode != 0) {
                data += "OCR检测错误";
            }
            data += ocrCode;
            data += ",";

            data += "Android";
            data += ",";

            data += this.clientVersion;
            data += ",";

            if (this.params.containsKey("uid")) {
                data += this.params.get("uid");
            }
            data += ",";

            if (this.params.containsKey("scenesId")) {
                data += this.params.get("scenesId");
            }
            data += ",";

            if (this.params.containsKey("source")) {
                data += this.params.get("source");
            }
            data += ",";

            if (this.params.containsKey("referUrl")) {
                data += this.params.get("referUrl");
            }
            data += ",";

        } catch (Exception ignored) {
        }

        return data;
    }

    /**
     * The default is two empty columns, which keeps the column count the same for content types
     * that have no detail.
     */
    protected String getContentInfo() {
        return "," + ",";
    }
}
