/*
 * Empty request body for the gold quotation query; it carries no parameters.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.req;

import java.io.Serializable;

public class QueryQuotationReq implements Serializable {

}
