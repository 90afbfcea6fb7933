/*
 * Reduces MyMessageTips to a count and one image URL so that two summaries can be compared by
 * value. The constructor picks the URL by msgType, and equals and hashCode use only count and
 * imgUrl, so a change in either makes two models unequal.
 */
package com.alipay.android.phone.discovery.o2o.personal.model;

import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessageTips;

import java.io.Serializable;

/**
 * @Description 个人中心消息模块的model
 */
public class MessageModel implements Serializable {

    /**
     * Stays -1 when no tips are given, including with the no-argument constructor.
     */
    public long count = -1;

    public String imgUrl = "";

    public MessageModel() {
    }

    public MessageModel(MyMessageTips messageTips) {

        if (null != messageTips) {
            this.count = messageTips.count;
            MyMessage message = messageTips.message;
            if (null != message) {
                // Types 0 and 1 take the commenting user's logo, type 2 the shop logo; any other
                // type or a null message keeps imgUrl empty.
                switch (message.msgType) {
                    case 0:
                    case 1:
                        this.imgUrl = null == message.commentUserLogo ? "" : message.commentUserLogo;
                        break;
                    case 2:
                        // The logo may be null here, so an empty string is kept instead.
                        this.imgUrl = null == message.shopLogo ? "" : message.shopLogo;
                        break;
                }
            }
        }
    }

    @Override
    public boolean equals(Object object) {

        boolean result = false;

        if (this == object) {
            result = true;
        } else if (object == null) {
            result = false;
        } else if (getClass() != object.getClass()) {
            result = false;
        } else {
            result = true;
            // The class check above makes this cast hold; imgUrl must be non-null, which both
            // constructors ensure.
            MessageModel messageModel = (MessageModel) object;

            // 新消息数量和旧消息数量不一样，说明有更新
            if (this.count != messageModel.count) {
                result = false;
            } else if (!this.imgUrl.equals(messageModel.imgUrl)) {// 图片不一样，说明有更新
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Folds the high 32 bits of count into the low ones: count 5 gives 5, then 31 * 5 plus
        // imgUrl's hash; count -1 folds to 0, leaving just imgUrl's hash.
        int result = (int) (count ^ (count >>> 32));
        result = prime * result + imgUrl.hashCode();
        return result;
    }
}
