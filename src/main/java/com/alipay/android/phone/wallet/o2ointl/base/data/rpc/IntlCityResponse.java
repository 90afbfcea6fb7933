package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alipay.mobile.beehive.cityselect.model.CityFragmentModel;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

import java.io.Serializable;

/** The overseas city list (its pages of cities) and its md5. */
public class IntlCityResponse extends BaseRpcResponse implements Serializable {
    public String md5;
    public CityFragmentModel cityFragmentModel;
}
