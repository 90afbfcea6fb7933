/*
 * Shows an error block at two thirds of the screen height for PageEmptyData items, styled the same
 * way as the merchant-failed block. The holder is its own click listener, uses the non-simple
 * error view, and re-applies the retry action on every bind. Tapping posts a
 * RouteMsgMerchantRequest carrying the label id from the most recent bind.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageEmptyData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgMerchantRequest;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public class PageEmptyDataDelegate extends DynamicDelegate {

    public PageEmptyDataDelegate(TemplateModel model, int priority) {
        super(model, priority);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return PageEmptyData.class;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> list, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        PageEmptyDataDelegate.PageEmptyHolder holder = (PageEmptyDataDelegate.PageEmptyHolder) viewHolder;
        PageEmptyData data = (PageEmptyData) list.get(position);
        if(holder != null && data != null){
            holder.refreshView(data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.kb_view_merchant_failed_node, viewGroup, false);
        // Multiplying before dividing keeps integer precision; for example, a 1920px screen gives
        // 1920*2/3 = 1280px.
        view.getLayoutParams().height = CommonUtils.getScreenHeight() * 2 / 3;
        return new PageEmptyDataDelegate.PageEmptyHolder(view);
    }

    /**
     * Implementing OnClickListener lets the holder pass itself as the action listener, both in the
     * constructor and in every refreshView.
     */
    static class PageEmptyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AUNetErrorView netErrorView;
        /**
         * Set true only by the overflow branch and never reset; afterwards, the network and
         * default branches clear the overflow subtitle.
         */
        boolean flowed = false;

        public PageEmptyHolder(View itemView) {
            super(itemView);
            netErrorView = (AUNetErrorView) itemView;
            netErrorView.setIsSimpleType(false);
            netErrorView.setTips("");
            netErrorView.setAction(itemView.getContext().getString(R.string.flow_try_again), this);
        }

        /**
         * Set only in refreshView, so a tap before the first bind posts a null label id.
         */
        private String retryLabelId;

        @Override
        public void onClick(View v) {
            RouteMsgMerchantRequest req = new RouteMsgMerchantRequest();
            req.setLabelId(retryLabelId);
            // The "refreshLorrezo" identifier separates this retry from the merchant-failed retry,
            // which posts the same request type without an identifier.
            req.setIdentifier("refreshLorrezo");
            RouteManager.getInstance().post(req);
        }


        public void refreshView(PageEmptyData data) {

            retryLabelId = data.mLabelId;
            // A positive resource id replaces mMessage on the data object itself, before the
            // branch that uses it.
            if(data.messageId > 0){
                data.mMessage = itemView.getResources().getString(data.messageId);
            }

            // Network errors show a fixed string regardless of mMessage.
            if(RpcExecutor.isNetworkException(data.errorCode)){
                netErrorView.resetNetErrorType(16);
                netErrorView.setTips(itemView.getResources().getString(R.string.flow_network_error));
                if(flowed) {
                    netErrorView.setSubTips("");
                }
            }else if(RpcExecutor.isOverflowException(data.errorCode)){
                // For an overflow code, an empty message falls back to the exceed-limit text, and
                // the limit subtitle is set.
                netErrorView.resetNetErrorType(19);
                if(TextUtils.isEmpty(data.mMessage)) {
                    data.mMessage = itemView.getResources().getString(R.string.kb_exceed_limit);
                }
                flowed = true;
                netErrorView.setTips(data.mMessage);
                netErrorView.setSubTips(itemView.getResources().getString(com.alipay.mobile.antui.R.string.limit_rpc_subtitle));
            }else{
                // Other codes fall back to the default network text when no message is given.
                netErrorView.resetNetErrorType(17);
                if(TextUtils.isEmpty(data.mMessage)) {
                    data.mMessage = itemView.getResources().getString(R.string.flow_network_default);
                }
                netErrorView.setTips(data.mMessage);
                if(flowed) {
                    netErrorView.setSubTips("");
                }
            }
            // Runs after whichever branch applied, setting the same retry label and listener again
            // on each bind.
            netErrorView.setAction(itemView.getContext().getString(R.string.flow_try_again), this);
        }
    }
}
