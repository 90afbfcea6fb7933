/*
 * Serializable record of one passed-on word card: creator and receiver, status and timestamps, the
 * crowd it belongs to, the display nickname and portrait, login id, and the nested WordDetailVO.
 */
package com.alipay.giftprod.biz.word.crowd.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 文字流转卡片
 *
 */
public class WordGiftFlowVO implements Serializable {


	public String flowNo;		// 流转编码
	public String creatorId;	// 创建人id
	public String receiverId;	// 接收人id
	public Date gmtCreate;		// 创建时间
	public Date gmtModified;	// 修改时间
	public String status;		// 流转状态
	public Date gmtReceive;		// 接收时间
	public String crowdNo;		// 众筹编码
	public String userPortraitUrl;	// 头像
	public String nickName;			// 昵称
	public WordDetailVO wordDetail; // 文字内容
	public String loginId;		// 登录账号


	@Override
	public String toString() {
		// Strings are wrapped in single quotes, so a null string prints as 'null'. Dates and the
		// nested wordDetail print through their own toString, and a null one shows as bare null.
		return "WordGiftFlowVO{" +
				"flowNo='" + flowNo + '\'' +
				", creatorId='" + creatorId + '\'' +
				", receiverId='" + receiverId + '\'' +
				", gmtCreate=" + gmtCreate +
				", gmtModified=" + gmtModified +
				", status='" + status + '\'' +
				", gmtReceive=" + gmtReceive +
				", crowdNo='" + crowdNo + '\'' +
				", userPortraitUrl='" + userPortraitUrl + '\'' +
				", nickName='" + nickName + '\'' +
				", wordDetail=" + wordDetail +
				", loginId='" + loginId + '\'' +
				'}';
	}
}
