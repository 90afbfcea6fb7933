/*
 * Holds a message payload plus two flags recording whether its title and animation have played.
 */
package com.alipay.mobile.socialcontactsdk.contact.model;

import com.alipay.mobilerelation.rpc.experiencehall.protobuf.model.MessagePayloadModel;

public class OPTZoneDataModel {

	public boolean isOpTitlePlayed;
	public MessagePayloadModel messageModel;
	public boolean isAnimationPlayed;

}
