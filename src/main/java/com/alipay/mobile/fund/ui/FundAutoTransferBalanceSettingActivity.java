/*
 * Drives a settings page with a switch that turns automatic balance transfer-in on or off.
 * setUpViews wires the title bar, the input limit, the agreement link text, the listeners and a
 * local broadcast receiver. showQueryResult renders a FundAutoTransferInSetQueryResultPB: it fills
 * in the tips, the agreement links and the institution line, then hands the switch state to
 * showToggleButton3. showToggleButton3 alone shows or hides the amount input, warning, super tip,
 * link and confirm button, and when asked it sends the new state through submitToggleState. The
 * state shared across these calls is superTag, superTip and the two parallel agreement lists.
 */
package com.alipay.mobile.fund.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.androidannotations.annotations.AlipayMicroService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APAbsTableView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.fund.biz.FundRpcFactory;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobile.fund.util.FundConstant;
import com.alipay.mobile.fund.util.FundSignUtil;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobile.fund.util.ResourcesUtil;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundTransferInManager;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.pb2.FundAutoTransInManager;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.ContractItemPB;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInSetQueryResultPB;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金余额自动转入设置
 */
@EActivity(resName = "fund_auto_transfer_balance_setting")
public class FundAutoTransferBalanceSettingActivity extends FundBaseActivity {

    static final String TAG = FundAutoTransferBalanceSettingActivity.class.getSimpleName();

    @ViewById(resName = "action_bar")
    protected APTitleBar titleBar;

    @ViewById(resName = "fund_transfer_autoswitch")
    protected APRadioTableView autoSwitch;

    @ViewById(resName = "fund_autoswitch_warn")
    protected TextView warnText;
    
    @ViewById(resName = "fund_super_transfer_tip")
    protected TextView superTipView;

    @ViewById(resName = "fund_transfer_auto_link")
    protected TextView autoLink;

    @ViewById(resName = "fund_transfer_leftamount")
    protected APInputBox leftAmountInput;
    
    @ViewById
    Button confirmButton;
    
    @ViewById
    public TextView balanceTipView;
    
    @ViewById
    ImageView instLogo;

    @ViewById
    APTextView instServiceDest;
    
    @AlipayMicroService
	MultimediaImageService imageService;
    
    /**
     * Both managers are assigned in onCreate from FundRpcFactory.
     */
    FundTransferInManager transferInManager;
    
    FundAutoTransInManager autoTransInManager;

    /**
     * This runner stays null until setUpViews builds and starts it; submitToggleState creates its
     * own runner instead of using this one.
     */
    RpcRunner rpcRunner = null;

    /**
     * The two lists are parallel: index i of agreementUrls pairs with index i of agreementNames,
     * and showQueryResult only ever appends to both together.
     */
    private ArrayList<String> agreementUrls = new ArrayList<String>();
    private ArrayList<String> agreementNames = new ArrayList<String>();
    
    private String balanceTransferTip;
    
    /**
     * superTag comes from the query result, with null read as false. When it is true, an enabled
     * switch shows the super tip in place of the amount input.
     */
    private boolean superTag ;
    private String superTip;
    
    /**
     * Both the switch listener and the broadcast receiver are created at field initialisation with
     * this page as argument, before any view is bound.
     */
    APAbsTableView.OnSwitchListener switchListener =  new PaymentCallbackAdapter(this);

    private BroadcastReceiver balanceReceiver = new ConnectionBssidClosure(this);

    @AfterViews
    protected final void setUpViews() {
        this.titleBar.setTitleText(this.getString(R.string.fund_auto_transfer_balance));
        this.titleBar.setBackButtonListener(new BalanceSettingCloseListener(this));
        this.leftAmountInput.getEtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        this.leftAmountInput.setInputName(this.getString(R.string.fund_left_amount_title));
        
        // The loading indicator can be cancelled and showFlowTipOnEmpty is on; the runner is
        // started right away, once per setUpViews call.
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        config.showFlowTipOnEmpty = true;
        
        rpcRunner = new RpcRunner(config, new ErrorDialogClickListener(this), new ToastRunnable(this, this));
        rpcRunner.start();

        // 设置协议
         String view = ResourcesUtil.getString(R.string.fund_transfer_in_auto_agreement_view);
         String agreement = ResourcesUtil.getString(R.string.fund_transfer_in_auto_agreement_agreement_name);
         // The link text is the view string in dark grey (51,51,51) followed by the agreement name
         // in blue (0,124,202). showQueryResult later passes this same TextView to FundSignUtil.a.
         SpannableString viewSS = new SpannableString(view);
         viewSS.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, view.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
         SpannableString agreementSS = new SpannableString(agreement);
         agreementSS.setSpan(new ForegroundColorSpan(Color.rgb(0, 124, 202)), 0, agreement.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
         
         SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();  
         mSpannableStringBuilder.append(viewSS);  
         mSpannableStringBuilder.append(agreementSS);  
        this.autoLink.setText(mSpannableStringBuilder);

        this.leftAmountInput.addTextChangedListener(new BalanceInputWatcher(this));
        this.autoSwitch.setOnSwitchListener(this.switchListener);

        this.confirmButton.setOnClickListener(new ConnectionBssidCompareClosure(this));

        // The receiver listens for both actions on the local broadcast manager; the matching
        // unregister is in onDestroy.
        IntentFilter filter = new IntentFilter("NEBULANOTIFY_APFundNeedReloadNotification");
        filter.addAction("NEBULANOTIFY_fisignweb_antbank_binded");
        LocalBroadcastManager.getInstance(this).registerReceiver(balanceReceiver, filter);

    }

    protected final void showQueryResult(FundAutoTransferInSetQueryResultPB info) {
        if (info == null) {
            return;
        }
        
        // The tip text is the FundCommonUtil.a result for extraInfo and the key
        // balanceTransferTip; an empty value hides the tip view.
        balanceTransferTip = FundCommonUtil.a(info.extraInfo, "balanceTransferTip");
        if (!TextUtils.isEmpty(balanceTransferTip)) {
        	balanceTipView.setVisibility(View.VISIBLE);
        	balanceTipView.setText(balanceTransferTip);
        } else {
        	balanceTipView.setVisibility(View.GONE);
        }
        
        // 解析自动转入协议
        List<ContractItemPB> contractItemList = info.contractItemList;
        // With no contract items, two built-in agreements are used. Otherwise only items with both
        // a display name and a URL are kept, which keeps the two lists aligned. The lists are not
        // cleared first, so a second call appends after the first call's entries.
        if (contractItemList == null || contractItemList.size() == 0) {
            agreementUrls.add("https://fund.example/bank/index.htm?page=YEBZDZR");
            agreementUrls.add("https://fund.example/bank/index.htm?page=THSGXY");
            agreementNames.add(getString(R.string.fund_transfer_in_auto_agreement_alipay));
            agreementNames.add(getString(R.string.fund_transfer_in_auto_agreement_tianhong));
        } else {
            for (ContractItemPB contractItemPB : contractItemList) {
                if (!TextUtils.isEmpty(contractItemPB.displayName)
                        && !TextUtils.isEmpty(contractItemPB.url)) {
                    agreementUrls.add(contractItemPB.url);
                    agreementNames.add(contractItemPB.displayName);
                }
            }
        }
        
        // Both arrays are taken after all appends, so urlArr[i] and nameArr[i] describe the same
        // agreement.
        String urlArr[] = agreementUrls.toArray(new String[agreementUrls.size()]);
        String nameArr[] = agreementNames.toArray(new String[agreementNames.size()]);
        FundSignUtil.a(autoLink, this, urlArr, nameArr, new UpdateDialogClickListener(this));
        
        // Without fundAutoTransferInSet, the switch, the super tip and superTag stay as they were.
        if (null != info.fundAutoTransferInSet) {
        	this.superTip = info.fundAutoTransferInSet.superTip;
        	LoggerFactory.getTraceLogger().debug(TAG, "super showView()>>> superTip="+this.superTip +" status="+ info.fundAutoTransferInSet.status);
        	// This is true exactly when superTip is non-empty: null or "" gives false, and "abc"
        	// gives true.
        	boolean superTip = !TextUtils.isEmpty(this.superTip)?this.superTip.length() > 0:false ;
        	if (superTip) {
            	superTipView.setText(info.fundAutoTransferInSet.superTip);
            	superTipView.setVisibility(View.VISIBLE);
        	} else {
        		superTipView.setVisibility(View.GONE);
        	}
        	
        	// superTag must be set before showToggleButton3 runs, because that method reads it to
        	// choose the layout.
        	this.superTag = info.fundAutoTransferInSet.superTag==null?false:info.fundAutoTransferInSet.superTag.booleanValue();
        	
        	if (StringUtils.equals(info.fundAutoTransferInSet.status, "on")) {
        		// Only status "on" enables the switch; "off", null or any other value disables it.
        		// The false third argument renders the state without calling submitToggleState.
        		showToggleButton3(true, info.fundAutoTransferInSet.leftAmount, false);
        	} else {
        		showToggleButton3(false, null, false);
        	}
        }

        // The institution line is filled only when the instServiceDest text is present, and the
        // logo also needs its own non-empty URL.
        String instServiceDestText = FundCommonUtil.a(info.extraInfo, "instServiceDest");
		if (!StringUtils.isEmpty(instServiceDestText)) {
			this.instServiceDest.setText(instServiceDestText);
			String instLogoUrl = FundCommonUtil.a(info.extraInfo, "instLogo");
			if (!StringUtils.isEmpty(instLogoUrl)) {
				imageService.loadImage(instLogoUrl, instLogo, new DisplayImageOptions.Builder().build(), null, FundConstant.a);
			}
		}
    }

    /**
     * The toggle is set first, so submitToggleState, which reads the toggle, sends the state shown
     * here. Any exception in the body is logged and swallowed, leaving the views as far as they
     * got.
     */
    @UiThread
    protected void showToggleButton3(boolean isChecked, String leftAmount, boolean submitToggleState) {
    	try {
    		autoSwitch.getmToggleButton().setChecked(isChecked);
        
         LoggerFactory.getTraceLogger().debug(TAG, "super showToggleButton()>>> isChecked="+isChecked +" !superTag="+!superTag);
        if (isChecked) {
            
        	// When the switch is on and either submitting or superTag is true, the super tip
        	// replaces the amount input and the warning. The tip falls back to the close-warning
        	// string when superTip is empty. Otherwise the amount input and warning show and the
        	// super tip is hidden.
        	if (submitToggleState || superTag) {
        		LoggerFactory.getTraceLogger().debug(TAG, "super new logic()");
        		leftAmountInput.setVisibility(View.GONE);
        		superTipView.setVisibility(View.VISIBLE);
        		if (TextUtils.isEmpty(this.superTip)) {
        			superTipView.setText(getResources().getString(R.string.fund_transfer_in_warn_close));
        		} else {
        			superTipView.setText(this.superTip);
        		}
        		warnText.setVisibility(View.GONE);
        	} else {
        		LoggerFactory.getTraceLogger().debug(TAG, "super old logic()");
        		leftAmountInput.setVisibility(View.VISIBLE);
        		superTipView.setVisibility(View.GONE);
        		warnText.setVisibility(View.VISIBLE);
        	}
        	
            autoLink.setVisibility(View.VISIBLE);

            FundSpmTracker.e("a124.b3597.c8320.d14635");
            this.confirmButton.setVisibility(View.VISIBLE);
            FundSpmTracker.e("a124.b3597.c8320.d14636");

            // Only the text before the first dot is kept. "1234.56" gives "1234", "5." gives "5",
            // and ".5" gives "" because the first piece is empty. "." alone splits into no pieces,
            // so amountStr stays ".". A blank amount clears the input, but the warning still shows
            // "0".
            String amountStr = "0";
            if (StringUtils.isNotBlank(leftAmount)) {
                if (leftAmount.indexOf(".") >= 0) {
                    String double2Str[] = leftAmount.split("\\.");
                    if (double2Str.length > 0) {
                        amountStr = double2Str[0];
                    } else {
                        amountStr = leftAmount;
                    }
                } else {
                    amountStr = leftAmount;
                }
                leftAmountInput.setText(amountStr);
            } else {
            	amountStr = "0";
                leftAmountInput.setText("");
            }

            // 提示
            setWarnText(amountStr);
        } else {
            // Turning the switch off hides every editing control. submitToggleState runs only when
            // asked, and because the toggle was already set to off above, it sends "off".
            warnText.setVisibility(View.GONE);
            leftAmountInput.setVisibility(View.GONE);
            autoLink.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
          
            if (submitToggleState) {
            	submitToggleState();
            }
            
            // The super tip stays visible while the switch is off. The close-warning text is
            // written only if superTip is empty; otherwise the view keeps the text it already had.
            superTipView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(this.superTip)) {
            	superTipView.setText(getResources().getString(R.string.fund_transfer_in_warn_close));
            }
        }
        
        } catch(Exception e) {
        	LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Builds the warning from three spans: the front text in dark grey, the amount in orange
     * (255,119,0) and the back text in dark grey. leftAmount must be non-null because its length
     * is read.
     */
    void setWarnText(final String leftAmount) {
        String warnFront = ResourcesUtil.getString(R.string.fund_transfer_in_warn_open1);
        String warnBack = ResourcesUtil.getString(R.string.fund_transfer_in_warn_open2);
        SpannableString spStr = new SpannableString(warnFront);
        spStr.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, warnFront.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        
        SpannableString spStr2 = new SpannableString(leftAmount);
        spStr2.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), 0, leftAmount.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        
        SpannableString spStr3 = new SpannableString(warnBack);
        spStr3.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, warnBack.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();  
        mSpannableStringBuilder.append(spStr);  
        mSpannableStringBuilder.append(spStr2);  
        mSpannableStringBuilder.append(spStr3);
        
        this.warnText.setText(mSpannableStringBuilder);
    }

    final void submitToggleState() {
        // The state comes from the toggle's current checked state, so callers set the toggle
        // first. Each call starts a new RpcRunner.
        String onStateStr = autoSwitch.getmToggleButton().isChecked() ? "on" : "off";
        new RpcRunner(new ProgressResultCallback(this, onStateStr), new BalanceSettingSaveSubscriber(this, this)).start();
    }

    // Runs the follow-up task on the main thread after 1.2 seconds.
    final void postDelayedTask() {
        // The Handler is bound to the main looper, so this method can be called from any thread.
        new Handler(getMainLooper()).postDelayed(new BalanceSettingDelayedTask(this), 1200L);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        transferInManager = FundRpcFactory.a(); // init transferInManager
        autoTransInManager = FundRpcFactory.b();
        FundSpmTracker.a("a124.b3597");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // This removes the receiver registered in setUpViews. Any Throwable is logged as a
            // warning and does not escape onDestroy.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.balanceReceiver);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // FundSpmTracker.c here pairs with FundSpmTracker.b in onResume, using the same page id.
        FundSpmTracker.c("a124.b3597");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FundSpmTracker.b("a124.b3597");
    }
}
