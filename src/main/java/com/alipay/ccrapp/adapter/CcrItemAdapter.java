package com.alipay.ccrapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.model.rpc.CreditCardInfoWrapper;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardListRespVO;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The index screen's card rows (layout ccr_card_list_item): bank, holder, card tail, the bill
 * line and the repay status of each card, with a red dot on the cards the badge marked.
 */
public class CcrItemAdapter extends BaseAdapter {
	private final Context context;
	/** The cards of the last list response, as the server sent them. */
	public List<CreditCardInfo> cardInfoList;
	/** The rows shown, one wrapper a card. */
	public List<CreditCardInfoWrapper> cardWrapperList;
	/** The badge that marked some rows, or null. */
	private BadgeInfo badgeInfo;

	public CcrItemAdapter(Context context, List<CreditCardInfoWrapper> cardWrapperList) {
		this.context = context;
		this.cardWrapperList = cardWrapperList;
		this.cardInfoList = new ArrayList<CreditCardInfo>();
	}

	public void updateData(GetCreditCardListRespVO respVO, List<CreditCardInfoWrapper> wrappers, BadgeInfo badgeInfo) {
		this.cardInfoList = respVO != null && respVO.creditCardInfoList != null ? respVO.creditCardInfoList
				: new ArrayList<CreditCardInfo>();
		this.cardWrapperList = wrappers != null ? wrappers : new ArrayList<CreditCardInfoWrapper>();
		this.badgeInfo = badgeInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cardWrapperList == null ? 0 : cardWrapperList.size();
	}

	@Override
	public CreditCardInfoWrapper getItem(int position) {
		return cardWrapperList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.ccr_card_list_item, parent, false);
		}
		CreditCardInfoWrapper wrapper = getItem(position);
		CreditCardInfo card = wrapper.creditCardInfo;
		String bankName = card != null && card.bankInfo != null ? card.bankInfo.bankName : null;
		String holder = card != null && card.userCardInfo != null ? card.userCardInfo.holderName : null;
		String tail = card != null && card.userCardInfo != null ? card.userCardInfo.tail : null;
		String bill = card != null && card.orderInfo != null ? card.orderInfo.cardListBillInfoDesc : null;
		String status = card != null && card.orderInfo != null ? card.orderInfo.cardListRepayStatusDesc : null;
		setText(view, ResourceIds.ViewIds.ccr_card_list_item_bank_name, bankName);
		setText(view, ResourceIds.ViewIds.ccr_card_list_item_holder_name, holder);
		setText(view, ResourceIds.ViewIds.ccr_card_list_item_tail, tail);
		setText(view, ResourceIds.ViewIds.card_list_bill, bill);
		setText(view, ResourceIds.ViewIds.card_list_date, status);
		View dot = view.findViewById(ResourceIds.ViewIds.card_right_box);
		if (dot != null) {
			dot.setVisibility(badgeInfo != null && wrapper.isShowRedDot() ? View.VISIBLE : View.GONE);
		}
		return view;
	}

	private static void setText(View root, int id, String text) {
		View v = root.findViewById(id);
		if (v instanceof TextView) {
			((TextView) v).setText(TextUtils.isEmpty(text) ? "" : text);
		}
	}
}
