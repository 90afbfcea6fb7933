package telvilix.model;

import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherInstanceDetail;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * The pass instance as the detail screen shows it and keeps on disk: the voucher instance, the
 * shop, and the share state when the pass came from a friend.
 */
public final class O2OInstanceResponse extends Message {
    @ProtoField(tag = 1)
    public O2OVoucherInstanceDetail voucherInstanceDetail;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String shopId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String shareHeaderImg;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String shareNickName;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String shareUserId;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String isPassShare;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String shareNickNameText;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String shareCancel;
    public static final String DEFAULT_SHOPID = "";
    public static final String DEFAULT_SHAREHEADERIMG = "";
    public static final String DEFAULT_SHARENICKNAME = "";
    public static final String DEFAULT_SHAREUSERID = "";
    public static final String DEFAULT_ISPASSSHARE = "";
    public static final String DEFAULT_SHARENICKNAMETEXT = "";
    public static final String DEFAULT_SHARECANCEL = "";
    public static final int TAG_VOUCHERINSTANCEDETAIL = 1;
    public static final int TAG_SHOPID = 2;
    public static final int TAG_SHAREHEADERIMG = 3;
    public static final int TAG_SHARENICKNAME = 4;
    public static final int TAG_SHAREUSERID = 5;
    public static final int TAG_ISPASSSHARE = 6;
    public static final int TAG_SHARENICKNAMETEXT = 7;
    public static final int TAG_SHARECANCEL = 8;

    public O2OInstanceResponse() {
    }

    public O2OInstanceResponse(O2OInstanceResponse other) {
        super(other);
        if (other != null) {
            this.voucherInstanceDetail = other.voucherInstanceDetail;
            this.shopId = other.shopId;
            this.shareHeaderImg = other.shareHeaderImg;
            this.shareNickName = other.shareNickName;
            this.shareUserId = other.shareUserId;
            this.isPassShare = other.isPassShare;
            this.shareNickNameText = other.shareNickNameText;
            this.shareCancel = other.shareCancel;
        }
    }

    public final O2OInstanceResponse fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.voucherInstanceDetail = (O2OVoucherInstanceDetail) value;
                break;
            case 2:
                this.shopId = (String) value;
                break;
            case 3:
                this.shareHeaderImg = (String) value;
                break;
            case 4:
                this.shareNickName = (String) value;
                break;
            case 5:
                this.shareUserId = (String) value;
                break;
            case 6:
                this.isPassShare = (String) value;
                break;
            case 7:
                this.shareNickNameText = (String) value;
                break;
            case 8:
                this.shareCancel = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof O2OInstanceResponse)) {
            return false;
        }
        O2OInstanceResponse other = (O2OInstanceResponse) obj;
        return equals(this.voucherInstanceDetail, other.voucherInstanceDetail) && equals(this.shopId, other.shopId) && equals(this.shareHeaderImg, other.shareHeaderImg) && equals(this.shareNickName, other.shareNickName) && equals(this.shareUserId, other.shareUserId) && equals(this.isPassShare, other.isPassShare) && equals(this.shareNickNameText, other.shareNickNameText) && equals(this.shareCancel, other.shareCancel);
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.voucherInstanceDetail != null ? this.voucherInstanceDetail.hashCode() : 0);
            result = result * 37 + (this.shopId != null ? this.shopId.hashCode() : 0);
            result = result * 37 + (this.shareHeaderImg != null ? this.shareHeaderImg.hashCode() : 0);
            result = result * 37 + (this.shareNickName != null ? this.shareNickName.hashCode() : 0);
            result = result * 37 + (this.shareUserId != null ? this.shareUserId.hashCode() : 0);
            result = result * 37 + (this.isPassShare != null ? this.isPassShare.hashCode() : 0);
            result = result * 37 + (this.shareNickNameText != null ? this.shareNickNameText.hashCode() : 0);
            result = result * 37 + (this.shareCancel != null ? this.shareCancel.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
