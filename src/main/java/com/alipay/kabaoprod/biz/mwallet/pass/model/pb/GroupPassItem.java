/*
 * Holds one group of passes as a Wire protobuf message: six scalar fields plus a repeated list of
 * PassListInfoDTO entries, each bound to a wire tag by its ProtoField annotation. A decoder or
 * caller can fill an empty instance one tag at a time through fillTagValue, or clone an existing
 * instance with the copy constructor. equals and hashCode both cover the same seven fields in tag
 * order. hashCode keeps its result in the inherited cache, so every field should be set before the
 * first hash is taken.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GroupPassItem extends Message {
    public static final String DEFAULT_DEFAULTTITLE = "";
    public static final String DEFAULT_GROUPTYPE = "";
    public static final String DEFAULT_GUIDEINFO = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_JUMPURL = "";
    public static final int TAG_DEFAULTTITLE = 2;
    public static final int TAG_GROUPTYPE = 1;
    public static final int TAG_GUIDEINFO = 4;
    public static final int TAG_ICON = 3;
    public static final int TAG_JUMPURL = 7;
    public static final int TAG_PASSITEMLIST = 6;
    public static final int TAG_UNREADCOUNT = 5;
    /**
     * The code here never assigns the DEFAULT_ values, so a fresh instance keeps every field null
     * until it is set.
     */
    public static final Integer DEFAULT_UNREADCOUNT = Integer.valueOf(0);
    public static final List<PassListInfoDTO> DEFAULT_PASSITEMLIST = Collections.emptyList();
    @ProtoField(tag=1, type=Message.Datatype.STRING)
    public String groupType;
    @ProtoField(tag=2, type=Message.Datatype.STRING)
    public String defaultTitle;
    @ProtoField(tag=3, type=Message.Datatype.STRING)
    public String icon;
    @ProtoField(tag=4, type=Message.Datatype.STRING)
    public String guideInfo;
    @ProtoField(tag=5, type=Message.Datatype.INT32)
    public Integer unReadCount;
    /**
     * This repeated field names no Datatype; its element type is the List's generic argument,
     * PassListInfoDTO.
     */
    @ProtoField(tag=6, label=Message.Label.REPEATED)
    public List<PassListInfoDTO> passItemList;
    @ProtoField(tag=7, type=Message.Datatype.STRING)
    public String jumpUrl;


    /**
     * A null source leaves every field null after the super call. Otherwise the scalars are shared
     * by reference and the list goes through the inherited copyOf helper.
     */
    public GroupPassItem(GroupPassItem item){
        super(item);
        if (item == null) {
            return ;
        }
        this.groupType = item.groupType;
        this.defaultTitle = item.defaultTitle;
        this.icon = item.icon;
        this.guideInfo = item.guideInfo;
        this.unReadCount = item.unReadCount;
        this.passItemList = copyOf(item.passItemList);
        this.jumpUrl = item.jumpUrl;
    }

    public final boolean equals(Object other) {
        if (other == this){
            return true;
        }
        if (!(other instanceof GroupPassItem)){
            return false;
        }
        GroupPassItem gpi = (GroupPassItem)other;

        // The fields are checked in tag order, and the first mismatch ends the check. The lists
        // match only when they hold equal entries in the same order.
        return (equals(this.groupType, gpi.groupType))
                && (equals(this.defaultTitle, gpi.defaultTitle))
                && (equals(this.icon, gpi.icon))
                && (equals(this.guideInfo, gpi.guideInfo))
                && (equals(this.unReadCount, gpi.unReadCount))
                && (equals(this.passItemList, gpi.passItemList))
                && (equals(this.jumpUrl, gpi.jumpUrl));
    }

    /**
     * Sets the field whose number matches tag and returns this, so calls can be chained. A tag
     * outside 1 to 7 is silently ignored, and a value of the wrong type throws ClassCastException
     * at the cast.
     */
    public final GroupPassItem fillTagValue(int tag, Object value){
        switch(tag) {

            case 1:
                this.groupType = ((String) value);
                break;
            case 2:
                this.defaultTitle = ((String) value);
                break;
            case 3:
                this.icon = ((String) value);
                break;
            case 4:
                this.guideInfo = ((String) value);
                break;
            case 5:
                this.unReadCount = ((Integer) value);
                break;
            case 6:
                // The list is stored only after passing through the inherited immutableCopyOf
                // helper.
                this.passItemList = immutableCopyOf((List)value);
                break;
            case 7:
                this.jumpUrl = ((String) value);
        }
        return this;
    }

    public final int hashCode(){
        // computed once and cached in the inherited hashCode field
        int result = this.hashCode;
        // Zero doubles as the "not yet computed" marker, so fields that really hash to 0 are
        // rehashed on every call; each call still returns the same value.
        if (result == 0){
            result = this.groupType != null ? this.groupType.hashCode() : 0;
            result = result * 37 + (this.defaultTitle != null ? this.defaultTitle.hashCode() : 0);
            result = result * 37 + (this.icon != null ? this.icon.hashCode() : 0);
            result = result * 37 + (this.guideInfo != null ? this.guideInfo.hashCode() : 0);
            result = result * 37 + (this.unReadCount != null ? this.unReadCount.hashCode() : 0);
            // A null list adds 1 rather than 0. An empty List also hashes to 1, so null and empty
            // lists hash alike, while equals still tells them apart. With every field null the
            // running value stays 0 up to here, becomes 1, and jumpUrl then makes it 37.
            result = result * 37 + (this.passItemList != null ? this.passItemList.hashCode() : 1);
            result = result * 37 + (this.jumpUrl != null ? this.jumpUrl.hashCode() : 0);
            this.hashCode=result;
        }
        return result;
    }

    /**
     * Leaves every field null, ready for fillTagValue or direct assignment.
     */
    public GroupPassItem() {
    }

}
