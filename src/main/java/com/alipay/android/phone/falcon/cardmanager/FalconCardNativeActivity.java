/*
 * Runs one card-verification step inside the bio fragment container and picks one of three paths
 * in onCreate. FC special data selects the FC flow, a config containing "modules" selects the
 * module protocol, and anything else uses the older request built from extension properties. Every
 * path first gives the FalconTaskManager singleton the application context and registers this
 * activity as its callback, then starts a capture activity or an H5 page. Results come back
 * through onResult, which resumes capture after a guide page, decides on a face step, or turns the
 * final JSON into a BioFragmentResponse. The fields mWebviewType, protocolConfig, showGuidePage
 * and extraParam carry the open page and what to resume across these callbacks.
 */
package com.alipay.android.phone.falcon.cardmanager;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.IDFace.IDFaceJumpController;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.bio.common.statistics.RecordExtAction;
import com.alipay.mobile.security.bio.common.statistics.RecordExtService;
import com.alipay.mobile.security.bio.common.statistics.StatisticsProcessor;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FalconCardNativeActivity extends BioFragmentContainer implements CardManagerCallBack {

    private static final String TAG = "FCNativeActivity";

    /**
     * Request values taken from the extension properties in onCreate (RequestPage,
     * RequestCardType, RequestTotalPagesNum). It keeps whatever was stored before a parse failure,
     * and when an FC guide page returns it is replaced by the parseBundle output.
     */
    private Bundle extraParam;

    /**
     * A non-null value selects the FC flow in onCreate and in onResult routing; gotoFalconVerify
     * also uses it to set the FC flag and add fcToken.
     */
    private JSONObject mFcSpecialData;
    /**
     * mRecordExtService and mRecordMap are set only by initRecordService, which onCreate calls
     * only when FC data exists. Temporary keys (pageType, param, show_face) are removed right
     * after each write so that only fcToken stays in the map.
     */
    private RecordExtService mRecordExtService;
    private StatisticsProcessor mStatisticsProcessor;
    private Map mRecordMap;

    /**
     * Names the H5 page that is open, so onResult logs its exit once and then clears it; an empty
     * value means no page is tracked.
     */
    private String mWebviewType = "";
    /**
     * The raw module config, saved before the guide page opens so that onResult can replay it when
     * the page returns.
     */
    private String protocolConfig = "";
    /**
     * Cleared when the guide page returns, so the replayed config goes straight to capture instead
     * of reopening the guide.
     */
    private boolean showGuidePage = true;

    /**
     * 判断是不是新协议
     */
    private boolean checkHasNewProtocal(String cfg) {
        // This is a plain substring test on the raw text, so "modules" anywhere in it, even inside
        // a value, picks the new protocol.
        return cfg.contains("modules");
    }

    /**
     * A true showPaperGuide (getBooleanValue gives false when the key is missing) logs entry to
     * the paper guide page and opens paperGuideUrl. Otherwise parseBundle converts the FC data and
     * capture starts directly. Null input does nothing.
     */
    private void doFcWork(JSONObject fcInfo) {
        if (fcInfo != null) {
            boolean flag = fcInfo.getBooleanValue("showPaperGuide");
            if (flag) {
                //需要跳转纸质页面
                mWebviewType = "idGuidePage";
                mRecordMap.put("pageType", mWebviewType);
                mRecordExtService.write(RecordExtAction.RECORD_FC_ENTER_H5_PAGE, mRecordMap);
                mRecordMap.remove("pageType");

                gotoWebview(fcInfo.getString("paperGuideUrl"));
            } else {
                gotoFalconVerify(parseBundle(fcInfo));
            }
        }
    }

    /**
     * Each top-level value is flattened with toString, so {"a":1,"b":{"c":2}} becomes a="1" and
     * b="{\"c\":2}" in the ext map.
     */
    private void doResponseToBio(JSONObject response) {
        Map<String, String> resultMap = new HashMap<String, String>();
        Set<String> keys = response.keySet();
        for (String key : keys) {
            resultMap.put(key, response.get(key).toString());
        }
        BioFragmentResponse bioFragmentResponse = new BioFragmentResponse();
        // The response always reports success here; failures are sent elsewhere with errorCode
        // 202.
        bioFragmentResponse.token = mBioAppDescription.getBistoken();
        bioFragmentResponse.ext = resultMap;
        bioFragmentResponse.isSucess = true;
        sendResponse(bioFragmentResponse);
    }

    private void gotoFalconVerify(Bundle param) {
        // Clearing the page type means the next result logs no H5 exit.
        mWebviewType = "";
        Application application = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        JSONObject requestJson = new JSONObject();
        requestJson.put("certCode", "");

        String vtoken = mBioAppDescription.getBistoken();
        // If param is null, the exception is swallowed and the request keeps only certCode.
        // verifyCard then takes its defaults, Shoot and CommonCard, for the missing fields.
        try{
            requestJson.put("RequestModel", param.getString("RequestModel"));
            // Bundle.getInt gives 0 for a missing key, so a bundle from parseBundle yields
            // RequestPage 0.
            requestJson.put("RequestPage", param.getInt("RequestPage"));
            requestJson.put("RequestCardType", param.getString("RequestCardType"));
            requestJson.put("RequestModel", param.getString("RequestModel"));
            requestJson.put("businessID", param.getString("businessID",""));
            requestJson.put("RequestVToken",vtoken);
            requestJson.put(FalconCardServiceRequest.RequestTotalPagesNum, param.getInt(FalconCardServiceRequest.RequestTotalPagesNum));
        }
        catch (Exception e){
        }

        // The context and callback must be in place before verifyCard, which starts activities
        // from the context and routes results to the callback.
        FalconTaskManager.getInstance().setContext(application);
        if(mFcSpecialData != null){
            // The FC flag makes verifyCard copy fcToken into the capture bundle and mark the
            // CommonCardActivity intent.
            FalconTaskManager.getInstance().setFcFlag(true);
            requestJson.put("fcToken", mFcSpecialData.getString("fcToken"));
        }

        FalconTaskManager.getInstance().registerCallback(this);

        FalconTaskManager.getInstance().verifyCard(requestJson);
    }

    /**
     * Parses the module config and adds card type, bio type, token and page numbers from
     * extraParam. It then either opens the H5 guide page or passes the config to handleActivity.
     */
    private void gotoNewFalconVerify(String cfg) {
        String vtoken = mBioAppDescription.getBistoken();
        int bioType = mBioAppDescription.getBioType();

        //埋点重新初始化
        mStatisticsProcessor.init(vtoken);
        Map globalMap = new HashMap();
        globalMap.put("product", "IDCARD");
        if (cfg.contains("IDCARD")) {
            globalMap.put("ui", "991");
        }
        mStatisticsProcessor.setGlobalMap(globalMap);

        mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ENTRY_CERT_SDK,"serverParams",cfg);

        mStatisticsProcessor.write(RecordExtAction.RECORD_HANDLE_PROTOCOL_START);

        JSONObject configJson = null;
        configJson = JSON.parseObject(cfg);
        if(configJson == null) {
            // When parsing gives null, protocol end is logged with result 0 and a failure with
            // errorCode 202 is sent before the activity closes.
            mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_HANDLE_PROTOCOL_END,"result","0","locaticon","1");
            BioFragmentResponse bioFragmentResponse = new BioFragmentResponse();
            bioFragmentResponse.isSucess = false;
            bioFragmentResponse.errorCode = 202;
            sendResponse(bioFragmentResponse);
            finish();
            return;
        }

        Application application = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        // Extension-property values overwrite keys of the same name in the config; for example
        // card_type from onCreate becomes cardType here.
        if(extraParam.containsKey("RequestCardType")){
            //如果有cardType
            configJson.put("cardType",extraParam.getString("RequestCardType"));
        }
        configJson.put("bioType",bioType);
        configJson.put("token",vtoken);

        if(extraParam.containsKey("RequestTotalPagesNum")){
            configJson.put("totalPageNum",extraParam.getInt("RequestTotalPagesNum"));
        }
        if(extraParam.containsKey("RequestPage")){
            configJson.put("pageNum",extraParam.getInt("RequestPage"));
        }

        FalconTaskManager.getInstance().setContext(application);

        FalconTaskManager.getInstance().registerCallback(this);

        // scanMode defaults to 0 when absent; handleActivity may still change the mode based on
        // the IDCARD text.
        int ui = configJson.containsKey("scanMode")?configJson.getInteger("scanMode"):0;
        // The guide opens only if showGuidePage is still true, the config has showGuidePage equal
        // to 1, and guideUrl is present. For example, {"showGuidePage":1} without guideUrl goes
        // straight to capture.
        if(showGuidePage && configJson.containsKey("showGuidePage") && configJson.getInteger("showGuidePage").intValue() == 1
                && configJson.containsKey("guideUrl")){
            //需要使用webview显示引导页
            protocolConfig = cfg;
            String webviewUrl = configJson.getString("guideUrl");

            mStatisticsProcessor.write(RecordExtAction.RECORD_FC_ENTER_H5_PAGE);
            gotoWebview(webviewUrl);
        }
        else{
            // The enriched config is passed as text, so capture sees the added token, bioType and
            // page fields.
            FalconTaskManager.getInstance().handleActivity(ui, configJson.toString());;
        }
    }

    /**
     * The context and callback are registered before the page opens, so the page's return reaches
     * onResult.
     */
    private void gotoWebview(String url){
        Application application = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();

        FalconTaskManager.getInstance().setContext(application);
        FalconTaskManager.getInstance().registerCallback(this);

        IDFaceJumpController.getInstance().gotoH5GuidePage(this, url);
    }


    /**
     * 到底是跳回去bio，还是到下一个页面
     *
     * @param info
     * @return 0 表示原认证 1 表示已打开H5页面 2 表示 face
     */
    private int handleFaceBackInfo(String info) {
        // Order decides the result. A shown ID fill-back page wins first (1). Then certFace false
        // gives 0. Otherwise a face guide with a URL gives 1, and anything else gives 2. All three
        // boolean keys must be present, because getBoolean returns a Boolean that is unboxed; a
        // missing one ends in the catch with 0.
        int resultFlag = 0;
        if (!StringUtil.isNullorEmpty(info)) {
            try {
                JSONObject faceInfo = JSONObject.parseObject(info);
                boolean certFace = faceInfo.getBoolean("certFace");
                String faceGuideUrl = faceInfo.getString("faceGuideUrl");

                String idFillbackUrl = faceInfo.getString("idFillbackUrl");
                boolean showFaceGuide = faceInfo.getBoolean("showFaceGuide");
                boolean showIdFillback = faceInfo.getBoolean("showIdFillback");

                if (showIdFillback && !StringUtil.isNullorEmpty(idFillbackUrl)) {
                    mWebviewType = "idFillBackPage";
                    mRecordMap.put("pageType", mWebviewType);
                    mRecordExtService.write(RecordExtAction.RECORD_FC_ENTER_H5_PAGE, mRecordMap);
                    mRecordMap.remove("pageType");

                    gotoWebview(idFillbackUrl);
                    return 1;
                }

                if (!certFace) {
                    return resultFlag;
                }

                // Worked example: {"certFace":true,"showFaceGuide":false,"showIdFillback":false}
                // skips the fill-back branch and passes the certFace check, and here it gives 2,
                // meaning go to face directly.
                if (!showFaceGuide || StringUtil.isNullorEmpty(faceGuideUrl)) {
                    resultFlag = 2;
                } else {
                    // Unlike the other pages, entry to the face guide is not logged, but setting
                    // the type still makes onResult log its exit.
                    mWebviewType = "faceGuidPage";
                    gotoWebview(faceGuideUrl);
                    resultFlag = 1;
                }

            } catch (Exception e) {
                resultFlag = 0;
            }

        } else {
            resultFlag = 0;
        }
        return resultFlag;
    }

    /**
     * This expects mFcSpecialData to be non-null, since it reads fcToken from it. When
     * mBioAppDescription is null, mRecordMap stays null. Records are keyed by the bis token.
     */
    private void initRecordService(){
        mRecordExtService = mBioServiceManager.getBioService(RecordExtService.class);
        if(mBioAppDescription != null) {
            mRecordExtService.setUniqueID(mBioAppDescription.getBistoken());

            mRecordMap = new HashMap<String, String>();
            mRecordMap.put("fcToken",mFcSpecialData.getString("fcToken"));
            mFcSpecialData.getString("fcToken");
        }
    }

    /**
     * Maps FC fields to the older request keys: certType becomes RequestCardType, paperTotalPage
     * (0 if missing) becomes the total page count, and the model is always Shoot. No RequestPage
     * is set.
     */
    private Bundle parseBundle(JSONObject fcinfo) {
        Bundle bundle = new Bundle();
        bundle.putString("RequestCardType", fcinfo.getString("certType"));
        bundle.putInt(FalconCardServiceRequest.RequestTotalPagesNum, fcinfo.getIntValue("paperTotalPage"));
        bundle.putString("RequestModel", "Shoot");
        return bundle;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Without the description or the service manager no path can be set up, so the activity
        // closes at once.
        if(mBioAppDescription == null || mBioServiceManager == null){
            finish();

            return;
        }

        Map<String, String> extProperty = mBioAppDescription.getExtProperty();
        extraParam = new Bundle();
        // All three keys must be present. For example, pageNum "2", card_type "X" and
        // total_page_num "3" give RequestPage 2 and RequestTotalPagesNum 3. A non-numeric value
        // stops filling at that key.
        if(extProperty != null && extProperty.containsKey("pageNum") && extProperty.containsKey("card_type") && extProperty.containsKey("total_page_num")){
            try{
                extraParam.putInt("RequestPage", Integer.parseInt(extProperty.get("pageNum")));
                extraParam.putString("RequestCardType", extProperty.get("card_type"));
                extraParam.putInt("RequestTotalPagesNum",Integer.parseInt(extProperty.get("total_page_num")));
            }
            catch (Exception e){
                e.getMessage();
            }
        }
        mFcSpecialData = mBioAppDescription.getFcSpecialData();
        String cfg = mBioAppDescription.getCfg();
        // Set before the path is chosen, because gotoNewFalconVerify and onResult write through
        // it.
        mStatisticsProcessor = StatisticsProcessor.getInstance(getApplicationContext());
        // FC data takes precedence over the "modules" check on the config.
        if(mFcSpecialData != null){
            initRecordService();

            mRecordMap.put("param",mFcSpecialData.toString());
            mRecordExtService.write(RecordExtAction.RECORD_FC_ENTRY_CERT_SDK,mRecordMap);
            mRecordMap.remove("param");

            doFcWork(mFcSpecialData);
        }
        else if(checkHasNewProtocal(cfg)){
            gotoNewFalconVerify(cfg);
        }
        else{
            gotoFalconVerify(extraParam);
        }
    }

    /**
     * Each callback first logs the exit of any tracked H5 page. Responses with the jump flag are
     * routed: an ID exam return resumes capture, webview opens another page, handle-back-page
     * decides on face, and face exam sends a face result. Unknown flag values return without
     * closing. A response without the flag is final.
     */
    @Override
    public void onResult(JSONObject response) {
        new StringBuilder().append("response:").append(response.toString()).toString();

        if (!StringUtil.isNullorEmpty(mWebviewType)) {
            mRecordMap.put("pageType", mWebviewType);
            mRecordExtService.write(RecordExtAction.RECORD_FC_EXIT_H5_PAGE, mRecordMap);
            mRecordMap.remove("pageType");

            mWebviewType = "";
        }

        if (response != null && response.containsKey(IDFaceJumpController.FC_JUMP_GOTO_FLAG)) {
            if (IDFaceJumpController.FC_JUMP_GOTO_ID_EXAM.equals(response.getString(IDFaceJumpController.FC_JUMP_GOTO_FLAG))) {
                //从webview返回
                if (mFcSpecialData == null ) {
                    //新协议
                    showGuidePage = false;
                    mStatisticsProcessor.write(RecordExtAction.RECORD_FC_EXIT_H5_PAGE);
                    gotoNewFalconVerify(protocolConfig);
                } else {
                    //FC流程
                    extraParam = parseBundle(mFcSpecialData);
                    gotoFalconVerify(extraParam);
                }
                return;

            } else if(IDFaceJumpController.FC_JUMP_GOTO_WEBVIEW.equals(response.getString(IDFaceJumpController.FC_JUMP_GOTO_FLAG))) {
                //启动另一个webview
                String webviewUrl = response.getString("url");

                gotoWebview(webviewUrl);
                return;
            } else if (IDFaceJumpController.FC_JUMP_GOTO_HANDLE_BACK_PAGE.equals(response.getString(IDFaceJumpController.FC_JUMP_GOTO_FLAG))) {
                String info = response.getString(IDFaceJumpController.FC_JUMP_FACE_PARAMS);
                // Result 1 means a page was opened, and the activity waits for its next result.
                // Case 0 breaks out to the shared finish, while case 2 finishes and returns
                // itself.
                switch (handleFaceBackInfo(info)) {
                    case 0:
                        //认证结束
                        mRecordExtService.write(RecordExtAction.RECORD_FC_EXIT_CERT_SDK, mRecordMap);

                        mRecordMap.put("show_face", false);
                        mRecordExtService.write(RecordExtAction.RECORD_FC_CERT_CALL_BACK_BIS_SYSTEM, mRecordMap);
                        mRecordMap.remove("show_face");

                        doResponseToBio(response);
                        break;
                    case 2:
                        //去人脸
                        mRecordExtService.write(RecordExtAction.RECORD_FC_EXIT_CERT_SDK, mRecordMap);

                        mRecordMap.put("show_face", true);
                        mRecordExtService.write(RecordExtAction.RECORD_FC_CERT_CALL_BACK_BIS_SYSTEM, mRecordMap);
                        mRecordMap.remove("show_face");

                        // The added fc=face entry is the only difference in the sent ext map from
                        // case 0.
                        response.put("fc", "face");
                        doResponseToBio(response);
                        finish();
                        return;
                    default:
                        return;
                }
            } else if(IDFaceJumpController.FC_JUMP_GOTO_FACE_EXAM.equals(response.getString(IDFaceJumpController.FC_JUMP_GOTO_FLAG))){
                //跳转至人脸验证
                mRecordExtService.write(RecordExtAction.RECORD_FC_EXIT_CERT_SDK, mRecordMap);

                mRecordMap.put("show_face", true);
                mRecordExtService.write(RecordExtAction.RECORD_FC_CERT_CALL_BACK_BIS_SYSTEM, mRecordMap);
                mRecordMap.remove("show_face");

                // Same records and response as case 2, but it falls through to the shared finish
                // below.
                response.put("fc", "face");
                doResponseToBio(response);
            } else {
                return;
            }

        }else{
            //fc 单独识别
            if(mFcSpecialData != null){
                mRecordExtService.write(RecordExtAction.RECORD_FC_EXIT_CERT_SDK, mRecordMap);

                BioFragmentResponse bioFragmentResponse = new BioFragmentResponse();
                bioFragmentResponse.isSucess = false;
                bioFragmentResponse.errorCode = 202;
                sendResponse(bioFragmentResponse);
            }
            else{
                if (mStatisticsProcessor != null) {
                    mStatisticsProcessor.write(RecordExtAction.RECORD_FC_CERT_CALL_BACK_BIS_SYSTEM);
                }

                doResponseToBio(response);
            }

            if(mStatisticsProcessor != null){
                mStatisticsProcessor.write(RecordExtAction.RECORD_FC_EXIT_CERT_SDK);
                mStatisticsProcessor.release();
            }
        }

        // Reached after case 0, after the face exam branch and after the final-result branch.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
