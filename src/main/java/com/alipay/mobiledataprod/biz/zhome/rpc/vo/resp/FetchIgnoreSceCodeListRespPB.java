package com.alipay.mobiledataprod.biz.zhome.rpc.vo.resp;

import com.alipay.mobiledataprod.biz.vo.SceneVOPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The scenes a user turned off in the moments feed.
 */
public final class FetchIgnoreSceCodeListRespPB extends Message {
    public static final int TAG_RESULTSTATUS = 1;
    public static final int TAG_MEMO = 2;
    public static final int TAG_IGNORESCENCLIST = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String resultStatus;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String memo;
    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<SceneVOPB> ignoreScencList;

    public FetchIgnoreSceCodeListRespPB() {
    }

    public FetchIgnoreSceCodeListRespPB(FetchIgnoreSceCodeListRespPB other) {
        super(other);
        if (other != null) {
            this.resultStatus = other.resultStatus;
            this.memo = other.memo;
            this.ignoreScencList = copyOf(other.ignoreScencList);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FetchIgnoreSceCodeListRespPB)) {
            return false;
        }
        FetchIgnoreSceCodeListRespPB o = (FetchIgnoreSceCodeListRespPB) obj;
        return equals(this.resultStatus, o.resultStatus)
            && equals(this.memo, o.memo)
            && equals(this.ignoreScencList, o.ignoreScencList);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final FetchIgnoreSceCodeListRespPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.resultStatus = (String) value;
                break;
            case 2:
                this.memo = (String) value;
                break;
            case 3:
                this.ignoreScencList = immutableCopyOf((List<SceneVOPB>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.resultStatus != null ? this.resultStatus.hashCode() : 0);
            result = result * 37 + (this.memo != null ? this.memo.hashCode() : 0);
            result = result * 37 + (this.ignoreScencList != null ? this.ignoreScencList.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
