package com.alipay.android.phone.falcon.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What the server said to a card picture's upload. serverRetCode: 200 passed, 101 passed and the
 * next page is asked for, 400 busy, 800 and above a server fault, others ask for a new picture.
 * serverRetResult: SUCC_CONTINUE (passed), FAIL (turned down for good), FAIL_RETRY (try again),
 * or the server's processing state while it is still checking.
 */
public class FalconUpLoad {
    public static final String SUCC_CONTINUE = "SUCC_CONTINUE";
    public static final String FAIL = "FAIL";
    public static final String FAIL_RETRY = "FAIL_RETRY";

    public int serverRetCode;
    public String serverRetResult;
    public String serverExtInfo = "";
    public int serverPageNum;
    public int serverMode;
    public String fcBackInfo;
    public IDCardOperationTypeEnum operationType_r = IDCardOperationTypeEnum.ID_UPLOAD_FAIL;
    public String operationDesc_r;

    /** Takes the server's result as JSON text (the gateway result: retCode, retMessage, extInfo). */
    public void serverResultconstructor(String result) {
        UploadResult uploadResult = new UploadResult();
        JSONObject json = null;
        try {
            json = JSON.parseObject(result);
        } catch (Exception e) {
            json = null;
        }
        if (json != null) {
            uploadResult.answered = true;
            uploadResult.retCode = json.getString("retCode");
            uploadResult.retMessage = json.getString("retMessage");
            JSONObject ext = json.getJSONObject("extInfo");
            if (ext != null) {
                Map<String, String> extInfo = new HashMap<String, String>();
                for (String key : ext.keySet()) {
                    extInfo.put(key, ext.getString(key));
                }
                uploadResult.extInfo = extInfo;
            }
        }
        UploadReturnRes(this, uploadResult);
    }

    /** The server is still processing: its state (a number) and its error code. */
    public void serverResultconstructor(int processState, String errCode) {
        serverRetResult = String.valueOf(processState);
        serverRetCode = toInt(errCode);
    }

    /** The server's status text (SUCC_CONTINUE, FAIL, FAIL_RETRY ...) and its error code. */
    public void serverResultconstructor(String statusInfo, String errCode) {
        serverRetResult = statusInfo;
        serverRetCode = toInt(errCode);
    }

    /** Fills the upload's outcome from the server's answer (a result without answer failed). */
    public static void UploadReturnRes(FalconUpLoad upLoad, UploadResult result) {
        if (upLoad == null) {
            return;
        }
        if (result == null || !result.answered) {
            upLoad.serverRetCode = 0;
            upLoad.serverRetResult = FAIL_RETRY;
            upLoad.operationType_r = IDCardOperationTypeEnum.ID_UPLOAD_FAIL;
            upLoad.operationDesc_r = result == null ? null : result.retMessage;
            return;
        }
        upLoad.serverRetCode = toInt(result.retCode);
        upLoad.operationDesc_r = result.retMessage;
        Map<String, String> ext = result.extInfo;
        if (ext != null) {
            upLoad.serverPageNum = toInt(ext.get("pageNum"));
            upLoad.serverMode = toInt(ext.get("mode"));
            upLoad.serverExtInfo = ext.get("extInfo") == null ? "" : ext.get("extInfo");
            upLoad.fcBackInfo = ext.get("fcBackInfo");
        }
        if (upLoad.serverRetCode == 200 || upLoad.serverRetCode == 101) {
            upLoad.serverRetResult = SUCC_CONTINUE;
            upLoad.operationType_r = IDCardOperationTypeEnum.ID_UPLOAD_SUCC;
        } else {
            upLoad.serverRetResult = (upLoad.serverRetCode == 400 || upLoad.serverRetCode >= 800)
                    ? FAIL_RETRY : FAIL;
            upLoad.operationType_r = IDCardOperationTypeEnum.ID_UPLOAD_FAIL;
        }
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
