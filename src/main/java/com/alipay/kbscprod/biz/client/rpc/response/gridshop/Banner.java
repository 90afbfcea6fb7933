/*
 * Plain pair of a picture URL and the URL to open when it is tapped.
 */
package com.alipay.kbscprod.biz.client.rpc.response.gridshop;

public class Banner {
	public String pictureUrl;
	public String jumpUrl;
}
