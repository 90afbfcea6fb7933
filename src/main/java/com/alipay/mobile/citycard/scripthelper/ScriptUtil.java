/*
 * Builds the lists of objects handed to scripts for two steps. Deciding the card type gets only
 * the string helpers and the channel, while reading card info also gets a model wrapper and an
 * APDU wrapper.
 */
package com.alipay.mobile.citycard.scripthelper;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;

import java.util.ArrayList;
import java.util.List;

public class ScriptUtil {
	public ScriptUtil() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public static List<Object> getDetermineCardTypeExportedObjects(NFCChannel channel) {
		List<Object> ret = new ArrayList<Object>();
		ret.add(new StringFunctionWrapper());

		ret.add(channel);

		return ret;
	}

	public static List<Object> getReadCardInfoExportedObjects(CardInfoModel model, NFCChannel channel) {
		List<Object> ret = new ArrayList<Object>();
		ret.add(new StringFunctionWrapper());
		ret.add(channel);
		// Both wrappers are built on the same model, so writes from either are seen by the other;
		// with a null model each makes its own empty model and they share nothing.
		ret.add(new CardInfoModelWrapper(model));

		ret.add(new CardInfoModelAPDUWrapper(channel, model));
		return ret;
	}
}
