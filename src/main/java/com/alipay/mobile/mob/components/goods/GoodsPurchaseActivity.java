/*
 * Purchase screen for a goods item, built on the base purchase flow. It supplies the layout and
 * labels the title bar and the two table rows. When the next button is pressed, it sends a buy
 * request for the goods code through the RPC facade on an AsyncTask. PurchaseTask links the
 * RpcTask2 callbacks to this activity: it sends the request, then broadcasts a trade-status change
 * and hands the response to startCashier.
 */
package com.alipay.mobile.mob.components.goods;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.barcodeprod.biz.service.impl.gw.paipai.goods.GoodsBuyReq;
import com.alipay.barcodeprod.biz.service.impl.gw.paipai.goods.GoodsBuyRes;
import com.alipay.barcodeprod.biz.service.impl.gw.paipai.goods.PaiGoodsFacade;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.phone.mob.res.ResourceIds;
import com.alipay.phone.mob.rpc.BehaviourLogger;
import com.alipay.phone.mob.rpc.RpcTask2;

/**
 * @Description: 购买页面
 */
public class GoodsPurchaseActivity extends BaseGoodsPurchaseActivity {

    /**
     * Created at the end of onCreate. performBuy reuses it for every click but gives it a new
     * async task each time.
     */
    private PurchaseTask purchaseTask;

    private PaiGoodsFacade goodsFacade;

    @Override
    protected final void setupContent() {
        this.setContentView(ResourceIds.PurchaseFormIds.goods_purchase_form);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.originalPriceView = ((TextView)this.findViewById(ResourceIds.GoodsViewIds.origPrice));
        this.discountDescView = ((TextView)this.findViewById(ResourceIds.GoodsViewIds.discountDesc));
        this.discountSectionView = this.findViewById(ResourceIds.GoodsViewIds.discountSection);

        // Enabled at start; startCashier disables it once a buy result comes back.
        this.nextButton.setEnabled(true);
    }

    @Override
    protected final void performBuy() {
        GoodsBuyReq req = new GoodsBuyReq();
        req.goodscode = this.goods.goodsCode;

        this.purchaseTask.progressSuppressed = false;
        // A new RpcAsyncTask is built on each click, because an AsyncTask instance can be executed
        // only once.
        this.purchaseTask.asyncTask = this.purchaseTask.new RpcAsyncTask((byte) 0);
        // From Honeycomb on, plain execute runs tasks one at a time on a single thread. The
        // thread-pool executor keeps this request from waiting behind other queued tasks.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.purchaseTask.asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
        }else{
            this.purchaseTask.asyncTask.execute(req);
        }
    }

    @Override
    protected final void bindGoods() {
        super.bindGoods();
        // Repeats the base class's discount-section rule: an empty or null originalPrice hides the
        // section.
        if(TextUtils.isEmpty(this.goods.originalPrice)) {
            this.discountSectionView.setVisibility(View.GONE);
        } else {
            this.discountSectionView.setVisibility(View.VISIBLE);
            this.originalPriceView.setText(this.goods.originalPrice);
            this.discountDescView.setText(this.goods.discountDesc);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after the superclass has handled the back press.
        BehaviourLogger.logBehaviour(this, BehaviourIdEnum.CLICKED, null, "GoodsPurchaseActivity", "backIcon");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These views exist by now, because super.onCreate has already run setupContent and
        // initViews.
        this.titleBar.setTitleText(this.getString(ResourceIds.PaymentStringIds.goods_title));
        this.titleBar.setGenericButtonVisiable(false);

        this.supplierNameView.setType(18);
        this.supplierNameView.setArrowImageVisibility(View.GONE);
        this.supplierNameView.setLeftText(this.getString(ResourceIds.PaymentStringIds.beneficiary_party));

        this.productNameView.setType(17);
        this.productNameView.setArrowImageVisibility(View.GONE);
        this.productNameView.setLeftText(this.getString(ResourceIds.PaymentStringIds.goods_name));

        // The facade proxy is stored so that PurchaseTask.sendRequest can call buy with each
        // request.
        RpcService rpcService = (RpcService) this.mApp.getServiceByInterface(RpcService.class.getName());
        this.goodsFacade = rpcService.getRpcProxy(PaiGoodsFacade.class);

        this.purchaseTask = this.new PurchaseTask();
        BehaviourLogger.logBehaviour(this, BehaviourIdEnum.OPENPAGE, "GoodsPurchaseActivity", null, null);
    }

    /**
     * Inner class so its callbacks can reach the activity's facade and startCashier.
     */
    private final class PurchaseTask extends RpcTask2 {
        @Override
        public final Activity getActivity() {
            return GoodsPurchaseActivity.this;
        }

        @Override
        public final Object sendRequest(Object req) {
            // The cast relies on performBuy always passing a GoodsBuyReq to the task.
            GoodsBuyReq request = (GoodsBuyReq) req;
            return GoodsPurchaseActivity.this.goodsFacade.buy(request);
        }

        @Override
        public final void onResult(Object result) {
            GoodsBuyRes buyResult = (GoodsBuyRes) result;
            // The broadcast goes out even when the result is null, in which case startCashier does
            // nothing.
            GoodsPurchaseActivity.sendTradeStatusBroadcast();
            GoodsPurchaseActivity.this.startCashier(buyResult);
        }
    }
}
