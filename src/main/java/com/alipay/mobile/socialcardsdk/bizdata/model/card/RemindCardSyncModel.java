/*
 * Serializable holder for a reminder card's text, link, image size and optional gif details, with
 * no behavior.
 */
package com.alipay.mobile.socialcardsdk.bizdata.model.card;

import java.io.Serializable;

public class RemindCardSyncModel implements Serializable {
	public String type;
	public String text;
	public String url;
	public String w;
	public String h;

	public String gifId;
	public String subType;
	public long size;
	public String emId;
}
