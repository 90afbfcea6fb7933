/*
 * Handles the contact picker's result for a card touch. It reads the friend's card count and a
 * downgrade flag from the picker's extras. It shows a "friend has no card" toast when the picker
 * reports no cards and no fallback applies. Otherwise it asks TouchCardManager to run the
 * pre-touch check on the first picked contact.
 */
package com.alipay.mobile.blessingcard.component;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.select.SelectCallback;

import java.util.List;
import java.util.Map;

public class TouchCardSelectCallback implements SelectCallback {
	final TouchCardManager manager;
	final Context context;
	final CardModelVoPB card;	//所沾的卡信息

	public TouchCardSelectCallback(TouchCardManager manager, Context context, CardModelVoPB card) {
		super();
		this.manager = manager;
		this.context = context;
		this.card = card;
	}

	@Override
	public boolean handleSelected(int appId, List<ContactAccount> users, BaseFragmentActivity baseFragmentActivity, Map<String, Object> extInfo) {
		LogCatUtil.info("BlessingCard", "选人组件Callback option=" + appId);
		// Only appId 1 with at least one user and non-empty extras is handled; anything else
		// returns false.
		if (appId != 1 || users == null || users.isEmpty() || extInfo == null || extInfo.isEmpty()) {
			return false;
		}
		//计算获取卡张数和降级标识
		boolean hasCard = false;
		String downgrade = null;
		try {	
				String countstr = (String) extInfo.get("fu_number");
				LogCatUtil.info("BlessingCard", "选人组件Callback countStr=" + countstr);
				// Any count text not starting with "0" means the friend has cards. For example,
				// "3" gives true, while "0", "05" or null give false.
				hasCard = (countstr != null && !countstr.startsWith("0"));
				downgrade = (String) extInfo.get("rpc_downgrade");
				LogCatUtil.info("BlessingCard", "选人组件Callback downgrade=" + downgrade);
		}catch(Throwable e){
			LogCatUtil.error("BlessingCard", "选人组件参数转换错误");
			return false;
		} 
				
		boolean forPreTouCard = ConfigDataManager.getInstance().forcePreTouCard();
			
		LogCatUtil.info("BlessingCard", "选人组件Callback count=" + (hasCard ? 1 : 0) + ":downgrade=" + downgrade+":forPreTouCard="+forPreTouCard);
				
		// The toast shows only when downgrade is exactly "n", no card is reported and the config
		// does not force the pre-check. A null or other downgrade value always goes to the RPC.
		if(TextUtils.equals(downgrade, "n") && hasCard == false && !forPreTouCard){
			AUToast.makeToast(baseFragmentActivity, 0, context.getResources().getString(R.string.touch_select_friend_no_card_toast), 0).show();
		}else{
			//请求沾卡校验接口,进入沾卡选择页
			this.manager.requestPreTouchCard(baseFragmentActivity, users.get(0), this.card.cardId, "", this.context);
		}
		return true;
	}
	
}
