package com.alipay.kabaoprod.biz.shared.result;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;

/**
 * Base of every card wallet service reply: success, the result code ("1903" ...), a description
 * and the text to show to the user (resultView).
 */
public class KabaoCommonResult extends ToString implements Serializable {

    public boolean success = false;

    public String resultCode;

    public String resultDesc;

    public String resultView;
}
