/*
 * Registers one handwriting application descriptor with the BioMetaInfo base when constructed. It
 * has bio type 103 and bio action 300, uses the handwriting MainActivity as both app and interface
 * name, and carries the product ID of the SME_HAND_WRITING module.
 */
package com.alipay.mobile.security.bio.bean;

import com.alipay.mobile.security.bio.config.BisSdkModuleEnum;
import com.alipay.mobile.security.bio.handwriting.ui.MainActivity;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioMetaInfo;

public class HandWritingMetaInfo extends BioMetaInfo {

	public HandWritingMetaInfo() {
		super();
		BioAppDescription handWritingDesc100 = new BioAppDescription();
		handWritingDesc100
				.setBioType(103);
		handWritingDesc100
				.setBioAction(300);
		handWritingDesc100.setAppName(MainActivity.class.getName());
		handWritingDesc100.setProductID(BisSdkModuleEnum.SME_HAND_WRITING.getProductID());
		handWritingDesc100.setAppInterfaceName(MainActivity.class.getName());
		addApplication(handWritingDesc100);

	}
}
