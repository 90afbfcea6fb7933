// Stand-in for the vendor's mtop gateway SDK (mtopsdk): the gateway's answer to a request. The
// gateway can't be had: without an answer a response is made as the SDK makes one when the
// device has no network (code NO_NETWORK, no data).
package mtopsdk.mtop.domain;

import org.json.JSONObject;

public class MtopResponse {
    public static final String RET_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    public static final String RET_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String RET_SUCCESS = "SUCCESS";

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private int responseCode;
    private byte[] bytedata;
    private JSONObject dataJsonObject;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this(retCode, retMsg);
        this.api = api;
        this.v = v;
    }

    public static MtopResponse noNetwork(String api, String v) {
        return new MtopResponse(api, v, RET_NO_NETWORK, "no network");
    }

    public String getApi() {
        return api;
    }

    public String getV() {
        return v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public void setDataJsonObject(JSONObject dataJsonObject) {
        this.dataJsonObject = dataJsonObject;
    }

    public boolean isApiSuccess() {
        return RET_SUCCESS.equals(retCode);
    }

    public boolean isNoNetwork() {
        return RET_NO_NETWORK.equals(retCode);
    }

    public boolean isNetworkError() {
        return RET_NETWORK_ERROR.equals(retCode) || isNoNetwork();
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + "]";
    }
}
