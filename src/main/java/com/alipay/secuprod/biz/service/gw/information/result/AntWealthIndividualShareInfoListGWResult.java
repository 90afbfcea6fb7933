package com.alipay.secuprod.biz.service.gw.information.result;

import java.io.Serializable;

/**
 * The result of the list of a stock's constituents (its sub plate's shares), as the RPC runner and
 * its cache read it: whether the query succeeded and the text to show.
 */
public class AntWealthIndividualShareInfoListGWResult implements Serializable {
    public boolean success;
    public String resultView;
}
