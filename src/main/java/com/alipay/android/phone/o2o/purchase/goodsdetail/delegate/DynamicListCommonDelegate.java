/*
 * Adapter delegate for generic dynamic list blocks. Each instance serves rows whose unique key
 * equals the block's key plus a suffix. The key is built from the inherited model and the suffix,
 * and rows match when they are DynamicListCommonModel instances carrying that key. A new widget is
 * set up from the same model and suffix, and each bind passes the row's templateData to its
 * rebind.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.purchase.goodsdetail.model.BaseDelegateData;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.DynamicListCommonModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.widget.DynamicListCommonWidget;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * 具体的子block实现类
 *
 */
public class DynamicListCommonDelegate extends AbstractBlockDelegate {

    /**
     * Tells apart delegates that share one block model; it is part of both the template key and
     * the widget setup.
     */
    private String keySuffix;

    public DynamicListCommonDelegate(String keySuffix, TemplateModel templateModel, int minVersion) {
        super(templateModel, minVersion);
        this.keySuffix = keySuffix;
    }

    @Override
    public String getTemplateKey() {
        // Block key K and suffix s give K@s.
        return model.getBlockUniqueKey() + "@" + keySuffix;
    }

    @Override
    public Class<? extends BaseDelegateData> getVerifiedClass() { // 这个需要返回一个DelegateData的class
        return DynamicListCommonModel.class;
    }

    @Override
    public boolean isForViewType(List<IDelegateData> datas, int viewType) {
        // The second argument is used as an index into the list, not compared as a type code.
        IDelegateData data = datas.get(viewType); // 获取对应的数据
        // 判断逻辑很简单：判断数据强转是否成功，并且判断它的mKey
        return this.getVerifiedClass().isInstance(data) && this.getTemplateKey().equals(data.uniqueKey());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        DynamicListCommonWidget widget = new DynamicListCommonWidget(parent.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The widget is set up once per holder; later binds only rebind data.
        widget.initView(model, keySuffix);
        widget.setLayoutParams(params);
        widget.setVisibility(View.VISIBLE);

        return new ListHeaderViewHolder(widget);
    }

    // 负责把数据和UI绑定的ViewHolder
    public static class ListHeaderViewHolder extends DetailViewHolder<DynamicListCommonModel> {
        DynamicListCommonWidget widget;

        public ListHeaderViewHolder(DynamicListCommonWidget widget) {
            super(widget);
            this.widget = widget;
        }

        @Override
        protected void bindData(DynamicListCommonModel data) {
            widget.rebind(data.templateData);
        }
    }

}
