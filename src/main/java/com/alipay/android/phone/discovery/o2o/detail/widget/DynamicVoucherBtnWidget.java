/*
 * Shows a voucher claim button with a progress spinner in one of three looks: plain text (state
 * 0), a disabled sold-out button (state 1) or a clickable claim button (state 2). bindData reads
 * the voucher JSON and picks the state. A click in state 2 either opens a member-exclusive URL or
 * starts a claim through DiscountBo, whose callback shows the spinner and then moves to state 0 on
 * success, or to state 0 or 2 on failure. Optional BtnCallback, ApplyCallBack and
 * ReceiveSpmCallBack hooks let the host restyle the views, learn the outcome and take over click
 * logging. The context must be a BaseFragmentActivity.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.common.applydiscount.DiscountBo;
import com.alipay.android.phone.o2o.common.applydiscount.DiscountParam;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobilecsa.common.service.rpc.response.DiscountApplyResponse;

import java.util.HashMap;
import java.util.Map;

public class DynamicVoucherBtnWidget extends RelativeLayout {
    TextView btnView;
    ProgressBar progressBar;
    /**
     * The voucher JSON last passed to bindData; a successful claim writes hasUnused into this same
     * object.
     */
    JSONObject itemObject;
    String shopId;
    /**
     * 自动发券
     */
    boolean autoObtain;
    String itemId;
    boolean oversold;
    boolean hasUnused;
    String useDesc;
    private boolean stateFlag = false;
    /**
     * Text shown once the voucher is held: useDesc, or the generic success string when useDesc is
     * empty.
     */
    String mSuccessString;

    /**
     * 3dp top padding, applied only in state 0.
     */
    private int topPadding;
    /**
     * 56dp fixed width for states 1 and 2; state 0 switches the width back to WRAP_CONTENT.
     */
    private int buttonWidth;

    DiscountBo discountBo;
    BtnCallback btnCallback;
    ApplyCallBack applyCallBack;
    private ReceiveSpmCallBack receiveCallBack;
    String btnSpmId;

    /**
     * Changed by showSuccessToast; it governs only the success toast, not the failure toast.
     */
    boolean successToastEnabled = true;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    public DynamicVoucherBtnWidget(Context context) {
        super(context);
        initViews();
    }

    public DynamicVoucherBtnWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DynamicVoucherBtnWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.dynamic_voucher_btn_widget, this);
        btnView = (TextView) findViewById(R.id.btnView);
        progressBar = (ProgressBar) findViewById(R.id.progressView);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.detail_marketing_progree));
        topPadding = CommonUtils.dp2Px(3);
        buttonWidth = CommonUtils.dp2Px(56);
    }

    /**
     * Each branch applies its own default style first and only then calls the matching BtnCallback
     * method, so changes made by the host win; a state other than 0, 1 or 2 only sets the text.
     */
    final void setButtonState(int state, CharSequence text) {
        btnView.setText(text);
        if (state == 0) {
            btnView.setPadding(0, topPadding, 0, 0);
            btnView.setBackgroundResource(0);
            btnView.setTextColor(getResources().getColor(R.color.detail_desc));
            btnView.setGravity(Gravity.END);
            btnView.setEnabled(false);
            btnView.setOnClickListener(null);
            btnView.setClickable(false);

            // Layout params are replaced only when the width differs, which avoids requesting a
            // new layout on every bind.
            ViewGroup.LayoutParams lp = btnView.getLayoutParams();
            if (lp != null && lp.width != LayoutParams.WRAP_CONTENT) {
                lp.width = LayoutParams.WRAP_CONTENT;
                btnView.setLayoutParams(lp);
            }

            if (btnCallback != null) {
                btnCallback.btnText(btnView);
            }

            // The SPM tag is cleared in states 0 and 1 and set in state 2 only when btnSpmId is
            // non-empty.
            SpmMonitorWrap.clearViewSpmTag(btnView);
        } else if (state == 1) {
            btnView.setPadding(0, 0, 0, 0);
            btnView.setBackgroundResource(R.drawable.detail_marketing_button_soldout);
            btnView.setTextColor(getResources().getColor(R.color.grey_cc));
            btnView.setGravity(Gravity.CENTER);
            btnView.setEnabled(false);
            btnView.setOnClickListener(null);
            btnView.setClickable(false);

            ViewGroup.LayoutParams lp = btnView.getLayoutParams();
            if (lp != null && lp.width != buttonWidth) {
                lp.width = buttonWidth;
                btnView.setLayoutParams(lp);
            }
            if (btnCallback != null) {
                btnCallback.btnDisabled(btnView);
            }

            SpmMonitorWrap.clearViewSpmTag(btnView);
        } else if (state == 2) {
            btnView.setPadding(0, 0, 0, 0);
            btnView.setBackgroundResource(R.drawable.detail_marketing_button);
            btnView.setTextColor(getResources().getColor(R.color.detail_discount));
            btnView.setGravity(Gravity.CENTER);
            btnView.setEnabled(true);
            btnView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that CommonUtils.isFastClick reports as too close together are dropped,
                    // so one burst of taps starts one claim.
                    if (!CommonUtils.isFastClick()) {
                        onBtnClick();
                    }
                }
            });

            ViewGroup.LayoutParams lp = btnView.getLayoutParams();
            if (lp != null && lp.width != buttonWidth) {
                lp.width = buttonWidth;
                btnView.setLayoutParams(lp);
            }

            if (btnCallback != null) {
                btnCallback.btnNormal(btnView);
            }

            if (!TextUtils.isEmpty(btnSpmId)) {
                SpmMonitorWrap.setViewSpmTag(btnSpmId, btnView);
            }
        }
    }

    /**
     * Does nothing when no item is bound. The click is logged after either branch; a
     * ReceiveSpmCallBack, when set, replaces the built-in SPM click log.
     */
    private void onBtnClick() {
        if (itemObject != null) {

            // A member-exclusive voucher that has a URL opens that URL instead of claiming.
            if("MEMBER_EXCLUSIVE".equals(itemObject.getString("customType")) && !TextUtils.isEmpty(itemObject.getString("url"))) {
                AlipayUtils.executeUrl(itemObject.getString("url"));
            } else {
                DiscountParam param = new DiscountParam();
                param.shopId = shopId;
                param.itemId = itemId;
                param.isReadErrorAlert = false;
                param.bizMonitorPage = "MERCHANT_DISCOUNT";
                param.dtLogMonitor = itemObject.getString("_dtLogMonitor");
                // beforeRpc shows the spinner and disables the button; onSuccess and onFail hide
                // the spinner again and set the final state.
                param.callback = new DiscountBo.DiscountCallback<DiscountApplyResponse>() {
                    @Override
                    public void onSuccess(DiscountApplyResponse result) {
                        progressBar.setVisibility(GONE);
                        setButtonState(0, mSuccessString);
                        // With hasUnused set, a later bindData of the same object lands in state 0
                        // instead of showing the claim button again.
                        itemObject.put("hasUnused", true);
                        if (applyCallBack != null) {
                            applyCallBack.onSuccess(itemObject);
                        }

                        if (successToastEnabled)
                            ((BaseFragmentActivity) getContext()).toast(getResources().getString(R.string.detail_marketing_success), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void beforeRpc(boolean autoApply) {
                        // Blanking the text and disabling the button keep it from taking another
                        // tap while the request runs.
                        btnView.setText(" ");
                        progressBar.setVisibility(View.VISIBLE);
                        btnView.setEnabled(false);
                        btnView.setClickable(false);
                        if (btnCallback != null) {
                            btnCallback.progressView(progressBar);
                        }
                    }

                    @Override
                    public void onFail(boolean autoApply, String errorCode, boolean Logged, boolean errorAlerted) {
                        // The error code is toasted only when the failure was not already logged
                        // and the alert flag is set.
                        if (!Logged && errorAlerted) {
                            ((BaseFragmentActivity) getContext()).toast(errorCode, Toast.LENGTH_SHORT);
                        }
                        progressBar.setVisibility(GONE);
                        // An auto-claimed voucher falls back to the plain use-description text. A
                        // manual claim returns to the clickable claim button.
                        if (autoApply) {
                            //自动领取的券，领取失败隐藏按钮
                            setButtonState(0, useDesc);
                        } else {
                            setButtonState(2, getResources().getText(R.string.detail_marketing_receive));
                        }
                        if (applyCallBack != null) {
                            applyCallBack.onFail(itemObject, autoApply);
                        }
                    }

                    @Override
                    public void onCancelProtocol() {
                    }

                    @Override
                    public void afterRpc(boolean autoApply, DiscountApplyResponse response) {

                    }
                };
                getDiscountBo().doGetDiscount(param);
            }

            if (receiveCallBack != null) {
                receiveCallBack.behaviorClick(itemObject);
            } else if (!TextUtils.isEmpty(btnSpmId)) {
                Map<String, String> valueMap = new HashMap<String, String>();
                valueMap.put("shopid", shopId);
                valueMap.put("itemid", itemId);
                valueMap.put("passid", itemId);
                valueMap.put("exinfo", "VOUCHER");
                valueMap.put("title", "get");
                SpmMonitorWrap.behaviorClick(getContext(), btnSpmId, valueMap);
            }
        }
    }

    /**
     * Created on first use and reused for later claims; the cast requires a BaseFragmentActivity
     * context.
     */
    private DiscountBo getDiscountBo() {
        if (discountBo == null) {
            discountBo = new DiscountBo((BaseFragmentActivity) getContext());
        }
        return discountBo;
    }

    /**
     * Sold out and not held gives state 1 with useDesc; otherwise auto-obtain gives state 0 with
     * useDesc; otherwise held gives state 0 with the success text; else state 2. Example: oversold
     * true, hasUnused true, autoObtain false yields state 0 with mSuccessString. A null object is
     * stored but leaves the views unchanged.
     */
    public void bindData(JSONObject itemObject, String btnSpmId) {
        this.itemObject = itemObject;
        this.btnSpmId = btnSpmId;

        if(itemObject != null) {
            autoObtain = itemObject.containsKey("autoObtain") && itemObject.getBoolean("autoObtain");
            hasUnused = itemObject.containsKey("hasUnused") && itemObject.getBoolean("hasUnused");
            // getBooleanValue reads a missing key as false.
            oversold = itemObject.getBooleanValue("oversold");

            useDesc = itemObject.getString("useDesc");
            // _shopInfo must be present, because its shopId is read with no null check.
            shopId = itemObject.getJSONObject("_shopInfo").getString("shopId");
            itemId = itemObject.getString("mid");

            mSuccessString = TextUtils.isEmpty(useDesc) ? getResources().getString(R.string.detail_marketing_success) : useDesc;

            if (oversold && !hasUnused) {
                setButtonState(1, useDesc);
            } else {
                if (autoObtain) {
                    setButtonState(0, useDesc);
                } else {
                    if (hasUnused) {
                        setButtonState(0, mSuccessString);
                    } else {
                        setButtonState(2, getResources().getText(R.string.detail_marketing_receive));
                    }
                }
            }
        }
    }

    public JSONObject getItemObject() {
        return itemObject;
    }

    public void setBtnCallback(BtnCallback btnCallback) {
        this.btnCallback = btnCallback;
    }


    public void setOnApplyCallBack(ApplyCallBack applyCallBack)
    {
        this.applyCallBack = applyCallBack;

    }
    /**
     * When set, this replaces the built-in SPM click log in onBtnClick.
     */
    public void setOnReceiveCallBack(ReceiveSpmCallBack receiveCallBack) {
        this.receiveCallBack = receiveCallBack;
    }


    public interface BtnCallback {
        void progressView(ProgressBar progressView);
        void btnText(TextView btnView);
        void btnDisabled(TextView btnView);
        void btnNormal(TextView btnView);

    }
    public interface ApplyCallBack{
        public void onSuccess(JSONObject itemObject);
        public void onFail(JSONObject itemObject,boolean autoApply);
    }

    public interface ReceiveSpmCallBack {
        public void behaviorClick(JSONObject itemObject);
    }

    public void showSuccessToast(boolean showToast) {
        successToastEnabled = showToast;
    }
}
