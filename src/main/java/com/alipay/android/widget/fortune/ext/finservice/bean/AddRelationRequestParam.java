/*
 * Plain request holder for adding a service relation: the service id, an id for a service to
 * replace, and a force flag.
 */
package com.alipay.android.widget.fortune.ext.finservice.bean;

public class AddRelationRequestParam {

    public String serviceId;

    public String replaceServiceId;

    public boolean forceUpdate;

}
