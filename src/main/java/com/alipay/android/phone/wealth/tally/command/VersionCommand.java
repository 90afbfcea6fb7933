/*
 * Upserts version records from a list payload inside the base class's transaction, stamping each
 * record with the current user id; onTransactionEnd does nothing.
 */
package com.alipay.android.phone.wealth.tally.command;

import com.alipay.android.phone.wealth.tally.bean.TallyVersion;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.tallycore.core.model.tally.dto.TallyChangeVersionSyncDTO;

import java.util.List;

/**
 * @description：更新账单版本号
 * 
 */
public class VersionCommand  extends TransactionCommand{
	@SuppressWarnings("unchecked")
	@Override
	public final void writeChanges(TallyDao dao) throws java.sql.SQLException {
		
		// The unchecked cast checks no element types; a wrong element type throws
		// ClassCastException inside the loop, and the base class logs it.
		List<TallyChangeVersionSyncDTO> versionList = (List<TallyChangeVersionSyncDTO>)payload;
		TallyVersion version = null;
		String userId = dao.getUserId5()
				;
		for (TallyChangeVersionSyncDTO versionDTO : versionList) {
			version = new TallyVersion();
			version.setChangeType(versionDTO.changeType);
			version.setServer_version(versionDTO.serverVersion);
			version.setClient_version(versionDTO.clientVersion);
			version.setMonth(versionDTO.month);
			version.setUserId(userId);
			// hasVersion decides whether the row built from each DTO is inserted or updated.
			if (!dao.hasVersion(version)) {
				//insert
				dao.insertVersion(version);
			} else {
				//update
				dao.updateVersion(version);
			}
		}
	}
	

	/**
	 * Nothing needs to happen after the transaction, so this command sends no notification.
	 */
	@Override
	public final void onTransactionEnd() {
	}

}
