/*
 * Converts a server transfer record into a list entry whose target is a Card, an Account or an
 * OverSeasAccount, chosen by the record's type string, with a plain Transferable for any other
 * type. The entry keeps display fields (userName, headImgPath, showRedDot, billNo, pinned) beside
 * the target. Both converting constructors need a record whose getType() is non-null, because
 * equals is called on it directly.
 */
package com.alipay.mobile.transferapp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.mobileprod.biz.transfer.vo.TransferRecordVO;

import java.io.Serializable;
import java.util.Map;

public class HistoryItem implements Serializable {
    /**
     * 转账对象：卡、支付宝
     */
	public Transferable target;
	
    /** 是否置顶*/
    public boolean     pinned;
    
    public String headImgPath;
    public String     userName;    
	public String     billNo;
	public boolean showRedDot = false;

	/**
	 * Sets target here so it is not null right after construction, even with no record to copy
	 * from.
	 */
	public HistoryItem() {
		this.target = new Transferable();
	}
	
	/**
	 * The context is used only by the OVERSEA_CARD branch, which hands it to OverSeasAccount for
	 * its display name. This constructor sets neither billNo nor pinned, so they stay null and
	 * false.
	 */
	public HistoryItem(TransferRecordVO touchPayHistoryEntry, Context context) {
		if (touchPayHistoryEntry.getType().equals("TO_CARD")) {
			userName = touchPayHistoryEntry.getUserName();
			Card card = new Card();
			card.userName = touchPayHistoryEntry.getUserName();
			card.cardNo = touchPayHistoryEntry.getCardNo();
			card.cardIndex = touchPayHistoryEntry.getCardIndex();
			card.cardLastNo = touchPayHistoryEntry.getCardLastNo();
			// The bank field of Card is written without a null check, so Card has to create it
			// itself.
			card.bank.shortName = touchPayHistoryEntry.getBankShortName();
			card.bank.name = touchPayHistoryEntry.getBankName();
			card.cardId = touchPayHistoryEntry.getCardIndex();
			card.cardNoHidden = touchPayHistoryEntry.isCardNoHidden();
			card.cardChannel = touchPayHistoryEntry.getCardChannel();
			card.billNo = touchPayHistoryEntry.getBillNo();
			this.target = card;
		} else if (touchPayHistoryEntry.getType().equals("TO_ACCOUNT")) {
			userName = touchPayHistoryEntry.getUserName();
			headImgPath = touchPayHistoryEntry.getHeadImgpath();
			showRedDot = touchPayHistoryEntry.isShowRedDot();
			Account ala = new Account();
			ala.userAccount = touchPayHistoryEntry.getUserAccount();
			ala.userId = touchPayHistoryEntry.getUserId();
			ala.income = touchPayHistoryEntry.isIncome();
			ala.friendFlag = touchPayHistoryEntry.friendFlag;
			// extInfo is JSON object text and only its redInfo entry is kept; for example
			// {"redInfo":"x"} gives redInfo "x". When extInfo is null, redInfo stays unset.
			if (touchPayHistoryEntry.extInfo!=null) {
				Map<String, String> extInfo = JSON.parseObject(touchPayHistoryEntry.extInfo, Map.class);
				ala.redInfo = extInfo.get("redInfo");
			}			
			this.target = ala;
		} else if (touchPayHistoryEntry.getType().equals("OVERSEA_CARD")) {
			// For this type the display name comes from getPayeeName, not getUserName.
			userName = touchPayHistoryEntry.getPayeeName();
			OverSeasAccount overSeasAccount = new OverSeasAccount(context);
			overSeasAccount.accountLastNo = touchPayHistoryEntry.getAccontLastNo();
			overSeasAccount.payeeName = touchPayHistoryEntry.getPayeeName();
			overSeasAccount.relationId = touchPayHistoryEntry.getRelationId();
			overSeasAccount.swiftCode = touchPayHistoryEntry.getSwiftCode();
			this.target = overSeasAccount;
		} else {
			this.target = new Transferable();
		}
	}

	/**
	 * Maps TO_CARD and TO_ACCOUNT as the constructor above does, and also copies billNo and the
	 * top flag into pinned. OVERSEA_CARD is not handled here and falls through to a plain
	 * Transferable.
	 */
	public HistoryItem(TransferRecordVO touchPayHistoryEntry) {
		if (touchPayHistoryEntry.getType().equals("TO_CARD")) {
			userName = touchPayHistoryEntry.getUserName();
			billNo = touchPayHistoryEntry.billNo;
			pinned = touchPayHistoryEntry.top;
			Card card = new Card();
			card.userName = touchPayHistoryEntry.getUserName();
			card.cardNo = touchPayHistoryEntry.getCardNo();
			card.cardIndex = touchPayHistoryEntry.getCardIndex();
			card.cardLastNo = touchPayHistoryEntry.getCardLastNo();
			card.bank.shortName = touchPayHistoryEntry.getBankShortName();
			card.bank.name = touchPayHistoryEntry.getBankName();
			card.cardId = touchPayHistoryEntry.getCardIndex();
			card.cardNoHidden = touchPayHistoryEntry.isCardNoHidden();
			card.cardChannel = touchPayHistoryEntry.getCardChannel();
			card.billNo = touchPayHistoryEntry.getBillNo();
			this.target = card;
		} else if (touchPayHistoryEntry.getType().equals("TO_ACCOUNT")) {
			billNo = touchPayHistoryEntry.billNo;
			pinned = touchPayHistoryEntry.top;
			userName = touchPayHistoryEntry.getUserName();
			headImgPath = touchPayHistoryEntry.getHeadImgpath();
			showRedDot = touchPayHistoryEntry.isShowRedDot();
			Account ala = new Account();
			ala.userAccount = touchPayHistoryEntry.getUserAccount();
			ala.userId = touchPayHistoryEntry.getUserId();
			ala.income = touchPayHistoryEntry.isIncome();
			ala.friendFlag = touchPayHistoryEntry.friendFlag;
			if (touchPayHistoryEntry.extInfo != null) {
				Map<String, String> extInfo = JSON.parseObject(touchPayHistoryEntry.extInfo, Map.class);
				ala.redInfo = extInfo.get("redInfo");
			}			
			this.target = ala;
		} else {
			this.target = new Transferable();
		}
	}
}
