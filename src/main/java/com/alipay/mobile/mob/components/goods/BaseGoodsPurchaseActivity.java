/*
 * Base screen for buying one goods item and paying for it through the phone cashier. onCreate
 * looks up the cashier service and lets the subclass set its layout before initViews finds the
 * widgets. It then parses the "bizData" extra as JSON into Goods and either fills the views or
 * shows an error dialog that closes the screen. The subclass performs the purchase when the next
 * button is pressed and passes the order result to startCashier. startCashier builds the cashier
 * order and destroys the hosting app once payment succeeds or fails.
 */
package com.alipay.mobile.mob.components.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.barcodeprod.biz.service.impl.gw.paipai.goods.GoodsBuyRes;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrderExp;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.phone.mob.res.ResourceIds;
import com.alipay.phone.mob.rpc.MobLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 购买页面基类
 */
public abstract class BaseGoodsPurchaseActivity extends BaseActivity {

	protected View nextButton;

    protected TextView priceView;

    protected TextView originalPriceView;

    protected TextView discountDescView;

    protected View discountSectionView;

    protected APTitleBar titleBar;

    protected APTableView productNameView;

    protected APTableView supplierNameView;

    protected Goods goods;

    /**
     * Set in onCreate before any view exists, so startCashier can rely on it.
     */
    private PhoneCashierServcie cashierService;

    protected final void startCashier(GoodsBuyRes buyResult) {
        if(buyResult != null) {

            // Disabled so that a second order cannot start while the cashier runs. This class
            // never re-enables it; the payment callbacks destroy the app instead.
            nextButton.setEnabled(false);

            PhoneCashierOrderExp order = new PhoneCashierOrderExp();
            order.setOrderNo(buyResult.tradeNo);
            order.setBizType(buyResult.bizType);
            order.setBizSubType(buyResult.subBizType);
            try {
                // bizcontext is round-tripped through JSONObject. If it is not valid JSON, the
                // error is logged and the order is booted without a bizcontext.
                JSONObject j = new JSONObject(buyResult.bizcontext);
                order.setBizcontext(j.toString());
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("[mob]" + "BaseGoodsPurchaseActivity", e.getMessage());
			}

            // Environment sent with every order: the current product version and three fixed
            // values.
            Map appenv = new HashMap<String, String>();
            appenv.put("version", AppInfo.getInstance().getmProductVersion());
            appenv.put("appid", "alipay");
            appenv.put("system", "android");
            order.setAppenv(appenv);


            cashierService.boot(order, new PhoneCashierCallback() {
				@Override
				public void onPaySuccess(PhoneCashierPaymentResult result) {
					MobLogger.logError("BaseGoodsPurchaseActivity", "onPaySuccess " + result);
					BaseGoodsPurchaseActivity.this.mApp.destroy(null);
				}

				@Override
				public void onPayFailed(PhoneCashierPaymentResult result) {
					MobLogger.logInfo("BaseGoodsPurchaseActivity", "onPayFailed " + result);

					// Every failure code except 6006 also opens another app before the destroy.
					// With code 6006, the app is only destroyed.
					if (result.getResultCode() != 6006) {
						try {
							AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000053", "20000003", null);
						} catch (AppLoadException e) {
							MobLogger.logError("MobUtilz", "goBill()", e);
						}
					}
					BaseGoodsPurchaseActivity.this.mApp.destroy(null);
				}

				@Override
				public void onInstallFailed() {
					MobLogger.logInfo("BaseGoodsPurchaseActivity", "onInstallFailed ");
				}
			});
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process get the
     * trade-status action.
     */
    protected static void sendTradeStatusBroadcast() {
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(new Intent("com.alipay.mobile.basebiz.TRADE_STATUS_CHANGED"));
    }

    /**
     * Must call setContentView. onCreate runs it before initViews, whose findViewById lookups need
     * the layout in place.
     */
    protected abstract void setupContent();

    /**
     * Overrides must call this first, because it assigns the fields they use. Product and supplier
     * names may wrap onto up to five lines each.
     */
    protected void initViews() {
        this.titleBar = ((APTitleBar)this.findViewById(ResourceIds.GoodsViewIds.goods_titlebar));
        this.titleBar.setBackButtonText(this.getString(ResourceIds.PaymentStringIds.scan_payee_alipay));

        this.productNameView = ((APTableView)this.findViewById(ResourceIds.GoodsViewIds.productNameTableView));
        this.productNameView.getRightTextView().setSingleLine(false);
        this.productNameView.getRightTextView().setMaxLines(5);

        this.supplierNameView = ((APTableView)this.findViewById(ResourceIds.GoodsViewIds.supplierNameTableView));
        this.supplierNameView.getRightTextView().setSingleLine(false);
        this.supplierNameView.getRightTextView().setMaxLines(5);

        this.nextButton = this.findViewById(ResourceIds.GoodsViewIds.nextBtn);
        this.priceView = ((TextView)this.findViewById(ResourceIds.GoodsViewIds.price));

        this.originalPriceView = ((TextView)this.findViewById(ResourceIds.GoodsViewIds.origPrice));
        this.discountDescView = ((TextView)this.findViewById(ResourceIds.GoodsViewIds.discountDesc));
        this.discountSectionView = this.findViewById(ResourceIds.GoodsViewIds.discountSection);

        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                BaseGoodsPurchaseActivity.this.performBuy();
            }
        });
    }

    /**
     * Needs a non-null goods; onCreate calls it only after parsing succeeds. An empty or null
     * originalPrice hides the whole discount section, so discountDesc appears only together with
     * an original price.
     */
    protected void bindGoods() {
        this.priceView.setText(this.goods.price);
        if(TextUtils.isEmpty(this.goods.originalPrice)) {
            this.discountSectionView.setVisibility(View.GONE);
        } else {
            this.discountSectionView.setVisibility(View.VISIBLE);
            this.originalPriceView.setText(this.goods.originalPrice);
            this.discountDescView.setText(this.goods.discountDesc);
        }

        this.productNameView.setRightText(this.goods.goodsName);
        this.supplierNameView.setRightText(this.goods.sellerName);
    }

    /**
     * Called from the next button's click listener that initViews sets up.
     */
    protected abstract void performBuy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MicroApplicationContext appContext = this.mApp.getMicroApplicationContext();
        this.cashierService = (PhoneCashierServcie) appContext.getExtServiceByInterface(PhoneCashierServcie.class.getName());

        this.setupContent();
        this.initViews();

        // A null parse result takes the error branch, which leaves every view unbound.
        String param = this.getIntent().getStringExtra("bizData");
        this.goods = JSON.parseObject(param, Goods.class);
        if(this.goods == null) {
            // The dialog's only button finishes the activity, so a screen without goods data
            // cannot go on to a purchase.
            this.alert("", this.getString(ResourceIds.PaymentStringIds.param_error), this.getText(ResourceIds.PaymentStringIds.confirm).toString(), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface d, int b) {
                    BaseGoodsPurchaseActivity.this.finish();
                }
            }, null, null);
        }else{
            this.bindGoods();
        }
    }

}
