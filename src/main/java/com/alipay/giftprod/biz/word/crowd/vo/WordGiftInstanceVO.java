/*
 * Serializable record of one gathered word card: crowd number, creator, status and timestamps, the
 * price as text, and the nested WordDetailVO. It also holds the initiator's portrait, nickname,
 * organization and login id, and toString prints each field for logging.
 */
package com.alipay.giftprod.biz.word.crowd.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 文字汇合卡片
 *
 */
public class WordGiftInstanceVO implements Serializable {

    public String crowdNo;		    // 众筹编码
    public String creatorId;	    // 创建人id
    public String status;		    // 卡片众筹状态
    public Date gmtCreate;		    // 创建时间
    public Date gmtModified;	    // 修改时间
    /**
     * Held as text; nothing in this class parses or checks it.
     */
    public String price;            // 制作金额
    public WordDetailVO wordDetail; // 文字内容
    public String userPortraitUrl;  // 发起人头像
    public String nickName;         // 发起人昵称
	public String organization;		// 发起机构
	public String loginId;			// 创建人登录账号

    @Override
    public String
    toString() {
        // String fields print inside single quotes. Dates and wordDetail use their own toString.
        return "WordGiftInstanceVO{" +
                "crowdNo='" + crowdNo + '\'' +
                ", creatorId='" + creatorId + '\'' +
                ", status='" + status + '\'' +
                ", gmtCreate=" + gmtCreate +
                ", gmtModified=" + gmtModified +
                ", price='" + price + '\'' +
                ", wordDetail=" + wordDetail +
                ", userPortraitUrl='" + userPortraitUrl + '\'' +
                ", nickName='" + nickName + '\'' +
				", organization='" + organization + '\'' +
				", loginId='" + loginId + '\'' +
                '}';
    }

}
