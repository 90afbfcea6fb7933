/*
 * Turns a JSON array of operation objects into typed Operation instances and records each one's
 * format, so callers can ask whether the list holds exactly one operation of a given kind. The
 * constructor parses first, filling operations. It then copies getFormat() of each parsed item
 * into formats in the same order. parseJson is the shared converter: it maps a JSON string onto a
 * class. If that throws, it falls back to a new default instance, or to null if the class cannot
 * be instantiated.
 */
package telvilix;

import telvilix.model.Operation;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OperationParser {

    public List<Operation> operations = new ArrayList();
    private List<String> formats = new ArrayList();

    public OperationParser(String operationsJson) {
        parseOperations(operationsJson);
        if (this.operations != null && !this.operations.isEmpty()) {
            for (Operation operation : this.operations) {
                // formats mirrors operations index by index, which the single-operation checks
                // below rely on.
                this.formats.add(operation.getFormat());
            }
        }
    }

    public static final <T> T parseJson(String jsonStr, Class<T> clazz) {
        Object result = null;
        try {
            result = JSON.parseObject(jsonStr, clazz);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            // The fallback gives an empty object of the requested class when the JSON does not
            // fit. It needs an accessible no-argument constructor; otherwise result stays null.
            try {
                result = clazz.newInstance();
            } catch (IllegalAccessException e2) {
                LoggerFactory.getTraceLogger().error("StackTrace", e2);
            } catch (InstantiationException e3) {
                LoggerFactory.getTraceLogger().error("StackTrace", e3);
            }
        }
        return (T) result;
    }

    private void parseOperations(String operationsJson) {
        // Empty input leaves operations empty. A JSONException stops the loop but keeps the items
        // parsed before it.
        if (!StringUtils.isEmpty(operationsJson)) {
            try {
                JSONArray jsonOperations = new JSONArray(operationsJson);
                for (int i = 0; i < jsonOperations.length(); i++) {
                    JSONObject active = (JSONObject) jsonOperations.get(i);
                    // optString gives an empty string when format is absent, which matches no
                    // branch below, so such an item is dropped.
                    String format = active.optString("format");
                    String activeData = active.toString();
                    Operation operation;
                    // text, app and exchange are matched case-sensitively, while the other formats
                    // ignore case; any unknown format is skipped.
                    if ("text".equals(format)) {
                        operation = (Operation.OperationText) parseJson(activeData, Operation.OperationText.class);
                        this.operations.add(operation);
                    } else if ("app".equals(format)) {
                        operation = (Operation.OperationApp) parseJson(activeData, Operation.OperationApp.class);
                        this.operations.add(operation);
                    } else {
                        // Eight formats share OperationString. Because the comparison ignores
                        // case, QRCode also lands here.
                        boolean isIndexType = "barcode".equalsIgnoreCase(format) || "qrcode".equalsIgnoreCase(format) || "stamp".equalsIgnoreCase(format) || "url".equalsIgnoreCase(format) || "wave".equalsIgnoreCase(format) || "dbarcode".equalsIgnoreCase(format) || "dqrcode".equalsIgnoreCase(format) || "dwave".equalsIgnoreCase(format);
                        if (isIndexType) {
                            Operation.OperationString operationString = parseJson(activeData, Operation.OperationString.class);
                            this.operations.add(operationString);
                        } else if ("img".equalsIgnoreCase(format)) {
                            Operation.OperationImg operationUrl = parseJson(activeData, Operation.OperationImg.class);
                            this.operations.add(operationUrl);
                        } else if ("exchange".equals(format)) {
                            Operation.OperationExchange operationExchange = parseJson(activeData, Operation.OperationExchange.class);
                            this.operations.add(operationExchange);
                        }
                    }
                }
            } catch (JSONException e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
        }
    }

    public final boolean isAppOperation() {
        // True only when exactly one operation was parsed and its format is app. A single app item
        // gives true; two app items, or app plus text, give false.
        return this.formats.size() == 1 && StringUtils.equalsIgnoreCase("app", this.formats.get(0));
    }

    public final boolean isUrlOperation() {
        return this.formats.size() == 1 && StringUtils.equalsIgnoreCase("url", this.formats.get(0));
    }

    /**
     * Same rule for exchange. Parsing accepted exchange only in lowercase, but this check ignores
     * case.
     */
    public final boolean isExchangeOperation() {
        return this.formats.size() == 1 && StringUtils.equalsIgnoreCase("exchange", this.formats.get(0));
    }
}
