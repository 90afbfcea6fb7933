package com.alipay.mobileapp.biz.rpc.abtest.vo;

import java.util.List;

/** The experiment config request: the product, the code of the config the client holds, params. */
public class ABTestConfigRequest {
    public String product_name;
    public String identification_code;
    public List<ClientParam> params;
}
