/*
 * Code-service response that adds nothing to the inherited status, message and extra info.
 */
package com.alipay.android.phone.inside.model;

public class AlipayCodeServiceResponse extends AlipayResponse<AlipayCodeServiceResponse> {

}
