/*
 * Turns a launch bundle into a card action: onCreate keeps the creation bundle, onStart hands it
 * to handleCardAction, onRestart hands over its own bundle instead, and onDestroy drops the kept
 * one. handleCardAction ignores a null bundle and branches on app id: "20000285" passes the bundle
 * to CardActionHandler.handle, "20000289" sends or edits directly using delCardId and actionType,
 * and other ids do nothing.
 */
package com.alipay.android.phone.wallet.socialfeedsmob;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.socialfeedsmob.card.CardActionHandler;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;

public class LifeTraceApp extends ActivityApplication{
	
	private Bundle savedBundle;	//临时保存一下启动时的bundle

	@Override
	protected void onCreate(Bundle bundle) {
		SocialLogger.info("sfm", "onCreate");
		savedBundle = bundle;
	}

	@Override
	protected void onRestart(Bundle bundle) {
		SocialLogger.info("sfm", "onRestart");
		handleCardAction(bundle);		
	}

	@Override
	protected void onStart() {
		SocialLogger.info("sfm", "onStart");
		// Reads the bundle kept from onCreate, since onRestart never stores the bundle it
		// receives.
		handleCardAction(savedBundle);
	}

	@Override
	protected void onStop() {
		SocialLogger.info("sfm", "onStop");
	}

	@Override
	protected void onDestroy(Bundle bundle) {
		SocialLogger.info("sfm", "onDestroy");
		savedBundle = null;
	}

	@Override
	public String getEntryClassName() {
		return null;
	}
	
	private void handleCardAction(Bundle bundle){
		if(null == bundle){
			return;
		}
		if(TextUtils.equals("20000285", getAppId())){
			CardActionHandler cardhandler = new CardActionHandler();
			cardhandler.handle(bundle, null);
		}else if(TextUtils.equals("20000289", getAppId())){
			if(null == bundle){
				return;
			}
			String actionType = bundle.getString("actionType");
			SocialLogger.info("sfm", "actionType --- " + actionType);
			CardActionHandler cardhandler = new CardActionHandler();
			cardhandler.delCardId = bundle.getString("delCardId");
			// Without delCardId neither send nor edit runs, and an actionType other than those two
			// also does nothing.
			if (TextUtils.isEmpty(cardhandler.delCardId)) {
				SocialLogger.info("sfm", "deleteCardId is null " + actionType);
			} else {
				if (!TextUtils.equals("send", actionType)) {
					if (TextUtils.equals("edit", actionType)) {
						Bundle pubBundle = new Bundle();
						int convertToBundle = cardhandler.getPublishService().convertPubBundleToBundle(bundle, pubBundle);
						// Only a conversion result of 100 leads on, passing the toType read from
						// the filled pubBundle to jump2Published.
						if (convertToBundle == 100) {
							int type = pubBundle.getInt("toType");
							cardhandler.getPublishService().jump2Published(type, pubBundle, cardhandler.new HomeCardServiceCardCallback());
						}
					}
				} else {
					//直接发布
					String sparam = bundle.getString("sparam");
					SocialMediaMessage msg = new SocialMediaMessage();
					int convertToMsg = cardhandler.getPublishService().convertSparamToMessage(sparam, actionType,msg);
					if (convertToMsg == 100) {
						// For send, the card leaves the home list before the publish request goes
						// out and the toast shows, all only after conversion returned 100.
						cardhandler.getHomeCardService().deleteCardForHomeListView(cardhandler.delCardId);
						cardhandler.getPublishService().publishedRequestData(msg);
						cardhandler.getHomeCardService().showPublishedToast();
					}
				}
			}
		}
	}

}
