/*
 * Request holder for the is-my-service query, carrying only the service id.
 */
package com.alipay.android.widget.fortune.ext.finservice.bean;

public class IsMyServiceRequestParam {

    public String serviceId;

}
