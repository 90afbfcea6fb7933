package com.alipay.publiccore.client.message;

import java.util.List;

/** An image-and-text message: a head (logo, title) over one or more articles. */
public class ImageMsgEntry extends BaseMsgEntry {
    public String publicId;
    public String thirdAccountId;
    public String agreementId;
    public String toUserId;
    public String createTime;
    public String headLogo;
    public String headTitle;
    public List<ImageMsgItem> articles;
}
