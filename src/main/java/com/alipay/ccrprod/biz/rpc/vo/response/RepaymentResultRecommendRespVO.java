package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import java.io.Serializable;

/** What the repayment result page recommends: a friend or a link, with its texts and picture. */
public class RepaymentResultRecommendRespVO extends BaseRespVO implements Serializable {
    /** "FRIEND" for a friend to tell */
    public String type;
    public String userId;
    public String instId;
    public String imgUrl;
    public String title;
    public String subTitle;
    public String buttonText;
    public String link;
}
