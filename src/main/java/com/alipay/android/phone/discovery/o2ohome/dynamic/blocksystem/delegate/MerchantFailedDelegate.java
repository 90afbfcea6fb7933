/*
 * Shows a full-height network-error block in the list for MerchantFailedData items and lets the
 * user retry. onCreateViewHolder inflates the error layout and sizes it from the screen height.
 * onBindViewHolder casts the item and hands it to the holder, which picks one of three error
 * styles from the error code. Tapping the action posts a RouteMsgMerchantRequest carrying the
 * label id from the most recent bind.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.MerchantFailedData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.guess.GuessULikeActivity;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgMerchantRequest;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public class MerchantFailedDelegate extends DynamicDelegate{

    public MerchantFailedDelegate(TemplateModel model, int priority) {
        super(model, priority);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return MerchantFailedData.class;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> list, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        MerchantFailedHolder holder = (MerchantFailedHolder) viewHolder;
        MerchantFailedData data = (MerchantFailedData) list.get(position);
        if(holder != null && data != null){
            holder.refreshView(data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.kb_view_merchant_failed_node, viewGroup, false);
        // Height is screen height minus 90dp inside GuessULikeActivity and minus 135dp elsewhere;
        // for example, a 2000px screen at density 3 gives 2000-270=1730px or 2000-405=1595px.
        if(view.getContext() instanceof GuessULikeActivity){
            view.getLayoutParams().height = CommonUtils.getScreenHeight() - CommonUtils.dp2Px(90f);
        }else {
            view.getLayoutParams().height = CommonUtils.getScreenHeight() - CommonUtils.dp2Px(135f);
        }
        return new MerchantFailedHolder(view);
    }

    static class MerchantFailedHolder extends RecyclerView.ViewHolder{
        AUNetErrorView netErrorView;
        /**
         * Set true only by the overflow branch and never reset, so once a holder has shown an
         * overflow error, the network and default branches clear the subtitle that branch left
         * behind.
         */
        boolean flowed = false;
        /**
         * Written on every bind and read when the action is tapped, so a recycled holder retries
         * with its current item's label; it is null before the first bind.
         */
        private String retryLabelId;

        public MerchantFailedHolder(View itemView) {
            super(itemView);
            netErrorView = (AUNetErrorView) itemView;
            // A single listener is built per holder, and it reads retryLabelId at click time
            // rather than capturing it here.
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteMsgMerchantRequest request = new RouteMsgMerchantRequest();
                    request.setLabelId(retryLabelId);
                    RouteManager.getInstance().post(request);
                }
            };
            // Tips start empty and are filled in by refreshView on the first bind.
            netErrorView.setIsSimpleType(true);
            netErrorView.setTips("");
            netErrorView.setAction(itemView.getContext().getString(R.string.flow_try_again), onClickListener);
        }


        public void refreshView(MerchantFailedData data) {

            retryLabelId = data.mLabelId;
            // A positive resource id overrides any message text already on the data, and the
            // resolved string is written back into the data object.
            if(data.messageId > 0){
                data.mMessage = itemView.getResources().getString(data.messageId);
            }

            // Network errors take precedence and show a fixed string, ignoring mMessage.
            if(RpcExecutor.isNetworkException(data.errorCode)){
                netErrorView.resetNetErrorType(16);
                netErrorView.setTips(itemView.getResources().getString(R.string.flow_network_error));
                if(flowed) {
                    netErrorView.setSubTips("");
                }
            }else if(RpcExecutor.isOverflowException(data.errorCode)){
                netErrorView.resetNetErrorType(19);
                if(TextUtils.isEmpty(data.mMessage)) {
                    data.mMessage = itemView.getResources().getString(R.string.kb_exceed_limit);
                }
                flowed = true;
                netErrorView.setTips(data.mMessage);
                netErrorView.setSubTips(itemView.getResources().getString(com.alipay.mobile.antui.R.string.limit_rpc_subtitle));
            }else{
                // Any other code uses its own message, falling back to the default network text
                // when that message is empty.
                netErrorView.resetNetErrorType(17);
                if(TextUtils.isEmpty(data.mMessage)) {
                    data.mMessage = itemView.getResources().getString(R.string.flow_network_default);
                }
                netErrorView.setTips(data.mMessage);
                if(flowed) {
                    netErrorView.setSubTips("");
                }
            }
        }
    }
}
