/*
 * Shows a list of cards and turns each item into a clickable CardItem view whose data is bound
 * from a PassListInfoDTO. A tap opens the card detail screen and marks the item as read, and a
 * long press is left to the subclass. A local broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and it removes an item whenever a delete or present action arrives
 * for its passId. doDeleteCard runs the delete RPC and, on success, sends the same DELETE
 * broadcast, so the item is removed through the receiver rather than directly.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.rpc.DeletePassRequest;
import com.alipay.mobile.alipassapp.ui.carddetail.v2.CardDetailActivity;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.CardItem;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.widget.SimpleToast;

/**
 * 卡券列表基类
 */
public abstract class BaseCardListActivity extends BaseOffersListActivity {
    private AppLogger mLogger = AppLogger.getLogger(BaseCardListActivity.class);

    /**
     * Listens for the three actions that registerDataChangListener adds to its filter, and calls
     * doDeleteItem only when both the passId extra and the action are non-empty.
     */
    private BroadcastReceiver mDataChangeListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mLogger.debug("onReceive:###");
            // A broadcast without extras carries no passId, so there is nothing to remove.
            if (intent == null || intent.getExtras() == null) {
                return;
            }
            String passId = intent.getExtras().getString("passId");
            String action = intent.getAction();
            mLogger.debug("PassId = " + passId + ",action = " + action);
            if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(action)) {
                return;
            }
            // Both present actions are handled exactly like a delete, because a card that has been
            // given away leaves this list.
            if ("com.eg.android.AlipayGphone.alipass.action.DELETE".equals(action)
                  || "com.eg.android.AlipayGphone.alipass.action.NEWPRESENT".equals(action)
                  || "com.eg.android.AlipayGphone.alipass.action.PRESENT".equals(action)) {
                doDeleteItem(passId);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens once per instance here and is paired with the unregister in
        // onDestroy.
        registerDataChangListener();
    }

    @Override
    RecyclerView.ViewHolder onCreateContent(final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The root of view_v2_card_item must be a CardItem, or this cast throws
        // ClassCastException.
        final CardItem cardItem = (CardItem) inflater.inflate(R.layout.view_v2_card_item, parent, false);
        return new CardViewHolder(cardItem);
    }

    @Override
    void onBindContent(RecyclerView.ViewHolder holder, final PassListInfoDTO dto, final int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        // The second argument is true only when the subclass reports "PAST", as
        // ExpiredCardListActivity does, so the same item view renders in expired mode there.
        cardViewHolder.cardItem.bindData(dto, "PAST".equals(getTimeStatus()));
        bindClickListener(dto, cardViewHolder, position);
    }

    private void bindClickListener(final PassListInfoDTO dto, CardViewHolder cardViewHolder, final int position) {
        cardViewHolder.cardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps arriving within the isFastClick window are dropped, so the detail
                // screen is not opened twice.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                ListSpmTracker.setSpmWithIds(v, getItemOnClickSpmId(), BaseCardListActivity.this, dto.passId, dto.belongSet,
                      position);
                // A null isNearData is passed as false.
                headToCardDetailActivity(dto.isNearData == null ? false : dto.isNearData.booleanValue(),
                      BaseCardListActivity.this, dto.passId);
                //change local status to readed
                if (!dto.isRead) {
                    // The flag is changed on the shared DTO before the refresh, so the re-bound
                    // item shows as read; the guard means the READ broadcast is sent only on the
                    // first tap.
                    dto.isRead = true;
                    notifyDataChanged();
                    //send broadcast
                    AlipassHelper.sendPassBroadcast(BaseCardListActivity.this,
                          "com.eg.android.AlipayGphone.alipass.action.READ", dto.passId);
                }
            }
        });
        cardViewHolder.cardItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The subclass's return value becomes the long-click result; both subclasses shown
                // return true, consuming the press even when no dialog is shown.
                return onItemLongClick(v, dto);
            }
        });
    }

    protected abstract boolean onItemLongClick(View view, PassListInfoDTO dto);

    protected abstract String getItemOnClickSpmId();

    /**
     * The pass id is sent under the extra key "p", which is the key CardDetailActivity is given
     * here for it.
     */
    public static void headToCardDetailActivity(boolean isNearData, Context context, String passId) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("p", passId);
        intent.putExtra(CardDetailActivity.isNearDataKey, isNearData);
        AlipayUtils.startActivity(intent);
    }

    /**
     * Same as headToCardDetailActivity with isNearData fixed to false, plus belongSet under "b"
     * and the appId.
     */
    public static void headToCardDetailActivityYl(Context context, String passId, String belongSet, String appId) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("p", passId);
        intent.putExtra(CardDetailActivity.isNearDataKey, false);
        intent.putExtra("b", belongSet);
        intent.putExtra("appId", appId);
        AlipayUtils.startActivity(intent);
    }

    private void registerDataChangListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.DELETE");
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.NEWPRESENT");
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.PRESENT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mDataChangeListener, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate, or the receiver would still be held by
        // LocalBroadcastManager after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDataChangeListener);
    }

    private final class CardViewHolder extends RecyclerView.ViewHolder {
        public CardItem cardItem;

        public CardViewHolder(CardItem itemView) {
            super(itemView);
            this.cardItem = itemView;
        }
    }

    /**
     * The loading shown is cancelable and uses the "deleting" text; the RpcExecutor is tied to the
     * given activity rather than to this one.
     */
    public void doDeleteCard(final Activity activity, final String passId, String belongSet) {
        final DeletePassRequest request = new DeletePassRequest(passId, LoadingMode.CANCELABLE_LOADING, activity.getString(R.string.alipass_detail_deleting));
        RpcExecutor<Object> rpcExecutor = new RpcExecutor(request, activity);
        rpcExecutor.setListener(new RpcResultHandler() {
            @Override
            public void onGwException(RpcExecutor executor, int gwExceptionCode, String gwErrorMessage) {

            }

            @Override
            public void onFailedDetail(RpcExecutor executor, String errorCode, String errorMessage) {
                // The server's error message is shown as-is in a long toast.
                SimpleToast.makeToast(activity, 0, errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccessResult(Object result) {
                SimpleToast.makeToast(activity, 0, getString(R.string.kb_detail_del_success), Toast.LENGTH_LONG).show();
                // Removal from the list happens when this broadcast reaches mDataChangeListener,
                // in this activity and in any other list that is still registered.
                AlipassHelper.sendPassBroadcast(activity, "com.eg.android.AlipayGphone.alipass.action.DELETE", passId);
            }
        });
        rpcExecutor.run();
        // Called right after run() is issued, not in onSuccessResult, so it does not depend on the
        // RPC's outcome.
        ListSpmTracker.trackGroupPass(passId, belongSet, activity, "card");
    }
}
