/*
 * Holds a named geographic point as public fields: name, latitude, longitude and pid.
 */
package com.alipay.giftprod.biz.crowd.gw.models;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

public class Location extends ToString implements Serializable {

	public String name;
	public double latitude;
	public double longitude;
	public String pid;
	
	/**
	 * Coordinates start at 0.0, so an unset location reads as 0,0.
	 */
	public Location() {
		super();
	}

}
