/*
 * Shows a used-result or refund-result page whose body is a template rendered from JSON passed in
 * the intent. onCreate reads the target extra to choose the title and link-phase names, then
 * parses resultData into the subclass's model class. If the model carries inline template JSON,
 * the template is downloaded; otherwise callback is called at once with failure. callback takes
 * the downloaded template or falls back to a template id, hides the title progress, binds the
 * model into a TemplateView and ends the render phase. Subclasses supply only the model class.
 */
package com.alipay.android.phone.o2o.purchase.resultPage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.performance.mainlink.LinkRecorder;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.selectshop.SelectShopFinishMsg;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.core.internal.TemplateDownloader;
import com.lorrezo.android.mist.core.internal.TemplateSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own download callback, so asyncDownloadTemplates reports back to callback
 * below.
 */
public abstract class O2oCommonResultPageActivity<T extends ResultPageModel> extends O2oBaseActivity implements TemplateDownloader.DownloadCallback {
    private String target = null;
    private boolean isUsedResult;

    public T mResultModel;
    private String loadPhaseName;
    private String renderPhaseName;
    /**
     * Shared by the download request and the local template check in callback; onCreate fills
     * templateType, bizCode, bundleName and packageName before either runs.
     */
    private Env mistEnv = new O2OEnv();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        target = intent.getStringExtra("target");
        // finish only schedules the close, so the rest of onCreate still runs, and an empty target
        // falls into the refund branch below.
        if (TextUtils.isEmpty(target)) finish();
        isUsedResult = TextUtils.equals(target, "usedResult");
        if (isUsedResult) {
            loadPhaseName = "COMMODITY_USED_RESULT_LOAD";
            renderPhaseName = "COMMODITY_USED_RESULT_RENDER";
        } else {
            loadPhaseName = "COMMODITY_REFUNDS_RESULT_LOAD";
            renderPhaseName = "COMMODITY_REFUNDS_RESULT_RENDER";
        }
        LinkRecorder.getInstance().startLinkPhase(this, "BUY_ONLINE", loadPhaseName);
        setContentView(R.layout.o2o_result_page);
        TextView titleTv = (TextView) findViewById(R.id.title);
        if (isUsedResult) {
            // Posted only for the used-result target, before the result data is parsed.
            RouteManager.getInstance().post(new SelectShopFinishMsg());
            titleTv.setText("使用结果");
        } else {
            titleTv.setText("退款结果");
        }
        // The load phase ends and the render phase starts right after parsing, so render time
        // covers template download and binding.
        mResultModel = JSON.parseObject(intent.getStringExtra("resultData"), getModelClass());
        LinkRecorder.getInstance().endLinkPhase(this, "BUY_ONLINE", loadPhaseName);
        LinkRecorder.getInstance().startLinkPhase(this, "BUY_ONLINE", renderPhaseName);
        // With no model there is nothing to bind, so the render phase is cancelled rather than
        // ended and the page keeps its default title.
        if (mResultModel == null) {
            LinkRecorder.getInstance().cancelLinkPhase(this, "BUY_ONLINE", renderPhaseName);
            return;
        }
        if (!TextUtils.isEmpty(mResultModel.title)) {
            titleTv.setText(mResultModel.title);
        }
        // Stays visible until callback hides it, which may be after an asynchronous download.
        findViewById(R.id.title_bar_progress).setVisibility(View.VISIBLE);
        // The model's templateType wins; an empty one falls back to DynamicDeployment.
        if (!TextUtils.isEmpty(mResultModel.templateType)) {
            mistEnv.put("templateType", mResultModel.templateType);
        } else {
            mistEnv.put("templateType", "DynamicDeployment");
        }
        mistEnv.bizCode = getModelClass().getSimpleName();
        mistEnv.bundleName = "android-phone-wallet-o2opurchase";
        mistEnv.packageName = "com.alipay.android.phone.o2o.purchase";

        // With inline JSON, callback arrives later from the downloader; without it, callback runs
        // synchronously with failure so the fallback template id is used.
        if (!TextUtils.isEmpty(mResultModel.templateJson)) {
            TemplateModel model = new TemplateModel(mResultModel.templateId, mResultModel.templateJson, null);
            List<TemplateModel> models = new ArrayList<>();
            models.add(model);
            TemplateSystem.asyncDownloadTemplates(mistEnv, models, this);
        } else {
            callback(false, null);
        }
    }

    @Override
    public void callback(boolean success, List<TemplateModel> models) {
        TemplateModel model;
        // Success with a null or empty list is handled like a failure.
        if (success && models != null && models.size() > 0) {
            model = models.get(0);
        } else {
            String templateId;
            // The model's own templateId is preferred; when it is empty, the fixed used-result id
            // is used, so a refund page without an id renders the used-result template.
            if (!TextUtils.isEmpty(mResultModel.templateId)) {
                templateId = mResultModel.templateId;
            } else {
                templateId = "LORREZO@used_result_page";
            }

            // The model has no JSON, so its body must come from templates found locally by id,
            // which is what the check below on the same env looks for.
            model = new TemplateModel(templateId, null, null);
            List<TemplateModel> templateModelList = new ArrayList<>();
            templateModelList.add(model);
            Map<String, TemplateStatus> result = new HashMap<>();
            result.put(mResultModel.templateId, TemplateStatus.EXIST);
            /* 检查本地是否配置模板 如果没有的话退款模板 则替代使用成功模板*/
            MistCore.getInstance().checkLocalTemplates(this, mistEnv, templateModelList);
        }
        // Null-checked because the view is looked up again here rather than kept from onCreate.
        View progressBarLy = findViewById(R.id.title_bar_progress);
        if (progressBarLy != null) {
            progressBarLy.setVisibility(View.GONE);
        }
        TemplateView templateView = new TemplateView(this);
        templateView.init(model);
        templateView.bind(mResultModel);
        ViewGroup container = (ViewGroup) findViewById(R.id.dynamic_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (container != null) {
            container.addView(templateView, params);
        }
        // Closes the render phase that onCreate started.
        LinkRecorder.getInstance().endLinkPhase(this, "BUY_ONLINE", renderPhaseName);
    }

    /**
     * Used both to parse resultData and, through its simple name, as the Mist bizCode.
     */
    public abstract Class<T> getModelClass();
}
