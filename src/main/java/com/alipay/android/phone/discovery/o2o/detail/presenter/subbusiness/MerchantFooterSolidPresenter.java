/*
 * Controls a bottom-pinned widget fed by the response's payInfo block. preProcessDataInThread
 * finds the block's template, merges the response's shared block data into it and runs the
 * template resolver's prepare step. bindData then initializes the widget once and rebinds it with
 * that data, or hides it when there is nothing to show.
 */
package com.alipay.android.phone.discovery.o2o.detail.presenter.subbusiness;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicSolidWidget;
import com.alipay.mobilecsa.common.service.facade.model.Block;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateModel;

/**
 * 底部吸底
 */
public class MerchantFooterSolidPresenter {

    private DynamicSolidWidget widget;
    private boolean initialized = false;
    public TemplateModel templateModel;
    public Block payInfoBlock;

    public MerchantFooterSolidPresenter(DynamicSolidWidget widget) {
        this.widget = widget;
    }

    /**
     * The widget is shown only when isPushTplRendar is true and a payInfo block was prepared.
     * initView runs once per presenter, so a later template is not applied to an already
     * initialized widget.
     */
    public void bindData(boolean isPushTplRendar) {
        if (widget != null) {
            if (isPushTplRendar && payInfoBlock != null) {
                if (!initialized) {
                    widget.initView(templateModel);
                    initialized = true;
                }
                widget.rebind(payInfoBlock.data);
                widget.setVisibility(View.VISIBLE);  // 绑定支付组件
            } else {
                widget.setVisibility(View.GONE);
            }
        }
    }

    public void onDestroy() {
        // With the block cleared, any later bindData hides the widget.
        payInfoBlock = null;
    }

    //解析payInfo模块，提取模板数据
    public void preProcessDataInThread(MerchantMainResponse response) {
        // An early return before the template lookup leaves payInfoBlock and templateModel as they
        // were; a missing template clears both, and the first run leaves them null, so bindData
        // hides the widget.
        if (response == null || response.merchantShopInfo == null) return;
        if (response.payInfoBlock == null || widget == null) return;
        // The template is looked up by the block's templateId in the response's sub-template map.
        if (response._subTplModel.containsKey(response.payInfoBlock.templateId)) {
            templateModel = response._subTplModel.get(response.payInfoBlock.templateId);
        } else {
            templateModel = null;
        }
        if (templateModel == null) {  //模板拉取失败，不走独立模板路由分支流程
            payInfoBlock = null;
            return;
        }

        // Makes sure a data object exists to merge into. putAll lets shared keys overwrite block
        // keys with the same name.
        if (response.payInfoBlock.data == null) {
            response.payInfoBlock.data = new JSONObject();
        }
        //global share data
        ((JSONObject) response.payInfoBlock.data).putAll(response.blockShareData);
        // The response's block itself is kept, so bindData reads the merged and prepared data.
        payInfoBlock = response.payInfoBlock;
        if (templateModel != null) { //模板拉取成功, 驱动模板预处理
            //prepare data
            IResolver templateResolver = templateModel.getClassInstance(IResolver.class);
            // The marker key is present in the data only while prepare runs and is removed right
            // after it.
            if (templateResolver != null) {
                ((JSONObject) response.payInfoBlock.data).put("__prepareFooterSolidInWork__", true);
                templateResolver.prepare(null, response.payInfoBlock.data);
                ((JSONObject) response.payInfoBlock.data).remove("__prepareFooterSolidInWork__");
            }
        }
    }
}
