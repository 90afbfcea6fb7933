/*
 * A protocol-buffer response carrying a result status (success flag, code, description, view text,
 * display type), title and time texts, a repeated list of ChannelItem entries and a flag named
 * isYEBOpened, under tags 1 to 10. Decoded values arrive one tag at a time through fillTagValue,
 * which handles the channel list apart from the scalar fields, and the copy constructor makes the
 * same split. equals and hashCode fold in all ten fields in tag order, and the hash is cached in
 * the inherited hashCode field.
 */
package com.alipay.wealthbffweb.tzb.transferOutQuery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TransferChannelListResponse extends Message
{
    /**
     * The constructors never assign these defaults, so a new instance holds null in every field,
     * including success and showType.
     */
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_TIME = "";
    public static final String DEFAULT_TIMEDESC = "";
    public static final String DEFAULT_TITLE = "";
    public static final int TAG_CHANNELLIST = 9;
    public static final int TAG_ISYEBOPENED = 10;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TIME = 7;
    public static final int TAG_TIMEDESC = 8;
    public static final int TAG_TITLE = 6;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    /**
     * An immutable empty list. As with the other defaults, nothing here assigns it, so channelList
     * is null on a new instance, not empty.
     */
    public static final List<ChannelItem> DEFAULT_CHANNELLIST = Collections.emptyList();
    public static final Boolean DEFAULT_ISYEBOPENED = false;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL) public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING) public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING) public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING) public String resultView;
    @ProtoField(tag = 5, type = Message.Datatype.INT32) public Integer showType;
    @ProtoField(tag = 6, type = Message.Datatype.STRING) public String title;
    @ProtoField(tag = 7, type = Message.Datatype.STRING) public String time;
    @ProtoField(tag = 8, type = Message.Datatype.STRING) public String timeDesc;
    /**
     * This is the one repeated field. Unlike the scalar fields, it goes through copyOf in the copy
     * constructor and through immutableCopyOf in fillTagValue instead of being assigned directly.
     */
    @ProtoField(tag = 9, label = Message.Label.REPEATED) public List<ChannelItem> channelList;
    @ProtoField(tag = 10, type = Message.Datatype.BOOL) public Boolean isYEBOpened;
    
    public TransferChannelListResponse() {}
    
    /**
     * A null argument leaves every field null after super. The scalar fields share references with
     * the source, which is harmless because they are immutable. channelList is the only field
     * passed through the inherited copyOf helper.
     */
    public TransferChannelListResponse(final TransferChannelListResponse transferChannelListResponse) {
        super(transferChannelListResponse);
        if (transferChannelListResponse == null) {
            return;
        }
        this.success = transferChannelListResponse.success;
        this.resultCode = transferChannelListResponse.resultCode;
        this.resultDesc = transferChannelListResponse.resultDesc;
        this.resultView = transferChannelListResponse.resultView;
        this.showType = transferChannelListResponse.showType;
        this.title = transferChannelListResponse.title;
        this.time = transferChannelListResponse.time;
        this.timeDesc = transferChannelListResponse.timeDesc;
        this.channelList = copyOf(transferChannelListResponse.channelList);
        this.isYEBOpened = transferChannelListResponse.isYEBOpened;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Compares all ten fields in tag order with the inherited two-argument equals, stopping at
        // the first mismatch. For channelList this means the list and its ChannelItem elements
        // decide the result along with the scalar fields.
        return o == this || (o instanceof TransferChannelListResponse && this.equals(this.success, ((TransferChannelListResponse)o).success) && this.equals(this.resultCode, ((TransferChannelListResponse)o).resultCode) && this.equals(this.resultDesc, ((TransferChannelListResponse)o).resultDesc) && this.equals(this.resultView, ((TransferChannelListResponse)o).resultView) && this.equals(this.showType, ((TransferChannelListResponse)o).showType) && this.equals(this.title, ((TransferChannelListResponse)o).title) && this.equals(this.time, ((TransferChannelListResponse)o).time) && this.equals(this.timeDesc, ((TransferChannelListResponse)o).timeDesc) && this.equals(this.channelList, ((TransferChannelListResponse)o).channelList) && this.equals(this.isYEBOpened, ((TransferChannelListResponse)o).isYEBOpened));
    }
    
    /**
     * Stores one decoded value by tag and returns this; an unknown tag is ignored. Each value is
     * cast to its field's type, so passing, say, a Long for tag 5 (showType, an Integer) throws
     * ClassCastException.
     */
    public final TransferChannelListResponse fillTagValue(final int n, final Object o) {
        switch (n) {
            default: {
                return this;
            }
            case 1: {
                this.success = (Boolean)o;
                return this;
            }
            case 2: {
                this.resultCode = (String)o;
                return this;
            }
            case 3: {
                this.resultDesc = (String)o;
                return this;
            }
            case 4: {
                this.resultView = (String)o;
                return this;
            }
            case 5: {
                this.showType = (Integer)o;
                return this;
            }
            case 6: {
                this.title = (String)o;
                return this;
            }
            case 7: {
                this.time = (String)o;
                return this;
            }
            case 8: {
                this.timeDesc = (String)o;
                return this;
            }
            case 9: {
                // The raw List cast is unchecked, so the elements are not verified to be
                // ChannelItem here; the list is stored through immutableCopyOf rather than as
                // given.
                this.channelList = immutableCopyOf((List)o);
                return this;
            }
            case 10: {
                this.isYEBOpened = (Boolean)o;
                return this;
            }
        }
    }
    
    @Override
    public final int hashCode() {
        // Zero in the inherited cache means not yet computed, so a true hash of 0 is recomputed on
        // every call. Once the cache is set, later field assignments do not change the result.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int hashCode2;
            if (this.success != null) {
                hashCode2 = this.success.hashCode();
            }
            else {
                hashCode2 = 0;
            }
            int n = hashCode2 * 37;
            int hashCode3;
            if (this.resultCode != null) {
                hashCode3 = this.resultCode.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int n2 = (hashCode3 + n) * 37;
            int hashCode4;
            if (this.resultDesc != null) {
                hashCode4 = this.resultDesc.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            int n3 = (hashCode4 + n2) * 37;
            int hashCode5;
            if (this.resultView != null) {
                hashCode5 = this.resultView.hashCode();
            }
            else {
                hashCode5 = 0;
            }
            int n4 = (hashCode5 + n3) * 37;
            int hashCode6;
            if (this.showType != null) {
                hashCode6 = this.showType.hashCode();
            }
            else {
                hashCode6 = 0;
            }
            int n5 = (hashCode6 + n4) * 37;
            int hashCode7;
            if (this.title != null) {
                hashCode7 = this.title.hashCode();
            }
            else {
                hashCode7 = 0;
            }
            int n6 = (hashCode7 + n5) * 37;
            int hashCode8;
            if (this.time != null) {
                hashCode8 = this.time.hashCode();
            }
            else {
                hashCode8 = 0;
            }
            int n7 = (hashCode8 + n6) * 37;
            int hashCode9;
            if (this.timeDesc != null) {
                hashCode9 = this.timeDesc.hashCode();
            }
            else {
                hashCode9 = 0;
            }
            // This step adds timeDesc, then the channel list, then multiplies by 37 for the last
            // field. A null list contributes 1, not 0, and an empty list's List.hashCode is also
            // 1, so null and empty lists hash the same. Example: with every field null the running
            // value is 0 through timeDesc, then (0*37 + 1)*37 = 37, and a null isYEBOpened leaves
            // 37.
            int n8 = ((hashCode9 + n7) * 37 + ((this.channelList != null) ? this.channelList.hashCode() : 1)) * 37;
            int hashCode10 = 0;
            if (this.isYEBOpened != null) {
                hashCode10 = this.isYEBOpened.hashCode();
            }
            hashCode = n8 + hashCode10;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
