/*
 * Loads the "my Q&A" list through RpcExecutor and hands the result to whichever of the two
 * fragment types built the presenter. request fills a MyQaListQueryReq and runs the executor;
 * model and executor are created on the first call and reused. The executor's result processor
 * counts a response as successful only if its block templates also check out and download, and it
 * stores them in templates and templateReady for onSuccess. Failures are logged, then offered to
 * the fragment; if the fragment does not take them, a warning with the model's result description
 * is shown.
 */
package com.alipay.android.phone.o2o.lifecircle.myquestion;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.kbcontent.prod.common.service.facade.request.qa.MyQaListQueryReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LcMyQuestionPresenter implements RpcExecutor.OnRpcRunnerListener {

    /**
     * Only one of fragment and lifeCircleFragment is set, chosen by the constructor; every branch
     * tests lifeCircleFragment first.
     */
    private LcMyQuestionFragment fragment;
    private LifeCircleMyQuestionFragment lifeCircleFragment;
    private LcMyQuestionModel model;
    private RpcExecutor executor;
    private Context context;
    private String tabId;
    /**
     * Saved on each request and passed on to the plain fragment's response and error handlers.
     */
    private boolean needRefresh;
    /**
     * Read only when the model is first created, so a change made after the first request does not
     * reach the existing model.
     */
    private boolean showFlowTipOnEmpty = true;

    public LcMyQuestionPresenter(LcMyQuestionFragment fragment) {
        this.fragment = fragment;
        context = fragment.getActivity();
    }

    public LcMyQuestionPresenter(LifeCircleMyQuestionFragment fragment) {
        this.lifeCircleFragment = fragment;
        context = lifeCircleFragment.getActivity();
    }

    /**
     * Logs the failure with the current tabId. It returns true when the fragment has handled the
     * error itself, and false when the caller should still show its own warning.
     */
    private boolean handleError(String code,String message){
		LifeCircleUtil.logBizError("MY_QUESTION", "BIZ_O2O_LC_MY_QUESTION_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_MY_QUESTION.value, code, message, "tabId", tabId);
    	if(lifeCircleFragment != null){
    		return lifeCircleFragment.handleErrorResult(code, message);
    	}
    	return fragment != null && fragment.handleErrorResult(needRefresh);
    }

    @Override
    public void onFailed(RpcExecutor executor, String code, String message, boolean validate) {
        if(!handleError(code, message)){
            if (model != null) {
                executor.getRpcUiProcessor().showWarn(model.getResultDesc(), "");
            }
        }
    }

    @Override
    public void onGwException(RpcExecutor executor, int code, String message) {
        // Gateway exceptions go only to the fragment, and no fallback warning is shown.
        handleError(String.valueOf(code), message);
    }

    /**
     * 由 blockTemplates 解析出的模板，随响应一起传给 fragment
     */
    Map<String,TemplateModel> templates;
    /**
     * Written by the result processor's isSuccess before onSuccess runs, so it reflects the latest
     * successful response.
     */
    boolean templateReady = false;

    @Override
    public void onSuccess(RpcExecutor executor, Object object, boolean converted) {
        // A response whose templates failed is turned into a failure with code "-1" and a generic
        // error string.
        if (templateReady) {
        	ContentListQueryResp res = (ContentListQueryResp) object;
            JSONArray tabs = (JSONArray) res.data.get("tabs");
        	JSONObject content = (JSONObject) res.data.get("tabContent");
        	// Defaults to false when the server omits the key.
        	boolean showMoreQa = res.data.containsKey("showMoreQa") ? (Boolean) res.data.get("showMoreQa") : false;
            // Only the life-circle fragment gets tabs and showMoreQa; the plain fragment gets the
            // content and the refresh flag.
            if (lifeCircleFragment != null) {
                lifeCircleFragment.handleResponse(tabs,content,templates,showMoreQa);
            }else{
                fragment.handleResponse(content, needRefresh, templates);
            }
        }else{
            onFailed(executor, "-1", context.getString(R.string.lc_my_common_error), false);
        }
    }

    public void request(boolean needRefrsh, String tabId,boolean needTabs,String syncQuestionIds,int hasShowNumber) {
        this.tabId = tabId;
        this.needRefresh = needRefrsh;
        MyQaListQueryReq req = new MyQaListQueryReq();
        // initLocationInfo returns the request object, which is reassigned.
        req = LifeCircleUtil.initLocationInfo(req);
        req.pageType = "myQA";
        req.systemType = "android";
        req.tabId = tabId;
        req.hasShowNumber = hasShowNumber;
        req.option = new HashMap<>();
        // The option map carries strings only, so needTabs travels as "true" or "false"; a null
        // syncQuestionIds is put as is.
        req.option.put("needTabs", String.valueOf(needTabs));
        req.option.put("syncQuestionIds", syncQuestionIds);
        // The model survives across calls; only its request is swapped.
        if (model == null) {
            model = new LcMyQuestionModel(showFlowTipOnEmpty);
        }
        model.setRequest(req);
        // Built once, so later calls rerun the same executor with the same listener and result
        // processor.
        if (executor == null) {
            if (lifeCircleFragment != null) {
                executor = new RpcExecutor(model, lifeCircleFragment);
            }else{
                executor = new RpcExecutor(model, fragment);
            }
            executor.setNeedThrowFlowLimit(false);
            executor.setListener(this);
            executor.setRpcResultProcessor(new BaseRpcResultProcessor() {
            	/**
                 * 判断是否成功，同时检查并下载模板
                 */
                @Override
                public boolean isSuccess(Object result) {
                    ContentListQueryResp res = (ContentListQueryResp)result;
                    if(res.success){
                        JSONObject blockTemplates = (JSONObject)res.data.get("blockTemplates");
                        // Replaces the template map on every successful response before the
                        // download check.
                        templates = LifeCircleUtil.getTemplateModelArray(blockTemplates);
                        List<TemplateModel> templateModels = new ArrayList<TemplateModel>();
                        templateModels.addAll(templates.values());
                        templateReady = LifeCircleUtil.checkAndDownloadTemplate(blockTemplates,templateModels, "LcMyQuestion",res.templateType);
                    }
                    // Either a server failure or a failed template check routes the call to
                    // onFailed.
                    return res.success && templateReady;
                }
            });
        }
        executor.run();
    }

    /** A reload with the tabs and no synced question ids (the first request's ids went with it). */
    public void request(boolean needRefrsh, String tabId) {
        // For example request(true, "t1") becomes request(true, "t1", true, null, 0).
        request(needRefrsh, tabId, true);
    }

    public void request(boolean needRefrsh, String tabId, boolean needTabs) {
        request(needRefrsh, tabId, needTabs, null, 0);
    }

    /** Drops an unwatched or deleted content from its tab's list; nothing is asked of the server. */
    public void requestChange(String tabId, String contentId) {
        // Only works when built with the life-circle fragment; with the plain fragment nothing
        // happens.
        LcMyQuestionFragment page = lifeCircleFragment == null ? null : lifeCircleFragment.getFragment(tabId);
        if (page != null) {
            page.removeContent(contentId);
        }
    }

    public void setShowFlowTipOnEmpty(boolean showFlowTipOnEmpty) {
        this.showFlowTipOnEmpty = showFlowTipOnEmpty;
    }
}
