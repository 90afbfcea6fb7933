/*
 * Wire protocol-buffer message for a channel-list result, bound to tags 1 to 10. It holds status
 * fields (success flag, result code, description and view), page display fields, and a repeated
 * list of ChannelItem messages. fillTagValue fills the fields by tag while decoding, and the copy
 * constructor clones them. equals and hashCode cover all ten fields in declaration order. The
 * channel list takes part through the list's own equals and hashCode, which compare and hash each
 * ChannelItem in turn.
 */
package com.alipay.wealthbffweb.tzb.transferInQuery;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TransferChannelListResponse extends Message {

    /**
     * Nothing in this class assigns these defaults, including the empty channel list, so every
     * field stays null until decoding or the copy constructor sets it.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_TIME = "";
    public static final String DEFAULT_TIMEDESC = "";
    public static final List<ChannelItem> DEFAULT_CHANNELLIST = Collections.emptyList();
    public static final Boolean DEFAULT_ISYEBOPENED = false;

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_TITLE = 6;
    public static final int TAG_TIME = 7;
    public static final int TAG_TIMEDESC = 8;
    public static final int TAG_CHANNELLIST = 9;
    public static final int TAG_ISYEBOPENED = 10;

    /**
     * 接口是否执行成功标志
     */
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * 返回结果码
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    /**
     * 返回结果描述
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;

    /**
     * 返回结果view
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;

    /**
     * 页面类型
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String title;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String time;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String timeDesc;

    /**
     * 渠道列表
     */
    @ProtoField(tag = 9, label = Label.REPEATED)
    public List<ChannelItem> channelList;

    /**
     * 是否开通余额宝
     */
    @ProtoField(tag = 10, type = Datatype.BOOL)
    public Boolean isYEBOpened;

    public TransferChannelListResponse() {
    }

    /**
     * The scalar fields are assigned directly, while the channel list is passed through the
     * inherited copyOf helper; a null source leaves every field null.
     */
    public TransferChannelListResponse(TransferChannelListResponse source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            this.showType = source.showType;
            this.title = source.title;
            this.time = source.time;
            this.timeDesc = source.timeDesc;
            this.channelList = copyOf(source.channelList);
            this.isYEBOpened = source.isYEBOpened;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TransferChannelListResponse)) return false;
        TransferChannelListResponse o = (TransferChannelListResponse) obj;
        return equals(success, o.success)
                && equals(resultCode, o.resultCode)
                && equals(resultDesc, o.resultDesc)
                && equals(resultView, o.resultView)
                && equals(showType, o.showType)
                && equals(title, o.title)
                && equals(time, o.time)
                && equals(timeDesc, o.timeDesc)
                && equals(channelList, o.channelList)
                && equals(isYEBOpened, o.isYEBOpened);
    }

    /**
     * Sets the field matching the tag and returns this for chaining. Unknown tags are ignored, and
     * a value of the wrong type throws ClassCastException.
     */
    public final TransferChannelListResponse fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.showType = (Integer) value;
                break;
            case 6:
                this.title = (String) value;
                break;
            case 7:
                this.time = (String) value;
                break;
            case 8:
                this.timeDesc = (String) value;
                break;
            case 9:
                // The cast to List of ChannelItem is unchecked because of generic erasure. A list
                // with other element types is stored without error and only fails later, when its
                // elements are read as ChannelItem. The list is passed through the inherited
                // immutableCopyOf before being stored.
                this.channelList = immutableCopyOf((List<ChannelItem>) value);
                break;
            case 10:
                this.isYEBOpened = (Boolean) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means the hash is not yet computed. A null channelList adds 1 rather than 0, so a
        // response with every field null hashes to 37. The eight leading nulls leave 0, adding 1
        // gives 1, times 37 gives 37, and the null isYEBOpened adds 0. Because 37 is non-zero, it
        // is cached after the first call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode =
                    (((((((((((success != null ? success.hashCode() : 0) * 37
                            + (resultCode != null ? resultCode.hashCode() : 0)) * 37
                            + (resultDesc != null ? resultDesc.hashCode() : 0)) * 37
                            + (resultView != null ? resultView.hashCode() : 0)) * 37
                            + (showType != null ? showType.hashCode() : 0)) * 37
                            + (title != null ? title.hashCode() : 0)) * 37
                            + (time != null ? time.hashCode() : 0)) * 37
                            + (timeDesc != null ? timeDesc.hashCode() : 0)) * 37
                            + (channelList != null ? channelList.hashCode() : 1)) * 37
                            + (isYEBOpened != null ? isYEBOpened.hashCode() : 0)));
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
