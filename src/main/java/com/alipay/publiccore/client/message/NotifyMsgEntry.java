/*
 * Carries one notification message as public string fields grouped into header, amount, extra-text
 * and action areas, plus sender, recipient and creation time. Every field starts null or unset
 * except actionName, which is read from a string resource through ContextUtils each time an object
 * is built.
 */
package com.alipay.publiccore.client.message;

import com.alipay.android.phone.publicplatform.common.api.ContextUtils;
import com.alipay.mobile.publicsvc.common.R;

public class NotifyMsgEntry extends BaseMsgEntry{
    /**
     * Keep this value fixed: if instances are serialized, changing it makes forms written earlier
     * unreadable.
     */
    private static final long serialVersionUID = 5477673125123487012L;
    //头条区域
    public String headLogo   = null;
    public String headTitle  = null;
    public String headBtn    = null;
    public String headBtnActionType  = null;
    public String headBtnUrl = null;
    //内容区域
    public String title      = null;
    public String amount     = null;
    
    public String amountFontSize = null;
    public String amountAlignType = null;

    /**
     * Font sizes, colours, alignment and auto-size settings are held as text, not numbers or
     * booleans, so any reader must parse them and allow for null.
     */
    public String amountNum      = null;
    public String amountNumFontSize = null;
    public String amountNumFontColor = null;
    public String amountNumAlignType = null;
    public String amountNumAutoSize = null;

    public String amountText     = null;
    public String amountTextFontSize = null;
    public String amountTextAlignType = null;
    public String isShowAmountDevider = null;
    public String text       = null;
  //附加文字区域
    public String extraText       = null;
    public String extraTextFontSize = null;
    public String extraTextFontColor = null;
    public String extraTextAlignType = null;
    
    
    //操作区域
    public String actionName = ContextUtils.getString(R.string.go_detail);
    public String actionType = null;
    public String actionParam = null;

    //创建者id
    public String publicId   = null;
    // sendTo uid
    public String toUserId = null;

    //创建时间
    public String createTime = null;
    
    public String appId;

}
