/*
 * Extends PublicResult with an OfficialAccountInfo, a toast text, and a button name and URL, and
 * is serializable for transport.
 */
package com.alipay.publiccore.client.result;

import com.alipay.publiccore.client.model.OfficialAccountInfo;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.io.Serializable;

public class OfficialAccountResult extends PublicResult implements Serializable {

    public OfficialAccountInfo  officialAccount;

    public String               toast;

    public String               buttonName;

    public String               buttonUrl;

    /**
     * Defaults to the string "0" rather than to null.
     */
    public String               forceFollowSuccess = "0";

}
