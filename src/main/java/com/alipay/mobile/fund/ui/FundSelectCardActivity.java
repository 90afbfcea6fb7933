/*
 * Lists the user's bank cards for picking one and marks the card passed in as selected. onCreate
 * parses the card list and options from intent extras, builds the title bar, and either shows a
 * no-card layout or renders the list. loadCards can instead pull the list from the shared
 * select-card callback on a background thread, then render it or close. renderCards inflates one
 * row per card with a position style and click listener. onKeyDown reports cardNo back through the
 * same shared callback when leaving with a tip shown, and signExpressCard hands card signing to
 * the express card service in the background.
 */
package com.alipay.mobile.fund.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.antui.bank.AUBankCardItem;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.card.ExpressCardService;
import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallback;
import com.alipay.mobile.fund.biz.impl.FundSelectCardCallBack;
import com.alipay.mobile.fund.manager.FundSelectBankCardManager;
import com.alipay.mobile.fund.util.BankCardUtil;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobile.fund.util.ImageLoadWrapper;
import com.alipay.mobile.fund.util.ResourcesUtil;
import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

import java.util.List;

@EActivity
public class FundSelectCardActivity extends FundBaseActivity {
	private LinearLayout cardContainer;
	private List<BaseBankCard> bankCards = null;
	private FundSelectBankCardManager cardManager = null;
	/**
	 * cardNo and sourceChannel together identify the row marked as selected; both come from the
	 * intent.
	 */
	String cardNo = "";
	private String sourceChannel = "";
    /**
     * True only when jump_from is "3"; it enables the quick-card suffix on matching rows.
     */
    private boolean isQuickTransfer = false;
    String tipText = "";
	final NewExpressCardCallback expressCardCallback = new SelectCardExpressCallback(this);
	/**
	 * Row that matched cardNo and sourceChannel in the latest render; stays null when no row
	 * matched.
	 */
	AUBankCardItem selectedItem = null;

	// Shows or hides the arrow of a card row
	static void setArrowVisible(View view, boolean visible) {
		if (view != null) {
			View arrow = view.findViewById(com.alipay.mobile.ui.R.id.table_arrow);
			if (arrow != null) {
				arrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	@Background
    void loadCards() {
		FundSelectCardCallBack callback = FundSelectBankCardManager.getCallBack();
		if(callback != null){
			bankCards = callback.getCardList();
			if (bankCards == null) {
				closeActivity();
			} else {
				renderCards();
			}
		}else{
			//银行列表数据获取失败
			closeActivity();
		}
	}

	@Background
	void signExpressCard(Bundle params, NewExpressCardCallback callback) {
		AlipayLogAgent.writeLog(this, BehaviourIdEnum.CLICKED, null, null, "20000032", null, "selectCardView",  "expressSignOpenSuccess", "confirmButton");
		FundSelectBankCardManager manager = this.cardManager;
		((ExpressCardService) manager.app.getMicroApplicationContext()
				.getExtServiceByInterface(ExpressCardService.class.getName()))
				.newExpressCard(manager.app.getAppId(), callback, params);
	}

	@UiThread
	protected void renderCards() {
		// Assumes bankCards is non-null; both callers in this class check that first.
		if (!bankCards.isEmpty()) {
			cardContainer.setVisibility(View.VISIBLE);
			// Clearing first lets a second render replace the rows instead of appending
			// duplicates.
			cardContainer.removeAllViews();
			LinearLayout cardsListLayout = cardContainer;
			List<BaseBankCard> mybankCardList = bankCards;
			LayoutInflater inflater = LayoutInflater.from(this);
			int size = mybankCardList.size();
			for (int i = 0; i < size; i++) {
				AUBankCardItem curCardInfo = (AUBankCardItem) inflater.inflate(R.layout.bankcardlist_itemview, null);
				BaseBankCard thisCard = mybankCardList.get(i);
				// The quick-card suffix needs all three conditions: a quick transfer screen, a
				// non-empty source channel, and BankCardUtil classing that channel as quick.
				if(isQuickTransfer && !TextUtils.isEmpty(thisCard.sourceChannel) && BankCardUtil.isQuickCard(thisCard.sourceChannel)){
					curCardInfo.setBankInfo(thisCard.instName, ResourcesUtil.getString(R.string.lastNumber) + thisCard.cardNoLast4 + "  " + getString(R.string.fund_transfer_out_card_type_quick));
				}else{
					curCardInfo.setBankInfo(thisCard.instName, ResourcesUtil.getString(R.string.lastNumber) + thisCard.cardNoLast4);
				}
				String icon = thisCard.instLogUrl;
				if(icon==null){
					icon="";
				}
				curCardInfo.getArrowImage().setVisibility(View.GONE);
				// Number and channel must both match. TextUtils.equals treats two nulls as equal,
				// so if both extras were absent, a card with null number and channel is marked.
				if (TextUtils.equals(cardNo, thisCard.cardNo) && TextUtils.equals(sourceChannel, thisCard.sourceChannel)) {
					selectedItem = curCardInfo;
					curCardInfo.getArrowImage().setImageResource(R.drawable.checkbox_checked);
					curCardInfo.getArrowImage().setVisibility(View.VISIBLE);
				}
				ImageLoadWrapper.loadImage(icon, curCardInfo.getBankImage(), com.alipay.mobile.ui.R.drawable.bank_default, curCardInfo.getMeasuredHeight(), curCardInfo.getMeasuredHeight());
				cardsListLayout.addView(curCardInfo);
				// Styles rows by position: a lone card gets 16; with three cards, indices 0, 1 and
				// 2 get 17, 19 and 18.
				if(size==1){
					curCardInfo.setItemPositionStyle(16);
				}else if(i==0){
					curCardInfo.setItemPositionStyle(17);
				}else if(i==size-1){
					curCardInfo.setItemPositionStyle(18);
				}else{
					curCardInfo.setItemPositionStyle(19);
				}
				curCardInfo.setOnClickListener(new BankCardSelectListener(this, thisCard,curCardInfo));
			}
		} else {
			cardContainer.setVisibility(View.GONE);
		}

	}
	@UiThread(delay = 300)
	void closeActivity() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below and before any render.
		setContentView(R.layout.fund_select_card_list_layout);
		
		cardManager = new FundSelectBankCardManager(mApp);
        APTitleBar titleBarView = ((APTitleBar)this.findViewById(R.id.action_bar));
        titleBarView.setTitleText(getString(R.string.select_card)) ;


        Intent intent = getIntent();
		String jumpFrom;
		List<BaseBankCard> cardList;

		try {
			String cardListStringJson = intent.getStringExtra("card_list");
			jumpFrom = intent.getStringExtra("jump_from");
            isQuickTransfer = TextUtils.equals("3", jumpFrom) ? true : false;
			cardNo = intent.getStringExtra("card_no");
			sourceChannel = intent.getStringExtra("source_channel");
            tipText = intent.getStringExtra("4");

            TypeReference<List<BaseBankCard>> tr = new TypeReference<List<BaseBankCard>>() {};
			cardList = JSON.parseObject(cardListStringJson, tr);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn("fund", e);
			finish();

			FundSpmTracker.onPageCreate("a124.b1688");
			return;
		}
        // Defaults to true, so the add-card button appears unless the caller passes false.
        boolean showButton = intent.getBooleanExtra("show_button", true);

		LinearLayout nocardLayout = (LinearLayout) findViewById(R.id.nocardLayout);
		cardContainer = (LinearLayout) findViewById(R.id.DCardLayout);
        TextView addCardWarn = (TextView) findViewById(R.id.add_card_warn);
		if (showButton) {
			titleBarView.setGenericButtonIconResource(R.drawable.alipay_icon_adding) ;
			titleBarView.setGenericButtonVisiable(true);
			titleBarView.setBackButtonListener(new BackButtonClickListener(this));
            titleBarView.getGenericButton().setContentDescription(getResources().getString(R.string.add_bank_card));
			titleBarView.setGenericButtonListener(new GenericButtonClickListener(this));

		}

        // jump_from "2" ignores the parsed list, shows the no-card layout and replaces the title.
        if(TextUtils.equals(jumpFrom, "2")){
            cardContainer.setVisibility(View.GONE);
            nocardLayout.setVisibility(View.VISIBLE);
            
            titleBarView.setTitleText(getString(R.string.fund_index_title)) ;
        }
        else{
            // A blank tip hides the warning line. A non-blank tip is shown here and also changes
            // what the back key does in onKeyDown.
            if(StringUtils.isNotBlank(tipText)){
               addCardWarn.setVisibility(View.VISIBLE);
               addCardWarn.setText(tipText);
            } else {
               addCardWarn.setVisibility(View.GONE);    
            }
            this.bankCards = cardList;
            // A null parsed list renders nothing and leaves the card container as the layout
            // defines it.
            if (bankCards != null) {
                renderCards();
                }
        }

		FundSpmTracker.onPageCreate("a124.b1688");
	}

	@Override
	protected void onDestroy() {
		// Clears the shared callback that loadCards and onKeyDown read, so it does not outlive
		// this screen.
		FundSelectBankCardManager.clearCallBack();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back icon
			if (StringUtils.isNotBlank(tipText)) {//余额宝赎回
				AlipayLogAgent.writeLog(AlipayApplication.getInstance().getApplicationContext(), BehaviourIdEnum.CLICKED, "20000032", "balanceBaoSellToCard", "selectCardView", "backIcon");
				FundSelectCardCallBack callback = FundSelectBankCardManager.getCallBack();
				if (callback != null) {
					// Reports cardNo as it stands when back is pressed; with no callback set,
					// nothing is reported.
					callback.returnSelectedCard(cardNo);
				}
			} else {
				AlipayLogAgent.writeLog(AlipayApplication.getInstance().getApplicationContext(), BehaviourIdEnum.CLICKED, "20000032", "balanceBaoGuide", "balanceBaoOpenExpress", "backIcon");
			}
		}
		// The key always goes on to super, so back still behaves as usual after logging.
		return super.onKeyDown(keyCode, event);
	}

}
