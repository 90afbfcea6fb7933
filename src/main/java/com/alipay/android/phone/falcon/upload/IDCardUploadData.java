/*
 * Bundles what an ID-card upload carries: a token string, a behaviour log and the gateway upload
 * content, each read and written through plain accessors with no checks, so any of them may stay
 * null.
 */
package com.alipay.android.phone.falcon.upload;

import com.alipay.bis.common.service.facade.gw.model.papers.PapersUploadGwContent;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog;

public class IDCardUploadData {
	private String bisToken;
	private BisBehavLog behavior;
	private PapersUploadGwContent papersUploadGwContent;
	public BisBehavLog getBehavior() {
		return behavior;
	}
	public String getBisToken() {
		return bisToken;
	}
	public PapersUploadGwContent getPapersUploadGwContent() {
		return papersUploadGwContent;
	}
	public void setBehavior(BisBehavLog behavior) {
		this.behavior = behavior;
	}
	public void setBisToken(String bisToken) {
		this.bisToken = bisToken;
	}
	public void setPapersUploadGwContent(PapersUploadGwContent papersUploadGwContent) {
		this.papersUploadGwContent = papersUploadGwContent;
	}
}
