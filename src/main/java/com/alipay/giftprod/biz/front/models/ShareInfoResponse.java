package com.alipay.giftprod.biz.front.models;

import com.alipay.giftprod.biz.front.models.draw.DrawContent;
import com.alipay.giftprod.biz.front.models.draw.DrawTemplate;
import com.alipay.giftprod.common.service.facade.result.CommonResult;

import java.io.Serializable;
import java.util.Map;

/**
 * Reply to a share-info query: the pass code, how its image is drawn (drawType "remote" takes
 * imgUrl, "local_with_tpl" draws drawContent on drawTemplate, "local_without_tpl" on the default
 * template), the code length limits and the texts and launch type of the share button.
 */
public class ShareInfoResponse extends CommonResult implements Serializable {

    /**
     * 口令
     */
    public String shortCode;

    public String shortCodeTips;

    public int shortCodeMin;

    public int shortCodeMax;

    /**
     * 是否限制自定义口令次数
     */
    public boolean countLimit;

    public String countlimitTips;

    public String drawType;

    public String imgUrl;

    public DrawTemplate drawTemplate;

    /**
     * 绘制内容, 按位置
     */
    public Map<String, DrawContent> drawContent;

    public String saveFileName;

    public String btnText;

    public String btnSubText;

    /**
     * "1" 打开 startLauncherName 指定的应用, "2" 其他方式
     */
    public String androidStartType;

    public String startLauncherName;

    /** The guidance text shown for start type "2". */
    public String startMode2Toast;
}
