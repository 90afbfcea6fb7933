/*
 * Renders the purchase-button row of the pass detail list. Its visibility depends on the static
 * PassDetailDelegate.enabled flag, and the detail callback decides the button's content. When the
 * flag is set as a holder is built, the holder registers a local broadcast receiver that hides the
 * button. Every receiver is collected in the public broadcastReceivers list, so other code can
 * reach each registered receiver.
 */
package telvilix.adapter2;

import telvilix.activity.O2OPassDetailActivity;
import telvilix.adapter.DetailAdapter;
import telvilix.model.PurchaseBtnModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUProgressBar;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseBtnDelegate extends AdapterDelegate {
    public PurchaseBtnDelegate(O2OPassDetailActivity O2OPassDetailActivity, DetailAdapter.DetailCallback detailCallback) {
        super(5);
        // Shared by all holders this delegate creates; each enabled holder adds its receiver here.
        this.broadcastReceivers = new ArrayList<>();
        this.activity = O2OPassDetailActivity;
        this.listener = detailCallback;
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    public final boolean isForViewType(Object obj, int i) {
        // Claims only PurchaseBtnModel entries; the model's contents are never read while binding.
        return ((List) obj).get(i) instanceof PurchaseBtnModel;
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    public final void onBindViewHolder(@NonNull Object obj, int i, @NonNull RecyclerView.ViewHolder viewHolder) {
        PurchaseBtnViewHolder purchaseBtnViewHolder = (PurchaseBtnViewHolder) viewHolder;
        // The listener fills the button only when canPurchase() is false and the delegate's enabled flag
        // is set. Otherwise the button is INVISIBLE (4), so it keeps its space in the row.
        if (!this.listener.canPurchase() && PassDetailDelegate.enabled) {
            this.listener.onPurchaseViewChanged(purchaseBtnViewHolder.wrapView, purchaseBtnViewHolder.textView, purchaseBtnViewHolder.progressBar);
        } else {
            purchaseBtnViewHolder.wrapView.setVisibility(4);
        }
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // A new holder is built per inflated cell, so the enabled check and receiver registration
        // in its constructor run once per cell, not on each bind.
        return new PurchaseBtnViewHolder(this.activity.getLayoutInflater().inflate(R.layout.o2o_kb_alipass_purchasebtn_cell, viewGroup, false));
    }

    public ArrayList<BroadcastReceiver> broadcastReceivers;
    private DetailAdapter.DetailCallback listener;
    public O2OPassDetailActivity activity;

    /**
     * Inner class, so it reaches the delegate's activity and receiver list.
     */
    private final class PurchaseBtnViewHolder extends RecyclerView.ViewHolder {
        private BroadcastReceiver receiver;
        AULinearLayout wrapView;
        AUProgressBar progressBar;
        TextView textView;

        public PurchaseBtnViewHolder(View view) {
            super(view);
            this.wrapView = (AULinearLayout) view.findViewById(R.id.btn_wrap);
            this.progressBar = (AUProgressBar) view.findViewById(R.id.btn_progress);
            this.textView = (TextView) view.findViewById(R.id.btn_text);
            // Read once here and read again on each bind: a holder built while the flag is off
            // stays hidden and never gets a receiver, even if the flag is later set.
            if (!PassDetailDelegate.enabled) {
                this.wrapView.setVisibility(4);
                return;
            }
            this.wrapView.setVisibility(0);
            if (this.receiver == null) {
                this.receiver = new BroadcastReceiver() {
                    @Override // android.content.BroadcastReceiver
                    public final void onReceive(Context context, Intent intent) {
                        if (PurchaseBtnViewHolder.this.wrapView != null) {
                            // INVISIBLE rather than GONE, so the row keeps its height when hidden.
                            PurchaseBtnViewHolder.this.wrapView.setVisibility(4);
                        }
                    }
                };
                // The field is fresh in this constructor, so each enabled holder creates and
                // records exactly one receiver.
                PurchaseBtnDelegate.this.broadcastReceivers.add(this.receiver);
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ALIPASS_BRODCAST_INVISIBLE_BTN");
            // Registered with the activity's LocalBroadcastManager, so only in-process broadcasts
            // with this action hide the button. One broadcast reaches every registered holder.
            LocalBroadcastManager.getInstance(PurchaseBtnDelegate.this.activity).registerReceiver(this.receiver, intentFilter);
        }
    }
}
