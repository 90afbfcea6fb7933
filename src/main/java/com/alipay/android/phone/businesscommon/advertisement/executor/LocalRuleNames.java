/*
 * Maps a protobuf local-rule enum to the rule-name strings tested in AdExecutorService.
 */
package com.alipay.android.phone.businesscommon.advertisement.executor;

import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceLocalRuleEnumPB;

public final class LocalRuleNames {

	public static String toRuleName(SpaceLocalRuleEnumPB type) {
		String result = null;

		if (type == null) {
			result = null;
		} else {
			// Maps by numeric value: 4 gives "RPC_WITHOUT_CACHE", 6 gives "CHECK_INCREMENT_AD". A
			// null enum gives null, and unknown values give an empty string.
			switch (type.getValue()) {
				case 0:
					result = "LBS";
					break;
				case 1:
					result = "FEEDBACK_CLICKREALTIMEREPORT";
					break;
				case 2:
					result = "FEEDBACK_SHOWREALTIMEREPORT";
					break;
				case 3:
					result = "FEEDBACK_CLOSEREALTIMEREPORT";
					break;
				case 4:
					result = "RPC_WITHOUT_CACHE";
					break;
				case 5:
					result = "PRELOAD";
					break;
				case 6:
					result = "CHECK_INCREMENT_AD";
					break;
				default:
					result = "";
					break;
			}
		}

		return result;
	}
}
