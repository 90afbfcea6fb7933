/*
 * Holds error details for display and turns them into a JSON object. The static builders fill
 * code, description and tips from an error enum or from plain strings, then return the serialized
 * string flagged as a client error.
 */
package com.alipay.android.phone.offlinepay.rpc.res;

import com.alipay.android.phone.offlinepay.enums.OfflinepayErrorCodeEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONObject;

public class ErrorIndicator {

    public String  tips;
    public String  type;
    public String  defaultButton;
    public String  defaultUrl;
    public String  actionButton;
    public String  actionUrl;
    public String  errorCode;
    /**
     * 透传的错误码描述
     */
    public String  desc;
    public boolean cleanCard = false;

    public static final String TYPE_PAGE="PAGE";

    public ErrorIndicator() {
    }

    public ErrorIndicator(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.desc = errorDesc;
    }

    /**
     * Tips copy the description, so the shown message equals it; type stays unset, and org.json
     * drops null values, so type is left out of the JSON.
     */
    public static String buildClientErrorIndicator(OfflinepayErrorCodeEnum errorCode){
        ErrorIndicator indicator= new ErrorIndicator(errorCode.getCode(),errorCode.getDesc());
        indicator.tips=errorCode.getDesc();
        return indicator.serializeJSON(true).toString();
    }

    public static String buildClientErrorIndicator(String errorCode,String errorDesc,String type){
        ErrorIndicator indicator= new ErrorIndicator(errorCode,errorDesc);
        indicator.tips=errorDesc;
        indicator.type = type;
        return indicator.serializeJSON(true).toString();
    }

    /**
     * Same as the enum builder, except that type is set to PAGE.
     */
    public static String buildClientErrorPageIndicator(OfflinepayErrorCodeEnum errorCode){
        ErrorIndicator indicator= new ErrorIndicator(errorCode.getCode(),errorCode.getDesc());
        indicator.tips=errorCode.getDesc();
        indicator.type=TYPE_PAGE;
        return indicator.serializeJSON(true).toString();
    }

    /**
     * Serializes with isClientError set to false.
     */
    public JSONObject serializeJSON() {
        return serializeJSON(false);
    }

    /**
     * desc is never written, so the passed-through description reaches the JSON only when it is
     * copied into tips, as the builders do. If a put throws, the error is logged and the partly
     * filled object is still returned.
     */
    public JSONObject serializeJSON(boolean isClientError){
        JSONObject delndicator=new JSONObject();
        try{
            delndicator.put("errorCode",errorCode);
            delndicator.put("tips",tips);
            delndicator.put("type",type);
            delndicator.put("cleanCard",cleanCard);
            delndicator.put("defaultButton",defaultButton);
            delndicator.put("defaultUrl",defaultUrl);
            delndicator.put("actionButton",actionButton);
            delndicator.put("actionUrl",actionUrl);
            delndicator.put("isClientError",isClientError);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().print("offlinecode.unify", throwable);
        }
        return delndicator;
    }
}
