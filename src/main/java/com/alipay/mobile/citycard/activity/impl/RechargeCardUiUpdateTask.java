/*
 * Switches the recharge screen into its reading-card state. On the first read it also resets the
 * card view to a blank city-card face and sets the title, icons and operation rows for a virtual
 * or a physical card. Every run then hides the recharge button and empty tips, shades the card,
 * disables the record and scope rows, and shows the reading-card tip.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardDrawables;
import com.alipay.mobile.citycard.CityCardResources;

final class RechargeCardUiUpdateTask implements Runnable {
	final boolean virtualCard;
	final RechargeCardActivity activity;

	RechargeCardUiUpdateTask(RechargeCardActivity holder, boolean flag) {
		this.activity = holder;
		this.virtualCard = flag;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void run() {
		// firstReadCard gates the reset, so later runs keep the balance, name and number already
		// shown.
		if (this.activity.firstReadCard) {
			this.activity.cardView.setCardLogoSrcId(CityCardDrawables.logo_city_card);
			this.activity.cardView.setCardBalance(0);
			this.activity.cardView.setCardName("");
			this.activity.cardView.setCardNo("");
			this.activity.providerLayout.setVisibility(View.GONE);
			// The flag given at construction picks the variant. True shows the virtual icon, the
			// title button, the solid-card row and a customer service row with the phone text.
			// False hides and disables those rows.
			if (this.virtualCard) {
				this.activity.titleBar.setTitleText(this.activity.getResources().getString(
						CityCardResources.title_virtual_card_recharge));
				this.activity.titleBar.setGenericButtonVisiable(true);
				this.activity.cardView.getVirtualCardIconImageView().setVisibility(View.VISIBLE);
				this.activity.operationsView.getSolidCardTableView().setEnabled(true);
				this.activity.operationsView.getSolidCardTableView().setVisibility(View.VISIBLE);
				this.activity.operationsView.setCustomerServiceRightText(this.activity.getResources().getString(
						CityCardResources.alipay_phone));
				this.activity.operationsView.getCustomerServiceTableView().setEnabled(true);
				this.activity.operationsView.getCustomerServiceTableView().setVisibility(View.VISIBLE);
			} else {
				this.activity.titleBar.setTitleText(this.activity.getResources().getString(
						CityCardResources.title_city_card_recharge));
				this.activity.titleBar.setGenericButtonVisiable(false);
				this.activity.cardView.getVirtualCardIconImageView().setVisibility(View.GONE);
				this.activity.operationsView.getSolidCardTableView().setEnabled(false);
				this.activity.operationsView.getSolidCardTableView().setVisibility(View.GONE);
				this.activity.operationsView.getCustomerServiceTableView().setEnabled(false);
				this.activity.operationsView.getCustomerServiceTableView().setVisibility(View.GONE);
			}
		}
		// These steps run on every call, including the first, so the screen always ends by showing
		// the reading tip.
		this.activity.rechargeButton.setVisibility(View.GONE);
		this.activity.emptyTipsText.setVisibility(View.GONE);
		this.activity.cardView.setCardBlankSrcId(CityCardDrawables.shade_background);
		this.activity.operationsView.getUseRecordsTableView().setEnabled(false);
		this.activity.operationsView.getUseScopeTableView().setEnabled(false);
		this.activity.operationsView.getUseScopeTableView().setVisibility(View.GONE);
		this.activity.tipsText.setText(CityCardResources.recharge_reading_card);
		this.activity.tipsLayout.setVisibility(View.VISIBLE);
	}
}
